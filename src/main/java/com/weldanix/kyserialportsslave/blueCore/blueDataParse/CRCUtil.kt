/*
 * Computes a 16-bit CRC over a byte list, starting from zero and applying a shift-and-XOR update
 * once per byte; it returns the high byte first, in the order CommandStateMachine compares it with
 * a frame's two CRC bytes.
 */
package com.weldanix.kyserialportsslave.blueCore.blueDataParse

object CRCUtil {
    fun calcCrc16(data: List<Byte>): ByteArray {
        var crc = 0
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val b: Int = iterator.next().toInt()
            crc = (crc shl 8 or (crc shr 8)) and 0xffff
            crc = (crc xor (b and 0xff)) and 0xffff
            crc = (crc xor (crc and 0xff shr 4)) and 0xffff
            crc = (crc xor (crc shl 12)) and 0xffff
            crc = (crc xor (crc and 0xff shl 5)) and 0xffff
        }
        return byteArrayOf((crc shr 8 and 0xff).toByte(), (crc and 0xff).toByte())
    }
}
