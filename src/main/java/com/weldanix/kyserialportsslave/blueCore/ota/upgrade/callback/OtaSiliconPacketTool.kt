/*
 * Cuts a firmware image into packets for the Silicon upgrade path: every packet but the last is
 * exactly 240 bytes, and the last is padded with 0xFF to a multiple of four bytes.
 */
package com.weldanix.kyserialportsslave.blueCore.ota.upgrade.callback

class OtaSiliconPacketTool {
    //解析包用的固定大小
    private val packetSize = 240

    /**
     * Empty input gives an empty list.
     */
    fun getSiliconPackets(data: List<Byte>): List<ByteArray> {

        val res = mutableListOf<ByteArray>()
        val packets = data.chunked(packetSize)
        for (i in packets.indices) {
            if (i < packets.lastIndex) {
                val packet = ByteArray(packetSize)
                packets[i].toByteArray().copyInto(packet, 0, 0, packetSize)
                res.add(packet)
            } else {
                val packet = mutableListOf<Byte>()
                val tmp = packets.last().toByteArray()
                // Example: 1001 bytes gives four full packets and a 41-byte tail; 41 % 4 = 1, so
                // three 0xFF bytes are added, making 44.
                val offset: Int = tmp.size % 4
                packet.addAll(tmp.toMutableList())
                if (offset != 0) {
                    packet.addAll(ByteArray(4 - offset){0xFF.toByte()}.toMutableList())
                }
                val byteArray = packet.toByteArray()
                res.add(byteArray)
            }
        }

        return res
    }
}
