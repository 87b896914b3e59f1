/*
 * Forwards user-operation events (hardware keys, focus and shutter presses, finder touches and
 * swipes) to the fragments registered under the given tags in one FragmentManager. Each callback
 * hands its call to runForEach, which resolves the fragments again on every event and calls only
 * those that implement UserOperationListener and are not detached. Back presses go through
 * runForEachResult instead, so the caller learns whether any fragment consumed the event.
 */
package com.velnenor.photopro.view

import android.graphics.Point
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Class for notifying events to fragments with tags.
 * The tags are specified on constructing this class.
 *
 * @param fragmentManager target fragment manager.
 * @param tags Tag array of receiving fragments which are stored in the above fragment manager.
 */
class UserOperationNotifier(
        private val fragmentManager: FragmentManager,
        vararg tags: String
) : UserOperationListener {

    private val tags: Array<out String> = tags

    /**
     * Evaluated on every access, so fragments added or replaced after construction are reached;
     * tags with no matching fragment are dropped, and the order follows the tags given to the
     * constructor.
     */
    private val fragments: List<Fragment>
        get() = tags.mapNotNull { fragmentManager.findFragmentByTag(it) }

    override fun onHardwareKeyHeld(source: EventProcedure.EventSource) {
        runForEach { it.onHardwareKeyHeld(source) }
    }

    override fun onHardwareKeyReleased() {
        runForEach { it.onHardwareKeyReleased() }
    }

    override fun onRemoconKeyPressed() {
        runForEach { it.onRemoconKeyPressed() }
    }

    override fun onFocusPressed() {
        runForEach { it.onFocusPressed() }
    }

    override fun onFocusPressedDuringSelftimer() {
        runForEach { it.onFocusPressedDuringSelftimer() }
    }

    override fun onFocusPressedDuringVideo() {
        runForEach { it.onFocusPressedDuringVideo() }
    }

    override fun onShutterPressedDuringSelftimer() {
        runForEach { it.onShutterPressedDuringSelftimer() }
    }

    override fun onShutterPressedDuringVideo() {
        runForEach { it.onShutterPressedDuringVideo() }
    }

    override fun onBackPressed(): Boolean {
        return runForEachResult { it.onBackPressed() }
    }

    override fun onFinderPointed(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean, canObjectTracking: Boolean) {
        runForEach { it.onFinderPointed(coordinate, isTouchPositionOnPreciseFocusArea, canObjectTracking) }
    }

    override fun onFinderDoubleClick(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean) {
        runForEach { it.onFinderDoubleClick(coordinate, isTouchPositionOnPreciseFocusArea) }
    }

    override fun onFinderSwipe(currentPoint: Point, lastPoint: Point, downPoint: Point) {
        runForEach { it.onFinderSwipe(currentPoint, lastPoint, downPoint) }
    }

    private fun runForEach(block: (UserOperationListener) -> Unit) {
        fragments.forEach {
            // Fragments without the listener interface, or detached ones, are silently skipped
            // rather than treated as errors.
            if (it is UserOperationListener && !it.isDetached) {
                block(it)
            }
        }
    }

    // Stops at the first listener that consumes the event.
    private fun runForEachResult(block: (UserOperationListener) -> Boolean): Boolean {
        // With tags "a" and "b", if "a" returns true then "b" is never asked; false comes back
        // when no tag resolves or every listener declines.
        return fragments.any {
            it is UserOperationListener && !it.isDetached && block(it)
        }
    }
}
