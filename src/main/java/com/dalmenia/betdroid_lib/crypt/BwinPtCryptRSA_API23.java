/*
 * Decrypts Base64 text with an RSA PKCS1 private key held in the Android Keystore under the given
 * alias and returns it as UTF-8. Any failure is logged and answered with the fixed string
 * "decrypt_exception" instead of an exception.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.util.Base64;

import com.dalmenia.common_lib.Logger;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class BwinPtCryptRSA_API23 extends CryptRSA_API23 {

    /** The Constant TAG. */
    private static final String TAG = BwinPtCryptRSA_API23.class.getName();

    /** The Constant ALGORITHM. */
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    /** The Constant ANDROID_KEY_STORE. */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    @Override
    public String decrypt(final String alias, final String encryptedData) {
        try {
            Cipher output = Cipher.getInstance(ALGORITHM);
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Keystore must be loaded with a null parameter before its entries can be
            // read.
            keyStore.load(null);

            // An unknown alias yields a null entry; the resulting exception lands in the catch and
            // produces the fixed error string.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            output.init(Cipher.DECRYPT_MODE, privateKey);

            //прочитать
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encryptedData, Base64.DEFAULT)), output);
            // The plaintext length is not known up front, so bytes are collected one at a time,
            // then copied into an array for decoding.
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            String finalText = new String(bytes, 0, bytes.length, "UTF-8");

            Logger.d(TAG, "Decrypt done");
            return finalText;
        } catch (Exception e) {
            Logger.e(TAG, "exception while decrypt", e);
            return "decrypt_exception";
        }
    }
}
