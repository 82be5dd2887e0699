/*
 * Body of the APK update reply: code, texts and optional value.
 */
package com.weldanix.kyserialportsslave.common.http.param

data class UploadFileResult(
        val Code: Int,
        val Detail: String?,
        val Message: String?,
        val Value: UploadFileResultValue?
)
