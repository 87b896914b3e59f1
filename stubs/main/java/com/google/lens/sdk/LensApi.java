/*
 * Stand-in for the Google Lens SDK (a Google service that no registry serves). Lens is never
 * installed here, so every availability check answers that Lens is not available.
 */
package com.google.lens.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LensApi {

    /** Lens can be launched. */
    public static final int LENS_AVAILABLE = 0;
    /** Lens is not installed on this device. */
    public static final int LENS_UNAVAILABLE_NOT_INSTALLED = 1;

    /** Receives the result of an availability check on the main thread. */
    public interface LensAvailabilityCallback {
        void onAvailabilityStatusFetched(int status);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LensApi(Context context) {
    }

    /** The SDK binds to the Lens app here; with no app there is nothing to bind. */
    public void onResume() {
    }

    /** Releases what onResume bound; nothing was bound. */
    public void onPause() {
    }

    /** Answers asynchronously, as the service would; there is no Lens app to find. */
    public void checkLensAvailability(LensAvailabilityCallback callback) {
        mHandler.post(() -> callback.onAvailabilityStatusFetched(LENS_UNAVAILABLE_NOT_INSTALLED));
    }
}
