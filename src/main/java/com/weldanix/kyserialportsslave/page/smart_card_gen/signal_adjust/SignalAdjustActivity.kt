/*
 * Reads, writes and restores the slave's signal strength value through RemoteGeneratorManager,
 * using MyDataExchangeImpl as its data exchanger. The seekbar stores the value shifted by +100, so
 * position 100 means 0. Every device operation first passes PermissionCheck.checkBeforeSend and
 * shows a progress dialog. Each success or failure callback switches to the UI thread to update
 * views and dismiss that dialog. EventBus is registered in setAction and unregistered in
 * onDestroy, so BLE connection changes keep the title-bar icon current.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.signal_adjust

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import com.example.kydzremotegenerator.callback.ReadParamCallback
import com.example.kydzremotegenerator.callback.RestoreParamCallback
import com.example.kydzremotegenerator.callback.WriteParamCallback
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.MyDataExchangeImpl
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.example.kydzremotegenerator.utils.LogUtils
import kotlinx.android.synthetic.main.activity_signal_adjust.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignalAdjustActivity : BaseActivity(), View.OnClickListener {

    /**
     * Value sent by the write button, in display units (seekbar position minus 100). It tracks
     * every seekbar change, including the programmatic ones made after a read or restore.
     */
    private var mProgress = 0
    private var mMyDataExchangeImpl: MyDataExchangeImpl? = null
    /**
     * Cast so onResume can pass a MyDataExchangeImpl as the manager's exchanger.
     */
    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<MyDataExchangeImpl>

    override fun setContentViewId(): Int {
        return R.layout.activity_signal_adjust
    }

    override fun setNavigateBar(): NavigationBar? {
        return null
    }

    override fun setAction() {


        mRemoteGeneratorManager =
            RemoteGeneratorManager.getInstance(applicationContext) as RemoteGeneratorManager<MyDataExchangeImpl>
        // Needed for onMessageEvent to receive BleConnectChangeMsg; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        but_restore.setOnClickListener(this)
        but_write.setOnClickListener(this)
        but_read.setOnClickListener(this)
        ic_title_back.setOnClickListener(this)
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, seekValue: Int, fromUser: Boolean) {
                LogUtils.i("seekValue=" + seekValue)
                // Example: seekbar position 130 gives mProgress 30, and cur_value shows "30".
                mProgress = seekValue2Progress(seekValue)
                cur_value.text = "" + mProgress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Starts the seekbar at position 100, i.e. a displayed value of 0.
        seekbar.progress = progress2seekValue(0)


        // The right title icon opens Bluetooth settings; refreshBleIcon sets its image.
        ic_title_right.setOnClickListener {
            val intent = Intent(this, BlueSettingActivity::class.java)
            startActivity(intent)
        }
    }


    override fun onResume() {
        super.onResume()

        // The exchanger is fetched and attached on every resume, before the automatic read below
        // is sent.
        mMyDataExchangeImpl = MyDataExchangeImpl.getInstance()
        mRemoteGeneratorManager.setmDataExchanger(mMyDataExchangeImpl)
        // Reads the current value from the slave each time the screen resumes, but only when the
        // pre-send check passes.
        if (PermissionCheck.checkBeforeSend(this)) {
            MyProcessDialogWithoutButton.showDialog(
                this,
                R.style.FullHeightDialogWithBackground,
                false,
                getString(R.string.reading_slave_config_info)
            )
            mRemoteGeneratorManager.readSlaveSignalStrengthValue(object : ReadParamCallback {
                override fun didReadSignalStrengthValue(value: Float) {
                    runOnUiThread {
                        // The float is truncated toward zero: 12.7 becomes 12 and -3.5 becomes -3.
                        val tempValue = value.toInt()
                        seekbar.progress = progress2seekValue(tempValue)
                        cur_value.text = "" + tempValue
                        MyProcessDialogWithoutButton.dismissDialog()
                    }
                }

                // On failure the dialog is closed and the seekbar keeps its previous value.
                override fun didFail(status: Int) {
                    runOnUiThread {
                        MyProcessDialogWithoutButton.dismissDialog()
                    }
                }
            })
        }

        // Runs whether or not the check above passed, so the icon reflects the connection state
        // even when no read is sent.
        refreshBleIcon()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Display value to seekbar position: -20 maps to 80, 0 to 100.
     */
    private fun progress2seekValue(progress: Int): Int {
        return progress + 100
    }

    /**
     * Inverse of progress2seekValue: position 80 maps back to -20.
     */
    fun seekValue2Progress(seekBarValue: Int): Int {
        return seekBarValue - 100
    }

    /**
     * Resets the display, mProgress and the seekbar to 0.
     */
    private fun restoreUI() {
        mProgress = 0
        cur_value.text = "" + mProgress
        seekbar.progress = progress2seekValue(mProgress)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_title_back -> finish()
            // Same read flow as onResume, started on demand.
            R.id.but_read -> {
                if (PermissionCheck.checkBeforeSend(this)) {
                    MyProcessDialogWithoutButton.showDialog(
                        this,
                        R.style.FullHeightDialogWithBackground,
                        false,
                        getString(R.string.reading_slave_config_info)
                    )

                    mRemoteGeneratorManager.readSlaveSignalStrengthValue(object :
                        ReadParamCallback {
                        override fun didReadSignalStrengthValue(value: Float) {
                            runOnUiThread {
                                val tempValue = value.toInt()
                                seekbar.progress = progress2seekValue(tempValue)
                                cur_value.text = "" + tempValue
                                MyProcessDialogWithoutButton.dismissDialog()
                            }

                        }

                        override fun didFail(status: Int) {
                            runOnUiThread {
                                MyProcessDialogWithoutButton.dismissDialog()
                            }
                        }
                    })
                }
            }
            R.id.but_restore -> {
                if (PermissionCheck.checkBeforeSend(this)) {
                    MyProcessDialogWithoutButton.showDialog(
                        this,
                        R.style.FullHeightDialogWithBackground,
                        false,
                        getString(R.string.signal_restoring_config)
                    )
                    mRemoteGeneratorManager.resetSlaveSignalStrengthValue(object :
                        RestoreParamCallback {
                        // The reported value is not shown; restoreUI sets the screen to 0 instead.
                        override fun didResetSlaveSignalStrengthValue(value: Float) {
                            //输出为:Float 类型值
                            runOnUiThread {
                                restoreUI()
                                MyProcessDialogWithoutButton.dismissDialog()
                            }

                        }

                        override fun didFail(status: Int) {
                            runOnUiThread {
                                MyProcessDialogWithoutButton.dismissDialog()
                            }
                        }
                    })
                }
            }
            R.id.but_write -> {
                if (PermissionCheck.checkBeforeSend(this)) {
                    MyProcessDialogWithoutButton.showDialog(
                        this,
                        R.style.FullHeightDialogWithBackground,
                        false,
                        getString(R.string.signal_writing_config)
                    )
                    // Sends the last seekbar value in display units, e.g. 30 for position 130.
                    mRemoteGeneratorManager.updateSlaveSignalStrengthValue(mProgress,
                        object : WriteParamCallback {
                            // On success the value is only logged; the seekbar is left as the user
                            // set it.
                            override fun updateSlaveSignalStrengthValue(value: Float) {
                                LogUtils.i("更新值$value")

                                runOnUiThread {
                                    MyProcessDialogWithoutButton.dismissDialog()
                                }

                            }

                            // A failed write only closes the dialog, so the screen may then show a
                            // value the slave did not store.
                            override fun didFail(status: Int) {
                                runOnUiThread {
                                    MyProcessDialogWithoutButton.dismissDialog()
                                }
                            }
                        })
                }
            }

            else -> {}
        }
    }

    /**
     * MAIN thread mode lets refreshBleIcon change the ImageView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i(
            SignalAdjustActivity::class.java.simpleName + "收到onMessageEvent BleConnectChangeMsg"
        )
        refreshBleIcon()
    }

    private fun refreshBleIcon() {
        // A non-empty checkedDevice shows the connected icon; otherwise the disconnected one is
        // shown.
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            ic_title_right.setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
            ic_title_right.setImageResource(R.drawable.ic_ble_disconnected_svg)
        }
    }
}
