package com.weldanix.kyserialportsslave.app_upgrade

import android.content.Context
import com.google.gson.Gson
import com.weldanix.kyserialportsslave.app_upgrade.eventbus.AppDownloadSucMsg
import com.weldanix.kyserialportsslave.app_upgrade.param.ApkRequest
import com.weldanix.kyserialportsslave.common.http.RetrofitHelper
import com.weldanix.kyserialportsslave.common.http.encrypt.EncryptUtils
import com.weldanix.kyserialportsslave.common.http.param.UploadFileResult
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.example.kydzremotegenerator.utils.LogUtils
import com.weldanix.kyserialportsslave.util.putSpValue
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import org.greenrobot.eventbus.EventBus
import retrofit2.Callback
import retrofit2.Response
import java.io.File

object AppDownload{

    var isDownloadingApp = false

    /**
     * 首先检测下载的APP版本更新文件夹内的App的版本号与正常运行的App的版本号
     * 优先选择版本号最大App的进行APP版本更新
     */
    fun toDownloadApp(context: Context){
        if (isDownloadingApp) {
            LogUtils.e("正在下载APP,App下载程序请稍后...")
            return
        }

        val appDownloadVer = AppVerUtil.getAppDownloadVer(context)
        val appUseVer = AppVerUtil.getAppUseVer(context)
        LogUtils.i("toDownloadApp->appDownloadVer=$appDownloadVer")
        LogUtils.i("toDownloadApp->appUseVer=$appUseVer")

        // The higher of the two versions is sent, so the server compares against the newest APK
        // the device already has. For example, a download of "1.1.1" and an install of "1.1.0"
        // give OrderDescending, and "1.1.1" is sent; a tie, or the default "0", sends the
        // installed version.
        if (AppVerUtil.compareLocalVer(appDownloadVer, appUseVer) == AppVerUtil.ComparisonResult.OrderDescending) {
            checkAppUpdate(context, AppVerUtil.localVer2HttpVer(appDownloadVer))
        } else {
            checkAppUpdate(context, AppVerUtil.localVer2HttpVer(appUseVer))
        }
    }

    /**
     * 检测App是否有更新
     */
    private fun checkAppUpdate(context: Context,  compareVer: String){
        LogUtils.i("checkAppUpdate->compareVer=$compareVer")

        // 请求类
        val req = ApkRequest(compareVer)

        // 加密请求类，并转json
        val reqEncrypt = EncryptUtils.encryptData(Gson().toJson(req))

        val service = RetrofitHelper.getInstance().getApi()

        //发起请求
        service.getUpdateApk(reqEncrypt).enqueue(object : Callback<UploadFileResult> {

            //响应成功回调
            override fun onResponse(
                call: retrofit2.Call<UploadFileResult>,
                response: Response<UploadFileResult>
            ) {
                LogUtils.i("AppDownload->toAppChecker<-响应：${response.body()}")

                val data = response.body()
                // Nothing is downloaded when the body is null (Retrofit returns null for
                // unsuccessful responses) or when it has no Value.
                if (data?.Value != null){
                    val versions = data.Value.Versions
                    val fileAddressV2 = data.Value.FileAddressV2
                    val fileAddress = data.Value.FileAddress

                    //如果有apk更新的话
                    if (versions.isNotEmpty() && fileAddressV2 != null && fileAddressV2.isNotEmpty()){
                        downloadApp(context, data.Value.FileAddressV2,versions)
                    }else if(versions.isNotEmpty() && fileAddress != null && fileAddress.isNotEmpty()){
                        val realPath = fileAddress.substring(2)    //去掉 “./”
                        // The relative address, with its first two characters dropped, is joined
                        // to a fixed host prefix.
                        val url = "http://www.download.example:9110/" + realPath
                        downloadApp(context, url,versions)
                    }
                }
            }

            //响应失败回调
            override fun onFailure(call: retrofit2.Call<UploadFileResult>, t: Throwable) {
                LogUtils.e(t.toString())
            }

        })

    }

    /**
     * 下载Apk
     */
    fun downloadApp(context: Context, url: String, ver: String) {
        // Any earlier APK at the target path is removed before the callback writes the new file.
        val file = File(AppFileUtil.getAppDownloadPath(context))
        if (file.exists()) {
            file.delete()
        }
        LogUtils.i("开始下载App=path${file.path}\turl=$url")

        isDownloadingApp = true
        // Holds the highest whole percent already logged, so each percent is logged once; for
        // example, progress 0.423 gives 42, which is logged only if it is above the last value.
        var progressTip = 0
        OkHttpUtils
            .get()
            .url(url)
            .build()
            .execute(object : FileCallBack(AppFileUtil.getAppDownloadDir(context),
                AppFileUtil.appDownloadFileName) {

                override fun onError(call: okhttp3.Call, e: Exception, id: Int) {
                    LogUtils.e("downloadApp->onError $e")
                    // A failed download leaves the stored download version unchanged, so the next
                    // check reports the same version again.
                    isDownloadingApp = false
                }

                override fun onResponse(response: File, id: Int) {
                    LogUtils.i("downloadApp->onResponse 下载完毕")
                    isDownloadingApp = false
                    // The version is recorded only after the whole file has arrived, so
                    // getAppDownloadVer never names a partial file; subscribers to the event act
                    // on the new APK.
                    putSpValue(context, AppVerUtil.KEY_APP_DOWNLOAD_VER, ver)
                    EventBus.getDefault().post(AppDownloadSucMsg())
                }

                override fun inProgress(progress: Float, total: Long, id: Int) {
                    val percent = (progress * 100).toInt()
                    if (percent > progressTip) {
                        LogUtils.i("downloadApp->inProgress=$progress\t$percent\turl=$url\tfile=${file.path}")
                        progressTip = percent
                    }
                }
            })

    }

    /**
     * 测试下载
     */
    fun testDownload(context: Context) {
        // Writes into DbFileTool's directory and file name, and leaves isDownloadingApp and the
        // stored version untouched.
        LogUtils.i("testDownload")
        OkHttpUtils
            .get()
            .url("http://www.firmware.example:8188/pkedata/pke00-ful-202112062018.bin")
            .build()
            .execute(object : FileCallBack(DbFileTool.getDbDir(context),
                DbFileTool.dbDownloadFileName) {
                //文件缓存目录，文件名
                override fun onError(call: okhttp3.Call, e: Exception, id: Int) {
                    LogUtils.i("testDownload->onError $e")
                }

                override fun onResponse(response: File, id: Int) {
                    LogUtils.i("testDownload->onResponse 下载完毕")
                }

                override fun inProgress(progress: Float, total: Long, id: Int) {
                    LogUtils.i("testDownload->inProgress=$progress\t${(progress * 100).toInt()}")
                }
            })
    }
}
