/*
 * Reads the installed version name and the last downloaded version from shared preferences and
 * compares version strings segment by segment. The result of compareLocalVer decides which version
 * AppDownload reports to the server, and OrderDescending means the first argument is the greater
 * one.
 */
package com.weldanix.kyserialportsslave.app_upgrade

import android.content.Context
import com.weldanix.kyserialportsslave.util.getSpValue
import kotlin.math.max

object AppVerUtil {

    /**
     * Written by AppDownload after a finished download. It reads as "0" when unset, and "0"
     * compares below any version whose first segment is above zero.
     */
    const val KEY_APP_DOWNLOAD_VER = "KEY_APP_DOWNLOAD_VER"

    enum class ComparisonResult{
        OrderAscending,
        OrderSame,
        OrderDescending
    }

    /**
     * 下载的App版本
     */
    fun getAppDownloadVer(context: Context): String {
        return getSpValue(context, KEY_APP_DOWNLOAD_VER, "0") as String
    }

    /**
     * 正在使用的App版本
     */
    fun getAppUseVer(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * 正确比较App的versionName
     *
     * 如: appDownloadVer = 1.1.1; appUseVer = 1.1.0
     * 对应 appDownloadVer -> comparisonResult = "1.1.1.compareTo(1.1.0)" 逐个比较每一位 ->结果 appDownloadVer 大于 appUseVer
     */
    fun compareLocalVer(ver1: String, ver2: String): ComparisonResult{
        // Spaces are removed and the strings are split on dots. The shorter list is padded with
        // "0", so "1.2" and "1.2.0" compare as OrderSame.
        val parts1 = ver1.replace(" ", "").split(".").toMutableList()
        val parts2 = ver2.replace(" ", "").split(".").toMutableList()

        val maxCount = max(parts1.size, parts2.size)
        for (i in parts1.size until maxCount){
            parts1.add("0")
        }
        for (i in parts2.size until maxCount){
            parts2.add("0")
        }

        // The first differing segment decides the result.
        for(position in 0 until maxCount){
            if (compareSegment(parts1[position], parts2[position]) > 0){
                return ComparisonResult.OrderDescending
            }
            if (compareSegment(parts1[position], parts2[position]) < 0){
                return ComparisonResult.OrderAscending
            }
        }

        return ComparisonResult.OrderSame

    }

    /**
     * 数字段按数值比较，否则按字符串比较
     */
    private fun compareSegment(segment1: String, segment2: String): Int {
        // Whole-number segments compare by value, so "10" is above "9". If either segment is not a
        // number, the two are compared as text.
        val number1 = segment1.toLongOrNull()
        val number2 = segment2.toLongOrNull()
        return if (number1 != null && number2 != null) number1.compareTo(number2) else segment1.compareTo(segment2)
    }

    /**
     * Http版本转本地版本
     * 目前是相同
     */
    fun httpVer2localVer(ver: Double): String {
        // Double.toString is used, so 1.0 becomes "1.0".
        return ver.toString()
    }

    /**
     * 本地版本转http版本
     * 目前是相同
     */
    fun localVer2HttpVer(verStr: String): String {
        return verStr
    }

}
