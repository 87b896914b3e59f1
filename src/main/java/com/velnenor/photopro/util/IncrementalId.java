package com.velnenor.photopro.util;

/**
 * Hands out increasing ids, starting at 1, one per call.
 */
public class IncrementalId {
    private int mLastId = 0;

    public synchronized int getNext() {
        mLastId++;
        if (mLastId <= 0) {
            // After Integer.MAX_VALUE the ids start again from 1 and stay positive.
            mLastId = 1;
        }
        return mLastId;
    }
}
