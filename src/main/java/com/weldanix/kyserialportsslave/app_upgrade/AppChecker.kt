/*
 * Compares a locally stored downloaded version with the running version and may offer to install
 * the downloaded file. checkAppUpgrade does nothing while AppDownload reports a download in
 * progress and calls checkAppUpdate only when AppVerUtil returns OrderDescending. checkAppUpdate
 * sends the version to the server as encrypted JSON through Retrofit's asynchronous enqueue. When
 * the reply's body or Value is null, showTipInstall builds a two-button dialog on the main thread,
 * and choosing update dismisses it and passes the downloaded file's path and the package name to
 * InstallPlugin.
 */
package com.weldanix.kyserialportsslave.app_upgrade

import android.app.Activity
import android.view.View

import com.google.gson.Gson
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.app_upgrade.param.ApkRequest
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.http.RetrofitHelper
import com.weldanix.kyserialportsslave.common.http.encrypt.EncryptUtils
import com.weldanix.kyserialportsslave.common.http.param.UploadFileResult
import com.example.kydzremotegenerator.utils.LogUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AppChecker {
    /*
    * APP内部更新检测
    * */
    fun checkAppUpgrade(activity: Activity) {
        // No version comparison or server request is made while a download is still marked active.
        if (AppDownload.isDownloadingApp) {
            LogUtils.e("正在下载APP,APP检查程序不执行...")
            return
        }
        val appDownloadVer = AppVerUtil.getAppDownloadVer(activity)
        val appUseVer = AppVerUtil.getAppUseVer(activity)
        LogUtils.i("checkAppUpgrade->appDownloadVer=$appDownloadVer\tappUseVer$appUseVer")
        val comparisonResult = AppVerUtil.compareLocalVer(appDownloadVer, appUseVer)
        // OrderDescending is the only result acted on; any other comparison result ends the check
        // silently.
        if (comparisonResult == AppVerUtil.ComparisonResult.OrderDescending) {
            checkAppUpdate(activity, appDownloadVer)
        }
    }

    internal fun installApp(activity: Activity) {
        val appDownloadFile = File(AppFileUtil.getAppDownloadPath(activity))
        // A missing file is only logged, so after the user taps update nothing visible happens.
        if (!appDownloadFile.exists()) {
            LogUtils.e("App下载文件不存在")
            return
        }
        LogUtils.i("install->appDownloadFile=" + appDownloadFile.absolutePath)
        InstallPlugin.installApk(
            activity,
            appDownloadFile.absolutePath,
            activity.application.packageName
        )
    }

    /**
     * App更新检查
     */
    private fun checkAppUpdate(activity: Activity, compareVer: String) {
        LogUtils.i("checkAppUpdate->compareVer=$compareVer")
        val param = ApkRequest(compareVer)
        // The request body is the Gson JSON of ApkRequest passed through EncryptUtils before it is
        // sent.
        val encryptString = EncryptUtils.encryptData(Gson().toJson(param))
        val apiService = RetrofitHelper.getInstance().api
        apiService.getUpdateApk(encryptString).enqueue(object : Callback<UploadFileResult> {
            override fun onResponse(
                call: Call<UploadFileResult>,
                response: Response<UploadFileResult>
            ) {
                LogUtils.i("AppChecker->toAppChecker<-响应：" + response.body())
                val result = response.body()
                // The prompt appears only when the body or its Value is null; Retrofit also gives
                // a null body for non-2xx responses, so those reach this branch too, while a
                // non-null Value shows nothing.
                if (result?.Value == null) {
                    showTipInstall(activity, compareVer)
                }
            }

            override fun onFailure(call: Call<UploadFileResult>, t: Throwable) {
                // A network or conversion failure is only logged; no dialog is shown.
                LogUtils.e(t.toString())
            }
        })
    }

    internal fun showTipInstall(activity: Activity, compareVer: String) {
        // Launching on Dispatchers.Main keeps all dialog work on the UI thread whichever thread
        // calls this method.
        MainScope().launch(Dispatchers.Main) {
            // For compareVer "1.2.3" the text becomes "App (1.2.3)" followed directly by the tip
            // string, with no space between them.
            val content = "App (" + compareVer + ")" + activity.getString(R.string.app_upgrade_tip)
            JAlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_common_two)
                .setWidth_Height_dp(260, 160)
                .setText(R.id.tv_content, content)
                .setText(R.id.but_right, activity.getString(R.string.btn_update))
                .setText(R.id.but_left, activity.getString(R.string.commonLater))
                .setCancelable(true)
                .setOnSpeClickListener(R.id.but_right) { dialog: JAlertDialog, view: View? ->
                    dialog.dismiss()
                    // The file path is read again from AppFileUtil here; compareVer is used only
                    // for the dialog text.
                    installApp(activity)
                }
                .setOnSpeClickListener(R.id.but_left) { dialog: JAlertDialog?, view: View? -> dialog?.dismiss() }
                .create().show()
        }

    }
}
