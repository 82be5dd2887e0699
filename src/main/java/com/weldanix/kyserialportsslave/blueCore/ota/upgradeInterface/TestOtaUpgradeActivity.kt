/*
 * Runs test firmware upgrades over Bluetooth from a screen with two buttons, one for the Silicon
 * packet format and one for the TLW format. Each click reads a bundled raw firmware image on an IO
 * coroutine and splits it into packets with the matching packet tool. It then binds the upgrade
 * engine to BlueToothMgr2 with bindOtaDataExchange and starts the upgrade with a callback. The
 * callbacks move to the main thread to drive a progress dialog and show a success or failure
 * dialog. Each end callback (success, failure, and the Silicon init failure) calls
 * unBindOtaDataExchange, so binding always comes before start and is undone when the run finishes.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface

import android.app.AlertDialog
import android.widget.Button
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaSiliconPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaTLWPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.SiliconOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TLWOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TlwOtaError
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.silicon.OtaSilicon
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.tlw.OtaTlw
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialogWithoutButton
import com.weldanix.kyserialportsslave.widget.MyNotificationDialog
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TestOtaUpgradeActivity : BaseActivity(){
    /**
     * Supplies the layout that holds the but_silicon and but_tlw buttons looked up in setAction.
     */
    override fun setContentViewId(): Int {
        return R.layout.activity_test_ota_upgrade
    }

    override fun setNavigateBar(): NavigationBar? {
        return null
    }

    /**
     * Wires both buttons. Each click builds new dialog instances, so one run never reuses dialogs
     * from an earlier run.
     */
    override fun setAction() {
        findViewById<Button>(R.id.but_silicon)
            .setOnClickListener {
                // Success dialog, shown from onSuc after the progress dialog has been dismissed.
                val dialog = MyNotificationDialog(
                    this@TestOtaUpgradeActivity,
                    R.style.FullHeightDialogWithBackground,
                    true,
                    "成功",
                    0
                )
                JAlertDialog.Builder(this@TestOtaUpgradeActivity).setContentView(R.layout.view_loading)
                    .setText(
                        R.id.linkTv,
                        getString(R.string.connecting_bluetooth) + "....."
                    )
                    .setWidth_Height_dp(260, 160)
                    .setOnDismissListener {

                    }
                    .create()

                // Failure dialog shared by onInit(false) and onFail. Its only button dismisses it.
                val dialogFail = AlertDialog.Builder(this@TestOtaUpgradeActivity)
                    .setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.bleFirmwareUpgradeFailed))
                    .setPositiveButton(getString(R.string.ensure)) { dialog, which -> dialog.dismiss() }
                    .create()


                // Declared as a nullable var so onStartSendPackage can swap in a new instance.
                // Later callbacks read whichever instance is current when their UI-thread block
                // runs.
                var dialogProgress:MyHorizontalProcessBarDialogWithoutButton?=MyHorizontalProcessBarDialogWithoutButton(
                    this@TestOtaUpgradeActivity,
                    R.style.FullHeightDialogWithBackground,
                    false,
                    "OTA升級"
                )

                // The raw resource read and the packet splitting run on Dispatchers.IO. All dialog
                // work is posted back to the main thread with Dispatchers.Main or runOnUiThread.
                MainScope().launch(Dispatchers.IO) {

                    val bytes = readRaw(R.raw.silicon_21)
                    // A null result means readRaw hit an IOException. The click then ends with no
                    // dialog shown.
                    if (bytes != null) {
                        val siliconPackets = OtaSiliconPacketTool().getSiliconPackets(bytes.toMutableList())

                        // The upgrade only continues if BlueToothMgr2 has a checked device.
                        // Without one the coroutine ends silently.
                        val appCheckedDevice = BlueToothMgr2.getInstance().getAppCheckedDevice()

                        if (appCheckedDevice != null) {
                            LogUtils.e("but_silicon_upgrade->targetDevice->deviceName="+appCheckedDevice.bluetoothDevice.name)
                            val otaSilicon = OtaSilicon.getInstance()
                            // Binding happens before start, and every end callback below undoes it
                            // with unBindOtaDataExchange.
                            BlueToothMgr2.getInstance().bindOtaDataExchange(otaSilicon)
                            otaSilicon.start(this@TestOtaUpgradeActivity,siliconPackets, object :
                                SiliconOtaCallback {
                                override fun onInit(status: Boolean) {
                                    // A successful init does nothing here; the progress dialog
                                    // appears later from onStartSendPackage. On failure the engine
                                    // is unbound first and then the failure dialog is shown.
                                    MainScope().launch(Dispatchers.Main) {
                                        if (!status) {
                                            LogUtils.e("TestOtaUpgradeActivity->sln ota 升级失败 初始化失败")
                                            BlueToothMgr2.getInstance().unBindOtaDataExchange()
                                        }

                                        if(!status){
                                            LogUtils.e("TestOtaUpgradeActivity->onInit->dismiss")
                                            dialogFail.show()
                                        }
                                    }
                                }

                                override fun onStartSendPackage() {

                                    MainScope().launch(Dispatchers.Main) {
                                        // A fresh non-cancelable progress dialog is made for the
                                        // transfer, so the user cannot close it mid-upgrade.
                                        dialogProgress = MyHorizontalProcessBarDialogWithoutButton(
                                            this@TestOtaUpgradeActivity,
                                            R.style.FullHeightDialogWithBackground,
                                            false, "OTA升級"
                                        )
                                        dialogProgress!!.setCancelable(false)
                                        dialogProgress!!.show()
                                    }
                                }

                                override fun onWriteProgress(progress: Int) {

                                    runOnUiThread {
                                        // If the dialog is hidden, this update only shows it and
                                        // its value is not applied. For example, if 10 arrives
                                        // while hidden the dialog is shown without a count, and a
                                        // following 20 calls setCount(20).
                                        if (!dialogProgress!!.isShowing) {
                                            dialogProgress!!.show()
                                        } else {
                                            dialogProgress!!.setCount(progress)
                                        }
                                    }

                                }

                                override fun onSuc() {
                                    // Unbinding runs on the callback's own thread, before the UI
                                    // block is queued.
                                    BlueToothMgr2.getInstance().unBindOtaDataExchange()
                                    runOnUiThread {
                                        if (dialogProgress!!.isShowing) {
                                            LogUtils.e("onSuc->dismiss")
                                            dialogProgress!!.dismiss()
                                        }
                                        dialog.show()
                                    }

                                }

                                override fun onFail(errorMsg: String) {
                                    // errorMsg only goes to the log. The user sees the generic
                                    // failure message.
                                    LogUtils.e("setAction-> OtaSilicon.getInstance().start->onFail" + errorMsg)
                                    BlueToothMgr2.getInstance().unBindOtaDataExchange()
                                    runOnUiThread {
                                        if (dialogProgress!!.isShowing) {
                                            LogUtils.e("onFail->dismiss" + errorMsg)
                                            dialogProgress!!.dismiss()
                                        }

                                        dialogFail.show()
                                    }
                                }

                            })
                        }
                    }
                }
            }

        // The TLW path creates one progress dialog up front and shows it before starting, instead
        // of waiting for a start callback.
        findViewById<Button>(R.id.but_tlw)
            .setOnClickListener {

                val dialog = MyNotificationDialog(
                    this@TestOtaUpgradeActivity,
                    R.style.FullHeightDialogWithBackground,
                    true,
                    "成功",
                    0
                )

                val dialogProgress = MyHorizontalProcessBarDialogWithoutButton(
                    this@TestOtaUpgradeActivity,
                    R.style.FullHeightDialogWithBackground,
                    false, "OTA升級"
                )

                val dialogFail = AlertDialog.Builder(this@TestOtaUpgradeActivity)
                    .setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.bleFirmwareUpgradeFailed))
                    .setPositiveButton(getString(R.string.ensure)) { dialog, which -> dialog.dismiss() }
                    .create()
                // Not cancelable, so the dialog stays up until onSuc or onFail dismisses it.
                dialogProgress.setCancelable(false)


                MainScope().launch(Dispatchers.IO) {
                    val bytes = readRaw(R.raw.tlw_02)
                    if (bytes != null) {
                        // The image is split into packets, then one closing packet built from the
                        // last index is appended. If the image yields 50 packets,
                        // getTwpLastPacket(49) is added and the list holds 51.
                        val tlwPackets = OtaTLWPacketTool.getTwpPackets(bytes.toMutableList())
                        tlwPackets.add(OtaTLWPacketTool.getTwpLastPacket(tlwPackets.lastIndex))
                        // A new OtaTlw is created on each click, whereas the Silicon path reuses
                        // OtaSilicon.getInstance().
                        val otaTlw = OtaTlw()

                        BlueToothMgr2.getInstance().bindOtaDataExchange(otaTlw)

                        // Showing is launched rather than awaited, so startTLWOta can begin before
                        // the dialog is visible. It is skipped when isActivityEnable() is false.
                        MainScope().launch(Dispatchers.Main) {
                            if (isActivityEnable()) {
                                dialogProgress.show()
                            }
                        }

                        otaTlw.startTLWOta(tlwPackets, object : TLWOtaCallback {
                            // Nothing is done on start, because the dialog was already shown
                            // above.
                            override fun onStart() {
                            }

                            override fun onProgress(progress: Int) {
                                // Each progress value is posted to the main thread and applied
                                // directly with setCount.
                                MainScope().launch(Dispatchers.Main) {
                                    dialogProgress.setCount(progress)
                                }
                            }

                            override fun onSuc() {
                                BlueToothMgr2.getInstance().unBindOtaDataExchange()
                                MainScope().launch(Dispatchers.Main) {
                                    dialogProgress.dismiss()
                                    dialog.show()
                                }
                            }

                            // The TlwOtaError detail is not shown. The engine is unbound, and the
                            // progress dialog is replaced by the generic failure dialog.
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
    }

    fun connect() {
    }


    /**
     * Reads a whole raw resource into a byte array sized by available() and returns it. On
     * IOException it prints the stack trace and returns null, which both click handlers treat as
     * "do nothing". It is called from IO coroutines, so the read stays off the main thread.
     */
    fun readRaw(rawId: Int): ByteArray? {
        try {
            val inputStream: InputStream = this.getResources().openRawResource(rawId)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            return buffer
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
