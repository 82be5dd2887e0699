package com.weldanix.kyserialportsslave.blueCore

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor

import com.example.kydzremotegenerator.utils.ByteUtils
import com.example.kydzremotegenerator.utils.LogUtils

import kotlinx.coroutines.delay

// 延时后写入通知使能值到描述符
suspend fun writeDescriptorAfterDelay(
    descriptor: BluetoothGattDescriptor,
    gatt: BluetoothGatt
) {
    // The current value is read only to log it, before the enable value replaces it.
    val value = descriptor.value
    LogUtils.i( "notifyCharacter->descriptor=" + (value == null) + '\t' +
            ByteUtils.byteArray2HexString(value)
    )

    // Waits 800 ms, sets the notification-enable value, then waits 100 ms before writing; the
    // boolean from writeDescriptor is only logged.
    delay(800)
    descriptor.value =
        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
    delay(100)
    LogUtils.i( "writeCharacteristic=" + gatt.writeDescriptor(descriptor))
}
