/*
 * Pairs a BluetoothDevice with a state defaulting to CONNECTED; toString yields only its address.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi.blueAdapter.bean

import android.bluetooth.BluetoothDevice

data class ConnectedDevice(val device: BluetoothDevice, var state: ConnectedDeviceState = ConnectedDeviceState.CONNECTED) {

    override fun toString(): String {
        return device.address
    }

}
