/*
 * Stand-in for the Google Lens SDK (a Google service that no registry serves). Lens is an app of
 * its own: it counts as available when an app of the Lens package can be launched, and launching
 * Lens starts that app.
 */
package com.google.lens.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class LensApi {

    /** Lens can be launched. */
    public static final int LENS_AVAILABLE = 0;
    /** Lens is not installed on this device. */
    public static final int LENS_UNAVAILABLE_NOT_INSTALLED = 1;

    /** The package of the Lens app. */
    static final String LENS_PACKAGE = "com.google.ar.lens";

    /** Receives the result of an availability check on the main thread. */
    public interface LensAvailabilityCallback {
        void onAvailabilityStatusFetched(int status);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LensApi(Context context) {
        mContext = context;
    }

    /** The SDK binds to the Lens app here; the app is started by intent, so nothing is bound. */
    public void onResume() {
    }

    /** Releases what onResume bound; nothing was bound. */
    public void onPause() {
    }

    /** Answers asynchronously, as the service would: whether the Lens app can be launched. */
    public void checkLensAvailability(LensAvailabilityCallback callback) {
        int status = lensIntent() != null ? LENS_AVAILABLE : LENS_UNAVAILABLE_NOT_INSTALLED;
        mHandler.post(() -> callback.onAvailabilityStatusFetched(status));
    }

    /** Starts the Lens app over the given activity; does nothing without it. */
    public void launchLensActivity(Activity activity) {
        Intent intent = lensIntent();
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    private Intent lensIntent() {
        return mContext.getPackageManager().getLaunchIntentForPackage(LENS_PACKAGE);
    }
}
