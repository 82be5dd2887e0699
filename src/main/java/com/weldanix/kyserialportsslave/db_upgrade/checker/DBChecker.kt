/*
 * Promotes a downloaded database to the in-use database after a server check and the user's
 * consent. toCheckDB is the entry point: it stops while DbDownload reports a download in progress,
 * compares the stored downloaded and in-use version strings, and only then calls checkDbUpdate.
 * That method's Retrofit callback posts a DbUpdateMsg and shows an update prompt. Accepting the
 * prompt runs updateDownloadDb2Use, which copies the file on the IO dispatcher and then updates
 * the version keys kept through DbVerUtil.
 */
package com.weldanix.kyserialportsslave.db_upgrade.checker

import android.app.Activity
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.Entity.StringResponse
import com.weldanix.kyserialportsslave.common.dialog.jdialog.JAlertDialog
import com.weldanix.kyserialportsslave.common.http.RetrofitHelper
import com.weldanix.kyserialportsslave.db_upgrade.DBVerCompareUtil
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.weldanix.kyserialportsslave.db_upgrade.DbVerUtil
import com.weldanix.kyserialportsslave.db_upgrade.download.DbDownload
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbUpdateMsg
import com.weldanix.kyserialportsslave.extension.copyInputStreamToFile
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.putSpValue
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DBChecker {
    fun toCheckDB(activity: Activity) {
        LogUtils.e("toCheckDB->")
        if (DbDownload.isDownloadingDB) {
            LogUtils.e("正在下载DB,检查程序暂不执行...")
            return
        }
        val vUse: String? = DbVerUtil.getUseDbVer(activity)
        val vDownload: String = DbVerUtil.getDownloadDbVer(activity)
        // A missing in-use version counts as "0", so with nothing recorded, any downloaded version
        // that compareDbVer ranks above "0" leads to the server check.
        if (DBVerCompareUtil.compareDbVer(vDownload, vUse ?: "0") > 0) {
            LogUtils.i("更新 dbDownload：$vDownload")
            checkDbUpdate(activity, vDownload)
        }
    }

    private fun checkDbUpdate(activity: Activity, compareVer: String) {
        val api = RetrofitHelper.getInstance().getApi()
        val sdkVer: String = DbVerUtil.getSdkVer(activity)
        // The request sends both the SDK version and the downloaded version, and its result is
        // handled only in the asynchronous callback below.
        val call: Call<StringResponse> = api.checkDatabaseUpdate(sdkVer, compareVer)
        call.enqueue(object : Callback<StringResponse> {
            override fun onResponse(call: Call<StringResponse>, response: Response<StringResponse>) {
                LogUtils.i("checkDbUpdate response=${response.body()}\t value=${response.body()?.Value}")
                // If the body is null, the safe call yields null, and null.equals("false") is
                // false, so no prompt appears. Only a Value of exactly "false" leads to the
                // prompt.
                if (response.body()?.Value.equals("false")) {
                    LogUtils.i("dbDownload ver dbInternet ver 一致,提示更新.")
                    // The event and the dialog both run in a coroutine on the main dispatcher,
                    // because the dialog touches views.
                    MainScope().launch(Dispatchers.Main) {//可以不用再到UI程序 handler 了。
                        EventBus.getDefault().post(DbUpdateMsg())
                        JAlertDialog.Builder(activity)
                            .setContentView(R.layout.dialog_common_signal)
                            .setText(R.id.tv_title, activity.getString(R.string.title_update))
                            .setText(R.id.tv_content, activity.getString(R.string.update_is_ready))
                            .setText(R.id.but_right, activity.getString(R.string.btn_update))
                            .setWidth_Height_dp(260, 160)
                            .setCancelable(true)
                            .setOnSpeClickListener(R.id.but_right) { v, data ->
                                v.dismiss()
                                // The prompt closes before the swap starts, and the swap then
                                // shows its own loading dialog.
                                updateDownloadDb2Use(activity)
                            }
                            .create()
                            .show()
                    }
                }
            }

            // Failures are ignored, so no prompt appears until toCheckDB runs again.
            override fun onFailure(call: Call<StringResponse>, t: Throwable) {
            }
        })
    }

    fun updateDownloadDb2Use(activity: Activity) {
        val dbVerDownload: String = DbVerUtil.getDownloadDbVer(activity)
        // The loading dialog is built here on the calling thread but is shown only later, once the
        // downloaded file is known to exist.
        val dialogUpgrade: JAlertDialog = JAlertDialog.Builder(activity)
            .setContentView(R.layout.view_loading)
            .setText(R.id.linkTv, activity.getString(R.string.upgrade) + ".....")
            .setWidth_Height_dp(260, 160)
            .setCancelable(true)
            .setOnDismissListener { }
            .create()
        MainScope().launch(Dispatchers.IO) {
            val sSrcDownload: String = DbFileTool.getDownloadDbPath(activity)
            val srcDownloadFile = File(sSrcDownload)
            val sDstUse = DbFileTool.getUseDbPath(activity.application)
            val dstUseFile = File(sDstUse)
            // If the downloaded file is missing, nothing changes: no dialog appears, and neither
            // preference nor any file is touched.
            if (srcDownloadFile.exists()) {
                MainScope().launch(Dispatchers.Main) {
                    dialogUpgrade.show()
                }
                if (dstUseFile.exists()) dstUseFile.delete() // 如果目标还存在,就删了再来
                val isInputStream = FileInputStream(srcDownloadFile)
                isInputStream.let {
                    // The in-use version, read before the coroutine started, is written only after
                    // the copy returns, so the stored version matches the copied file. After that
                    // the source is deleted and the download key is reset to "0".
                    dstUseFile.copyInputStreamToFile(it)
                    isInputStream.close()
                    //upDate use version
                    putSpValue(context = activity, key = DbVerUtil.KEY_DB_USE, value = dbVerDownload)
                    //delete downLoad version DB
                    srcDownloadFile.delete()
                    //delete downing flag
                    putSpValue(context = activity, key = DbVerUtil.KEY_DB_DOWN, value = "0")
                    // The manager is pointed again at the in-use path so that it picks up the
                    // newly copied file.
                    RemoteGeneratorManager.getInstance(activity).setDbPath(DbFileTool.getUseDbPath(activity.application))
                    MainScope().launch(Dispatchers.Main) {//可以不用再到UI程序 handler 了。
                        dialogUpgrade.dismiss()
                    }
                }
            }
        }
    }

}
