/*
 * Launches the app as a user would and checks the home screen: it is IndexActivity, it shows the
 * four tile labels and the database version line, and the smart card tile asks to start
 * KeyNavActivity.
 */
package com.weldanix.kyserialportsslave

import android.view.View
import com.weldanix.host.AndroidHost
import com.weldanix.kyserialportsslave.page.smart_card_gen.index.IndexActivity
import com.weldanix.kyserialportsslave.page.smart_card_gen.keyNav.activity.KeyNavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsHomeAndATileOpensItsScreen() {
        AndroidHost.grantPermissions()
        val home = AndroidHost.launch().get()
        AndroidHost.idle()
        assertTrue(home is IndexActivity)
        val texts = AndroidHost.visibleTexts(home.window.decorView)
        assertTrue(texts.containsAll(listOf("Key generation", "Signal adjust", "Smart card info", "App info")))
        // The database line is matched by prefix, so any text after the version does not matter.
        assertTrue(texts.any { it.startsWith("Database: V202111171638") })

        home.findViewById<View>(R.id.smart_card).performClick()
        // Robolectric records the started activity instead of running it, so only the target class
        // is checked.
        assertEquals(KeyNavActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
