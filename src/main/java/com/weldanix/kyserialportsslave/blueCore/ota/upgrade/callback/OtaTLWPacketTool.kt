/*
 * Builds 20-byte TLW upgrade frames and the closing 8-byte frame, each ending in a CRC-16 stored
 * as low byte then high byte. Each data frame holds a two-byte index from
 * ByteUtils.int2ByteArraySmall2, then 16 data bytes, then the CRC.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback

import com.example.kydzremotegenerator.utils.ByteUtils
import kotlin.experimental.inv

object OtaTLWPacketTool {
    private const val PacketSize = 16
    fun getTwpPackets(data: List<Byte>): MutableList<ByteArray> {
        val res = mutableListOf<ByteArray>()
        val list = data.chunked(PacketSize)
        for (i in list.indices) {
            val packet = ByteArray(20)
            val index = ByteUtils.int2ByteArraySmall2(i)
            index.copyInto(packet, 0, 0, 2)
            if (i < list.lastIndex) {
                // Data goes to bytes 2 to 17. A short last chunk is padded with 0xFF up to byte
                // 17; for example, 40 bytes gives three frames, and the last has data in bytes 2
                // to 9 and 0xFF in bytes 10 to 17.
                list[i].toByteArray().copyInto(packet, 2, 0, PacketSize)
            } else {
                val tmp = list.last().toByteArray()
                tmp.copyInto(packet, 2, 0, tmp.size)
                if (tmp.size < PacketSize)
                    for (index in tmp.size + 2..17) {
                        packet[index] = 0xFF.toByte()
                    }
            }
            val crc16 = crc16(packet)
            packet[18] = (crc16 and 0xFF).toByte()
            packet[19] = crc16.shr(8).and(0xFF).toByte()
            res.add(packet)
        }
        return res
    }

    /**
     * Layout is 0x02, 0xFF, the two index bytes, the bitwise inverse of each, then the CRC.
     */
    fun getTwpLastPacket(index: Int): ByteArray {
        val res = ByteArray(8)
        res[0] = 0x02
        res[1] = 0xFF.toByte()
        val array = ByteUtils.int2ByteArraySmall2(index)
        res[2] = array[0]
        res[3] = array[1]
        res[4] = array[0].inv()
        res[5] = array[1].inv()
        val crc16 = crc16(res)
        res[6] = (crc16 and 0xFF).toByte()
        res[7] = crc16.shr(8).and(0xFF).toByte()
        return res
    }

    // CRC-16 over all bytes except the last two, which hold the checksum
    private fun crc16(packet: ByteArray): Int {
        // Bit by bit with reflected polynomial 0xA001, starting value 0xFFFF and no final XOR.
        var crcValue = 0xFFFF
        val len = packet.size - 2
        val crcTab16 = shortArrayOf(0x0000, 0xA001.toShort())
        for (i in 0 until len) {
            // Negative bytes sign-extend, but the eight shifts consume only the low eight bits;
            // the sign-extended 0xA001 is cut back by the 0xFFFF mask.
            var tmp = packet[i].toInt()
            for (j in 0..7) {
                crcValue = 0xFFFF.and(crcValue)
                crcValue =
                    0xFFFF.and(crcValue.shr(1).xor(crcTab16[(crcValue.xor(tmp)) and 1].toInt()))
                tmp = tmp.shr(1)
            }
        }

        return crcValue
    }
}
