package com.velnenor.photopro.view.focus;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Hands a touch on the rectangles' container to the face rectangle under it: among the faces of
 * the latest result, the smallest visible, touchable one that holds the touch-down point. The rest
 * of that gesture goes to the same rectangle.
 */
public class RectangleTouchEventDispatcher implements View.OnTouchListener {

    private final Map<String, TaggedRectangle> mRectangles;
    private FaceInformationList mFaceList;
    private TaggedRectangle mTarget;

    public RectangleTouchEventDispatcher(Map<String, TaggedRectangle> rectangles) {
        mRectangles = rectangles;
    }

    /**
     * @param faceList the latest faces; null when none is detected.
     */
    public void updateFaceList(FaceInformationList faceList) {
        mFaceList = faceList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTarget = findTarget((int) event.getX(), (int) event.getY());
        }
        TaggedRectangle target = mTarget;
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mTarget = null;
        }
        if (target == null) {
            return false;
        }
        return target.getRectangle().dispatchTouchEvent(event);
    }

    TaggedRectangle findTarget(int x, int y) {
        if (mFaceList == null) {
            return null;
        }
        TaggedRectangle found = null;
        long foundArea = Long.MAX_VALUE;
        for (NamedFace face : mFaceList.getNamedFaceList()) {
            for (TaggedRectangle rectangle : mRectangles.values()) {
                if (face.mUuid.equals(rectangle.getUuid()) && rectangle.isHit(x, y)) {
                    long area = (long) rectangle.getFaceRect().width() * rectangle.getFaceRect().height();
                    if (area < foundArea) {
                        found = rectangle;
                        foundArea = area;
                    }
                }
            }
        }
        return found;
    }
}
