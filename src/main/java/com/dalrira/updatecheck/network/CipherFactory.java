/*
 * Builds a PayloadCipher whose encrypt and decrypt each create and initialise a fresh AES cipher
 * with the fixed key, for a single doFinal over the whole array. The type argument is not read.
 * Any cipher error, such as bad padding on decrypt, surfaces as an unchecked IllegalStateException
 * that keeps the cause.
 */
package com.dalrira.updatecheck.network;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherFactory {
    /** AES/ECB/PKCS5Padding with the SDK's key, raw bytes both ways. */
    public static final int TYPE_DEFAULT = 0;
    private static final byte[] KEY = "dalrira#upd@2020".getBytes();

    public static PayloadCipher createCipher(int type) {
        return new PayloadCipher() {
            @Override
            public byte[] encrypt(byte[] data) {
                return run(Cipher.ENCRYPT_MODE, data);
            }

            @Override
            public byte[] decrypt(byte[] data) {
                return run(Cipher.DECRYPT_MODE, data);
            }
        };
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            // A new Cipher on every call means no instance is shared between threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("cipher failed", e);
        }
    }
}
