/*
 * Converts between byte arrays and uppercase hex strings, two characters per byte with the high
 * nibble first. hexToBytes signals malformed input by returning null rather than throwing.
 */
package com.support.reampay.ryf.crypto;

public final class HexUtil {
    public static String HEX_CHARS = "0123456789ABCDEF";

    public static String bytesToHex(byte[] bytesData) {
        byte lowByte, highByte;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytesData.length; i++) {
            // Masking before the shift keeps negative bytes from sign-extending. Byte -1 (0xFF)
            // gives high 15 and low 15, so "FF".
            lowByte = (byte) (bytesData[i] & 0x0f);
            highByte = (byte) ((bytesData[i] & 0xf0) >>> 4);
            stringBuffer.append(HEX_CHARS.charAt(highByte)).append(HEX_CHARS.charAt(lowByte));
        }
        return stringBuffer.toString();
    }

    public static byte[] hexToBytes(String hexStr) {
        // 长度必须为偶数
        if ((hexStr.length() % 2) != 0) {
            return null;
        }
        // Output length is half the input. A negative nibble from HexDigit.toNibble is treated as
        // a non-hex character.
        byte[] hexBytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < (hexStr.length() / 2); i++) {
            char high = hexStr.charAt(i * 2);
            char low = hexStr.charAt(i * 2 + 1);
            byte highValue = HexDigit.toNibble(high);
            byte lowValue = HexDigit.toNibble(low);
            if (highValue < 0 || lowValue < 0) {
                // 含有非16进制的字符
                return null;
            }
            // "A5" gives (10 << 4) + 5 = 165, stored as byte -91.
            hexBytes[i] = (byte) ((highValue << 4) + lowValue);
        }
        return hexBytes;
    }
}
