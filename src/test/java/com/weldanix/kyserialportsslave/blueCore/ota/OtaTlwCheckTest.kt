/*
 * Checks the firmware offer the home screen makes on resume for a connected TLW device. The device
 * starts at version 2 and the database holds a newer TLW image. Accepting the offer must send that
 * image and bring the device to version 3, and after the reconnection a second resume must make no
 * offer. shown finds a visible dialog by its message text, and dbFirmware reads the stored image
 * for comparison.
 */
package com.weldanix.kyserialportsslave.blueCore.ota

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.OtaTLWPacketTool
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TLWOtaCallback
import com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback.TlwOtaError
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.tlw.OtaTlw
import com.weldanix.kyserialportsslave.db_upgrade.DbFileTool
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
/** The automatic check on the home screen, with a TLW device. */
class OtaTlwCheckTest {
    private fun shown(text: String) = ShadowDialog.getShownDialogs().firstOrNull {
        // Dialogs without a tv_content view compare null with the text and are skipped.
        it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text == text
    }

    private fun dbFirmware(type: Int): ByteArray {
        val db = SQLiteDatabase.openDatabase(DbFileTool.getUseDbPath(AndroidHost.app), null, SQLiteDatabase.OPEN_READONLY)
        // The type is an Int placed straight into the SQL text. The blob of the first matching row
        // is returned, and the database is closed after the cursor.
        return db.rawQuery("SELECT FILE_BLE_DATAS FROM KY_BLUETOOTH_OTA_FILE_INFO WHERE BLE_TYPE = $type", null).use {
            it.moveToFirst(); it.getBlob(0)
        }.also { db.close() }
    }

    @Test
    fun theHomeCheckOffersANewerTlwFirmwareOnlyWhileTheDeviceIsOlder() {
        val device = KydzDevice.install(firmwareVersion = 2)
        AndroidHost.grantPermissions()
        val controller = AndroidHost.launch()
        // The controller's own activity is passed in, so the pause and resume below act on the
        // screen the device was connected from.
        Flows.connectFromSettings(device, controller.get())
        // The pause and resume cycle is what starts the check.
        controller.pause().resume()
        val offer = "A newer Bluetooth firmware is available. Upgrade now?"
        waitFor("the firmware offer") { shown(offer) != null }
        // but_right accepts the offer.
        shown(offer)!!.findViewById<View>(R.id.but_right).performClick()
        waitFor("the upgrade and the reconnection", 20_000) { shown("Bluetooth firmware upgrade completed") != null }
        val sent = dbFirmware(1)
        assertArrayEquals(sent, device.firmware!!.copyOf(sent.size))
        assertEquals(3, device.firmwareVersion)

        shown("Bluetooth firmware upgrade completed")!!.dismiss()
        waitFor("the working device again") { BlueToothMgr2.getInstance().checkedDevice.isNotEmpty() }
        controller.pause().resume()
        // A full second of looper time gives a late offer the chance to appear before its absence
        // is asserted.
        AndroidHost.idle(1000)
        assertTrue(shown(offer) == null)
    }
}
