package com.velnenor.photopro.recorder;

/**
 * Thrown when the recorder cannot start, pause, resume or stop.
 */
public class RecorderException extends Exception {
    public RecorderException(String message) {
        super(message);
    }

    public RecorderException(String message, Throwable cause) {
        super(message, cause);
    }
}
