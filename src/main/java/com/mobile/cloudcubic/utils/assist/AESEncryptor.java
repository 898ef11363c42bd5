/*
 * Parses a hex string into bytes and decrypts them with AES, using the MD5 digest of the UTF-8
 * seed as a 16-byte key, and returns the result as UTF-8 text.
 */
package com.mobile.cloudcubic.utils.assist;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：密钥取 seed 的 MD5（128 位），AES/ECB/PKCS5Padding，密文为十六进制字符串
 */
public class AESEncryptor {

    /**
     * 解密；encrypted 不是该格式的密文时抛出异常
     */
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] enc = new byte[encrypted.length() / 2];
        for (int i = 0; i < enc.length; i++) {
            // Two hex characters make one byte: "0aff" becomes 0x0a and 0xff. Because of the
            // integer division, an odd last character is ignored.
            enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(enc), "UTF-8");
    }
}
