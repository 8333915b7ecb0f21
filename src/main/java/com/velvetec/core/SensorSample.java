/*
 * Copies a sensor reading into a snapshot that holds its values and a millisecond timestamp.
 */
package com.velvetec.core;

import android.hardware.SensorEvent;

final public class SensorSample {
    private static boolean debug = false;
    private int accuracy;
    public float[] values;
    // Event time in milliseconds.
    public long timestamp;

    private SensorSample(float[] source, long time) {
        // clone() keeps the snapshot independent of later writes to source.
        values = source.clone();
        timestamp = time;
    }

    public SensorSample(SensorEvent event) {
        // SensorEvent.timestamp is in nanoseconds; e.g. 2,500,000,000 / 1,000,000 = 2500 ms.
        timestamp = event.timestamp/(long)1000000;
        values = (float[]) event.values.clone();
        int accuracy = event.accuracy;
    }

    public SensorSample() {}
}
