/*
 * Checked exception carrying only a message, for camera device failures.
 */
package com.velnenor.photopro.device;

public class CameraDeviceException extends Exception {

    private static final long serialVersionUID = 1L;

    public CameraDeviceException(String message) {
        super(message);
    }

}
