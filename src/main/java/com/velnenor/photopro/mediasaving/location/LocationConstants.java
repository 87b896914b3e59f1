/*
 * Holds shared minimum update interval and distance values for GPS and network location updates.
 */
package com.velnenor.photopro.mediasaving.location;

/**
 * Shared location settings.
 */
public class LocationConstants {
    /**
     * 60 * 1000 gives 60000, the same interval as the network setting.
     */
    public static final int LOCATION_GPS_MIN_UPDATE_TIME = 60 * 1000;
    public static final float LOCATION_GPS_MIN_UPDATE_DISTANCE = 0;
    public static final int LOCATION_NETWORK_MIN_UPDATE_TIME = 60 * 1000;
    public static final float LOCATION_NETWORK_MIN_UPDATE_DISTANCE = 0;
}
