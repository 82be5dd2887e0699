package com.weldanix.kyserialportsslave.db_upgrade

object DBVerCompareUtil {
    /**
     * The sign tells which version is newer (positive when ver1 is). Non-numeric text throws NumberFormatException.
     */
    fun compareDbVer(ver1: String, ver2: String): Int = ver1.toLong().compareTo(ver2.toLong())

}
