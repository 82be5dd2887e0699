/*
 * Runs a firmware upgrade over Bluetooth for the device BlueToothMgr2 reports as checked, then
 * tries to reconnect to it. The raw resource tlw_02 is split into packets by OtaTLWPacketTool, a
 * closing packet is appended, and an OtaTlw instance is bound as the manager's OTA data exchange
 * before startTLWOta sends the list. Dialog changes made from the upgrade callbacks are posted to
 * the main dispatcher or to runOnUiThread. Success and failure both unbind the exchange first.
 * After success the task waits five seconds and auto-connects by a name prefix derived from the
 * device name.
 */
package com.weldanix.kyserialportsslave.blueCore.blueUi

import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectCallback
import com.weldanix.kyserialportsslave.blueCore.autoConnect.AutoConnectError
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaTLWPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TLWOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TlwOtaError
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.tlw.OtaTlw
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OtaUpgradeTask(private val activity: BlueSettingActivity, private val dialogProgress: MyHorizontalProcessBarDialogWithoutButton, private val dialogConnect: JAlertDialog, private val dialogSuc: AlertDialog, private val dialogFail: AlertDialog) {

    fun run() {
        // With no checked device, or when readRaw returns null, nothing is bound and no dialog is
        // shown.
        val device = BlueToothMgr2.getInstance().getAppCheckedDevice() ?: return

        activity.readRaw(R.raw.tlw_02)?.let { array ->
            val twpPackets = OtaTLWPacketTool.getTwpPackets(array.toMutableList())
            // lastIndex is read before add, so the closing packet gets the index of the final data
            // packet; with three data packets it is built from 2 and becomes the fourth entry.
            twpPackets.add(OtaTLWPacketTool.getTwpLastPacket(twpPackets.lastIndex))


            val tlw = OtaTlw()
            // Bound before startTLWOta is called; onSuc and onFail each undo this binding.
            BlueToothMgr2.getInstance().bindOtaDataExchange(tlw)
            MainScope().launch(Dispatchers.Main) {
                showProgressIfEnabled(activity, dialogProgress)
            }
            tlw.startTLWOta(twpPackets, object : TLWOtaCallback {
                override fun onStart() {
                }

                override fun onProgress(progress: Int) {
                    MainScope().launch(Dispatchers.Main) {
                        // The callback's progress value is passed to the dialog unchanged.
                        dialogProgress.setCount(progress)
                    }
                }

                override fun onSuc() {
                    // The exchange is unbound before any dialog changes and before the reconnect
                    // attempt starts.
                    BlueToothMgr2.getInstance().unBindOtaDataExchange()
                    MainScope().launch(Dispatchers.Main) {
                        dialogProgress.dismiss()
                        dialogConnect.show()
                    }
                    MainScope().launch(Dispatchers.IO) {
                        // Waits 5000 ms on the IO dispatcher so the reconnect starts only after
                        // this pause.
                        delay(5000)
                        activity.run {
                            // Every occurrence of OTA is replaced, so a name such as ABC_OTA gives
                            // the prefix ABC_KEY, and a name without OTA is used unchanged. The
                            // name is a platform String, so a null name throws here.
                            val prefix = device.bluetoothDevice.name.replace("OTA", "KEY")
                            prefix.let {
                                BleAutoConnect.autoConnect(this@run, it, 5000, object : AutoConnectCallback {
                                    override fun onConnected(device: BluetoothDevice) {
                                        this@run.runOnUiThread {
                                            // Leaves the dialogs alone once isActivityEnable
                                            // reports the activity is no longer usable.
                                            if (!isActivityEnable()) return@runOnUiThread
                                            dialogConnect.dismiss()
                                            dialogSuc.show()
                                        }
                                    }


                                    override fun onConnectFail(error: AutoConnectError) {
                                        this@run.runOnUiThread {
                                            if (!isActivityEnable()) return@runOnUiThread
                                            dialogConnect.dismiss()
                                            dialogSuc.show()
                                        }
                                    }
                                })
                            }
                        }

                    }

                }

                override fun onFail(error: TlwOtaError) {
                    BlueToothMgr2.getInstance().unBindOtaDataExchange()
                    // On failure the progress dialog closes and dialogFail is shown, with no
                    // reconnect attempt.
                    MainScope().launch(Dispatchers.Main) {
                        dialogProgress.dismiss()
                        dialogFail.show()
                    }
                }
            })
        }

    }
}
