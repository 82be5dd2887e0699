/*
 * Scan listener that receives devices one at a time, then an end signal.
 */
package com.weldanix.kyserialportsslave.blueCore.device.callback

import android.bluetooth.BluetoothDevice

interface ScanCallback {
    fun getDevice(device: BluetoothDevice)
    fun endSearch()
}
