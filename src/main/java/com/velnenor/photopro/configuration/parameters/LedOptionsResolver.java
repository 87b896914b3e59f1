package com.velnenor.photopro.configuration.parameters;

/**
 * Decides which flash values the device's LED offers and which one a new setting starts with. The
 * LED that fires the flash is also the flashlight, so the flashlight is offered with the flash.
 */
public class LedOptionsResolver {

    private static final LedOptionsResolver sInstance = new LedOptionsResolver();

    private static final Flash[] FLASH_OPTIONS = {
            Flash.AUTO, Flash.ON, Flash.RED_EYE, Flash.LED_ON, Flash.OFF
    };

    public static LedOptionsResolver getInstance() {
        return sInstance;
    }

    private LedOptionsResolver() {
    }

    public Flash[] getFlashOptions() {
        return FLASH_OPTIONS.clone();
    }

    public Flash getDefaultFlash() {
        return Flash.AUTO;
    }
}
