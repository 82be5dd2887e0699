package com.weldanix.kyserialportsslave.blueCore

/**
 * Top-level constant, so it can be used without an instance of BlueToothMgr2.
 */
const val DEVICE_PRE = "KYDZ"
