/*
 * Runs OtaTlw directly on hand-made packets against a connected simulated device, to check how an
 * upgrade ends. One corrupted packet must end the run with a single WRITE_PACKAGE_ERROR and leave
 * the firmware version unchanged. The same instance, retried with the packet restored, must finish
 * through onSuc. A start after the link is gone must fail at once with PREPARE_ERROR.
 */
package com.weldanix.kyserialportsslave.blueCore.ota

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

@RunWith(RobolectricTestRunner::class)
/** What ends a TLW upgrade in failure. */
class OtaFailureTest {    @Test
    fun aBadPacketCrcOrALostConnectionEndsInFailure() {
        val device = KydzDevice.install(firmwareVersion = 2)
        Flows.connectFromSettings(device)
        val errors = mutableListOf<TlwOtaError>()
        var done = false
        val callback = object : TLWOtaCallback {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            override fun onSuc() { done = true }
            override fun onFail(error: TlwOtaError) { errors += error }
        }
        // The bytes 0 to 39 are split into packets, and a closing packet built from the index of
        // the last data packet is appended to the same mutable list.
        val packets = OtaTLWPacketTool.getTwpPackets(ByteArray(40) { it.toByte() }.toList())
        packets.add(OtaTLWPacketTool.getTwpLastPacket(packets.lastIndex))
        // Raising byte 18 of the second packet by one makes the device refuse that packet.
        packets[1][18] = (packets[1][18] + 1).toByte()
        val tlw = OtaTlw()
        // The upgrade sends through the exchange bound here, so the binding must come before
        // startTLWOta.
        BlueToothMgr2.getInstance().bindOtaDataExchange(tlw)
        tlw.startTLWOta(packets, callback)
        AndroidHost.idle()
        // The refused packet ends the upgrade at once.
        assertEquals(listOf(TlwOtaError.WRITE_PACKAGE_ERROR), errors)
        assertEquals(2, device.firmwareVersion)

        // A retry on the same instance starts again from the first packet.
        errors.clear()
        // Subtracting one restores the byte even across a wrap: 127 + 1 becomes -128 as a Byte,
        // and -128 - 1 becomes 127 again.
        packets[1][18] = (packets[1][18] - 1).toByte()
        tlw.startTLWOta(packets, callback)
        waitFor("the retried upgrade") { done }
        assertEquals(listOf<TlwOtaError>(), errors)

        errors.clear()
        device.dropConnection()
        AndroidHost.idle()
        // No idle runs before the check, so startTLWOta must report the prepare failure
        // synchronously.
        tlw.startTLWOta(packets, callback)
        assertEquals(listOf(TlwOtaError.PREPARE_ERROR), errors)
    }
}
