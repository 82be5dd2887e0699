/*
 * Walks the key-generation browse path. The brand list loads all nine brands, clicking Ford opens
 * its remote list with its two remotes, and clicking a remote asks to start GenerateActivity with
 * that remote's code in the intent. The seek bar test screen is then opened on its own, and its
 * bar must start within 0 to 200. Each list fills after setup, so it is waited for by size before
 * any row is clicked.
 */
package com.weldanix.kyserialportsslave.page

import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.weldanix.host.AndroidHost
import com.weldanix.kyserialportsslave.Flows
import com.weldanix.kyserialportsslave.Flows.waitFor
import com.weldanix.kyserialportsslave.R
import com.weldanix.kyserialportsslave.page.smart_card_gen.brand.BrandListActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.generate.GenerateActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.brand.BrandUI
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.remote.RemoteUI
import com.weldanix.kyserialportsslave.page.smart_card_gen.remote.RemoteListActivity
import com.weldanix.kyserialportsslave.test.SeekBarTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseByBrandTest {
    @Test
    fun aBrandLeadsToItsRemotesAndARemoteToItsGenerateScreenAndTheSeekBarTestOpens() {
        AndroidHost.grantPermissions()
        // The app is launched first, so its startup has run before the brand screen is built on
        // its own.
        AndroidHost.launch()
        AndroidHost.idle()

        val brandsScreen = Robolectric.buildActivity(BrandListActivity::class.java).setup().get()
        // BaseQuickAdapter exposes its data list, which is read to count rows and find positions.
        val brands = brandsScreen.findViewById<RecyclerView>(R.id.recy).adapter as BaseQuickAdapter<BrandUI, *>
        waitFor("all brands") { brands.data.size == 9 }
        // Ford's row is found by English name, so the click does not depend on the brand order.
        Flows.clickRow(brandsScreen.findViewById(R.id.recy), brands.data.indexOfFirst { it.brand.enName == "Ford" })

        val remotesScreen = AndroidHost.next(brandsScreen, RemoteListActivity::class.java)
        val remotes = remotesScreen.findViewById<RecyclerView>(R.id.recy_remote).adapter as BaseQuickAdapter<RemoteUI, *>
        waitFor("Ford's remotes") { remotes.data.size == 2 }
        assertTrue(remotes.data.all { it.pkeRemote.brand == "Ford" })
        Flows.clickRow(remotesScreen.findViewById(R.id.recy_remote), 1)
        val generate = shadowOf(remotesScreen).nextStartedActivity
        assertEquals(GenerateActivity::class.java.name, generate.component!!.className)
        // The remote code travels in the extra named KEY_PKE_COE, spelled as the screen reads it.
        assertEquals(remotes.data[1].pkeRemote.code, generate.getStringExtra("KEY_PKE_COE"))

        val seek = Robolectric.buildActivity(SeekBarTestActivity::class.java).setup().get()
        val bar = seek.findViewById<SeekBar>(R.id.seekbar)
        assertTrue(bar.progress in 0..200)
    }
}
