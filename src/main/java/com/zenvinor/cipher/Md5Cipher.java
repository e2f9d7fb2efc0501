package com.zenvinor.cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Cipher {

    public static byte[] getMD5Byte(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
