/*
 * Singleton bridge between the Bluetooth manager and a data-exchange listener. Outbound bytes go
 * to the first device in the manager's checkedDevice map, written to one of two write
 * characteristics. Inbound bytes from the manager arrive through OnBluetoothDataReceived and are
 * forwarded to the registered listener. getInstance registers the singleton with the manager when
 * it first creates it. setBluExchangerListener must be called before any data arrives.
 */
package com.weldanix.kyserialportsslave.blueCore

import com.weldanix.kyserialportsslave.blueCore.constants.UuidCharacterWrite
import com.weldanix.kyserialportsslave.blueCore.constants.UuidCharacterWriteSpecial
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener
import com.example.kydzremotegenerator.entity.BlueExchanger
import com.weldanix.kyserialportsslave.Interface.BluetoothDataListener
import com.example.kydzremotegenerator.utils.LogUtils

class MyDataExchangeImpl private constructor() : BlueExchanger(), BluetoothDataListener {

    override fun OnConnected() {

    }

    override fun OnDisConnected() {

    }

    override fun OnConnecting() {

    }

    override fun OnDisConnecting() {

    }

    override fun OnMtuChange() {
    }

    override fun sendData(bytes: ByteArray?) {
        val mCurrentDevice = BlueToothMgr2.getInstance().checkedDevice
        if(mCurrentDevice.isEmpty()){
            return
        }
        // Only the first entry of the map is used; with several devices checked, which one
        // receives the bytes depends on the map's iteration order.
        val bluetoothDevice = mCurrentDevice.values.toMutableList()[0]
        // If the device lacks this characteristic, the bytes are dropped and the UUID is logged.
        if (bluetoothDevice.writeCharacters.containsKey(UuidCharacterWrite)) {
            blueMgr.sendOriginData(
                bluetoothDevice,
                UuidCharacterWrite,
                bytes
            )
        }else{
            LogUtils.e("找不到$UuidCharacterWrite")
        }
    }


    override fun sendSpecialControlCommand(bytes: ByteArray?) {
        val mCurrentDevice = BlueToothMgr2.getInstance().checkedDevice
        if(mCurrentDevice.isEmpty()){
            return
        }
        val bluetoothDevice = mCurrentDevice.values.toMutableList()[0]
        if (bluetoothDevice.writeCharacters.containsKey(UuidCharacterWriteSpecial)) {
            blueMgr.sendOriginData(
                bluetoothDevice,
                UuidCharacterWriteSpecial,
                bytes
            )
        }else{
            LogUtils.e("找不到$UuidCharacterWriteSpecial")
        }
    }

    lateinit var mDataListener: BlueDataExchangerListener

    /**
     * A null listener is ignored, leaving any earlier listener in place.
     */
    override fun setBluExchangerListener(listener: BlueDataExchangerListener?) {
        if (listener != null) {
            this.mDataListener = listener
        }
    }

    override fun OnBluetoothDataReceived(data: ByteArray, size: Int) {
        mDataListener.onDataReceiver(data)
    }

    companion object {
        private var instance: MyDataExchangeImpl? = null
        val blueMgr = BlueToothMgr2.getInstance()

        fun getInstance(): MyDataExchangeImpl {
            // Creation and registration with the manager happen under one class-wide lock, so
            // registration runs only once.
            synchronized(MyDataExchangeImpl::class.java) {
                if (instance == null) {
                    instance = MyDataExchangeImpl()
                    blueMgr.setBluetoothDataListener(instance!!)
                }
            }
            return instance!!
        }
    }
}
