package com.velnenor.photopro;

/**
 * Activity used to launch PhotoPro for one shot photos on Lockscreen.
 */
public class OneshotPhotoActivityOnLockScreen extends PhotoProActivity {

    /**
     * Returning true lets this one-shot activity appear above the lock screen.
     */
    @Override
    protected boolean shouldShowWhenLocked() {
        return true;
    }

    @Override
    public void requestSuspend() {
        // Finish instead of suspending.
        finish();
    }

    @Override
    public void terminateApplication() {
        finish();
    }
}
