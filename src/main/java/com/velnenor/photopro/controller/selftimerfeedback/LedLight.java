/*
 * Declares a light that callers can switch on and off.
 */
package com.velnenor.photopro.controller.selftimerfeedback;

public interface LedLight {

    void turnOn();

    void turnOff();

}
