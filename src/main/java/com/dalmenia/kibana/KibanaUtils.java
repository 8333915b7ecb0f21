/*
 * Helpers for log records: a low-battery check and a UTC timestamp string.
 */
package com.dalmenia.kibana;

import android.content.Context;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class KibanaUtils {

    /**
     * The three s letters print seconds zero-padded to three digits, so 7 seconds appears as
     * "007".
     */
    static String KIBANA_LOG_TIME_STAMP_FORMAT = "dd/MM/yyyy HH:mm:sss";

    public static boolean isDeviceBatteryLow(Context context) {
        boolean status = false;

        BatteryManager bm = (BatteryManager) context
                .getSystemService(Context.BATTERY_SERVICE);
        // Capacity is a percentage, and 20 or below counts as low: 20 gives true, 21 gives false.
        // When the property is unsupported, the call returns 0 or Integer.MIN_VALUE, and either
        // value counts as low.
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (batLevel <= 20) {
            status = true;
        }
        return status;
    }

    /**
     * Builds a new formatter on each call, so no formatter state is shared between callers.
     * Returns null if formatting throws, and the caller stores that null as the timestamp.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    KIBANA_LOG_TIME_STAMP_FORMAT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String currentTimeStamp = dateFormat.format(new Date());
            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
