/*
 * Gates Bluetooth scanning, sending, general use and database access behind runtime permission
 * checks, each returning true only when nothing in its permission list is denied. Every check asks
 * PermissionUtil for the state of a fixed list, then takes one of three paths: any DENIED_NEVER
 * shows a dialog leading to this app's system settings page, otherwise any DENIED requests just
 * those permissions through ActivityCompat, and otherwise it passes. Both failure paths return
 * false at once, because the dialog and the permission prompt finish later, so callers must run
 * the check again once the user has acted. checkBeforeSend also requires BlueToothMgr2 to have a
 * selected device and, if none is selected, offers a dialog that opens BlueSettingActivity.
 */
package com.weldanix.kyserialportsslave.blueCore.checker

import android.Manifest.permission as Permission
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.common.dialog.jdialog.DialogViewHelper
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.permission.PermissionUtil
import com.weldanix.kyserialportsslave.common.permission.PermissionUtil.PermissionState
import com.example.kydzremotegenerator.utils.LogUtils

/**
 * Holds no state, so the checks can be called in any order and repeated freely.
 */
object PermissionCheck {

    /*-------------扫描之前的权限检测--------------*/
    fun checkScanBeforeScan(activity: Activity): Boolean {

        // Scanning checks only the two Bluetooth permissions and fine location, not storage.
        val permissions = PermissionUtil.checkPermissions(
            activity, arrayListOf(
                Permission.BLUETOOTH,
                Permission.BLUETOOTH_ADMIN,
                Permission.ACCESS_FINE_LOCATION
            )
        )
        // DENIED_NEVER is tested before DENIED, so a mixed list, for example fine location
        // DENIED_NEVER and BLUETOOTH DENIED, shows only the settings dialog and requests nothing.
        if (permissions.any { it.state == PermissionState.DENIED_NEVER }) {

            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tip_need_permission))
                .setPositiveButton(activity.getString(R.string.setting)) { _, _ ->
                    val intent = Intent()
                    // An application-details intent whose data is a "package" URI built from this
                    // app's package name opens this app's own settings page.
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    // Request code 0 delivers the return from settings to the activity's
                    // onActivityResult, which would have to check the permissions again.
                    activity.startActivityForResult(intent, 0)
                }.create().show()
            // Returns false while the dialog is still showing, whatever button the user later
            // presses.
            return false
        } else {
            if (permissions.any { it.state == PermissionState.DENIED }) {
                // Only DENIED entries are kept, so granted permissions are not requested again. If
                // just ACCESS_FINE_LOCATION is denied, the array holds one element.
                val requestPermission = permissions.filter {
                    it.state == PermissionState.DENIED
                }.map {
                    it.permission
                }.toTypedArray()

                requestPermission.forEach {
                    LogUtils.i("需要请求的权限:$it")
                }

                // The request is asynchronous, and its result arrives with request code 0 in the
                // activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, requestPermission, 0)

                return false
            } else {
                /*没有被拒绝的权限，放行*/

                return true
            }
        }
    }

    /*--------------发送之前的检测：权限与蓝牙连接-----------*/
    fun checkBeforeSend(activity: Activity): Boolean {
        // Sending adds WRITE_EXTERNAL_STORAGE to the scan list.
        val permissions = PermissionUtil.checkPermissions(
            activity, arrayListOf(
                Permission.BLUETOOTH,
                Permission.BLUETOOTH_ADMIN,
                Permission.ACCESS_FINE_LOCATION,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        )
        if (permissions.any { it.state == PermissionState.DENIED_NEVER }) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tip_need_permission))
                .setPositiveButton(activity.getString(R.string.setting)) { _, _ ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivityForResult(intent, 0)
                }.create().show()
            return false

        } else {
            if (permissions.any { it.state == PermissionState.DENIED }) {
                val requestPermission = permissions.filter {
                    it.state == PermissionState.DENIED
                }.map {
                    it.permission
                }.toTypedArray()

                requestPermission.forEach {
                    LogUtils.i("需要请求的权限:$it")
                }

                ActivityCompat.requestPermissions(activity, requestPermission, 0)
                //请求授权
                return false
            } else {
                // Reached only when all four permissions pass. An empty checkedDevice means no
                // device is selected, so the user is sent toward the Bluetooth settings dialog and
                // sending is refused.
                val checkedDevice = BlueToothMgr2.getInstance().checkedDevice
                return if (checkedDevice.isEmpty()) {
                    toPageBleSetting(activity)
                    false
                } else {
                    true
                }
            }
        }
    }

    /*---------蓝牙未连接提示--------*/

    private fun toPageBleSetting(context: Activity) {
        // A custom dialog of 260 by 160 dp that can be cancelled. The right button leads to
        // Bluetooth settings, and the left button only closes the dialog.
        JAlertDialog.Builder(context)
            .setContentView(R.layout.dialog_common_two)
            .setText(R.id.tv_content, context.getString(R.string.tip_ble_not_connected))
            .setWidth_Height_dp(260, 160)
            .setCancelable(true)
            .setText(R.id.but_right, context.getString(R.string.commonConnect))
            .setOnSpeClickListener(R.id.but_right) { dialog, _ ->

                val intent = Intent(context, BlueSettingActivity::class.java)
                context.startActivity(intent)
                // The dialog is dismissed after the settings page is started, so it is not left
                // open when the user comes back.
                dialog.dismiss()
            }
            .setOnSpeClickListener(R.id.but_left, object : DialogViewHelper.OnSpeClickListener {
                // The dialog parameter is nullable here, hence the safe call.
                override fun OnSpeClick(dialog: JAlertDialog?, view: View?) {
                    dialog?.dismiss()
                }
            })
            .create()
            .show()
    }

    /*--------------使用前的权限检测----------*/

    fun checkPermissionBeforeUse(activity: Activity):Boolean {

        // Checks the same four permissions as checkBeforeSend but has no device check, so it can
        // pass with no Bluetooth device selected.
        val permissions = PermissionUtil.checkPermissions(
            activity, arrayListOf(
                Permission.BLUETOOTH
                , Permission.BLUETOOTH_ADMIN,
                Permission.ACCESS_FINE_LOCATION,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        )
        if (permissions.any { it.state == PermissionState.DENIED_NEVER }) {
            //权限被禁止

            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tip_need_permission))
                .setPositiveButton(activity.getString(R.string.setting)) { _, _ ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivityForResult(intent, 0)
                }.create().show()
            return false
        } else {
            //请求权限
            if (permissions.any { it.state == PermissionState.DENIED }) {

                val requestPermission = permissions.filter {
                    it.state == PermissionState.DENIED
                }.map {
                    it.permission
                }.toTypedArray()

                requestPermission.forEach {
                    LogUtils.i("需要请求的权限:$it")
                }

                // Unlike the other checks, which pass 0, this uses CHECK_PER_BEFORE_USE_CODE, so a
                // results handler can tell this request apart from the others.
                ActivityCompat.requestPermissions(
                    activity,
                    requestPermission,
                    CHECK_PER_BEFORE_USE_CODE
                )
                //请求授权
                return false
            } else {
                /*没有被拒绝的权限，放行*/
                return true
            }
        }
    }

    /*--------------存储权限检测----------*/

    fun checkPermissionBeforeUseDb(activity: Activity):Boolean {

        // Checks storage only, so Bluetooth or location permissions never block this path.
        val permissions = PermissionUtil.checkPermissions(
            activity, arrayListOf(
                Permission.WRITE_EXTERNAL_STORAGE
            )
        )
        if (permissions.any { it.state == PermissionState.DENIED_NEVER }) {
            //权限被禁止

            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tip_need_permission))
                .setPositiveButton(activity.getString(R.string.setting)) { _, _ ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    activity.startActivityForResult(intent, 0)
                }.create().show()
            return false
        } else {
            if (permissions.any { it.state == PermissionState.DENIED }) {

                val requestPermission = permissions.filter {
                    it.state == PermissionState.DENIED
                }.map {
                    it.permission
                }.toTypedArray()

                requestPermission.forEach {
                    LogUtils.i("需要请求的权限:$it")
                }

                // Request code 0 is shared with the scan and send checks, so their results cannot
                // be told apart by code alone.
                ActivityCompat.requestPermissions(activity, requestPermission, 0)
                //请求授权
                return false
            } else {
                /*没有被拒绝的权限，放行*/
                return true
            }
        }
    }


    /**
     * Set to 31 and passed only by checkPermissionBeforeUse.
     */
    const val CHECK_PER_BEFORE_USE_CODE =  31
}
