package com.dalmenia.betdroid_lib.data;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.Info;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of loaded data, by InfoType and by page (content description). Cleared on
 * logout and when the system runs low on memory.
 */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    private final Map<InfoType, Info> mInfos = new ConcurrentHashMap<InfoType, Info>();
    private final Map<ContentDescription, Info> mPages = new ConcurrentHashMap<ContentDescription, Info>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the cached data whenever the system asks the application to free memory.
     */
    public void onCreateApplication(BetdroidApplication application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= TRIM_MEMORY_RUNNING_LOW) {
                    removeAll();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                removeAll();
            }
        });
    }

    public Info get(InfoType type) {
        return mInfos.get(type);
    }

    /**
     * A null info removes the entry.
     */
    public void put(InfoType type, Info info) {
        if (info == null) {
            mInfos.remove(type);
        } else {
            mInfos.put(type, info);
        }
    }

    /**
     * The data cached for a page, or null.
     */
    public static Info get(ContentDescription description) {
        return INSTANCE.mPages.get(description);
    }

    /**
     * A null info removes the entry.
     */
    public void put(ContentDescription description, Info info) {
        if (info == null) {
            mPages.remove(description);
        } else {
            mPages.put(description, info);
        }
    }

    public static void removeAll() {
        INSTANCE.mInfos.clear();
        INSTANCE.mPages.clear();
    }
}
