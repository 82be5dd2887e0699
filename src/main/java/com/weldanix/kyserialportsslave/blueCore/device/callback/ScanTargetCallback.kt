/*
 * Listener for a targeted scan: a found device, a timeout, or a failure message.
 */
package com.weldanix.kyserialportsslave.blueCore.device.callback

import android.bluetooth.BluetoothDevice

interface ScanTargetCallback {
    fun getDevice(device: BluetoothDevice)
    fun timeOut()
    fun onFail(msg: String)
}
