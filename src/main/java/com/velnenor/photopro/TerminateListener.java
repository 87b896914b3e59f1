package com.velnenor.photopro;

/**
 * Callback used to end the whole application.
 */
public interface TerminateListener {
    /**
     * Terminates the application.
     */
    void terminateApplication();
}
