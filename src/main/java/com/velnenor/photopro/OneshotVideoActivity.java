package com.velnenor.photopro;

/**
 * Activity used to launch PhotoPro for one shot videos.
 */
public class OneshotVideoActivity extends PhotoProActivity {

    /**
     * Like the photo variant, a one-shot video launch only finishes this activity.
     */
    @Override
    public void terminateApplication() {
        finish();
    }
}
