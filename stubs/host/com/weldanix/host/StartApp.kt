/*
 * The start command (README): starts the app in Robolectric the way Android does, with the device
 * and server stand-ins running, writes the screen to target/screen.png and prints its texts.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.weldanix.host

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        KydzDevice.install()
        val servers = StandInServers(File("target/stand-in-files")).start()
        AndroidHost.grantPermissions()
        val activity = AndroidHost.launch().get()
        AndroidHost.idle(1000)
        servers.stop()
        val root = activity.window.decorView
        AndroidHost.screenshot(root, File("target/screen.png"))
        println("Screen: ${activity.javaClass.simpleName} (target/screen.png)")
        AndroidHost.visibleTexts(root).forEach { println("  $it") }
    }
}
