/*
 * Checks a simulated device set to Silicon OTA from the Bluetooth settings screen. The TLW button
 * must fail, leaving exactly one visible dialog, an AlertDialog. After that dialog is dismissed,
 * the Silicon button must upgrade the device to version 2, with the raw silicon_02 image at the
 * start of what it received.
 */
package com.weldanix.kyserialportsslave.blueCore.ota

import android.app.AlertDialog
import android.view.View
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
/** The Silicon button of the Bluetooth settings. */
class OtaSiliconTest {    @Test
    fun siliconButtonRestartsTheDeviceIntoItsLoaderAndUpgrades() {
        val device = KydzDevice.install(ota = KydzDevice.Ota.SILICON, firmwareVersion = 1)
        val settings = Flows.connectFromSettings(device).second
        // TLW on a Silicon device fails: the failure dialog takes the progress dialog's place.
        settings.findViewById<View>(R.id.but_tlw_ota).performClick()
        waitFor("the TLW failure") { ShadowDialog.getLatestDialog() is AlertDialog }
        // Only one dialog may still be showing, so the progress dialog must be closed once the
        // failure dialog appears.
        assertEquals(listOf(ShadowDialog.getLatestDialog()), ShadowDialog.getShownDialogs().filter { it.isShowing })
        ShadowDialog.getLatestDialog().dismiss()
        settings.findViewById<View>(R.id.but_silicon_upgrade).performClick()
        // The longer 20-second wait covers the device's restart as well as the transfer.
        waitFor("the Silicon upgrade", 20_000) { device.firmwareVersion == 2 }
        val raw = AndroidHost.app.resources.openRawResource(R.raw.silicon_02).use { it.readBytes() }
        assertArrayEquals(raw, device.firmware!!.copyOf(raw.size))
    }
}
