package com.example.kydzremotegenerator.utils;

/**
 * CRC-16/XMODEM (polynomial 0x1021, initial value 0), as the slave checks each firmware chunk.
 */
public class Crc16Utils {

    /** The CRC of all the bytes, big-endian in two bytes. */
    public static byte[] getCrcXMODEM(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
