/*
 * Keeps a bounded, change-filtered history of sensor samples and turns it into text. Each sample
 * passed to addReading first goes through the optional ValueTransform. It is stored only if it is
 * the first one, or if isChanged reports that it differs from the last stored sample. Once the
 * list grows past capacity, the oldest entry is dropped. Change is judged by the optional
 * ChangeDetector, or else by comparing the summed absolute difference of the values with
 * threshold; the static factories supply a pressure-to-altitude transform and a two-axis detector.
 */
package com.velvetec.core;

import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class ReadingHistory {
    private static int charShift = 195;
    private static int counter = 1;
    private static int residue = 0;
    /**
     * Maximum number of samples kept; it is checked only after a changed sample is appended.
     */
    final private int capacity;
    private ChangeDetector detector;
    /**
     * Any non-zero value makes serialize return an empty string.
     */
    public int disabled;
    public String label;
    /**
     * Most recently stored sample and the reference for change detection; null until the first
     * addReading.
     */
    private SensorSample last;
    /**
     * Stored samples in arrival order, oldest at index 0.
     */
    private final ArrayList<SensorSample> readings;
    /**
     * Minimum summed difference for the default check. Only the second constructor sets it, so
     * with the first one and no detector it stays 0 and any NaN-free sum counts as changed.
     */
    private float threshold;
    public long timestamp;
    private ValueTransform transform;
    public int type;

    /**
     * Decides whether two value arrays differ enough for the newer one to be stored.
     */
    public interface ChangeDetector {

        boolean differs(float[] previous, float[] current);
    }

    /**
     * Maps raw sample values to the values actually stored; the result may differ in length from
     * the input.
     */
    public interface ValueTransform {

        float[] transform(float[] values);
    }

    /**
     * Uses the given transform and detector; threshold stays 0 and type gets a fixed default.
     */
    public ReadingHistory(String label, long timestamp, int capacity, ValueTransform transform, ChangeDetector detector) {
        this.disabled = 0;
        this.threshold = 0.0f;
        this.last = null;
        this.readings = new ArrayList<>();
        this.transform = null;
        this.detector = null;
        this.type = 6;
        this.label = label;
        this.timestamp = timestamp;
        this.capacity = capacity;
        this.transform = transform;
        this.detector = detector;
    }

    /**
     * Sets no transform or detector, so change is judged by the summed-difference check against
     * threshold.
     */
    public ReadingHistory(int type, String label, float threshold, long timestamp, int capacity) {
        this.disabled = 0;
        this.threshold = 0.0f;
        this.last = null;
        this.readings = new ArrayList<>();
        this.transform = null;
        this.detector = null;
        this.type = type;
        this.label = label;
        this.timestamp = timestamp;
        this.capacity = capacity;
        this.threshold = threshold;
    }

    /**
     * A null array on either side always counts as a change.
     */
    private boolean isChanged(float[] previous, float[] current) {
        if (previous == null || current == null) {
            return true;
        }
        ChangeDetector changeDetector = this.detector;
        if (changeDetector == null) {
            int step = counter + 109;
            residue = step % 128;
            // Sums |previous[i] - current[i]| over previous.length; e.g. {1.0, 2.0} vs {1.5, 2.5}
            // gives 1.0, which counts as changed for threshold 0.8 but not for 1.2.
            float difference = 0.0f;
            int index = 0;
            while (index < previous.length) {
                int loopStep = counter + 91;
                residue = loopStep % 128;
                difference += Math.abs(previous[index] - current[index]);
                index++;
            }
            return difference >= this.threshold;
        }
        return changeDetector.differs(previous, current);
    }

    /**
     * Runs values through transform when one is set; null values come back untouched.
     */
    private float[] applyTransform(float[] values) {
        int step = residue + 87;
        counter = step % 128;
        if (this.transform != null) {
            int nextStep = counter + 35;
            residue = nextStep % 128;
            if (nextStep % 2 != 0) {
                int failure = 93 / 0;
            }
            if (values == null) {
                return values;
            }
            values = this.transform.transform(values);
        }
        return values;
    }

    /**
     * Writes the transformed values back into s, so the caller's sample is changed in place; null
     * values skip the transform.
     */
    public final void addReading(SensorSample s) {
        float[] values = s.values;
        if (this.transform != null) {
            int step = counter + 57;
            residue = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            if (values == null) {
                int nextStep = residue + 87;
                counter = nextStep % 128;
            } else {
                values = this.transform.transform(values);
            }
        } else {
            int step = residue + 87;
            counter = step % 128;
        }
        s.values = values;
        SensorSample sensorSample = this.last;
        // The first sample is stored unconditionally, with no change check and no capacity trim.
        if (sensorSample == null) {
            int step = residue + 69;
            counter = step % 128;
            this.readings.add(s);
            this.last = s;
            return;
        }
        // Compares against the last stored sample, not the last one offered, so slow drift builds
        // up until it crosses the threshold.
        if (isChanged(sensorSample.values, s.values)) {
            this.readings.add(s);
            this.last = s;
            // Samples are added one at a time, so at most one entry exceeds capacity and removing
            // the head once restores the bound.
            if (this.capacity < this.readings.size()) {
                this.readings.remove(0);
            }
        }
        int step = residue + 65;
        counter = step % 128;
    }

    /**
     * Writes each stored sample as its values, each followed by a separator, then its timestamp. A
     * record separator goes between samples, none after the last, and an empty history yields an
     * empty string.
     */
    public final String serialize() {
        if (this.disabled != 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The format is built once per call and reused for every value.
        NumberFormat formatter = new DecimalFormat(decodeText(true, 8, 4, "", 231).intern());
        for (int index = 0; index < this.readings.size(); index++) {
            SensorSample s = this.readings.get(index);
            float[] values = s.values;
            for (float val : values) {
                builder.append(formatter.format(val));
                builder.append(decodeText(true, 1, 1, "", 239).intern());
                int step = residue + 73;
                counter = step % 128;
            }
            builder.append(s.timestamp);
            if (index < this.readings.size() - 1) {
                int step = counter + 53;
                residue = step % 128;
                if (step % 2 != 0) {
                    builder.append(decodeText(false, 0, 0, "", 29449).intern());
                } else {
                    builder.append(decodeText(false, 1, 1, "", 253).intern());
                }
            }
        }
        return builder.toString();
    }

    public final int size() {
        int step = residue + 59;
        counter = step % 128;
        int size = this.readings.size();
        int nextStep = counter + 93;
        residue = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return size;
    }

    /**
     * Returns null for an index past the end; a negative index is left to ArrayList to reject.
     */
    private SensorSample readingAt(int index) {
        if (index >= this.readings.size()) {
            int step = counter + 73;
            residue = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return null;
        }
        SensorSample sensorSample = this.readings.get(index);
        int step = residue + 121;
        counter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return sensorSample;
    }

    /**
     * Turns a pressure reading into {pressure, altitude} via SensorManager.getAltitude against
     * standard sea-level pressure 1013.25 hPa. Values after the first are dropped, and an empty
     * array passes through unchanged.
     */
    public static ValueTransform altitudeTransform() {
        ValueTransform transform = new ValueTransform() {
            @Override
            public final float[] transform(float[] readings) {
                if (readings.length <= 0) {
                    return readings;
                }
                float[] converted = {readings[0], SensorManager.getAltitude(1013.25f, readings[0])};
                return converted;
            }
        };
        int step = counter + 123;
        residue = step % 128;
        return transform;
    }

    /**
     * For two-element arrays, reports a change when either axis moves by at least its own
     * threshold; e.g. thresholds (0.5, 1.0) give false for {0,0} vs {0.3,0.9} and true for {0,0}
     * vs {0.6,0}. Arrays of any other length always count as changed.
     */
    public static ChangeDetector changeDetector(final float x, final float y) {
        ChangeDetector detector = new ChangeDetector() {
            private float xThreshold = x;
            private float yThreshold = y;

            @Override
            public final boolean differs(float[] v1, float[] v2) {
                if (v1.length == 2 && v2.length == 2) {
                    float dx = Math.abs(v1[0] - v2[0]);
                    float dy = Math.abs(v1[1] - v2[1]);
                    if (!(dx >= this.xThreshold) && !(dy >= this.yThreshold)) {
                        return false;
                    }
                }
                return true;
            }
        };
        int step = residue + 3;
        counter = step % 128;
        if (step % 2 == 0) {
            int failure = 12 / 0;
        }
        return detector;
    }

    // Decodes an encoded string: shifts each char, rotates left by the given amount, optionally reverses.
    private static String decodeText(boolean reverse, int length, int rotation, String source, int offset) {
        int step = counter + 101;
        residue = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        char[] sourceChars = source != null ? source.toCharArray() : null;
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            int loopStep = counter + 67;
            residue = loopStep % 128;
            // Each char becomes the source char plus offset minus charShift, cut to 16 bits by the
            // char cast; only the first length chars of source are read.
            decoded[i] = (char) (sourceChars[i] + offset);
            decoded[i] = (char) (decoded[i] - charShift);
        }
        if (rotation > 0) {
            int rotateStep = counter + 113;
            residue = rotateStep % 128;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // Needs 0 <= rotation <= length; e.g. length 4 with rotation 1 turns abcd into bcda.
            System.arraycopy(copy, 0, decoded, length - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, length - rotation);
        }
        char[] result;
        if (reverse) {
            int reverseStep = residue + 19;
            counter = reverseStep % 128;
            result = new char[length];
            int loopStep = counter + 79;
            residue = loopStep % 128;
            // Copies the rotated chars in reverse order into a fresh array.
            for (int i = 0; i < length; i++) {
                result[i] = decoded[(length - i) - 1];
            }
        } else {
            result = decoded;
        }
        return new String(result);
    }
}
