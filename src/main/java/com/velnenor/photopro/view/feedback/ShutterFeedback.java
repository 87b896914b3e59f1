package com.velnenor.photopro.view.feedback;

import com.velnenor.photopro.device.CameraActionSound;

/**
 * The information related to the shutter feedback, like the configurations of sound, effect, etc.
 */
public class ShutterFeedback {

    /**
     * Both thresholds are strict: exactly 450 ms keeps the sound on capture request, exactly 1000
     * ms is not yet long.
     */
    private static final int CAPTURING_TIME_THRESHOLD_DIVIDE_SOUND_MILLIS = 450;
    private static final int CAPTURING_TIME_THRESHOLD_LONG_UI_MILLIS = 1000;

    /**
     * Each type plays the shutter click at exactly one moment, on capture request or on shutter
     * done, and leaves the other null.
     */
    private enum Type {

        ON_SHUTTER_DONE(
                null,
                CameraActionSound.Type.SHUTTER_CLICK,
                true,
                false,
                false),

        ON_CAPTURE_REQUEST(
                CameraActionSound.Type.SHUTTER_CLICK,
                null,
                true,
                false,
                false),

        /**
         * Types that divide the sound do not accept continuous shots.
         */
        DIVIDE_SOUND(
                CameraActionSound.Type.SHUTTER_CLICK,
                null,
                false,
                false,
                true),

        DIVIDE_SOUND_LONG(
                CameraActionSound.Type.SHUTTER_CLICK,
                null,
                false,
                true,
                true);

        private final CameraActionSound.Type soundOnCaptureRequest;
        private final CameraActionSound.Type soundOnShutterDone;
        private final boolean isContinuousShotAcceptable;
        private final boolean isLongExposure;
        private final boolean isSoundDivided;

        Type(final CameraActionSound.Type soundOnCaptureRequest,
                final CameraActionSound.Type soundOnShutterDone,
                final boolean isContinuousShotAcceptable,
                final boolean isLongExposure,
                final boolean isSoundDivided) {
            this.soundOnCaptureRequest = soundOnCaptureRequest;
            this.soundOnShutterDone = soundOnShutterDone;
            this.isContinuousShotAcceptable = isContinuousShotAcceptable;
            this.isLongExposure = isLongExposure;
            this.isSoundDivided = isSoundDivided;
        }
    }

    private final Type mType;
    private final int mRemainingCapturingTime;

    /**
     * Get sound type that should play on capture request.
     * @return Sound type that should play on capture request.
     */
    public CameraActionSound.Type getSoundOnCaptureRequest() {
        return mType.soundOnCaptureRequest;
    }

    /**
     * Get sound type that should play on shutter done.
     * @return Sound type that should play on shutter done.
     */
    public CameraActionSound.Type getSoundOnShutterDone() {
        return mType.soundOnShutterDone;
    }

    /**
     * Distinguish if it is possible to execute continuous shot.
     * @return true if it is possible to execute continuous shot.
     */
    public boolean isContinuousShotAcceptable() {
        return mType.isContinuousShotAcceptable;
    }

    /**
     * Distinguish it is long exposure, need to consider long ui indication.
     * @return return true if it is long exposure, use long ui indication.
     */
    public boolean isLongExposure() {
        return mType.isLongExposure;
    }

    /**
     * Distinguish it needs to divide sound.
     * @return return true if it needs to divide sound.
     */
    public boolean isSoundDivided() {
        return mType.isSoundDivided;
    }

    /**
     * Get remaining capturing time.
     * @return Remaining capturing time.
     */
    public int getRemainingCapturingTime() {
        return mRemainingCapturingTime;
    }

    private ShutterFeedback(final Type type,
            final int remainingCapturingTime) {
        mType = type;
        mRemainingCapturingTime = remainingCapturingTime;
    }

    /**
     * Create ShutterFeedback instance.
     * @param remainingCapturingTime remaining capturing time.
     * @return {@link ShutterFeedback} instance.
     */
    public static ShutterFeedback create(final int remainingCapturingTime) {
        final Type type;
        // For example 1200 gives DIVIDE_SOUND_LONG, 1000 gives DIVIDE_SOUND, and 450, zero or a
        // negative value give ON_CAPTURE_REQUEST.
        if (remainingCapturingTime > CAPTURING_TIME_THRESHOLD_LONG_UI_MILLIS) {
            type = Type.DIVIDE_SOUND_LONG;
        } else if (remainingCapturingTime > CAPTURING_TIME_THRESHOLD_DIVIDE_SOUND_MILLIS) {
            type = Type.DIVIDE_SOUND;
        } else {
            type = Type.ON_CAPTURE_REQUEST;
        }
        return new ShutterFeedback(type, remainingCapturingTime);
    }

    /**
     * Get default ShutterFeedback instance.
     * @return default ShutterFeedback instance.
     */
    public static ShutterFeedback createDefault() {
        // The only way to get ON_SHUTTER_DONE; create never returns it.
        return new ShutterFeedback(Type.ON_SHUTTER_DONE, 0);
    }

}
