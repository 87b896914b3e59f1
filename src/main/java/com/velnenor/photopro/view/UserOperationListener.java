package com.velnenor.photopro.view;

import android.graphics.Point;

/**
 * User operations that the operation fragments react to; UserOperationNotifier hands each on to
 * them.
 */
public interface UserOperationListener {
    void onHardwareKeyHeld(EventProcedure.EventSource source);

    void onHardwareKeyReleased();

    void onRemoconKeyPressed();

    void onFocusPressed();

    void onFocusPressedDuringSelftimer();

    void onFocusPressedDuringVideo();

    void onShutterPressedDuringSelftimer();

    void onShutterPressedDuringVideo();

    /**
     * @return true when the back press was used up.
     */
    boolean onBackPressed();

    void onFinderPointed(Point coordinate, boolean isTouchPositionOnPreciseFocusArea,
            boolean canObjectTracking);

    void onFinderDoubleClick(Point coordinate, boolean isTouchPositionOnPreciseFocusArea);

    void onFinderSwipe(Point currentPoint, Point lastPoint, Point downPoint);
}
