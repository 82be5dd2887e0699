/*
 * Connects the app to a KydzDevice with firmware version 7 through the settings screen. It then
 * opens three screens from the home tiles and checks what each reads from the device: the slave
 * rows of the smart card info screen, the version rows of the app info screen, and the signal
 * adjust screen's read, write, read-back and restore.
 */
package com.weldanix.kyserialportsslave.page

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.page.app_info.AppInfoActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.signal_adjust.SignalAdjustActivity
import com.weldanix.kyserialportsslave.page.smart_card_info.SmartInfoActivity
import com.weldanix.kyserialportsslave.page.smart_card_info.list.ModelAdapter
import com.weldanix.kyserialportsslave.blue.ui.MyProcessDialogWithoutButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    /**
     * Maps each row's name to its content. If a name repeats, the last row wins, because associate
     * overwrites earlier entries.
     */
    private fun rows(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recy).adapter as ModelAdapter).data.associate { it.name to it.content }

    private fun open(home: Activity, tile: Int, cls: Class<out Activity>): Activity {
        home.findViewById<View>(tile).performClick()
        // The tile's click must have started an activity, because next() takes the intent that the
        // click queued and builds cls from it.
        return AndroidHost.next(home, cls)
    }

    @Test
    fun smartCardInfoAppInfoAndSignalAdjustReadTheDevice() {
        val device = KydzDevice.install(firmwareVersion = 7)
        val home = Flows.connectFromSettings(device).first

        val info = open(home, R.id.smart_info, SmartInfoActivity::class.java)
        waitFor("the slave's rows") { rows(info).size == 14 }
        val slave = rows(info)
        // Each expected value traces to the device's answers. The board id is BOARD_ID 0x0102 from
        // its board info. IDE 12 34 56 78 comes from its detection answer. Boot version 0105 is
        // the detection bytes 05 01 read little-endian. The serial is the last three board info
        // bytes.
        assertEquals("01 02", slave["Board Id"])
        assertEquals("12 34 56 78", slave["IDE"])
        assertEquals("0105", slave["Boot Version"])
        assertEquals("2", slave["Power Level"])
        assertEquals("00 00 2A", slave["Serial "])

        val app = open(home, R.id.info, AppInfoActivity::class.java)
        // Boot 261 is the same boot version 0x0105 shown in decimal: 1 × 256 + 5.
        waitFor("the device's versions") { rows(app)["Boot"] == "261" }
        assertEquals("1.0.4", rows(app)["App"])
        assertEquals("1.1.7", rows(app)["SDK"])
        // The Bluetooth row shows the firmware version the device was installed with, which it
        // reports in its 2A28 characteristic.
        assertEquals("7", rows(app).entries.first { it.key.contains("Bluetooth") }.value)

        val signal = open(home, R.id.but_signal_adjust, SignalAdjustActivity::class.java) as SignalAdjustActivity
        val value = signal.findViewById<TextView>(R.id.cur_value)
        waitFor("the signal read") { !MyProcessDialogWithoutButton.isShow() && value.text == "0" }
        signal.findViewById<SeekBar>(R.id.seekbar).progress = 130
        signal.findViewById<View>(R.id.but_write).performClick()
        waitFor("the write") { !MyProcessDialogWithoutButton.isShow() }
        // Clearing the shown value means the next wait passes only after the read writes its own
        // result there.
        value.text = ""
        signal.findViewById<View>(R.id.but_read).performClick()
        // Progress 130 reads back as 30, and after the restore, progress 100 shows 0. So the shown
        // value sits 100 below the seek bar's progress.
        waitFor("the written value read back") { value.text == "30" }
        signal.findViewById<View>(R.id.but_restore).performClick()
        waitFor("the restore") { !MyProcessDialogWithoutButton.isShow() && value.text == "0" }
        assertEquals(100, signal.findViewById<SeekBar>(R.id.seekbar).progress)
    }
}
