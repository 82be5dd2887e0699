package com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback

/**
 * Reports Silicon upgrade steps: init result, send start, progress, failure text, success.
 */
interface SiliconOtaCallback {
    fun onInit(status: Boolean)
    fun onStartSendPackage()
    fun onWriteProgress(progress: Int)
    fun onFail(errorMsg: String)
    fun onSuc()
}
