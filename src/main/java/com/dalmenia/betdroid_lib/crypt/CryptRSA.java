/*
 * Keeps one RSA key pair per alias inside the AndroidKeyStore. generateKey builds the pair from
 * the spec that keyPairSpec returns, and a subclass can override that method to supply a different
 * spec. encrypt reads only the public key, through the alias's certificate, while decrypt asks for
 * the private key entry; both go through loadKeyStore, which loads the store again on every call.
 * A missing key gives null without logging; other failures are logged and also give null.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.dalmenia.common_lib.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * RSA engine over the AndroidKeyStore provider (API 18 and up). The key pair never leaves the
 * key store; texts are encrypted with its public key and decrypted with its private key
 * (RSA/ECB/PKCS1Padding, 2048-bit keys, so at most 245 bytes of text). Where the provider is
 * missing (e.g. under Robolectric) hasKey stays false and encrypt/decrypt give null.
 */
public class CryptRSA implements ICryptoEngine {

    private static final String TAG = CryptRSA.class.getName();

    protected static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * This padding must match the one CryptRSA_API23 declares when it generates the key.
     */
    protected static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * A 2048-bit modulus gives 256-byte blocks. PKCS1 padding takes 11 bytes of each block, which
     * leaves the 245-byte limit. Longer UTF-8 text makes doFinal throw, and encrypt then returns
     * null.
     */
    protected static final int KEY_SIZE = 2048;

    private static final int CERTIFICATE_VALIDITY_YEARS = 30;

    @Override
    public boolean hasKey(String alias) {
        try {
            return loadKeyStore().containsAlias(alias);
        } catch (Exception e) {
            Logger.e(TAG, "key store not readable", e);
            return false;
        }
    }

    @Override
    public void generateKey(Context context, String alias) {
        try {
            // With the AndroidKeyStore provider, generating the pair also stores it under the
            // alias, so the returned pair is not kept.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            generator.initialize(keyPairSpec(context, alias));
            generator.generateKeyPair();
        } catch (Exception e) {
            Logger.e(TAG, "key generation failed", e);
        }
    }

    /**
     * The generation parameters for API 18 to 22; the self-signed certificate the key store
     * requires is valid for 30 years from now.
     */
    @SuppressWarnings("deprecation")
    protected AlgorithmParameterSpec keyPairSpec(Context context, String alias) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, CERTIFICATE_VALIDITY_YEARS);
        // The subject and serial are fixed for each alias; in this class the certificate is used
        // only to read the public key in encrypt.
        return new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setKeySize(KEY_SIZE)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
    }

    @Override
    public String encrypt(String alias, String plainText) {
        try {
            // The public key is read from the stored certificate, so encrypting never touches the
            // private key.
            Certificate certificate = loadKeyStore().getCertificate(alias);
            if (certificate == null) {
                return null;
            }
            PublicKey publicKey = certificate.getPublicKey();
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Example: with a 2048-bit key the result is 256 bytes whatever the text length, which
            // is 344 Base64 characters plus line breaks.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
            return null;
        }
    }

    @Override
    public String decrypt(String alias, String encryptedData) {
        try {
            // AndroidKeyStore entries take no protection parameter. A missing alias gives null,
            // and the instanceof check below turns that into a null result.
            KeyStore.Entry entry = loadKeyStore().getEntry(alias, null);
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "exception while decrypt", e);
            return null;
        }
    }

    protected static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // Loading with null reads the provider's own contents without an input stream; nothing is
        // cached between calls.
        keyStore.load(null);
        return keyStore;
    }
}
