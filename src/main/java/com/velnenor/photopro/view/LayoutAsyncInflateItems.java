package com.velnenor.photopro.view;

import com.velnenor.photopro.R;
import com.velnenor.photopro.viewfinder.InflateItem;

/**
 * The finder views that are inflated ahead of need.
 */
public class LayoutAsyncInflateItems {

    /**
     * Face frames, one per face that can be shown, and the frame of a touch to focus.
     */
    public enum CameraInflateItem implements InflateItem {
        RECTANGLE_FACE(R.layout.face_rectangle, 10),
        RECTANGLE_FAST_TOUCH(R.layout.fast_capturing_auto_focus_rectangles, 1);

        private final int mLayoutId;
        private final int mCount;

        CameraInflateItem(int layoutId, int count) {
            mLayoutId = layoutId;
            mCount = count;
        }

        @Override
        public int getLayoutId() {
            return mLayoutId;
        }

        @Override
        public int getCount() {
            return mCount;
        }
    }

    private LayoutAsyncInflateItems() {
    }
}
