/*
 * Copies camera and common setting values out of the CameraProSetting singleton into plain fields,
 * so that a whole set can be read, edited and compared apart from the live store. A holder is
 * filled in one of four ways: from the store's current values, from the values looked up for a
 * given capturing mode and camera, from the memory-recall slot picked by an MrMode, or from the
 * current values with key/value pairs laid over them. A copy constructor clones an existing
 * holder. After construction, updateSettingValue replaces one field by matching the key constant
 * by identity, and getDifferenceKeyList compares two holders field by field and returns the names
 * of the keys whose values differ. The class only reads from the store through settings.get and
 * getConfiguration; it never writes back and does no locking of its own.
 */
package com.velnenor.photopro.setting;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;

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
import com.velnenor.photopro.configuration.parameters.DestinationToSave;
import com.velnenor.photopro.configuration.parameters.DisplayFlash;
import com.velnenor.photopro.configuration.parameters.DisplayFlip;
import com.velnenor.photopro.configuration.parameters.DisplayMode;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.EnduranceMode;
import com.velnenor.photopro.configuration.parameters.Ev;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FastCapture;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.GridLine;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.HapticFeedback;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LaunchShootingMode;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.ModeDialGuide;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.OrientationLock;
import com.velnenor.photopro.configuration.parameters.Peaking;
import com.velnenor.photopro.configuration.parameters.PeakingColor;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.PhotoLight;
import com.velnenor.photopro.configuration.parameters.PreAutoFocus;
import com.velnenor.photopro.configuration.parameters.ProductShowcase;
import com.velnenor.photopro.configuration.parameters.QrCodeDetection;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.SemiAutoMode;
import com.velnenor.photopro.configuration.parameters.ShutterSound;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.VolumeKey;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds camera setting values.
 */
public class CameraSettingsHolder {

    /**
     * Capturing mode these values belong to: generate reads it from CommonSettings.CAPTURING_MODE,
     * the two-argument constructor takes it from its argument, and the MrMode constructor takes
     * the layout mode saved in the memory-recall data.
     */
    private CapturingMode mCapturingMode;
    /**
     * Camera these values belong to; generate gets it from getCurrentCameraId, not from a setting
     * key, and afterwards only updateSettingValue with CommonSettings.CAMERA_ID changes it.
     */
    private CameraInfo.CameraId mCameraId;
    /**
     * Typed FastCapture but keyed by CommonSettings.QUICK_LAUNCH. This field and the next five are
     * read by key alone in every construction path, never with a mode, camera or recall slot.
     */
    private FastCapture mQuickLaunch;
    private Geotag mGeotag;
    private DestinationToSave mSaveDestination;
    private ModeDialGuide mModeDialGuide;
    private TransferAndTagging mTransferAndTagging;
    private LaunchShootingMode mLaunchShootingMode;
    private AspectRatio mAspectRatio;
    private ShutterSound mShutterSound;
    private DisplayMode mDisplayMode;
    private BurstFeedback mBurstFeedback;
    private GridLine mGridLine;
    private VolumeKey mVolumeKey;
    private ObjectTracking mObjectTracking;
    private BackSoftSkin mBackSoftSkin;
    private Bokeh mBokeh;
    /**
     * Primitive int, so updateSettingValue fills it with an (int) cast that unboxes through
     * Integer: a null value throws NullPointerException and a Long or Short throws
     * ClassCastException.
     */
    private int mBokehStrength;
    private DriveMode mDriveMode;
    private DisplayFlash mDisplayFlash;
    private DistortionCorrection mDistortionCorrection;
    private Ev mEv;
    private Flash mFlash;
    private FocusArea mFocusArea;
    private FocusMode mFocusMode;
    private FocusFrameColor mFocusFrameColor;
    /**
     * Compared with float != in getDifferenceKeyList, so a NaN here always counts as changed,
     * while 0.0f and -0.0f count as equal.
     */
    private float mFocusDistance;
    private FocusMagnification mFocusMagnification;
    /**
     * Kept as a primitive float, but getFocusMagnificationRatio boxes it to Float, which is why
     * the difference check uses equals for this key and != for the other floats.
     */
    private float mFocusMagnificationRatio;
    /**
     * Mutable Point held by reference. The copy constructor and the getter hand out this same
     * object, and getDifferenceKeyList compares it by identity, so two holders whose Points have
     * equal coordinates but are separate objects still report a change.
     */
    private Point mFocusMagnificationPosition;
    private FrontSoftSkin mFrontSoftSkin;
    private Hdr mHdr;
    private Iso mIso;
    private Metering mMetering;
    private MultiFrameNrMode mMultiFrameNrMode;
    private Resolution mResolution;
    private ShutterSpeed mShutterSpeed;
    private ShutterTrigger mShutterTrigger;
    private HandShutter mHandShutter;
    private SlowMotion mSlowMotion;
    private TouchCapture mTouchCapture;
    private TouchIntention mTouchIntention;
    private VideoHdr mVideoHdr;
    private VideoMfHdr mVideoMfHdr;
    private VideoSize mVideoSize;
    private VideoStabilizer mVideoStabilizer;
    private Mic mMic;
    private WhiteBalance mWhiteBalance;
    /**
     * Held by reference and compared by identity in getDifferenceKeyList; updateSettingValue
     * stores whatever object it is given, without copying it.
     */
    private WbExtensionData mWbExtensionData;
    /**
     * Zoom ratio and base zoom ratio are separate keys: each has its own branch in
     * updateSettingValue and its own check in the difference list.
     */
    private float mZoomRatio;
    private float mBaseZoomRatio;
    private FaceDetection mFaceDetection;
    private AutoFocusLock mAutoFocusLock;
    private AutoExposureLock mAutoExposureLock;
    private PreAutoFocus mPreAutoFocus;
    private AwbPriority mAwbPriority;
    private SemiAutoMode mSemiAutoMode;
    /**
     * Primitive int filled by unboxing, with the same failure cases on null or a wrongly boxed
     * value as mBokehStrength.
     */
    private int mBrightness;
    /**
     * This float and mGreenMagenta are set through (float) casts, which accept only a Float; an
     * Integer value throws ClassCastException instead of widening.
     */
    private float mAmberBlue;
    private float mGreenMagenta;
    private PhotoFormat mPhotoFormat;
    private PhotoLight mPhotoLight;
    private SelfTimer mSelfTimer;
    /**
     * Mutable Rect held by reference: it is shared with copies and with the caller of
     * updateSettingValue, and compared by identity in the difference list.
     */
    private Rect mPreviewSize;
    private QrCodeDetection mQrCodeDetection;
    /**
     * Set in updateSettingValue through an (Integer) cast followed by unboxing, so passing null
     * throws NullPointerException.
     */
    private int mUiOrientation;
    private SuperResolutionZoom mSuperResolutionZoom;
    private float mFocalLength;
    private Aperture mAperture;
    private VideoCodec mVideoCodec;
    private RemoteControl mRemoteControl;
    private HapticFeedback mHapticFeedback;
    private EnduranceMode mEnduranceMode;
    private Peaking mPeaking;
    private PeakingColor mPeakingColor;
    /**
     * Never looked up in the store: generate and every constructor that reads from the store set
     * it to DisplayFlip.HORIZONTAL, updateSettingValue has no branch for it, and the copy
     * constructor only copies the source's value.
     */
    private DisplayFlip mAccessaryFlip;
    /**
     * Read from the store in every path, but updateSettingValue has no branch for
     * CommonSettings.ORIENTATION_LOCK, so after construction it keeps the value it was built with.
     */
    private OrientationLock mOrientationLock;
    private CreativeLook mCreativeLook;
    private SCinetone mSCinetone;

    /**
     * This field and the next two are read per capturing mode and camera, or per recall slot, like
     * the other camera settings; each also has an update branch and a difference check.
     */
    private ProductShowcase mProductShowcase;
    private LowLightMode mLowLightMode;
    private HybridZoom mHybridZoom;

    /**
     * Taken from CameraProSetting.getConfiguration() when the holder is built and shared by
     * reference with copies; updateSettingValue never changes it and getDifferenceKeyList does not
     * compare it.
     */
    private Configurations mConfigurations;

    /**
     * Create the Holder with value in current setting
     */
    CameraSettingsHolder() {
        // All filling goes through generate, which the list constructor also uses as its base, so
        // both start from the same kind of current-state snapshot.
        generate();
    }

    /**
     * Create the Holder with value specified by argument
     *
     * @param capturingMode
     *            the value to store in the holder
     * @param cameraId
     *            the value to store in the holder
     */
    CameraSettingsHolder(CapturingMode capturingMode, CameraInfo.CameraId cameraId) {
        // Camera-dependent values come through the (mode, camera, key) overload, so each is looked
        // up for the given pair instead of through the single-key getter that generate uses.
        CameraProSetting settings = CameraProSetting.getInstance();
        // The mode and camera are stored as given; nothing checks them for null or against what
        // the store supports.
        mCapturingMode = capturingMode;
        mCameraId = cameraId;

        // These six common keys are looked up by key alone, the same way generate and the MrMode
        // constructor read them.
        mQuickLaunch = settings.get(CommonSettings.QUICK_LAUNCH);
        mGeotag = settings.get(CommonSettings.GEOTAG);
        mSaveDestination = settings.get(CommonSettings.SAVE_DESTINATION);
        mModeDialGuide = settings.get(CommonSettings.MODE_DIAL_GUIDE);
        mTransferAndTagging = settings.get(CommonSettings.TRANSFER_AND_TAGGING);
        mLaunchShootingMode = settings.get(CommonSettings.LAUNCH_SHOOTING_MODE);
        mAspectRatio = settings.get(capturingMode, cameraId, CameraSettings.ASPECT_RATIO);
        // This path passes the mode and camera even for CommonSettings keys such as SHUTTER_SOUND,
        // DISPLAY_MODE, GRID_LINE and VOLUME_KEY, and later for REMOTE_CONTROL, HAPTIC_FEEDBACK,
        // ENDURANCE_MODE and ORIENTATION_LOCK; the MrMode constructor reads those same keys by key
        // alone.
        mShutterSound = settings.get(capturingMode, cameraId, CommonSettings.SHUTTER_SOUND);
        mDisplayMode = settings.get(capturingMode, cameraId, CommonSettings.DISPLAY_MODE);
        mBurstFeedback = settings.get(capturingMode, cameraId, CameraSettings.BURST_FEEDBACK);
        mGridLine = settings.get(capturingMode, cameraId, CommonSettings.GRID_LINE);
        mVolumeKey = settings.get(capturingMode, cameraId, CommonSettings.VOLUME_KEY);
        mObjectTracking = settings.get(capturingMode, cameraId, CameraSettings.OBJECT_TRACKING);
        mBackSoftSkin = settings.get(capturingMode, cameraId, CameraSettings.BACK_SOFT_SKIN);
        mBokeh = settings.get(capturingMode, cameraId, CameraSettings.BOKEH);
        mBokehStrength = settings.get(capturingMode, cameraId, CameraSettings.BOKEH_STRENGTH);
        mDriveMode = settings.get(capturingMode, cameraId, CameraSettings.DRIVE_MODE);
        mDisplayFlash = settings.get(capturingMode, cameraId, CameraSettings.DISPLAY_FLASH);
        mDistortionCorrection = settings.get(capturingMode, cameraId, CameraSettings.DISTORTION_CORRECTION);
        mEv = settings.get(capturingMode, cameraId, CameraSettings.EV);
        mFlash = settings.get(capturingMode, cameraId, CameraSettings.FLASH);
        mFocusArea = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_AREA);
        mFocusMode = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_MODE);
        mFocusFrameColor = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_FRAME_COLOR);
        mFocusDistance = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_DISTANCE);
        mFocusMagnification = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_MAGNIFICATION);
        mFocusMagnificationRatio = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_MAGNIFICATION_RATIO);
        mFocusMagnificationPosition = settings.get(capturingMode, cameraId, CameraSettings.FOCUS_MAGNIFICATION_POSITION);
        mFrontSoftSkin = settings.get(capturingMode, cameraId, CameraSettings.FRONT_SOFT_SKIN);
        mHdr = settings.get(capturingMode, cameraId, CameraSettings.HDR);
        mIso = settings.get(capturingMode, cameraId, CameraSettings.ISO);
        mMetering = settings.get(capturingMode, cameraId, CameraSettings.METERING);
        mMultiFrameNrMode = settings.get(capturingMode, cameraId, CameraSettings.MULTI_FRAME_NR_MODE);
        mResolution = settings.get(capturingMode, cameraId, CameraSettings.RESOLUTION);
        mShutterSpeed = settings.get(capturingMode, cameraId, CameraSettings.SHUTTER_SPEED);
        mShutterTrigger = settings.get(capturingMode, cameraId, CameraSettings.SHUTTER_TRIGGER);
        mHandShutter = settings.get(capturingMode, cameraId, CameraSettings.HAND_SHUTTER);
        mSlowMotion = settings.get(capturingMode, cameraId, CameraSettings.SLOW_MOTION);
        mTouchCapture = settings.get(capturingMode, cameraId, CameraSettings.TOUCH_CAPTURE);
        mTouchIntention = settings.get(capturingMode, cameraId, CameraSettings.TOUCH_INTENTION);
        mVideoHdr = settings.get(capturingMode, cameraId, CameraSettings.VIDEO_HDR);
        mVideoMfHdr = settings.get(capturingMode, cameraId, CameraSettings.VIDEO_MF_HDR);
        mVideoSize = settings.get(capturingMode, cameraId, CameraSettings.VIDEO_SIZE);
        mVideoStabilizer = settings.get(capturingMode, cameraId, CameraSettings.VIDEO_STABILIZER);
        mMic = settings.get(capturingMode, cameraId, CameraSettings.MIC);
        mWhiteBalance = settings.get(capturingMode, cameraId, CameraSettings.WHITE_BALANCE);
        mWbExtensionData = settings.get(capturingMode, cameraId, CameraSettings.WB_EXTENSION_DATA);
        mZoomRatio = settings.get(capturingMode, cameraId, CameraSettings.ZOOM_RATIO);
        mBaseZoomRatio = settings.get(capturingMode, cameraId, CameraSettings.BASE_ZOOM_RATIO);
        mFaceDetection = settings.get(capturingMode, cameraId, CameraSettings.FACE_DETECTION);
        mAutoFocusLock = settings.get(capturingMode, cameraId, CameraSettings.AUTO_FOCUS_LOCK);
        mAutoExposureLock = settings.get(capturingMode, cameraId, CameraSettings.AUTO_EXPOSURE_LOCK);
        mPreAutoFocus = settings.get(capturingMode, cameraId, CameraSettings.PRE_AUTO_FOCUS);
        mAwbPriority = settings.get(capturingMode, cameraId, CameraSettings.AWB_PRIORITY);
        mSemiAutoMode = settings.get(capturingMode, cameraId, CameraSettings.SEMI_AUTO_MODE);
        mBrightness = settings.get(capturingMode, cameraId, CameraSettings.BRIGHTNESS);
        mAmberBlue = settings.get(capturingMode, cameraId, CameraSettings.AMBER_BLUE);
        mGreenMagenta = settings.get(capturingMode, cameraId, CameraSettings.GREEN_MAGENTA);
        mPhotoFormat = settings.get(capturingMode, cameraId, CameraSettings.PHOTO_FORMAT);
        mPhotoLight = settings.get(capturingMode, cameraId, CameraSettings.PHOTO_LIGHT);
        mSelfTimer = settings.get(capturingMode, cameraId, CameraSettings.SELF_TIMER);
        mPreviewSize = settings.get(capturingMode, cameraId, CameraSettings.PREVIEW_SIZE);
        mQrCodeDetection = settings.get(capturingMode, cameraId, CameraSettings.QR_CODE_DETECTION);
        mUiOrientation = settings.get(capturingMode, cameraId, CameraSettings.UI_ORIENTATION);
        mSuperResolutionZoom = settings.get(capturingMode, cameraId, CameraSettings.SUPER_RESOLUTION_ZOOM);
        mFocalLength = settings.get(capturingMode, cameraId, CameraSettings.FOCAL_LENGTH);
        mAperture = settings.get(capturingMode, cameraId, CameraSettings.APERTURE);
        mVideoCodec = settings.get(capturingMode, cameraId, CameraSettings.VIDEO_CODEC);
        mRemoteControl = settings.get(capturingMode, cameraId, CommonSettings.REMOTE_CONTROL);
        mHapticFeedback = settings.get(capturingMode, cameraId, CommonSettings.HAPTIC_FEEDBACK);
        mEnduranceMode = settings.get(capturingMode, cameraId, CommonSettings.ENDURANCE_MODE);
        mPeaking = settings.get(capturingMode, cameraId, CameraSettings.PEAKING);
        mPeakingColor = settings.get(capturingMode, cameraId, CameraSettings.PEAKING_COLOR);
        // The flip is fixed to HORIZONTAL here rather than looked up, as in generate and the
        // MrMode constructor.
        mAccessaryFlip = DisplayFlip.HORIZONTAL;
        mOrientationLock = settings.get(capturingMode, cameraId, CommonSettings.ORIENTATION_LOCK);
        mCreativeLook = settings.get(capturingMode, cameraId, CameraSettings.CREATIVE_LOOK);
        mSCinetone = settings.get(capturingMode, cameraId, CameraSettings.S_CINETONE);
        mProductShowcase = settings.get(capturingMode, cameraId, CameraSettings.PRODUCT_SHOWCASE);
        mLowLightMode = settings.get(capturingMode, cameraId, CameraSettings.LOW_LIGHT_MODE);
        mHybridZoom = settings.get(capturingMode, cameraId, CameraSettings.HYBRID_ZOOM);

        // Fetched last, after every setting value; the holder keeps this reference for its whole
        // life and never fetches it again.
        mConfigurations = CameraProSetting.getInstance().getConfiguration();
    }

    /**
     * Create the Holder with value specified by argument
     *
     * @param mrMode
     *            the mode to get layout mode and camera id
     */
    CameraSettingsHolder(MrMode mrMode) {
        CameraProSetting settings = CameraProSetting.getInstance();
        // The memory-recall data maps each MrMode to a saved layout mode and camera id; if the
        // store returns null for MEMORY_RECALL_DATA, the getLayoutMode call below throws
        // NullPointerException.
        MemoryRecallData memoryRecallData = settings.get(CommonSettings.MEMORY_RECALL_DATA);
        // The recalled layout mode becomes the capturing mode, so getCapturingMode reports the
        // slot's mode rather than the value under CommonSettings.CAPTURING_MODE.
        mCapturingMode = memoryRecallData.getLayoutMode(mrMode);
        mCameraId = memoryRecallData.getCameraId(mrMode);

        mQuickLaunch = settings.get(CommonSettings.QUICK_LAUNCH);
        mGeotag = settings.get(CommonSettings.GEOTAG);
        mSaveDestination = settings.get(CommonSettings.SAVE_DESTINATION);
        mModeDialGuide = settings.get(CommonSettings.MODE_DIAL_GUIDE);
        mTransferAndTagging = settings.get(CommonSettings.TRANSFER_AND_TAGGING);
        mLaunchShootingMode = settings.get(CommonSettings.LAUNCH_SHOOTING_MODE);
        // Camera-dependent keys go through the (mrMode, key) overload, which picks the value by
        // recall slot; the mode and camera just read are not passed to it.
        mAspectRatio = settings.get(mrMode, CameraSettings.ASPECT_RATIO);
        // Common keys like this one are read by key alone, so they come from the store's general
        // value rather than through the recall slot.
        mShutterSound = settings.get(CommonSettings.SHUTTER_SOUND);
        mDisplayMode = settings.get(CommonSettings.DISPLAY_MODE);
        mBurstFeedback = settings.get(mrMode, CameraSettings.BURST_FEEDBACK);
        mGridLine = settings.get(CommonSettings.GRID_LINE);
        mVolumeKey = settings.get(CommonSettings.VOLUME_KEY);
        mObjectTracking = settings.get(mrMode, CameraSettings.OBJECT_TRACKING);
        mBackSoftSkin = settings.get(mrMode, CameraSettings.BACK_SOFT_SKIN);
        mBokeh = settings.get(mrMode, CameraSettings.BOKEH);
        mBokehStrength = settings.get(mrMode, CameraSettings.BOKEH_STRENGTH);
        mDriveMode = settings.get(mrMode, CameraSettings.DRIVE_MODE);
        mDisplayFlash = settings.get(mrMode, CameraSettings.DISPLAY_FLASH);
        mDistortionCorrection = settings.get(mrMode, CameraSettings.DISTORTION_CORRECTION);
        mEv = settings.get(mrMode, CameraSettings.EV);
        mFlash = settings.get(mrMode, CameraSettings.FLASH);
        mFocusArea = settings.get(mrMode, CameraSettings.FOCUS_AREA);
        mFocusMode = settings.get(mrMode, CameraSettings.FOCUS_MODE);
        mFocusFrameColor = settings.get(mrMode, CameraSettings.FOCUS_FRAME_COLOR);
        mFocusDistance = settings.get(mrMode, CameraSettings.FOCUS_DISTANCE);
        mFocusMagnification = settings.get(mrMode, CameraSettings.FOCUS_MAGNIFICATION);
        mFocusMagnificationRatio = settings.get(mrMode, CameraSettings.FOCUS_MAGNIFICATION_RATIO);
        mFocusMagnificationPosition = settings.get(mrMode, CameraSettings.FOCUS_MAGNIFICATION_POSITION);
        mFrontSoftSkin = settings.get(mrMode, CameraSettings.FRONT_SOFT_SKIN);
        mHdr = settings.get(mrMode, CameraSettings.HDR);
        mIso = settings.get(mrMode, CameraSettings.ISO);
        mMetering = settings.get(mrMode, CameraSettings.METERING);
        mMultiFrameNrMode = settings.get(mrMode, CameraSettings.MULTI_FRAME_NR_MODE);
        mResolution = settings.get(mrMode, CameraSettings.RESOLUTION);
        mShutterSpeed = settings.get(mrMode, CameraSettings.SHUTTER_SPEED);
        mShutterTrigger = settings.get(mrMode, CameraSettings.SHUTTER_TRIGGER);
        mHandShutter = settings.get(mrMode, CameraSettings.HAND_SHUTTER);
        mSlowMotion = settings.get(mrMode, CameraSettings.SLOW_MOTION);
        mTouchCapture = settings.get(mrMode, CameraSettings.TOUCH_CAPTURE);
        mTouchIntention = settings.get(mrMode, CameraSettings.TOUCH_INTENTION);
        mVideoHdr = settings.get(mrMode, CameraSettings.VIDEO_HDR);
        mVideoMfHdr = settings.get(mrMode, CameraSettings.VIDEO_MF_HDR);
        mVideoSize = settings.get(mrMode, CameraSettings.VIDEO_SIZE);
        mVideoStabilizer = settings.get(mrMode, CameraSettings.VIDEO_STABILIZER);
        mMic = settings.get(mrMode, CameraSettings.MIC);
        mWhiteBalance = settings.get(mrMode, CameraSettings.WHITE_BALANCE);
        mWbExtensionData = settings.get(mrMode, CameraSettings.WB_EXTENSION_DATA);
        mZoomRatio = settings.get(mrMode, CameraSettings.ZOOM_RATIO);
        mBaseZoomRatio = settings.get(mrMode, CameraSettings.BASE_ZOOM_RATIO);
        mFaceDetection = settings.get(mrMode, CameraSettings.FACE_DETECTION);
        mAutoFocusLock = settings.get(mrMode, CameraSettings.AUTO_FOCUS_LOCK);
        mAutoExposureLock = settings.get(mrMode, CameraSettings.AUTO_EXPOSURE_LOCK);
        mPreAutoFocus = settings.get(mrMode, CameraSettings.PRE_AUTO_FOCUS);
        mAwbPriority = settings.get(mrMode, CameraSettings.AWB_PRIORITY);
        mSemiAutoMode = settings.get(mrMode, CameraSettings.SEMI_AUTO_MODE);
        mBrightness = settings.get(mrMode, CameraSettings.BRIGHTNESS);
        mAmberBlue = settings.get(mrMode, CameraSettings.AMBER_BLUE);
        mGreenMagenta = settings.get(mrMode, CameraSettings.GREEN_MAGENTA);
        mPhotoFormat = settings.get(mrMode, CameraSettings.PHOTO_FORMAT);
        mPhotoLight = settings.get(mrMode, CameraSettings.PHOTO_LIGHT);
        mSelfTimer = settings.get(mrMode, CameraSettings.SELF_TIMER);
        mPreviewSize = settings.get(mrMode, CameraSettings.PREVIEW_SIZE);
        mQrCodeDetection = settings.get(mrMode, CameraSettings.QR_CODE_DETECTION);
        mUiOrientation = settings.get(mrMode, CameraSettings.UI_ORIENTATION);
        mSuperResolutionZoom = settings.get(mrMode, CameraSettings.SUPER_RESOLUTION_ZOOM);
        mFocalLength = settings.get(mrMode, CameraSettings.FOCAL_LENGTH);
        mAperture = settings.get(mrMode, CameraSettings.APERTURE);
        mVideoCodec = settings.get(mrMode, CameraSettings.VIDEO_CODEC);
        // REMOTE_CONTROL, HAPTIC_FEEDBACK, ENDURANCE_MODE and, below, ORIENTATION_LOCK also skip
        // the recall slot and are read by key alone.
        mRemoteControl = settings.get(CommonSettings.REMOTE_CONTROL);
        mHapticFeedback = settings.get(CommonSettings.HAPTIC_FEEDBACK);
        mEnduranceMode = settings.get(CommonSettings.ENDURANCE_MODE);
        mPeaking = settings.get(mrMode, CameraSettings.PEAKING);
        mPeakingColor = settings.get(mrMode, CameraSettings.PEAKING_COLOR);
        mAccessaryFlip = DisplayFlip.HORIZONTAL;
        mOrientationLock = settings.get(CommonSettings.ORIENTATION_LOCK);
        mCreativeLook = settings.get(mrMode, CameraSettings.CREATIVE_LOOK);
        mSCinetone = settings.get(mrMode, CameraSettings.S_CINETONE);
        mProductShowcase = settings.get(mrMode, CameraSettings.PRODUCT_SHOWCASE);
        mLowLightMode = settings.get(mrMode, CameraSettings.LOW_LIGHT_MODE);
        mHybridZoom = settings.get(mrMode, CameraSettings.HYBRID_ZOOM);

        mConfigurations = CameraProSetting.getInstance().getConfiguration();
    }

    /**
     * Create the Holder with input value
     *
     * @param list
     *            Pair of key and value
     */
    CameraSettingsHolder(List<Pair> list) {
        // Starts from the current store values, so any key missing from the list keeps its current
        // value; the pairs then overwrite fields one at a time.
        generate();

        // Pairs are applied in list order, so when a key appears twice the last pair wins. An
        // empty list leaves the holder the same as the no-argument result, and a null list throws
        // NullPointerException when the loop starts.
        for (Pair pair : list) {
            // Pair is raw, so first is cast to Key<Object>. The cast checks only the erased type
            // SettingKey.Key, so a first element that is not a key throws ClassCastException here,
            // while a value of the wrong type is caught only by the cast inside
            // updateSettingValue.
            @SuppressWarnings("unchecked")
            SettingKey.Key<Object> key = (SettingKey.Key<Object>) pair.first;
            // A null value is stored as null for object-typed fields, but throws
            // NullPointerException for keys backed by int or float fields when the branch unboxes
            // it.
            Object value = pair.second;
            updateSettingValue(key, value);
        }
    }

    /**
     * Copy constructor
     *
     * @param source
     *            Source instance
     */
    public CameraSettingsHolder(CameraSettingsHolder source) {
        // Copies every field by plain assignment, so object fields such as the Point, the Rect,
        // the WbExtensionData and the Configurations point at the same objects as in source;
        // changing such an object through either holder shows in both. A null source throws
        // NullPointerException at the first read.
        mCapturingMode = source.mCapturingMode;
        mCameraId = source.mCameraId;
        mQuickLaunch = source.mQuickLaunch;
        mGeotag = source.mGeotag;
        mSaveDestination = source.mSaveDestination;
        mModeDialGuide = source.mModeDialGuide;
        mTransferAndTagging = source.mTransferAndTagging;
        mLaunchShootingMode = source.mLaunchShootingMode;
        mAspectRatio = source.mAspectRatio;
        mShutterSound = source.mShutterSound;
        mDisplayMode = source.mDisplayMode;
        mBurstFeedback = source.mBurstFeedback;
        mGridLine = source.mGridLine;
        mVolumeKey = source.mVolumeKey;
        mObjectTracking = source.mObjectTracking;
        mBackSoftSkin = source.mBackSoftSkin;
        mBokeh = source.mBokeh;
        mBokehStrength = source.mBokehStrength;
        mDriveMode = source.mDriveMode;
        mDisplayFlash = source.mDisplayFlash;
        mDistortionCorrection = source.mDistortionCorrection;
        mEv = source.mEv;
        mFlash = source.mFlash;
        mFocusArea = source.mFocusArea;
        mFocusMode = source.mFocusMode;
        mFocusFrameColor = source.mFocusFrameColor;
        mFocusDistance = source.mFocusDistance;
        mFocusMagnification = source.mFocusMagnification;
        mFocusMagnificationRatio = source.mFocusMagnificationRatio;
        mFocusMagnificationPosition = source.mFocusMagnificationPosition;
        mFrontSoftSkin = source.mFrontSoftSkin;
        mHdr = source.mHdr;
        mIso = source.mIso;
        mMetering = source.mMetering;
        mMultiFrameNrMode = source.mMultiFrameNrMode;
        mResolution = source.mResolution;
        mShutterSpeed = source.mShutterSpeed;
        mShutterTrigger = source.mShutterTrigger;
        mHandShutter = source.mHandShutter;
        mSlowMotion = source.mSlowMotion;
        mTouchCapture = source.mTouchCapture;
        mTouchIntention = source.mTouchIntention;
        mVideoHdr = source.mVideoHdr;
        mVideoMfHdr = source.mVideoMfHdr;
        mVideoSize = source.mVideoSize;
        mVideoStabilizer = source.mVideoStabilizer;
        mMic = source.mMic;
        mWhiteBalance = source.mWhiteBalance;
        mWbExtensionData = source.mWbExtensionData;
        mSemiAutoMode = source.mSemiAutoMode;
        mBrightness = source.mBrightness;
        mAmberBlue = source.mAmberBlue;
        mGreenMagenta = source.mGreenMagenta;
        mZoomRatio = source.mZoomRatio;
        mBaseZoomRatio = source.mBaseZoomRatio;
        mFaceDetection = source.mFaceDetection;
        mAutoFocusLock = source.mAutoFocusLock;
        mAutoExposureLock = source.mAutoExposureLock;
        mPreAutoFocus = source.mPreAutoFocus;
        mAwbPriority = source.mAwbPriority;
        mPhotoFormat = source.mPhotoFormat;
        mPhotoLight = source.mPhotoLight;
        mSelfTimer = source.mSelfTimer;
        mPreviewSize = source.mPreviewSize;
        mQrCodeDetection = source.mQrCodeDetection;
        mUiOrientation = source.mUiOrientation;
        mSuperResolutionZoom = source.mSuperResolutionZoom;
        mFocalLength = source.mFocalLength;
        mAperture = source.mAperture;
        mVideoCodec = source.mVideoCodec;
        mRemoteControl = source.mRemoteControl;
        mHapticFeedback = source.mHapticFeedback;
        mEnduranceMode = source.mEnduranceMode;
        // The flip is copied rather than reset, so the copy carries whatever value source holds.
        mAccessaryFlip = source.mAccessaryFlip;
        mPeaking = source.mPeaking;
        mPeakingColor = source.mPeakingColor;
        mOrientationLock = source.mOrientationLock;
        mCreativeLook = source.mCreativeLook;
        mSCinetone = source.mSCinetone;
        mProductShowcase = source.mProductShowcase;
        mLowLightMode = source.mLowLightMode;
        mHybridZoom = source.mHybridZoom;
        // The copy shares source's Configurations object rather than fetching it again from the
        // singleton.
        mConfigurations = source.mConfigurations;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    public ShutterSound getShutterSound() {
        return mShutterSound;
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public BurstFeedback getBurstFeedback() {
        return mBurstFeedback;
    }

    public GridLine getGridLine() {
        return mGridLine;
    }

    public VolumeKey getVolumeKey() {
        return mVolumeKey;
    }

    public ObjectTracking getObjectTracking() {
        return mObjectTracking;
    }

    public BackSoftSkin getBackSoftSkin() {
        return mBackSoftSkin;
    }

    public Bokeh getBokeh() {
        return mBokeh;
    }

    public int getBokehStrength() {
        return mBokehStrength;
    }

    public DriveMode getDriveMode() {
        return mDriveMode;
    }

    /**
     * In the MrMode path this is the recalled layout mode, and after updateSettingValue with
     * CAPTURING_MODE it is the new label even though the other fields keep their earlier values.
     */
    public CapturingMode getCapturingMode() {
        return mCapturingMode;
    }

    /**
     * Comes from the argument, the recall data or getCurrentCameraId depending on the constructor,
     * and afterwards changes only through CommonSettings.CAMERA_ID.
     */
    public CameraInfo.CameraId getCameraId() {
        return mCameraId;
    }

    public DisplayFlash getDisplayFlash() {
        return mDisplayFlash;
    }

    public DistortionCorrection getDistortionCorrection() {
        return mDistortionCorrection;
    }

    public Ev getEv() {
        return mEv;
    }

    public Flash getFlash() {
        return mFlash;
    }

    public FocusArea getFocusArea() {
        return mFocusArea;
    }

    public FocusMode getFocusMode() {
        return mFocusMode;
    }

    public FocusFrameColor getFocusFrameColor() {
        return mFocusFrameColor;
    }

    public float getFocusDistance() {
        return mFocusDistance;
    }

    public FocusMagnification getFocusMagnification() {
        return mFocusMagnification;
    }

    /**
     * Boxes the primitive field on each call, so results from two calls can be separate Float
     * objects and must be compared with equals, as getDifferenceKeyList does; the result is never
     * null.
     */
    public Float getFocusMagnificationRatio() {
        return mFocusMagnificationRatio;
    }

    /**
     * Returns the stored Point itself; a caller that changes its x or y changes this holder and
     * every copy that shares the object.
     */
    public Point getFocusMagnificationPosition() {
        return mFocusMagnificationPosition;
    }

    public FrontSoftSkin getFrontSoftSkin() {
        return mFrontSoftSkin;
    }

    public Geotag getGeotag() {
        return mGeotag;
    }

    public Hdr getHdr() {
        return mHdr;
    }

    public Iso getIso() {
        return mIso;
    }

    public Metering getMetering() {
        return mMetering;
    }

    public MultiFrameNrMode getMultiFrameNrMode() {
        return mMultiFrameNrMode;
    }

    public FastCapture getQuickLaunch() {
        return mQuickLaunch;
    }

    public Resolution getResolution() {
        return mResolution;
    }

    public DestinationToSave getSaveDestination() {
        return mSaveDestination;
    }

    public ShutterSpeed getShutterSpeed() {
        return mShutterSpeed;
    }

    public ShutterTrigger getShutterTrigger() {
        return mShutterTrigger;
    }

    public HandShutter getHandShutter() {
        return mHandShutter;
    }

    public SlowMotion getSlowMotion() {
        return mSlowMotion;
    }

    public TouchCapture getTouchCapture() {
        return mTouchCapture;
    }

    public TouchIntention getTouchIntention() {
        return mTouchIntention;
    }

    public VideoHdr getVideoHdr() {
        return mVideoHdr;
    }

    public VideoMfHdr getVideoMfHdr() {
        return mVideoMfHdr;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    public VideoStabilizer getVideoStabilizer() {
        return mVideoStabilizer;
    }

    public Mic getMic() {
        return mMic;
    }

    public WhiteBalance getWhiteBalance() {
        return mWhiteBalance;
    }

    public WbExtensionData getWbExtensionData() {
        return mWbExtensionData;
    }

    /**
     * The difference list compares this value with float !=, so small rounding gaps such as 2.0f
     * against 2.0000002f count as a change.
     */
    public float getZoomRatio() {
        return mZoomRatio;
    }

    public float getBaseZoomRatio() {
        return mBaseZoomRatio;
    }

    public FaceDetection getFaceDetection() {
        return mFaceDetection;
    }

    public AutoFocusLock getAutoFocusLock() {
        return mAutoFocusLock;
    }

    public AutoExposureLock getAutoExposureLock() {
        return mAutoExposureLock;
    }

    public PreAutoFocus getPreAutoFocus() {
        return mPreAutoFocus;
    }

    public AwbPriority getAwbPriority() {
        return mAwbPriority;
    }

    public SemiAutoMode getSemiAutoMode() {
        return mSemiAutoMode;
    }

    public int getBrightness() {
        return mBrightness;
    }

    public float getAmberBlue() {
        return mAmberBlue;
    }

    public float getGreenMagenta() {
        return mGreenMagenta;
    }

    public PhotoFormat getPhotoFormat() {
        return mPhotoFormat;
    }

    public PhotoLight getPhotoLight() {
        return mPhotoLight;
    }

    public SelfTimer getSelfTimer() {
        return mSelfTimer;
    }

    public QrCodeDetection getQrCodeDetection() {
        return mQrCodeDetection;
    }

    public SuperResolutionZoom getSuperResolutionZoom() {
        return mSuperResolutionZoom;
    }

    /**
     * Returns the stored Rect itself, so changing its bounds changes this holder and any holder
     * that shares it.
     */
    public Rect getPreviewSize() {
        return mPreviewSize;
    }

    public int getUiOrientation() {
        return mUiOrientation;
    }

    public float getFocalLength() {
        return mFocalLength;
    }

    public Aperture getAperture() {
        return mAperture;
    }

    public VideoCodec getVideoCodec() {
        return mVideoCodec;
    }

    public ModeDialGuide getModeDialGuide() {
        return mModeDialGuide;
    }

    public TransferAndTagging getTransferAndTagging() {
        return mTransferAndTagging;
    }

    public LaunchShootingMode getLaunchShootingMode() {
        return mLaunchShootingMode;
    }

    public RemoteControl getRemoteControl() {
        return mRemoteControl;
    }

    public HapticFeedback getHapticFeedback() {
        return mHapticFeedback;
    }

    public EnduranceMode getEnduranceMode() {
        return mEnduranceMode;
    }

    /**
     * Always DisplayFlip.HORIZONTAL: every store-reading path sets that value, updateSettingValue
     * has no branch for it, and copies only carry it over.
     */
    public DisplayFlip getAccessaryFlip() {
        return mAccessaryFlip;
    }

    public Peaking getPeaking() {
        return mPeaking;
    }

    public PeakingColor getPeakingColor() {
        return mPeakingColor;
    }

    public OrientationLock getOrientationLock() {
        return mOrientationLock;
    }

    public CreativeLook getCreativeLook() {
        return mCreativeLook;
    }

    public SCinetone getSCinetone() {
        return mSCinetone;
    }

    public ProductShowcase getProductShowcase() {
        return mProductShowcase;
    }

    public LowLightMode getLowLightMode() {
        return mLowLightMode;
    }

    public HybridZoom getHybridZoom() {
        return mHybridZoom;
    }

    /**
     * Returns the reference captured when the holder was built; it does not read the store again.
     */
    public Configurations getConfigurations() {
        return mConfigurations;
    }

    /**
     * Fill the holder with the current setting values
     */
    private void generate() {
        // Uses the single-key getters, with no mode or camera argument, so each value is whatever
        // the store currently returns for that key.
        CameraProSetting settings = CameraProSetting.getInstance();
        mAspectRatio = settings.get(CameraSettings.ASPECT_RATIO);
        mShutterSound = settings.get(CommonSettings.SHUTTER_SOUND);
        mDisplayMode = settings.get(CommonSettings.DISPLAY_MODE);
        mBurstFeedback = settings.get(CameraSettings.BURST_FEEDBACK);
        mGridLine = settings.get(CommonSettings.GRID_LINE);
        mVolumeKey = settings.get(CommonSettings.VOLUME_KEY);
        mObjectTracking = settings.get(CameraSettings.OBJECT_TRACKING);
        mBackSoftSkin = settings.get(CameraSettings.BACK_SOFT_SKIN);
        mBokeh = settings.get(CameraSettings.BOKEH);
        mBokehStrength = settings.get(CameraSettings.BOKEH_STRENGTH);
        mDriveMode = settings.get(CameraSettings.DRIVE_MODE);
        // Capturing mode and camera id are read from the current state here, unlike the
        // two-argument and MrMode constructors, where they are passed in or recalled.
        mCapturingMode = settings.get(CommonSettings.CAPTURING_MODE);
        mCameraId = settings.getCurrentCameraId();
        mDisplayFlash = settings.get(CameraSettings.DISPLAY_FLASH);
        mDistortionCorrection = settings.get(CameraSettings.DISTORTION_CORRECTION);
        mEv = settings.get(CameraSettings.EV);
        mQuickLaunch = settings.get(CommonSettings.QUICK_LAUNCH);
        mFlash = settings.get(CameraSettings.FLASH);
        mFocusArea = settings.get(CameraSettings.FOCUS_AREA);
        mFocusMode = settings.get(CameraSettings.FOCUS_MODE);
        mFocusFrameColor = settings.get(CameraSettings.FOCUS_FRAME_COLOR);
        mFocusDistance = settings.get(CameraSettings.FOCUS_DISTANCE);
        mFocusMagnification = settings.get(CameraSettings.FOCUS_MAGNIFICATION);
        mFocusMagnificationRatio = settings.get(CameraSettings.FOCUS_MAGNIFICATION_RATIO);
        mFocusMagnificationPosition = settings.get(CameraSettings.FOCUS_MAGNIFICATION_POSITION);
        mFrontSoftSkin = settings.get(CameraSettings.FRONT_SOFT_SKIN);
        mGeotag = settings.get(CommonSettings.GEOTAG);
        mHdr = settings.get(CameraSettings.HDR);
        mIso = settings.get(CameraSettings.ISO);
        mMetering = settings.get(CameraSettings.METERING);
        mMultiFrameNrMode = settings.get(CameraSettings.MULTI_FRAME_NR_MODE);
        mResolution = settings.get(CameraSettings.RESOLUTION);
        mSaveDestination = settings.get(CommonSettings.SAVE_DESTINATION);
        mShutterSpeed = settings.get(CameraSettings.SHUTTER_SPEED);
        mShutterTrigger = settings.get(CameraSettings.SHUTTER_TRIGGER);
        mHandShutter = settings.get(CameraSettings.HAND_SHUTTER);
        mSlowMotion = settings.get(CameraSettings.SLOW_MOTION);
        mTouchCapture = settings.get(CameraSettings.TOUCH_CAPTURE);
        mTouchIntention = settings.get(CameraSettings.TOUCH_INTENTION);
        mVideoHdr = settings.get(CameraSettings.VIDEO_HDR);
        mVideoMfHdr = settings.get(CameraSettings.VIDEO_MF_HDR);
        mVideoSize = settings.get(CameraSettings.VIDEO_SIZE);
        mVideoStabilizer = settings.get(CameraSettings.VIDEO_STABILIZER);
        mMic = settings.get(CameraSettings.MIC);
        mWhiteBalance = settings.get(CameraSettings.WHITE_BALANCE);
        mWbExtensionData = settings.get(CameraSettings.WB_EXTENSION_DATA);
        mZoomRatio = settings.get(CameraSettings.ZOOM_RATIO);
        mBaseZoomRatio = settings.get(CameraSettings.BASE_ZOOM_RATIO);
        mFaceDetection = settings.get(CameraSettings.FACE_DETECTION);
        mAutoFocusLock = settings.get(CameraSettings.AUTO_FOCUS_LOCK);
        mAutoExposureLock = settings.get(CameraSettings.AUTO_EXPOSURE_LOCK);
        mPreAutoFocus = settings.get(CameraSettings.PRE_AUTO_FOCUS);
        mAwbPriority = settings.get(CameraSettings.AWB_PRIORITY);
        mSemiAutoMode = settings.get(CameraSettings.SEMI_AUTO_MODE);
        mBrightness = settings.get(CameraSettings.BRIGHTNESS);
        mAmberBlue = settings.get(CameraSettings.AMBER_BLUE);
        mGreenMagenta = settings.get(CameraSettings.GREEN_MAGENTA);
        mPhotoFormat = settings.get(CameraSettings.PHOTO_FORMAT);
        mPhotoLight = settings.get(CameraSettings.PHOTO_LIGHT);
        mSelfTimer = settings.get(CameraSettings.SELF_TIMER);
        mPreviewSize = settings.get(CameraSettings.PREVIEW_SIZE);
        mQrCodeDetection = settings.get(CameraSettings.QR_CODE_DETECTION);
        mUiOrientation = settings.get(CameraSettings.UI_ORIENTATION);
        mSuperResolutionZoom = settings.get(CameraSettings.SUPER_RESOLUTION_ZOOM);
        mFocalLength = settings.get(CameraSettings.FOCAL_LENGTH);
        mAperture = settings.get(CameraSettings.APERTURE);
        mVideoCodec = settings.get(CameraSettings.VIDEO_CODEC);
        mModeDialGuide = settings.get(CommonSettings.MODE_DIAL_GUIDE);
        mTransferAndTagging = settings.get(CommonSettings.TRANSFER_AND_TAGGING);
        mLaunchShootingMode = settings.get(CommonSettings.LAUNCH_SHOOTING_MODE);
        mRemoteControl = settings.get(CommonSettings.REMOTE_CONTROL);
        mHapticFeedback = settings.get(CommonSettings.HAPTIC_FEEDBACK);
        mEnduranceMode = settings.get(CommonSettings.ENDURANCE_MODE);
        mPeaking = settings.get(CameraSettings.PEAKING);
        mPeakingColor = settings.get(CameraSettings.PEAKING_COLOR);
        // The flip is fixed to HORIZONTAL, as in the constructors, instead of being read from a
        // key.
        mAccessaryFlip = DisplayFlip.HORIZONTAL;
        mOrientationLock = settings.get(CommonSettings.ORIENTATION_LOCK);
        mCreativeLook = settings.get(CameraSettings.CREATIVE_LOOK);
        mSCinetone = settings.get(CameraSettings.S_CINETONE);
        mProductShowcase = settings.get(CameraSettings.PRODUCT_SHOWCASE);
        mLowLightMode = settings.get(CameraSettings.LOW_LIGHT_MODE);
        mHybridZoom = settings.get(CameraSettings.HYBRID_ZOOM);
        // Configurations are fetched last; later calls to updateSettingValue never replace them.
        mConfigurations = CameraProSetting.getInstance().getConfiguration();
    }

    /**
     * Update the setting value in the Holder. Call this function with correct
     * value
     *
     * @param key
     *            to update
     * @param value
     *            to update
     */
    public <T> void updateSettingValue(SettingKey.Key<T> key, T value) {

        // Keys are matched by reference against the CameraSettings and CommonSettings constants,
        // so callers must pass those exact instances; a separately built key with the same name
        // falls through to the else branch. T ties key and value only at compile time: at run time
        // each branch casts, and a value of another type throws ClassCastException before any
        // field changes.
        if (key == CameraSettings.ASPECT_RATIO) {
            mAspectRatio = (AspectRatio) value;

        } else if (key == CommonSettings.SHUTTER_SOUND) {
            mShutterSound = (ShutterSound) value;

        } else if (key == CommonSettings.DISPLAY_MODE) {
            mDisplayMode = (DisplayMode) value;

        } else if (key == CameraSettings.BURST_FEEDBACK) {
            mBurstFeedback = (BurstFeedback) value;

        } else if (key == CommonSettings.GRID_LINE) {
            mGridLine = (GridLine) value;

        } else if (key == CommonSettings.VOLUME_KEY) {
            mVolumeKey = (VolumeKey) value;

        } else if (key == CameraSettings.OBJECT_TRACKING) {
            mObjectTracking = (ObjectTracking) value;

        } else if (key == CameraSettings.BACK_SOFT_SKIN) {
            mBackSoftSkin = (BackSoftSkin) value;

        } else if (key == CameraSettings.BOKEH) {
            mBokeh = (Bokeh) value;

        } else if (key == CameraSettings.BOKEH_STRENGTH) {
            // (int) on a generic value casts to Integer and unboxes. Example:
            // updateSettingValue(CameraSettings.BOKEH_STRENGTH, 5) stores 5, while passing null
            // throws NullPointerException.
            mBokehStrength = (int) value;

        } else if (key == CameraSettings.DRIVE_MODE) {
            mDriveMode = (DriveMode) value;

        } else if (key == CommonSettings.CAPTURING_MODE) {
            // Changing the capturing mode or camera id here only relabels the snapshot; the other
            // fields keep the values read for the earlier mode and camera.
            mCapturingMode = (CapturingMode) value;

        } else if (key == CommonSettings.CAMERA_ID) {
            // No construction path reads CAMERA_ID from the store; this branch is the only way to
            // set the camera id by key.
            mCameraId = (CameraInfo.CameraId) value;

        } else if (key == CameraSettings.DISPLAY_FLASH) {
            mDisplayFlash = (DisplayFlash) value;

        } else if (key == CameraSettings.DISTORTION_CORRECTION) {
            mDistortionCorrection = (DistortionCorrection) value;

        } else if (key == CameraSettings.EV) {
            mEv = (Ev) value;

        } else if (key == CameraSettings.FLASH) {
            mFlash = (Flash) value;

        } else if (key == CameraSettings.FOCUS_AREA) {
            mFocusArea = (FocusArea) value;

        } else if (key == CameraSettings.FOCUS_MODE) {
            mFocusMode = (FocusMode) value;

        } else if (key == CameraSettings.FOCUS_FRAME_COLOR) {
            mFocusFrameColor = (FocusFrameColor) value;

        } else if (key == CameraSettings.FOCUS_DISTANCE) {
            // (float) requires a Float: passing an Integer such as 1 throws ClassCastException
            // instead of widening, so callers must pass 1f.
            mFocusDistance = (float) value;

        } else if (key == CameraSettings.FOCUS_MAGNIFICATION) {
            mFocusMagnification = (FocusMagnification) value;

        } else if (key == CameraSettings.FOCUS_MAGNIFICATION_RATIO) {
            // Same Float-only rule; the stored primitive is boxed again whenever
            // getFocusMagnificationRatio is called.
            mFocusMagnificationRatio = (float) value;

        } else if (key == CameraSettings.FOCUS_MAGNIFICATION_POSITION) {
            // Keeps the caller's Point object, so changes the caller later makes to it show in
            // this holder.
            mFocusMagnificationPosition = (Point) value;

        } else if (key == CameraSettings.FRONT_SOFT_SKIN) {
            mFrontSoftSkin = (FrontSoftSkin) value;

        } else if (key == CommonSettings.GEOTAG) {
            mGeotag = (Geotag) value;

        } else if (key == CameraSettings.HDR) {
            mHdr = (Hdr) value;

        } else if (key == CameraSettings.ISO) {
            mIso = (Iso) value;

        } else if (key == CameraSettings.METERING) {
            mMetering = (Metering) value;

        } else if (key == CameraSettings.MULTI_FRAME_NR_MODE) {
            mMultiFrameNrMode = (MultiFrameNrMode) value;

        } else if (key == CommonSettings.QUICK_LAUNCH) {
            // The QUICK_LAUNCH key carries a FastCapture value, which is cast as such here.
            mQuickLaunch = (FastCapture) value;

        } else if (key == CameraSettings.RESOLUTION) {
            mResolution = (Resolution) value;

        } else if (key == CommonSettings.SAVE_DESTINATION) {
            mSaveDestination = (DestinationToSave) value;

        } else if (key == CameraSettings.SHUTTER_SPEED) {
            mShutterSpeed = (ShutterSpeed) value;

        } else if (key == CameraSettings.SHUTTER_TRIGGER) {
            mShutterTrigger = (ShutterTrigger) value;

        } else if (key == CameraSettings.HAND_SHUTTER) {
            mHandShutter = (HandShutter) value;

        } else if (key == CameraSettings.SLOW_MOTION) {
            mSlowMotion = (SlowMotion) value;

        } else if (key == CameraSettings.TOUCH_CAPTURE) {
            mTouchCapture = (TouchCapture) value;

        } else if (key == CameraSettings.TOUCH_INTENTION) {
            mTouchIntention = (TouchIntention) value;

        } else if (key == CameraSettings.VIDEO_HDR) {
            mVideoHdr = (VideoHdr) value;

        } else if (key == CameraSettings.VIDEO_MF_HDR) {
            mVideoMfHdr = (VideoMfHdr) value;

        } else if (key == CameraSettings.VIDEO_SIZE) {
            mVideoSize = (VideoSize) value;

        } else if (key == CameraSettings.VIDEO_STABILIZER) {
            mVideoStabilizer = (VideoStabilizer) value;

        } else if (key == CameraSettings.MIC) {
            mMic = (Mic) value;

        } else if (key == CameraSettings.WHITE_BALANCE) {
            mWhiteBalance = (WhiteBalance) value;

        } else if (key == CameraSettings.ZOOM_RATIO) {
            // Zoom and base zoom take Floats only; for example 2 as an Integer throws
            // ClassCastException, while 2f is stored as 2.0.
            mZoomRatio = (float) value;
        } else if (key == CameraSettings.BASE_ZOOM_RATIO) {
            mBaseZoomRatio = (float) value;

        } else if (key == CameraSettings.FACE_DETECTION) {
            mFaceDetection = (FaceDetection) value;

        } else if (key == CameraSettings.AUTO_FOCUS_LOCK) {
            mAutoFocusLock = (AutoFocusLock) value;

        } else if (key == CameraSettings.AUTO_EXPOSURE_LOCK) {
            mAutoExposureLock = (AutoExposureLock) value;

        } else if (key == CameraSettings.PRE_AUTO_FOCUS) {
            mPreAutoFocus = (PreAutoFocus) value;

        } else if (key == CameraSettings.AWB_PRIORITY) {
            mAwbPriority = (AwbPriority) value;

        } else if (key == CameraSettings.SEMI_AUTO_MODE) {
            mSemiAutoMode = (SemiAutoMode) value;

        } else if (key == CameraSettings.BRIGHTNESS) {
            // Same unboxing rule as BOKEH_STRENGTH: only an Integer is accepted.
            mBrightness = (int) value;

        } else if (key == CameraSettings.AMBER_BLUE) {
            // Amber/blue and green/magenta both need Float values and are later compared with
            // float !=.
            mAmberBlue = (float) value;

        } else if (key == CameraSettings.GREEN_MAGENTA) {
            mGreenMagenta = (float) value;
        } else if (key == CameraSettings.WB_EXTENSION_DATA) {
            // Stores the given WbExtensionData object by reference; a different object counts as a
            // change in getDifferenceKeyList even if its contents match.
            mWbExtensionData = (WbExtensionData) value;

        } else if (key == CameraSettings.PHOTO_FORMAT) {
            mPhotoFormat = (PhotoFormat) value;

        } else if (key == CameraSettings.PHOTO_LIGHT) {
            mPhotoLight = (PhotoLight) value;

        } else if (key == CameraSettings.SELF_TIMER) {
            mSelfTimer = (SelfTimer) value;

        } else if (key == CameraSettings.QR_CODE_DETECTION) {
            mQrCodeDetection = (QrCodeDetection) value;

        } else if (key == CameraSettings.PREVIEW_SIZE) {
            // Keeps the caller's Rect object, which is then shared between caller and holder.
            mPreviewSize = (Rect) value;
        } else if (key == CameraSettings.UI_ORIENTATION) {
            // (Integer) then auto-unboxing into the int field, so null throws NullPointerException
            // and a Long throws ClassCastException.
            mUiOrientation = (Integer) value;
        } else if (key == CameraSettings.SUPER_RESOLUTION_ZOOM) {
            mSuperResolutionZoom = (SuperResolutionZoom) value;

        } else if (key == CameraSettings.FOCAL_LENGTH) {
            // (Float) then unboxing; null throws NullPointerException.
            mFocalLength = (Float) value;

        } else if (key == CameraSettings.APERTURE) {
            mAperture = (Aperture) value;

        } else if (key == CameraSettings.VIDEO_CODEC) {
            mVideoCodec = (VideoCodec) value;

        } else if (key == CommonSettings.MODE_DIAL_GUIDE) {
            mModeDialGuide = (ModeDialGuide) value;

        } else if (key == CommonSettings.TRANSFER_AND_TAGGING) {
            mTransferAndTagging = (TransferAndTagging) value;

        } else if (key == CommonSettings.LAUNCH_SHOOTING_MODE) {
            mLaunchShootingMode = (LaunchShootingMode) value;

        } else if (key == CommonSettings.REMOTE_CONTROL) {
            mRemoteControl = (RemoteControl) value;

        } else if (key == CommonSettings.HAPTIC_FEEDBACK) {
            mHapticFeedback = (HapticFeedback) value;

        } else if (key == CommonSettings.ENDURANCE_MODE) {
            mEnduranceMode = (EnduranceMode) value;

        } else if (key == CameraSettings.PEAKING) {
            mPeaking = (Peaking) value;
        } else if (key == CameraSettings.PEAKING_COLOR) {
            mPeakingColor = (PeakingColor) value;

        } else if (key == CameraSettings.CREATIVE_LOOK) {
            mCreativeLook = (CreativeLook) value;
        } else if (key == CameraSettings.S_CINETONE) {
            mSCinetone = (SCinetone) value;

        } else if (key == CameraSettings.PRODUCT_SHOWCASE) {
            mProductShowcase = (ProductShowcase) value;

        } else if (key == CameraSettings.LOW_LIGHT_MODE) {
            mLowLightMode = (LowLightMode) value;
        } else if (key == CameraSettings.HYBRID_ZOOM) {
            mHybridZoom = (HybridZoom) value;
        } else {
            // Keys without a branch above, ORIENTATION_LOCK and DISP_FLIP among them, reach this
            // point and leave every field unchanged; the miss is logged only when CamLog.DEBUG is
            // on, and no exception is thrown.
            if (CamLog.DEBUG) {
                // The null check keeps the log line from calling getName on a null key.
                CamLog.e("Unexpected key: " + (key == null ? "null" : key.getName()));
            }
        }
    }

    /**
     * Create key list which need to update
     *
     * @param newSetting
     *            New setting values.
     * @return changed keys.
     */
    public List<String> getDifferenceKeyList(CameraSettingsHolder newSetting) {
        // Treats this holder as the old values and newSetting as the new ones, and collects the
        // name of each key whose field differs. Names follow the order of the checks below, not
        // field order. Comparing a holder with itself or with a copy yields an empty list unless a
        // float checked with != holds NaN. A null newSetting throws NullPointerException at the
        // first check.
        List<String> keyList = new ArrayList<String>();
        // Object fields are compared with !=, that is by identity. For values with one instance
        // per constant this matches equality, but Point, Rect and any other object field count as
        // changed whenever the two holders hold different objects, even with equal contents.
        if (this.getSemiAutoMode() != newSetting.getSemiAutoMode()) {
            keyList.add(CameraSettings.SEMI_AUTO_MODE.getName());
        }
        // Primitive fields compare by value. Example: brightness 0 here and 3 in newSetting adds
        // BRIGHTNESS's name, while 3 and 3 adds nothing.
        if (this.getBrightness() != newSetting.getBrightness()) {
            keyList.add(CameraSettings.BRIGHTNESS.getName());
        }
        // Float != makes NaN differ from itself and treats 0.0f and -0.0f as equal.
        if (this.getAmberBlue() != newSetting.getAmberBlue()) {
            keyList.add(CameraSettings.AMBER_BLUE.getName());
        }
        if (this.getGreenMagenta() != newSetting.getGreenMagenta()) {
            keyList.add(CameraSettings.GREEN_MAGENTA.getName());
        }
        if (this.getAspectRatio() != newSetting.getAspectRatio()) {
            keyList.add(CameraSettings.ASPECT_RATIO.getName());
        }
        if (this.getAutoExposureLock() != newSetting.getAutoExposureLock()) {
            keyList.add(CameraSettings.AUTO_EXPOSURE_LOCK.getName());
        }
        if (this.getAutoFocusLock() != newSetting.getAutoFocusLock()) {
            keyList.add(CameraSettings.AUTO_FOCUS_LOCK.getName());
        }
        if (this.getAwbPriority() != newSetting.getAwbPriority()) {
            keyList.add(CameraSettings.AWB_PRIORITY.getName());
        }
        if (this.getBackSoftSkin() != newSetting.getBackSoftSkin()) {
            keyList.add(CameraSettings.BACK_SOFT_SKIN.getName());
        }
        if (this.getBokeh() != newSetting.getBokeh()) {
            keyList.add(CameraSettings.BOKEH.getName());
        }
        if (this.getBokehStrength() != newSetting.getBokehStrength()) {
            keyList.add(CameraSettings.BOKEH_STRENGTH.getName());
        }
        if (this.getBurstFeedback() != newSetting.getBurstFeedback()) {
            keyList.add(CameraSettings.BURST_FEEDBACK.getName());
        }
        // Camera id and capturing mode are compared too, so holders built for different modes or
        // cameras report these two names besides any value changes.
        if (this.getCameraId() != newSetting.getCameraId()) {
            keyList.add(CommonSettings.CAMERA_ID.getName());
        }
        if (this.getCapturingMode() != newSetting.getCapturingMode()) {
            keyList.add(CommonSettings.CAPTURING_MODE.getName());
        }
        if (this.getDisplayFlash() != newSetting.getDisplayFlash()) {
            keyList.add(CameraSettings.DISPLAY_FLASH.getName());
        }
        if (this.getDisplayMode() != newSetting.getDisplayMode()) {
            keyList.add(CommonSettings.DISPLAY_MODE.getName());
        }
        if (this.getDistortionCorrection() != newSetting.getDistortionCorrection()) {
            keyList.add(CameraSettings.DISTORTION_CORRECTION.getName());
        }
        if (this.getDriveMode() != newSetting.getDriveMode()) {
            keyList.add(CameraSettings.DRIVE_MODE.getName());
        }
        if (this.getEv() != newSetting.getEv()) {
            keyList.add(CameraSettings.EV.getName());
        }
        if (this.getFaceDetection() != newSetting.getFaceDetection()) {
            keyList.add(CameraSettings.FACE_DETECTION.getName());
        }
        if (this.getFlash() != newSetting.getFlash()) {
            keyList.add(CameraSettings.FLASH.getName());
        }
        if (this.getFocusArea() != newSetting.getFocusArea()) {
            keyList.add(CameraSettings.FOCUS_AREA.getName());
        }
        // Focus distance uses float != like the colour offsets above, so any difference in the
        // last bit counts.
        if (this.getFocusDistance() != newSetting.getFocusDistance()) {
            keyList.add(CameraSettings.FOCUS_DISTANCE.getName());
        }
        if (this.getFocusFrameColor() != newSetting.getFocusFrameColor()) {
            keyList.add(CameraSettings.FOCUS_FRAME_COLOR.getName());
        }
        if (this.getFocusMode() != newSetting.getFocusMode()) {
            keyList.add(CameraSettings.FOCUS_MODE.getName());
        }
        if (this.getFrontSoftSkin() != newSetting.getFrontSoftSkin()) {
            keyList.add(CameraSettings.FRONT_SOFT_SKIN.getName());
        }
        if (this.getGeotag() != newSetting.getGeotag()) {
            keyList.add(CommonSettings.GEOTAG.getName());
        }
        if (this.getMic() != newSetting.getMic()) {
            keyList.add(CameraSettings.MIC.getName());
        }
        if (this.getGridLine() != newSetting.getGridLine()) {
            keyList.add(CommonSettings.GRID_LINE.getName());
        }
        if (this.getHdr() != newSetting.getHdr()) {
            keyList.add(CameraSettings.HDR.getName());
        }
        if (this.getIso() != newSetting.getIso()) {
            keyList.add(CameraSettings.ISO.getName());
        }
        if (this.getMetering() != newSetting.getMetering()) {
            keyList.add(CameraSettings.METERING.getName());
        }
        if (this.getMultiFrameNrMode() != newSetting.getMultiFrameNrMode()) {
            keyList.add(CameraSettings.MULTI_FRAME_NR_MODE.getName());
        }
        if (this.getObjectTracking() != newSetting.getObjectTracking()) {
            keyList.add(CameraSettings.OBJECT_TRACKING.getName());
        }
        if (this.getPhotoFormat() != newSetting.getPhotoFormat()) {
            keyList.add(CameraSettings.PHOTO_FORMAT.getName());
        }
        if (this.getPreAutoFocus() != newSetting.getPreAutoFocus()) {
            keyList.add(CameraSettings.PRE_AUTO_FOCUS.getName());
        }
        // The Rect is compared by identity, so two holders built separately from the store differ
        // here unless the store hands back the same Rect object both times.
        if (this.getPreviewSize() != newSetting.getPreviewSize()) {
            keyList.add(CameraSettings.PREVIEW_SIZE.getName());
        }
        // Quick launch is read by key alone in every path, so it differs only if the store changed
        // between the two constructions or a caller updated one holder.
        if (this.getQuickLaunch() != newSetting.getQuickLaunch()) {
            keyList.add(CommonSettings.QUICK_LAUNCH.getName());
        }
        if (this.getResolution() != newSetting.getResolution()) {
            keyList.add(CameraSettings.RESOLUTION.getName());
        }
        if (this.getSaveDestination() != newSetting.getSaveDestination()) {
            keyList.add(CommonSettings.SAVE_DESTINATION.getName());
        }
        if (this.getShutterSound() != newSetting.getShutterSound()) {
            keyList.add(CommonSettings.SHUTTER_SOUND.getName());
        }
        if (this.getShutterSpeed() != newSetting.getShutterSpeed()) {
            keyList.add(CameraSettings.SHUTTER_SPEED.getName());
        }
        if (this.getShutterTrigger() != newSetting.getShutterTrigger()) {
            keyList.add(CameraSettings.SHUTTER_TRIGGER.getName());
        }
        if (this.getHandShutter() != newSetting.getHandShutter()) {
            keyList.add(CameraSettings.HAND_SHUTTER.getName());
        }
        if (this.getSlowMotion() != newSetting.getSlowMotion()) {
            keyList.add(CameraSettings.SLOW_MOTION.getName());
        }
        if (this.getTouchCapture() != newSetting.getTouchCapture()) {
            keyList.add(CameraSettings.TOUCH_CAPTURE.getName());
        }
        if (this.getTouchIntention() != newSetting.getTouchIntention()) {
            keyList.add(CameraSettings.TOUCH_INTENTION.getName());
        }
        if (this.getVideoHdr() != newSetting.getVideoHdr()) {
            keyList.add(CameraSettings.VIDEO_HDR.getName());
        }
        if (this.getVideoMfHdr() != newSetting.getVideoMfHdr()) {
            keyList.add(CameraSettings.VIDEO_MF_HDR.getName());
        }
        if (this.getVideoSize() != newSetting.getVideoSize()) {
            keyList.add(CameraSettings.VIDEO_SIZE.getName());
        }
        if (this.getVideoStabilizer() != newSetting.getVideoStabilizer()) {
            keyList.add(CameraSettings.VIDEO_STABILIZER.getName());
        }
        if (this.getVolumeKey() != newSetting.getVolumeKey()) {
            keyList.add(CommonSettings.VOLUME_KEY.getName());
        }
        if (this.getWbExtensionData() != newSetting.getWbExtensionData()) {
            keyList.add(CameraSettings.WB_EXTENSION_DATA.getName());
        }
        if (this.getWhiteBalance() != newSetting.getWhiteBalance()) {
            keyList.add(CameraSettings.WHITE_BALANCE.getName());
        }
        // Example: a zoom ratio of 1.0f here and 2.0f in newSetting adds ZOOM_RATIO's name; 2.0f
        // on both sides adds nothing.
        if (this.getZoomRatio() != newSetting.getZoomRatio()) {
            keyList.add(CameraSettings.ZOOM_RATIO.getName());
        }
        if (this.getPhotoLight() != newSetting.getPhotoLight()) {
            keyList.add(CameraSettings.PHOTO_LIGHT.getName());
        }
        if (this.getSelfTimer() != newSetting.getSelfTimer()) {
            keyList.add(CameraSettings.SELF_TIMER.getName());
        }
        if (this.getQrCodeDetection() != newSetting.getQrCodeDetection()) {
            keyList.add(CameraSettings.QR_CODE_DETECTION.getName());
        }
        if (this.getUiOrientation() != newSetting.getUiOrientation()) {
            keyList.add(CameraSettings.UI_ORIENTATION.getName());
        }
        if (this.getSuperResolutionZoom() != newSetting.getSuperResolutionZoom()) {
            keyList.add(CameraSettings.SUPER_RESOLUTION_ZOOM.getName());
        }
        if (this.getFocalLength() != newSetting.getFocalLength()) {
            keyList.add(CameraSettings.FOCAL_LENGTH.getName());
        }
        if (this.getRemoteControl() != newSetting.getRemoteControl()) {
            keyList.add(CommonSettings.REMOTE_CONTROL.getName());
        }
        if (this.getAperture() != newSetting.getAperture()) {
            keyList.add(CameraSettings.APERTURE.getName());
        }
        if (this.getHapticFeedback() != newSetting.getHapticFeedback()) {
            keyList.add(CommonSettings.HAPTIC_FEEDBACK.getName());
        }
        if (this.getPeaking() != newSetting.getPeaking()) {
            keyList.add(CameraSettings.PEAKING.getName());
        }
        if (this.getPeakingColor() != newSetting.getPeakingColor()) {
            keyList.add(CameraSettings.PEAKING_COLOR.getName());
        }
        if (this.getCreativeLook() != newSetting.getCreativeLook()) {
            keyList.add(CameraSettings.CREATIVE_LOOK.getName());
        }
        if (this.getSCinetone() != newSetting.getSCinetone()) {
            keyList.add(CameraSettings.S_CINETONE.getName());
        }
        if (this.getFocusMagnification() != newSetting.getFocusMagnification()) {
            keyList.add(CameraSettings.FOCUS_MAGNIFICATION.getName());
        }
        // The getter returns a boxed Float, so != would compare two Float objects by identity and
        // could report a change for equal ratios. equals compares the float bits instead, so NaN
        // equals NaN and 0.0f differs from -0.0f. The getter never returns null, so this call
        // cannot throw.
        if (!this.getFocusMagnificationRatio().equals(newSetting.getFocusMagnificationRatio())) {
            keyList.add(CameraSettings.FOCUS_MAGNIFICATION_RATIO.getName());
        }
        // The Point is compared by identity: a copy that shares the object reports no change,
        // while equal coordinates in a new Point do.
        if (this.getFocusMagnificationPosition() != newSetting.getFocusMagnificationPosition()) {
            keyList.add(CameraSettings.FOCUS_MAGNIFICATION_POSITION.getName());
        }
        if (this.getProductShowcase() != newSetting.getProductShowcase()) {
            keyList.add(CameraSettings.PRODUCT_SHOWCASE.getName());
        }
        if (this.getLowLightMode() != newSetting.getLowLightMode()) {
            keyList.add(CameraSettings.LOW_LIGHT_MODE.getName());
        }
        if (this.getHybridZoom() != newSetting.getHybridZoom()) {
            keyList.add(CameraSettings.HYBRID_ZOOM.getName());
        }
        // Base zoom is checked apart from the zoom ratio, so a change to either one adds only its
        // own key name.
        if (this.getBaseZoomRatio() != newSetting.getBaseZoomRatio()) {
            keyList.add(CameraSettings.BASE_ZOOM_RATIO.getName());
        }
        if (this.getVideoCodec() != newSetting.getVideoCodec()) {
            keyList.add(CameraSettings.VIDEO_CODEC.getName());
        }
        // These three common keys are read by key alone in every construction path, so they differ
        // only after an updateSettingValue call or a store change between constructions.
        if (this.getModeDialGuide() != newSetting.getModeDialGuide()) {
            keyList.add(CommonSettings.MODE_DIAL_GUIDE.getName());
        }
        if (this.getTransferAndTagging() != newSetting.getTransferAndTagging()) {
            keyList.add(CommonSettings.TRANSFER_AND_TAGGING.getName());
        }
        if (this.getLaunchShootingMode() != newSetting.getLaunchShootingMode()) {
            keyList.add(CommonSettings.LAUNCH_SHOOTING_MODE.getName());
        }
        if (this.getEnduranceMode() != newSetting.getEnduranceMode()) {
            keyList.add(CommonSettings.ENDURANCE_MODE.getName());
        }
        // This check reports under the CommonSettings.DISP_FLIP name; it is the only check whose
        // key name does not follow the field's own name.
        if (this.getAccessaryFlip() != newSetting.getAccessaryFlip()) {
            keyList.add(CommonSettings.DISP_FLIP.getName());
        }
        // updateSettingValue cannot change the orientation lock, so a difference here comes only
        // from the two holders reading different store values when they were built.
        if (this.getOrientationLock() != newSetting.getOrientationLock()) {
            keyList.add(CommonSettings.ORIENTATION_LOCK.getName());
        }
        // Builds and returns a new list on each call; an empty list means none of the compared
        // fields differ, and mConfigurations is never among them.
        return keyList;
    }
}
