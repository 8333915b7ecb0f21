/*
 * Stand-in for Google Tag Manager (com.google.android.gms.tagmanager, not served in usable form by
 * any registry). There is no network: loadContainerPreferNonDefault answers with the default
 * container read from the raw resource it is given (a JSON object of string values).
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TagManager {

    private static final String TAG = "TagManager";

    private static TagManager sInstance;

    private final Context mContext;
    private final DataLayer mDataLayer = new DataLayer();
    private boolean mVerboseLogging;

    private TagManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager(context);
        }
        return sInstance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        mVerboseLogging = enableVerboseLogging;
        mDataLayer.setVerboseLogging(enableVerboseLogging);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * No saved or network container exists here, so the result always carries the default
     * container from defaultContainerResourceId. If that resource can't be read, the holder has an
     * error status and no container.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        ContainerHolder holder;
        try {
            Map<String, String> values = readStringValues(defaultContainerResourceId);
            holder = new ContainerHolder(new Container(containerId, values, true), Status.RESULT_SUCCESS);
            if (mVerboseLogging) {
                Log.v(TAG, "Loaded default container " + containerId + " with " + values.size() + " values");
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "Default container " + containerId + " could not be read", e);
            holder = new ContainerHolder(null, new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage()));
        }
        return PendingResults.immediatePendingResult(holder);
    }

    private Map<String, String> readStringValues(int resourceId) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = mContext.getResources().openRawResource(resourceId)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        JSONObject json = new JSONObject(bytes.toString("UTF-8"));
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }
}
