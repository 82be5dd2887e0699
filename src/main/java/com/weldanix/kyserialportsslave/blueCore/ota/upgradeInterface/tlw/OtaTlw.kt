/*
 * Runs a firmware upgrade over a single GATT characteristic, driving each step from the completion
 * callback of the step before it. startTLWOta stores the packets and listener, resets the index
 * and writes the prepare packet. onCharacteristicWrite then picks the next step from the value
 * just written: prepare leads to start, start leads to the first packet, a data packet leads to
 * the next packet or a read, and an 8-byte value ends the upgrade. After every eighth packet,
 * onCharacteristicRead resumes the stream. The packet list, index and listener are shared across
 * these callbacks, so startTLWOta must run before any callback arrives.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.tlw

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
import android.os.Handler
import android.os.Looper
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_TLW_CHARACTER_UUID
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TLWOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TlwOtaError
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchange
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchangeListener
import com.example.kydzremotegenerator.utils.LogUtils
import java.util.UUID

class OtaTlw : BleDataExchangeListener {
    /**
     * Assigned only in startTLWOta, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTlwOtaPackets: List<ByteArray>
    /**
     * Index of the packet most recently sent, advanced by either the write callback or the read
     * callback, but not both for the same packet.
     */
    private var mTlwOtaPacketIndex = 0
    private var mTLWOtaCallback : TLWOtaCallback? = null
    /**
     * Every write, read and closeGatt call goes through this shared manager instance.
     */
    val mBleMgr : BleDataExchange = BlueToothMgr2.getInstance()
    /**
     * The write callback identifies the two control steps by matching the written value against
     * these two-byte arrays.
     */
    private val OTA_PREPARE_PACKET = byteArrayOf(0x00, 0xFF.toByte())
    private val OTA_START_PACKET = byteArrayOf(0x01, 0xFF.toByte())

    /**
     * Posts to the main thread, and is used only to delay the success notification.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Only a synchronous false from writeCharacterData is reported here; the rest of the sequence
     * continues in onCharacteristicWrite.
     */
    fun startTLWOta(otaPackets: List<ByteArray>, tlwOtaCallback: TLWOtaCallback){
        mTLWOtaCallback = tlwOtaCallback
        mTlwOtaPackets = otaPackets
        mTlwOtaPacketIndex = 0

        if (!mBleMgr.writeCharacterData(OTA_TLW_CHARACTER_UUID,
                OTA_PREPARE_PACKET, WRITE_TYPE_NO_RESPONSE)){
            mTLWOtaCallback?.onFail(TlwOtaError.PREPARE_ERROR)
        }


    }

    //GATT客户端写入远程服务器上的“特征”时的结果的回调。
    //Get the results of send message
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // With a null characteristic the step cannot be identified, so it is reported as a packet
        // write failure.
        if (characteristic == null){
            mTLWOtaCallback?.onFail(TlwOtaError.WRITE_PACKAGE_ERROR)
            return
        }

        // Writes to any other characteristic are ignored and do not advance the upgrade.
        if (characteristic.uuid.equals(UUID.fromString(OTA_TLW_CHARACTER_UUID))){
            when(val value = characteristic.value){
                OTA_PREPARE_PACKET ->{
                    if (status == BluetoothGatt.GATT_SUCCESS){
                        if(!mBleMgr.writeCharacterData(OTA_TLW_CHARACTER_UUID,
                                OTA_START_PACKET, WRITE_TYPE_NO_RESPONSE))
                        {
                            mTLWOtaCallback?.onFail(TlwOtaError.START_ERROR)
                        }
                    }else{
                        mTLWOtaCallback?.onFail(TlwOtaError.PREPARE_ERROR)
                    }
                }
                OTA_START_PACKET ->{
                    if (status == BluetoothGatt.GATT_SUCCESS){
                        mTLWOtaCallback?.onStart()
                        // This sends the first packet and leaves the index at 0; an empty packet
                        // list throws here.
                        val writeResult = mBleMgr.writeCharacterData(
                            OTA_TLW_CHARACTER_UUID,
                            mTlwOtaPackets[0], WRITE_TYPE_NO_RESPONSE)
                        if (!writeResult){
                            mTLWOtaCallback?.onFail(TlwOtaError.WRITE_PACKAGE_ERROR)
                        }
                        LogUtils.i(">>> tlw 发送第${mTlwOtaPacketIndex}包\tsize=${mTlwOtaPackets[mTlwOtaPacketIndex].size}\trst=$writeResult")
                    }else{
                        mTLWOtaCallback?.onFail(TlwOtaError.START_ERROR)
                    }
                }
                else ->{
                    // Any other written value that is exactly 8 bytes long is treated as the
                    // finish command.
                    if (value.size == 8){//Need FF FF? or Not
                        if (gatt == null || status != BluetoothGatt.GATT_SUCCESS){
                            mTLWOtaCallback?.onFail(TlwOtaError.FINISH_CMD_ERROR)
                        }else{
                            val device = gatt.device
                            LogUtils.i("tlw ota 升级成功\tdevice_name=${device?.name}")
                            mBleMgr.closeGatt()
                            // onSuc reaches the listener on the main thread about 1000 ms after
                            // the GATT is closed.
                            mHandler.postDelayed({mTLWOtaCallback?.onSuc()},1000)
                        }
                    }else if (status != BluetoothGatt.GATT_SUCCESS){
                        mTLWOtaCallback?.onFail(TlwOtaError.WRITE_PACKAGE_ERROR)
                    }else{
                        // Progress is computed from the packet just acknowledged, for example
                        // index 4 of 10 packets gives 5*100/10 = 50.
                        val progress = (mTlwOtaPacketIndex + 1) * 100 / mTlwOtaPackets.size
                        mTLWOtaCallback?.onProgress(progress)

                        // every 8th packet, read the characteristic back before sending the next one
                        if ((mTlwOtaPacketIndex +1)%8 == 0) {
                            // At index 7, 15 and so on, the next write waits until
                            // onCharacteristicRead reports completion.
                            if(!mBleMgr.readCharacteristic(OTA_TLW_CHARACTER_UUID)){
                                mTLWOtaCallback?.onFail(TlwOtaError.READ_PACKAGE_ERROR)
                            }
                        } else {
                            // The index is advanced before the write, so it always names the
                            // packet in flight.
                            mTlwOtaPacketIndex++
                            val writeResult = mBleMgr.writeCharacterData(OTA_TLW_CHARACTER_UUID,mTlwOtaPackets[mTlwOtaPacketIndex], WRITE_TYPE_NO_RESPONSE)
                            LogUtils.i(">>> tlw 发送第${mTlwOtaPacketIndex}包\tsize=${mTlwOtaPackets[mTlwOtaPacketIndex].size}\trst=$writeResult")
                            if (!writeResult){
                                mTLWOtaCallback?.onFail(TlwOtaError.WRITE_PACKAGE_ERROR)
                            }
                            // This blocks the thread running this callback for 10 ms before
                            // returning.
                            Thread.sleep(10)
                        }
                    }
                }
            }
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ){
        if (characteristic == null){
            mTLWOtaCallback?.onFail(TlwOtaError.READ_PACKAGE_ERROR)
            return
        }

        if (characteristic.uuid.equals(UUID.fromString(OTA_TLW_CHARACTER_UUID))){
            if (status == BluetoothGatt.GATT_SUCCESS){
                LogUtils.i("READ CHARACTERISTIC TLW：${OTA_TLW_CHARACTER_UUID}suc")
                // A successful read ends the pause after an eighth packet: the index is advanced
                // and the next packet is sent.
                mTlwOtaPacketIndex++
                if (!mBleMgr.writeCharacterData(OTA_TLW_CHARACTER_UUID,
                        mTlwOtaPackets[mTlwOtaPacketIndex], WRITE_TYPE_NO_RESPONSE)
                ){
                    mTLWOtaCallback?.onFail(TlwOtaError.WRITE_PACKAGE_ERROR)
                }
            }else{
                mTLWOtaCallback?.onFail(TlwOtaError.READ_PACKAGE_ERROR)
            }
        }
    }

    /**
     * MTU changes have no effect on the upgrade.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {

    }
}
