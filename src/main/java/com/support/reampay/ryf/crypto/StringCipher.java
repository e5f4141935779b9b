/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, using the key string's UTF-8
 * bytes directly as the AES key; ciphertext is carried as hex through HexUtil. Any failure comes
 * back as a CryptoException carrying the original exception's text, including a null input, bad
 * hex or padding, or a key that is not 16, 24 or 32 bytes long.
 */
package com.support.reampay.ryf.crypto;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 以随机密钥串为 AES 密钥加解密文本, 密文为十六进制串
 */
public final class StringCipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String encrypt(String key, String plain) throws CryptoException {
        try {
            return HexUtil.bytesToHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new CryptoException("encrypt", "加密失败", String.valueOf(e));
        }
    }

    public String decrypt(String key, String cipherText) throws CryptoException {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(HexUtil.hexToBytes(cipherText)), UTF_8);
        } catch (Exception e) {
            throw new CryptoException("decrypt", "解密失败", String.valueOf(e));
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A 16-character ASCII key such as one from RandomStrings gives 16 bytes, so AES-128.
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return cipher;
    }
}
