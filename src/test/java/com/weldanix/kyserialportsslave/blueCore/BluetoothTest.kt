/*
 * Drives a full Bluetooth session against the simulated KydzDevice, and also checks the frame
 * parser on its own. The first test connects through the settings screen, exchanges two requests
 * through MyDataExchangeImpl, then drops the link. It then checks the disconnect dialog and the
 * reconnection from the home screen, while connection changes reach actions through EventBus. The
 * second test feeds hand-built frames to CommandStateMachine and collects what a BleListener
 * registered on BlueToothMgr2 receives.
 */
package com.weldanix.kyserialportsslave.blueCore

import android.bluetooth.BluetoothDevice
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.blueDataParse.CRCUtil
import com.weldanix.kyserialportsslave.blueCore.blueDataParse.CommandStateMachine
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.ConnectChangeAction
import com.weldanix.kyserialportsslave.util.getSpValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BluetoothTest {
    /**
     * Filled by onMessageEvent only while this instance is registered on the default EventBus,
     * which happens at the start of scanConnectExchangeAndDrop.
     */
    private val actions = mutableListOf<ConnectChangeAction>()

    @Subscribe
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        actions += msg.action
    }

    @Test
    fun scanConnectExchangeAndDrop() {
        EventBus.getDefault().register(this)
        val device = KydzDevice.install()
        val (home, settings) = Flows.connectFromSettings(device)
        val mgr = BlueToothMgr2.getInstance()
        assertTrue(actions.contains(ConnectChangeAction.COMMUNICATED))
        assertEquals(device.name, mgr.checkedDevice.values.single().bluetoothDevice.name)
        // The connected device is saved in shared preferences under LastConnected, and the
        // reconnection at the end relies on that entry.
        assertTrue((getSpValue(settings, "LastConnected", "") as String).contains(device.name))
        val row = settings.findViewById<RecyclerView>(R.id.recy_my_devices).getChildAt(0)
        // Native graphics mode gives real text measurement, so the device name must fit on one
        // line of its row.
        assertEquals(1, row.findViewById<TextView>(R.id.device_name).lineCount)

        val frames = mutableListOf<ByteArray>()
        val exchanger = MyDataExchangeImpl.getInstance()
        exchanger.setBluExchangerListener(BlueDataExchangerListener { frames += it })
        // The UART switch-on frame: length 3, payload 2, sum 5, xor 1.
        exchanger.sendSpecialControlCommand(byteArrayOf(0, 0, 0, 0, 0, 3, 2, 5, 1))
        AndroidHost.idle()
        // An empty request: length 2 counts only the two check bytes, and with no payload both the
        // sum and the xor equal the length, 2.
        exchanger.sendData(byteArrayOf(0, 0, 0, 0, 0, 2, 2, 2))
        AndroidHost.idle()
        // UART on is acknowledged; the empty request that follows is answered by detection (29
        // bytes) and the working parameter area (36 bytes), each reassembled from 20-byte pieces.
        assertEquals(listOf("ppwr" to 10, "lfdl" to 29, "dldt" to 36), frames.map { String(it, 0, 4) to it.size })

        // When the simulated device drops the link, the manager forgets it and shows a dialog that
        // names it.
        device.dropConnection()
        AndroidHost.idle()
        assertTrue(mgr.checkedDevice.isEmpty())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(device.name + " disconnected", dialog.findViewById<TextView>(R.id.tv_content).text)

        // Back on the home screen with no working device, the app reconnects to the last one.
        dialog.dismiss()
        // A new instance built from the home screen's own intent goes through create, start and
        // resume again.
        Robolectric.buildActivity(home.javaClass, home.intent).setup()
        Flows.waitFor("the reconnection") { mgr.checkedDevice.isNotEmpty() }
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aFrameWithNoDataParsesAndALengthTooShortForTheCommandIsRejected() {
        val parsed = mutableListOf<Pair<List<Byte>, List<Byte>>>()
        val listener = object : BleListener {
            override fun getDevice(device: BluetoothDevice) {}
            override fun endSearch() {}
            override fun getConnectState(device: BluetoothDevice?, state: ConnectState) {}
            override fun getDisConnectState(device: BluetoothDevice?, state: DisConnectState) {}
            override fun receiveDataBlue(cmd: MutableList<Byte>, data: MutableList<Byte>) { parsed += cmd.toList() to data.toList() }
            override fun receiveCaptureData(rawData: ByteArray) {}
        }
        BlueToothMgr2.getInstance().addBleListener(listener)
        // Builds a parser frame: 0xAA 0x55, a two-byte big-endian length, the body, then the
        // CRC-16 of everything before it. The length counts the body plus the two CRC bytes, so a
        // 2-byte body gets length 4.
        fun frame(length: Int, vararg body: Byte): ByteArray {
            val head = byteArrayOf(0xAA.toByte(), 0x55, (length shr 8).toByte(), length.toByte()) + body
            return head + CRCUtil.calcCrc16(head.toList())
        }
        val parser = CommandStateMachine.getInstance()
        // Body 1, 2 with length 4 is a two-byte command with no data.
        parser.parseData(frame(4, 1, 2))
        // Length 2 leaves no room for the two command bytes, so this header is rejected without a
        // callback, and the next frame must still parse.
        parser.parseData(byteArrayOf(0xAA.toByte(), 0x55, 0, 2))
        // Length 5 means a 3-byte body: command 3, 4 and one data byte, 9.
        parser.parseData(frame(5, 3, 4, 9))
        assertEquals(listOf(listOf<Byte>(1, 2) to listOf<Byte>(), listOf<Byte>(3, 4) to listOf<Byte>(9)), parsed)
        BlueToothMgr2.getInstance().removeBleListener(listener)
    }
}
