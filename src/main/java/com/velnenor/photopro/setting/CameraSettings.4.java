package com.velnenor.photopro.setting;
import android.os.Build;
import android.os.SystemClock;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.AwbPriority;
import com.velnenor.photopro.configuration.parameters.BackSoftSkin;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.BurstFeedback;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.ExtensionData;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.MFAssist;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.Peaking;
import com.velnenor.photopro.configuration.parameters.PeakingColor;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.PhotoLight;
import com.velnenor.photopro.configuration.parameters.PreAutoFocus;
import com.velnenor.photopro.configuration.parameters.ProductShowcase;
import com.velnenor.photopro.configuration.parameters.QrCodeDetection;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.SemiAutoMode;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction;
import com.velnenor.photopro.util.CamLog;
import java.util.Map;

/**
 * Persisted camera settings for one capturing mode and camera id. Each Key pairs a preference name
 * with a value class, and loadAll matches stored entries against that name. Changing a name string
 * leaves values saved under the old name unread: they reach the unknown-key warning instead of a
 * field.
 */
public class CameraSettings extends SettingsBase {

    public final static Key<AspectRatio> ASPECT_RATIO
            = new Key<AspectRatio>("ASPECT_RATIO",
            2, AspectRatio.class);
    public final static Key<Bokeh> BOKEH
            = new Key<Bokeh>("BOKEH", 4, Bokeh.class);
    public final static Key<Integer> BOKEH_STRENGTH
            = new Key<Integer>("BOKEH_STRENGTH", 1, Integer.class);
    public final static Key<DisplayFlash> DISPLAY_FLASH
            = new Key<DisplayFlash>("DISPLAY_FLASH",
            0, DisplayFlash.class);
    public final static Key<DistortionCorrection> DISTORTION_CORRECTION
            = new Key<DistortionCorrection>("DISTORTION_CORRECTION",
            2,
            DistortionCorrection.class);
    public final static Key<DriveMode> DRIVE_MODE
            = new Key<DriveMode>("DRIVE_MODE", 2, DriveMode.class);
    public final static Key<SelfTimer> SELF_TIMER
            = new Key<SelfTimer>("SELF_TIMER", 0, SelfTimer.class);
    public final static Key<Ev> EV
            = new Key<Ev>("EV", 8, Ev.class);
    public final static Key<Flash> FLASH
            = new Key<Flash>("FLASH", 2, Flash.class);
    public final static Key<FocusArea> FOCUS_AREA
            = new Key<FocusArea>("FOCUS_AREA", 512, FocusArea.class);
    public final static Key<FocusMode> FOCUS_MODE
            = new Key<FocusMode>("FOCUS_MODE", 2, FocusMode.class);
    public final static Key<FocusFrameColor> FOCUS_FRAME_COLOR
            = new Key<FocusFrameColor>("FOCUS_FRAME_COLOR",
            2, FocusFrameColor.class);
    public final static Key<Float> FOCUS_DISTANCE
            = new Key<Float>("FOCUS_DISTANCE", 512, Float.class);
    public final static Key<Hdr> HDR
            = new Key<Hdr>("HDR", 8, Hdr.class);

    public final static Key<Iso> ISO
            = new Key<Iso>("ISO", 16, Iso.class);

    public final static Key<Metering> METERING
            = new Key<Metering>("METERING", 8, Metering.class);
    public final static Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE
            = new Key<MultiFrameNrMode>("MULTI_FRAME_NR_MODE",
            0,
            MultiFrameNrMode.class);
    public final static Key<ObjectTracking> OBJECT_TRACKING
            = new Key<ObjectTracking>("OBJECT_TRACKING",
            66, ObjectTracking.class);
    public final static Key<Resolution> RESOLUTION
            = new Key<Resolution>("RESOLUTION", 2,
            Resolution.class);
    public final static Key<ShutterTrigger> SHUTTER_TRIGGER
            = new Key<ShutterTrigger>("SHUTTER_TRIGGER",
            2,
            ShutterTrigger.class);
    public final static Key<HandShutter> HAND_SHUTTER
            = new Key<HandShutter>("HAND_SHUTTER", 0,
            HandShutter.class);
    public final static Key<ShutterSpeed> SHUTTER_SPEED
            = new Key<ShutterSpeed>("SHUTTER_SPEED", 32,
            ShutterSpeed.class);
    public final static Key<SlowMotion> SLOW_MOTION
            = new Key<SlowMotion>("SLOW_MOTION", 0,
            SlowMotion.class);
    public final static Key<BackSoftSkin> BACK_SOFT_SKIN
            = new Key<BackSoftSkin>("BACK_SOFT_SKIN", 2,
            BackSoftSkin.class);
    public final static Key<FrontSoftSkin> FRONT_SOFT_SKIN
            = new Key<FrontSoftSkin>("FRONT_SOFT_SKIN", 0,
            FrontSoftSkin.class);
    public final static Key<TouchCapture> TOUCH_CAPTURE
            = new Key<TouchCapture>("TOUCH_CAPTURE", 2,
            TouchCapture.class);
    public final static Key<TouchIntention> TOUCH_INTENTION
            = new Key<TouchIntention>("TOUCH_INTENTION", 2,
            TouchIntention.class);
    public final static Key<VideoCodec> VIDEO_CODEC
            = new Key<VideoCodec>("VIDEO_CODEC",
            64,
            VideoCodec.class);
    public final static Key<VideoHdr> VIDEO_HDR
            = new Key<VideoHdr>("VIDEO_HDR", 64,
            VideoHdr.class);
    public final static Key<VideoMfHdr> VIDEO_MF_HDR
            = new Key<VideoMfHdr>("VIDEO_MF_HDR", 64,
            VideoMfHdr.class);
    public final static Key<VideoSize> VIDEO_SIZE
            = new Key<VideoSize>("VIDEO_SIZE", 64,
            VideoSize.class);
    public final static Key<VideoStabilizer> VIDEO_STABILIZER
            = new Key<VideoStabilizer>("VIDEO_STABILIZER", 64,
            VideoStabilizer.class);
    public final static Key<Mic> MIC
            = new Key<Mic>("MIC", 64, Mic.class);
    public final static Key<WhiteBalance> WHITE_BALANCE
            = new Key<WhiteBalance>("WHITE_BALANCE", 8,
            WhiteBalance.class);
    public final static Key<Float> BASE_ZOOM_RATIO
            = new Key<Float>("BASE_ZOOM_RATIO", 128,
            Float.class);
    public final static Key<FaceDetection> FACE_DETECTION
            = new Key<FaceDetection>("FACE_DETECTION", 66,
            FaceDetection.class);
    public final static Key<AwbPriority> AWB_PRIORITY
            = new Key<AwbPriority>("AWB_PRIORITY", 8,
            AwbPriority.class);

    /**
     * Reads every stored preference into the matching field, then calls setDefault(false). A
     * device fingerprint that differs from the stored one triggers a settings migration first. An
     * entry is applied only when its key equals one of the Key names; an unmatched key is logged
     * and skipped, and the loop continues.
     */
    void loadAll(CameraProPreferences pref) {
        final long startTimeMillis = SystemClock.uptimeMillis();
        if (CamLog.DEBUG) {
            CamLog.d("E");
        }

        // The stored fingerprint records which build the saved values were last migrated for. A
        // mismatch, including the case where none was stored yet, means the values may be in an
        // older layout.
        String oldFingerPrint = getFingerPrint();
        if (!Build.FINGERPRINT.equals(oldFingerPrint)) {
            // Migration must run before pref.getAll() below so that the snapshot holds the
            // migrated values. It works on mPreferences for the current mCapturingMode and
            // mCameraId.
            if (CameraProSettingMigrator.migrate(mCapturingMode, mCameraId, mPreferences)) {
                setFingerPrint(Build.FINGERPRINT);
            } else {
                // The fingerprint stays unchanged here, so the migration is attempted again on the
                // next load. Loading still goes on with whatever values are stored.
                CamLog.e("Failed to migration for " + mCapturingMode + ":" + mCameraId);
            }
        }

        // Snapshot taken after any migration. An empty map means nothing has been saved for this
        // mode and camera yet.
        Map<String, ?> prefs = pref.getAll();
        if (prefs.isEmpty()) {
            // With nothing stored there is nothing to migrate, so the current fingerprint is
            // recorded at once. The next load then skips the migration step.
            setFingerPrint(Build.FINGERPRINT);
        } else {
            // Each key appears at most once in the map, so each field is assigned at most once.
            // Every branch sets only its own field, so iteration order does not change the result.
            for (Map.Entry<String, ?> entry : prefs.entrySet()) {
                if (ASPECT_RATIO.getName().equals(entry.getKey())) {
                    // Enum.valueOf needs the exact constant name. A stored string that matches no
                    // constant throws IllegalArgumentException, and a null throws
                    // NullPointerException. Outside the VIDEO_SIZE branch nothing here catches
                    // either one, so the exception leaves loadAll.
                    mAspectRatio = Enum.valueOf(AspectRatio.class, (String) entry.getValue());
                } else if (BOKEH.getName().equals(entry.getKey())) {
                    mBokeh = Enum.valueOf(Bokeh.class, (String) entry.getValue());
                } else if (BOKEH_STRENGTH.getName().equals(entry.getKey())) {
                    // Plain casts like this one expect the stored value to have exactly this boxed
                    // type. A value of any other type throws ClassCastException.
                    mBokehStrength = (Integer) entry.getValue();
                } else if (DISPLAY_FLASH.getName().equals(entry.getKey())) {
                    mDisplayFlash = Enum.valueOf(DisplayFlash.class, (String) entry.getValue());
                } else if (DISTORTION_CORRECTION.getName().equals(entry.getKey())) {
                    mDistortionCorrection = Enum.valueOf(DistortionCorrection.class,
                            (String) entry.getValue());
                } else if (DRIVE_MODE.getName().equals(entry.getKey())) {
                    mDriveMode = Enum.valueOf(DriveMode.class, (String) entry.getValue());
                } else if (SELF_TIMER.getName().equals(entry.getKey())) {
                    mSelfTimer = Enum.valueOf(SelfTimer.class, (String) entry.getValue());
                } else if (EV.getName().equals(entry.getKey())) {
                    mEv = Enum.valueOf(Ev.class, (String) entry.getValue());
                } else if (FLASH.getName().equals(entry.getKey())) {
                    mFlash = Enum.valueOf(Flash.class, (String) entry.getValue());
                } else if (FOCUS_AREA.getName().equals(entry.getKey())) {
                    mFocusArea = Enum.valueOf(FocusArea.class, (String) entry.getValue());
                } else if (FOCUS_MODE.getName().equals(entry.getKey())) {
                    mFocusMode = Enum.valueOf(FocusMode.class, (String) entry.getValue());
                } else if (FOCUS_FRAME_COLOR.getName().equals(entry.getKey())) {
                    mFocusFrameColor = Enum
                            .valueOf(FocusFrameColor.class, (String) entry.getValue());
                } else if (FOCUS_DISTANCE.getName().equals(entry.getKey())) {
                    // Read as Float only. AMBER_BLUE and GREEN_MAGENTA also accept an Integer, but
                    // this key does not.
                    mFocusDistance = (Float) entry.getValue();
                } else if (HDR.getName().equals(entry.getKey())) {
                    mHdr = Enum.valueOf(Hdr.class, (String) entry.getValue());
                } else if (ISO.getName().equals(entry.getKey())) {
                    mIso = Enum.valueOf(Iso.class, (String) entry.getValue());
                } else if (METERING.getName().equals(entry.getKey())) {
                    mMetering = Enum.valueOf(Metering.class, (String) entry.getValue());
                } else if (MULTI_FRAME_NR_MODE.getName().equals(entry.getKey())) {
                    mMultiFrameNrMode = Enum.valueOf(MultiFrameNrMode.class,
                            (String) entry.getValue());
                } else if (OBJECT_TRACKING.getName().equals(entry.getKey())) {
                    mObjectTracking = Enum.valueOf(ObjectTracking.class, (String) entry.getValue());
                } else if (RESOLUTION.getName().equals(entry.getKey())) {
                    mResolution = Enum.valueOf(Resolution.class, (String) entry.getValue());
                } else if (SHUTTER_TRIGGER.getName().equals(entry.getKey())) {
                    mShutterTrigger = Enum.valueOf(ShutterTrigger.class, (String) entry.getValue());
                } else if (HAND_SHUTTER.getName().equals(entry.getKey())) {
                    mHandShutter = Enum.valueOf(HandShutter.class, (String) entry.getValue());
                } else if (SHUTTER_SPEED.getName().equals(entry.getKey())) {
                    mShutterSpeed = Enum.valueOf(ShutterSpeed.class, (String) entry.getValue());
                } else if (SLOW_MOTION.getName().equals(entry.getKey())) {
                    mSlowMotion = Enum.valueOf(SlowMotion.class, (String) entry.getValue());
                } else if (BACK_SOFT_SKIN.getName().equals(entry.getKey())) {
                    mBackSoftSkin = Enum.valueOf(BackSoftSkin.class, (String) entry.getValue());
                } else if (FRONT_SOFT_SKIN.getName().equals(entry.getKey())) {
                    mFrontSoftSkin = Enum.valueOf(FrontSoftSkin.class, (String) entry.getValue());
                } else if (TOUCH_CAPTURE.getName().equals(entry.getKey())) {
                    mTouchCapture = Enum.valueOf(TouchCapture.class, (String) entry.getValue());
                } else if (TOUCH_INTENTION.getName().equals(entry.getKey())) {
                    mTouchIntention = Enum
                            .valueOf(TouchIntention.class, (String) entry.getValue());
                } else if (VIDEO_CODEC.getName().equals(entry.getKey())) {
                    mVideoCodec = Enum.valueOf(VideoCodec.class, (String) entry.getValue());
                } else if (VIDEO_HDR.getName().equals(entry.getKey())) {
                    mVideoHdr = Enum.valueOf(VideoHdr.class, (String) entry.getValue());
                } else if (VIDEO_MF_HDR.getName().equals(entry.getKey())) {
                    mVideoMfHdr = Enum.valueOf(VideoMfHdr.class, (String) entry.getValue());
                } else if (VIDEO_SIZE.getName().equals(entry.getKey())) {
                    // This is the only enum key that tolerates an unknown stored name. The
                    // fallback below needs VideoSize.FOUR_K_UHD.toString() to return the
                    // constant's own name, or that valueOf throws as well.
                    try {
                        mVideoSize = Enum.valueOf(VideoSize.class, (String) entry.getValue());
                    } catch (IllegalArgumentException e) {
                        // Unknown stored size: fall back to 4K UHD
                        mVideoSize = Enum.valueOf(VideoSize.class, VideoSize.FOUR_K_UHD.toString());
                    }
                    // Placed after the try/catch so that the value recorded is the one actually
                    // used, the fallback included.
                    setLastBackVideoSize(mVideoSize);
                } else if (VIDEO_STABILIZER.getName().equals(entry.getKey())) {
                    mVideoStabilizer = Enum.valueOf(VideoStabilizer.class,
                            (String) entry.getValue());
                } else if (MIC.getName().equals(entry.getKey())) {
                    mMic = Enum.valueOf(Mic.class, (String) entry.getValue());
                } else if (WHITE_BALANCE.getName().equals(entry.getKey())) {
                    mWhiteBalance = Enum.valueOf(WhiteBalance.class, (String) entry.getValue());
                } else if (BASE_ZOOM_RATIO.getName().equals(entry.getKey())) {
                    // Read as Float only, like FOCUS_DISTANCE. An Integer stored under this key
                    // throws ClassCastException.
                    mBaseZoomRatio = (Float) entry.getValue();
                } else if (FACE_DETECTION.getName().equals(entry.getKey())) {
                    mFaceDetection = Enum.valueOf(FaceDetection.class, (String) entry.getValue());
                } else if (PRE_AUTO_FOCUS.getName().equals(entry.getKey())) {
                    mPreAutoFocus = Enum.valueOf(PreAutoFocus.class, (String) entry.getValue());
                } else if (AWB_PRIORITY.getName().equals(entry.getKey())) {
                    mAwbPriority = Enum.valueOf(AwbPriority.class, (String) entry.getValue());
                } else if (WB_EXTENSION_DATA.getName().equals(entry.getKey())) {
                    // The stored string is turned back into an object by ExtensionData.deserialize
                    // and then cast to WbExtensionData.
                    mWbExtensionData = (WbExtensionData) ExtensionData.deserialize((String) entry.getValue(),
                            WbExtensionData.class);
                } else if (SEMI_AUTO_MODE.getName().equals(entry.getKey())) {
                    mSemiAutoMode = Enum.valueOf(SemiAutoMode.class, (String) entry.getValue());
                } else if (BRIGHTNESS.getName().equals(entry.getKey())) {
                    mBrightness = (Integer) entry.getValue();
                } else if (AMBER_BLUE.getName().equals(entry.getKey())) {
                    // The value may be stored as Integer or Float
                    if (entry.getValue() instanceof Integer) {
                        // An Integer is widened to float, so a stored 3 becomes 3.0f. A value that
                        // is neither Integer nor Float goes to the Float cast below and throws.
                        mAmberBlue = ((Integer) entry.getValue()).floatValue();
                    } else {
                        mAmberBlue = (Float) entry.getValue();
                    }
                } else if (GREEN_MAGENTA.getName().equals(entry.getKey())) {
                    // The value may be stored as Integer or Float
                    if (entry.getValue() instanceof Integer) {
                        // Same handling as AMBER_BLUE: a stored -2 becomes -2.0f, and a Float is
                        // used as is.
                        mGreenMagenta = ((Integer) entry.getValue()).floatValue();
                    } else {
                        mGreenMagenta = (Float) entry.getValue();
                    }
                } else if (PHOTO_FORMAT.getName().equals(entry.getKey())) {
                    mPhotoFormat = Enum.valueOf(PhotoFormat.class, (String) entry.getValue());
                } else if (BURST_FEEDBACK.getName().equals(entry.getKey())) {
                    mBurstFeedback = Enum.valueOf(BurstFeedback.class, (String) entry.getValue());
                } else if (QR_CODE_DETECTION.getName().equals(entry.getKey())) {
                    mQrCodeDetection = Enum.valueOf(QrCodeDetection.class,
                            (String) entry.getValue());
                } else if (WIND_NOISE_REDUCTION.getName().equals(entry.getKey())) {
                    mWindNoiseReduction = Enum.valueOf(WindNoiseReduction.class,
                            (String) entry.getValue());
                } else if (MF_ASSIST.getName().equals(entry.getKey())) {
                    mMFAssist = Enum.valueOf(MFAssist.class, (String) entry.getValue());
                } else if (UI_ORIENTATION.getName().equals(entry.getKey())) {
                    mUiOrientation = (Integer) entry.getValue();
                } else if (PHOTO_LIGHT.getName().equals(entry.getKey())) {
                    mPhotoLight = Enum.valueOf(PhotoLight.class, (String) entry.getValue());
                } else if (SUPER_RESOLUTION_ZOOM.getName().equals(entry.getKey())) {
                    mSuperResolutionZoom = Enum.valueOf(SuperResolutionZoom.class,
                            (String) entry.getValue());
                } else if (FOCAL_LENGTH.getName().equals(entry.getKey())) {
                    mFocalLength = (Float) entry.getValue();
                } else if (APERTURE.getName().equals(entry.getKey())) {
                    mAperture = Enum.valueOf(Aperture.class, (String) entry.getValue());
                } else if (PEAKING.getName().equals(entry.getKey())) {
                    mPeaking = Enum.valueOf(Peaking.class, (String) entry.getValue());
                } else if (PEAKING_COLOR.getName().equals(entry.getKey())) {
                    mPeakingColor = Enum.valueOf(PeakingColor.class, (String) entry.getValue());
                } else if (CREATIVE_LOOK.getName().equals(entry.getKey())) {
                    mCreativeLook = Enum.valueOf(CreativeLook.class, (String) entry.getValue());
                } else if (S_CINETONE.getName().equals(entry.getKey())) {
                    mSCinetone = Enum.valueOf(SCinetone.class, (String) entry.getValue());
                } else if (PRODUCT_SHOWCASE.getName().equals(entry.getKey())) {
                    mProductShowcase = Enum.valueOf(ProductShowcase.class,
                            (String) entry.getValue());
                } else if (LOW_LIGHT_MODE.getName().equals(entry.getKey())) {
                    mLowLightMode = Enum.valueOf(LowLightMode.class, (String) entry.getValue());
                } else if (HYBRID_ZOOM.getName().equals(entry.getKey())) {
                    mHybridZoom = Enum.valueOf(HybridZoom.class, (String) entry.getValue());
                } else {
                    // Unknown key: only log it
                    CamLog.w("Unexpected key-value: " + entry.getKey() + "-" + entry.getValue());
                }
            }
        }
        // Runs on both paths, after every stored value has been applied, so it sees the loaded
        // fields. It also runs when nothing was stored.
        setDefault(false);
        // Resolve the preview size from the loaded values
        if (!prefs.isEmpty()) {
            // Skipped when nothing was loaded. On that path only setDefault(false) has touched the
            // fields.
            resolvePreviewSize();
        }

        // uptimeMillis is monotonic, so a wall-clock change during loading cannot distort the
        // measured time. The value is computed even when debug logging is off.
        final long elapsedTimeMillis = SystemClock.uptimeMillis() - startTimeMillis;
        if (CamLog.DEBUG) {
            CamLog.d("X: elapsed time " + elapsedTimeMillis + " ms");
        }
    }

}
