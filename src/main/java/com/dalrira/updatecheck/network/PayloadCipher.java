package com.dalrira.updatecheck.network;

/** Encrypts request bodies and decrypts response bodies of the update server. */
public interface PayloadCipher {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
