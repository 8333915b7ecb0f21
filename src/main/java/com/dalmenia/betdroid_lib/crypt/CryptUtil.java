package com.dalmenia.betdroid_lib.crypt;

import android.os.Build;
import android.util.Base64;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;

/**
 * Encrypts the stored login credentials with a device-held key. {@link #initialize()} must run
 * before any other method; it picks the engine by API level (23 and up: AndroidKeyStore RSA with
 * KeyGenParameterSpec, 18 to 22: AndroidKeyStore RSA, older: AES with the key in the system key
 * store).
 */
public class CryptUtil {

    protected static final String TAG = CryptUtil.class.getName();

    private static final String KEY_ALIAS = "key_encrypt";

    private static ICryptoEngine cryptoEngine = null;

    public static void initialize() {
        try {
            PRNGFixes.apply();
        } catch (Exception e) {
            Logger.e(TAG, "PRNG fixes not applied", e);
        }

        KeySafe.getInstance().initialize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cryptoEngine = new CryptRSA_API23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            cryptoEngine = new CryptRSA();
        } else {
            cryptoEngine = new CryptAES();
        }
    }

    public static boolean hasKey() {
        return cryptoEngine.hasKey(KEY_ALIAS);
    }

    /**
     * Generates the key only when none exists, so an existing key (and what it encrypted) stays.
     */
    public static void generateKeyIfNeed() {
        if (!cryptoEngine.hasKey(KEY_ALIAS)) {
            cryptoEngine.generateKey(BetdroidApplication.instance(), KEY_ALIAS);
        }
    }

    /**
     * Null in, null out; null also when encryption fails.
     */
    public static String encrypt(final String plainText) {
        return plainText != null ? cryptoEngine.encrypt(KEY_ALIAS, plainText) : null;
    }

    /**
     * Null in, null out; null also when decryption fails.
     */
    public static String decrypt(final String cipherText) {
        return cipherText != null ? cryptoEngine.decrypt(KEY_ALIAS, cipherText) : null;
    }

    /**
     * "key/password" with each part in URL-safe Base64, whose alphabet has no '/', so the first
     * '/' separates the parts. Null when either argument is null.
     */
    public static String packStrings(final String logicKey, final String logicPassword) {
        if (logicKey == null || logicPassword == null) {
            return null;
        }
        try {
            return B64.encode(logicKey.getBytes("UTF-8")) + "/" + B64.encode(logicPassword.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reverse of packStrings; null when there is no '/' after a non-empty first part or a part
     * does not decode.
     */
    public static Tuple.AB<String, String> unpackStrings(final String packedString) {
        if (packedString == null) {
            return null;
        }
        int delimIndex = packedString.indexOf('/');
        if (delimIndex <= 0) {
            return null;
        }
        try {
            byte[] logicKey = B64.decode(packedString.substring(0, delimIndex));
            byte[] logicPassword = B64.decode(packedString.substring(delimIndex + 1));
            return Tuple.of(new String(logicKey, "UTF-8"), new String(logicPassword, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * URL-safe Base64 ('-' and '_' instead of '+' and '/') on one line.
     */
    public static class B64 {

        private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

        public static String encode(byte[] data) {
            return Base64.encodeToString(data, FLAGS);
        }

        /**
         * Throws IllegalArgumentException for text that is not Base64.
         */
        public static byte[] decode(String text) {
            return Base64.decode(text, FLAGS);
        }
    }
}
