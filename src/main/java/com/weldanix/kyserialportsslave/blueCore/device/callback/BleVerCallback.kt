/*
 * Callback that hands a version string to its implementer.
 */
package com.weldanix.kyserialportsslave.blueCore.device.callback

interface BleVerCallback {
    fun getVer(ver:String)
}
