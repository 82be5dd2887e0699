/*
 * Runs the app's update checks against StandInServers built on a temporary folder. The main test
 * puts a newer database and a newer app there and launches with the servers down, expecting no
 * offer. It then starts the servers and triggers a new check. From there it walks the database
 * offer, the download tip texts and the app install through the unknown-sources permission to the
 * installer intent. A second test pins the app and database version comparisons.
 */
package com.weldanix.kyserialportsslave.upgrade

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import com.example.kydzremotegenerator.model.RemoteGeneratorManager
import com.weldanix.host.AndroidHost
import com.weldanix.host.StandInServers
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.app_upgrade.AppVerUtil
import com.weldanix.kyserialportsslave.app_upgrade.InstallPlugin
import com.weldanix.kyserialportsslave.db_upgrade.DBVerCompareUtil
import com.weldanix.kyserialportsslave.db_upgrade.download.DbDownload
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    /**
     * The servers are built on this folder; holdNewerDatabaseAndApp fills it under db/ and apk/.
     */
    private val held = Files.createTempDirectory("servers").toFile()
    private val servers = StandInServers(held)

    /**
     * Runs after each test, including one whose assertion failed.
     */
    @After
    fun stop() = servers.stop()

    /** The data server holds a newer database (one more brand) and the update server a newer app. */
    private fun holdNewerDatabaseAndApp() {
        // The version in this file name ranks above 202111171638 under compareDbVer, as
        // versionComparisons checks.
        val db = File(held, "db/pke00-ful-202112062018.bin").apply { parentFile!!.mkdirs() }
        // Starts from the app's bundled raw database, so the held copy differs only by the brand
        // and remote added below.
        AndroidHost.app.resources.openRawResource(R.raw.db_inner).use { input -> db.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO BRAND (EN_NAME, CN_NAME, AREA) VALUES ('Porsche', '保时捷', 'Europe')")
            it.execSQL("INSERT INTO PKE_REMOTE (CODE, BRAND, HAS_SLAVE) VALUES ('PORSCHE_A', 'Porsche', 1)")
        }
        // Only the file name carries the version 1.0.5. The bytes are not a real package, since
        // the test stops at the installer intent.
        File(held, "apk/1.0.5.apk").apply { parentFile!!.mkdirs() }.writeBytes("new app".toByteArray())
    }

    private fun dialogShowing(text: String) = ShadowDialog.getShownDialogs().any {
        it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text == text
    }

    /**
     * first() throws when no showing dialog has that text, which fails the test at once.
     */
    private fun tap(text: String, button: Int) = ShadowDialog.getShownDialogs()
        .first { it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text == text }
        .findViewById<View>(button).performClick()

    @Test
    fun withTheServersDownNothingIsOfferedThenNewerDatabaseAndAppAreDownloadedOfferedAndInstalled() {
        holdNewerDatabaseAndApp()
        AndroidHost.grantPermissions()
        val controller = AndroidHost.launch()
        val home: Activity = controller.get()
        // Gives the launch two seconds of main-thread time. With the servers down, that time must
        // pass without any dialog showing.
        AndroidHost.idle(2000)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertTrue(AndroidHost.visibleTexts(home.window.decorView).contains("Key generation"))

        // Registered before the servers start, so every tip the download writes is collected.
        val tips = mutableListOf<String>()
        home.findViewById<TextView>(R.id.tv_download_tip).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { tips += s.toString() }
        })
        servers.start()
        // Pausing and resuming the home screen starts a new check, as the assertion below shows.
        controller.pause().resume()
        // The check is under way: a second one waits for it.
        assertTrue(DbDownload.isDownloadingDB)

        waitFor("the database offer") { dialogShowing("The database update is ready") }
        tap("The database update is ready", R.id.but_right)
        val manager = RemoteGeneratorManager.getInstance(AndroidHost.app)
        waitFor("the new database in use") { manager.allEuropeBrand.contains("Porsche") }
        // When the body's length is known, FileCallBack's last progress report is sum/total = 1.0.
        // The tip shows that as 100.
        assertTrue(tips.contains("Downloading the database(100)%"))

        val offer = "App (1.0.5) is ready to install. Update now?"
        waitFor("the app offer") { dialogShowing(offer) }
        tap(offer, R.id.but_right)
        // The install offer first asks for the unknown-sources permission through
        // startActivityForResult.
        val ask = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.action)
        shadowOf(AndroidHost.app.packageManager).setCanRequestPackageInstalls(true)
        // The permission is granted in the package manager shadow before RESULT_OK comes back, as
        // the settings screen would leave it.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null)
        val installer = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertTrue(installer.data.toString().endsWith("app_download.apk"))
        assertEquals(InstallPlugin.installRequestCode, ask.requestCode)
    }

    @Test
    fun versionComparisons() {
        // 1.0.10 ranking above 1.0.9 shows that parts compare as numbers. 1.0 equalling 1.0.0
        // shows that missing parts count as zero. OrderDescending means the first version is the
        // newer one.
        assertEquals(AppVerUtil.ComparisonResult.OrderDescending, AppVerUtil.compareLocalVer("1.0.10", "1.0.9"))
        assertEquals(AppVerUtil.ComparisonResult.OrderSame, AppVerUtil.compareLocalVer("1.0", "1.0.0"))
        // A space inside a part still reads as 5, so this version ranks above 1.0.4.
        assertEquals(AppVerUtil.ComparisonResult.OrderDescending, AppVerUtil.compareLocalVer("1.0. 5", "1.0.4"))
        assertEquals(AppVerUtil.ComparisonResult.OrderAscending, AppVerUtil.compareLocalVer("1.0.4", "1.1"))
        // compareDbVer gives a positive, negative or zero result, in the manner of compareTo.
        assertTrue(DBVerCompareUtil.compareDbVer("202112062018", "199901010000") > 0)
        assertTrue(DBVerCompareUtil.compareDbVer("202111171638", "202112062018") < 0)
        assertEquals(0, DBVerCompareUtil.compareDbVer("202111171638", "202111171638"))
    }
}
