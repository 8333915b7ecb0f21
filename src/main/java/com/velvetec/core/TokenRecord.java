/*
 * Holds a token string and a timestamp and converts them to and from a JSONObject. Every accessor
 * and both JSON methods also step two static counters, sequence and phase. These counters are
 * shared by all instances and by decodeString, so their values depend on the order of calls across
 * the whole class. Both JSON keys are built at run time by decodeString and then interned. When
 * the JSON work fails, the error goes to a method reached through ClassResolver and is then
 * rethrown unchecked through sneakyThrow.
 */
package com.velvetec.core;

import androidx.annotation.NonNull;

import com.velvetec.client.ClassResolver;
import com.velvetec.internal.KeyScheduler;

import org.json.JSONObject;

public final class TokenRecord {
    private String token;
    private long timestamp;

	public final long getTimestamp(){
        int i = sequence;
        // (i & 103) + (i | 103) equals i + 103 for any int, so a sequence of 0 gives a phase of
        // 103; each accessor uses this form with its own constant.
        i = (i & 103) + (i | 103);
        phase = i % 128;
        boolean z = false;
        if(i % 2 == 0){
            z = true;
        }
        long l = 0;
        if(z != false){
            l = this.timestamp;
            Object none = null;
            none.hashCode();
        }
        else {
            l = this.timestamp;
        }
        // In the same example, a phase of 103 plus 15 is 118, so sequence becomes 118.
        i = phase + 15;
        sequence = i % 128;
        if(i % 2 == 0){
            return l;
        }
        Object none = null;
        none.hashCode();
        return l;
	}
    public final void setTimestamp(long timestamp){
        int i = sequence;
        i = (i & 71) + (i | 71);
        phase = i % 128;
        this.timestamp = timestamp;
        i = phase + 33;
        sequence = i % 128;
        if(i % 2 != 0){
            i = 89;
            i /= 0;
        }
    }
    public final String getToken(){
        int i = sequence;
        i = (i & 9) + (i | 9);
        phase = i % 128;
        String token = this.token;
        // Here the second counter step sits on one line: starting from a sequence of 0, phase is 9
        // and sequence becomes 120.
        sequence = (phase + 111) % 128;
        return token;
    }
    public final void setToken(String token){
        int i = sequence;
        i = (i & 107) + (i | 107);
        phase = i % 128;
        this.token = token;
        // This step reads sequence, not phase, so phase is written twice and sequence stays as it
        // was.
        i = sequence + 63;
        phase = i % 128;
        if(i % 2 == 0){
            Object none = null;
            none.hashCode();
        }
    }
    public final JSONObject toJson() throws Exception {
        try {
            JSONObject obj = new JSONObject();
            try{
                // fromJson passes the same decodeString arguments for each key, so the two methods
                // name their keys in the same way.
                obj.put(decodeString("\0\0\0\0", '\0', 1335361236, "", "").intern(), this.token);
                obj.put(decodeString("\0\0\0\0", '\ua239', 611270229, "", "").intern(), this.timestamp);
            }
            catch(Exception e ){
                // On a put failure, the exception, a decoded string and the message wrapped in an
                // Object[] go to a method found by reflection; invoke is given a null receiver, so
                // that method must be static.
                String intern = decodeString("\0\0\0\0", '\0', -680487288, "", "").intern();
                Object[] dbgArgs = new Object[]{e.getMessage()};
                try {
                    Class[] classes = new Class[3];
                    classes[0] = Throwable.class;
                    classes[1] = String.class;
                    classes[2] = Object[].class;
                    ((Class) ClassResolver.resolve(4267, '\0', 25)).getMethod("", classes).invoke(null, e, intern, dbgArgs) ;
                }
                catch(Throwable th ){
                    // Reflection wraps an exception thrown by the invoked method in
                    // InvocationTargetException, so its cause is rethrown in place of the wrapper.
                    Throwable cause = th.getCause();
                    if(cause != null){
                        throw cause;
                    }
                    throw th;
                }
                // Even when reporting succeeds, the original JSON exception still propagates.
                throw e;
            }
            int i = phase + 33;
            sequence = i % 128;
            if(i % 2 != 0){
                Object none = null;
                none.hashCode();
            }
            i = sequence + 107;
            phase = i % 128;
            if(i % 2 != 0){
                return obj;
            }
            int length = ((Object[]) null).length;
            return obj;
        }
        catch(Throwable thrown ){
            // Any Throwable, checked or not, leaves the method unwrapped and without a throws
            // clause for it.
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Both keys are optional: without the token key, token stays null, and without the timestamp
     * key, the method returns early with timestamp 0.
     */
    public static TokenRecord fromJson(@NonNull JSONObject jSONObject) throws Exception {
        try {
            Throwable th;
            String intern ;
            String message;
            Class[] clsArr;
            Object[] dbgArgs;
            TokenRecord tokenRecord = new TokenRecord();
            try{
                if(jSONObject.has(decodeString("\0\0\0\0", '\0', 1335361236, "", "").intern())){
                    int i = phase + 71;
                    sequence = i % 128;
                    tokenRecord.token = jSONObject.getString(decodeString("\0\0\0\0", '\0', 1335361236, "", "").intern());
                }
                if(!jSONObject.has(decodeString("\0\0\0\0", '\ua239', 611270229, "", "").intern())){
                    return tokenRecord;
                }
                int i = phase + 9;
                sequence = i % 128;
                tokenRecord.timestamp = jSONObject.getLong(decodeString("\0\0\0\0", '\ua239', 611270229, "", "").intern());
                if(i % 2 != 0){
                    Object none = null;
                    none.hashCode();
                }
                return tokenRecord;
            }
            catch(Exception e ){
                th = e;
            }
            intern = decodeString("\0\0\0\0", '\0', 0, "", "").intern();
            message = th.getMessage();
            dbgArgs = new Object[]{message};
            try {
                clsArr = new Class[3];
                clsArr[0] = Throwable.class;
                clsArr[1] = String.class;
                clsArr[2] = Object[].class;
                ((Class) ClassResolver.resolve(4267, '\0', 25)).getMethod("", clsArr).invoke(null, th, intern, dbgArgs);
            }
            catch(Throwable th2 ){
                Throwable cause = th2.getCause();
                if(cause != null){
                    throw cause;
                }
                throw th2;
            }
            throw th;
        }
        catch(Throwable thrown ){
            throw sneakyThrow(thrown);
        }
    }
    // Decodes an obfuscated string literal.
    private static String decodeString(String cipherText, char constant_key, int seed_constant, String time_key, String class_seed) {
        // A null class_seed, time_key or cipherText leaves its array null, and the clone or length
        // read below then throws NullPointerException.
        char[] char_class_seed = (class_seed != null) ? class_seed.toCharArray() : null;
        char[] char_time_key = (time_key != null) ? time_key.toCharArray() : null;
        char[] char_seed_constant = null;
        if (cipherText != null) {
            int i1 = phase + 107;
            sequence = i1 % 128;
            char_seed_constant = cipherText.toCharArray();
        }
        // The changes go to clones: the first key char is XORed with constant_key, and the third
        // cipher char is shifted by seed_constant and cut back to a char.
        char[] eck = char_class_seed.clone();
        char[] eck2 = char_seed_constant.clone();
        eck[0] = (char) (eck[0] ^ constant_key);
        eck2[2] = (char) (eck2[2] + seed_constant);
        int n = char_time_key.length;
        char[] t = new char[n];
        // The loop makes one output char per time_key char: KeyScheduler.advance updates the
        // working arrays for position i, then the input char is XORed with eck[(i + 3) % 4] and
        // the three static keys, so i = 0 reads eck[3] and i = 1 reads eck[0]; eck needs at least
        // four elements.
        for (int i = 0; i < n; i++) {
            // phase is recomputed on every pass, so decoding a key also moves the shared counters.
            phase = (sequence + 89) % 128;
            KeyScheduler.advance(eck, eck2, i);
            t[i] = (char) (char_time_key[i] ^ eck[(i + 3) % 4] ^ longKey ^ intKey ^ xorKey);
        }

        return new String(t);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Both counters stay in 0..127, because each new value is a non-negative sum taken modulo 128.
     */
    private static int sequence = 0;
    private static int phase = 1;

    private static final String keyA = null;

    /**
     * Mixed into every output char of decodeString together with longKey and intKey.
     */
    private static char xorKey = (char)(0x0c00 | 0x73);

    private static long longKey = 0x0000 << 48
            | 0x0000 << 32
            | 0x0000 << 16
            | 0x0000;

    private static int intKey =
            (0x0000 << 24)
                    | (0x0000 << 16)
                    | (0x0000 << 8)
                    | 0x0000;

    private static final String keyB = null;
}
