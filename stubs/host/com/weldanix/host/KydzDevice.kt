/*
 * Stand-in for the KYDZ Bluetooth LE "slave" programmer (a device is not rebuilt: this plain
 * stand-in lets the app's code run under Robolectric's Bluetooth shadows). install() makes it
 * discoverable by a scan; it accepts a GATT connection with the ff8e0000 service (notify 0001,
 * write 0002 and 0003), 180A/2A28 (its firmware version) and an OTA service, decodes what the app
 * writes and computes each answer from what it was sent and what it holds: power and UART,
 * detection, board information, key seed, board configuration, parameter areas, chunked data
 * writes with their CRCs, and the firmware upgrades (TLW or Silicon Labs).
 */
package com.weldanix.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class KydzDevice(val name: String, val ota: Ota, var firmwareVersion: Int) {
    enum class Ota { TLW, SILICON }

    /** Where the slave's dialogue stands: which request an empty frame is. */
    private enum class Mode { OFF, READY, DETECTED, SESSION }

    companion object {
        private fun uuid(s: String): UUID = UUID.fromString(s)
        val SERVICE = uuid("ff8e0000-ac32-41a7-a902-824af3d82e89")
        val NOTIFY = uuid("ff8e0001-ac32-41a7-a902-824af3d82e89")
        val CONTROL = uuid("ff8e0002-ac32-41a7-a902-824af3d82e89")
        val DATA = uuid("ff8e0003-ac32-41a7-a902-824af3d82e89")
        val CCCD = uuid("00002902-0000-1000-8000-00805f9b34fb")
        val VERSION_SERVICE = uuid("0000180a-0000-1000-8000-00805f9b34fb")
        val VERSION = uuid("00002a28-0000-1000-8000-00805f9b34fb")
        val TLW_SERVICE = uuid("00010203-0405-0607-0809-0a0b0c0d1912")
        val TLW = uuid("00010203-0405-0607-0809-0a0b0c0d2b12")
        val SILICON_SERVICE = uuid("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0")
        val SILICON_CONTROL = uuid("f7bf3564-fb6d-4e53-88a4-5e37e0326063")
        val SILICON_DATA = uuid("984227f3-34fc-4045-a5d0-2c581f81a153")
        val LINK_SERVICE = uuid("00001234-0000-1000-8000-00805f9b34fb")
        val LINK_DATA = uuid("00004501-0000-1000-8000-00805f9b34fb")
        val LINK_CONTROL = uuid("00004502-0000-1000-8000-00805f9b34fb")
        val LINK_NOTIFY = uuid("00004503-0000-1000-8000-00805f9b34fb")
        const val BOARD_ID = 0x0102
        private const val CHUNK = 128
        private var address = 0x10

        /** Makes a device with this name discoverable and connectable; one call per device. */
        fun install(name: String = "KYDZ_KEY_CAE7", ota: Ota = Ota.TLW, firmwareVersion: Int = 2): KydzDevice {
            val app = AndroidHost.app
            val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
            val kydz = KydzDevice(name, ota, firmwareVersion)
            val device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:%02X".format(address++))
            shadowOf(device).setName(name)
            shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
            // The device counts as bonded from install on, whereas Android lists a device as
            // bonded only once it has been paired.
            shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
            shadowOf(device).setGattConnectionInterceptor { kydz.attach(it) }
            // The scan result carries no scan record, so its advertised name and data read as
            // null. A real scan of an advertising device reports the packet it heard.
            shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0))
            kydz.device = device
            return kydz
        }

        /** The cc (sum) and kk (xor) bytes that close a frame. */
        fun ccKk(bytes: ByteArray, count: Int): ByteArray {
            var cc = 0
            var kk = 0
            for (i in 0 until count) {
                cc += bytes[i]
                kk = kk xor bytes[i].toInt()
            }
            return byteArrayOf(cc.toByte(), kk.toByte())
        }

        fun crcXmodem(data: ByteArray): Int {
            var crc = 0
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
            }
            return crc and 0xFFFF
        }
    }

    lateinit var device: BluetoothDevice
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private lateinit var notify: BluetoothGattCharacteristic
    private lateinit var linkNotify: BluetoothGattCharacteristic

    /** Where answers go: the characteristic of the service the last request came through. */
    private var answerOn: BluetoothGattCharacteristic? = null

    var powered = false
        private set
    var uart = false
        private set
    private var mode = Mode.OFF
    private var lastAnsweredSlaveArea = false

    /** When set, every command answer carries this status (an error). */
    var failStatus: Int? = null

    /** The two 26-byte signal parameter areas: the slave's working one and its backup. */
    val slaveArea = ByteArray(26) { (0x10 + it).toByte() }
    val backupArea = ByteArray(26)
    var boardConfig: ByteArray? = null
        private set

    /** What each WRITE_DATA transfer wrote, by target and address. */
    val written = linkedMapOf<String, ByteArray>()
    private var transferKey = ""
    private var transfer = ByteArrayOutputStream()
    private var transferLeft = 0
    private var expectedChunk = 0
    private val incoming = ByteArrayOutputStream()
    private val control = ByteArrayOutputStream()

    /** The firmware the last completed upgrade sent, and how many upgrades completed. */
    var firmware: ByteArray? = null
        private set
    var upgrades = 0
        private set
    private val otaData = ByteArrayOutputStream()

    private fun attach(g: BluetoothGatt) {
        gatt = g
        val shadow = shadowOf(g)
        notify = BluetoothGattCharacteristic(NOTIFY, PROPERTY_NOTIFY or PROPERTY_READ, 0).apply {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        }
        if (!name.contains("OTA")) {
            shadow.addDiscoverableService(BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(notify)
                addCharacteristic(BluetoothGattCharacteristic(CONTROL, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, 0))
                addCharacteristic(BluetoothGattCharacteristic(DATA, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, 0))
            })
            shadow.allowCharacteristicNotification(notify)
        }
        // The same slave dialogue over the service the classic device list uses.
        linkNotify = BluetoothGattCharacteristic(LINK_NOTIFY, PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        }
        shadow.addDiscoverableService(BluetoothGattService(LINK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(LINK_DATA, PROPERTY_WRITE, 0))
            addCharacteristic(BluetoothGattCharacteristic(LINK_CONTROL, PROPERTY_WRITE, 0))
            addCharacteristic(linkNotify)
        })
        shadow.allowCharacteristicNotification(linkNotify)
        shadow.addDiscoverableService(BluetoothGattService(VERSION_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(VERSION, PROPERTY_READ, 0).apply { value = "$firmwareVersion".toByteArray() })
        })
        shadow.addDiscoverableService(
            if (ota == Ota.TLW) BluetoothGattService(TLW_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(BluetoothGattCharacteristic(TLW, PROPERTY_READ or PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, 0))
            } else BluetoothGattService(SILICON_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(BluetoothGattCharacteristic(SILICON_CONTROL, PROPERTY_WRITE, 0))
                // The data characteristic exists only once the device runs its OTA loader.
                if (name.contains("OTA")) addCharacteristic(BluetoothGattCharacteristic(SILICON_DATA, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, 0))
            }
        )
        app = shadow.gattCallback
        shadow.setGattCallback(Wire(app!!))
        val bm = AndroidHost.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        shadowOf(bm).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, g.device)
        handler.post { shadow.notifyConnection(g.device.address) }
    }

    /** The phone's classic discovery hears the device (as it does when the device advertises). */
    fun discovered() = AndroidHost.app.sendBroadcast(
        android.content.Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
    )

    /** The device drops the link, as when it is switched off or walks out of range. */
    fun dropConnection() {
        val g = gatt ?: return
        shadowOf(g).notifyDisconnection(g.device.address)
    }

    /** Sees every write the app makes (the shadow reports them here) before the app hears of it. */
    private inner class Wire(private val target: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            target.onConnectionStateChange(gatt, status, newState)

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = target.onServicesDiscovered(gatt, status)
        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            target.onDescriptorWrite(gatt, d, status)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = target.onMtuChanged(gatt, mtu, status)

        /** A TLW read-back fails once a packet was refused. */
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            target.onCharacteristicRead(gatt, c, if (c.uuid == TLW && tlwBroken) BluetoothGatt.GATT_FAILURE else status)

        /** The write is taken at once; its acknowledgement arrives later, as over the air. */
        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val ok = received(c.uuid, c.value ?: ByteArray(0))
            handler.post { target.onCharacteristicWrite(gatt, c, if (ok) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE) }
        }
    }

    /** Handles what was written to a characteristic; false when the device rejects it. */
    private fun received(uuid: UUID, bytes: ByteArray): Boolean = when (uuid) {
        CONTROL -> { answerOn = notify; frames(control, bytes) { controlCommand(it) }; true }
        DATA -> { answerOn = notify; dataBytes(bytes); true }
        LINK_CONTROL -> { answerOn = linkNotify; frames(control, bytes) { controlCommand(it) }; true }
        LINK_DATA -> { answerOn = linkNotify; dataBytes(bytes); true }
        TLW -> tlwWrite(bytes)
        SILICON_CONTROL -> siliconControl(bytes)
        SILICON_DATA -> { otaData.write(bytes); true }
        else -> true
    }

    private fun frames(buffer: ByteArrayOutputStream, bytes: ByteArray, handle: (ByteArray) -> Unit) {
        buffer.write(bytes)
        var all = buffer.toByteArray()
        while (all.size >= 6) {
            val total = 6 + ((all[4].toInt() and 0xFF) shl 8 or (all[5].toInt() and 0xFF))
            if (all.size < total) break
            val frame = all.copyOf(total)
            all = all.copyOfRange(total, all.size)
            if (ccKk(frame, total - 2).contentEquals(frame.copyOfRange(total - 2, total))) {
                handle(frame.copyOfRange(6, total - 2))
            }
        }
        buffer.reset()
        buffer.write(all)
    }

    private fun controlCommand(payload: ByteArray) {
        val what = payload.firstOrNull()?.toInt() ?: return
        when (what) {
            0 -> { powered = false; mode = if (uart) Mode.READY else Mode.OFF }
            1 -> powered = true
            2 -> { uart = true; mode = Mode.READY }
            3 -> { uart = false; mode = Mode.OFF }
        }
        answer("ppwr", byteArrayOf(what.toByte(), 0))
    }

    private fun dataBytes(bytes: ByteArray) {
        if (expectedChunk == 0) return frames(incoming, bytes) { command(it) }
        incoming.write(bytes)
        val all = incoming.toByteArray()
        if (all.size < expectedChunk + 2) return
        incoming.reset()
        val chunk = all.copyOf(expectedChunk)
        val crc = ((all[expectedChunk].toInt() and 0xFF) shl 8) or (all[expectedChunk + 1].toInt() and 0xFF)
        if (crc != crcXmodem(chunk + byteArrayOf(0, 0))) {
            expectedChunk = 0
            return dldt(32, 16, byteArrayOf())
        }
        transfer.write(chunk)
        transferLeft -= chunk.size
        if (transferLeft == 0) written[transferKey] = transfer.toByteArray()
        expectedChunk = minOf(CHUNK, transferLeft)
        dldt(32, 0, byteArrayOf((expectedChunk shr 8).toByte(), expectedChunk.toByte(), (crc shr 8).toByte(), crc.toByte()))
    }

    private fun command(payload: ByteArray) {
        if (payload.isEmpty()) return emptyRequest()
        lastAnsweredSlaveArea = false
        mode = Mode.SESSION
        val cmd = payload[0].toInt()
        when (cmd) {
            32 -> {
                val target = payload[1]
                val address = payload.copyOfRange(2, 6).joinToString("") { "%02x".format(it) }
                transferLeft = java.nio.ByteBuffer.wrap(payload, 6, 4).int
                transferKey = "$target@$address"
                transfer = ByteArrayOutputStream()
                expectedChunk = minOf(CHUNK, transferLeft)
                dldt(32, 0, byteArrayOf((expectedChunk shr 8).toByte(), expectedChunk.toByte(), 0, 0))
            }
            39 -> { boardConfig = payload.copyOfRange(1, payload.size); dldt(39, 0, byteArrayOf()) }
            42 -> dldt(42, 0, area(payload[1], payload[2]).copyOf())
            43 -> {
                val size = ((payload[3].toInt() and 0xFF) shl 8) or (payload[4].toInt() and 0xFF)
                payload.copyInto(area(payload[1], payload[2]), 0, 5, 5 + minOf(size, 26))
                dldt(43, 0, byteArrayOf())
            }
            else -> dldt(cmd, 0, byteArrayOf())
        }
    }

    private fun area(high: Byte, low: Byte) =
        if ((high.toInt() and 0xFF) == 0x7F && (low.toInt() and 0xFF) == 0xC8) backupArea else slaveArea

    /**
     * Empty requests differ by where the dialogue stands. Right after the UART is switched on the
     * slave is asked who it is or what its parameters hold: it answers both (detection, then a
     * parameter area: the working one, or the backup when the working one was read just before).
     * Once detected, the next one asks for the board; after that, an empty request ends the
     * session.
     */
    private fun emptyRequest() {
        when (mode) {
            Mode.OFF -> return
            Mode.READY -> {
                mode = Mode.DETECTED
                answer("lfdl", detection())
                val backup = lastAnsweredSlaveArea
                lastAnsweredSlaveArea = !backup
                dldt(42, 0, (if (backup) backupArea else slaveArea).copyOf())
            }
            Mode.DETECTED -> {
                mode = Mode.SESSION
                lastAnsweredSlaveArea = false
                dldt(38, 0, boardInfo())
            }
            Mode.SESSION -> {
                mode = Mode.READY
                dldt(35, 0, byteArrayOf())
            }
        }
    }

    private fun detection() = byteArrayOf(
        0, 0x07, 0x00,      // present, platform 0700
        0x05, 0x01,         // boot version 0x0105, little-endian
        0x29, 0xA1.toByte(), 0x02, 0x01,  // PKE type and version
        0x46, 0x00, 0x01, 0x02,           // IMMO type and version
        0x12, 0x34, 0x56, 0x78,           // IDE
        0x01,               // zone
        0x01, 0x00, 0x03    // KY97 state and boot version
    )

    private fun boardInfo(): ByteArray {
        val info = ByteArray(36)
        info[0] = (BOARD_ID shr 8).toByte()
        info[1] = BOARD_ID.toByte()
        for (i in 0 until 10) info[3 + i] = (boardConfig?.getOrNull(i) ?: (0x11 * (i + 1)).toByte())
        byteArrayOf(0x01, 0x02, 0x03).copyInto(info, 13)
        info[16] = 83
        for (i in 0 until 16) info[17 + i] = (0xA0 + i).toByte()
        byteArrayOf(0x00, 0x00, 0x2A).copyInto(info, 33)
        return info
    }

    private fun dldt(cmd: Int, status: Int, data: ByteArray) {
        val s = if (cmd == 35) status else failStatus ?: status
        answer("dldt", byteArrayOf(cmd.toByte(), s.toByte()) + data)
    }

    /** Sends tag | length | body | cc kk in notifications of at most 20 bytes. */
    private fun answer(tag: String, body: ByteArray) {
        val frame = ByteArray(6 + body.size + 2)
        tag.toByteArray().copyInto(frame)
        val len = body.size + 2
        frame[4] = (len shr 8).toByte()
        frame[5] = len.toByte()
        body.copyInto(frame, 6)
        ccKk(frame, 6 + body.size).copyInto(frame, 6 + body.size)
        frame.toList().chunked(20).forEach { piece ->
            val on = answerOn ?: notify
            handler.post {
                val g = gatt ?: return@post
                on.value = piece.toByteArray()
                @Suppress("DEPRECATION")
                app?.onCharacteristicChanged(g, on)
            }
        }
    }

    // ---- firmware upgrades ----

    private var tlwPackets = 0
    private var tlwBroken = false

    /** The same device running its Silicon Labs OTA loader (name with KEY for OTA), found by scans once started. */
    private var loader: KydzDevice? = null
    private var owner: KydzDevice? = null

    /** Telink-style OTA: prepare, start, 20-byte packets (index, 16 data bytes, CRC16), end packet. */
    private fun tlwWrite(bytes: ByteArray): Boolean {
        if (bytes.size == 2 && bytes[1] == 0xFF.toByte() && (bytes[0].toInt() == 0 || bytes[0].toInt() == 1)) {
            if (bytes[0].toInt() == 1) { otaData.reset(); tlwPackets = 0; tlwBroken = false }
            return true
        }
        if (bytes.size == 8 && bytes[0].toInt() == 2 && bytes[1] == 0xFF.toByte()) {
            val last = (bytes[2].toInt() and 0xFF) or ((bytes[3].toInt() and 0xFF) shl 8)
            val crc = (bytes[6].toInt() and 0xFF) or ((bytes[7].toInt() and 0xFF) shl 8)
            if (tlwBroken || last != tlwPackets - 1 || crc != crc16Modbus(bytes.copyOf(6))) return false
            return upgraded(otaData.toByteArray())
        }
        if (bytes.size != 20) return false
        val index = (bytes[0].toInt() and 0xFF) or ((bytes[1].toInt() and 0xFF) shl 8)
        val crc = (bytes[18].toInt() and 0xFF) or ((bytes[19].toInt() and 0xFF) shl 8)
        if (tlwBroken || index != tlwPackets || crc != crc16Modbus(bytes.copyOf(18))) {
            tlwBroken = true
            return false
        }
        otaData.write(bytes, 2, 16)
        tlwPackets++
        gatt?.getService(TLW_SERVICE)?.getCharacteristic(TLW)?.value = bytes.copyOf(2)
        return true
    }

    private fun crc16Modbus(data: ByteArray): Int {
        var crc = 0xFFFF
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
        }
        return crc
    }

    /**
     * Silicon Labs OTA: control 0 on the running device restarts it into its OTA loader (a device
     * named with OTA for KEY); on the loader it starts the transfer, data writes carry the image
     * and control 3 ends it.
     */
    private fun siliconControl(bytes: ByteArray): Boolean {
        when (bytes.firstOrNull()?.toInt()) {
            0 -> if (!name.contains("OTA")) startLoader() else otaData.reset()
            3 -> return upgraded(otaData.toByteArray())
        }
        return true
    }

    private fun startLoader() {
        if (loader == null) loader = install(name.replace("KEY", "OTA"), ota, firmwareVersion).also { it.owner = this }
    }

    /** Keeps the image sent (its version sits in bytes 2..3) and reports that version from now on. */
    private fun upgraded(image: ByteArray): Boolean {
        if (image.size < 4) return false
        owner?.upgraded(image)
        firmware = image
        upgrades++
        firmwareVersion = ((image[2].toInt() and 0xFF) shl 8) or (image[3].toInt() and 0xFF)
        gatt?.getService(VERSION_SERVICE)?.getCharacteristic(VERSION)?.value = "$firmwareVersion".toByteArray()
        return true
    }
}
