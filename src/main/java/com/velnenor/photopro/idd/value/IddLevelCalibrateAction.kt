/*
 * Lists the calibrate, cancel and reset actions for level calibration.
 */
package com.velnenor.photopro.idd.value

enum class IddLevelCalibrateAction {
    CALIBRATE,
    CANCEL,
    RESET
}
