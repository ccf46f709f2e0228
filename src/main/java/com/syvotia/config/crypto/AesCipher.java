/*
 * Encrypts and decrypts strings with AES, taking the key from the MD5 digest of the app key's
 * UTF-8 bytes. encrypt and decrypt both build their cipher through cipher(), so the same app key
 * on both sides gives the same key.
 */
package com.syvotia.config.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the MD5 digest of the app key as the 128-bit key; cipher text travels as Base64.
 */
public class AesCipher {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode, String appKey) throws Exception {
        // MD5 always gives 16 bytes, so the AES key is 128-bit whatever the app key's length.
        byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public static String encrypt(String plain, String appKey) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, appKey).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP puts the Base64 on one line, and decrypt's DEFAULT decoding accepts that form.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String appKey) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, appKey).doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }
}
