/*
 * Upgrades a simulated TLW device twice: once from the settings screen's TLW button, then from the
 * OTA test screen opened from the same settings. After the first run the device must report
 * version 2 and hold the raw tlw_02 firmware. The second run counts as done once the device has
 * seen two upgrades and a notification dialog shows.
 */
package com.weldanix.kyserialportsslave.blueCore.ota

import android.view.View
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.BlueToothMgr2
import com.weldanix.kyserialportsslave.blueCore.ota.upgradeInterface.TestOtaUpgradeActivity
import com.weldanix.kyserialportsslave.widget.MyNotificationDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
/** The TLW button of the Bluetooth settings, then the OTA test screen, with the raw firmware files. */
class OtaButtonsTest {
    @Test
    fun tlwButtonAndTestScreenSendTheRawFirmware() {
        val device = KydzDevice.install(firmwareVersion = 1)
        val settings = Flows.connectFromSettings(device).second
        settings.findViewById<View>(R.id.but_tlw_ota).performClick()
        waitFor("the TLW upgrade") { device.firmwareVersion == 2 }
        val raw = AndroidHost.app.resources.openRawResource(R.raw.tlw_02).use { it.readBytes() }
        // copyOf trims the received image to the resource's length, so only the first raw.size
        // bytes are compared.
        assertArrayEquals(raw, device.firmware!!.copyOf(raw.size))
        // The device must be working again before the second upgrade, and the wait allows up to 20
        // seconds for that.
        waitFor("the reconnection", 20_000) { BlueToothMgr2.getInstance().checkedDevice.isNotEmpty() }

        settings.findViewById<View>(R.id.but_ota_interface).performClick()
        val test = AndroidHost.next(settings, TestOtaUpgradeActivity::class.java)
        test.findViewById<View>(R.id.but_tlw).performClick()
        waitFor("the second upgrade") { device.upgrades == 2 && MyNotificationDialog.isShow() }
    }
}
