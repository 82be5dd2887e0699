/*
 * Compares the selected Bluetooth device's firmware version with the OTA image stored in the local
 * database, and when the stored one is newer it runs a Silicon or TLW over-the-air upgrade with
 * progress and result dialogs. toCheck is the entry point. It loads both stored versions and
 * inspects the first checked device. It then either starts a Silicon upgrade at once, or reads the
 * device version and passes it to checkSlnUpgrade or checkTlwUpgrade, which prompt the user before
 * calling slnOtaUpdate or tlwOtaUpdate. Each upgrade binds its transfer object to BlueToothMgr2's
 * OTA data exchange before sending and unbinds it on the terminal callbacks. After success it
 * waits and reconnects under a renamed device name.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgrade

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.View
import com.example.kydzremotegenerator.entity.OtgVer
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_SILICON_CONTROL_UUID
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_SILICON_DATA_UUID
import com.weldanix.kyserialportsslave.blueCore.constants.OTA_TLW_CHARACTER_UUID
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectError
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.blueCore.checker.BleType
import com.weldanix.kyserialportsslave.blueCore.device.BleDevice
import com.weldanix.kyserialportsslave.blueCore.device.callback.BleVerCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaSiliconPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaTLWPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.SiliconOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TLWOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TlwOtaError
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.silicon.OtaSilicon
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.tlw.OtaTlw
import com.weldanix.kyserialportsslave.common.dialog.jdialog.DialogViewHelper
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton
import kydz.com.generator.greendao.OtgVerDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Singleton reached through getInstance. It holds no fields of its own, so every method works only
 * from its arguments, the database and BlueToothMgr2, and repeated calls do not share upgrade
 * state.
 */
class OtaChecker private constructor() {

    /**
     * Entry point. It does nothing visible unless a device is checked and a matching database row
     * exists, and every dialog it leads to is shown through the passed activity.
     */
    fun toCheck(activity: Activity) {
        // Runs on the IO dispatcher because getOtaVerEntity queries the database. UI work further
        // down is moved back to the main thread by the methods it calls.
        MainScope().launch(Dispatchers.IO) {
            val slaSlnEntity = getOtaVerEntity(activity, BleType.SILICON.value)
            val slaTlwEntity = getOtaVerEntity(activity, BleType.TLW.value)
            LogUtils.i("数据库 sln ota entity=${slaSlnEntity?.toString()}")
            LogUtils.i("数据库 tlw ota entity=${slaTlwEntity?.toString()}")
            // Copies the checked-device map's values and uses only the first one in the map's
            // iteration order. With no checked device the coroutine ends without logging or
            // prompting.
            val listDevice = BlueToothMgr2.getInstance().checkedDevice.values.toMutableList()
            if (listDevice.isNotEmpty()) {
                LogUtils.i("当前选中设备=${listDevice[0]}")
                val checkedDevice = listDevice[0]
                // A device that already exposes both Silicon OTA write characteristics skips the
                // version read and the user prompt, and the Silicon upgrade starts immediately.
                if (checkedDevice.writeCharacters.containsKey(OTA_SILICON_CONTROL_UUID)
                    && checkedDevice.writeCharacters.containsKey(OTA_SILICON_DATA_UUID)
                ) {
                    // Without a stored Silicon row there is no image to send, so this path only
                    // logs an error.
                    if (slaSlnEntity != null) {
                        LogUtils.i("子机蓝牙处于ota mode")
                        slnOtaUpdate(activity,checkedDevice,slaSlnEntity)
                    } else {
                        LogUtils.e("数据库没有Silicon OTA版本")
                    }
                } else {
                    //发送检查版本
                    val bleType = getBleType(checkedDevice)
                    // The version comparison happens inside this callback, so it runs whenever
                    // readBleVer reports a version. The bleType decided just above is captured for
                    // use there.
                    BlueToothMgr2.getInstance().readBleVer(object : BleVerCallback {
                        override fun getVer(ver: String) {
                            // Each branch needs both the detected type and a stored row of that
                            // type. A TLW device with only a Silicon row in the database gets no
                            // prompt.
                            if (bleType == BleType.TLW && slaTlwEntity != null) {
                                LogUtils.i(
                                    "子机蓝牙类型=TLW,版本=$ver" + "\t数据库蓝牙版本"
                                            + "${slaTlwEntity.ver}"
                                )
                                // Only purely numeric versions are compared. "12" becomes 12,
                                // while a value such as "1.2" or an empty string yields null and
                                // silently skips the check.
                                ver.toIntOrNull()?.let {
                                    checkTlwUpgrade(activity, slaTlwEntity,it,checkedDevice)
                                }
                            }
                            if (bleType == BleType.SILICON && slaSlnEntity != null) {
                                LogUtils.i(
                                    "子机蓝牙类型=Silicon,版本=$ver" + "\t数据库蓝牙版本"
                                            + "${slaSlnEntity.ver}"
                                )
                                ver.toIntOrNull()?.let {
                                    // The same activity is passed as both the activity and the
                                    // context argument.
                                    checkSlnUpgrade(activity, slaSlnEntity,it,
                                        activity,checkedDevice
                                    )
                                }
                            }

                        }
                    })
                }

            }
        }
    }

    /**
     * activity 用于显示dialog
     */
    fun checkSlnUpgrade(activity:Activity,slnOtaEntity: OtgVer, slaBleVer: Int,context: Context,device: BleDevice) {
            // Strict comparison. With a stored version of 13 and a device reporting 12 the prompt
            // appears. Equal or older stored versions do nothing.
            if (slnOtaEntity.ver  > slaBleVer) {
                // The dialog is built and shown on the main thread because callers such as the
                // readBleVer callback may arrive on another thread.
                MainScope().launch (Dispatchers.Main){
                    val alertDialog = JAlertDialog.Builder(context)
                        .setContentView(R.layout.dialog_common_two).setText(
                            R.id.tv_title,
                            context.getString(R.string.bleFirmwareHasUpdateTitle)
                        ).setText(
                            R.id.tv_content,
                            context.getString(R.string.bleFirmwareHasUpdateTips)
                        ).setText(
                            R.id.but_right, context.getString(R.string.commonUpdate)
                        ).setText(R.id.but_left, context.getString(R.string.commonCancel))
                        .setWidth_Height_dp(260,160)
                        .setCancelable(true)
                    // Confirming starts the Silicon upgrade. slnOtaUpdate only launches a
                    // coroutine and returns, so dismissing right after does not wait for the
                    // transfer.
                    alertDialog.setOnSpeClickListener(R.id.but_right) { dialog, view ->
                        slnOtaUpdate(activity,device,slnOtaEntity)
                        dialog!!.dismiss()

                    }.setOnSpeClickListener(R.id.but_left,
                        object : DialogViewHelper.OnSpeClickListener {
                            // Cancel just closes the prompt and leaves the device untouched.
                            override fun OnSpeClick(dialog: JAlertDialog?, view: View?) {
                                dialog?.dismiss()
                            }
                        }).create().show()
                }
            }

    }

    /**
     * activity 用于显示dialog
     */
    fun checkTlwUpgrade(activity:Activity,tlwOtaEntity: OtgVer, slaTlwVer: Int,device: BleDevice) {

            // Same strict comparison as checkSlnUpgrade. For example, stored 5 against device 5
            // shows nothing.
            if (tlwOtaEntity.ver  > slaTlwVer) {
                MainScope().launch (Dispatchers.Main){
                    val alertDialog = JAlertDialog.Builder(activity)
                        .setContentView(R.layout.dialog_common_two).setText(
                            R.id.tv_title,
                            activity.getString(R.string.bleFirmwareHasUpdateTitle)
                        ).setText(
                            R.id.tv_content,
                            activity.getString(R.string.bleFirmwareHasUpdateTips)
                        ).setText(
                            R.id.but_right, activity.getString(R.string.commonUpdate)
                        )
                        .setWidth_Height_dp(260,160)
                        .setCancelable(true)
                    // The dismiss is guarded by isActivityEnable, but tlwOtaUpdate is called after
                    // the guard on every click.
                    alertDialog.setOnSpeClickListener(R.id.but_right) { dialog, view ->
                        if (isActivityEnable(activity)){

                        dialog!!.dismiss()
                        }
                        tlwOtaUpdate(activity,device,tlwOtaEntity)

                    }.setOnSpeClickListener(R.id.but_left,
                        object : DialogViewHelper.OnSpeClickListener {
                            // Cancel only closes the prompt.
                            override fun OnSpeClick(dialog: JAlertDialog?, view: View?) {
                                dialog?.dismiss()
                            }
                        }).create().apply {
                            // Showing a dialog on a destroyed or finishing activity is avoided by
                            // this check, so the prompt is simply dropped in that case.
                            if (isActivityEnable(activity)){
                            show()
                            }
                            }
                }

            }

    }

    /**
     * Builds all four dialogs up front on the main thread, then hands the packetised image to the
     * OtaSilicon singleton. The callbacks drive which dialog is visible: progress during the
     * transfer, connecting after success, then completion or failure.
     */
    fun slnOtaUpdate(activity: Activity,device: BleDevice,otgVer: OtgVer){
        MainScope().launch (Dispatchers.Main){
            // Declared var because onStartSendPackage replaces it with a new instance. Later
            // callbacks read whichever dialog is current at that moment.
            var dialogProgress = MyHorizontalProcessBarDialogWithoutButton(
                activity, R.style.FullHeightDialogWithBackground, false,
                activity.getString(R.string.bleFirmwareUpgrading)
            )
            dialogProgress.setCancelable(false)

            // Shown between a successful write and the reconnect attempt. It is non-cancelable so
            // the user cannot dismiss it while reconnecting.
            val dialogConnect = JAlertDialog.Builder(activity)
                .setContentView(R.layout.view_loading).setText(
                    R.id.linkTv,
                    activity.getString(R.string.connecting_bluetooth) + "${device.bluetoothDevice.name}" + ".....")
                .setWidth_Height_dp(260,160)
                .setCancelable(false)
                .setOnDismissListener {  }
                .create()

            // Final dialog after the reconnect attempt. It is shown whether or not the reconnect
            // succeeds.
            val dialogSuc = JAlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_common_signal).setText(
                    R.id.tv_content,
                    activity.getString(R.string.bleFirmwareUpgradeCompleted)
                ).setText(
                    R.id.but_right, activity.getString(R.string.ensure)
                )
                .setWidth_Height_dp(260,160)

                .setCancelable(true).setOnSpeClickListener(R.id.but_right
                ) { dialog, view ->
                    dialog!!.dismiss()
                }.create()

            // Shown on an init failure or a transfer failure.
            val dialogFail = JAlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_common_signal).setText(
                    R.id.tv_content,
                    activity.getString(R.string.bleFirmwareUpgradeFailed)
                ).setText(
                    R.id.but_right, activity.getString(R.string.ensure)
                )
                .setWidth_Height_dp(260,160)
                .setCancelable(true).setOnSpeClickListener(R.id.but_right
                ) { dialog, view ->
                    dialog!!.dismiss()
                }.create()
            // When the stored row has no image bytes nothing is sent, and the dialogs built above
            // are never shown.
            otgVer.fileBleData?.let { source ->
                val otaSiliconPacketTool = OtaSiliconPacketTool()
                // The byte array is copied into a mutable list because the packet tool takes a
                // list.
                val packets =
                    otaSiliconPacketTool.getSiliconPackets(source.toMutableList())
                // The upgrade runs only while BlueToothMgr2 reports an app-checked device.
                // Otherwise the method returns without feedback.
                if (BlueToothMgr2.getInstance().getAppCheckedDevice() != null) {
                    val otaSilicon = OtaSilicon.getInstance()
                    // Binding must come before start so that data coming back from the device
                    // reaches otaSilicon during the transfer. Every failure path and the success
                    // path unbind it again.
                    BlueToothMgr2.getInstance().bindOtaDataExchange(otaSilicon)
                    otaSilicon.start(activity,
                        packets,
                        object : SiliconOtaCallback {
                            // Only a failed init is handled here. It releases the exchange and
                            // shows the failure dialog, and a successful init needs no UI change.
                            override fun onInit(status: Boolean) {
                                MainScope().launch (Dispatchers.Main){
                                    if (!status) {
                                        BlueToothMgr2.getInstance()
                                            .unBindOtaDataExchange()
                                        dialogFail.show()
                                    }
                                }

                            }

                            // A fresh progress dialog replaces the one built earlier, so progress
                            // always starts from a newly constructed dialog.
                            override fun onStartSendPackage() {
                                MainScope().launch (Dispatchers.Main){

                                    dialogProgress = MyHorizontalProcessBarDialogWithoutButton(
                                        activity,
                                        R.style.FullHeightDialogWithBackground,
                                        false,
                                        activity.getString(R.string.bleFirmwareUpgrading)
                                    )
                                    dialogProgress.setCancelable(false)
                                    dialogProgress.show()
                                }

                            }

                            // A call that finds the dialog hidden only shows it. The count is
                            // updated only by calls made while it is already showing.
                            override fun onWriteProgress(progress: Int) {
                                activity.runOnUiThread {
                                    if (!dialogProgress.isShowing) {
                                        dialogProgress.show()
                                    } else {
                                        dialogProgress.setCount(progress)
                                    }
                                }


                            }

                            // The exchange is unbound first, on the calling thread. The connecting
                            // dialog replaces the progress dialog only if progress was visible.
                            override fun onSuc() {
                                BlueToothMgr2.getInstance().unBindOtaDataExchange()
                                activity.runOnUiThread {
                                    if (dialogProgress.isShowing) {
                                        LogUtils.e("onSuc->dismiss")
                                        dialogProgress.dismiss()
                                        dialogConnect.show()
                                    }
                                }
                                // The reconnect waits 5000 ms on the IO dispatcher before
                                // starting.
                                MainScope().launch(Dispatchers.IO) {
                                    delay(5000)
                                    // Reconnects by name with every "OTA" replaced by "KEY". For
                                    // example, a device named "X_OTA" is searched for as "X_KEY".
                                    BleAutoConnect.autoConnect(
                                        activity,
                                        device.bluetoothDevice.name.replace("OTA", "KEY"),
                                        5000,
                                        object : AutoConnectCallback {
                                            // Both reconnect outcomes first check that the
                                            // activity is still usable, then swap the connecting
                                            // dialog for the completion dialog.
                                            override fun onConnected(device: BluetoothDevice) {
                                                activity.runOnUiThread {
                                                    if (isActivityEnable(activity)){
                                                        dialogConnect.dismiss()
                                                        dialogSuc.show()
                                                    }

                                                }

                                            }

                                            // A failed reconnect ends the same way as a successful
                                            // one: the completion dialog appears, because the
                                            // firmware write has already finished.
                                            override fun onConnectFail(error: AutoConnectError) {
                                                activity.runOnUiThread {
                                                    if (isActivityEnable(activity)){
                                                        dialogConnect.dismiss()
                                                        dialogSuc.show()
                                                    }

                                                }
                                            }
                                        })
                                }

                            }

                            // Releases the exchange and shows the failure dialog. Any visible
                            // progress dialog is closed first so that the two are not stacked.
                            override fun onFail(errorMsg: String) {
                                LogUtils.e(
                                    "setAction-> OtaSilicon.getInstance().start->onFail" + errorMsg
                                )
                                BlueToothMgr2.getInstance()
                                    .unBindOtaDataExchange()
                                activity.runOnUiThread {
                                    if (dialogProgress.isShowing) {
                                        LogUtils.e("onFail->dismiss" + errorMsg)
                                        dialogProgress.dismiss()
                                    }
                                    dialogFail.show()
                                }
                            }
                        })
                }
            }

        }

    }

    /**
     * TLW counterpart of slnOtaUpdate. It creates a new OtaTlw for each call instead of a
     * singleton, and starts the transfer without checking for an app-checked device.
     */
    fun tlwOtaUpdate(activity: Activity,device: BleDevice,otgVer: OtgVer) {
        MainScope().launch (Dispatchers.Main){

            val dialogProgress = MyHorizontalProcessBarDialogWithoutButton(
                activity, R.style.FullHeightDialogWithBackground, false,
                activity.getString(R.string.bleFirmwareUpgrading)
            )
            dialogProgress.setCancelable(false)
            // Unlike the Silicon version, this connecting dialog is left with the builder's
            // default cancelability.
            val dialogConnect = JAlertDialog.Builder(activity)
                .setContentView(R.layout.view_loading).setText(
                    R.id.linkTv,
                    activity.getString(R.string.connecting_bluetooth) + "${device.bluetoothDevice.name}" + ".....")
                .setWidth_Height_dp(260,160)

                .setOnDismissListener {  }
                .create()
            val dialogSuc = JAlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_common_signal).setText(
                    R.id.tv_content,
                    activity.getString(R.string.bleFirmwareUpgradeCompleted)
                ).setText(
                    R.id.but_right, activity.getString(R.string.ensure)
                )
                .setWidth_Height_dp(260,160)
                .setCancelable(true).setOnSpeClickListener(R.id.but_right
                ) { dialog, view ->
                    dialog!!.dismiss()
                }.create()

            val dialogFail = JAlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_common_signal).setText(
                    R.id.tv_content,
                    activity.getString(R.string.bleFirmwareUpgradeFailed)
                ).setText(
                    R.id.but_right, activity.getString(R.string.ensure)
                )
                .setWidth_Height_dp(260,160)
                .setCancelable(true).setOnSpeClickListener(R.id.but_right
                ) { dialog, view ->
                    dialog!!.dismiss()
                }.create()


            // A null image ends the coroutine after the dialogs are built, and none of them is
            // shown.
            otgVer.fileBleData?.let { source ->
                dialogProgress.show()
                // The copy shadows the lambda parameter, so everything below works on the mutable
                // list.
                val source = source.toMutableList()
                val twpPackets = OtaTLWPacketTool.getTwpPackets(source)
                // The closing packet is built from the index of the last data packet before it is
                // appended. With 10 data packets, index 9 is passed and the result becomes the
                // 11th entry.
                twpPackets.add(OtaTLWPacketTool.getTwpLastPacket(twpPackets.lastIndex))
                val tlwInstance = OtaTlw()
                // Binds before startTLWOta so responses reach this instance. onSuc and onFail both
                // unbind it.
                BlueToothMgr2.getInstance().bindOtaDataExchange(tlwInstance)
                MainScope().launch(Dispatchers.Main) {
                    if (isActivityEnable(activity)){

                    dialogProgress.show()
                    }
                }
                // onStart needs no UI work here because the progress dialog is already shown
                // above.
                tlwInstance.startTLWOta(twpPackets, object : TLWOtaCallback {
                    override fun onStart() {

                    }

                    // Each progress value launches its own main-thread coroutine. Updates are
                    // therefore applied on the UI thread in the order those coroutines run.
                    override fun onProgress(progress: Int) {
                        MainScope().launch(Dispatchers.Main) {
                            dialogProgress.setCount(progress)
                        }
                    }

                    // Same sequence as the Silicon success path: unbind, swap progress for
                    // connecting, wait 5000 ms on IO, then reconnect under the name with "OTA"
                    // replaced by "KEY".
                    override fun onSuc() {
                        BlueToothMgr2.getInstance().unBindOtaDataExchange()
                        MainScope().launch(Dispatchers.Main) {
                            dialogProgress.dismiss()
                            dialogConnect.show()
                        }
                        MainScope().launch(Dispatchers.IO) {
                            delay(5000)
                            BleAutoConnect.autoConnect(
                                activity,
                                device.bluetoothDevice.name.replace("OTA", "KEY"),
                                5000,
                                object : AutoConnectCallback {
                                    // Only touches dialogs while the activity is still usable.
                                    override fun onConnected(device: BluetoothDevice) {
                                        activity.runOnUiThread {
                                            if (isActivityEnable(activity)) {

                                            dialogConnect.dismiss()
                                            dialogSuc.show()
                                            }
                                        }
                                    }

                                    // As in the Silicon path, a failed reconnect still ends on the
                                    // completion dialog.
                                    override fun onConnectFail(error: AutoConnectError) {
                                        activity.runOnUiThread {
                                            if (isActivityEnable(activity)) {

                                            dialogConnect.dismiss()
                                            dialogSuc.show()
                                            }
                                        }
                                    }
                                })
                        }

                    }

                    // A failure releases the exchange and swaps the progress dialog for the
                    // failure dialog.
                    override fun onFail(error: TlwOtaError) {
                        BlueToothMgr2.getInstance().unBindOtaDataExchange()
                        MainScope().launch(Dispatchers.Main) {
                            dialogProgress.dismiss()
                            dialogFail.show()
                        }
                    }
                })

            }

        }

    }

    /**
     * Returns the first OtgVer row whose BleType column equals type. It yields null when the DAO
     * session or DAO is missing, when no row matches, or when the query throws; the exception is
     * logged and not rethrown.
     */
    private fun getOtaVerEntity(context: Context, type: Int): OtgVer? {
        val daoSession = RemoteGeneratorManager.getInstance(
            context
        ).daoSession
        daoSession?.let {
            it.otgVerDao?.let { otgVerDao ->
                try {
                    val list = otgVerDao.queryBuilder()
                        .where(OtgVerDao.Properties.BleType.eq(type))
                        .list()
                    // Rows are not sorted, so "first" is whatever order the query returns.
                    if (list != null && list.isNotEmpty()) {
                        return list[0]
                    }
                } catch (e: Exception) {
                    LogUtils.e("找不到OTA Ver表:$e")
                }
            }
        }
        return null
    }

    /**
     * Only the presence of the TLW write characteristic is tested. Every other device, including
     * one with no OTA characteristics at all, is treated as Silicon.
     */
    fun getBleType(device: BleDevice): BleType {
        if (device.writeCharacters.containsKey(OTA_TLW_CHARACTER_UUID)) {
            return BleType.TLW
        } else {
            return BleType.SILICON
        }
    }

    /**
     * False once the activity is destroyed or finishing. Dialog calls are guarded with this so
     * they are never made on a dead window.
     */
    fun isActivityEnable(activity: Activity): Boolean {
        return !(activity.isDestroyed || activity.isFinishing)
    }

    companion object {
        private var instance: OtaChecker? = null

        /**
         * Creates the instance lazily under a lock on the class object, so concurrent first calls
         * build only one OtaChecker.
         */
        fun getInstance(): OtaChecker {
            synchronized(OtaChecker::class.java) {
                if (instance == null) {
                    instance = OtaChecker()
                }
            }
            return instance!!
        }
    }
}
