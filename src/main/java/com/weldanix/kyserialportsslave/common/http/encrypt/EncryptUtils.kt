/*
 * NO_WRAP keeps the output on one line: "ab" becomes "YWI=" with no trailing newline.
 */
package com.weldanix.kyserialportsslave.common.http.encrypt

import android.util.Base64

/**
 * Encodes the update request: Base64 of its UTF-8 bytes (no line breaks), which the update server
 * decodes.
 */
object EncryptUtils {
    fun encryptData(data: String): String = Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
