/*
 * Returns the upper-cased character's index in HexUtil.HEX_CHARS as a byte, or -1 when absent.
 */
package com.support.reampay.ryf.crypto;

/**
 * 十六进制字符
 */
public final class HexDigit {
    /** 字符对应的数值, 非十六进制字符为负数 */
    public static byte toNibble(char c) {
        return (byte) HexUtil.HEX_CHARS.indexOf(Character.toUpperCase(c));
    }
}
