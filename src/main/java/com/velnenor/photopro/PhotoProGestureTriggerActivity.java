package com.velnenor.photopro;

/**
 * Entry point of the camera that may be shown over the lock screen.
 */
public class PhotoProGestureTriggerActivity extends PhotoProActivity {
    @Override
    protected boolean shouldShowWhenLocked() {
        // Returning true lets this activity and its subclasses show above the keyguard.
        return true;
    }

    /**
     * Handle activity finish request
     */
    @Override
    public void requestSuspend() {
        // Close any activities started for a result by this one, then the whole task.
        finishActivity(8);
        finishActivity(9);
        finishActivity(14);
        finishActivity(12);
        finishActivity(13);
        finishActivity(21);
        finishActivity(22);
        // Runs last, after the activities started for a result are closed.
        finishAffinity();
    }
}
