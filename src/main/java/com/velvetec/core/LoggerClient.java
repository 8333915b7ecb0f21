/*
 * Builds, at class load, a table from event codes to pairs of strings decoded from a char table.
 * It also declares the callback interfaces used for uploading logs, running an SSL handshake,
 * parsing responses and supplying results. The static block calls init() first, then decode() once
 * per string. Each decode() call reads xTable and xKey and advances the shared branchSeed and
 * branchState counters, so the order of calls matters.
 */
package com.velvetec.core;

import android.util.SparseArray;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLException;

final public class LoggerClient {

    // Counters that pick the branch taken in decode(); branchSeed stays odd.
    private static int branchSeed = 1;
    /**
     * Set to counter % 128 inside decode(), so it always lies in 0..127.
     */
    private static int branchState;

    static private long xKey;
    /**
     * Filled by init(); decode() reads entries offset through offset + length - 1.
     */
    private static char[] xTable;

    // Event code to a pair of decoded strings.
    public static SparseArray<String[]> eventMessages;

    static {
        // Must run before any decode() call, which reads xTable and xKey.
        init();
        // Decoded once and placed as the second element of every pair below, so all codes share
        // the same instance.
        String sharedEntry = decode(10, 1, '\ub7dd').intern();
        eventMessages = new SparseArray<>();
        // Codes are sparse (600 to 650 with gaps), so SparseArray avoids an array sized to the
        // largest code; a missing code such as 601 gives null from get().
        eventMessages.put(600, new String[]{decode(0, 10, '\u4afb').intern(), sharedEntry});
        eventMessages.put(602, new String[]{decode(11, 22, '\u2b35').intern(), sharedEntry});
        eventMessages.put(603, new String[]{decode(33, 21, '\uab58').intern(), sharedEntry});
        eventMessages.put(604, new String[]{decode(54, 20, '\0').intern(), sharedEntry});
        eventMessages.put(605, new String[]{decode(74, 19, '\0').intern(), sharedEntry});
        eventMessages.put(606, new String[]{decode(93, 22, '\u3b49').intern(), sharedEntry});
        eventMessages.put(607, new String[]{decode(115, 27, '\0').intern(), sharedEntry});
        eventMessages.put(608, new String[]{decode(142, 19, '\ub3e5').intern(), sharedEntry});
        eventMessages.put(609, new String[]{decode(161, 21, '\u7752').intern(), sharedEntry});
        eventMessages.put(611, new String[]{decode(182, 24, '\ub93d').intern(), sharedEntry});
        eventMessages.put(614, new String[]{decode(206, 23, '\0').intern(), sharedEntry});
        eventMessages.put(615, new String[]{decode(229, 23, '\0').intern(), sharedEntry});
        eventMessages.put(616, new String[]{decode(252, 29, '\0').intern(), sharedEntry});
        eventMessages.put(617, new String[]{decode(281, 25, '\0').intern(), sharedEntry});
        eventMessages.put(630, new String[]{decode(306, 26, '\0').intern(), sharedEntry});
        eventMessages.put(631, new String[]{decode(332, 30, '\u0aea').intern(), sharedEntry});
        eventMessages.put(632, new String[]{decode(362, 21, '\u5c80').intern(), sharedEntry});
        eventMessages.put(633, new String[]{decode(383, 26, '\uce3b').intern(), sharedEntry});
        eventMessages.put(635, new String[]{decode(409, 19, '\0').intern(), sharedEntry});
        eventMessages.put(640, new String[]{decode(428, 13, '\uc944').intern(), sharedEntry});
        eventMessages.put(650, new String[]{decode(441, 23, '\0').intern(), sharedEntry});
        // Advances the counter once more after all entries are built; branchSeed keeps the value
        // from the last decode().
        branchState = (branchSeed + 29) % 128;
    }

    // Each char is the table entry XORed with its index times xKey and with the per-string key.
    private static String decode(int offset, int length, char key) {
        // Length fixes the output size; a length of zero skips the loop and yields an empty
        // string.
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            // Because branchSeed is odd, counter is even and the XOR branch below runs; e.g.
            // branchSeed 1 gives counter 64 and branchState 64.
            int counter = branchSeed + 63;
            branchState = counter % 128;
            if (counter % 2 == 0) {
                // i * xKey is a long and the char cast keeps its low 16 bits; at i = 0 that term
                // is zero, so the first char is just the entry XOR key.
                chars[i] = (char) (int) (xTable[offset + i] ^ i * xKey ^ key);
                i++;
                continue;
            }
            chars[i] = (char) (int) (xTable[offset % i] / (i & xKey) & key);
            i += 29;
        }
        String s = new String(chars);
        // branchState is even here, so adding 11 keeps branchSeed odd for the next call; e.g. 64
        // gives 75.
        branchSeed = (branchState + 11) % 128;
        return s;
    }

    /**
     * Package-private so the static block can call it; it sets both inputs that decode() reads.
     */
    static void init() {
        xTable = new char[]{};
        xKey = 3492604171487988997L;
    }

    /**
     * Status codes 0 to 5 describe handshake results; handshake() reports failure by throwing
     * SSLException.
     */
    public interface SslCallback {
        public static final int STATUS_OK = 0;
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_RETRY = 2;
        public static final int STATUS_PENDING = 3;
        public static final int STATUS_TIMEOUT = 4;
        public static final int STATUS_FAILED = 5;

        void handshake() throws SSLException;
    }

    /**
     * Upload modes 0 to 6 are plain int constants; the interface holds no state.
     */
    public interface LogUploader {
        public static final int MODE_STACK_HEAP = 0;
        public static final int MODE_ASYNC_UNORDERED = 1;
        public static final int MODE_ASYNC_ORDERED = 2;
        public static final int MODE_SYNC_UNORDERED = 3;
        public static final int MODE_SYNC_ORDERED = 4;
        public static final int MODE_NOBODY_CARES = 5;
        public static final int MODE_HI_THE_NAME_IS = 6;

        public static final String LOGGER_HOST = "logger.vendor.example:443";
        /**
         * Built from two constants, so it is itself a compile-time constant.
         */
        public static final String LOGGER_URL = "https://"+LOGGER_HOST;

        /**
         * Returns nothing, so any outcome must reach the caller through parser2 or callback.
         */
        void upload(ResponseParser2 parser2, String url, int mode, String body, List<X509Certificate> certificates, SslCallback callback);
        /**
         * Takes fifteen parameters, fourteen Strings plus an extras array, and returns a plain
         * Object.
         */
        Object post(String url, String key, String level, String source, String tag, String category, String action, String label, String detail, String data, String extra, String reason, String event, String message, String[] extras);
    }

    /**
     * Turns a response stream, an error object, the body and a context into a result; KIND_A and
     * KIND_B are its two kind codes.
     */
    static public interface ResponseParser2 {
        public static final int KIND_A = 1;
        public static final int KIND_B = 2;

        Object parse(InputStream stream, com.velvetec.client.Error error, String body, com.velvetec.client.ResponseContext context);
    }

    /**
     * Supplies a result on demand through getResult(); the three kind constants are 0, 1 and 2.
     */
    public static interface ResultProvider {
        public static final int KIND_ZERO = 0;
        public static final int KIND_ONE = 1;
        public static final int KIND_TWO = 2;

        Object getResult();
    }
}
