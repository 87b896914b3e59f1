package com.velnenor.photopro.setting;

import android.graphics.Point;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.BackSoftSkin;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.Iso;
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

/**
 * Holds the camera setting values and the keys that name them. Each key pairs a name and an int
 * flag value with the value's type, and setDefault writes most of these values to mPreferences.
 */
public class CameraSettings extends SettingsBase {
    public static final Key<AspectRatio> ASPECT_RATIO = new Key<>(
        "ASPECT_RATIO", 2, AspectRatio.class);
    public static final Key<Bokeh> BOKEH = new Key<>(
        "BOKEH", 4, Bokeh.class);
    public static final Key<Integer> BOKEH_STRENGTH = new Key<>(
        "BOKEH_STRENGTH", 1, Integer.class);
    public static final Key<DisplayFlash> DISPLAY_FLASH = new Key<>(
        "DISPLAY_FLASH", 0, DisplayFlash.class);
    public static final Key<DistortionCorrection> DISTORTION_CORRECTION = new Key<>(
        "DISTORTION_CORRECTION", 2, DistortionCorrection.class);
    public static final Key<DriveMode> DRIVE_MODE = new Key<>(
        "DRIVE_MODE", 2, DriveMode.class);
    public static final Key<SelfTimer> SELF_TIMER = new Key<>(
        "SELF_TIMER", 0, SelfTimer.class);
    public static final Key<Ev> EV = new Key<>(
        "EV", 8, Ev.class);
    public static final Key<Flash> FLASH = new Key<>(
        "FLASH", 2, Flash.class);
    /**
     * FOCUS_AREA, the three FOCUS_MAGNIFICATION keys and FOCUS_DISTANCE all share the flag value
     * 512.
     */
    public static final Key<FocusArea> FOCUS_AREA = new Key<>(
        "FOCUS_AREA", 512, FocusArea.class);
    public static final Key<FocusMode> FOCUS_MODE = new Key<>(
        "FOCUS_MODE", 2, FocusMode.class);
    public static final Key<FocusMagnification> FOCUS_MAGNIFICATION = new Key<>(
        "FOCUS_MAGNIFICATION", 512, FocusMagnification.class);
    public static final Key<Float> FOCUS_MAGNIFICATION_RATIO = new Key<>(
        "FOCUS_MAGNIFICATION_RATIO", 512, Float.class);
    public static final Key<Point> FOCUS_MAGNIFICATION_POSITION = new Key<>(
        "FOCUS_MAGNIFICATION_POSITION", 512, Point.class);
    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR = new Key<>(
        "FOCUS_FRAME_COLOR", 2, FocusFrameColor.class);
    public static final Key<Float> FOCUS_DISTANCE = new Key<>(
        "FOCUS_DISTANCE", 512, Float.class);
    public static final Key<Hdr> HDR = new Key<>(
        "HDR", 8, Hdr.class);
    public static final Key<Iso> ISO = new Key<>(
        "ISO", 16, Iso.class);
    public static final Key<Metering> METERING = new Key<>(
        "METERING", 8, Metering.class);
    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE = new Key<>(
        "MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);
    /**
     * The flag value 66 is 64 | 2: it combines the 1 << 6 used by the video keys and MIC with the
     * 2 used by most photo keys.
     */
    public static final Key<ObjectTracking> OBJECT_TRACKING = new Key<>(
        "OBJECT_TRACKING", 66, ObjectTracking.class);
    public static final Key<Resolution> RESOLUTION = new Key<>(
        "RESOLUTION", 2, Resolution.class);
    public static final Key<ShutterTrigger> SHUTTER_TRIGGER = new Key<>(
        "SHUTTER_TRIGGER", 2, ShutterTrigger.class);
    public static final Key<HandShutter> HAND_SHUTTER = new Key<>(
        "HAND_SHUTTER", 0, HandShutter.class);
    public static final Key<ShutterSpeed> SHUTTER_SPEED = new Key<>(
        "SHUTTER_SPEED", 32, ShutterSpeed.class);
    public static final Key<SlowMotion> SLOW_MOTION = new Key<>(
        "SLOW_MOTION", 0, SlowMotion.class);
    public static final Key<BackSoftSkin> BACK_SOFT_SKIN = new Key<>(
        "BACK_SOFT_SKIN", 2, BackSoftSkin.class);
    public static final Key<FrontSoftSkin> FRONT_SOFT_SKIN = new Key<>(
        "FRONT_SOFT_SKIN", 0, FrontSoftSkin.class);
    public static final Key<TouchCapture> TOUCH_CAPTURE = new Key<>(
        "TOUCH_CAPTURE", 2, TouchCapture.class);
    public static final Key<TouchIntention> TOUCH_INTENTION = new Key<>(
        "TOUCH_INTENTION", 2, TouchIntention.class);
    /**
     * 1 << 6 is 64. Every video key and MIC use this same flag value.
     */
    public static final Key<VideoCodec> VIDEO_CODEC = new Key<>(
        "VIDEO_CODEC", 1 << 6, VideoCodec.class);
    public static final Key<VideoHdr> VIDEO_HDR = new Key<>(
        "VIDEO_HDR", 1 << 6, VideoHdr.class);
    public static final Key<VideoMfHdr> VIDEO_MF_HDR = new Key<>(
        "VIDEO_MF_HDR", 1 << 6, VideoMfHdr.class);
    public static final Key<VideoSize> VIDEO_SIZE = new Key<>(
        "VIDEO_SIZE", 1 << 6, VideoSize.class);
    public static final Key<VideoStabilizer> VIDEO_STABILIZER = new Key<>(
        "VIDEO_STABILIZER", 1 << 6, VideoStabilizer.class);
    public static final Key<Mic> MIC = new Key<>(
        "MIC", 1 << 6, Mic.class);
    /**
     * Boxed so that null can mean "not set yet". setDefault treats a null field as needing its
     * default.
     */
    private Float mAmberBlue;

    /**
     * Fills settings with their defaults. When isRemoved is true, every field is reset, even one
     * that already has a value. When it is false, only null fields are filled, and fields that
     * already hold a value are left untouched. Most defaults are also written to mPreferences. The
     * fields that are not written are noted at each block, and only their in-memory value changes.
     */
    void setDefault(boolean isRemoved) {
        if (isRemoved || mAspectRatio == null) {
            mAspectRatio = getDefaultValue(ASPECT_RATIO);
            mPreferences.set(ASPECT_RATIO, mAspectRatio);
        }
        if (isRemoved || mBokeh == null) {
            mBokeh = getDefaultValue(BOKEH);
            mPreferences.set(BOKEH, mBokeh);
        }
        if (isRemoved || mBokehStrength == null) {
            mBokehStrength = getDefaultValue(BOKEH_STRENGTH);
            mPreferences.set(BOKEH_STRENGTH, mBokehStrength);
        }
        if (isRemoved || mDisplayFlash == null) {
            mDisplayFlash = getDefaultValue(DISPLAY_FLASH);
            mPreferences.set(DISPLAY_FLASH, mDisplayFlash);
        }
        if (isRemoved || mDistortionCorrection == null) {
            mDistortionCorrection = getDefaultValue(DISTORTION_CORRECTION);
            mPreferences.set(DISTORTION_CORRECTION, mDistortionCorrection);
        }
        if (isRemoved || mDriveMode == null) {
            mDriveMode = getDefaultValue(DRIVE_MODE);
            mPreferences.set(DRIVE_MODE, mDriveMode);
        }
        // The self timer is reset in memory only. Unlike the keys around it, it is never written
        // to mPreferences here.
        if (isRemoved || mSelfTimer == null) {
            mSelfTimer = getDefaultValue(SELF_TIMER);
        }
        if (isRemoved || mEv == null) {
            mEv = getDefaultValue(EV);
            mPreferences.set(EV, mEv);
        }
        if (isRemoved || mFlash == null) {
            mFlash = getDefaultValue(FLASH);
            mPreferences.set(FLASH, mFlash);
        }
        if (isRemoved || mFocusArea == null) {
            mFocusArea = getDefaultValue(FOCUS_AREA);
            mPreferences.set(FOCUS_AREA, mFocusArea);
        }
        if (isRemoved || mFocusMode == null) {
            mFocusMode = getDefaultValue(FOCUS_MODE);
            mPreferences.set(FOCUS_MODE, mFocusMode);
        }
        // Focus magnification, its ratio and its position are reset in memory only. None of the
        // three is written to mPreferences.
        if (isRemoved || mFocusMagnification == null) {
            mFocusMagnification = getDefaultValue(FOCUS_MAGNIFICATION);
        }
        if (isRemoved || mFocusMagnificationRatio == null) {
            mFocusMagnificationRatio = getDefaultValue(FOCUS_MAGNIFICATION_RATIO);
        }
        if (isRemoved || mFocusMagnificationPosition == null) {
            mFocusMagnificationPosition = getDefaultValue(FOCUS_MAGNIFICATION_POSITION);
        }
        if (isRemoved || mFocusFrameColor == null) {
            mFocusFrameColor = getDefaultValue(FOCUS_FRAME_COLOR);
            mPreferences.set(FOCUS_FRAME_COLOR, mFocusFrameColor);
        }
        if (isRemoved || mFocusDistance == null) {
            mFocusDistance = getDefaultValue(FOCUS_DISTANCE);
            mPreferences.set(FOCUS_DISTANCE, mFocusDistance);
        }
        if (isRemoved || mHdr == null) {
            mHdr = getDefaultValue(HDR);
            mPreferences.set(HDR, mHdr);
        }
        if (isRemoved || mIso == null) {
            mIso = getDefaultValue(ISO);
            mPreferences.set(ISO, mIso);
        }
        if (isRemoved || mMetering == null) {
            mMetering = getDefaultValue(METERING);
            mPreferences.set(METERING, mMetering);
        }
        // This is the only default that is checked for null before it is stored.
        if (isRemoved || mMultiFrameNrMode == null) {
            mMultiFrameNrMode = getDefaultValue(MULTI_FRAME_NR_MODE);
            // A null default is kept out of mPreferences. The field then stays null, so the next
            // call to setDefault tries this default again even when isRemoved is false.
            if (mMultiFrameNrMode != null) {
                mPreferences.set(MULTI_FRAME_NR_MODE, mMultiFrameNrMode);
            }
        }
        if (isRemoved || mObjectTracking == null) {
            mObjectTracking = getDefaultValue(OBJECT_TRACKING);
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        }
        if (isRemoved || mResolution == null) {
            mResolution = getDefaultValue(RESOLUTION);
            mPreferences.set(RESOLUTION, mResolution);
        }
        if (isRemoved || mShutterTrigger == null) {
            mShutterTrigger = getDefaultValue(SHUTTER_TRIGGER);
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
        if (isRemoved || mHandShutter == null) {
            mHandShutter = getDefaultValue(HAND_SHUTTER);
            mPreferences.set(HAND_SHUTTER, mHandShutter);
        }
        if (isRemoved || mShutterSpeed == null) {
            mShutterSpeed = getDefaultValue(SHUTTER_SPEED);
            mPreferences.set(SHUTTER_SPEED, mShutterSpeed);
        }
        if (isRemoved || mSlowMotion == null) {
            mSlowMotion = getDefaultValue(SLOW_MOTION);
            mPreferences.set(SLOW_MOTION, mSlowMotion);
        }
        if (isRemoved || mBackSoftSkin == null) {
            mBackSoftSkin = getDefaultValue(BACK_SOFT_SKIN);
            mPreferences.set(BACK_SOFT_SKIN, mBackSoftSkin);
        }
        if (isRemoved || mFrontSoftSkin == null) {
            mFrontSoftSkin = getDefaultValue(FRONT_SOFT_SKIN);
            mPreferences.set(FRONT_SOFT_SKIN, mFrontSoftSkin);
        }
        if (isRemoved || mTouchCapture == null) {
            mTouchCapture = getDefaultValue(TOUCH_CAPTURE);
            mPreferences.set(TOUCH_CAPTURE, mTouchCapture);
        }
        if (isRemoved || mTouchIntention == null) {
            mTouchIntention = getDefaultValue(TOUCH_INTENTION);
            mPreferences.set(TOUCH_INTENTION, mTouchIntention);
        }
        if (isRemoved || mVideoCodec == null) {
            mVideoCodec = getDefaultValue(VIDEO_CODEC);
            mPreferences.set(VIDEO_CODEC, mVideoCodec);
        }
        if (isRemoved || mVideoHdr == null) {
            mVideoHdr = getDefaultValue(VIDEO_HDR);
            mPreferences.set(VIDEO_HDR, mVideoHdr);
        }
        if (isRemoved || mVideoMfHdr == null) {
            mVideoMfHdr = getDefaultValue(VIDEO_MF_HDR);
            mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
        }
        if (isRemoved || mVideoSize == null) {
            mVideoSize = getDefaultValue(VIDEO_SIZE);
            mPreferences.set(VIDEO_SIZE, mVideoSize);
            // The reset video size is also recorded as the last back video size, so the two stay
            // equal after a reset.
            setLastBackVideoSize(mVideoSize);
        }
        if (isRemoved || mVideoStabilizer == null) {
            mVideoStabilizer = getDefaultValue(VIDEO_STABILIZER);
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
        if (isRemoved || mMic == null) {
            mMic = getDefaultValue(MIC);
            mPreferences.set(MIC, mMic);
        }
        if (isRemoved || mWhiteBalance == null) {
            mWhiteBalance = getDefaultValue(WHITE_BALANCE);
            mPreferences.set(WHITE_BALANCE, mWhiteBalance);
        }
        if (isRemoved || mBaseZoomRatio == null) {
            mBaseZoomRatio = getDefaultValue(BASE_ZOOM_RATIO);
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
        if (isRemoved || mFaceDetection == null) {
            mFaceDetection = getDefaultValue(FACE_DETECTION);
            mPreferences.set(FACE_DETECTION, mFaceDetection);
        }
        // The auto focus lock and the auto exposure lock are reset in memory only. Neither is
        // written to mPreferences here.
        if (isRemoved || mAutoFocusLock == null) {
            mAutoFocusLock = getDefaultValue(AUTO_FOCUS_LOCK);
        }
        if (isRemoved || mAutoExposureLock == null) {
            mAutoExposureLock = getDefaultValue(AUTO_EXPOSURE_LOCK);
        }
        if (isRemoved || mPreAutoFocus == null) {
            mPreAutoFocus = getDefaultValue(PRE_AUTO_FOCUS);
            mPreferences.set(PRE_AUTO_FOCUS, mPreAutoFocus);
        }
        if (isRemoved || mAwbPriority == null) {
            mAwbPriority = getDefaultValue(AWB_PRIORITY);
            mPreferences.set(AWB_PRIORITY, mAwbPriority);
        }
        if (isRemoved || mWbExtensionData == null) {
            mWbExtensionData = getDefaultValue(WB_EXTENSION_DATA);
            mPreferences.set(WB_EXTENSION_DATA, mWbExtensionData);
        }
        if (isRemoved || mSemiAutoMode == null) {
            mSemiAutoMode = getDefaultValue(SEMI_AUTO_MODE);
            mPreferences.set(SEMI_AUTO_MODE, mSemiAutoMode);
        }
        if (isRemoved || mBrightness == null) {
            mBrightness = getDefaultValue(BRIGHTNESS);
            mPreferences.set(BRIGHTNESS, mBrightness);
        }
        if (isRemoved || mAmberBlue == null) {
            mAmberBlue = getDefaultValue(AMBER_BLUE);
            mPreferences.set(AMBER_BLUE, mAmberBlue);
        }
        if (isRemoved || mGreenMagenta == null) {
            mGreenMagenta = getDefaultValue(GREEN_MAGENTA);
            mPreferences.set(GREEN_MAGENTA, mGreenMagenta);
        }
        if (isRemoved || mPhotoFormat == null) {
            mPhotoFormat = getDefaultValue(PHOTO_FORMAT);
            mPreferences.set(PHOTO_FORMAT, mPhotoFormat);
        }
        if (isRemoved || mBurstFeedback == null) {
            mBurstFeedback = getDefaultValue(BURST_FEEDBACK);
            mPreferences.set(BURST_FEEDBACK, mBurstFeedback);
        }
        // The preview rect is computed by resolvePreviewSize rather than read with
        // getDefaultValue, and this method stores nothing for it in mPreferences. The call runs
        // after the aspect ratio and the other values above have already been set.
        if (isRemoved || mPreviewRect == null) {
            resolvePreviewSize();
        }
        if (isRemoved || mQrCodeDetection == null) {
            mQrCodeDetection = getDefaultValue(QR_CODE_DETECTION);
            mPreferences.set(QR_CODE_DETECTION, mQrCodeDetection);
        }
        if (isRemoved || mWindNoiseReduction == null) {
            mWindNoiseReduction = getDefaultValue(WIND_NOISE_REDUCTION);
            mPreferences.set(WIND_NOISE_REDUCTION, mWindNoiseReduction);
        }
        if (isRemoved || mMFAssist == null) {
            mMFAssist = getDefaultValue(MF_ASSIST);
            mPreferences.set(MF_ASSIST, mMFAssist);
        }
        // UI orientation is reset in memory only and is never written to mPreferences here.
        if (isRemoved || mUiOrientation == null) {
            mUiOrientation = getDefaultValue(UI_ORIENTATION);
        }
        if (isRemoved || mPhotoLight == null) {
            mPhotoLight = getDefaultValue(PHOTO_LIGHT);
            mPreferences.set(PHOTO_LIGHT, mPhotoLight);
        }
        if (isRemoved || mSuperResolutionZoom == null) {
            mSuperResolutionZoom = getDefaultValue(SUPER_RESOLUTION_ZOOM);
            mPreferences.set(SUPER_RESOLUTION_ZOOM, mSuperResolutionZoom);
        }
        if (isRemoved || mFocalLength == null) {
            mFocalLength = getDefaultValue(FOCAL_LENGTH);
            mPreferences.set(FOCAL_LENGTH, mFocalLength);
        }
        if (isRemoved || mAperture == null) {
            mAperture = getDefaultValue(APERTURE);
            mPreferences.set(APERTURE, mAperture);
        }
        if (isRemoved || mPeaking == null) {
            mPeaking = getDefaultValue(PEAKING);
            mPreferences.set(PEAKING, mPeaking);
        }
        if (isRemoved || mPeakingColor == null) {
            mPeakingColor = getDefaultValue(PEAKING_COLOR);
            mPreferences.set(PEAKING_COLOR, mPeakingColor);
        }
        if (isRemoved || mCreativeLook == null) {
            mCreativeLook = getDefaultValue(CREATIVE_LOOK);
            mPreferences.set(CREATIVE_LOOK, mCreativeLook);
        }
        if (isRemoved || mSCinetone == null) {
            mSCinetone = getDefaultValue(S_CINETONE);
            mPreferences.set(S_CINETONE, mSCinetone);
        }
        if (isRemoved || mProductShowcase == null) {
            mProductShowcase = getDefaultValue(PRODUCT_SHOWCASE);
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
        if (isRemoved || mLowLightMode == null) {
            mLowLightMode = getDefaultValue(LOW_LIGHT_MODE);
            mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
        }
        if (isRemoved || mHybridZoom == null) {
            mHybridZoom = getDefaultValue(HYBRID_ZOOM);
            mPreferences.set(HYBRID_ZOOM, mHybridZoom);
        }
    }
}
