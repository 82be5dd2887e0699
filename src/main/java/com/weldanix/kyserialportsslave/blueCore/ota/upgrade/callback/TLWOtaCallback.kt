package com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback

/**
 * Reports TLW upgrade start, progress, a TlwOtaError on failure, and success.
 */
interface TLWOtaCallback {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFail(error: TlwOtaError)
    fun onSuc()
}
