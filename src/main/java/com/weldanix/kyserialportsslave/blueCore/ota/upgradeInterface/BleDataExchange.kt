/*
 * Declares the Bluetooth operations an OTA upgrade drives: named characteristic write and read,
 * auto-connect by device name, GATT close, MTU request and the chosen device. OtaSilicon treats a
 * false Boolean result as failure and aborts.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface

import android.content.Context
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.device.BleDevice

/**
 * 功能：蓝牙通信接口，抽象共同操作 write ，read，mtu，connect，close
 */
interface BleDataExchange {

    fun writeCharacterData(writeChaName: String?, writeData: ByteArray?, writeType: Int):Boolean

    fun readCharacteristic(readChaName: String?):Boolean

    fun autoConnect(
        context: Context,
        deviceName: String,
        timeOut: Long,
        callback: AutoConnectCallback
    )

    @Throws(InterruptedException::class)
    fun closeGatt(): Boolean

    fun requestMtu(mtu: Int): Boolean

    fun getAppCheckedDevice(): BleDevice?

}
