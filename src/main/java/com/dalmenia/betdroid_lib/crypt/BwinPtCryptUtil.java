package com.dalmenia.betdroid_lib.crypt;

import android.os.Build;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;

public class BwinPtCryptUtil extends CryptUtil {

    /** The Constant TAG. */
    protected static final String TAG = BwinPtCryptUtil.class.getName();

    /** The key alias. */
    private static final String KEY_ALIAS = "key_encrypt_v2";

    /**
     * Null until initialize() runs; every method below dereferences it, so initialize must come
     * first.
     */
    private static ICryptoEngine cryptoEngine = null;

    public static void initialize() {

        try {
            // A failure here is ignored so key setup still goes ahead.
            PRNGFixes.apply();
        } catch (Exception e) {
            // ignored
        }
        
        KeySafe.getInstance().initialize();

        // Engine chosen by API level: 23 and up uses the AndroidKeyStore RSA subclass, 18 to 22
        // CryptRSA, older CryptAES. A later call replaces the engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cryptoEngine = new BwinPtCryptRSA_API23();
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
     * Generate key if need.
     */
    public static void generateKeyIfNeed() {
        Logger.i("TAG", "Key before "+ cryptoEngine.hasKey(KEY_ALIAS));
        Logger.i("TAG", "Key alias"+ KEY_ALIAS);

            // Generates only when the alias has no key, so repeated calls leave an existing key
            // untouched.
            if(!cryptoEngine.hasKey(KEY_ALIAS)) {
                BetdroidApplication appContext = BetdroidApplication.instance();
                cryptoEngine.generateKey(appContext, KEY_ALIAS);

                Logger.i("TAG", "Key after "+ cryptoEngine.hasKey(KEY_ALIAS));
            }
    }

    /**
     * Encrypt.
     * 
     * @param plainText
     *            the plain text
     * @return the string
     */
    public static String encrypt(final String plainText) {
        // Null passes through as null without reaching the engine; decrypt does the same.
        return plainText != null ? cryptoEngine.encrypt(KEY_ALIAS, plainText) : null;
    }

    /**
     * Decrypt.
     *
     * @param cipherText
     *            the cipher text
     * @return the string
     */
    public static String decrypt(final String cipherText) {
        return cipherText != null ? cryptoEngine.decrypt(KEY_ALIAS, cipherText) : null;
    }

    /**
     * Pack two string in one encoded string.
     * 
     * @param logicKey
     *            the logic key
     * @param logicPassword
     *            the logic password
     * @return the string
     */
    public static String packStrings(final String logicKey, final String logicPassword) {
        try {
            // Output is the encoded key, '/', then the encoded password; unpackStrings splits at
            // the first '/', so it must not occur in the encoded key. A null argument throws
            // inside the try and gives null.
            return String.format("%s/%s", B64.encode(logicKey.getBytes("UTF-8")),
                    B64.encode(logicPassword.getBytes("UTF-8")));
        } catch (Exception e) {
            // SILENT
        }
        return null;
    }

    /**
     * Unpack two encoded strings from one string.
     * 
     * @param packedString
     *            the packed string
     * @return the pair of decoded strings
     */
    public static Tuple.AB<String, String> unpackStrings(final String packedString) {
        // Find delim
        int delimIndex = packedString.indexOf('/');
        // Index -1 (no '/') and 0 (empty key part) are rejected; everything after the first '/'
        // becomes the password. Any decode failure also gives null.
        if (delimIndex > 0 && delimIndex < packedString.length()) {
            try {
                // Extract two strings
                final byte[] logicKeyBytes = B64.decode(packedString.substring(0, delimIndex));
                final byte[] logicPasswordBytes = B64.decode(packedString.substring(delimIndex + 1));

                return Tuple.of(new String(logicKeyBytes, "UTF-8"), new String(logicPasswordBytes, "UTF-8"));
            } catch (Exception e) {
                // SILENT
            }
        }
        return null;
    }
}
