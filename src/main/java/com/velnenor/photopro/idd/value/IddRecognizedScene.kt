/*
 * Defines the scene categories reported for scene recognition and converts the camera's scene mode
 * into them. Each scene mode maps to the constant of the same name, except BARCODE, which becomes
 * NOT_AVAILABLE.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.device.CameraParameterConverter

enum class IddRecognizedScene {
    AUTO,
    ACTION,
    PORTRAIT,
    LANDSCAPE,
    NIGHT,
    NIGHT_PORTRAIT,
    THEATRE,
    BEACH,
    SNOW,
    SUNSET,
    STEADYPHOTO,
    FIREWORKS,
    SPORTS,
    PARTY,
    CANDLELIGHT,
    DOCUMENT,
    BACKLIGHT,
    BACKLIGHT_PORTRAIT,
    DARK,
    BABY,
    SPOTLIGHT,
    DISH,
    /**
     * valueOf never returns MACRO; no SceneMode branch maps to it.
     */
    MACRO,
    NOT_AVAILABLE;

    companion object {

        /**
         * The when has no else branch, so it must cover every SceneMode. A new scene mode then
         * fails to compile until a branch is added here. This overloads the enum's own
         * valueOf(String) rather than replacing it.
         */
        fun valueOf(value: CameraParameterConverter.SceneMode) = when (value) {
            CameraParameterConverter.SceneMode.AUTO -> AUTO
            CameraParameterConverter.SceneMode.PORTRAIT -> PORTRAIT
            CameraParameterConverter.SceneMode.NIGHT_PORTRAIT -> NIGHT_PORTRAIT
            CameraParameterConverter.SceneMode.LANDSCAPE -> LANDSCAPE
            CameraParameterConverter.SceneMode.NIGHT -> NIGHT
            CameraParameterConverter.SceneMode.SNOW -> SNOW
            CameraParameterConverter.SceneMode.SPORTS -> SPORTS
            CameraParameterConverter.SceneMode.PARTY -> PARTY
            CameraParameterConverter.SceneMode.BEACH -> BEACH
            CameraParameterConverter.SceneMode.FIREWORKS -> FIREWORKS
            CameraParameterConverter.SceneMode.ACTION -> ACTION
            CameraParameterConverter.SceneMode.THEATRE -> THEATRE
            CameraParameterConverter.SceneMode.SUNSET -> SUNSET
            CameraParameterConverter.SceneMode.STEADYPHOTO -> STEADYPHOTO
            CameraParameterConverter.SceneMode.CANDLELIGHT -> CANDLELIGHT
            CameraParameterConverter.SceneMode.DOCUMENT -> DOCUMENT
            CameraParameterConverter.SceneMode.BACKLIGHT -> BACKLIGHT
            CameraParameterConverter.SceneMode.BACKLIGHT_PORTRAIT -> BACKLIGHT_PORTRAIT
            CameraParameterConverter.SceneMode.DARK -> DARK
            CameraParameterConverter.SceneMode.BABY -> BABY
            CameraParameterConverter.SceneMode.SPOTLIGHT -> SPOTLIGHT
            CameraParameterConverter.SceneMode.DISH -> DISH
            // BARCODE has no matching constant in this enum, so it is reported as NOT_AVAILABLE.
            CameraParameterConverter.SceneMode.BARCODE -> NOT_AVAILABLE
        }

    }


}
