/*
 * Data class holding a single version string, with generated equality and copy.
 */
package com.weldanix.kyserialportsslave.app_upgrade.param

data class ApkRequest(
    val Versions: String
)
