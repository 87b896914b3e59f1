/*
 * Builds, through chained calls, an ACTION_MAIN intent that names a target component, adds
 * categories and carries the capturing mode plus the calling mode, package and activity class as
 * string extras.
 */
package com.velnenor.photopro.view.modeselector;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Builds the intent that starts an add-on camera app in a mode, telling it which app and mode
 * started it so that it can come back.
 */
public class LaunchCameraIntentBuilder {

    public static final String EXTRA_CAPTURING_MODE = "com.velnenor.photopro.extra.CAPTURING_MODE";
    public static final String EXTRA_CALLING_MODE = "com.velnenor.photopro.extra.CALLING_MODE";
    public static final String EXTRA_CALLING_PACKAGE = "com.velnenor.photopro.extra.CALLING_PACKAGE";
    public static final String EXTRA_CALLING_ACTIVITY = "com.velnenor.photopro.extra.CALLING_ACTIVITY";

    /**
     * One intent is filled by every call; a repeated mode or calling call overwrites its extra,
     * while category() adds to the set.
     */
    private final Intent mIntent = new Intent(Intent.ACTION_MAIN);

    /**
     * Instances come only from create().
     */
    private LaunchCameraIntentBuilder() {
    }

    public static LaunchCameraIntentBuilder create() {
        return new LaunchCameraIntentBuilder();
    }

    public LaunchCameraIntentBuilder mode(String mode) {
        mIntent.putExtra(EXTRA_CAPTURING_MODE, mode);
        return this;
    }

    public LaunchCameraIntentBuilder activity(String packageName, String className) {
        mIntent.setComponent(new ComponentName(packageName, className));
        return this;
    }

    public LaunchCameraIntentBuilder category(String category) {
        mIntent.addCategory(category);
        return this;
    }

    public LaunchCameraIntentBuilder callingMode(String mode) {
        mIntent.putExtra(EXTRA_CALLING_MODE, mode);
        return this;
    }

    /**
     * The caller travels as two plain string extras; the intent's own component stays the one set
     * by activity().
     */
    public LaunchCameraIntentBuilder callingActivity(String packageName, String className) {
        mIntent.putExtra(EXTRA_CALLING_PACKAGE, packageName);
        mIntent.putExtra(EXTRA_CALLING_ACTIVITY, className);
        return this;
    }

    public Intent commit() {
        // Returns a copy, so later calls on this builder do not change an intent already handed
        // out.
        return new Intent(mIntent);
    }
}
