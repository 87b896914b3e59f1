package com.velnenor.photopro.view.focus;

import android.graphics.Rect;

import com.velnenor.photopro.device.CaptureResultNotifier;

/**
 * One detected face or body: its tracking id, its place in the active array and its kind.
 */
public class NamedFace {
    public final String mUuid;
    public final Rect mFacePosition;
    public final CaptureResultNotifier.FaceRectType mFaceRectType;

    public NamedFace(String uuid, Rect facePosition, CaptureResultNotifier.FaceRectType faceRectType) {
        mUuid = uuid;
        mFacePosition = facePosition;
        mFaceRectType = faceRectType;
    }
}
