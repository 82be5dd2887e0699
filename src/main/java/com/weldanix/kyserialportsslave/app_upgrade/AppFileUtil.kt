/*
 * Builds the app-specific external Downloads directory and the fixed APK path inside it;
 * AppDownload saves to this path and deletes the file there before each new download.
 */
package com.weldanix.kyserialportsslave.app_upgrade

import android.content.Context
import android.os.Environment
import java.io.File

object AppFileUtil {

    const val appDownloadFileName = "app_download.apk"

    /**
     * App下载地址 文件夹路径
     */
    fun getAppDownloadDir(context: Context): String{
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath
    }

    /**
     * 获取 文件夹路径 + 文件名
     */
    fun getAppDownloadPath(context: Context): String{
        return StringBuilder()
            .append(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath)
            .append(File.separator)
            .append(appDownloadFileName).toString()
    }
}
