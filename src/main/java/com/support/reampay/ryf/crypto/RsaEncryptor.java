/*
 * Encrypts data of any length with an RSA public key. The input is split into chunks of the
 * cipher's block size, each chunk is encrypted separately, and the fixed-size outputs are laid end
 * to end.
 */
package com.support.reampay.ryf.crypto;

import java.security.PublicKey;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class RsaEncryptor {
    public static byte[] encryptBlocks(PublicKey publicKey, byte[] plainText) {
        try {
            final Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            final int blockSize = cipher.getBlockSize();
            final int outputSize = cipher.getOutputSize(plainText.length);
            final int leavedSize = plainText.length % blockSize;
            // Rounds the chunk count up. With 250 bytes and a block size of 117, the remainder is
            // 16, so there are 3 chunks and raw is 3 × outputSize bytes. Empty input gives 0
            // chunks and an empty array.
            final int blocksSize =
                    leavedSize != 0 ? plainText.length / blockSize + 1 : plainText.length / blockSize;
            byte[] raw = new byte[outputSize * blocksSize];

            // Full chunks are encrypted while more than one block remains, and the last chunk
            // takes whatever is left. Chunk i is always written at i × outputSize.
            for (int i = 0; plainText.length - i * blockSize > 0; i++) {
                if (plainText.length - i * blockSize > blockSize) {
                    cipher.doFinal(plainText, i * blockSize, blockSize, raw, i * outputSize);
                } else {
                    cipher.doFinal(plainText,
                            i * blockSize, plainText.length - i * blockSize, raw, i * outputSize);
                }
            }
            return raw;
        } catch (Exception e) {
            // Any failure is rethrown, undeclared, as a plain Exception that carries only the
            // original message.
            throw sneakyThrow(new Exception(e.getMessage()));
        }
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
