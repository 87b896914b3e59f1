package com.velnenor.photopro;

import android.net.Uri;

import com.velnenor.photopro.configuration.IntentReader;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.storage.Storage;

/**
 * Defines launch conditions of PhotoPro.
 */
public interface LaunchCondition {

    /**
     * Quick launch without capture. This string is a prefix of ACTION_QUICK_LAUNCH_AND_CAPTURE, so
     * compare the whole action string; a prefix match would also accept the capture variant.
     */
    String ACTION_QUICK_LAUNCH = "com.velnenor.photopro.intent.action.QUICK_LAUNCH";

    /**
     * Quick launch action that also performs a capture.
     */
    String ACTION_QUICK_LAUNCH_AND_CAPTURE =
            "com.velnenor.photopro.intent.action.QUICK_LAUNCH_AND_CAPTURE";

    /**
     * To allow to set the capturing mode that should be used when launched by intent.
     */
    String EXTRA_LAUNCH_INTERNAL_CALLING_CAPTURING_MODE = "capturing_mode";

    /**
     * Extra that carries the lock state at launch.
     */
    public static final String EXTRA_LOCK_MODE = "com.velnenor.photopro.extra.LOCK_MODE";

    /**
     * <p>
     * Indicates that this extra carries launch trigger.
     * </p>
     */
    public static final String LAUNCH_TRIGGER = "com.velnenor.photopro.extra.launchTrigger";

    /**
     * <p>
     * The extra that carries the launch origin info.
     * </p>
     */
    public static final String EXTRA_CAMERA_LAUNCH_SOURCE = "com.android.systemui.camera_launch_source";

    /**
     * <p>
     * Defines possible camera launch sources.
     * </p>
     * <ul>
     * <li>{@link #WIGGLE}: wiggle the phone to launch camera.</li>
     * <li>{@link #POWER_DOUBLE_TAP}: double tap the power button to launch camera.</li>
     * <li>{@link #LIFT_TRIGGER}: camera is launched by lift trigger.</li>
     * <li>{@link #LOCKSCREEN}: launched from lock screen.</li>
     * <li>{@link #CAMERA_LONG_PRESS}: long press the camera button to launch camera.</li>
     * </ul>
     */
    public enum CameraLaunchSource {
        /**
         * Each constant matches one bullet in the Javadoc list above. Keep the list and the
         * constants in step when adding a launch source.
         */
        WIGGLE,
        POWER_DOUBLE_TAP,
        LIFT_TRIGGER,
        LOCKSCREEN, CAMERA_LONG_PRESS,
    }

    /**
     * Extra that indicates whether the activity is the root of a voice interaction.
     */
    public static final String CAMERA_IS_VOICE_INTERACTION_ROOT = "is_voice_interaction_root";

    /**
     * Extra that indicates the activity is launched with the cancel animation.
     */
    public static final String LAUNCH_ACTIVITY_WITH_CANCEL_ANIMATION =
            "launch_activity_with_cancel_animation";

    /**
     * Kept for internal usages.
     */
    public static final String ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY =
            "com.velnenor.photopro.intent.action.ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY";

    /**
     * Kept for internal usages.
     *
     * The front still-image camera action.
     */
    String ACTION_FRONT_STILL_IMAGE_CAMERA = "com.velnenor.photopro.action.FRONT_STILL_IMAGE_CAMERA";

    /**
     * Kept for internal usages.
     *
     * The front video camera action.
     */
    String ACTION_FRONT_VIDEO_CAMERA = "com.velnenor.photopro.action.FRONT_VIDEO_CAMERA";

    /**
     *
     * Indicates the lock state when quick launch.
     */
    public enum LockMode {
        /**
         * Indicates that the lockscreen is not shown or has been dismissed.
         */
        NONE_OR_DISMISSED,
        /**
         * Indicates that the lockscreen has only one way to unlock, i.e. swipe to unlock, no need
         * for credential.
         */
        SWIPE,
        /**
         * Indicates that the lockscreen that should pass the credential test which User has
         * specified for the current lock-screen mode.
         */
        SECURE,
    }

    /**
     * <p>
     * Indicates the one shot shooting mode.
     * <p>
     */
    public enum OneShotMode {
        /**
         * Mode is not one shot mode.
         */
        NONE,
        /**
         * Indicates a launch for one shot still image camera.
         */
        PHOTO,
        /**
         * Indicates a launch for one shot video camera.
         */
        VIDEO;

        /**
         * Returns if the object is enabled for {@link #PHOTO} or {@link #VIDEO}.
         *
         * @return true if the object is enabled.
         */
        public boolean isEnabled() {
            // NONE is the only value that is not enabled. Any constant added to this enum counts
            // as enabled unless this check changes.
            return this != NONE;
        }

        /**
         * Returns if the object is for {@link #PHOTO}.
         *
         * @return true if and only if the object is for {@link #PHOTO}.
         */
        public boolean isPhoto() {
            // Whenever isEnabled() is true, exactly one of isPhoto() and isVideo() is true. For
            // NONE, both are false.
            return this == PHOTO;
        }

        /**
         * Returns if the object is for {@link #VIDEO}.
         *
         * @return true if and only if the object is for {@link #VIDEO}.
         */
        public boolean isVideo() {
            // VIDEO is the only value for which this returns true. NONE and PHOTO both return
            // false.
            return this == VIDEO;
        }
    }

    /**
     * <p>
     * Indicates the extra operation should be performed when launched by intent.
     * <p>
     */
    public enum ExtraOperation {
        /**
         * No extra operation.
         */
        NONE,
        /**
         * Perform capture after launch.
         */
        LAUNCH_AND_CAPTURE,
    }

    /**
     * <p>
     * Indicates the launch mode of camera when launching {@link PhotoProActivity}. It could be
     * launched by Google Assistant.
     * </p>
     */
    public enum LaunchCameraMode {
        /**
         * App is launched normally.
         */
        NONE,

        /**
         * App is launched by Google Assistant for 4k capture mode.
         */
        FOUR_K_HDR,

        /**
         * App is launched by Google Assistant for slow motion mode.
         */
        SLOW_MOTION;

        /**
         * Every value except NONE counts as a Google Assistant launch, so FOUR_K_HDR and
         * SLOW_MOTION both return true. A mode added to this enum is treated the same way without
         * further change.
         */
        public boolean isLaunchedByGoogleAssistant () {
            return this != NONE;
        }

        /**
         * FOUR_K_HDR has no check of its own. It is the case where isLaunchedByGoogleAssistant()
         * is true and isSlowMotion() is false.
         */
        public boolean isSlowMotion () {
            return this == SLOW_MOTION;
        }
    }

    /**
     * Returns whether the launch is quick launch.
     *
     * @return true if the launch is quick launch.
     */
    boolean isQuickLaunch();

    /**
     * Indicates whether it's launched by intent.
     *
     * @return true, if it's launched by intent.
     */
    boolean isLaunchedByIntent();

    /**
     * Returns whether the launch is One Shot camera.
     *
     * @return true if the launch is One Shot camera, else false.
     */
    boolean isOneShot();

    /**
     * Indicates whether the shooting mode when starting OneShotCamera.
     *
     * @return true if it's a one shot photography mode.
     */
    boolean isOneShotPhoto();

    /**
     * Indicates whether the shooting mode when starting OneShotCamera.
     *
     * @return true if it's a one shot video mode
     */
    boolean isOneShotVideo();

    /**
     * Gets the Google Assistant self timer specified by intent extra.
     *
     * @return the Google Assistant self timer.
     */
    int getGoogleAssistantSelfTimer();

    /**
     * Indicates whether the launch is made by the Google Assistant.
     *
     * @return true if the launch is made by the Google Assistant.
     */
    boolean isGoogleAssistantLaunch();

    /**
     * Indicates whether the launch is made only by the Google Assistant.
     *
     * @return true if the launch is made only by the Google Assistant. Otherwise false.
     */
    boolean isGoogleAssistantLaunchOnly();

    /**
     * Indicates whether the captured media should be added to the media store.
     *
     * @return true if the media should be added to the media store.
     */
    boolean shouldAddToMediaStore();

    /**
     * Indicates the storage to save the capture content taken by one shot launch.
     *
     * @return the storage type which the content should be saved.
     */
    Storage.StorageType getStorageTypeForOneshot();

    /**
     * Indicates the launched camera mode when launching PhotoPro through Google Assistant.
     */
    LaunchCameraMode getLaunchCameraMode();

    /**
     * Clears the launch camera mode.
     */
    void clearLaunchCameraMode();

    /**
     * Indicates the capturing mode set in the launch intent.
     */
    int getLaunchInternalCallingCapturingMode();

    /**
     * Clears the capturing mode set in the launch intent.
     */
    void clearLaunchInternalCallingCapturingMode();

    /**
     * Returns the camera id set in launch intent.
     *
     * @return the camera id.
     */
    CameraInfo.CameraId getCameraId();

    /**
     * Returns the output URI set in the launch intent.
     */
    Uri getExtraOutput();

    /**
     * Returns the extra operation set in the launch intent.
     */
    ExtraOperation getExtraOperation();

    /**
     * Clears the extra operation.
     */
    void clearExtraOperation();

    /**
     * Returns {@link IntentReader.VideoQualityConfigurations} set in launch intent.
     *
     * @return {@link IntentReader.VideoQualityConfigurations} set in launch intent.
     */
    IntentReader.VideoQualityConfigurations getVideoQualityConfigurations();

    /**
     * Returns {@link CapturingMode} set in launch intent.
     *
     * @return {@link CapturingMode} set in launch intent.
     */
    CapturingMode getCapturingMode();
}
