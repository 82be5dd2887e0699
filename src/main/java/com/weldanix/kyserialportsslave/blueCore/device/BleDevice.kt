/*
 * Bundles one Bluetooth device with its link stage, a GATT handle once one exists, and
 * characteristic lookups keyed by string; state is volatile so writes from one thread are visible
 * to others.
 */
package com.weldanix.kyserialportsslave.blueCore.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/**
 * As a data class, equals, hashCode and copy cover all six fields, including the mutable ones.
 */
data class BleDevice(
    val bluetoothDevice: BluetoothDevice,
    @Volatile var state: BleDeviceState = BleDeviceState.SysConnected,
    var gatt: BluetoothGatt? = null,
    val readCharacters: Map<String, BluetoothGattCharacteristic> = mutableMapOf(),
    val writeCharacters: Map<String, BluetoothGattCharacteristic> = mutableMapOf(),
    var isChecked:Boolean = false
) {
    /**
     * Prints gatt and then also "gatt==null" or "gatt!=null".
     */
    override fun toString(): String {
        return "{device=${bluetoothDevice.name},gatt=$gatt,address=${bluetoothDevice.address},gatt" +
                "${if (gatt == null) {
                    "=="
                } else {
                    "!="
                }}null,readCharacters=$readCharacters,writeCharacters=$writeCharacters,state=${state.name},isChecked=$isChecked}"
    }
}
