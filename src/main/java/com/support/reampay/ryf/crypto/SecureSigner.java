/*
 * Manages a two-part random session key per instance. generateKeys creates both parts and
 * RSA-encrypts their concatenation under a server public key, exposing the result in Base64. The
 * first part keys StringCipher for encryptWithKey and decryptWithKey. The second part keys
 * signing: the listed fields are concatenated in order, MD5-hashed, then encrypted (signParams) or
 * compared with the decrypted "sign" value (verifySign). Both parts stay null until generateKeys
 * runs, so the keyed methods depend on it. tripleDesEncrypt is a standalone static helper.
 */
package com.support.reampay.ryf.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureSigner {
    // 两段密钥明文经RSA加密后的Base64结果
    private String encryptedKey = null;

    // 分段密钥第一部分，随机产生
    private String randomPart1 = null;

    // 分段密钥第二部分，随机产生
    private String randomPart2 = null;

    public final void generateKeys() {
        this.randomPart1 = RandomStrings.generate();
        this.randomPart2 = RandomStrings.generate();
        // Only the joined string is encrypted, and the parts stay in this object. Calling again
        // replaces both, so values signed or encrypted under the earlier parts no longer match.
        encryptedKey = rsaEncrypt(this.randomPart1 + this.randomPart2);
    }

    public final String getEncryptedKey() {
        return encryptedKey;
    }

    private static String rsaEncrypt(String rawKeyPart) {
        final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCx8X1ZwAyJfC2T5WTP/RHE6YHB"
                + "+1gY+EFKfxJcwygBBvGM6TEHVmERRzfjPN6TZY+m4X5f7T/OvntYmhuh4cW/KyyupepBsX2TZlipqSFiGFOIhOH/"
                + "iErlnKIL03aq9rt35MpixG5MiU0LB0grGxD/wNbi1EKJj3IBjMgnHOg3cwIDAQAB";
        // 系统属性 ryf.server.publicKey 设置时以其替换服务器公钥
        byte[] encodedKey = Base64.decode(System.getProperty("ryf.server.publicKey", publicKey), Base64.DEFAULT);
        KeyFactory kf;
        RSAPublicKey keyPublic;
        try {
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(encodedKey);
            kf = KeyFactory.getInstance("RSA");
            // A bad key encoding propagates unchecked from here, unlike encryption failure below.
            keyPublic = (RSAPublicKey) kf.generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            // 公钥解析失败时原样抛出
            throw sneakyThrow(e);
        }

        // getBytes() uses the platform default charset.
        final byte[] raw = rawKeyPart.getBytes();
        byte[] data = null;
        try {
            // Any encryption failure yields an empty string, which getEncryptedKey then returns.
            data = RsaEncryptor.encryptBlocks(keyPublic, raw);
        } catch (Exception e) {
            // 异常不使用日志
            return "";
        }

        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Returns false when "sign" is missing or blank. Fields whose value is null or empty are
     * skipped. For fields {"a","b"} with a="1" and b absent, the digest is md5("1"). A
     * CryptoException from decrypt is rethrown undeclared.
     */
    public final boolean verifySign(String[] acceptedPayloadFields, Map<String, String> resultVos) {
        String desireSign = resultVos.get("sign");
        if (desireSign == null || desireSign.trim().length() == 0) {
            return false;
        }
        StringCipher scipher = new StringCipher();
        StringBuffer tmpSb = new StringBuffer();
        for (int i = 0; i < acceptedPayloadFields.length; i++) {
            String part = resultVos.get(acceptedPayloadFields[i]);
            if (part != null && !"".equals(part)) {
                tmpSb.append(part);
            }
        }
        String actualSign = Md5Digest.md5(tmpSb.toString());
        boolean matched;
        try {
            // The comparison ignores case. A null decrypt result compares as false.
            matched = actualSign.equalsIgnoreCase(scipher.decrypt(randomPart2, desireSign));
        } catch (CryptoException e) {
            throw sneakyThrow(e);
        }
        return matched;
    }


    /**
     * Field names are trimmed before lookup; absent values are skipped. The MD5 hex is encrypted
     * with the second key part.
     */
    public final String signParams(String[] acceptedPayloadFields, Map<String, String> params) {
        StringBuffer toSignSb = new StringBuffer();
        for (int i = 0; i < acceptedPayloadFields.length; i++) {
            String part = params.get(acceptedPayloadFields[i].trim());
            if (part != null) {
                toSignSb.append(part);
            }
        }
        String md5Part = Md5Digest.md5(toSignSb.toString());
        StringCipher scipher = new StringCipher();
        try {
            return scipher.encrypt(randomPart2, md5Part);
        } catch (CryptoException e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * On CryptoException the stack trace is printed and null is returned, as in decryptWithKey.
     */
    public final String encryptWithKey(String plain) {
        StringCipher scipher = new StringCipher();
        try {
            return scipher.encrypt(randomPart1, plain);
        } catch (CryptoException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 16-byte key is expanded to 24 by appending its first 8 bytes. ECB with no padding requires
     * the plaintext length to be a multiple of 8. A wrong key length, a wrong plaintext length or
     * a cipher failure all return null.
     */
    public static byte[] tripleDesEncrypt(byte[] encryptKey, byte[] plainText) {
        if (encryptKey.length != 16 && encryptKey.length != 24)
            return null;

        byte[] key24 = new byte[24];

        if (encryptKey.length == 16) {
            System.arraycopy(encryptKey, 0, key24, 0, 16); // 将密钥拷贝到新数组的前16位
            System.arraycopy(encryptKey, 0, key24, 16, 8); // 将密钥的前8位拷贝到新数组的第16位之后
        }

        if (encryptKey.length == 24) {
            System.arraycopy(encryptKey, 0, key24, 0, 24); // 复制所有24位
        }

        if (plainText.length % 8 != 0)
            return null;

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key24, "DESede");// 转换为密钥
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            // 加密
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedBytes = cipher.doFinal(plainText); // 加密数据

            return encryptedBytes;

        } catch (Exception e) {
            return null;
        }
    }

    public final String decryptWithKey(String encryptString) {
        StringCipher scipher = new StringCipher();
        try {
            return scipher.decrypt(randomPart1, encryptString);
        } catch (CryptoException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
