package com.dalmenia.betdroid_lib.crypt;

import android.content.Context;

/**
 * Encrypts short texts (stored credentials) with a key kept by the device under an alias.
 */
public interface ICryptoEngine {

    /**
     * True when a usable key exists under the alias; false also when the key store cannot be read.
     */
    boolean hasKey(String alias);

    /**
     * Creates a new key under the alias, replacing an existing one. A failure is logged and leaves
     * hasKey false.
     */
    void generateKey(Context context, String alias);

    /**
     * Base64 text of the encrypted UTF-8 bytes, or null when encryption fails.
     */
    String encrypt(String alias, String plainText);

    /**
     * The decrypted text, or null when decryption fails.
     */
    String decrypt(String alias, String encryptedData);
}
