// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk;

import java.nio.charset.StandardCharsets;

/** Hex and text helpers for the reader's byte data. */
public final class Util {
    private static final String HEX = "0123456789ABCDEF";

    public static byte[] HexToBin(String hex) {
        byte[] bin = new byte[hex.length() / 2];
        for (int i = 0; i < bin.length; i++) {
            bin[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bin;
    }

    public static String BinToHex(byte[] bin, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(HEX.charAt((bin[i] >> 4) & 0x0f)).append(HEX.charAt(bin[i] & 0x0f));
        }
        return sb.toString();
    }

    public static String B2Hex(byte[] bin) {
        return BinToHex(bin, 0, bin.length);
    }

    public static String BytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
