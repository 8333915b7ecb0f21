/*
 * Stand-in for the VelveTec geolocation SDK's client (com.velvetec.client, not served by any
 * registry). It checks what a request needs (listeners, licence, permission, state) the way the
 * SDK's calls declare, but it contacts no server and holds no key: every licence it is given is
 * refused through the SDK's own failure path, i.e. onGeolocationFailed(Error.LICENSE_REFUSED, ...)
 * and, while updating, onStopUpdating. No location data is ever produced. Listeners are called on
 * the main thread.
 */
package com.velvetec.client;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VelveTecClient implements IVelveTecClient {

    private static final String LOCATION_LIBRARY = "com.google.android.gms.location.LocationServices";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // User id, reason and custom fields go with each request of the real SDK; this stand-in
    // sends no request, so it only keeps them.
    private final Map<String, String> mCustomFields = new HashMap<>();
    private String mUserId;
    private String mGeolocationReason;
    private String mLicense;

    private VelveTecClientListener mEventListener;
    private VelveTecClientDeviceConfigListener mDeviceConfigListener;
    private VelveTecClientBluetoothListener mBluetoothListener;
    private VelveTecClientStopUpdatingListener mStopUpdatingListener;

    private boolean mRequestInProgress;
    private boolean mUpdating;
    private final Runnable mRunRequest = new Runnable() {
        @Override
        public void run() {
            runRequest();
        }
    };

    public VelveTecClient(Context context) throws DependenciesNotFoundException, PermissionNotGrantedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        try {
            Class.forName(LOCATION_LIBRARY);
        } catch (ClassNotFoundException e) {
            throw new DependenciesNotFoundException("Missing " + LOCATION_LIBRARY);
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionNotGrantedException("Missing " + Manifest.permission.INTERNET);
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void setEventListener(VelveTecClientListener listener) {
        mEventListener = listener;
    }

    public synchronized void setDeviceConfigEventListener(VelveTecClientDeviceConfigListener listener) {
        mDeviceConfigListener = listener;
    }

    public synchronized void setBluetoothListener(VelveTecClientBluetoothListener listener) {
        mBluetoothListener = listener;
    }

    public synchronized void setStopUpdatingListener(VelveTecClientStopUpdatingListener listener) {
        mStopUpdatingListener = listener;
    }

    public synchronized void setUserId(String userId) {
        mUserId = userId;
    }

    public synchronized void setGeolocationReason(String reason) {
        mGeolocationReason = reason;
    }

    public Map<String, String> getCustomFields() {
        return mCustomFields;
    }

    /** Takes any non-blank licence; it is refused when a request runs. */
    public synchronized void setLicense(String license) throws InvalidLicenseFormatException {
        if (license == null || license.trim().isEmpty()) {
            mLicense = null;
            throw new InvalidLicenseFormatException("The licence is empty");
        }
        mLicense = license;
    }

    public synchronized boolean isUpdating() {
        return mUpdating;
    }

    /** One request; its result comes to the event listener. */
    public synchronized void requestGeolocation() throws DependenciesNotFoundException, NetworkConnectionException,
            InvalidLicenseFormatException, ClientDeviceConfigListenerNotFoundException, PermissionNotGrantedException,
            IsUpdatingLocationException, GeolocationInProgressException {
        checkCanStart();
        mRequestInProgress = true;
        mHandler.post(mRunRequest);
    }

    /** Repeated requests until stopUpdating; the end comes to the stop-updating listener. */
    public synchronized void startUpdating() throws DependenciesNotFoundException, NetworkConnectionException,
            InvalidLicenseFormatException, ClientDeviceConfigListenerNotFoundException, PermissionNotGrantedException,
            IsUpdatingLocationException, GeolocationInProgressException {
        checkCanStart();
        mUpdating = true;
        mRequestInProgress = true;
        mHandler.post(mRunRequest);
    }

    public synchronized void stopUpdating() {
        if (!mUpdating) {
            return;
        }
        mUpdating = false;
        mRequestInProgress = false;
        mHandler.removeCallbacks(mRunRequest);
        notifyStopped(Error.STOPPED, Error.STOPPED.getMessage());
    }

    private void checkCanStart() throws ClientDeviceConfigListenerNotFoundException, InvalidLicenseFormatException,
            PermissionNotGrantedException, IsUpdatingLocationException, GeolocationInProgressException {
        if (mDeviceConfigListener == null) {
            throw new ClientDeviceConfigListenerNotFoundException("No device-config listener is set");
        }
        if (mLicense == null) {
            throw new InvalidLicenseFormatException("No licence is set");
        }
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionNotGrantedException("The location permission is not granted");
        }
        if (mUpdating) {
            throw new IsUpdatingLocationException("The client is updating the location");
        }
        if (mRequestInProgress) {
            throw new GeolocationInProgressException("A geolocation request is running");
        }
    }

    private synchronized void runRequest() {
        if (!mRequestInProgress) {
            return;
        }
        if (mUpdating && mBluetoothListener != null && isBluetoothOff()) {
            mBluetoothListener.onBluetoothDisable("Bluetooth is turned off");
        }
        Set<LocationServiceType> disabled = disabledLocationServices();
        if (!disabled.isEmpty() && mDeviceConfigListener != null
                && mDeviceConfigListener.onLocationServicesDisabled(disabled)) {
            fail(Error.LOCATION_SERVICES_DISABLED, Error.LOCATION_SERVICES_DISABLED.getMessage());
            return;
        }
        // No licence can be checked without the SDK's server and key, so none passes.
        fail(Error.LICENSE_REFUSED, Error.LICENSE_REFUSED.getMessage());
    }

    private void fail(Error error, String message) {
        mRequestInProgress = false;
        if (mEventListener != null) {
            mEventListener.onGeolocationFailed(error, message);
        }
        // The listener may have stopped updating already; otherwise the failure ends it.
        if (mUpdating) {
            mUpdating = false;
            notifyStopped(error, message);
        }
    }

    private void notifyStopped(Error error, String message) {
        if (mStopUpdatingListener != null) {
            mStopUpdatingListener.onStopUpdating(error, message);
        }
    }

    private Set<LocationServiceType> disabledLocationServices() {
        Set<LocationServiceType> disabled = EnumSet.noneOf(LocationServiceType.class);
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            disabled.add(LocationServiceType.GPS);
        }
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            disabled.add(LocationServiceType.NETWORK);
        }
        return disabled;
    }

    private boolean isBluetoothOff() {
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        try {
            return adapter == null || !adapter.isEnabled();
        } catch (SecurityException e) {
            // Without the Bluetooth permission the state can't be read; nothing is reported.
            return false;
        }
    }
}
