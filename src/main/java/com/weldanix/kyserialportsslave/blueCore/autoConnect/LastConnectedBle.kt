/*
 * Record of the last connected device, stored as JSON under lastConnectedFlag.
 */
package com.weldanix.kyserialportsslave.blueCore.autoConnect

data class LastConnectedBle(val deviceName: String, val address: String)

const val lastConnectedFlag = "LastConnected"
