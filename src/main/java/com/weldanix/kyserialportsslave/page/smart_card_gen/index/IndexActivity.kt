/*
 * The home screen: it builds a title bar whose right icon shows whether BlueToothMgr2 holds a
 * checked device, and wires each tile or button either to another screen through RouteUtil or to
 * an app, database or dialog action. Each resume first passes a permission check, then runs
 * auto-connect, OTA, database and app upgrade work, and always refreshes the version marquee held
 * in Global. EventBus registration happens in setAction and is undone in onDestroy. The
 * main-thread subscribers update the download tip and Bluetooth icon, and rerun checks when a
 * download finishes while this screen is on top. onActivityResult installs the downloaded APK once
 * the install request returns OK.
 */
package com.weldanix.kyserialportsslave.page.smart_card_gen.index

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.app_upgrade.AppChecker
import com.weldanix.kyserialportsslave.app_upgrade.AppDownload
import com.weldanix.kyserialportsslave.app_upgrade.AppFileUtil
import com.weldanix.kyserialportsslave.app_upgrade.InstallPlugin
import com.weldanix.kyserialportsslave.app_upgrade.eventbus.AppDownloadSucMsg
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.autoConnect.BleAutoConnect
import com.weldanix.kyserialportsslave.db_upgrade.DbVerUtil
import com.weldanix.kyserialportsslave.page.Global
import com.weldanix.kyserialportsslave.page.smart_card_gen.index.marquee.Marquee
import com.weldanix.kyserialportsslave.util.PackageUtil
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.OtaChecker
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.titlebar.NavigationBar
import com.weldanix.kyserialportsslave.db_upgrade.checker.DBChecker
import com.weldanix.kyserialportsslave.db_upgrade.download.DbDownload
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbDownLoadMsg
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbDownState
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbUpdateMsg
import com.weldanix.kyserialportsslave.page.BaseActivity
import com.weldanix.kyserialportsslave.page.app_info.AppInfoActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity.KeyNavActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.signal_adjust.SignalAdjustActivity
import com.weldanix.kyserialportsslave.page.smart_card_info.SmartInfoActivity
import com.weldanix.kyserialportsslave.router.RouteUtil
import com.weldanix.kyserialportsslave.util.ActivityUtil
import com.example.kydzremotegenerator.utils.LogUtils
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexActivity : BaseActivity() {

    /**
     * The icon is picked once, when the bar is built; later connection changes reach the same view
     * through refreshBleIcon.
     */
    override fun setNavigateBar(): NavigationBar {
        val builder = NavigationBar.Builder(this, R.layout.title_index)
            .setOnClickListener(R.id.ic_title_right) {
                startActivity(Intent(this, BlueSettingActivity::class.java))
            }


        // A non-empty checkedDevice selects the connected icon, and an empty one the disconnected
        // icon; refreshBleIcon uses the same rule.
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            builder.setIcon(R.id.ic_title_right, R.drawable.ic_ble_connected_svg)
        } else {
            builder.setIcon(R.id.ic_title_right, R.drawable.ic_ble_disconnected_svg)
        }

        return builder.create()

    }
    override fun setAction() {
        // The four onMessageEvent handlers below receive nothing until this registration;
        // onDestroy removes it.
        EventBus.getDefault().register(this)
        findViewById<ConstraintLayout>(R.id.smart_card).setOnClickListener {
            RouteUtil.from(this).to(KeyNavActivity::class.java).launch()
        }
        findViewById<ConstraintLayout>(R.id.but_signal_adjust).setOnClickListener {
            RouteUtil.from(this).to(SignalAdjustActivity::class.java).launch()
        }
        findViewById<ConstraintLayout>(R.id.smart_info).setOnClickListener {
            RouteUtil.from(this).to(SmartInfoActivity::class.java).launch()
        }
        findViewById<ConstraintLayout>(R.id.info).setOnClickListener {
            RouteUtil.from(this).to(AppInfoActivity::class.java).launch()
        }
        findViewById<Button>(R.id.but_down_app).setOnClickListener {
            AppDownload.toDownloadApp(this)
        }
        findViewById<Button>(R.id.but_check_app).setOnClickListener {
            AppChecker.checkAppUpgrade(this)
        }

        // Shows the loading layout in a cancelable 260 by 160 dp dialog whose text is the
        // connecting string followed by five dots.
        findViewById<Button>(R.id.but_dialog).setOnClickListener {
            JAlertDialog
                .Builder(this)
                .setContentView(R.layout.view_loading)
                .setText(R.id.linkTv, getString(R.string.connecting_bluetooth) + ".....")
                .setWidth_Height_dp(260, 160)
                .setCancelable(true)
                .setOnDismissListener {

                }
                .create()
                .show()
        }
        // The right button's only action is to dismiss the dialog that owns it.
        findViewById<Button>(R.id.but_dialog2).setOnClickListener {
            JAlertDialog
                .Builder(this)
                .setContentView(R.layout.dialog_common_signal)
                .setText(R.id.tv_content, getString(R.string.bleFirmwareUpgradeCompleted))
                .setText(R.id.but_right, getString(R.string.ensure))
                .setWidth_Height_dp(260, 160)
                .setCancelable(true)
                .setOnSpeClickListener(R.id.but_right) { jAlertDialog, view ->
                    jAlertDialog.dismiss()
                }
                .create()
                .show()
        }
        // Runs the same database check that onResume and a completed download also start.
        findViewById<Button>(R.id.but_check_db).setOnClickListener {
            DBChecker.toCheckDB(this)
        }


    }





    override fun onResume() {
        super.onResume()

        // Connection and upgrade work runs only when the permission check passes; the marquee
        // update below runs either way.
        if (PermissionCheck.checkPermissionBeforeUse(this)) {
            refreshBleIcon()
            // Auto-connect starts only when no device is checked, so coming back to this screen
            // while connected does not start it again.
            if (BlueToothMgr2.getInstance().checkedDevice.isEmpty()) BleAutoConnect.toAutoConnect(this)
            // The OTA, database and app checks and downloads run on every qualifying resume, not
            // only the first.
            OtaChecker.getInstance().toCheck(this)
            DBChecker.toCheckDB(this)
            DbDownload.toDownloadDB(this)
            AppDownload.toDownloadApp(this)
            AppChecker.checkAppUpgrade(this)
        }
        // Version values are read again on each resume, so the marquee shows a new database
        // version after the user returns to this screen.
        Global.serialPortMarqueeInfo.setApkVersion(PackageUtil.getVersionName(this))
        Global.serialPortMarqueeInfo.setSdkVersion(DbVerUtil.getSdkVer(this))
        Global.serialPortMarqueeInfo.setDbVersion(DbVerUtil.getUseDbVer(this))
        Marquee(findViewById(R.id.marquee)).start(Global.serialPortMarqueeInfo)

    }




    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from calling handlers on a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dbDownLoadMsg: DbDownLoadMsg) {
        // For a PROGRESS message with progress 42, the tip becomes the download tip string
        // followed by "(42)%".
        when (dbDownLoadMsg.state) {
            DbDownState.PROGRESS -> {
                findViewById<TextView>(R.id.tv_download_tip).text = getString(R.string.tip_db_download) + "(${dbDownLoadMsg.progress})%"
            }
            DbDownState.COMPLETED -> {
                findViewById<TextView>(R.id.tv_download_tip).text = getString(R.string.update_is_ready)
                // The database check reruns only when this activity is on top, so it does not
                // start while another screen covers it.
                if (ActivityUtil.isActivityTop(IndexActivity::class.java, this)) {
                    DBChecker.toCheckDB(this)
                }
            }

            DbDownState.ERROR-> {
                // On error the failure is only logged, and the tip keeps the last text it was
                // given.
                LogUtils.i("${dbDownLoadMsg.name}下载失败")

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: DbUpdateMsg) {
        LogUtils.i("db_down UI 已更新")
        // Clears the download tip once the update message arrives, whatever its last progress text
        // was.
        findViewById<TextView>(R.id.tv_download_tip).text = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        LogUtils.i(this@IndexActivity::class.java.simpleName + "收到onMessageEvent BleConnectChangeMsg" + msg.action.name)
        // Every connection change refreshes the icon, whatever msg.action holds; the action name
        // is only logged.
        refreshBleIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: AppDownloadSucMsg) {
        // Uses the same on-top check as the completed database download before it checks for an
        // app upgrade.
        if (ActivityUtil.isActivityTop(IndexActivity::class.java, this)) {
            AppChecker.checkAppUpgrade(this)
        }
    }


    /**
     * Reads checkedDevice again when called, so the icon matches the current state and not the
     * state when the title bar was built.
     */
    private fun refreshBleIcon() {
        if (BlueToothMgr2.getInstance().checkedDevice.isNotEmpty()) {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_connected_svg)
        } else {
            findViewById<ImageView>(R.id.ic_title_right).setImageResource(R.drawable.ic_ble_disconnected_svg)
        }
    }

    /**
     * Supplies the layout that holds every view ID looked up in this class.
     */
    override fun setContentViewId(): Int = R.layout.activity_index

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtils.i("onActivityResult->requestCode=" + requestCode)
        // Install the downloaded apk once the install permission request returns OK
        if (requestCode == InstallPlugin.installRequestCode) {
            // Only RESULT_OK leads to an install; any other result code for this request does
            // nothing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The APK path comes from AppFileUtil.getAppDownloadPath, and the installer is
                    // given the absolute form of that path and this app's package name.
                    val file = File(AppFileUtil.getAppDownloadPath(this))
                    InstallPlugin.installApk(this,file.absolutePath,application.packageName)
                }

            }
        }
    }
}
