/*
 * Gets the success or failure result of an automatic Bluetooth reconnect.
 */
package com.weldanix.kyserialportsslave.blueCore.autoConnect

import android.bluetooth.BluetoothDevice

interface AutoConnectCallback {
    fun onConnected(device: BluetoothDevice)
    fun onConnectFail(error: AutoConnectError)
}
