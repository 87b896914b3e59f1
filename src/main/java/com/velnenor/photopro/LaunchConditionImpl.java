/*
 * Turns the intent that started the camera into fixed launch facts plus a mode and camera to open.
 * The constructor reads each extra into a field, falling back to a neutral value (MAIN, NONE, null
 * or -1) when one is missing or unknown. It then runs resolveModeAndCamera last, because that step
 * reads the action, one-shot mode, launch camera mode, internal caller's mode and Assistant flag
 * read before it. Getters answer from the fields; the clear methods and
 * setCapturingModeAndCameraId later change the few non-final fields, so a one-time request can be
 * consumed without reading the intent again.
 */
package com.velnenor.photopro;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnenor.photopro.configuration.IntentReader;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.LaunchShootingMode;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;

/**
 * The launch condition read from the intent that started the camera: which mode and camera to
 * open, whether a caller waits for one photo or video (MediaStore's capture actions), and what a
 * quick launch, a voice request or Google Assistant asked for.
 */
public class LaunchConditionImpl implements LaunchCondition {

    /** Values of EXTRA_CAMERA_LAUNCH_SOURCE that System UI sends. */
    private static final String SOURCE_WIGGLE = "wiggle_gesture";
    private static final String SOURCE_POWER_DOUBLE_TAP = "power_double_tap";
    private static final String SOURCE_LIFT_TRIGGER = "lift_to_launch_ml";
    private static final String SOURCE_LOCKSCREEN = "lockscreen_affordance";
    private static final String SOURCE_CAMERA_LONG_PRESS = "camera_long_press";

    /**
     * Sentinel below every valid CapturingMode index, so the range check in resolveModeAndCamera
     * skips it.
     */
    private static final int NO_CAPTURING_MODE = -1;

    private final String mAction;
    private final OneShotMode mOneShotMode;
    private final LockMode mLockMode;
    private final LaunchTrigger mLaunchTrigger;
    private final CameraLaunchSource mCameraLaunchSource;
    private final boolean mIsVoiceInteractionRoot;
    private final Uri mExtraOutput;
    private final IntentReader.VideoQualityConfigurations mVideoQualityConfigurations;
    private final int mGoogleAssistantSelfTimer;
    private final boolean mIsGoogleAssistantLaunch;
    private final boolean mIsGoogleAssistantLaunchOnly;
    private LaunchCameraMode mLaunchCameraMode;
    private ExtraOperation mExtraOperation;
    private int mLaunchInternalCallingCapturingMode;
    private CapturingMode mCapturingMode;
    private CameraInfo.CameraId mCameraId;

    public LaunchConditionImpl(Intent intent) {
        // A missing action counts as a launcher start, so isLaunchedByIntent is false for it, and
        // the String switch in readOneShotMode never gets null, which would throw.
        mAction = intent.getAction() != null ? intent.getAction() : Intent.ACTION_MAIN;
        mOneShotMode = readOneShotMode(mAction);
        mLockMode = readLockMode(intent);
        mLaunchTrigger = readLaunchTrigger(intent);
        mCameraLaunchSource = readCameraLaunchSource(intent.getStringExtra(EXTRA_CAMERA_LAUNCH_SOURCE));
        mIsVoiceInteractionRoot = intent.getBooleanExtra(CAMERA_IS_VOICE_INTERACTION_ROOT, false);
        // Only one-shot launches read a caller's output Uri, so every other launch adds to the
        // media store and saves where the settings say.
        mExtraOutput = mOneShotMode.isEnabled() ? IntentReader.readExtraOutput(intent) : null;
        mVideoQualityConfigurations = mOneShotMode.isVideo()
                ? IntentReader.readVideoQualityConfigurations(intent) : null;
        mIsGoogleAssistantLaunch = IntentReader.isGoogleAssistantIntent(intent);
        // The self timer is read only for Assistant launches; every other launch reports 0.
        mGoogleAssistantSelfTimer = mIsGoogleAssistantLaunch ? IntentReader.readSelfTimer(intent) : 0;
        // Only a Google Assistant command without CAMERA_OPEN_ONLY asks for a capture or a recording
        // at start; every other launch, a video one too, just opens the camera.
        mIsGoogleAssistantLaunchOnly = !mIsGoogleAssistantLaunch || IntentReader.readCameraOpenOnly(intent);
        // This must be read before resolveModeAndCamera, which checks it; an unknown name becomes
        // NONE.
        mLaunchCameraMode = readLaunchCameraMode(IntentReader.readLaunchCameraMode(intent));
        // The two quick launch actions share a prefix, so they are told apart by the whole string.
        mExtraOperation = ACTION_QUICK_LAUNCH_AND_CAPTURE.equals(mAction)
                ? ExtraOperation.LAUNCH_AND_CAPTURE : ExtraOperation.NONE;
        // With no extra this is -1, so resolveModeAndCamera falls through to the Assistant or
        // settings branches.
        mLaunchInternalCallingCapturingMode = intent.getIntExtra(
                EXTRA_LAUNCH_INTERNAL_CALLING_CAPTURING_MODE, NO_CAPTURING_MODE);
        // This runs last, since it reads fields set above.
        resolveModeAndCamera(IntentReader.readUseFrontCamera(intent));
    }

    private static OneShotMode readOneShotMode(String action) {
        switch (action) {
            case MediaStore.ACTION_IMAGE_CAPTURE:
            case MediaStore.ACTION_IMAGE_CAPTURE_SECURE:
                return OneShotMode.PHOTO;
            case MediaStore.ACTION_VIDEO_CAPTURE:
                return OneShotMode.VIDEO;
            default:
                return OneShotMode.NONE;
        }
    }

    private static LockMode readLockMode(Intent intent) {
        // A stored ordinal outside the enum, such as -1 or one past the last constant, falls back
        // to NONE_OR_DISMISSED instead of throwing on the array index.
        int ordinal = intent.getIntExtra(EXTRA_LOCK_MODE, LockMode.NONE_OR_DISMISSED.ordinal());
        return ordinal >= 0 && ordinal < LockMode.values().length
                ? LockMode.values()[ordinal] : LockMode.NONE_OR_DISMISSED;
    }

    private static LaunchTrigger readLaunchTrigger(Intent intent) {
        // The instanceof test also covers a missing extra, which comes back as null.
        Object trigger = intent.getSerializableExtra(LAUNCH_TRIGGER, LaunchTrigger.class);
        if (trigger instanceof LaunchTrigger) {
            return (LaunchTrigger) trigger;
        }
        // The trigger may also arrive as the enum's name string, matched exactly and
        // case-sensitively.
        String name = intent.getStringExtra(LAUNCH_TRIGGER);
        if (name != null) {
            for (LaunchTrigger value : LaunchTrigger.values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
        }
        // Null when the extra is absent or names no constant, so getLaunchTrigger can return null.
        return null;
    }

    private static CameraLaunchSource readCameraLaunchSource(String source) {
        // The guard is needed because a switch on a null String throws.
        if (source == null) {
            return null;
        }
        switch (source) {
            case SOURCE_WIGGLE:
                return CameraLaunchSource.WIGGLE;
            case SOURCE_POWER_DOUBLE_TAP:
                return CameraLaunchSource.POWER_DOUBLE_TAP;
            case SOURCE_LIFT_TRIGGER:
                return CameraLaunchSource.LIFT_TRIGGER;
            case SOURCE_LOCKSCREEN:
                return CameraLaunchSource.LOCKSCREEN;
            case SOURCE_CAMERA_LONG_PRESS:
                return CameraLaunchSource.CAMERA_LONG_PRESS;
            // Any other source is null, so it never counts as a quick launch.
            default:
                return null;
        }
    }

    private static LaunchCameraMode readLaunchCameraMode(String mode) {
        if (mode != null) {
            for (LaunchCameraMode value : LaunchCameraMode.values()) {
                if (value.name().equals(mode)) {
                    return value;
                }
            }
        }
        // NONE is the same value clearLaunchCameraMode sets, so a missing mode and a consumed one
        // look alike.
        return LaunchCameraMode.NONE;
    }

    /**
     * One-shot and front camera actions, Google Assistant's modes and an internal caller's mode
     * decide the mode; otherwise the launch setting does: the basic mode, or the mode and camera
     * last used.
     */
    private void resolveModeAndCamera(boolean useFrontCamera) {
        // The first matching branch wins: one-shot actions outrank front-camera actions, which
        // outrank the launch camera mode, the internal caller's mode, Assistant and finally the
        // settings.
        if (mOneShotMode.isPhoto()) {
            mCapturingMode = CapturingMode.ONE_SHOT_PHOTO;
        } else if (mOneShotMode.isVideo()) {
            mCapturingMode = CapturingMode.ONE_SHOT_VIDEO;
        } else if (ACTION_FRONT_STILL_IMAGE_CAMERA.equals(mAction)) {
            mCapturingMode = CapturingMode.BASIC_PHOTO;
            mCameraId = CameraInfo.CameraId.FRONT;
        } else if (ACTION_FRONT_VIDEO_CAMERA.equals(mAction)) {
            mCapturingMode = CapturingMode.VIDEO;
            mCameraId = CameraInfo.CameraId.FRONT;
        } else if (mLaunchCameraMode == LaunchCameraMode.SLOW_MOTION) {
            // Slow motion from the intent outranks an internal caller's mode and an Assistant
            // launch.
            mCapturingMode = CapturingMode.SLOW_MOTION;
        } else if (mLaunchCameraMode == LaunchCameraMode.FOUR_K_HDR
                || MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(mAction)) {
            // 4K HDR has no mode of its own in this chain and opens the plain video mode, as the
            // video camera action does.
            mCapturingMode = CapturingMode.VIDEO;
        } else if (mLaunchInternalCallingCapturingMode >= 0
                && mLaunchInternalCallingCapturingMode < CapturingMode.values().length) {
            // The extra is an index into CapturingMode.values(), so it depends on the enum's
            // declaration order. For example, 0 opens the first constant, while -1 falls through.
            mCapturingMode = CapturingMode.values()[mLaunchInternalCallingCapturingMode];
        } else if (mIsGoogleAssistantLaunch) {
            // An Assistant launch that names no mode opens basic photo and ignores the launch
            // setting.
            mCapturingMode = CapturingMode.BASIC_PHOTO;
        } else {
            // The settings are read only when nothing in the intent chose a mode.
            CameraProSetting setting = CameraProSetting.getInstance();
            if (setting.get(CommonSettings.LAUNCH_SHOOTING_MODE) == LaunchShootingMode.LAST_USED) {
                mCapturingMode = setting.get(CommonSettings.CAPTURING_MODE);
                mCameraId = setting.get(CommonSettings.CAMERA_ID);
            } else {
                // The camera stays null here and is filled in by the mode's default below.
                mCapturingMode = CapturingMode.getDefaultValue();
            }
        }
        // The front-camera extra is applied after the mode is chosen and overrides any camera
        // picked above, including the last-used one. One-shot launches ignore it: an image capture
        // intent with this flag still gets ONE_SHOT_PHOTO's default camera.
        if (useFrontCamera && !mOneShotMode.isEnabled()) {
            mCameraId = CameraInfo.CameraId.FRONT;
        }
        if (mCameraId == null) {
            // Only a branch that set no camera reaches this. For example, a launcher start whose
            // launch setting is not LAST_USED gets the default mode and that mode's default
            // camera.
            mCameraId = mCapturingMode.getDefaultCameraId();
        }
    }

    /** The mode and camera to open next, e.g. as the settings screen left them. */
    public void setCapturingModeAndCameraId(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // Both are set as given, without the priority rules of resolveModeAndCamera.
        mCapturingMode = mode;
        mCameraId = cameraId;
    }

    public OneShotMode getOneShotMode() {
        return mOneShotMode;
    }

    public LockMode getLockMode() {
        return mLockMode;
    }

    public LaunchTrigger getLaunchTrigger() {
        return mLaunchTrigger;
    }

    public CameraLaunchSource getCameraLaunchSource() {
        return mCameraLaunchSource;
    }

    public boolean isVoiceInteractionRoot() {
        return mIsVoiceInteractionRoot;
    }

    /** A screen over the secure lock, or one that a caller waits on, leaves no recent task. */
    public boolean shouldNotRemainRecentTask() {
        // For example, an image capture request from an unlocked phone returns true, because the
        // caller waits on the result.
        return mLockMode == LockMode.SECURE || mOneShotMode.isEnabled();
    }

    @Override
    public boolean isQuickLaunch() {
        // Only the two quick-launch actions and two of the five launch sources count; wiggle, lift
        // and lockscreen launches do not.
        return ACTION_QUICK_LAUNCH.equals(mAction) || ACTION_QUICK_LAUNCH_AND_CAPTURE.equals(mAction)
                || mCameraLaunchSource == CameraLaunchSource.POWER_DOUBLE_TAP
                || mCameraLaunchSource == CameraLaunchSource.CAMERA_LONG_PRESS;
    }

    /** Anything but a plain start from the launcher. */
    @Override
    public boolean isLaunchedByIntent() {
        // Since a null action was stored as MAIN, an intent without an action also returns false.
        return !Intent.ACTION_MAIN.equals(mAction);
    }

    @Override
    public boolean isOneShot() {
        return mOneShotMode.isEnabled();
    }

    @Override
    public boolean isOneShotPhoto() {
        return mOneShotMode.isPhoto();
    }

    @Override
    public boolean isOneShotVideo() {
        return mOneShotMode.isVideo();
    }

    @Override
    public int getGoogleAssistantSelfTimer() {
        return mGoogleAssistantSelfTimer;
    }

    @Override
    public boolean isGoogleAssistantLaunch() {
        return mIsGoogleAssistantLaunch;
    }

    @Override
    public boolean isGoogleAssistantLaunchOnly() {
        return mIsGoogleAssistantLaunchOnly;
    }

    /** A caller that names its own output Uri gets the file there, not in the media library. */
    @Override
    public boolean shouldAddToMediaStore() {
        // mExtraOutput can be non-null only for one-shot launches, so every other launch returns
        // true.
        return mExtraOutput == null;
    }

    /**
     * A file for a caller's Uri is made in the internal storage first; otherwise the one-shot
     * capture goes where the user saves.
     */
    @Override
    public Storage.StorageType getStorageTypeForOneshot() {
        if (mExtraOutput != null) {
            return Storage.StorageType.INTERNAL;
        }
        // This is read at call time, so a save destination changed after launch is used.
        return CameraProSetting.getInstance().get(CommonSettings.SAVE_DESTINATION).getType();
    }

    @Override
    public LaunchCameraMode getLaunchCameraMode() {
        return mLaunchCameraMode;
    }

    @Override
    public void clearLaunchCameraMode() {
        // Consumes the request; the capturing mode already resolved from it is left as it is.
        mLaunchCameraMode = LaunchCameraMode.NONE;
    }

    @Override
    public int getLaunchInternalCallingCapturingMode() {
        return mLaunchInternalCallingCapturingMode;
    }

    @Override
    public void clearLaunchInternalCallingCapturingMode() {
        // Setting this back to -1 makes the getter report that no internal mode is pending;
        // mCapturingMode is not recomputed.
        mLaunchInternalCallingCapturingMode = NO_CAPTURING_MODE;
    }

    @Override
    public CameraInfo.CameraId getCameraId() {
        return mCameraId;
    }

    @Override
    public Uri getExtraOutput() {
        return mExtraOutput;
    }

    @Override
    public ExtraOperation getExtraOperation() {
        return mExtraOperation;
    }

    @Override
    public void clearExtraOperation() {
        // After this, a quick launch-and-capture request is seen only once.
        mExtraOperation = ExtraOperation.NONE;
    }

    @Override
    public IntentReader.VideoQualityConfigurations getVideoQualityConfigurations() {
        return mVideoQualityConfigurations;
    }

    @Override
    public CapturingMode getCapturingMode() {
        return mCapturingMode;
    }
}
