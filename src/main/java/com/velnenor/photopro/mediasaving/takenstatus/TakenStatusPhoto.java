package com.velnenor.photopro.mediasaving.takenstatus;

import com.velnenor.photopro.util.CamLog;

/**
 * What a photo capture carries besides {@link TakenStatusCommon}.
 */
public class TakenStatusPhoto {
    private final boolean mIsFront;

    /**
     * @param isFront whether the front camera took it
     */
    public TakenStatusPhoto(boolean isFront) {
        mIsFront = isFront;
    }

    public boolean isFront() {
        return mIsFront;
    }

    public void log() {
        if (CamLog.DEBUG) {
            CamLog.d("TakenStatusPhoto front:" + mIsFront);
        }
    }
}
