/*
 * Reads database version strings from shared preferences and the SDK version from
 * RemoteGeneratorManager. dbInnerVer holds the built-in database version.
 */
package com.weldanix.kyserialportsslave.db_upgrade

import android.app.Activity
import android.content.Context
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.kyserialportsslave.util.getSpValue

object DbVerUtil
{
    const val KEY_DB_USE="DB_USE"
    const val KEY_DB_DOWN="KEY_DB_DOWN"
    /*默认(内置)db版本号*/
    var dbInnerVer="202111171638"
    fun getSdkVer(activity: Activity): String
    {
        return RemoteGeneratorManager.getInstance(activity.applicationContext).sdkVersion
    }
    /*使用中db版本号*/
    fun getUseDbVer(context: Context): String
    {
        // Returns "0" when the key is unset. The as String cast throws ClassCastException if a
        // non-String value is stored.
        return getSpValue(context = context, key = KEY_DB_USE, default = "0") as String

    }
    /*下载中db版本号*/
    fun getDownloadDbVer(context: Context): String
    {
      return  getSpValue(context = context, key = KEY_DB_DOWN, default = "0") as String

    }


}
