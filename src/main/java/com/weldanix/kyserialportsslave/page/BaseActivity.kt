/*
 * Forms the common base for screens. onCreate locks portrait, inflates the layout a subclass
 * names, then calls the subclass hooks setNavigateBar and setAction in that order. Each instance
 * observes its own lifecycle to log every event under its simple class name. It is also registered
 * as a listener with the BlueToothMgr2 singleton from onCreate until onDestroy. Of the listener
 * callbacks only a disconnect does anything here: it offers a dialog leading to
 * BlueSettingActivity, and the other callbacks are empty defaults that subclasses may override.
 */
package com.weldanix.kyserialportsslave.page

import android.bluetooth.BluetoothDevice
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BleListener
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ConnectState
import com.weldanix.kyserialportsslave.blueCore.DisConnectState
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.example.kydzremotegenerator.utils.LogUtils

abstract class BaseActivity : AppCompatActivity(), BleListener, LifecycleObserver {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // setContentViewId must return a valid layout resource; setNavigateBar and setAction run
        // only after it is inflated, so they can find views through view().
        setContentView(setContentViewId())
        setNavigateBar()
        // ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setAction()
        lifecycle.addObserver(this)
        BlueToothMgr2.getInstance().addBleListener(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy means a disconnect that arrives during teardown no
        // longer reaches this activity and cannot try to show a dialog on it.
        BlueToothMgr2.getInstance().removeBleListener(this)
        super.onDestroy()
    }

    /**
     * The caller picks T, as in view<TextView>(R.id.tv_content); the result is null when no view
     * has that id.
     */
    fun <T : View> view(id: Int): T? = findViewById(id)

    abstract fun setContentViewId(): Int

    /**
     * onCreate ignores the returned bar, so an implementation only has to set it up and may return
     * null.
     */
    abstract fun setNavigateBar(): NavigationBar?

    abstract fun setAction()

    /**
     * Each handler logs at info level a line of the form "Lifecycle<TAB>name<TAB>EVENT".
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun logOnCreate() {
        // The last dot-separated segment is the simple class name, e.g.
        // "com.weldanix.kyserialportsslave.page.MainActivity" logs as "MainActivity".
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_CREATE")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun logOnStart() {
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_START")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun logOnResume() {
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_RESUME")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun logOnPause() {
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_PAUSE")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun logOnStop() {
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_STOP")
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun logOnDestroy() {
        this::class.java.name.split(".").apply {
            LogUtils.i("Lifecycle\t${last()}\tON_DESTROY")
        }
    }

    /**
     * These empty bodies let a subclass override only the listener callbacks it needs.
     */
    override fun getDevice(device: BluetoothDevice) {
    }

    override fun getConnectState(device: BluetoothDevice?, state: ConnectState) {

    }

    override fun getDisConnectState(device: BluetoothDevice?, state: DisConnectState) {
        // Only DIS_CONNECTED acts; any other DisConnectState, or a null device, shows nothing.
        if (state == DisConnectState.DIS_CONNECTED) {
            device?.apply {
                // runOnUiThread posts the dialog to the main thread, so it can be built on
                // whichever thread delivers the callback.
                runOnUiThread {
                    // Inside device?.apply, name is the device's name while getString resolves on
                    // the activity, giving text like "<name><disconnect tip>". The right button
                    // opens BlueSettingActivity and then dismisses, the left only dismisses, and
                    // setCancelable(true) also allows dismissing it without either button.
                    JAlertDialog.Builder(this@BaseActivity)
                            .setContentView(R.layout.dialog_common_two)
                            .setText(R.id.tv_content, (name + getString(R.string.tip_blue_device_disconnected)))
                            .setWidth_Height_dp(260, 160)
                            .setCancelable(true)
                            .setOnSpeClickListener(R.id.but_right) { v, view ->
                                RouteUtil.from(this@BaseActivity)
                                        .to(BlueSettingActivity::class.java)
                                        .launch()
                                v.dismiss()
                            }
                            .setOnSpeClickListener(R.id.but_left) { v, view ->
                                v?.dismiss()
                            }.create().show()
                }
            }
        }
    }

    override fun endSearch() {

    }

    override fun receiveDataBlue(cmd: MutableList<Byte>, data: MutableList<Byte>) {

    }

    override fun receiveCaptureData(rawData: ByteArray) {


    }


    /**
     * 判断activity是否可用
     * @return true 可用，false不可用
     */
    fun isActivityEnable(): Boolean {
        // Both checks are needed because isFinishing turns true as soon as finish() is called,
        // before the activity is destroyed.
        return !isDestroyed && !isFinishing
    }
}
