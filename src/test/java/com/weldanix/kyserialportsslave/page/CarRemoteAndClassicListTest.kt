/*
 * Covers the car remote screen and the classic device list. The first test checks that the state
 * icons swap the background drawable and that the more icon opens KeyNavActivity. On DeviceListAct
 * it then finds nothing, discovers the simulated device, gives a dual-mode device no connect and
 * connects to it as LE. It exchanges short, long and multi-part frames through DataExchangeImpl,
 * then sends an image file from the app's data directory as firmware. The second test checks that
 * a list stopped at the location permission rationale does not react to discovery.
 */
package com.weldanix.kyserialportsslave.page

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Entity.DataExchangeImpl
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.MyApplication
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blue.DeviceListAct
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity.KeyNavActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CarRemoteAndClassicListTest {
    @Test
    fun stateIconsChangeTheBackgroundAndTheClassicListConnectsExchangesAndUpgrades() {
        // A Silicon OTA device at firmware version 1, which already shows in the paired list.
        val device = KydzDevice.install("KYDZ_OTA_5A5A", KydzDevice.Ota.SILICON, 1)
        AndroidHost.grantPermissions()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = main.findViewById<ConstraintLayout>(R.id.container)
        main.findViewById<android.view.View>(R.id.img_lock).performClick()
        // createdFromResId names the resource the background drawable was built from.
        assertEquals(R.drawable.bg_car_lock, shadowOf(container.background).createdFromResId)
        main.findViewById<android.view.View>(R.id.img_backup).performClick()
        assertEquals(R.drawable.bg_car_backup, shadowOf(container.background).createdFromResId)
        main.findViewById<android.view.View>(R.id.img_more).performClick()
        assertEquals(KeyNavActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<android.view.View>(R.id.img_blue).performClick()
        val list = AndroidHost.next(main, DeviceListAct::class.java)
        val paired = list.findViewById<ListView>(R.id.paired_devices)
        val found = list.findViewById<ListView>(R.id.new_devices)
        assertEquals(1, paired.adapter.count)
        // A discovery that hears nobody says so.
        list.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        AndroidHost.idle()
        assertEquals("No devices found", list.findViewById<TextView>(R.id.dialog_title).text)
        // Announcing the device adds one entry to the list of newly found devices.
        device.discovered()
        AndroidHost.idle()
        assertEquals(1, found.adapter.count)

        // A device of no single type gets no connect, so no wait dialog is left up.
        shadowOf(device.device).setType(BluetoothDevice.DEVICE_TYPE_DUAL)
        // performItemClick with the adapter's view at position 0 delivers a tap on that row to the
        // list's listener.
        paired.performItemClick(paired.adapter.getView(0, null, paired), 0, 0)
        assertFalse(MyProcessDialogWithoutButton.isShow())
        shadowOf(device.device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        paired.performItemClick(paired.adapter.getView(0, null, paired), 0, 0)
        // The connection counts as made once MyApplication.sendDataType reads 2.
        waitFor("the pairing") { MyApplication.sendDataType == 2 }
        assertEquals("Connected", paired.adapter.getView(0, null, paired).findViewById<TextView>(R.id.connect_flag).text)

        val frames = mutableListOf<ByteArray>()
        val exchanger = DataExchangeImpl.getInstance(list)
        exchanger.setBluExchangerListener(BlueDataExchangerListener { frames += it })
        // The same switch-on frame as on the other link, answered by a single frame.
        exchanger.sendSpecialControlCommand(byteArrayOf(0, 0, 0, 0, 0, 3, 2, 5, 1))
        waitFor("the answer") { frames.isNotEmpty() }
        assertEquals("ppwr", String(frames.single(), 0, 4))

        // A control frame longer than one packet goes out whole on the control characteristic.
        val long = byteArrayOf(0, 0, 0, 0, 0, 252.toByte(), 2) + ByteArray(249)
        // The frame is 256 bytes before its check bytes: five zero header bytes, length 252, then
        // 250 payload bytes (2 followed by 249 zeros). Under the length rule of the short frames,
        // 252 also counts the two check bytes that ccKk appends.
        exchanger.sendSpecialControlCommand(long + KydzDevice.ccKk(long, long.size))
        waitFor("the long frame's answer") { frames.size == 2 }
        assertEquals("ppwr", String(frames[1], 0, 4))

        // Answers that span several notifications arrive whole, one frame each.
        frames.clear()
        // The empty request: length 2, with both check bytes equal to 2.
        exchanger.sendData(byteArrayOf(0, 0, 0, 0, 0, 2, 2, 2))
        waitFor("the slave's answers") { frames.size >= 2 }
        assertEquals(listOf("lfdl" to 29, "dldt" to 36), frames.map { String(it, 0, 4) to it.size })

        // A 250-byte image in which byte i is 3i truncated to a byte, so byte 86 (258) stores 2.
        val image = ByteArray(250) { (it * 3).toByte() }
        // ota.gbl in the app's data directory is the file the DFU button sends.
        File(list.dataDir, "ota.gbl").writeBytes(image)
        list.findViewById<android.view.View>(R.id.dfu).performClick()
        waitFor("the firmware") { device.firmware != null }
        // The device must hold the whole image followed by two 0xFF bytes.
        assertArrayEquals(image + byteArrayOf(-1, -1), device.firmware)
    }

    @Test
    fun aListStoppedAtThePermissionRationaleIgnoresDiscoveryBroadcasts() {
        // With the rationale flag set for fine location, the list stops at the rationale step.
        shadowOf(AndroidHost.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        val list = Robolectric.buildActivity(DeviceListAct::class.java).setup().get()
        list.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        AndroidHost.idle()
        // The title keeps its starting text, so the finish broadcast was not handled.
        assertEquals("Select a device", list.findViewById<TextView>(R.id.dialog_title).text)
    }
}
