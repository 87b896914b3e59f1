package com.velnenor.photopro.mediasaving.location;

/**
 * The two flags come separately, so a listener can tell GPS fixes from network fixes.
 */
public interface LocationAcquiredListener {
    /**
     * A callback that is called when a location is found.
     *
     * @param byGps whether the location found from GPS or not.
     * @param byNetwork whether the location found from NETWORX or not.
     */
    void onAcquired(boolean byGps, boolean byNetwork);

    /** A callback that is called when a location is lost. */
    void onLost();

    /** A callback that is called when a location is disabled. */
    void onDisabled();
}
