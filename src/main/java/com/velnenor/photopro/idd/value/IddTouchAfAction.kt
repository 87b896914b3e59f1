package com.velnenor.photopro.idd.value

/**
 * Hints about touch action causing update
 */
enum class IddTouchAfAction {
    /**
     * User requests to set AF point
     */
    SET,
    /**
     * User requests to cancel AF point by button pressing
     */
    CANCEL_BUTTON,
    /**
     * User requests to cancel AF point by pressing again on selected point
     */
    PRESS_AGAIN_CANCEL,
    /**
     * UNKNOWN covers touch updates that match none of the actions above.
     */
    UNKNOWN
}
