/*
 * Holds a label, a timestamp and a map from string keys to string arrays, and converts that record
 * to and from an org.json JSONObject. toJson and fromJson get their field names from decodeString,
 * which rebuilds text from the shared static table, shift and mode flags. Each accessor and both
 * converters step the static counters opCounterA and opCounterB, whose parity picks between
 * branches. Because of that, the order of calls across all instances changes which branch runs. An
 * exception inside either converter is passed to a reflectively invoked reporter and then
 * rethrown.
 */
package com.velvetec.core;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class If {
    private static final String UNUSED_TAG = null;
    private String label = "";
    private long timestamp;
    /**
     * Maps each key to its values. It starts as an empty HashMap, which fromJson fills. setEntries
     * may replace it with null, and toJson then leaves the entries object out.
     */
    private Map<String, String[]> entries = new HashMap();
    private static final String UNUSED_LABEL = null;
    // Counters stepped on every call; some of their parity branches deliberately throw.
    private static int opCounterB;
    /**
     * Amount that decodeString subtracts from each character it looks up in the table.
     */
    private static int decodeShift = 110;
    /**
     * Consulted only when useForwardDecode is false; it selects the text-based branch of
     * decodeString.
     */
    private static boolean useReverseDecode;
    private static char[] decodeTable;
    private static int opCounterA;
    private static final String UNUSED_KEY = null;
    /**
     * Checked first in decodeString; while it is true, the byte-based branch is the only one that
     * runs.
     */
    private static boolean useForwardDecode;

    static {
        opCounterA = 0;
        opCounterB = 1;
        // Both flags start true, and nothing in this class assigns them again, so decodeString
        // takes its forward branch.
        useForwardDecode = true;
        useReverseDecode = true;
        decodeTable = new char[]{};
    }

    public final String getLabel() {
        // The counter is opCounterA plus a fixed step, and only opCounterB is written, reduced mod
        // 128 to stay in 0..127. With opCounterA at its start value 0, 0 + 53 = 53 is odd, so the
        // else branch returns the label.
        int counter = opCounterA + 53;
        opCounterB = counter % 128;
        String result;
        if (counter % 2 == 0) {
            result = label;
            // deliberately throws NullPointerException
            ((If) null).superHashCode();
        } else {
            result = label;
        }

        // This second step only updates opCounterB and does not affect the value returned.
        counter = opCounterA + 11;
        opCounterB = counter % 128;

        return result;
    }

    public final void setLabel(String value) {
        // With opCounterA at 0, 0 + 29 = 29 is odd, so the else branch stores the value.
        int counter = opCounterA + 29;
        opCounterB = counter % 128;
        if (counter % 2 == 0) {
            this.label = value;
            int length = ((Object[]) null).length;
        } else {
            this.label = value;
        }

    }

    public final long getTimestamp() {
        int counter = opCounterA + 115;
        opCounterB = counter % 128;
        // The field is read before the second step decides the branch. With opCounterA at 0, 0 +
        // 23 = 23 is odd, and no exception is raised.
        long result = this.timestamp;
        counter = opCounterA + 23;
        opCounterB = counter % 128;
        if (counter % 2 == 0) {
            ((If) null).superHashCode();
        }

        return result;
    }

    public final void setTimestamp(long value) {
        int counter = opCounterA + 109;
        opCounterB = counter % 128;
        // Stores the value with no branching; both counter steps around it only update opCounterB.
        this.timestamp = value;
        counter = opCounterA + 47;
        opCounterB = counter % 128;

    }

    public final Map<String, String[]> getEntries() {
        int counter = opCounterA + 125;
        opCounterB = counter % 128;
        Map<String, String[]> result;
        // In this method the odd case is the plain path: with opCounterA at 0, 0 + 125 = 125.
        if (counter % 2 != 0) {
            result = this.entries;
        } else {
            result = this.entries;
            int length = ((Object[]) null).length;
        }

        counter = opCounterA + 99;
        opCounterB = counter % 128;

        return result;
    }

    public final void setEntries(Map<String, String[]> value) {
        // Unlike the other accessors, this one reads opCounterB and writes opCounterA, so it
        // shifts the branches that later calls take. If opCounterB is still its start value 1, 1 +
        // 9 = 10 is even and the map is stored, and 1 + 3 = 4 then skips the second check.
        int counter = opCounterB + 9;
        opCounterA = counter % 128;
        if (counter % 2 == 0) {
            // Stores the caller's map itself, so later changes to that map show up in toJson.
            this.entries = value;
        } else {
            this.entries = value;
            int trap = 86 / 0;
        }

        counter = opCounterB + 3;
        opCounterA = counter % 128;
        if (counter % 2 != 0) {
            int trap = 32 / 0;
        }

    }

    public final JSONObject toJson() throws Exception {
        try {
            // A new JSONObject is built on each call, and this object's fields are left unchanged.
            JSONObject json = new JSONObject();

            try {
                // When entries is null, the nested entries object is left out and only the label
                // and timestamp are written.
                if (this.entries != null) {
                    JSONObject entriesJson = new JSONObject();
                    Iterator<String> iterator = this.entries.keySet().iterator();
                    int counter = opCounterB + 107;
                    opCounterA = counter % 128;

                    while (true) {
                        if (!iterator.hasNext()) {
                            // The nested object is added only after the iterator is exhausted,
                            // under a key name produced by decodeString.
                            json.put(decodeString(127, null, null, "").intern(), entriesJson);
                            counter = opCounterA + 61;
                            opCounterB = counter % 128;
                            break;
                        }

                        counter = opCounterB + 71;
                        opCounterA = counter % 128;
                        String key = iterator.next();
                        String[] values = this.entries.get(key);
                        if (counter % 2 != 0) {
                            // deliberately throws ArithmeticException
                            int trap = 42 / 0;
                        }
                        // Keys whose array is null are skipped, so they do not appear in the
                        // output at all.
                        if (values == null) {
                            continue;
                        }

                        // Copies this key's values into a new JSONArray, starting at index 0, and
                        // then stores that array under the same key.
                        JSONArray array = new JSONArray();
                        int length = values.length;
                        int index = 0;

                        while (index < length) {
                            counter = opCounterB + 109;
                            opCounterA = counter % 128;
                            if (counter % 2 == 0) {
                                array.put(values[index]);
                                ++index;
                            } else {
                                array.put(values[index]);
                                index += 106;
                            }
                        }
                        entriesJson.put(key, array);
                    }
                }

                // The label and the timestamp are written whether or not entries is null; the
                // timestamp goes in as a long.
                json.put(decodeString(127, null, null, "").intern(), this.label);
                json.put(decodeString(127, null, null, "").intern(), this.timestamp);
                return json;
            } catch (Exception e) {
                // Reports the failure through a reflectively loaded static method, then rethrows it.
                String tag = decodeString(127, null, null, "").intern();
                // The exception message is wrapped in a one-element array that becomes the
                // reporter's Object[] argument.
                Object[] details = {e.getMessage()};

                try {
                    // The array order must match the looked-up parameter list (Throwable, String,
                    // Object[]). Passing null as the receiver to invoke calls the method as a
                    // static method.
                    Object[] args = new Object[3];
                    args[2] = details;
                    args[1] = tag;
                    args[0] = e;
                    ((Class) com.velvetec.client.u269.ˎ(4267, '\0', 25))
                            .getMethod("", Throwable.class, String.class, Object[].class).invoke(null, args);
                } catch (Throwable reflectionError) {
                    // invoke wraps anything the reporter throws in InvocationTargetException.
                    // Unwrapping its cause rethrows the reporter's own exception, and any other
                    // reflection failure is rethrown as it is.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw reflectionError;
                    }
                }

                // Reached only when reporting succeeds, so the caller then sees the original
                // exception.
                throw e;
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, goes through rethrow, so it leaves this method
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    public static If fromJson(@NonNull JSONObject source) throws Exception {
        try {
            // Starts from the defaults: an empty label, a zero timestamp and an empty entries map.
            // Any field missing from source keeps its default.
            If result = new If();

            try {
                // Each field is read only after has() confirms its key, so missing keys never
                // raise. A key that is present but holds the wrong type still throws from
                // getString, getLong or getJSONObject.
                if (source.has(decodeString(127, null, null, "").intern())) {
                    result.label = source.getString(decodeString(127, null, null, "").intern());
                }

                if (source.has(decodeString(127, null, null, "").intern())) {
                    int counter = opCounterA + 89;
                    opCounterB = counter % 128;
                    result.timestamp = source.getLong(decodeString(127, null, null, "").intern());
                }

                if (source.has(decodeString(127, null, null, "").intern())) {
                    JSONObject entriesJson = source.getJSONObject(decodeString(127, null, null, "").intern());
                    Iterator<String> iterator = entriesJson.keys();
                    int counter = opCounterB + 119;
                    opCounterA = counter % 128;

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONArray array = entriesJson.getJSONArray(key);
                        if (array == null) {
                            continue;
                        }

                        // Allocates one slot per array element. An element that is not a String
                        // makes the cast throw ClassCastException, which the catch below reports.
                        String[] values = new String[array.length()];
                        int index = 0;

                        while (index < array.length()) {
                            counter = opCounterA + 99;
                            opCounterB = counter % 128;
                            if (counter % 2 == 0) {
                                values[index] = (String) array.get(index);
                                index += 72;
                            } else {
                                values[index] = (String) array.get(index);
                                ++index;
                            }
                        }

                        // Stores the filled array under its JSON key; the keys of a JSONObject are
                        // distinct, so no earlier entry is overwritten.
                        result.entries.put(key, values);
                    }
                }

                return result;
            } catch (Exception e) {
                // Reports the failure through a reflectively loaded static method, then rethrows it.
                String tag = decodeString(127, null, null, "").intern();
                Object[] details = {e.getMessage()};

                try {
                    Object[] args = new Object[3];
                    args[2] = details;
                    args[1] = tag;
                    args[0] = e;
                    ((Class) com.velvetec.client.u269.ˎ(4267, '\0', 25))
                            .getMethod("", Throwable.class, String.class, Object[].class).invoke(null, args);
                } catch (Throwable reflectionError) {
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    } else {
                        throw reflectionError;
                    }
                }

                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call sites T is inferred as an unchecked type, so this cast is never checked and
        // the original throwable propagates unchanged. The declared RuntimeException is never
        // actually returned; it only lets callers write throw rethrow(...) so the compiler accepts
        // the method's exit.
        throw (T) thrown;
    }

    /**
     * Rebuilds a string from one of three sources, chosen in turn by the static flags: the bytes
     * of encoded, the chars of text, or the ints in codes.
     */
    private static String decodeString(int offset, int[] codes, String text, String encoded) {
        try {
            Object bytesSource = encoded;
            int counter = opCounterA + 95;
            opCounterB = counter % 128;
            int index = 0;
            if (counter % 2 == 0) {
                ((If) null).superHashCode();
            }
            // encoded is converted to bytes with the named charset. If encoded is null, the null
            // passes through and the cast below yields a null array.
            if (encoded != null) {
                bytesSource = encoded.getBytes("");
                counter = opCounterB + 91;
                opCounterA = counter % 128;
            }

            byte[] bytes = (byte[]) bytesSource;
            char[] chars = text != null ? text.toCharArray() : null;
            // The table and the shift are copied into locals once and then used for every
            // character.
            char[] table = decodeTable;
            int shift = decodeShift;

            // Forward mode reads the bytes from last to first. Each byte plus offset indexes the
            // table, and shift is subtracted from the character found there. For three bytes b0,
            // b1 and b2, output position 0 comes from b2 and position 2 from b0.
            if (useForwardDecode) {
                int length = bytes.length;
                char[] decoded = new char[length];
                counter = opCounterB + 45;
                opCounterA = counter % 128;
                for (; index < length; index++) {
                    decoded[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
                }
                return new String(decoded);
            }

            // On its odd-counter steps, this mode reads the chars of text from the end and
            // subtracts offset from each one before the table lookup.
            if (useReverseDecode) {
                int length = chars.length;
                char[] decoded = new char[length];
                while (index < length) {
                    counter = opCounterA + 53;
                    opCounterB = counter % 128;
                    if (counter % 2 == 0) {
                        decoded[index] = (char) (table[chars[length + 1 << index] * offset] % shift);
                        index += 34;
                        continue;
                    }
                    decoded[index] = (char) (table[chars[length - 1 - index] - offset] - shift);
                    index++;
                }
                return new String(decoded);
            }

            // The last fallback, used when both flags are off, does the same reverse lookup over
            // the codes array with offset subtracted.
            int length = codes.length;
            char[] decoded = new char[length];
            for (int position = 0; position < length; position++) {
                counter = opCounterB + 111;
                opCounterA = counter % 128;
                decoded[position] = (char) (table[codes[length - 1 - position] - offset] - shift);
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            // Charset and lookup failures leave this method unwrapped, through rethrow.
            throw rethrow(thrown);
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
