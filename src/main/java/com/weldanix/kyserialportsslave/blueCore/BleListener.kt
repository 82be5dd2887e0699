/*
 * Callbacks for Bluetooth scan results, scan end, connect and disconnect states, and incoming
 * bytes, given either as command/data lists or raw.
 */
package com.weldanix.kyserialportsslave.blueCore

import android.bluetooth.BluetoothDevice

interface BleListener {
    fun getDevice(device: BluetoothDevice)
    fun endSearch()
    fun getConnectState(device: BluetoothDevice? = null, state: ConnectState)
    fun getDisConnectState(device: BluetoothDevice? = null, state: DisConnectState)
    fun receiveDataBlue(cmd: MutableList<Byte>, data: MutableList<Byte>)
    fun receiveCaptureData(rawData: ByteArray)
}
