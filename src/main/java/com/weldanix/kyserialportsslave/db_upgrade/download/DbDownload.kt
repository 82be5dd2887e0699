package com.weldanix.kyserialportsslave.db_upgrade.download

import android.app.Activity
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.kyserialportsslave.Entity.StringResponse
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.checker.PermissionCheck
import com.weldanix.kyserialportsslave.common.http.RetrofitHelper
import com.weldanix.kyserialportsslave.db_upgrade.DBVerCompareUtil
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.weldanix.kyserialportsslave.db_upgrade.DbVerUtil
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbDownLoadMsg
import com.weldanix.kyserialportsslave.db_upgrade.eventbus.DbDownState
import com.weldanix.kyserialportsslave.extension.copyInputStreamToFile
import com.example.kydzremotegenerator.utils.FileUtils
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.getSpValue
import com.weldanix.kyserialportsslave.util.putSpValue
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

object DbDownload {
    fun toDownloadDB(activity: Activity) {
        // Without permission nothing happens and no state changes.
        val hasPermission = PermissionCheck.checkPermissionBeforeUseDb(activity)
        if (hasPermission) {
            downloadDB(activity)
        }
    }

    //从服务器获取最新的数据库版本
    private fun downloadDB(activity: Activity) {
        // Prevents overlapping runs: the flag is set before the first network request and cleared
        // only in the callbacks.
        if (isDownloadingDB) {
            LogUtils.e("正在下载数据库，不要重复下载..")
            return
        }
        val useDbPath = DbFileTool.getUseDbPath(activity.application)
        val useDbFile = File(useDbPath)

        //2、更新当前正在使用的数据库
        if (useDbFile.exists()) {
            val innerVer = DbVerUtil.dbInnerVer
            val curUseDbVer = getSpValue(
                context = activity,
                key = DbVerUtil.KEY_DB_USE,
                default = "0") as String
            //如果当前正在使用的数据库版本号小于内部数据库，则更新
            if (DBVerCompareUtil.compareDbVer(innerVer, curUseDbVer) > 0) {
                // After the copy, KEY_DB_USE holds the bundled version, so the next call skips
                // this branch, and the manager is pointed back at the replaced file.
                FileUtils.deleteFile(useDbPath)
                val inputStream =
                    activity.resources.openRawResource(R.raw.db_inner)
                File(useDbPath).copyInputStreamToFile(inputStream)
                // The extension closes only the file side, so the resource stream is closed here.
                inputStream.close()
                putSpValue(
                    context = activity,
                    key = DbVerUtil.KEY_DB_USE, value = DbVerUtil.dbInnerVer)
                RemoteGeneratorManager.getInstance(activity).dbPath = useDbPath
            }
        } else {
            //本地直接拷贝
            val inputStream =
                activity.resources.openRawResource(R.raw.db_inner)
            File(useDbPath).copyInputStreamToFile(inputStream)
            inputStream.close()
            putSpValue(
                context = activity,
                key = DbVerUtil.KEY_DB_USE, value = DbVerUtil.dbInnerVer)

            RemoteGeneratorManager.getInstance(activity).dbPath =
                DbFileTool.getUseDbPath(activity.application)

        }
        // This is read again after a possible copy, so it reflects the bundled version when one
        // was just installed.
        val curDbVer =
            getSpValue(context = activity, key = DbVerUtil.KEY_DB_USE, default = "0")
            as String
        //返回真正需要对比的版本
        fun checkUpdateVer(): String {
            //实时获取就版本号
            val oldDowningDbVer = getSpValue(context = activity, key = DbVerUtil.KEY_DB_DOWN, default = "0") as String
            // Sends the newer of the two versions. For example, in-use "2" against the default "0"
            // gives a positive compare, so "2" is returned.
            if (DBVerCompareUtil.compareDbVer(curDbVer, oldDowningDbVer) <= 0) {
                return oldDowningDbVer
            }
            return curDbVer
        }

        //3,获取即将下载的数据库版本
        isDownloadingDB = true
        // From here on, only the callbacks clear the flag.
        checkDbUpdate(activity, checkUpdateVer())
    }

    /**
     * 获取最新的数据库版本
     */
    private fun checkDbUpdate(activity: Activity, compareVer: String) {
        RetrofitHelper
            .getInstance().getApi().checkDatabaseUpdate(
                DbVerUtil.getSdkVer(activity), compareVer)
            .enqueue(object : Callback<StringResponse> {
                override fun onResponse(
                    call: Call<StringResponse>,
                    response: Response<StringResponse>
                ) {
                    LogUtils.i("checkDbUpdate response=" + response.body())
                    val value = response.body()?.Value
                    // Only the string "true" continues. A missing body, a null Value or any other
                    // text ends the run.
                    if (value == "true") {
                        getDBUrl(activity)
                    } else {
                        isDownloadingDB = false
                    }
                }

                override fun onFailure(call: Call<StringResponse>, t: Throwable) {
                    isDownloadingDB = false
                }

            })

    }


    /**
     * 获取最新版本数据的下载地址
     */
    private fun getDBUrl(activity: Activity) {
        // The URL request sends the bundled version, not the version compared in checkDbUpdate.
        RetrofitHelper.getInstance().getApi()
            .getDatabaseDownloadUrl(
                DbVerUtil.getSdkVer(activity), DbVerUtil.dbInnerVer).enqueue(object :
                Callback<StringResponse> {
                override fun onResponse(call: Call<StringResponse>, response: Response<StringResponse>) {
                    LogUtils.i("response getDBUrl=" + response.body())
                    val downLoadUrl = response.body()?.Value
                    // Needs both Code 0 and a non-null Value. Otherwise the run ends without a
                    // download.
                    if (response.body()?.Code == 0 && downLoadUrl != null) {
                        downloadDBReal(activity, downLoadUrl)
                    } else {
                        isDownloadingDB = false
                    }
                }

                override fun onFailure(call: Call<StringResponse>, t: Throwable) {
                    isDownloadingDB = false
                }
            })

    }

    /**
     * Public mutable state, written from the calling thread and from network callbacks.
     */
    var isDownloadingDB = false

    /**
     * Can also be called directly with a URL. It sets the flag itself and clears it on success or
     * error.
     */
    fun downloadDBReal(activity: Activity, url: String) {
        val downloadFile = File(DbFileTool.getDownloadDbPath(activity))
        // Any earlier file at the download path is removed before the new transfer.
        if (downloadFile.exists()) {
            downloadFile.delete()
        }
        LogUtils.i(
            "downloadDBReal->开始下载\t path=" + downloadFile.absolutePath + "\turl"
                    + url
        )
        isDownloadingDB = true
        OkHttpUtils.get().url(url).build().execute(object :
            FileCallBack(
                DbFileTool.getDbDir(activity),
                DbFileTool.dbDownloadFileName) {
            override fun onResponse(response: File?, id: Int) {
                isDownloadingDB = false
                // The version is derived from the URL and stored as KEY_DB_DOWN, which
                // checkUpdateVer reads on the next run.
                val newDbVer = DbFileTool.dbName2Date(url)
                LogUtils.i("下载完毕" + downloadFile.absolutePath + "\t" + "ver=" + newDbVer)
                putSpValue(context = activity, key = DbVerUtil.KEY_DB_DOWN, value = newDbVer)
                // The file is not installed here. Listeners receive COMPLETED with the new
                // version.
                EventBus.getDefault().post(DbDownLoadMsg(DbDownState.COMPLETED, newDbVer))
            }

            override fun inProgress(progress: Float, total: Long, id: Int) {
                // The progress fraction becomes a whole percent, so 0.375 gives 37. Values that
                // round down to 0 are not posted.
                val rate = (progress * 100).toInt()
                LogUtils.i(
                    "downloadDBReal->inProgress=" + progress + "\t" + rate
                            + "\tver=" + DbFileTool.dbName2Date(url)
                            + "\tpath=" + downloadFile.absolutePath
                )
                if (rate > 0)
                    EventBus.getDefault().post(DbDownLoadMsg(rate, DbFileTool.dbName2Date(url)))
            }

            override fun onError(call: okhttp3.Call, e: Exception, id: Int) {
                LogUtils.e("onError=$url" + "Exception" + e)
                // An error is posted with an empty version string.
                EventBus.getDefault().post(DbDownLoadMsg(DbDownState.ERROR, ""))
                isDownloadingDB = false
            }

        })
    }


}
