/*
 * Builds file paths for the in-use and downloaded database files, both in the app's external
 * Downloads folder, and pulls the date part out of a database file name.
 */
package com.weldanix.kyserialportsslave.db_upgrade

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Environment
import java.io.File

object DbFileTool
{
    /*存放的路径*/
    fun getDbDir(context: Context): String
    {

        // The !! makes this throw NullPointerException when getExternalFilesDir returns null.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath

    }

    /*指定路径*/
    const val dbUseFileName="db_use.db" //使用中 文件名称
    const val dbDownloadFileName="db_download.db" //下载的文件名称
     fun getUseDbPath(application: Application): String
    {
        return  StringBuilder().append(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath)
            .append(File.separator)
            .append(dbUseFileName).toString()
    }
    fun getDownloadDbPath(activity: Activity): String
    {
        return  StringBuilder().append(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath)
            .append(File.separator)
            .append(dbDownloadFileName).toString()
    }
    fun dbName2Date(dbFileName: String?): String
    {
        if (dbFileName.isNullOrEmpty())
        {
            return ""
        }
        // Takes the text after the last -ful-, then the part before the first .bin:
        // "a-ful-123.bin" gives "123". A name without -ful- is used whole.
        var dbArray=dbFileName.split("-ful-")
        var dbArrayAfter=dbArray.last().split(".bin")

        return if (dbArrayAfter.isNotEmpty()) {
            /*创建时间*/
            dbArrayAfter[0]

        } else {
            ""
        }

    }


}
