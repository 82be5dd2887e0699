/*
 * Writes the whole input stream into this file, replacing any existing content.
 */
package com.weldanix.kyserialportsslave.extension

import java.io.File
import java.io.InputStream

/**
 * 拷贝输入流到文件
 */
fun File.copyInputStreamToFile(inputStream: InputStream) {
    this.outputStream().use { fileOut ->
        inputStream.copyTo(fileOut)
    }
}
