/*
 * Encrypts and decrypts short texts with one AES key per alias: generateKey creates the key and
 * passes it to KeySafe, and encrypt and decrypt fetch it from KeySafe again on every call, so this
 * class keeps no key of its own. Each encryption draws a fresh IV and stores it in front of the
 * cipher text, so decrypt can rebuild the cipher from its input alone. A missing key gives null
 * without logging; exceptions in generateKey, encrypt and decrypt are caught and logged, and the
 * last two then return null.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.content.Context;
import android.util.Base64;

import com.dalmenia.common_lib.Logger;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES engine for devices below API 18, whose key store holds raw secret keys only: the AES key is
 * kept in the system key store through {@link KeySafe} (which needs an unlocked device). Output is
 * Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text.
 */
public class CryptAES implements ICryptoEngine {

    private static final String TAG = CryptAES.class.getName();

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * A failure to initialise the generator with this size is caught and logged by generateKey,
     * and no key is stored.
     */
    private static final int KEY_SIZE = 256;

    /**
     * The AES block size in bytes, which is the IV length CBC needs.
     */
    private static final int IV_SIZE = 16;

    @Override
    public boolean hasKey(String alias) {
        return KeySafe.getInstance().getSecretKey(alias) != null;
    }

    @Override
    public void generateKey(Context context, String alias) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_SIZE, new SecureRandom());
            // When putSecretKey returns false it is logged as a locked store, and the key just
            // generated is dropped because nothing here keeps it.
            if (!KeySafe.getInstance().putSecretKey(alias, generator.generateKey())) {
                Logger.e(TAG, "key not stored: the key store is locked");
            }
        } catch (Exception e) {
            Logger.e(TAG, "key generation failed", e);
        }
    }

    @Override
    public String encrypt(String alias, String plainText) {
        try {
            SecretKey key = KeySafe.getInstance().getSecretKey(alias);
            if (key == null) {
                return null;
            }
            // A new random IV per call makes the same text encrypt to different output each time,
            // so cipher texts cannot be compared for equality.
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Example: a 5-byte text is padded to one 16-byte block, so the output is 16 + 16 = 32
            // bytes, which is 44 Base64 characters plus the line break that Base64.DEFAULT adds.
            byte[] output = new byte[IV_SIZE + encrypted.length];
            System.arraycopy(iv, 0, output, 0, IV_SIZE);
            System.arraycopy(encrypted, 0, output, IV_SIZE, encrypted.length);
            return Base64.encodeToString(output, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
            return null;
        }
    }

    @Override
    public String decrypt(String alias, String encryptedData) {
        try {
            SecretKey key = KeySafe.getInstance().getSecretKey(alias);
            if (key == null) {
                return null;
            }
            byte[] input = Base64.decode(encryptedData, Base64.DEFAULT);
            // At least one cipher block must follow the IV. An input of 16 bytes or less holds
            // nothing to decrypt, so it is refused here rather than passed to the cipher.
            if (input.length <= IV_SIZE) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(input, 0, IV_SIZE));
            // The cipher text starts right after the IV. A wrong key or damaged data fails here,
            // and the catch below turns that into null.
            byte[] decrypted = cipher.doFinal(input, IV_SIZE, input.length - IV_SIZE);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "exception while decrypt", e);
            return null;
        }
    }
}
