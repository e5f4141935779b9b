/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 uppercase hex
 * characters through HexUtil. Returns null if the algorithm or charset is unavailable.
 */
package com.support.reampay.ryf.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    @SuppressWarnings("unused")
    private static final String TAG = Md5Digest.class.getSimpleName();

    public static String md5(String body) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] mdByte = null;
        try {
            mdByte = body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        byte[] result = md.digest(mdByte);

        return HexUtil.bytesToHex(result);
    }
}
