package com.velnenor.photopro.mediasaving.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.util.CamLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the device location from the GPS and network providers while geotag is on, so captures
 * can be tagged with it, and tells its listeners when a location is found, lost or disabled.
 */
public class GeotagManager {

    private final Context mContext;
    private final List<LocationAcquiredListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationManager mLocationManager;
    private boolean mIsGeoTagPermissionGranted;
    private boolean mIsUpdating;
    private Location mGpsLocation;
    private Location mNetworkLocation;

    private final LocationListener mGpsListener = location -> onLocationChanged(true, location);
    private final LocationListener mNetworkListener = location -> onLocationChanged(false, location);

    public GeotagManager(Context context) {
        mContext = context;
    }

    /**
     * Returns whether the location service of the system is on.
     */
    public static boolean isGeoTagEnabled(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return manager != null && manager.isLocationEnabled();
    }

    /**
     * Returns whether captures are tagged with the given geotag setting.
     */
    public static boolean isGeoTagEnabled(Geotag geotag, Context context) {
        return geotag == Geotag.ON && isGeoTagEnabled(context);
    }

    /** Takes the system's location service. */
    public void assignResource() {
        mLocationManager = mContext.getSystemService(LocationManager.class);
    }

    /** Stops the location updates. */
    public void releaseResource() {
        stopUpdates();
    }

    /** Forgets the listeners and the last locations. */
    public void release() {
        stopUpdates();
        mListeners.clear();
        mGpsLocation = null;
        mNetworkLocation = null;
    }

    /**
     * Reads whether the app may use the location.
     *
     * @param context            a context to check the permission with
     * @param allowToUseLocation whether the user allows the app to use the location
     * @return whether geotag can be used
     */
    public boolean initGeotag(Context context, boolean allowToUseLocation) {
        mIsGeoTagPermissionGranted = allowToUseLocation
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
        return mIsGeoTagPermissionGranted;
    }

    /**
     * Returns whether the geotag can be set to the value, i.e. OFF, or ON with the location service
     * on; the caller asks the user to turn it on otherwise.
     */
    public boolean canSetGeotag(Geotag geotag, Context context, int dialogTheme) {
        return geotag == Geotag.OFF || isGeoTagEnabled(context);
    }

    /**
     * Starts location updates for ON (when permitted), stops them for OFF.
     */
    public void updateLocation(Geotag geotag) {
        if (geotag == Geotag.ON && mIsGeoTagPermissionGranted && mLocationManager != null) {
            startUpdates();
        } else {
            stopUpdates();
            mGpsLocation = null;
            mNetworkLocation = null;
            notifyStatus();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startUpdates() {
        if (mIsUpdating) {
            return;
        }
        try {
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        LocationConstants.LOCATION_GPS_MIN_UPDATE_TIME,
                        LocationConstants.LOCATION_GPS_MIN_UPDATE_DISTANCE, mGpsListener,
                        Looper.getMainLooper());
                mIsUpdating = true;
            }
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        LocationConstants.LOCATION_NETWORK_MIN_UPDATE_TIME,
                        LocationConstants.LOCATION_NETWORK_MIN_UPDATE_DISTANCE, mNetworkListener,
                        Looper.getMainLooper());
                mIsUpdating = true;
            }
        } catch (SecurityException e) {
            CamLog.w("location permission is missing.", e);
            mIsUpdating = false;
        }
    }

    private void stopUpdates() {
        if (mIsUpdating && mLocationManager != null) {
            mLocationManager.removeUpdates(mGpsListener);
            mLocationManager.removeUpdates(mNetworkListener);
        }
        mIsUpdating = false;
    }

    private void onLocationChanged(boolean byGps, Location location) {
        if (byGps) {
            mGpsLocation = location;
        } else {
            mNetworkLocation = location;
        }
        notifyStatus();
    }

    /**
     * Returns the location to tag a capture with: the GPS fix if there is one, else the network
     * one, else null.
     */
    public Location getCurrentLocation() {
        return mGpsLocation != null ? mGpsLocation : mNetworkLocation;
    }

    public boolean isGpsAcquired() {
        return mGpsLocation != null;
    }

    public boolean isNetworkAcquired() {
        return mNetworkLocation != null;
    }

    public boolean isGeoTagPermissionGranted() {
        return mIsGeoTagPermissionGranted;
    }

    public void setIsGeoTagPermissionGranted(boolean granted) {
        mIsGeoTagPermissionGranted = granted;
    }

    public void addLocationAcquiredListener(LocationAcquiredListener listener) {
        mListeners.add(listener);
    }

    public void removeLocationAcquiredListener(LocationAcquiredListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Re-reads the location service state and tells the listeners; a disabled service drops the
     * last locations.
     */
    public void readLocationSettings(Context context) {
        if (!isGeoTagEnabled(context)) {
            mGpsLocation = null;
            mNetworkLocation = null;
        }
        notifyStatus();
    }

    /**
     * Tells the listeners the current state: disabled, acquired (and by which provider) or lost.
     */
    public void notifyStatus() {
        boolean enabled = isGeoTagEnabled(mContext);
        for (LocationAcquiredListener listener : mListeners) {
            if (!enabled) {
                listener.onDisabled();
            } else if (isGpsAcquired() || isNetworkAcquired()) {
                listener.onAcquired(isGpsAcquired(), isNetworkAcquired());
            } else {
                listener.onLost();
            }
        }
    }
}
