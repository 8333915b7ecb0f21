/*
 * Registers a JCA provider under the name "AndroidKeyStore" that offers a KeyStore type and an RSA
 * KeyPairGenerator, both backed by one static map from alias to key pair. Generator takes the
 * alias and key size from the Android spec passed to initialize, makes a real RSA pair with the
 * JDK's SunRsaSign provider and stores it under that alias; Store reads that map and wraps each
 * public key in a minimal Cert. install must run before the code under test asks for the provider,
 * and uninstall removes it and empties the map so keys do not carry over between tests.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test double for the device's "AndroidKeyStore" provider, which Robolectric lacks: RSA key pairs
 * generated for the alias of a KeyGenParameterSpec / KeyPairGeneratorSpec and kept in memory.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Static, so a pair generated through one KeyPairGenerator instance is seen by every KeyStore
     * instance loaded later; only uninstall and engineDeleteEntry remove entries.
     */
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory test key store");
        // newInstance is overridden to build Store directly, so the class name given to the
        // Service is only a label.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object param) {
                return new Store();
            }
        });
        // Only "RSA" is registered, so a request to this provider for any other key pair algorithm
        // finds no service.
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object param) {
                return new Generator();
            }
        });
    }

    /**
     * Uninstalling first means a second install still starts with an empty key map, and since
     * Security.addProvider refuses a name that is already installed, this also makes sure the new
     * provider is the one actually added.
     */
    public static void install() {
        uninstall();
        Security.addProvider(new FakeAndroidKeyStore());
    }

    /**
     * Removing a provider name that is not installed does nothing, so this can run after every
     * test unconditionally.
     */
    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
    }

    /**
     * initialize(spec) must come before generateKeyPair: without it the alias is null and the size
     * 0, and generation fails with an IllegalStateException.
     */
    static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private int size;

        /**
         * A size-only initialize is refused because a pair kept without an alias could never be
         * looked up again.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("the key store needs an alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Anything that is not a KeyGenParameterSpec is cast to KeyPairGeneratorSpec, so a
            // third spec type ends in a ClassCastException.
            if (params instanceof KeyGenParameterSpec) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
                size = ((KeyGenParameterSpec) params).getKeySize();
            } else {
                alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
                size = ((KeyPairGeneratorSpec) params).getKeySize();
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // SunRsaSign is named explicitly so the lookup cannot resolve back to this
                // provider's own "RSA" service.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(size);
                KeyPair pair = generator.generateKeyPair();
                // Generating again for an alias replaces the stored pair, so text encrypted under
                // the old public key no longer decrypts.
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                // generateKeyPair cannot declare checked exceptions, so the provider lookup and
                // key size errors are wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Read-mostly view of the shared map: the set methods throw and load and store do nothing, so
     * KeyStore.load(null) succeeds and entries only ever come from Generator.
     */
    static final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null
                    : new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{new Cert(pair.getPublic())});
        }

        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[]{c};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : new Cert(pair.getPublic());
        }
        /**
         * No creation date is kept, so every alias reports none.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
        /**
         * Deleting removes the pair from the shared map, so the alias is gone for every Store
         * instance.
         */
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        /**
         * Every entry is a key entry; none is certificate-only, so this is always false and
         * certificate lookup by value finds nothing.
         */
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream out, char[] password) { }
        @Override public void engineLoad(InputStream in, char[] password) { }
    }

    /** The self-signed certificate the key store keeps beside a key pair; only its key is read. */
    static final class Cert extends Certificate {
        private final PublicKey key;

        Cert(PublicKey key) {
            // "X.509" only sets the type string; getEncoded returns the raw public key bytes, not
            // a real certificate encoding.
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * Both verify overloads accept any key and never throw.
         */
        @Override public void verify(PublicKey k) { }
        @Override public void verify(PublicKey k, String provider) { }
        @Override public String toString() { return "test certificate"; }
        @Override public PublicKey getPublicKey() { return key; }
    }
}
