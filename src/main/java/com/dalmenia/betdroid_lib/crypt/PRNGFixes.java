/*
 * On API 16 to 18 only, apply runs two steps in order. First it seeds OpenSSL's generator through
 * reflection, with a device seed and 1024 bytes of /dev/urandom. Then it makes sure the first
 * SHA1PRNG provider is the one defined here, and checks that new SecureRandom() uses it. Each step
 * reports failure as a SecurityException. Once installed, the SecureRandom here reads all its
 * bytes from one shared /dev/urandom stream under a lock, and any seeds given to it are written to
 * /dev/urandom.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Works around the weak seeding of the pseudo random number generators on Android 4.1 to 4.3
 * (API 16 to 18): it seeds OpenSSL's generator from /dev/urandom and installs, ahead of every other
 * provider, a SecureRandom that reads /dev/urandom directly. On other versions it does nothing.
 */
public final class PRNGFixes {

    private static final int VERSION_CODE_JELLY_BEAN = 16;
    private static final int VERSION_CODE_JELLY_BEAN_MR2 = 18;

    private static final File URANDOM_FILE = new File("/dev/urandom");

    private static final String NATIVE_CRYPTO = "org.apache.harmony.xnet.provider.jsse.NativeCrypto";

    private PRNGFixes() {
    }

    /**
     * Throws SecurityException when a fix cannot be applied.
     */
    public static void apply() {
        // Both bounds are inclusive: API 16, 17 and 18 get the fixes, while 15 or 19 return at
        // once.
        if (Build.VERSION.SDK_INT < VERSION_CODE_JELLY_BEAN || Build.VERSION.SDK_INT > VERSION_CODE_JELLY_BEAN_MR2) {
            return;
        }
        seedOpenSsl();
        installUrandomSecureRandom();
    }

    private static void seedOpenSsl() {
        try {
            Class<?> nativeCrypto = Class.forName(NATIVE_CRYPTO);
            // RAND_seed mixes in the device seed first. RAND_load_file then reads up to 1024 bytes
            // from /dev/urandom and returns how many bytes it read.
            nativeCrypto.getMethod("RAND_seed", byte[].class).invoke(null, (Object) deviceSeed());
            int bytesRead = (Integer) nativeCrypto.getMethod("RAND_load_file", String.class, long.class)
                    .invoke(null, URANDOM_FILE.getPath(), 1024L);
            // A short read is treated as failure, and the catch below rethrows it as a
            // SecurityException.
            if (bytesRead != 1024) {
                throw new IOException("RAND_load_file read " + bytesRead + " bytes instead of 1024");
            }
        } catch (Exception e) {
            throw new SecurityException("Failed to seed OpenSSL PRNG", e);
        }
    }

    private static void installUrandomSecureRandom() {
        Provider[] providers = Security.getProviders("SecureRandom.SHA1PRNG");
        // The provider is inserted only when the first SHA1PRNG provider is not already this one,
        // so calling apply twice does not stack providers.
        if (providers == null || providers.length < 1 || !UrandomProvider.NAME.equals(providers[0].getName())) {
            Security.insertProviderAt(new UrandomProvider(), 1);
        }
        SecureRandom check = new SecureRandom();
        // This check confirms the fix took effect: if any other provider still backs the default
        // SecureRandom, apply fails instead of going on quietly.
        if (!UrandomProvider.NAME.equals(check.getProvider().getName())) {
            throw new SecurityException("new SecureRandom() is backed by " + check.getProvider().getName());
        }
    }

    /**
     * Time, process ids and build fingerprint: values that differ between devices and runs.
     */
    private static byte[] deviceSeed() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The seed is 26 bytes plus the fingerprint's encoded length: two longs, two ints, and the
        // two-byte length prefix that writeUTF writes. A null fingerprint is written as an empty
        // string, which keeps writeUTF from failing.
        out.writeLong(System.currentTimeMillis());
        out.writeLong(System.nanoTime());
        out.writeInt(Process.myPid());
        out.writeInt(Process.myUid());
        out.writeUTF(Build.FINGERPRINT != null ? Build.FINGERPRINT : "");
        out.close();
        return bytes.toByteArray();
    }

    private static final class UrandomProvider extends Provider {
        static final String NAME = "LinuxPRNG";

        UrandomProvider() {
            super(NAME, 1.0, "SecureRandom reading /dev/urandom");
            // Under this name, requests for SHA1PRNG resolve to UrandomSecureRandom once the
            // provider is first in the list.
            put("SecureRandom.SHA1PRNG", UrandomSecureRandom.class.getName());
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * Reads random bytes from /dev/urandom; seeds given to it are written there and mixed in by
     * the kernel.
     */
    public static final class UrandomSecureRandom extends SecureRandomSpi {

        private static final Object LOCK = new Object();
        /**
         * One stream shared by all instances. It is opened on the first read and then stays open.
         */
        private static DataInputStream sUrandomIn;

        @Override
        protected void engineSetSeed(byte[] bytes) {
            // Each seed call opens and closes its own write stream, separate from the shared read
            // stream.
            try (OutputStream out = new FileOutputStream(URANDOM_FILE)) {
                out.write(bytes);
            } catch (IOException ignored) {
                // The kernel pool stays as it is; reading still works.
            }
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            try {
                // The lock keeps the lazy open and the read together, so concurrent callers
                // neither open two streams nor interleave their reads.
                synchronized (LOCK) {
                    if (sUrandomIn == null) {
                        sUrandomIn = new DataInputStream(new FileInputStream(URANDOM_FILE));
                    }
                    sUrandomIn.readFully(bytes);
                }
            } catch (IOException e) {
                // engineNextBytes cannot throw IOException, so a failed read reaches callers of
                // nextBytes as a SecurityException.
                throw new SecurityException("Failed to read from " + URANDOM_FILE, e);
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int size) {
            // Seeds come from the same /dev/urandom stream; a size of 0 gives an empty array
            // without reading.
            byte[] seed = new byte[size];
            engineNextBytes(seed);
            return seed;
        }
    }
}
