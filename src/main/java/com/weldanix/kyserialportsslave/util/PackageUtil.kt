/*
 * Reads versionName with no flags, and a missing versionName becomes an empty string.
 */
package com.weldanix.kyserialportsslave.util

import android.content.Context

object PackageUtil {
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
