package com.velnenor.photopro.view.widget

/**
 * Every callback has an empty default body, so implementers override only the ones they need.
 */
interface OnSliderChangeListener {
    /**
     * Notification that the slider progress has changed.
     * @param ruler Object of ruler view.
     * @param progress The current progress level.
     * @param fromUser True if the progress change has been initiated by the user.
     */
    fun onProgressChanged(ruler: IZoomRuler, progress: Int, fromUser: Boolean) {
    }

    /**
     * Notification that the user has started a touch gesture. Optional.
     * @param ruler Object of the slider viewer.
     */
    fun onStartTrackingTouch(ruler: IZoomRuler) {
    }

    /**
     * Notification that the user has finished a touch gesture. Optional.
     * @param ruler Object of the slider viewer.
     */
    fun onStopTrackingTouch(ruler: IZoomRuler) {
    }
}
