package com.zenvinor.cipher;

import java.util.zip.CRC32;

public class CRC32Cipher {

    public static int CRC32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return (int) crc.getValue();
    }
}
