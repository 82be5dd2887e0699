/*
 * Walks key generation from the home screen against a KydzDevice. openRemote goes through an area
 * tab, the brand list and the remote list to that remote's generate screen. It keeps the
 * navigation controller and both list adapters in fields for later checks. The main test makes
 * generation fail on a device error status, then succeed on a board marked multi-LED in the
 * database, then ask for a device once the link drops. It ends by checking that the brand list
 * keeps its pick when the navigation screen comes back. A second test checks that the three dialog
 * helpers keep tracking a dialog shown right after the previous one closed.
 */
package com.weldanix.kyserialportsslave.page

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import com.weldanix.kyserialportsslave.page.smart_card_gen.generate.GenerateActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity.KeyNavActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandUI
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteUI
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton
import com.weldanix.kyserialportsslave.widget.MyHorizontalProcessBarDialog
import com.weldanix.kyserialportsslave.widget.MyNotificationDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics gives real text measurement, which the one-line check on the success title
 * relies on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyGenerationTest {

    private fun texts(view: View) = AndroidHost.visibleTexts(view)
    /**
     * openRemote sets these fields, so a test must call it before using them. The controller lets
     * the main test replay the navigation screen's lifecycle afterwards.
     */
    private lateinit var navigation: ActivityController<KeyNavActivity>
    private lateinit var brands: BaseQuickAdapter<BrandUI, *>
    private lateinit var remotes: BaseQuickAdapter<RemoteUI, *>

    /** Home -> key generation -> area tab -> brand -> remote: the generate screen of that remote. */
    private fun openRemote(home: android.app.Activity, tab: Int, brand: String, remote: Int): GenerateActivity {
        home.findViewById<View>(R.id.smart_card).performClick()
        // The activity is built here rather than through AndroidHost.next so that its controller
        // is kept, not just the activity.
        navigation = Robolectric.buildActivity(KeyNavActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val nav = navigation.get()
        nav.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        AndroidHost.idle()
        // The selected tab's page is the one fragment that is both resumed and shown. first()
        // throws if the tab switch produced no such fragment.
        val page = nav.supportFragmentManager.fragments.first { it.isResumed && it.view?.isShown == true }.requireView()
        brands = page.findViewById<RecyclerView>(R.id.recy_title).adapter as BaseQuickAdapter<BrandUI, *>
        remotes = page.findViewById<RecyclerView>(R.id.recy_content).adapter as BaseQuickAdapter<RemoteUI, *>
        // The list opens on its first brand. Waiting for that brand's remotes first keeps this
        // initial load from being mistaken for the picked brand's remotes.
        waitFor("the first brand's remotes") { remotes.data.isNotEmpty() && remotes.data[0].pkeRemote.brand == brands.data[0].brand.enName }
        Flows.clickRow(page.findViewById(R.id.recy_title), brands.data.indexOfFirst { it.brand.enName == brand })
        waitFor("the remotes of $brand") { remotes.data.isNotEmpty() && remotes.data[0].pkeRemote.brand == brand }
        Flows.clickRow(page.findViewById(R.id.recy_content), remote)
        return AndroidHost.next(nav, GenerateActivity::class.java)
    }

    @Test
    fun generateFailsOnADeviceErrorThenSucceedsThenAsksForADevice() {
        val device = KydzDevice.install()
        val home = Flows.connectFromSettings(device).first
        val generate = openRemote(home, 0, "BMW", 0)
        assertTrue(texts(generate.window.decorView).contains("BMW smart key A"))

        // The device reports an error status: the error dialog names it.
        device.failStatus = 5
        // dldt puts failStatus into the status byte of every answer except command 35. So this run
        // meets status 5 on the device's first command answer, and the dialog shows ERROR5.
        generate.findViewById<View>(R.id.but).performClick()
        waitFor("the error dialog", 20_000) { MyNotificationDialog.isShow() }
        assertEquals("ERROR5", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.process_title).text)
        MyNotificationDialog.dismissDialog()

        // With failStatus cleared, each dldt answer carries its own status again, which is 0 for
        // every command the device handles.
        device.failStatus = null
        // A multi-LED board with no multi-LED bins of its own falls back to the ordinary ones.
        SQLiteDatabase.openDatabase(DbFileTool.getUseDbPath(AndroidHost.app), null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("UPDATE KY_BOARDINFO SET IS_SUPPORT_MANY = 1 WHERE BOARD_ID = ?", arrayOf(KydzDevice.BOARD_ID))
        }
        Thread.sleep(1100) // the screen ignores a second start within a second
        generate.findViewById<View>(R.id.but).performClick()
        waitFor("the success dialog", 20_000) { MyNotificationDialog.isShow() }
        assertEquals("Smart key generated", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.process_title).text)
        // Checks that the title fits without wrapping, which needs the text measurement that
        // native graphics provides.
        assertEquals(1, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.process_title).lineCount)
        val db = SQLiteDatabase.openDatabase(DbFileTool.getUseDbPath(AndroidHost.app), null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT PKE_FILE_DATAS, EEPROM_FILE_DATAS FROM KY_PKE_BINDATAS WHERE INTERIOR_NAME = 'PKE_BMW'", null).use {
            it.moveToFirst()
            // The device keys each completed write as target@hex address. So the PKE bin went to
            // target 0 at 0x8000 and the EEPROM bin to target 1 at 0. An entry exists only once
            // all of its chunks passed their CRC.
            assertArrayEquals(it.getBlob(0), device.written["0@00008000"])
            assertArrayEquals(it.getBlob(1), device.written["1@00000000"])
        }
        db.close()
        MyNotificationDialog.dismissDialog()

        // No device: the dialog leads to the Bluetooth settings.
        device.dropConnection()
        // Lets the disconnection reach the app before the button is pressed again.
        AndroidHost.idle()
        generate.findViewById<View>(R.id.but).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("No Bluetooth device is connected", dialog.findViewById<TextView>(R.id.tv_content).text)
        dialog.findViewById<View>(R.id.but_right).performClick()
        assertEquals(BlueSettingActivity::class.java.name, shadowOf(generate).nextStartedActivity.component!!.className)

        // Back on the brand list, the picked brand and its remotes are still shown.
        val shown = brands.data.first()
        generate.finish()
        // Replays what returning to the navigation screen does: pause, stop, restart and resume.
        navigation.pause().stop().restart().resume()
        waitFor("the brands again") { brands.data.isNotEmpty() && brands.data.first() !== shown }
        // single() also fails if more than one brand is marked selected.
        assertEquals("BMW", brands.data.single { it.isSel }.brand.enName)
        waitFor("the remotes of BMW") { remotes.data.isNotEmpty() && remotes.data.all { it.pkeRemote.brand == "BMW" } }
    }

    @Test
    fun aDialogShownRightAfterClosingTheLastOneStaysTracked() {
        AndroidHost.grantPermissions()
        val home = AndroidHost.launch().get()
        val theme = R.style.FullHeightDialogWithBackground
        // Android posts a dialog's dismiss listener as a message, so each first dialog's dismissal
        // is still pending when the second one is shown. The idle below lets those dismissals run
        // before the isShow checks.
        MyNotificationDialog.showDialog(home, theme, true, "first", 0)
        MyNotificationDialog.dismissDialog()
        MyNotificationDialog.showDialog(home, theme, true, "second", 0)
        MyHorizontalProcessBarDialog.showDialog(home, theme, true, "first")
        MyHorizontalProcessBarDialog.dismissDialog()
        MyHorizontalProcessBarDialog.showDialog(home, theme, true, "second")
        MyProcessDialogWithoutButton.showDialog(home, theme, false, "first")
        MyProcessDialogWithoutButton.dismissDialog()
        MyProcessDialogWithoutButton.showDialog(home, theme, false, "second")
        AndroidHost.idle()
        assertTrue(MyNotificationDialog.isShow())
        assertTrue(MyHorizontalProcessBarDialog.isShow())
        assertTrue(MyProcessDialogWithoutButton.isShow())
    }
}
