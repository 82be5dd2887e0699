/*
 * Pairs a BluetoothDevice with its ScannedDeviceState; toString gives only the address, but
 * equality compares both fields.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean

import android.bluetooth.BluetoothDevice

data class ScannedDevice(val device: BluetoothDevice, var state: ScannedDeviceState) {

    override fun toString(): String {
        return device.address
    }

}
