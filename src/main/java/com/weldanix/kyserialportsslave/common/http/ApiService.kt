/*
 * Retrofit calls for updates. Two ask the data server whether a newer database exists and where to
 * download it, each sending the local SDK version and data time. A third asks the update server
 * for a new APK.
 */
package com.weldanix.kyserialportsslave.common.http

import com.weldanix.kyserialportsslave.Entity.StringResponse
import com.weldanix.kyserialportsslave.common.http.param.UploadFileResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    //数据库是否拥有更新
    @GET("http://data.example:8188/PkeWebService.asmx/checkDataUpdate")
    fun checkDatabaseUpdate(@Query("localSDKVersion") sdkVersion: String,
                            @Query("localDataTime") databaseTime: String): Call<StringResponse>
    //获取数据库下载链接
    @GET("http://data.example:8188/PkeWebService.asmx/getDownloadUrl")
    fun getDatabaseDownloadUrl(@Query("localSDKVersion") sdkVersion: String,
                               @Query("localDataTime") databaseTime: String): Call<StringResponse>
    /**
     * 软件更新链接
     */
    @GET("http://update.example:9110/WebServices/AppUpdateWebService.svc/FindEmbeddedSlaveApkUpdate")
    fun getUpdateApk(@Query("param") param: String): Call<UploadFileResult>
}
