package com.velnenor.photopro.setting;

import android.os.Handler;
import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.configuration.IntentReader;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.AwbPriority;
import com.velnenor.photopro.configuration.parameters.BackSoftSkin;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LastBackVideoSize;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.List;
import java.util.Map;

/**
 * Settings of one capturing mode and camera.
 */
public class CameraSettings extends SettingsBase {

    /**
     * Writes every cached value back to the preferences in one pass. A null field means that
     * setting was never loaded or set for this mode and camera, so its stored value is left as it
     * is rather than being overwritten.
     */
    void setAll() {
        if (mAspectRatio != null) {
            mPreferences.set(ASPECT_RATIO, mAspectRatio);
        }
        if (mBokeh != null) {
            mPreferences.set(BOKEH, mBokeh);
        }
        if (mBokehStrength != null) {
            mPreferences.set(BOKEH_STRENGTH, mBokehStrength);
        }
        if (mDisplayFlash != null) {
            mPreferences.set(DISPLAY_FLASH, mDisplayFlash);
        }
        if (mDistortionCorrection != null) {
            mPreferences.set(DISTORTION_CORRECTION, mDistortionCorrection);
        }
        if (mDriveMode != null) {
            mPreferences.set(DRIVE_MODE, mDriveMode);
        }
        if (mSelfTimer != null) {
            mPreferences.set(SELF_TIMER, mSelfTimer);
        }
        if (mEv != null) {
            mPreferences.set(EV, mEv);
        }
        if (mFlash != null) {
            mPreferences.set(FLASH, mFlash);
        }
        if (mFocusArea != null) {
            mPreferences.set(FOCUS_AREA, mFocusArea);
        }
        if (mFocusMode != null) {
            mPreferences.set(FOCUS_MODE, mFocusMode);
        }
        if (mFocusFrameColor != null) {
            mPreferences.set(FOCUS_FRAME_COLOR, mFocusFrameColor);
        }
        if (mFocusDistance != null) {
            mPreferences.set(FOCUS_DISTANCE, mFocusDistance);
        }
        if (mHdr != null) {
            mPreferences.set(HDR, mHdr);
        }
        if (mIso != null) {
            mPreferences.set(ISO, mIso);
        }
        if (mMetering != null) {
            mPreferences.set(METERING, mMetering);
        }
        if (mMultiFrameNrMode != null) {
            mPreferences.set(MULTI_FRAME_NR_MODE, mMultiFrameNrMode);
        }
        if (mObjectTracking != null) {
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        }
        if (mResolution != null) {
            mPreferences.set(RESOLUTION, mResolution);
        }
        if (mShutterTrigger != null) {
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
        if (mHandShutter != null) {
            mPreferences.set(HAND_SHUTTER, mHandShutter);
        }
        if (mShutterSpeed != null) {
            mPreferences.set(SHUTTER_SPEED, mShutterSpeed);
        }
        if (mSlowMotion != null) {
            mPreferences.set(SLOW_MOTION, mSlowMotion);
        }
        if (mBackSoftSkin != null) {
            mPreferences.set(BACK_SOFT_SKIN, mBackSoftSkin);
        }
        if (mFrontSoftSkin != null) {
            mPreferences.set(FRONT_SOFT_SKIN, mFrontSoftSkin);
        }
        if (mTouchCapture != null) {
            mPreferences.set(TOUCH_CAPTURE, mTouchCapture);
        }
        if (mTouchIntention != null) {
            mPreferences.set(TOUCH_INTENTION, mTouchIntention);
        }
        if (mVideoCodec != null) {
            mPreferences.set(VIDEO_CODEC, mVideoCodec);
        }
        if (mVideoHdr != null) {
            mPreferences.set(VIDEO_HDR, mVideoHdr);
        }
        if (mVideoMfHdr != null) {
            mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
        }
        if (mVideoSize != null) {
            mPreferences.set(VIDEO_SIZE, mVideoSize);
        }
        if (mVideoStabilizer != null) {
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
        if (mMic != null) {
            mPreferences.set(MIC, mMic);
        }
        if (mWhiteBalance != null) {
            mPreferences.set(WHITE_BALANCE, mWhiteBalance);
        }
        if (mBaseZoomRatio != null) {
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
        if (mFaceDetection != null) {
            mPreferences.set(FACE_DETECTION, mFaceDetection);
        }
        if (mPreAutoFocus != null) {
            mPreferences.set(PRE_AUTO_FOCUS, mPreAutoFocus);
        }
        if (mAwbPriority != null) {
            mPreferences.set(AWB_PRIORITY, mAwbPriority);
        }
        if (mWbExtensionData != null) {
            mPreferences.set(WB_EXTENSION_DATA, mWbExtensionData);
        }
        if (mSemiAutoMode != null) {
            mPreferences.set(SEMI_AUTO_MODE, mSemiAutoMode);
        }
        if (mBrightness != null) {
            mPreferences.set(BRIGHTNESS, mBrightness);
        }
        if (mAmberBlue != null) {
            mPreferences.set(AMBER_BLUE, mAmberBlue);
        }
        if (mGreenMagenta != null) {
            mPreferences.set(GREEN_MAGENTA, mGreenMagenta);
        }
        if (mPhotoFormat != null) {
            mPreferences.set(PHOTO_FORMAT, mPhotoFormat);
        }
        if (mBurstFeedback != null) {
            mPreferences.set(BURST_FEEDBACK, mBurstFeedback);
        }
        if (mQrCodeDetection != null) {
            mPreferences.set(QR_CODE_DETECTION, mQrCodeDetection);
        }
        if (mWindNoiseReduction != null) {
            mPreferences.set(WIND_NOISE_REDUCTION, mWindNoiseReduction);
        }
        if (mMFAssist != null) {
            mPreferences.set(MF_ASSIST, mMFAssist);
        }
        if (mPhotoLight != null) {
            mPreferences.set(PHOTO_LIGHT, mPhotoLight);
        }
        if (mSuperResolutionZoom != null) {
            mPreferences.set(SUPER_RESOLUTION_ZOOM, mSuperResolutionZoom);
        }
        if (mFocalLength != null) {
            mPreferences.set(FOCAL_LENGTH, mFocalLength);
        }
        if (mAperture != null) {
            mPreferences.set(APERTURE, mAperture);
        }
        if (mPeaking != null) {
            mPreferences.set(PEAKING, mPeaking);
        }
        if (mPeakingColor != null) {
            mPreferences.set(PEAKING_COLOR, mPeakingColor);
        }
        if (mCreativeLook != null) {
            mPreferences.set(CREATIVE_LOOK, mCreativeLook);
        }
        if (mSCinetone != null) {
            mPreferences.set(S_CINETONE, mSCinetone);
        }
        if (mProductShowcase != null) {
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
        if (mLowLightMode != null) {
            mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
        }
        if (mHybridZoom != null) {
            mPreferences.set(HYBRID_ZOOM, mHybridZoom);
        }
    }

    /**
     * The configuration must be synced before the default is computed, because
     * VideoSize.getDefaultValue reads mConfig along with the storage, storage type and current
     * codec. The result replaces the video size even if the user had picked one.
     */
    void updateVideoSizeByConfiguration(IntentReader.VideoQualityConfigurations config,
            Storage storage, Storage.StorageType storageType) {
        mConfig.initInSync(config);
        VideoSize videoSize = VideoSize.getDefaultValue(mCapturingMode, mCameraId, mConfig,
                storage, storageType, mVideoCodec);
        set(VIDEO_SIZE, videoSize, null);
    }

    boolean isLimitForSizeOrDuration() {
        return mConfig.hasLimitForSizeOrDuration();
    }

    /**
     * Returns the live mConfig instance, so changes a caller makes to it are seen by this settings
     * object.
     */
    Configurations geConfigurations() {
        return mConfig;
    }

    /**
     * Notifies every listener on its own Handler, so callbacks run on each listener's thread and
     * never inside this call. A null map does nothing, and a listener whose Handler is null is
     * skipped, not called directly.
     */
    private void onSettingChanged(final List<String> changedKeyNames,
            Map<CameraProSettingChangedListener, Handler> settingChangedListeners) {
        if (settingChangedListeners == null) {
            return;
        }
        for (final Map.Entry<CameraProSettingChangedListener, Handler> entry
                : settingChangedListeners.entrySet()) {
            Handler handler = entry.getValue();
            if (handler != null) {
                // Every posted task shares the same changedKeyNames list. mCapturingMode and
                // mCameraId are read when the task runs, not when it is posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onCameraSettingChanged(mCapturingMode, mCameraId,
                                changedKeyNames);
                    }
                });
            }
        }
    }

    /**
     * Records the video size per capturing mode for back cameras only; non-video modes and the
     * front camera return without touching the common setting.
     */
    private void setLastBackVideoSize(VideoSize videoSize) {
        if (!mCapturingMode.isVideo() || mCameraId.isFront()) {
            return;
        }
        CameraProSetting setting = CameraProSetting.getInstance();
        LastBackVideoSize lastBackVideoSize = new LastBackVideoSize(setting
                .get(CommonSettings.LAST_BACK_VIDEO_SIZE));
        // Sizes are compared by reference. The common setting is written only when the size for
        // this mode actually differs, so an unchanged size causes no store.
        if (lastBackVideoSize.get(mCapturingMode) != videoSize) {
            lastBackVideoSize.set(mCapturingMode, videoSize);
            setting.set(CommonSettings.LAST_BACK_VIDEO_SIZE, lastBackVideoSize, false);
        }
    }

    /**
     * Clears the cache as well as the stored entry, so the next getFingerPrint reloads from the
     * preferences and gets the default passed there.
     */
    void removeFingerPrint() {
        mFingerPrint = null;
        mPreferences.remove(FINGER_PRINT);
    }

    //******************** GETTER AND SETTER ********************//

    /** FINGER_PRINT. */
    public String getFingerPrint() {
        // A null cache means not yet loaded. Once loaded, even the default value is cached, so the
        // preferences are read at most once until removeFingerPrint.
        if (mFingerPrint == null) {
            // Returns stored value if not initialized value
            mFingerPrint = mPreferences.get(FINGER_PRINT, "");
        }
        return mFingerPrint;
    }

    private void setFingerPrint(String value) {
        // A null cache always forces a write, so the first set after a removal is stored even if
        // it matches the old value.
        if (mFingerPrint == null || mFingerPrint.equals(value) == false) {
            mFingerPrint = value;
            mPreferences.set(FINGER_PRINT, value);
        }
    }

    /** Aspect ratio. */
    private AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Unsupported values for this mode and camera are rejected with false and nothing changes. On
     * a change, the ratio is stored first, then the resolution and preview size are resolved for
     * it in that order. The return value tells the caller whether that happened.
     */
    private boolean setAspectRatio(AspectRatio value) {
        // If not supported, nothing to do.
        if (!AspectRatio.isSupportedValue(mCapturingMode, mCameraId, value)) {
            return false;
        }
        boolean isChanged = mAspectRatio != value;
        if (isChanged) {
            mAspectRatio = value;
            mPreferences.set(ASPECT_RATIO, value);
            resolveAspectRatioResolution(value);
            resolvePreviewSize();
        }
        return isChanged;
    }


    /** Bokeh. */
    private Bokeh getBokeh() {
        return mBokeh;
    }

    private boolean setBokeh(Bokeh value) {
        // Support is checked with an exact match on CapturingMode.VIDEO, not isVideo(). When bokeh
        // is unsupported, the new value is compared as OFF. So asking for OFF while OFF is stored
        // reports no change.
        Bokeh cameraBokeh = PlatformCapability.isBokehSupported(mCameraId, mCapturingMode
                == CapturingMode.VIDEO) ? value : Bokeh.OFF;
        boolean isChanged = mBokeh != cameraBokeh;
        if (isChanged) {
            // The field and the preference get the requested value, not the capability-filtered
            // one used in the comparison above.
            mBokeh = value;
            mPreferences.set(BOKEH, value);
            // reset other parameters pointed out by Bokeh
            resolveBokehDriveMode();
            resolveDriveModeHdr();
            resolveDriveModeFlash();
            resolveDriveModeSelfTimer();
            resolveDriveModeLowLightMode();
            resolveBokehProductShowcase();
            resolveBokehBaseZoomRatio();
            resolveAperture();
        }
        return isChanged;
    }

    /** Bokeh strength. */
    private Integer getBokehStrength() {
        return mBokehStrength;
    }

    private boolean setBokehStrength(Integer value) {
        // Compared by int value because Integer == compares references. For example, two
        // separately boxed 200s are different objects but equal values. Both the current field and
        // the argument must be non-null, or unboxing throws NullPointerException.
        boolean isChanged = mBokehStrength.intValue() != value.intValue();
        if (isChanged) {
            mBokehStrength = value;
            mPreferences.set(BOKEH_STRENGTH, value);
        }
        return isChanged;
    }

    /** Display flash. */
    private DisplayFlash getDisplayFlash() {
        return mDisplayFlash;
    }

    private boolean setDisplayFlash(DisplayFlash value) {
        // Returns true only when the value really changes. The preference is written only in that
        // case.
        boolean isChanged = mDisplayFlash != value;
        if (isChanged) {
            mDisplayFlash = value;
            mPreferences.set(DISPLAY_FLASH, value);
        }
        return isChanged;
    }

    /** Distortion Correction. */
    private DistortionCorrection getDistortionCorrection() {
        return mDistortionCorrection;
    }

    private boolean setDistortionCorrection(DistortionCorrection value) {
        // The preference is written from the field just assigned, which holds the same value as
        // the argument.
        boolean isChanged = mDistortionCorrection != value;
        if (isChanged) {
            mDistortionCorrection = value;
            mPreferences.set(DISTORTION_CORRECTION, mDistortionCorrection);
        }
        return isChanged;
    }

    /** aspect ratio. */
    public static final Key<AspectRatio> ASPECT_RATIO = new Key<AspectRatio>("ASPECT_RATIO",
            2, AspectRatio.class);

    /** bokeh. */
    public static final Key<Bokeh> BOKEH = new Key<Bokeh>("BOKEH",
            4, Bokeh.class);

    /** bokeh strength. */
    public static final Key<Integer> BOKEH_STRENGTH = new Key<Integer>("BOKEH_STRENGTH",
            1, Integer.class);

    /** display flash. */
    public static final Key<DisplayFlash> DISPLAY_FLASH = new Key<DisplayFlash>("DISPLAY_FLASH",
            0, DisplayFlash.class);

    /** distortion correction. */
    public static final Key<DistortionCorrection> DISTORTION_CORRECTION
    = new Key<DistortionCorrection>("DISTORTION_CORRECTION", 2,
            DistortionCorrection.class);

    /** drive mode. */
    public static final Key<DriveMode> DRIVE_MODE = new Key<DriveMode>("DRIVE_MODE",
            2, DriveMode.class);

    /** self timer. */
    public static final Key<SelfTimer> SELF_TIMER = new Key<SelfTimer>("SELF_TIMER",
            0, SelfTimer.class);

    /** Ev. */
    public static final Key<Ev> EV = new Key<Ev>("EV",
            8, Ev.class);

    /** Flash. */
    public static final Key<Flash> FLASH = new Key<Flash>("FLASH",
            2, Flash.class);

    /** Focus area. */
    public static final Key<FocusArea> FOCUS_AREA = new Key<FocusArea>("FOCUS_AREA",
            512, FocusArea.class);

    /** Focus mode. */
    public static final Key<FocusMode> FOCUS_MODE = new Key<FocusMode>("FOCUS_MODE",
            2, FocusMode.class);

    /** Focus frame color. */
    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR =
                                                    new Key<FocusFrameColor>("FOCUS_FRAME_COLOR",
                                                            2, FocusFrameColor.class);

    /** Focus distance. */
    public static final Key<Float> FOCUS_DISTANCE = new Key<Float>("FOCUS_DISTANCE",
            512, Float.class);

    /** HDR. */
    public static final Key<Hdr> HDR = new Key<Hdr>("HDR",
            8, Hdr.class);

    /** ISO. */
    public static final Key<Iso> ISO = new Key<Iso>("ISO",
            16, Iso.class);

    /** Metering. */
    public static final Key<Metering> METERING = new Key<Metering>("METERING",
            8, Metering.class);

    /** Multi-frame NR mode. */
    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE
    = new Key<MultiFrameNrMode>("MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);

    /** Object tracking. */
    public static final Key<ObjectTracking> OBJECT_TRACKING = new Key<ObjectTracking>("OBJECT_TRACKING",
            66, ObjectTracking.class);

    /** resolution. */
    public static final Key<Resolution> RESOLUTION = new Key<Resolution>("RESOLUTION",
            2, Resolution.class);

    /** Shutter Trigger. */
    public static final Key<ShutterTrigger> SHUTTER_TRIGGER = new Key<ShutterTrigger>("SHUTTER_TRIGGER",
            2, ShutterTrigger.class);

    /** Hand Shutter. */
    public static final Key<HandShutter> HAND_SHUTTER = new Key<HandShutter>("HAND_SHUTTER",
            0, HandShutter.class);

    /** Shutter Speed. */
    public static final Key<ShutterSpeed> SHUTTER_SPEED = new Key<ShutterSpeed>("SHUTTER_SPEED",
            32, ShutterSpeed.class);

    /** Slow motion. */
    public static final Key<SlowMotion> SLOW_MOTION = new Key<SlowMotion>("SLOW_MOTION",
            0, SlowMotion.class);

    /** Back softskin. */
    public static final Key<BackSoftSkin> BACK_SOFT_SKIN = new Key<BackSoftSkin>("BACK_SOFT_SKIN",
            2, BackSoftSkin.class);

    /** Front softskin. */
    public static final Key<FrontSoftSkin> FRONT_SOFT_SKIN = new Key<FrontSoftSkin>("FRONT_SOFT_SKIN",
            0, FrontSoftSkin.class);

    /** Touch capture. */
    public static final Key<TouchCapture> TOUCH_CAPTURE = new Key<TouchCapture>("TOUCH_CAPTURE",
            2, TouchCapture.class);

    /** Touch intention. */
    public static final Key<TouchIntention> TOUCH_INTENTION = new Key<TouchIntention>("TOUCH_INTENTION",
            2, TouchIntention.class);

    /** Video codec. */
    public static final Key<VideoCodec> VIDEO_CODEC = new Key<VideoCodec>("VIDEO_CODEC",
            64, VideoCodec.class);

    /** Video Hdr. */
    public static final Key<VideoHdr> VIDEO_HDR = new Key<VideoHdr>("VIDEO_HDR",
            64, VideoHdr.class);

    /** Video MfHdr. */
    public static final Key<VideoMfHdr> VIDEO_MF_HDR = new Key<VideoMfHdr>("VIDEO_MF_HDR",
            64, VideoMfHdr.class);

    /** Video size. */
    public static final Key<VideoSize> VIDEO_SIZE = new Key<VideoSize>("VIDEO_SIZE",
            64, VideoSize.class);

    /** Video stabilizer. */
    public static final Key<VideoStabilizer> VIDEO_STABILIZER = new Key<VideoStabilizer>("VIDEO_STABILIZER",
            64, VideoStabilizer.class);

    /** Microphone. */
    public static final Key<Mic> MIC = new Key<Mic>("MIC",
            64, Mic.class);

    /** White balance. */
    public static final Key<WhiteBalance> WHITE_BALANCE = new Key<WhiteBalance>("WHITE_BALANCE",
            8, WhiteBalance.class);

    /** Base zoom ratio. */
    public static final Key<Float> BASE_ZOOM_RATIO = new Key<Float>("BASE_ZOOM_RATIO",
            128, Float.class);

    /** Face detection. */
    public static final Key<FaceDetection> FACE_DETECTION = new Key<FaceDetection>("FACE_DETECTION",
            66, FaceDetection.class);

    /** AWB priority. */
    public static final Key<AwbPriority> AWB_PRIORITY = new Key<AwbPriority>("AWB_PRIORITY",
            8, AwbPriority.class);
}
