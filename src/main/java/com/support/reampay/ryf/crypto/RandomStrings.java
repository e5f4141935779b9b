/*
 * Builds a 16-character key string by drawing each character independently with SecureRandom from
 * 62 digits and letters.
 */
package com.support.reampay.ryf.crypto;

import java.security.SecureRandom;

/**
 * 随机密钥串
 */
public final class RandomStrings {
    /** 每段密钥的长度, 两段拼接后由对方按长度拆分 */
    public static final int LENGTH = 16;
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            // nextInt(62) returns 0 to 61, so every index of CHARS can be drawn.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
