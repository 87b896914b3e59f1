/*
 * Mirrors location acquisition state onto a geotag indicator and turns geotagging off when
 * location is disabled. Indicator updates are skipped when the indicator is null, but onDisabled
 * still switches the GEOTAG setting off first.
 */
package com.velnenor.photopro.view.widget;

import android.content.Context;

import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.mediasaving.location.LocationAcquiredListener;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.viewfinder.indicators.GeotagIndicator;

/**
 * The listener to be notified when a location provider state changed.
 */
public class LocationAcquiredListenerImpl implements LocationAcquiredListener {

    private final Context mContext;
    private final GeotagManager mGeotagManager;
    private final GeotagIndicator mGeotagIndicator;

    public LocationAcquiredListenerImpl(Context context,
                                        GeotagManager geotagManager,
                                        GeotagIndicator geotagIndicator) {
        mContext = context;
        mGeotagManager = geotagManager;
        mGeotagIndicator = geotagIndicator;
    }

    @Override
    public void onAcquired(boolean networkAcquired, boolean gpsAcquired) {
        if (mGeotagIndicator == null) {
            return;
        }
        // A fix from either the network or GPS counts as acquired.
        mGeotagIndicator.isAcquired(networkAcquired || gpsAcquired);
    }

    @Override
    public void onLost() {
        if (mGeotagIndicator == null) {
            return;
        }
        mGeotagIndicator.isAcquired(false);
    }

    @Override
    public void onDisabled() {
        // Runs before the null check, so the setting is turned off even when there is no
        // indicator.
        CameraProSetting.getInstance().set(CommonSettings.GEOTAG,
                Geotag.OFF);
        if (mGeotagIndicator == null) {
            return;
        }
        mGeotagIndicator.set(false);

        // Location settings are reread only when a context was given; a null indicator has already
        // returned above, which skips this too.
        if (mContext != null) {
            mGeotagManager.readLocationSettings(mContext);
        }
    }

}
