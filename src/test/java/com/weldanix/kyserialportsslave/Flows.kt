/*
 * Holds the user steps shared by the app's UI tests: polling the main looper until a condition
 * holds, clicking a RecyclerView row outside a real window, and the full path from the home
 * screen's Bluetooth icon to a connected device. connectFromSettings is built from the other two
 * steps. It leaves the settings screen open for the caller.
 */
package com.weldanix.kyserialportsslave

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weldanix.host.AndroidHost
import com.weldanix.host.KydzDevice
import com.weldanix.kyserialportsslave.blueCore.blueUi.BlueSettingActivity
import org.junit.Assert.assertTrue

/** What a user does on the way to a job, shared by the tests. */
object Flows {
    /** Runs the main thread until the condition holds (background work gets real time too). */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Each pass runs the looper for 100 ms, so a condition that becomes true only through
        // posted or delayed work gets the time it needs. The assertion fails the test once the
        // deadline passes while the condition is still false.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            AndroidHost.idle(100)
        }
    }

    fun clickRow(list: RecyclerView, position: Int) {
        // The list is given an exact 480 by 1600 size and laid out by hand, since without a layout
        // pass it binds no rows and findViewHolderForAdapterPosition returns null. Only rows that
        // fit within those 1600 pixels can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        clickable(list.findViewHolderForAdapterPosition(position)!!.itemView)!!.performClick()
    }

    /** The row's own view, inside any wrapper the list puts around it. */
    private fun clickable(view: View): View? = when {
        view.hasOnClickListeners() -> view
        // The search is depth first, with children in order: the first view that has a click
        // listener wins, and the row view itself is checked before its children.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it)) }
        else -> null
    }

    /** Launches the app, then from the home screen's Bluetooth icon: scan, connect, pick the device. */
    fun connectFromSettings(device: KydzDevice, launched: Activity? = null): Pair<Activity, BlueSettingActivity> {
        AndroidHost.grantPermissions()
        // A caller that has already launched the home activity passes it in, so the flow works on
        // that instance instead of starting another.
        val home = launched ?: AndroidHost.launch().get()
        AndroidHost.idle()
        home.findViewById<View>(R.id.ic_title_right).performClick()
        val settings = AndroidHost.next(home, BlueSettingActivity::class.java)
        // The scan is waited for by the device's name, then the first row of the scanned list is
        // clicked.
        waitFor("the scan to find ${device.name}") { settings.mScannedDeviceList.any { it.device.name == device.name } }
        clickRow(settings.findViewById(R.id.recy_scanned_devices), 0)
        val myDevices = settings.findViewById<RecyclerView>(R.id.recy_my_devices)
        // The my-devices list gains its single row only once the connection is made, and clicking
        // that row picks the device.
        waitFor("the connection") { myDevices.adapter!!.itemCount == 1 }
        clickRow(myDevices, 0)
        return home to settings
    }
}
