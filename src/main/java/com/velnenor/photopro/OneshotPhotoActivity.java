package com.velnenor.photopro;

/**
 * Activity used to launch PhotoPro for one shot photos.
 */
public class OneshotPhotoActivity extends PhotoProActivity {
    /**
     * A one-shot photo launch ends by finishing only this activity.
     */
    @Override
    public void terminateApplication() {
        finish();
    }
}
