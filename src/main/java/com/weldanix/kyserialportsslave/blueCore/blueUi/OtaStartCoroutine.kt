/*
 * Runs a firmware upgrade on the currently selected Bluetooth device and drives the dialogs that
 * report how it goes. run reads a bundled raw firmware resource, splits it into packets, binds the
 * OtaSilicon instance to the Bluetooth manager's data exchange and starts the transfer with a
 * callback. Callback events are posted to the UI thread, where they create, update or dismiss the
 * progress dialog and show the fail, connect or success dialog. After success the binding is
 * removed and, five seconds later, a reconnect is tried under a name derived from the old device
 * name.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import android.app.AlertDialog
import android.bluetooth.BluetoothDevice

import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectError
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaSiliconPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.SiliconOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.silicon.OtaSilicon
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//升级开始
internal class OtaStartCoroutine(
    private val activity: BlueSettingActivity,
    private val dialogFail: AlertDialog,
    private val dialogProgress: Ref.ObjectRef<MyHorizontalProcessBarDialogWithoutButton?>,
    private val dialogConnect: JAlertDialog,
    private val dialogSuc: AlertDialog
) {
    /**
     * Returns without showing any dialog when no device is selected, when readRaw yields null, or
     * when the selection has become null by the time packets are built.
     */
    fun run() {
        val appCheckedDevice = BlueToothMgr2.instance.getAppCheckedDevice()
        if (appCheckedDevice != null) {
            //读取硅芯的升级固件数据
            val readRaw = activity.readRaw(R.raw.silicon_02)
            if (readRaw != null) {
                // Packets are built from a mutable copy of the firmware bytes, and the resulting
                // list goes unchanged to start.
                val list = OtaSiliconPacketTool().getSiliconPackets(readRaw.toMutableList())
                if (BlueToothMgr2.instance.getAppCheckedDevice() != null) {
                    val otaSilicon = OtaSilicon.getInstance()
                    // Binding happens before start so the manager's exchanged data reaches the OTA
                    // instance; both onSuc and onFail unbind it again.
                    BlueToothMgr2.instance.bindOtaDataExchange(otaSilicon)
                    otaSilicon.start(
                        activity,
                        list,
                        object : SiliconOtaCallback {
                            override fun onInit(status: Boolean) {
                                // The init status and the fail dialog go to OtaInitFailHandler,
                                // and the outcome is decided there on the main thread.
                                MainScope().launch(Dispatchers.Main) { OtaInitFailHandler(status, dialogFail).run() }
                            }
                            override fun onStartSendPackage() {
                                MainScope().launch(Dispatchers.Main) {
                                    // The new dialog is stored in the caller's shared Ref so the
                                    // progress, success and failure handlers all reach this same
                                    // instance.
                                    dialogProgress.element = MyHorizontalProcessBarDialogWithoutButton(
                                        activity,
                                        R.style.FullHeightDialogWithBackground,
                                        false,
                                        activity.getString(R.string.bleFirmwareUpgrading)
                                    )
                                    // Made non-cancelable so the user cannot dismiss it while
                                    // packets are still being sent.
                                    dialogProgress.element?.setCancelable(false)
                                    dialogProgress.element?.show()
                                }
                            }
                            override fun onWriteProgress(progress: Int) {
                                activity.runOnUiThread {
                                    // Depends on onStartSendPackage having already stored the
                                    // dialog. If the dialog is hidden it is shown again and this
                                    // progress value is not applied, so only the next call updates
                                    // the count.
                                    if (!dialogProgress.element!!.isShowing) {
                                        dialogProgress.element?.show()
                                    } else {
                                        dialogProgress.element?.setCount(progress)
                                    }
                                }
                            }
                            override fun onSuc() {
                                BlueToothMgr2.instance.unBindOtaDataExchange()
                                activity.runOnUiThread {
                                    // The progress dialog is dismissed and the connect dialog
                                    // shown only while the progress dialog is visible.
                                    if (dialogProgress.element!!.isShowing) {
                                        LogUtils.e("onSuc->dismiss")
                                        dialogProgress.element?.dismiss()
                                        dialogConnect.show()
                                    }
                                }
                                // Runs on the IO dispatcher so the five-second delay does not
                                // block the UI. The target name replaces each "OTA" with "KEY", so
                                // "DEV-OTA-1" becomes "DEV-KEY-1", and 5000 ms is passed to
                                // autoConnect.
                                MainScope().launch(Dispatchers.IO) {
                                    // 进行一个5秒的延时
                                    delay(5000)
                                    BleAutoConnect.autoConnect(
                                        activity,
                                        appCheckedDevice.bluetoothDevice.name.replace("OTA", "KEY"),
                                        5000L,
                                        object : AutoConnectCallback {
                                            // Both the connected and the failed outcome dismiss
                                            // the connect dialog and show the success dialog, and
                                            // only when isActivityEnable returns true.
                                            override fun onConnected(device: BluetoothDevice) {
                                                activity.runOnUiThread {
                                                    if (activity.isActivityEnable()) {
                                                        dialogConnect.dismiss()
                                                        dialogSuc.show()
                                                    }
                                                }
                                            }

                                            override fun onConnectFail(error: AutoConnectError) {
                                                activity.runOnUiThread {
                                                    if (activity.isActivityEnable()) {
                                                        dialogConnect.dismiss()
                                                        dialogSuc.show()
                                                    }
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            override fun onFail(errorMsg: String) {
                                LogUtils.e("setAction-> OtaSilicon.getInstance().start->onFail$errorMsg")
                                BlueToothMgr2.instance.unBindOtaDataExchange()
                                activity.runOnUiThread {
                                    // Uses a null-safe check, so a failure before the progress
                                    // dialog exists still reaches dialogFail.show.
                                    if (dialogProgress.element?.isShowing == true) {
                                        LogUtils.e("onFail->dismiss$errorMsg")
                                        dialogProgress.element?.dismiss()
                                    }
                                    dialogFail.show()
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
