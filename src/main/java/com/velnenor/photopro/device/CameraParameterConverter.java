package com.velnenor.photopro.device;

/**
 * Conversions between the camera's parameter values and the app's. Holds the scene modes that
 * the scene recognition reports.
 */
public class CameraParameterConverter {

    public enum SceneMode {
        AUTO,
        PORTRAIT,
        NIGHT_PORTRAIT,
        LANDSCAPE,
        NIGHT,
        SNOW,
        SPORTS,
        PARTY,
        BEACH,
        FIREWORKS,
        ACTION,
        THEATRE,
        SUNSET,
        STEADYPHOTO,
        CANDLELIGHT,
        DOCUMENT,
        BACKLIGHT,
        BACKLIGHT_PORTRAIT,
        DARK,
        BABY,
        SPOTLIGHT,
        DISH,
        BARCODE
    }

    private CameraParameterConverter() {
    }
}
