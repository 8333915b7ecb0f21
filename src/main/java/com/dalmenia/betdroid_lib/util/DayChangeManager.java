package com.dalmenia.betdroid_lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalmenia.betdroid_lib.data.DataCache;

import java.util.Calendar;

/**
 * Notices when the local date changes (midnight, or the user changing date, time or time zone)
 * and then drops the cached data, whose event lists and "today" sections belong to the old day.
 */
public final class DayChangeManager {

    private static DayChangeManager sInstance;

    private final Context mContext;
    private boolean mInitialized;
    private int mDayKey;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeChanged();
        }
    };

    private DayChangeManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DayChangeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DayChangeManager(context);
        }
        return sInstance;
    }

    /**
     * Starts watching for date changes; later calls do nothing.
     */
    public synchronized void initialize() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        mDayKey = currentDayKey();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }

    private synchronized void onTimeChanged() {
        int dayKey = currentDayKey();
        if (dayKey != mDayKey) {
            mDayKey = dayKey;
            Logger.i(Logger.Type.Timer, "DayChangeManager: new day, cached data dropped");
            DataCache.removeAll();
        }
    }

    /** Year and day of year of the local date, as one number. */
    private static int currentDayKey() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
    }
}
