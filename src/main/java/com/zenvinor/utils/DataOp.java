package com.zenvinor.utils;

/**
 * Little-endian integers in byte arrays, as the encrypted file format stores them.
 */
public class DataOp {

    public static void longToByte(long value, byte[] buf, int offset) {
        for (int i = 0; i < 8; i++) {
            buf[offset + i] = (byte) (value >>> (8 * i));
        }
    }

    public static void intToByte(int value, byte[] buf, int offset) {
        for (int i = 0; i < 4; i++) {
            buf[offset + i] = (byte) (value >>> (8 * i));
        }
    }

    public static long byteToLong(byte[] buf, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (buf[offset + i] & 0xff);
        }
        return value;
    }

    public static int byteToInt(byte[] buf, int offset) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | (buf[offset + i] & 0xff);
        }
        return value;
    }
}
