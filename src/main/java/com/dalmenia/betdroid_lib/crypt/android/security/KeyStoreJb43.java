package com.dalmenia.betdroid_lib.crypt.android.security;

/**
 * The system credential store from Android 4.3 (API 18) on, where put takes the owner uid and
 * flags: entries are written for the calling app and encrypted with the lock screen credentials.
 */
public class KeyStoreJb43 extends KeyStore {

    /** The calling app's own uid (KeyStore.UID_SELF). */
    private static final int UID_SELF = -1;

    /** Encrypt the entry with the lock screen credentials (KeyStore.FLAG_ENCRYPTED). */
    private static final int FLAG_ENCRYPTED = 1;

    protected KeyStoreJb43(Object systemKeyStore) {
        super(systemKeyStore);
    }

    public static KeyStoreJb43 getInstance() {
        return new KeyStoreJb43(systemKeyStore());
    }

    @Override
    public boolean put(String key, byte[] value) {
        return (Boolean) invoke("put", new Class<?>[]{String.class, byte[].class, int.class, int.class},
                key, value, UID_SELF, FLAG_ENCRYPTED);
    }
}
