/*
 * Checks the crypto helpers directly: SecureSigner signing, verifying and field encryption,
 * RsaEncryptor block encryption, the triple-DES key and block rules, MD5, and hex conversion.
 */
package com.support.reampay.ryf.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing and encryption. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void signatureChecksAndFailsOnAChangedField() throws Exception {
        SecureSigner signer = new SecureSigner();
        // The encrypted session key is only checked to be longer than 100 characters.
        signer.generateKeys();
        assertTrue(signer.getEncryptedKey().length() > 100);
        // Only the fields named here are signed, so changing funCode after signing makes
        // verifySign return false.
        String[] names = {"seq", "funCode", "torderId"};
        Map<String, String> fields = new HashMap<>();
        fields.put("seq", "20261216000001");
        fields.put("funCode", "7008");
        fields.put("torderId", signer.encryptWithKey("T0001"));
        // The signature is stored in the same map it was computed from, next to the fields it
        // covers.
        fields.put("sign", signer.signParams(names, fields));
        assertTrue(signer.verifySign(names, fields));
        assertEquals("T0001", signer.decryptWithKey(fields.get("torderId")));
        fields.put("funCode", "7005");
        assertFalse(signer.verifySign(names, fields));
        // A null input to either field method returns null instead of throwing.
        assertNull(signer.decryptWithKey(null));
        assertNull(signer.encryptWithKey(null));
    }

    @Test
    public void rsaEncryptsEveryBlock() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // 300 bytes need several blocks of a 1024-bit key, so the output is a run of 128-byte
        // blocks.
        byte[] plain = new byte[300];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) ('a' + i % 26);
        }
        byte[] wrapped = RsaEncryptor.encryptBlocks(pair.getPublic(), plain);
        Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder unwrapped = new StringBuilder();
        // Each 128-byte slice is decrypted on its own, and joining the results must give back the
        // 300 bytes.
        for (int i = 0; i < wrapped.length; i += 128) {
            unwrapped.append(new String(cipher.doFinal(wrapped, i, 128)));
        }
        assertEquals(new String(plain), unwrapped.toString());
    }

    @Test
    public void tripleDesKeyAndBlockRules() {
        byte[] key16 = HexUtil.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        byte[] key24 = HexUtil.hexToBytes("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF");
        byte[] block = HexUtil.hexToBytes("06123656EEDDCCBB");
        // A 16-byte key must give the same result as the 24-byte key formed by repeating its first
        // 8 bytes, and the output must differ from the input. An 8-byte key or a 7-byte block
        // gives null.
        assertArrayEquals(SecureSigner.tripleDesEncrypt(key24, block), SecureSigner.tripleDesEncrypt(key16, block));
        assertFalse(HexUtil.bytesToHex(block).equals(HexUtil.bytesToHex(SecureSigner.tripleDesEncrypt(key16, block))));
        assertNull(SecureSigner.tripleDesEncrypt(new byte[8], block));
        assertNull(SecureSigner.tripleDesEncrypt(key16, new byte[7]));
    }

    @Test
    public void digestAndHex() {
        // MD5 comes back as upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Digest.md5("abc"));
        // hexToBytes accepts either case and bytesToHex writes upper case; an odd length or a
        // non-hex digit gives null.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, HexUtil.hexToBytes("0aFF"));
        assertEquals("0AFF", HexUtil.bytesToHex(new byte[] {0x0a, (byte) 0xff}));
        assertNull(HexUtil.hexToBytes("ABC"));
        assertNull(HexUtil.hexToBytes("0G"));
    }
}
