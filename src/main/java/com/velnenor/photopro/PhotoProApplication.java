package com.velnenor.photopro;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application: holds the process-wide context and the UI thread's handler.
 */
public class PhotoProApplication extends Application {

    private static Context sContext;

    private static Handler sUiThreadHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sUiThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getUiThreadHandler() {
        return sUiThreadHandler;
    }
}
