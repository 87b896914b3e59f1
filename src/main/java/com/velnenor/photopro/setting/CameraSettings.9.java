package com.velnenor.photopro.setting;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.Peaking;
import com.velnenor.photopro.configuration.parameters.PeakingColor;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.ProductShowcase;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.Objects;

/**
 * Holds the current value of each camera setting and writes every change to mPreferences. Setters
 * return true only when the value actually changes, and resolve methods then adjust dependent
 * settings so that incompatible combinations are not kept.
 */
public class CameraSettings extends SettingsBase {

    public static final Key<AspectRatio> ASPECT_RATIO        = new Key<>("ASPECT_RATIO",    2,  AspectRatio.class);
    public static final Key<Bokeh> BOKEH                     = new Key<>("BOKEH",           4,  Bokeh.class);
    public static final Key<DriveMode> DRIVE_MODE            = new Key<>("DRIVE_MODE",      2,  DriveMode.class);
    public static final Key<SelfTimer> SELF_TIMER            = new Key<>("SELF_TIMER",      0,  SelfTimer.class);
    public static final Key<Flash> FLASH                     = new Key<>("FLASH",           2,  Flash.class);
    public static final Key<Hdr> HDR                         = new Key<>("HDR",             8,  Hdr.class);
    public static final Key<Iso> ISO                         = new Key<>("ISO",             16,  Iso.class);
    public static final Key<ObjectTracking> OBJECT_TRACKING  = new Key<>("OBJECT_TRACKING", 66,  ObjectTracking.class);
    public static final Key<Resolution> RESOLUTION           = new Key<>("RESOLUTION",      2,  Resolution.class);
    public static final Key<ShutterTrigger> SHUTTER_TRIGGER  = new Key<>("SHUTTER_TRIGGER", 2,  ShutterTrigger.class);
    public static final Key<ShutterSpeed> SHUTTER_SPEED      = new Key<>("SHUTTER_SPEED",   32, ShutterSpeed.class);
    public static final Key<VideoCodec> VIDEO_CODEC          = new Key<>("VIDEO_CODEC",     64, VideoCodec.class);
    public static final Key<VideoHdr> VIDEO_HDR              = new Key<>("VIDEO_HDR",       64, VideoHdr.class);
    public static final Key<VideoStabilizer> VIDEO_STABILIZER= new Key<>("VIDEO_STABILIZER",64, VideoStabilizer.class);
    public static final Key<Float> BASE_ZOOM_RATIO           = new Key<>("BASE_ZOOM_RATIO", 128,  Float.class);
    public static final Key<Aperture> APERTURE               = new Key<>("APERTURE", 128,  Aperture.class);
    public static final Key<Peaking> PEAKING                 = new Key<>("PEAKING", 512,  Peaking.class);
    public static final Key<PeakingColor> PEAKING_COLOR      = new Key<>("PEAKING_COLOR", 512,  PeakingColor.class);

    public static final Key<CreativeLook> CREATIVE_LOOK      = new Key<>("CREATIVE_LOOK", 1088, CreativeLook.class);
    public static final Key<SCinetone> S_CINETONE            = new Key<>("S_CINETONE", 64, SCinetone.class);
    public static final Key<ProductShowcase> PRODUCT_SHOWCASE = new Key<>("PRODUCT_SHOWCASE", 64, ProductShowcase.class);
    public static final Key<LowLightMode> LOW_LIGHT_MODE     = new Key<>("LOW_LIGHT_MODE", 256, LowLightMode.class);

    public static final Key<HybridZoom> HYBRID_ZOOM          = new Key<>("HYBRID_ZOOM", 128,  HybridZoom.class);

    private AspectRatio mAspectRatio;
    private Bokeh mBokeh;
    private DriveMode mDriveMode;
    private SelfTimer mSelfTimer;
    private Flash mFlash;
    private Hdr mHdr;
    private Iso mIso;
    private ObjectTracking mObjectTracking;
    private Resolution mResolution;
    private ShutterSpeed mShutterSpeed;
    private ShutterTrigger mShutterTrigger;
    private VideoCodec mVideoCodec;
    private VideoHdr mVideoHdr;
    private VideoSize mVideoSize;
    private VideoStabilizer mVideoStabilizer;
    private Float mBaseZoomRatio;
    private Aperture mAperture;
    private Peaking mPeaking;
    private PeakingColor mPeakingColor;
    private CreativeLook mCreativeLook;
    private HybridZoom mHybridZoom;

    /**
     * Indicates the photo format setting.
     */
    private PhotoFormat mPhotoFormat;

    /**
     * Indicates touch intention.
     */
    private TouchIntention mTouchIntention;

    private SCinetone mSCinetone;
    private ProductShowcase mProductShowcase;
    private LowLightMode mLowLightMode;

    /**
     * Fixed for the lifetime of the instance; many resolve rules branch on the capturing mode and
     * camera.
     */
    private final CapturingMode mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    private Peaking getPeaking() {
        return mPeaking;
    }

    private PeakingColor getPeakingColor() {
        return mPeakingColor;
    }

    /**
     * Objects.equals lets null on either side count as a value, so a change to or from null is
     * stored and persisted.
     */
    private boolean setAperture(Aperture aperture) {
        boolean changed = !Objects.equals(mAperture, aperture);
        if (changed) {
            mAperture = aperture;
            mPreferences.set(CameraSettings.APERTURE, mAperture);
        }
        return changed;
    }

    private boolean setPeaking(Peaking peaking) {
        boolean changed = !Objects.equals(mPeaking, peaking);
        if (changed) {
            mPeaking = peaking;
            mPreferences.set(CameraSettings.PEAKING, mPeaking);
        }
        return changed;
    }

    private boolean setPeakingColor(PeakingColor peakingColor) {
        boolean changed = !Objects.equals(mPeakingColor, peakingColor);
        if (changed) {
            mPeakingColor = peakingColor;
            mPreferences.set(CameraSettings.PEAKING_COLOR, mPeakingColor);
        }
        return changed;
    }

    private CreativeLook getCreativeLook() {
        return mCreativeLook;
    }

    private boolean setCreativeLook(CreativeLook creativeLook) {
        boolean changed = !Objects.equals(mCreativeLook, creativeLook);
        if (changed) {
            mCreativeLook = creativeLook;
            mPreferences.set(CameraSettings.CREATIVE_LOOK, mCreativeLook);
        }
        return changed;
    }

    private SCinetone getSCinetone() {
        return mSCinetone;
    }

    private boolean setSCinetone(SCinetone cinetone) {
        boolean changed = !Objects.equals(mSCinetone, cinetone);
        if (changed) {
            mSCinetone = cinetone;
            mPreferences.set(CameraSettings.S_CINETONE, mSCinetone);
            // Runs only after the new value is stored, so the dependent resolves see it.
            resolveSCinetoneVideoHdr();
            resolveSCinetoneMfHdrMode();
        }
        return changed;
    }

    private ProductShowcase getProductShowcase() {
        return mProductShowcase;
    }

    private boolean setProductShowcase(ProductShowcase productShowcase) {
        boolean changed = !Objects.equals(mProductShowcase, productShowcase);
        if (changed) {
            mProductShowcase = productShowcase;
            mPreferences.set(CameraSettings.PRODUCT_SHOWCASE, mProductShowcase);
            resolveProductShowcaseBokeh();
            resolveProductShowcaseFaceDetection();
            resolveProductShowcaseObjectTracking();
            resolveProductShowcaseVideoStabilizer();
        }
        return changed;
    }

    private LowLightMode getLowLightMode() {
        return mLowLightMode;
    }

    private boolean setLowLightMode(LowLightMode lowLightMode) {
        // AUTO is refused while the photo format is not JPEG, and DUMMY_OFF is refused while it is
        // JPEG. A refused value is neither stored nor persisted, and false is returned, matching
        // the pairing enforced by resolvePhotoFormatLowLightMode.
        if ((lowLightMode == LowLightMode.AUTO && mPhotoFormat != PhotoFormat.JPEG) ||
                (lowLightMode == LowLightMode.DUMMY_OFF && mPhotoFormat == PhotoFormat.JPEG)) {
            return false;
        }

        boolean changed = (mLowLightMode != lowLightMode);
        if (changed) {
            mLowLightMode = lowLightMode;
            mPreferences.set(CameraSettings.LOW_LIGHT_MODE, mLowLightMode);
        }
        return changed;
    }

    private HybridZoom getHybridZoom() {
        return mHybridZoom;
    }

    /**
     * Dependent settings are resolved only on a real change, so setting the current value again
     * leaves ISO, zoom ratio, aperture, exposure lock and focus distance untouched.
     */
    public boolean setHybridZoom(HybridZoom hybridZoom) {
        boolean changed = !Objects.equals(mHybridZoom, hybridZoom);
        if (changed) {
            mHybridZoom = hybridZoom;
            mPreferences.set(CameraSettings.HYBRID_ZOOM, mHybridZoom);
            resolveHybridZoomIso();
            resolveHybridZoomBaseZoomRatio();
            resolveAperture();
            resolveHybridZoomAutoExposureLock();
            resolveHybridZoomFocusDistance();
        }
        return changed;
    }

    private void resolveAspectRatioResolution(AspectRatio aspectRatio) {
        Resolution resolutionValue = Resolution.getValueFromAspectRatio(mCapturingMode,
                mCameraId, aspectRatio);
        if (resolutionValue != mResolution) {
            mResolution = resolutionValue;
            mPreferences.set(CameraSettings.RESOLUTION, mResolution);
        }
    }

    /**
     * An HDR burst forces HDR_ON. Any other burst keeps the HDR value unless it was HDR_ON, which
     * drops to AUTO in auto photo mode and to DRO_HDR_OFF otherwise. Outside burst, auto photo
     * mode always resets HDR to AUTO, and other modes keep their value.
     */
    private void resolveDriveModeHdr() {
        if (mDriveMode.isBurstMode()) {
            if (mDriveMode.getBurstType() == DriveMode.BurstType.HDR) {
                mHdr = Hdr.HDR_ON;
                mPreferences.set(HDR, mHdr);
            } else if (mHdr == Hdr.HDR_ON) {
                mHdr = mCapturingMode.isAutoPhotoMode() ? Hdr.AUTO : Hdr.DRO_HDR_OFF;
                mPreferences.set(HDR, mHdr);
            }
        } else {
            if (mCapturingMode.isAutoPhotoMode()) {
                mHdr = Hdr.AUTO;
                mPreferences.set(HDR, mHdr);
            }
        }
    }

    private void resolveBokehDriveMode() {
        // Drive mode is converted only when bokeh is on and the platform supports bokeh bursts,
        // and then only for an HDR burst or a burst whose frame rate is not supported for bokeh.
        if (mBokeh == Bokeh.ON && PlatformCapability.isBokehBurstSupported(mCameraId)
                && (mDriveMode.getBurstType() == DriveMode.BurstType.HDR ||
                (mDriveMode.isBurstMode() && !PlatformCapability.isBurstFpsSupported(
                        mCameraId, DriveMode.BurstType.BOKEH,
                        DriveMode.getBurstFps(mDriveMode, mCameraId))))) {
            mDriveMode = mDriveMode.convertToBokehSupportedValue(mCameraId);
            mPreferences.set(DRIVE_MODE, mDriveMode);
        }
    }

    private void resolveBokehProductShowcase() {
        // Bokeh on turns product showcase off; a showcase that is already off is not rewritten.
        if ((mBokeh == Bokeh.ON) && (mProductShowcase == ProductShowcase.ON)) {
            mProductShowcase = ProductShowcase.OFF;
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
    }

    private void resolveBokehBaseZoomRatio() {
        // Float.equals treats a null ratio as different, so a null ratio is also reset to 1.0.
        if (!Objects.equals(mBaseZoomRatio, 1.0f)) {
            mBaseZoomRatio = 1.0f;
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
    }

    /**
     * The JPEG branch keeps HDR_ON for an HDR burst, the same rule as resolveDriveModeHdr.
     * Non-JPEG formats get DRO_ON_RESTRICT. Modes other than auto photo mode are left unchanged.
     */
    private void resolvePhotoFormatHdr() {
        if (mCapturingMode.isAutoPhotoMode()) {
            if (mPhotoFormat == PhotoFormat.JPEG) {
                mHdr = (mDriveMode.getBurstType() == DriveMode.BurstType.HDR) ?
                        Hdr.HDR_ON : Hdr.AUTO;
                mPreferences.set(HDR, mHdr);
            } else {
                mHdr = Hdr.DRO_ON_RESTRICT;
                mPreferences.set(HDR, mHdr);
            }
        }
    }

    private void resolveDriveModeFlash() {
        // Burst modes always turn the flash off.
        if (mDriveMode.isBurstMode()) {
            mFlash = Flash.OFF;
            mPreferences.set(FLASH, mFlash);
        }
    }

    /**
     * Applies to front cameras only. TAKE_PHOTO maps to OFF and SELF_TIMER_10SEC to the 10 second
     * timer; every other drive mode, burst included, maps to the 3 second timer.
     */
    private void resolveDriveModeSelfTimer() {
        if (mCameraId.isFront()) {
            if (mDriveMode == DriveMode.TAKE_PHOTO) {
                mSelfTimer = SelfTimer.OFF;
            } else if (mDriveMode == DriveMode.SELF_TIMER_10SEC) {
                mSelfTimer = SelfTimer.SELF_TIMER_10SEC;
            } else {
                mSelfTimer = SelfTimer.SELF_TIMER_3SEC;
            }
            mPreferences.set(SELF_TIMER, mSelfTimer);
        }
    }

    /**
     * Swaps between AUTO and DUMMY_OFF only: burst turns AUTO into DUMMY_OFF, and non-burst turns
     * DUMMY_OFF back into AUTO. Other values are kept.
     */
    private void resolveDriveModeLowLightMode() {
        if (mDriveMode.isBurstMode()) {
            if (mLowLightMode == LowLightMode.AUTO) {
                mLowLightMode = LowLightMode.DUMMY_OFF;
                mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
            }
        } else {
            if (mLowLightMode == LowLightMode.DUMMY_OFF) {
                mLowLightMode = LowLightMode.AUTO;
                mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
            }
        }
    }

    /**
     * Same swap driven by photo format: non-JPEG turns AUTO into DUMMY_OFF, and JPEG turns
     * DUMMY_OFF back into AUTO.
     */
    private void resolvePhotoFormatLowLightMode() {
        if (mPhotoFormat != PhotoFormat.JPEG) {
            if (mLowLightMode == LowLightMode.AUTO) {
                mLowLightMode = LowLightMode.DUMMY_OFF;
                mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
            }
        } else {
            if (mLowLightMode == LowLightMode.DUMMY_OFF) {
                mLowLightMode = LowLightMode.AUTO;
                mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
            }
        }
    }

    /**
     * Runs for any camera and always persists the drive mode. Any self-timer value other than OFF
     * or 10 seconds maps to SELF_TIMER_3SEC.
     */
    private void resolveSelfTimerDriveMode() {
        if (mSelfTimer == SelfTimer.OFF) {
            mDriveMode = DriveMode.TAKE_PHOTO;
        } else if (mSelfTimer == SelfTimer.SELF_TIMER_10SEC) {
            mDriveMode = DriveMode.SELF_TIMER_10SEC;
        } else {
            mDriveMode = DriveMode.SELF_TIMER_3SEC;
        }
        mPreferences.set(DRIVE_MODE, mDriveMode);
    }

    /**
     * Only pictures wider than 3840 pixels qualify; a width of 4000 does and 3840 does not. Only
     * ISO 1600, 3200 and 6400 fall back to auto, and other manual values are kept.
     */
    private void resolveResolutionIso(Resolution resolutionValue) {
        if (resolutionValue.getPictureRect().width() > 3840) {
            if (!Iso.canBeManuallySetWith(mCameraId, resolutionValue)) {
                if (mIso == Iso.ISO_1600 || mIso == Iso.ISO_3200 || mIso == Iso.ISO_6400) {
                    mIso = Iso.ISO_AUTO;
                    mPreferences.set(ISO, mIso);
                }
            }
        }
    }

    private void resolveResolutionAspectRatio(Resolution resolutionValue) {
        AspectRatio ratioByResolution = AspectRatio.getAspectRatio(
                resolutionValue.getPictureRect().width(),
                resolutionValue.getPictureRect().height()
        );
        // A null ratio leaves the aspect ratio unchanged.
        if (ratioByResolution != null &&
                ratioByResolution != mAspectRatio) {
            mAspectRatio = ratioByResolution;
            mPreferences.set(ASPECT_RATIO, mAspectRatio);
        }
    }

    /**
     * Without the "semi-auto" AE mode, setting ISO forces shutter speed to AUTO (when AUTO is
     * supported here), and resolveShutterSpeedIso forces ISO to auto. Whichever of the two was set
     * last wins.
     */
    private void resolveIsoShutterSpeed() {
        if (!PlatformCapability.getSupportedAeModes(mCameraId).contains("semi-auto")) {
            if (ShutterSpeed.isSupportedValue(mCapturingMode, mCameraId, ShutterSpeed.AUTO)) {
                mShutterSpeed = ShutterSpeed.AUTO;
                mPreferences.set(SHUTTER_SPEED, mShutterSpeed);
            }
        }
    }

    private void resolveShutterSpeedIso() {
        if (!PlatformCapability.getSupportedAeModes(mCameraId).contains("semi-auto")) {
            mIso = Iso.ISO_AUTO;
            mPreferences.set(ISO, mIso);
        }
    }

    /**
     * Long exposures always turn the flash off.
     */
    private void resolveShutterSpeedFlash() {
        if (mShutterSpeed.isLongExposure()) {
            mFlash = Flash.OFF;
            mPreferences.set(CameraSettings.FLASH, mFlash);
        }
    }

    private void resolveTouchIntentionObjectTracking() {
        // mTouchIntention must not be null, because switching on a null enum throws
        // NullPointerException. Values not listed leave object tracking unchanged.
        switch (mTouchIntention) {
            case FOCUS_AND_EXPOSURE:
            case FOCUS_ONLY:
                mObjectTracking = ObjectTracking.OFF;
                mPreferences.set(OBJECT_TRACKING, mObjectTracking);
                break;
            case OBJECT_TRACKING:
                mObjectTracking = ObjectTracking.ON;
                mPreferences.set(OBJECT_TRACKING, mObjectTracking);
                break;
            default:
                break;
        }
    }

    /**
     * HDR video moves H264 to DUMMY_H265. With HDR off, 4K sizes move DUMMY_H265 back to H264. The
     * codec is persisted even when it is unchanged.
     */
    private void resolveVideoHdrVideoCodec() {
        if (mVideoHdr == VideoHdr.HDR_ON) {
            if (mVideoCodec == VideoCodec.H264) {
                mVideoCodec = VideoCodec.DUMMY_H265;
            }
            mPreferences.set(VIDEO_CODEC, mVideoCodec);
        } else {
            if (((mVideoSize == VideoSize.FOUR_K_UHD) || (mVideoSize == VideoSize.FOUR_K_UHD_60FPS))
                    && (mVideoCodec == VideoCodec.DUMMY_H265)) {
                mVideoCodec = VideoCodec.H264;
            }
            mPreferences.set(VIDEO_CODEC, mVideoCodec);
        }
    }

    private void resolveVideoHdrShutterTrigger() {
        if (mVideoHdr == VideoHdr.HDR_ON) {
            mShutterTrigger = ShutterTrigger.OFF;
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
    }

    private void resolveVideoHdrVideoStabilizer() {
        // Persists only when resolveVideoStabilizer returns a different value.
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveVideoHdrBokeh() {
        // HDR video and bokeh cannot both be on; bokeh gives way.
        if ((mVideoHdr == VideoHdr.HDR_ON) && (mBokeh == Bokeh.ON)) {
            mBokeh = Bokeh.OFF;
            mPreferences.set(BOKEH, Bokeh.OFF);
        }
    }

    private void resolveVideoSizeVideoHdr() {
        // HD video always has HDR off.
        if (mVideoSize == VideoSize.HD) {
            mVideoHdr = VideoHdr.HDR_OFF;
            mPreferences.set(VIDEO_HDR, mVideoHdr);
        }
    }

    private void resolveVideoSizeVideoCodec() {
        // Pairs with resolveVideoHdrVideoCodec: 4K with HDR off uses H264, and every other size
        // uses DUMMY_H265. 4K with HDR on keeps its codec.
        if ((mVideoSize == VideoSize.FOUR_K_UHD) || (mVideoSize == VideoSize.FOUR_K_UHD_60FPS)) {
            if ((mVideoCodec == VideoCodec.DUMMY_H265) && (mVideoHdr == VideoHdr.HDR_OFF)) {
                mVideoCodec = VideoCodec.H264;
                mPreferences.set(VIDEO_CODEC, mVideoCodec);
            }
        } else {
            if (mVideoCodec == VideoCodec.H264) {
                mVideoCodec = VideoCodec.DUMMY_H265;
                mPreferences.set(VIDEO_CODEC, mVideoCodec);
            }
        }
    }

    private void resolveVideoSizeShutterTrigger() {
        // 4K video always turns the shutter trigger off, as HDR video does in
        // resolveVideoHdrShutterTrigger.
        if (mVideoSize.is4KVideo()) {
            mShutterTrigger = ShutterTrigger.OFF;
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
    }
}
