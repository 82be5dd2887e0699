/*
 * Callbacks for a file download: start, progress updates, then either completion with the stored
 * file path or failure.
 */
package com.weldanix.kyserialportsslave.common.download

interface DownloadListener {
    /**
     * 下载开始
     */
    fun onStart()

    /**
     * 下载进度
     *
     * @param progress 下载进度
     */
    fun onProgress(progress: Int)

    /**
     * 下载完成
     *
     * @param path 下载文件存储的路径
     */
    fun onFinish(path: String)

    /**
     * 下载失败
     *
     * @param errorInfo 失败的原因
     */
    fun onFail(errorInfo: String)
}
