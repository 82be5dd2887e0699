/*
 * Declares the GATT completion callbacks for characteristic reads, characteristic writes and MTU
 * changes. OtaSilicon implements it and advances its whole upgrade sequence from the write and MTU
 * callbacks, reading the status and characteristic value they pass.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/**
 * 功能：蓝牙回调接口，抽象共同操作 onCharacteristicRead：读方法回调，onCharacteristicWrite：写方法回调
 */
interface BleDataExchangeListener {

    fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    )

    fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    )

    /**
     * Callback indicating the MTU for a given device has changed.
     */
    fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int)

}
