package com.weldanix.kyserialportsslave.blueCore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.kydzremotegenerator.callback.BlueDataExchangerListener
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import com.weldanix.kyserialportsslave.blueCore.eventbus.BleConnectChangeMsg
import com.weldanix.kyserialportsslave.blueCore.eventbus.ConnectChangeAction
import com.weldanix.kyserialportsslave.util.getSpValue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    private val actions = mutableListOf<ConnectChangeAction>()

    @Subscribe
    fun onMessageEvent(msg: BleConnectChangeMsg) {
        actions += msg.action
    }

    private fun clickRow(activity: BlueSettingActivity, listId: Int) {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        clickable(list.findViewHolderForAdapterPosition(0)!!.itemView)!!.performClick()
    }

    /** The row's own view, inside any wrapper the list puts around it. */
    private fun clickable(view: View): View? = when {
        view.hasOnClickListeners() -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it)) }
        else -> null
    }

    /** From the home screen's Bluetooth icon: scan, connect, pick the working device. */
    fun connectFromSettings(device: KydzDevice): BlueSettingActivity {
        AndroidHost.grantPermissions()
        val home = AndroidHost.launch().get()
        AndroidHost.idle()
        home.findViewById<View>(R.id.ic_title_right).performClick()
        val settings = AndroidHost.next(home, BlueSettingActivity::class.java)
        AndroidHost.idle()
        assertEquals(device.name, settings.mScannedDeviceList.single().device.name)
        clickRow(settings, R.id.recy_scanned_devices)
        AndroidHost.idle(1500)
        AndroidHost.idle()
        clickRow(settings, R.id.recy_my_devices)
        return settings
    }

    @Test
    fun scanConnectExchangeAndDrop() {
        EventBus.getDefault().register(this)
        val device = KydzDevice.install()
        val settings = connectFromSettings(device)
        val mgr = BlueToothMgr2.getInstance()
        assertTrue(actions.contains(ConnectChangeAction.COMMUNICATED))
        assertEquals(device.name, mgr.checkedDevice.values.single().bluetoothDevice.name)
        assertTrue((getSpValue(settings, "LastConnected", "") as String).contains(device.name))

        val frames = mutableListOf<ByteArray>()
        val exchanger = MyDataExchangeImpl.getInstance()
        exchanger.setBluExchangerListener(BlueDataExchangerListener { frames += it })
        exchanger.sendSpecialControlCommand(byteArrayOf(0, 0, 0, 0, 0, 3, 2, 5, 1))
        AndroidHost.idle()
        exchanger.sendData(byteArrayOf(0, 0, 0, 0, 0, 2, 2, 2))
        AndroidHost.idle()
        // UART on is acknowledged; the empty request that follows is answered by detection (29
        // bytes) and the working parameter area (36 bytes), each reassembled from 20-byte pieces.
        assertEquals(listOf("ppwr" to 10, "lfdl" to 29, "dldt" to 36), frames.map { String(it, 0, 4) to it.size })

        device.dropConnection()
        AndroidHost.idle()
        assertTrue(mgr.checkedDevice.isEmpty())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(device.name + " disconnected", dialog.findViewById<TextView>(R.id.tv_content).text)
        EventBus.getDefault().unregister(this)
    }
}
