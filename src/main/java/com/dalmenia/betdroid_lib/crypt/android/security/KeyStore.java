package com.dalmenia.betdroid_lib.crypt.android.security;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Access to the system credential store (the hidden android.security.KeyStore) that holds raw
 * secrets below API 18; its entries are encrypted with the device's lock screen credentials, so
 * it must be UNLOCKED to read or write. This class uses the API 16/17 signatures; {@link
 * KeyStoreJb43} those of 4.3 and later. Failures to reach the hidden class throw
 * IllegalStateException.
 */
public class KeyStore {

    public enum State {
        UNLOCKED,
        LOCKED,
        UNINITIALIZED
    }

    private static final String SYSTEM_KEY_STORE = "android.security.KeyStore";

    protected final Object mSystemKeyStore;

    protected KeyStore(Object systemKeyStore) {
        mSystemKeyStore = systemKeyStore;
    }

    public static KeyStore getInstance() {
        return new KeyStore(systemKeyStore());
    }

    protected static Object systemKeyStore() {
        try {
            return Class.forName(SYSTEM_KEY_STORE).getMethod("getInstance").invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("system key store not available", e);
        }
    }

    public State state() {
        Object state = invoke("state", new Class<?>[0]);
        return State.valueOf(((Enum<?>) state).name());
    }

    /**
     * The stored bytes, or null when the key has no entry.
     */
    public byte[] get(String key) {
        return (byte[]) invoke("get", new Class<?>[]{String.class}, key);
    }

    public boolean put(String key, byte[] value) {
        return (Boolean) invoke("put", new Class<?>[]{String.class, byte[].class}, key, value);
    }

    protected Object invoke(String name, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = mSystemKeyStore.getClass().getMethod(name, parameterTypes);
            return method.invoke(mSystemKeyStore, args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("system key store call " + name + " failed", e);
        }
    }
}
