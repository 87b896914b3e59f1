package com.velnenor.photopro.setting;

import android.graphics.Point;
import android.graphics.Rect;
import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.AwbPriority;
import com.velnenor.photopro.configuration.parameters.BackSoftSkin;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.BurstFeedback;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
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
import com.velnenor.photopro.configuration.parameters.RecommendedSettings;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.SemiAutoMode;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.SmileCapture;
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoSmileCapture;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction;
import com.velnenor.photopro.device.CameraInfo;
import java.util.HashMap;

/**
 * Holds one value for each setting key below, for one capturing mode and one camera. The keys are
 * static and shared by all instances, and the values live in the instance fields.
 */
public class CameraSettings extends SettingsBase {

    /**
     * A typed key: the Class argument fixes the value type T, so ZOOM_RATIO, for example, is a
     * Key<Float>. The constructor is package-private, so new keys can only be declared inside this
     * package.
     */
    public static final class Key<T> extends SettingKey.Key<T> {
        Key(String name, int flag, Class<T> clazz) {
            super(name, flag, clazz);
        }

    }

    // Take-over flags: tell which settings carry over when switching mode or lens.
    static final int FLAG_TAKE_OVER_STILL = (1 << 0);
    /**
     * Each flag is its own bit, so a key can OR several together. OBJECT_TRACKING uses STILL_MAIN
     * | VIDEO_MAIN, which is 2 | 64 = 66.
     */
    static final int FLAG_TAKE_OVER_STILL_MAIN = (1 << 1);
    static final int FLAG_TAKE_OVER_SAME_MODE = (1 << 2);
    static final int FLAG_TAKE_OVER_PSM_MODE = (1 << 3);
    /**
     * ISO uses this bit and SHUTTER_SPEED uses the next one. Because they are separate bits, each
     * can be tested apart from the keys that use FLAG_TAKE_OVER_PSM_MODE.
     */
    static final int FLAG_TAKE_OVER_PSM_MODE_PM = (1 << 4);
    static final int FLAG_TAKE_OVER_PSM_MODE_SM = (1 << 5);
    static final int FLAG_TAKE_OVER_VIDEO_MAIN = (1 << 6);
    static final int FLAG_TAKE_OVER_SAME_LENS = (1 << 7);
    /**
     * Bits 0 to 10 are all taken, but they are not declared in bit order. A new flag needs bit 11
     * or higher, or it will collide with one of these.
     */
    static final int FLAG_TAKE_OVER_PSM_BASIC = (1 << 10);

    static final int FLAG_TAKE_OVER_STILL_MAIN_AUTO = (1 << 8);

    static final int FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE = (1 << 9);


    /**
     * A flag of 0 sets no take-over bit. Every key declared with 0 is outside all of the take-over
     * groups above.
     */
    public static final Key<String> FINGER_PRINT = new Key<String>(
            "FINGER_PRINT", 0, String.class);

    public static final Key<AspectRatio> ASPECT_RATIO = new Key<AspectRatio>(
            "ASPECT_RATIO", FLAG_TAKE_OVER_STILL_MAIN, AspectRatio.class);

    public static final Key<Bokeh> BOKEH = new Key<Bokeh>(
            "BOKEH", FLAG_TAKE_OVER_SAME_MODE, Bokeh.class);

    public static final Key<Integer> BOKEH_STRENGTH = new Key<Integer>(
            "BOKEH_STRENGTH", FLAG_TAKE_OVER_STILL, Integer.class);

    public static final Key<DisplayFlash> DISPLAY_FLASH = new Key<DisplayFlash>(
            "DISPLAY_FLASH", 0, DisplayFlash.class);

    public static final Key<DistortionCorrection> DISTORTION_CORRECTION = new Key<DistortionCorrection>(
            "DISTORTION_CORRECTION", FLAG_TAKE_OVER_STILL_MAIN, DistortionCorrection.class);

    public static final Key<DriveMode> DRIVE_MODE = new Key<DriveMode>(
            "DRIVE_MODE", FLAG_TAKE_OVER_STILL_MAIN, DriveMode.class);

    public static final Key<SelfTimer> SELF_TIMER = new Key<SelfTimer>(
            "SELF_TIMER", 0, SelfTimer.class);

    public static final Key<Ev> EV = new Key<Ev>(
            "EV", FLAG_TAKE_OVER_PSM_MODE, Ev.class);

    public static final Key<Flash> FLASH = new Key<Flash>(
            "FLASH", FLAG_TAKE_OVER_STILL_MAIN, Flash.class);

    public static final Key<FocusArea> FOCUS_AREA = new Key<FocusArea>(
            "FOCUS_AREA", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, FocusArea.class);

    public static final Key<FocusMode> FOCUS_MODE = new Key<FocusMode>(
            "FOCUS_MODE", FLAG_TAKE_OVER_STILL_MAIN, FocusMode.class);

    public static final Key<FocusMagnification> FOCUS_MAGNIFICATION = new Key<FocusMagnification>(
            "FOCUS_MAGNIFICATION", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, FocusMagnification.class);

    public static final Key<Float> FOCUS_MAGNIFICATION_RATIO = new Key<Float>(
            "FOCUS_MAGNIFICATION_RATIO", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Float.class);

    public static final Key<Point> FOCUS_MAGNIFICATION_POSITION = new Key<Point>(
            "FOCUS_MAGNIFICATION_POSITION", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Point.class);

    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR = new Key<FocusFrameColor>(
            "FOCUS_FRAME_COLOR", FLAG_TAKE_OVER_STILL_MAIN, FocusFrameColor.class);

    public static final Key<Float> FOCUS_DISTANCE = new Key<Float>(
            "FOCUS_DISTANCE", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Float.class);

    public static final Key<Hdr> HDR = new Key<Hdr>(
            "HDR", FLAG_TAKE_OVER_PSM_MODE, Hdr.class);

    public static final Key<Iso> ISO = new Key<Iso>(
            "ISO", FLAG_TAKE_OVER_PSM_MODE_PM, Iso.class);

    public static final Key<Metering> METERING = new Key<Metering>(
            "METERING", FLAG_TAKE_OVER_PSM_MODE, Metering.class);

    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE = new Key<MultiFrameNrMode>(
            "MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);

    public static final Key<ObjectTracking> OBJECT_TRACKING = new Key<ObjectTracking>(
            "OBJECT_TRACKING", FLAG_TAKE_OVER_STILL_MAIN | FLAG_TAKE_OVER_VIDEO_MAIN, ObjectTracking.class);

    public static final Key<Resolution> RESOLUTION = new Key<Resolution>(
            "RESOLUTION", FLAG_TAKE_OVER_STILL_MAIN, Resolution.class);

    public static final Key<ShutterTrigger> SHUTTER_TRIGGER = new Key<ShutterTrigger>(
            "SHUTTER_TRIGGER", FLAG_TAKE_OVER_STILL_MAIN, ShutterTrigger.class);

    public static final Key<HandShutter> HAND_SHUTTER = new Key<HandShutter>(
            "HAND_SHUTTER", 0, HandShutter.class);

    public static final Key<ShutterSpeed> SHUTTER_SPEED = new Key<ShutterSpeed>(
            "SHUTTER_SPEED", FLAG_TAKE_OVER_PSM_MODE_SM, ShutterSpeed.class);

    public static final Key<SlowMotion> SLOW_MOTION = new Key<SlowMotion>(
            "SLOW_MOTION", 0, SlowMotion.class);

    public static final Key<SmileCapture> SMILE_CAPTURE = new Key<SmileCapture>(
            "SMILE_CAPTURE", 0, SmileCapture.class);

    public static final Key<BackSoftSkin> BACK_SOFT_SKIN = new Key<BackSoftSkin>(
            "BACK_SOFT_SKIN", FLAG_TAKE_OVER_STILL_MAIN, BackSoftSkin.class);

    public static final Key<FrontSoftSkin> FRONT_SOFT_SKIN = new Key<FrontSoftSkin>(
            "FRONT_SOFT_SKIN", 0, FrontSoftSkin.class);

    public static final Key<TouchCapture> TOUCH_CAPTURE = new Key<TouchCapture>(
            "TOUCH_CAPTURE", FLAG_TAKE_OVER_STILL_MAIN, TouchCapture.class);

    public static final Key<TouchIntention> TOUCH_INTENTION = new Key<TouchIntention>(
            "TOUCH_INTENTION", FLAG_TAKE_OVER_STILL_MAIN, TouchIntention.class);

    public static final Key<VideoCodec> VIDEO_CODEC = new Key<VideoCodec>(
            "VIDEO_CODEC", FLAG_TAKE_OVER_VIDEO_MAIN, VideoCodec.class);

    public static final Key<VideoHdr> VIDEO_HDR = new Key<VideoHdr>(
            "VIDEO_HDR", FLAG_TAKE_OVER_VIDEO_MAIN, VideoHdr.class);

    public static final Key<VideoMfHdr> VIDEO_MF_HDR = new Key<VideoMfHdr>(
            "VIDEO_MF_HDR", FLAG_TAKE_OVER_VIDEO_MAIN, VideoMfHdr.class);

    public static final Key<VideoSize> VIDEO_SIZE = new Key<VideoSize>(
            "VIDEO_SIZE", FLAG_TAKE_OVER_VIDEO_MAIN, VideoSize.class);

    public static final Key<VideoSmileCapture> VIDEO_SMILE_CAPTURE = new Key<VideoSmileCapture>(
            "VIDEO_SMILE_CAPTURE", 0, VideoSmileCapture.class);

    public static final Key<VideoStabilizer> VIDEO_STABILIZER = new Key<VideoStabilizer>(
            "VIDEO_STABILIZER", FLAG_TAKE_OVER_VIDEO_MAIN, VideoStabilizer.class);

    public static final Key<Mic> MIC = new Key<Mic>(
            "MIC", FLAG_TAKE_OVER_VIDEO_MAIN, Mic.class);

    public static final Key<WhiteBalance> WHITE_BALANCE = new Key<WhiteBalance>(
            "WHITE_BALANCE", FLAG_TAKE_OVER_PSM_MODE, WhiteBalance.class);

    /**
     * Carried over for both still and video main. BASE_ZOOM_RATIO is different and is grouped only
     * by FLAG_TAKE_OVER_SAME_LENS.
     */
    public static final Key<Float> ZOOM_RATIO = new Key<Float>(
            "ZOOM_RATIO", FLAG_TAKE_OVER_STILL
            | FLAG_TAKE_OVER_VIDEO_MAIN, Float.class);

    /**
     * FOCAL_LENGTH, APERTURE and HYBRID_ZOOM share this flag, so these lens-related values form
     * one take-over group.
     */
    public static final Key<Float> BASE_ZOOM_RATIO = new Key<Float>(
            "BASE_ZOOM_RATIO", FLAG_TAKE_OVER_SAME_LENS, Float.class);

    public static final Key<FaceDetection> FACE_DETECTION = new Key<FaceDetection>(
            "FACE_DETECTION", FLAG_TAKE_OVER_STILL_MAIN | FLAG_TAKE_OVER_VIDEO_MAIN, FaceDetection.class);

    public static final Key<AutoFocusLock> AUTO_FOCUS_LOCK = new Key<AutoFocusLock>(
            "AUTO_FOCUS_LOCK", 0, AutoFocusLock.class);

    public static final Key<AutoExposureLock> AUTO_EXPOSURE_LOCK = new Key<AutoExposureLock>(
            "AUTO_EXPOSURE_LOCK", 0, AutoExposureLock.class);

    public static final Key<PreAutoFocus> PRE_AUTO_FOCUS = new Key<PreAutoFocus>(
            "PRE_AUTO_FOCUS", FLAG_TAKE_OVER_STILL_MAIN, PreAutoFocus.class);

    public static final Key<AwbPriority> AWB_PRIORITY = new Key<AwbPriority>(
            "AWB_PRIORITY", FLAG_TAKE_OVER_PSM_MODE, AwbPriority.class);

    public static final Key<WbExtensionData> WB_EXTENSION_DATA = new Key<WbExtensionData>(
            "WB_EXTENSION_DATA", FLAG_TAKE_OVER_PSM_MODE, WbExtensionData.class);

    public static final Key<SemiAutoMode> SEMI_AUTO_MODE = new Key<SemiAutoMode>(
            "SEMI_AUTO_MODE", FLAG_TAKE_OVER_SAME_MODE, SemiAutoMode.class);

    public static final Key<Integer> BRIGHTNESS = new Key<Integer>(
            "BRIGHTNESS", FLAG_TAKE_OVER_SAME_MODE, Integer.class);

    public static final Key<Float> AMBER_BLUE = new Key<Float>(
            "AMBER_BLUE", FLAG_TAKE_OVER_SAME_MODE, Float.class);

    public static final Key<Float> GREEN_MAGENTA = new Key<Float>(
            "GREEN_MAGENTA", FLAG_TAKE_OVER_SAME_MODE, Float.class);

    public static final Key<PhotoFormat> PHOTO_FORMAT = new Key<PhotoFormat>(
            "PHOTO_FORMAT", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, PhotoFormat.class);

    public static final Key<PhotoLight> PHOTO_LIGHT = new Key<PhotoLight>(
            "PHOTO_LIGHT", FLAG_TAKE_OVER_SAME_MODE, PhotoLight.class);

    public static final Key<BurstFeedback> BURST_FEEDBACK = new Key<BurstFeedback>(
            "BURST_FEEDBACK", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, BurstFeedback.class);

    public static final Key<Rect> PREVIEW_SIZE = new Key<Rect>(
            "PREVIEW_SIZE", FLAG_TAKE_OVER_STILL_MAIN, Rect.class);

    /**
     * The name string is "QR_CODE_READER", not the constant's name. Anything that matches this key
     * by its string must use that value.
     */
    public static final Key<QrCodeDetection> QR_CODE_DETECTION = new Key<QrCodeDetection>(
            "QR_CODE_READER", FLAG_TAKE_OVER_SAME_MODE, QrCodeDetection.class);

    public static final Key<WindNoiseReduction> WIND_NOISE_REDUCTION = new Key<WindNoiseReduction>(
            "WIND_NOISE_REDUCTION", FLAG_TAKE_OVER_VIDEO_MAIN, WindNoiseReduction.class);

    public static final Key<MFAssist> MF_ASSIST = new Key<MFAssist>(
            "MF_ASSIST", FLAG_TAKE_OVER_PSM_MODE, MFAssist.class);

    public static final Key<Integer> UI_ORIENTATION = new Key<Integer>(
            "UI_ORIENTATION", 0, Integer.class);

    public static final Key<SuperResolutionZoom> SUPER_RESOLUTION_ZOOM = new Key<SuperResolutionZoom>(
            "SUPER_RESOLUTION_ZOOM", FLAG_TAKE_OVER_STILL_MAIN, SuperResolutionZoom.class);

    public static final Key<Float> FOCAL_LENGTH = new Key<Float>(
            "FOCAL_LENGTH", FLAG_TAKE_OVER_SAME_LENS, Float.class);

    public static final Key<Aperture> APERTURE = new Key<Aperture>(
            "APERTURE", FLAG_TAKE_OVER_SAME_LENS, Aperture.class);

    public static final Key<Peaking> PEAKING = new Key<Peaking>(
            "PEAKING", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Peaking.class);

    public static final Key<PeakingColor> PEAKING_COLOR = new Key<PeakingColor>(
            "PEAKING_COLOR", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, PeakingColor.class);

    /**
     * This is the only key that uses FLAG_TAKE_OVER_PSM_BASIC, and it pairs it with a video flag.
     */
    public static final Key<CreativeLook> CREATIVE_LOOK = new Key<CreativeLook>(
            "CREATIVE_LOOK", FLAG_TAKE_OVER_VIDEO_MAIN | FLAG_TAKE_OVER_PSM_BASIC, CreativeLook.class);

    public static final Key<SCinetone> S_CINETONE = new Key<SCinetone>(
            "S_CINETONE", FLAG_TAKE_OVER_VIDEO_MAIN, SCinetone.class);

    public static final Key<ProductShowcase> PRODUCT_SHOWCASE = new Key<ProductShowcase>(
            "PRODUCT_SHOWCASE", FLAG_TAKE_OVER_VIDEO_MAIN, ProductShowcase.class);

    public static final Key<LowLightMode> LOW_LIGHT_MODE = new Key<LowLightMode>(
            "LOW_LIGHT_MODE", FLAG_TAKE_OVER_STILL_MAIN_AUTO, LowLightMode.class);

    public static final Key<RecommendedSettings> RECOMMENDED_SETTINGS = new Key<RecommendedSettings>(
            "RECOMMENDED_SETTINGS", FLAG_TAKE_OVER_VIDEO_MAIN, RecommendedSettings.class);

    public static final Key<HybridZoom> HYBRID_ZOOM = new Key<HybridZoom>(
            "HYBRID_ZOOM", FLAG_TAKE_OVER_SAME_LENS, HybridZoom.class);


    /**
     * These maps are static, so every CameraSettings instance shares one command table, keyed by
     * the Key constants above.
     */
    private static final HashMap<SettingKey.Key, SettingsBase.GetCommand> sGetCommandMap =
            new HashMap<SettingKey.Key, SettingsBase.GetCommand>();
    /**
     * These are static final with no initializer here, so each must be assigned exactly once
     * during class initialization before first use.
     */
    private static final HashMap<SettingKey.Key, SettingsBase.SetCommand> sSetCommandMap;
    private static final HashMap<SettingKey.Key, SettingsBase.GetOptionsCommand> sGetOptionsCommandMap;
    private static final HashMap<SettingKey.Key, SettingsBase.GetDefaultCommand> sGetDefaultCommandMap;


    /**
     * Each instance creates its own Configurations.
     */
    private Configurations mConfig = new Configurations();
    /**
     * Both fields are final, so an instance stays bound to one capturing mode and one camera for
     * its lifetime. Changing either one means building another CameraSettings.
     */
    private final CapturingMode mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    /**
     * Each field holds the value for the key of the same type. Boxed types such as Integer and
     * Float can hold null, unlike primitives.
     */
    private String mFingerPrint;
    private AspectRatio mAspectRatio;
    private Bokeh mBokeh;
    private Integer mBokehStrength;
    private DisplayFlash mDisplayFlash;
    private DistortionCorrection mDistortionCorrection;
    private DriveMode mDriveMode;
    private SelfTimer mSelfTimer;
    private Ev mEv;
    private Flash mFlash;
    private FocusArea mFocusArea;
    private FocusMode mFocusMode;
    private FocusMagnification mFocusMagnification;
    private Float mFocusMagnificationRatio;
    private Point mFocusMagnificationPosition;
    private FocusFrameColor mFocusFrameColor;
    private Hdr mHdr;
    private Iso mIso;
    private Metering mMetering;
    private Peaking mPeaking;
    private PeakingColor mPeakingColor;
    private HandShutter mHandShutter;
    /**
     * Holds the value for PREVIEW_SIZE, even though the field name differs.
     */
    private Rect mPreviewRect;
    private PhotoFormat mPhotoFormat;
    private PhotoLight mPhotoLight;
    private BurstFeedback mBurstFeedback;
    private HybridZoom mHybridZoom;

    private AutoFocusLock mAutoFocusLock;
    private AutoExposureLock mAutoExposureLock;
    private CreativeLook mCreativeLook;
    private MFAssist mMFAssist;

    private MultiFrameNrMode mMultiFrameNrMode;

    private ObjectTracking mObjectTracking;

    private Resolution mResolution;

    private ShutterTrigger mShutterTrigger;

    private ShutterSpeed mShutterSpeed;

    private SlowMotion mSlowMotion;

    private BackSoftSkin mBackSoftSkin;
    private FrontSoftSkin mFrontSoftSkin;

    private TouchCapture mTouchCapture;

    private TouchIntention mTouchIntention;

    private VideoCodec mVideoCodec;

    private VideoHdr mVideoHdr;

    private VideoMfHdr mVideoMfHdr;

    private VideoSize mVideoSize;

    private VideoStabilizer mVideoStabilizer;

    private Mic mMic;

    private WhiteBalance mWhiteBalance;

    private AwbPriority mAwbPriority;

    private WbExtensionData mWbExtensionData;

    private SemiAutoMode mSemiAutoMode;

    private Integer mBrightness;

    private Float mAmberBlue;

    private Float mGreenMagenta;

    private WindNoiseReduction mWindNoiseReduction;
    private Integer mUiOrientation;

    private SuperResolutionZoom mSuperResolutionZoom;
    private Float mFocalLength;
    private Aperture mAperture;
    private Float mFocusDistance;

    private SCinetone mSCinetone;
    private ProductShowcase mProductShowcase;
    private LowLightMode mLowLightMode;
    private Float mBaseZoomRatio;

    private PreAutoFocus mPreAutoFocus;

    private FaceDetection mFaceDetection;
    private QrCodeDetection mQrCodeDetection;

}
