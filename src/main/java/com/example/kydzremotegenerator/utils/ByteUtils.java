package com.example.kydzremotegenerator.utils;

import java.util.List;

/**
 * Byte, hex and number conversions used by the generator and by the app's screens.
 */
public class ByteUtils {

    /** Four bytes, big-endian. */
    public static byte[] int2ByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Two bytes, little-endian. */
    public static byte[] int2ByteArraySmall2(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** The bytes read as one unsigned big-endian number. */
    public static int byteArray2Int(byte[] bytes) {
        return byteArrayBig2Int(bytes);
    }

    public static int byteArrayBig2Int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int byteArraySmall2Int(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** "0A1B" or "0A 1B" to {0x0A, 0x1B}. */
    public static byte[] hexString2byteArray(String hex) {
        String clean = hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String byte2HexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Upper-case hex with a space between bytes; "" for null. */
    public static String byteArray2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(byte2HexString(bytes[i]));
        }
        return sb.toString();
    }

    public static String byteArray2HexStringWithoutSpace(byte[] bytes) {
        return byteArray2HexString(bytes).replace(" ", "");
    }

    /** Hex of the bytes in reverse order, without spaces. */
    public static String byteArray2ReverseHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = bytes.length - 1; i >= 0; i--) {
            sb.append(byte2HexString(bytes[i]));
        }
        return sb.toString();
    }

    public static void byteListAddBytes(List<Byte> list, byte[] bytes) {
        for (byte b : bytes) {
            list.add(b);
        }
    }

    public static byte[] byteList2ByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /** A 24-bit float: the upper three bytes of an IEEE-754 single (sign, exponent, 15 mantissa bits). */
    public static double float24HexString2double(String hex) {
        return Float.intBitsToFloat(Integer.parseInt(hex.replace(" ", ""), 16) << 8);
    }

    public static byte[] float2float24Bytes(double value) {
        int bits = Float.floatToIntBits((float) value) + 0x80;
        return new byte[]{(byte) (bits >> 24), (byte) (bits >> 16), (byte) (bits >> 8)};
    }
}
