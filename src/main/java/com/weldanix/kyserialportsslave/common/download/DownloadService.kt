/*
 * Retrofit call that fetches a file from any given URL, streaming the body instead of buffering it
 * whole.
 */
package com.weldanix.kyserialportsslave.common.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    /**
     * 下载文件
     *
     * @param url 下载文件地址
     * @return 下载结果
     */
    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
