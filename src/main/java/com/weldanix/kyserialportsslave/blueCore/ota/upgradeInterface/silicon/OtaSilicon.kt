/*
 * Runs a firmware upgrade over BLE as a chain of write-completion callbacks. start writes control
 * byte 0. When that write completes on a device whose name contains "OTA", an MTU request follows.
 * On other devices the GATT is closed and a renamed device is auto-connected and sent byte 0
 * again. onMtuChanged sends packet 0, each successful data-write completion sends the next packet,
 * and after the last one control byte 3 is written; its completion closes the GATT and reports
 * success. Index, packets, callback and mode flags are singleton state, and failures report
 * through the callback and then call resetSlnOta.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.silicon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_SILICON_CONTROL_UUID
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_SILICON_DATA_UUID
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectError
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.SiliconOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchange
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.BleDataExchangeListener
import com.example.kydzremotegenerator.utils.LogUtils
import java.util.UUID

/**
 * 功能：silicon OTA升级方案
 */
class OtaSilicon private constructor(): BleDataExchangeListener {
    /**
     * True from start until resetSlnOta runs; callers can read it to see whether an upgrade is
     * running.
     */
    var isUpgrading = false
    /**
     * Held by the singleton; used only by the delayed reconnect in stepIntoSlnOtaMode.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var mContext: Context
    /**
     * Set to null by resetSlnOta, so completions that arrive after a reset or after success report
     * nothing.
     */
    private var mSlnOtaCallback: SiliconOtaCallback? = null
    /**
     * Set only by start; it is read only behind the isOtaMode checks, which start's flow sets
     * later.
     */
    private lateinit var mSlnOtaPackets: List<ByteArray>
    /**
     * Index of the packet whose write completion is awaited; it starts at 0 and is incremented
     * before each next write.
     */
    private var mSlnOtaPacketIndex = 0
    val MTU = 247
    val mBleMgr: BleDataExchange = BlueToothMgr2.getInstance()
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set only when a device named with "OTA" acknowledges control byte 0 successfully; it gates
     * the data branch and onMtuChanged.
     */
    private var isOtaMode = false


    companion object{
        private var instance: OtaSilicon? = null
        /**
         * Creates the instance on the first call, under a lock on the class; every later caller
         * shares the same upgrade state.
         */
        fun getInstance(): OtaSilicon{
            synchronized(OtaSilicon::class.java){
                if (instance ==null){
                    instance = OtaSilicon()
                }
            }
            return instance!!
        }
    }

    /**
     * Packets must be non-empty, because onMtuChanged sends packets[0]. The state is stored before
     * the write, since its completion relies on it.
     */
    fun start(context: Context,packets: List<ByteArray>, slnOtaCallback: SiliconOtaCallback?){
        mContext = context
        mSlnOtaCallback = slnOtaCallback
        mSlnOtaPacketIndex = 0
        mSlnOtaPackets = packets
        isUpgrading = true
        //第一步写控制指令： 0--进入OTA模式
        if(!mBleMgr.writeCharacterData(OTA_SILICON_CONTROL_UUID,byteArrayOf(0),WRITE_TYPE_DEFAULT)){
            mSlnOtaCallback?.onInit(false)
            resetSlnOta()
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // A completion without a gatt or characteristic is ignored.
        if (characteristic == null || gatt == null) return
        LogUtils.i("OtaSilicon->onCharacteristicWrite->status=${status}")
        // The first byte of the written value tells which control command has completed.
        val value = characteristic.value
        //写控制指令返回
        if (characteristic.uuid == UUID.fromString(OTA_SILICON_CONTROL_UUID)) {
            if (value[0].toInt() == 0) {
                val name = gatt.device.name
                // Without a name, the code can neither check for "OTA" nor derive the reconnect
                // name, so it aborts.
                if (name == null) {
                    mSlnOtaCallback?.onInit(false)
                    resetSlnOta()
                    return
                }
                // device is already is in OTA mode
                if (name.contains("OTA")) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        LogUtils.i("OtaSilicon->已处于OTA模式"+gatt.device.name)
                        isOtaMode = true
                        mSlnOtaCallback?.onInit(true)
                        //设置MTU
                        val rst = mBleMgr.requestMtu(MTU)
                        LogUtils.i("OtaSilicon->requestMTU->rst=$rst")
                        if (!rst) {
                            mSlnOtaCallback?.onFail("OtaSilicon->onCharacteristicWrite->requestMtu->fail")
                            resetSlnOta()
                        }
                    } else {
                        // turning on OTA mode failed -> abort
                        mSlnOtaCallback?.onInit(false)
                        resetSlnOta()
                    }

                    // need to reconnect in OTA mode
                } else {
                    // closeGatt is called inside this log message, so deleting the log line would
                    // also drop the disconnect. The reconnect then runs 100 ms later on the main
                    // thread.
                    LogUtils.i("OtaSilicon->onCharacteristicWrite->disConnect->rst=${mBleMgr.closeGatt()}")
                    mHandler.postDelayed({
                        stepIntoSlnOtaMode(mContext,gatt)
                    },100)
                }
              //写"3"指令返回
            } else if (value[0].toInt() == 3) {
                // Byte 3 is written only after the last packet succeeds, so its success ends the
                // upgrade.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtils.i("OtaSilicon->onCharacteristicWrite->device.name=${gatt.device?.name}ota模式下升级 silicon 升级成功！断开蓝牙")
                    // The GATT is closed first, and success is reported and state cleared 100 ms
                    // later on the main thread.
                    mBleMgr.closeGatt()
                    mHandler.postDelayed({
                        mSlnOtaCallback?.onSuc()
                        resetSlnOta()
                    }, 100)
                } else {
                    mSlnOtaCallback?.onFail("OtaSilicon->onCharacteristicWrite->ctrl 3:status=${status}")
                    resetSlnOta()
                }
            }
            //发送packet包返回
        } else if (characteristic.uuid == UUID.fromString(OTA_SILICON_DATA_UUID) && isOtaMode) {
            // With a single packet, lastIndex is 0, so the first data completion goes straight to
            // control byte 3.
            if (mSlnOtaPacketIndex == mSlnOtaPackets.lastIndex) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //最后一个包返回成功！
                    mSlnOtaCallback?.onWriteProgress(100)
                    //发送完最后一个升级包，发送"3"指令
                    if (!mBleMgr.writeCharacterData(OTA_SILICON_CONTROL_UUID, byteArrayOf(3), WRITE_TYPE_DEFAULT)) {
                        mSlnOtaCallback?.onFail("OtaSilicon->onCharacteristicWrite->writeValue-> ctrl 3 fail")
                        resetSlnOta()
                    }

                } else {
                    mSlnOtaCallback?.onFail("OtaSilicon->onCharacteristicWrite->last packet callback status=${status}")
                    resetSlnOta()
                }

            } else {
                // Uses the index before the increment, with integer division. With 50 packets, the
                // completion of index 10 gives 10*100/50 = 20; the last packet reports 100
                // separately.
                val progress = mSlnOtaPacketIndex * 100 / mSlnOtaPackets.size
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mSlnOtaCallback?.onWriteProgress(progress)
                    // This branch runs only when the index is below lastIndex, so index+1 stays in
                    // range.
                    mSlnOtaPacketIndex++
                    val writeValue = mBleMgr.writeCharacterData(OTA_SILICON_DATA_UUID, mSlnOtaPackets[mSlnOtaPacketIndex], WRITE_TYPE_DEFAULT)
                    LogUtils.i("》》》OtaSilicon->发送第${mSlnOtaPacketIndex}包数据\tdata.size=${mSlnOtaPackets[mSlnOtaPacketIndex].size}")
                    //calls onCharacteristicWrite()
                    Thread.sleep(10)
                    if (!writeValue) {
                        mSlnOtaCallback?.onFail("OtaSilicon->progress operate=${progress}")
                        resetSlnOta()
                    }

                } else {
                    // some error occurred
                    mSlnOtaCallback?.onFail("OtaSilicon->progress onCharacteristicWrite=${progress}")
                    resetSlnOta()
                }
            }

        }

    }

    /**
     * Builds the OTA-mode name by replacing "KEY" with "OTA"; for example, "KEY_01" becomes
     * "OTA_01", and a name without "KEY" is used unchanged. It auto-connects to that name with a
     * timeout of 5000, then writes byte 0 again, so its completion re-enters onCharacteristicWrite
     * and takes the "OTA" branch if the new name contains "OTA".
     */
    private fun stepIntoSlnOtaMode(context: Context,gatt: BluetoothGatt) {
        val name = gatt.device.name
        val otaName = name.replace("KEY","OTA")
        LogUtils.i("OtaSilicon->stepIntoSlnOtaMode->otaName=$otaName")
        mBleMgr.autoConnect(context,otaName, 5000, object: AutoConnectCallback{
            override fun onConnected(device: BluetoothDevice) {
                LogUtils.i("OtaSilicon->stepIntoSlnOtaMode->onConnected：device.name="+device.name)
                //发送控制指令进入OTA模式
                if (!mBleMgr.writeCharacterData(OTA_SILICON_CONTROL_UUID, byteArrayOf(0), WRITE_TYPE_DEFAULT)) {
                    mSlnOtaCallback?.onInit(false)
                    resetSlnOta()
                }
            }

            override fun onConnectFail(error: AutoConnectError) {
                LogUtils.i("OtaSilicon->stepIntoSlnOtaMode->autoConnect->：error="+error.name)
                mSlnOtaCallback?.onInit(false)
                resetSlnOta()
            }

        })

    }

    /**
     * Completions outside OTA mode are ignored. On success, packet 0 is written, and
     * onStartSendPackage fires before the write result is checked.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        LogUtils.i("OtaSilicon->onMtuChanged\tmtu=${mtu}\tstatus=${status}")
        if(isOtaMode){
            if(status == BluetoothGatt.GATT_SUCCESS){
                LogUtils.i("OtaSilicon->onMtuChanged->otaMode->mtu${mtu} 设置成功")
                val writeValue = mBleMgr.writeCharacterData(
                    OTA_SILICON_DATA_UUID,
                    mSlnOtaPackets[0],
                    WRITE_TYPE_DEFAULT
                )
                //第一次写ota升级指令
                mSlnOtaCallback?.onStartSendPackage()
                if (!writeValue) {
                    mSlnOtaCallback?.onFail("\"OtaSilicon->onMtuChanged->writeSlnPacket[0]->false")
                    resetSlnOta()
                }
            }else{
                mSlnOtaCallback?.onFail("\"OtaSilicon->onMtuChanged\tmtu=${mtu}\tstatus=${status}")
                resetSlnOta()
            }
        }
    }



    /**
     * Packets and context are left in place, but the callback is cleared, so a new upgrade needs a
     * new call to start.
     */
    private fun resetSlnOta() {
        mSlnOtaPacketIndex = 0
        mSlnOtaCallback = null
        isOtaMode = false
        isUpgrading = false
    }
}
