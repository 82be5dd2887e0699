/*
 * Startup that fills shared state before any screen runs. It publishes the application as a static
 * instance and points the remote generator manager at the database path from DbFileTool. It then
 * parses the manager's five regional brand JSON strings into DummyContent lists, installs an HTTP
 * client with 10-second connect and read timeouts for OkHttpUtils, and starts crash reporting. The
 * companion's flags are exposed to Java as plain static fields through @JvmField.
 */
package com.weldanix.kyserialportsslave

import android.app.Application
import com.example.kydzremotegenerator.entity.BlueExchanger
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.example.kydzremotegenerator.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.example.kydzremotegenerator.entity.Brand
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.weldanix.kyserialportsslave.util.DummyContent
import com.tencent.bugly.crashreport.CrashReport
import com.zhy.http.okhttp.OkHttpUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class MyApplication : Application() {

    private lateinit var mRemoteGeneratorManager: RemoteGeneratorManager<in BlueExchanger>

    override fun onCreate() {
        super.onCreate()
        // Set first, so any later setup step that reads instance finds it ready; reading it before
        // onCreate throws UninitializedPropertyAccessException.
        instance = this

        mRemoteGeneratorManager = RemoteGeneratorManager.getInstance(this)

        LogUtils.i("" + mRemoteGeneratorManager.sdkVersion)

        // The database path is given to the manager before any of the brand getters below are
        // called.
        mRemoteGeneratorManager.setDbPath(DbFileTool.getUseDbPath(this))

        val mGson = Gson()

        // The anonymous TypeToken subclass keeps the List<Brand> element type at runtime, so Gson
        // builds Brand objects rather than untyped maps; a null JSON string makes fromJson return
        // null.
        DummyContent.mPkeEuropeBrandList = mGson.fromJson<List<Brand>>(
            mRemoteGeneratorManager.allEuropeBrand,
            object : TypeToken<List<Brand>>() {}.type
        )

        DummyContent.mPkeAmericaBrandList = mGson.fromJson<List<Brand>>(
            mRemoteGeneratorManager.allAmericanBrand,
            object : TypeToken<List<Brand>>() {}.type
        )

        DummyContent.mPkeAsiaBrandList = mGson.fromJson<List<Brand>>(
            mRemoteGeneratorManager.allAsiaBrand,
            object : TypeToken<List<Brand>>() {}.type
        )

        DummyContent.mPkeChinaBrandList = mGson.fromJson<List<Brand>>(
            mRemoteGeneratorManager.allChinaBrand,
            object : TypeToken<List<Brand>>() {}.type
        )

        DummyContent.mPkeOtherBrandList = mGson.fromJson<List<Brand>>(
            mRemoteGeneratorManager.allOtherBrand,
            object : TypeToken<List<Brand>>() {}.type
        )

        // 初始化API
        val client = OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .build()
        // 10000 ms is 10 seconds for both connecting and reading, applied to every request made
        // through OkHttpUtils after this call.
        OkHttpUtils.initClient(client)

        // 初始化腾讯Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

    }

    companion object {
        @JvmField
        var bluStateChangeDisconnected = false


        /*
        * 发送数据类型
        * */
        @JvmField
        var sendDataType = 0

        @JvmField
        var closeBluByPhone = false

        @JvmField
        var permissionGranted = false

        /**
         * Typed as Application, so callers that need MyApplication members must cast it.
         */
        lateinit var instance: Application
    }
}
