package com.velnenor.photopro;

import android.app.Activity;
import android.os.Bundle;

import com.google.lens.sdk.LensApi;

/**
 * Hands the camera over to Google Lens. The viewfinder starts it (FragmentController, request 19)
 * once GoogleLensManager has found Lens available; it starts Lens and finishes, so that the camera
 * is next on the back stack.
 */
public class GoogleLensActivity extends Activity {

    private LensApi mLensApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLensApi = new LensApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLensApi.onResume();
        mLensApi.launchLensActivity(this);
        finish();
    }

    @Override
    protected void onPause() {
        mLensApi.onPause();
        super.onPause();
    }
}
