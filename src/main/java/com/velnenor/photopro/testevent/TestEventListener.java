package com.velnenor.photopro.testevent;

/**
 * Used to give test event notifications.
 */
public interface TestEventListener {

    /**
     * Notifies that the picture has been taken.
     */
    void onPictureTaken();

    /**
     * Notified when a captured frame has been stored.
     */
    void onCapturedFrameStored(long timestamp);
}
