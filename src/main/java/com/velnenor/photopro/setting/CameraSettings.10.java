package com.velnenor.photopro.setting;
import android.graphics.Rect;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusDistance;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.ProductShowcase;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.List;
import java.util.Objects;

public class CameraSettings extends SettingsBase {

    public static final Key<VideoMfHdr>           VIDEO_MF_HDR            = new Key<>("VIDEO_MF_HDR", 0x40, VideoMfHdr.class);
    public static final Key<VideoStabilizer>      VIDEO_STABILIZER        = new Key<>("VIDEO_STABILIZER", 0x40, VideoStabilizer.class);

    public static final Key<Float> FOCUS_DISTANCE
            = new Key<>("FOCUS_DISTANCE", 0x200, Float.class);

    public static final Key<Bokeh> BOKEH = new Key<>("BOKEH", 0x04, Bokeh.class);

    public static final Key<Iso> ISO = new Key<>("ISO", 0x10, Iso.class);


    public static final Key<ObjectTracking> OBJECT_TRACKING = new Key<>("OBJECT_TRACKING", 0x42, ObjectTracking.class);

    public static final Key<Float> BASE_ZOOM_RATIO
        = new Key<>("BASE_ZOOM_RATIO", 0x80, Float.class);

    public static final Key<FaceDetection> FACE_DETECTION
            = new Key<>("FACE_DETECTION", 0x42, FaceDetection.class);

    public static final Key<Aperture> APERTURE
            = new Key<>("APERTURE", 0x80, Aperture.class);

    public static final Key<ProductShowcase> PRODUCT_SHOWCASE
            = new Key<>("PRODUCT_SHOWCASE", 0x40, ProductShowcase.class);


    private VideoSize             mVideoSize;
    private Float                 mFocusDistance;
    private Bokeh                 mBokeh;
    private Iso                   mIso;
    private ObjectTracking        mObjectTracking;
    private Float                 mBaseZoomRatio;
    private FaceDetection         mFaceDetection;
    private Aperture              mAperture;
    private ProductShowcase       mProductShowcase;
    private AutoExposureLock      mAutoExposureLock;
    private Float                 mFocalLength;
    private FocusMagnification    mFocusMagnification;
    private HybridZoom            mHybridZoom;
    private LowLightMode          mLowLightMode;
    private Rect                  mPreviewRect;
    private Resolution            mResolution;
    private SCinetone             mSCinetone;
    private SlowMotion            mSlowMotion;
    private VideoHdr              mVideoHdr;
    private VideoMfHdr            mVideoMfHdr;
    private VideoStabilizer       mVideoStabilizer;
    /**
     * Capture mode and camera id are fixed for the instance, and every resolver reads them.
     */
    private final CapturingMode   mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    /**
     * Typed key; the scope value is passed to the base key as given.
     */
    public static final class Key<T> extends SettingKey.Key<T> {

        Key(String name, int scope, Class<T> valueType) {
            super(name, scope, valueType);
        }

    }

    /**
     * Tracking is forced OFF for 4K 60fps and HFR. Any other size forces it ON unless showcase is
     * ON, and the earlier value is not remembered.
     */
    private void resolveVideoSizeObjectTracking() {
        //Video Size is 4K@60fps or HFR
        if (mVideoSize == VideoSize.FOUR_K_UHD_60FPS || mVideoSize.isHfrVideo()) {
            mObjectTracking = ObjectTracking.OFF;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        } else if (mProductShowcase != ProductShowcase.ON) {
            mObjectTracking = ObjectTracking.ON;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        }
    }

    private void resolveVideoSizeVideoStabilizer() {
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolvePreviewSize() {
        // Video modes size the preview from the video rect, photo modes from the picture
        // resolution.
        mPreviewRect = PlatformDependencyResolver.getOptimalPreviewSize(mCameraId,
                        mCapturingMode.isVideo() ?
                            mVideoSize.getVideoRect() :
                            mResolution.getPictureRect(),
                        mCapturingMode.isVideo(),
                        mVideoHdr,
                        mFocusMagnification.getBooleanValue());
    }

    private void resolveAperture() {
        // Counts as video here only for slow motion or HFR sizes, not for every video mode.
        boolean isVideo = mCapturingMode.isSlowMotion() ||
                mVideoSize.isHfrVideo();

        List<Float> list = CameraSensorInfo.getFValueList(mCameraId,
                mFocalLength,
                mBaseZoomRatio,
                isVideo,
                mVideoMfHdr);

        // Pins the aperture only when exactly one F value is available. With several values, or
        // none, mAperture stays as it was.
        if (list.size() == 1) {
            mAperture = Aperture.getApertureFromValue(CameraSensorInfo.getFValueList(mCameraId,
                    mFocalLength,
                    mBaseZoomRatio,
                    isVideo,
                    mVideoMfHdr).get(0));
            mPreferences.set(APERTURE, mAperture);
        }
    }

    private void resolveVideoCodecMfHdrMode() {
        if (!PlatformCapability.isMultiFrameHdrModeSupported(mCameraId,
                mVideoSize,
                RecordingProfile.getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion))) {
            if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
                mVideoMfHdr = VideoMfHdr.DUMMY_OFF;
                mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
                // Runs after mVideoMfHdr changes because the stabilizer checks read the new value.
                resolveVideoMfHdrVideoStabilizer();
            }
        } else {
            restoreMfHdr();
        }
    }

    private void resolveVideoSizeMfHdrMode() {
        if (!PlatformCapability.isMultiFrameHdrModeSupported(mCameraId,
                mVideoSize,
                RecordingProfile.getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion))) {
            if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
                mVideoMfHdr = VideoMfHdr.DUMMY_OFF;
                mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
                resolveVideoMfHdrVideoStabilizer();
            }
        } else {
            restoreMfHdr();
        }
    }

    private void resolveVideoSizeBokeh() {
        // not supported 4k and 1080@60fps/120fps
        if (mBokeh == Bokeh.ON &&
                (mVideoSize.is4KVideo() ||
                 mVideoSize == VideoSize.FULL_HD_60FPS ||
                 mVideoSize == VideoSize.FULL_HD_120FPS)) {
                mBokeh = Bokeh.OFF;
                mPreferences.set(BOKEH, mBokeh);
        }
    }

    private void resolveVideoSizeFaceDetection() {
        if (mVideoSize.isHfrVideo() || mVideoSize == VideoSize.FOUR_K_UHD_60FPS) {
            if (mFaceDetection == FaceDetection.FACE_AND_EYE_DETECTION) {
                // The DUMMY_OFF_FROM_* value records which detection mode was on, so the else
                // branch can bring back the same one.
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            } else if (mFaceDetection == FaceDetection.FACE_DETECTION) {
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            }
        } else {
            if (mFaceDetection == FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION) {
                // Product showcase also forces face detection off. Leave the dummy in place so
                // turning showcase off can restore it.
                if (mProductShowcase == ProductShowcase.ON) return;
                mFaceDetection = FaceDetection.FACE_AND_EYE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            } else if (mFaceDetection == FaceDetection.DUMMY_OFF_FROM_FACE_DETECTION) {
                if (mProductShowcase == ProductShowcase.ON) return;
                mFaceDetection = FaceDetection.FACE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            }
        }
    }

    private void resolveVideoSizeProductShowcase() {
        //HFR does not support Product Showcase.
        if (mVideoSize.isHfrVideo() && mProductShowcase == ProductShowcase.ON) {
            mProductShowcase = ProductShowcase.OFF;
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
    }

    private void resolveVideoMfHdrVideoStabilizer() {
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveVideoMfHdrBokeh() {
        if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
            if (mBokeh == Bokeh.ON) {
                mBokeh = Bokeh.OFF;
                mPreferences.set(BOKEH, mBokeh);
            }
        }
    }

    private void resolveSCinetoneVideoHdr() {
        // S-Cinetone and HDR_ON are not kept together; HDR is turned off through setVideoHdr.
        if (mSCinetone == SCinetone.ON && mVideoHdr == VideoHdr.HDR_ON) {
            setVideoHdr(VideoHdr.HDR_OFF);
        }
    }

    private void resolveSCinetoneMfHdrMode() {
        // S-Cinetone forces MF HDR to DUMMY_OFF so restoreMfHdr can bring it back once S-Cinetone
        // is off.
        if (mSCinetone == SCinetone.ON) {
            if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
                mVideoMfHdr = VideoMfHdr.DUMMY_OFF;
                mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
                resolveVideoMfHdrVideoStabilizer();
            }
        } else {
            restoreMfHdr();
        }
    }

    /**
     * Only DUMMY_OFF is restored, so an MF HDR that was forced off comes back and any other value
     * is left alone. It needs support at the current size and frame rate, and S-Cinetone OFF.
     */
    private void restoreMfHdr() {
        if (mVideoMfHdr == VideoMfHdr.DUMMY_OFF &&
                PlatformCapability.isMultiFrameHdrModeSupported(mCameraId,
                        mVideoSize,
                        RecordingProfile.getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion)) &&
                mSCinetone == SCinetone.OFF) {
            mVideoMfHdr = VideoMfHdr.MF_HDR_ON;
            mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
            // Stabilizer support is queried with mVideoMfHdr, and MF HDR excludes bokeh, so both
            // must be re-resolved after the field is updated.
            resolveVideoMfHdrVideoStabilizer();
            resolveVideoMfHdrBokeh();
        }
    }

    /**
     * Maps a requested stabilizer to one the current size, video HDR and MF HDR can run, and
     * returns the input unchanged when no rule applies. The DUMMY_* values keep which mode was
     * displaced, so a later call can promote it back once support returns. Boards matching
     * isNagaraBoard or isSagamiBoard use a plain ON/OFF pair; all others use the
     * INTELLIGENT_ACTIVE/STEADY_SHOT pair.
     */
    private VideoStabilizer resolveVideoStabilizer(VideoStabilizer setting) {
        if (!PlatformCapability.isNagaraBoard() && !PlatformCapability.isSagamiBoard()) {
            if (setting == VideoStabilizer.INTELLIGENT_ACTIVE) {
                if (!PlatformCapability.isIntelligentActiveSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    if (PlatformCapability.isSteadyShotSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
                        // Falls back to steady shot but as DUMMY_STEADY_SHOT, so the branch for
                        // that value can lift it back to INTELLIGENT_ACTIVE.
                        setting = VideoStabilizer.DUMMY_STEADY_SHOT;
                    } else {
                        setting = VideoStabilizer.DUMMY_OFF_FROM_INTELLIGENT_ACTIVE;
                    }
                }
            } else if (setting == VideoStabilizer.STEADY_SHOT) {
                if (!PlatformCapability.isSteadyShotSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.DUMMY_OFF_FROM_STEADY_SHOT;
                }
            } else if (setting == VideoStabilizer.DUMMY_OFF_FROM_STEADY_SHOT) {
                if (PlatformCapability.isSteadyShotSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.STEADY_SHOT;
                }
            } else if (setting == VideoStabilizer.DUMMY_STEADY_SHOT) {
                if (PlatformCapability.isIntelligentActiveSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.INTELLIGENT_ACTIVE;
                } else {
                    // DUMMY_STEADY_SHOT stays as long as steady shot still works; otherwise it
                    // drops to off while still recording intelligent active as its origin.
                    if (!PlatformCapability.isSteadyShotSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
                        setting = VideoStabilizer.DUMMY_OFF_FROM_INTELLIGENT_ACTIVE;
                    }
                }
            } else if (setting == VideoStabilizer.DUMMY_OFF_FROM_INTELLIGENT_ACTIVE) {
                if (PlatformCapability.isIntelligentActiveSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.INTELLIGENT_ACTIVE;
                } else {
                    if (PlatformCapability.isSteadyShotSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
                        setting = VideoStabilizer.DUMMY_STEADY_SHOT;
                    }
                }
            } else if (setting == VideoStabilizer.OFF) {
                // Product showcase turns an OFF stabilizer on when supported. The result is the
                // real STEADY_SHOT, not a dummy, so leaving showcase does not turn it back off
                // here.
                if (mProductShowcase == ProductShowcase.ON) {
                    if (PlatformCapability.isSteadyShotSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
                        setting = VideoStabilizer.STEADY_SHOT;
                    }
                }
            }
        } else {
            if (setting == VideoStabilizer.ON) {
                if (!PlatformCapability.isVideoStabilizerSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.DUMMY_OFF;
                }
            } else if (setting == VideoStabilizer.DUMMY_OFF) {
                if (PlatformCapability.isVideoStabilizerSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    setting = VideoStabilizer.ON;
                }
            } else if (setting == VideoStabilizer.OFF) {
                // Same showcase rule for the ON/OFF boards.
                if (mProductShowcase == ProductShowcase.ON) {
                    if (PlatformCapability.isVideoStabilizerSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
                        setting = VideoStabilizer.ON;
                    }
                }
            }
        }
        return setting;
    }

    private void resolveProductShowcaseBokeh() {
        if (mProductShowcase == ProductShowcase.ON && mBokeh == Bokeh.ON) {
            mBokeh = Bokeh.OFF;
            mPreferences.set(BOKEH, mBokeh);
        }
    }

    private void resolveProductShowcaseFaceDetection() {
        if (mProductShowcase == ProductShowcase.ON) {
            if (mFaceDetection == FaceDetection.FACE_AND_EYE_DETECTION) {
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            } else if (mFaceDetection == FaceDetection.FACE_DETECTION) {
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            }
        } else if (mProductShowcase == ProductShowcase.OFF) {
            if (mFaceDetection == FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION) {
                // Mirrors the video size rule: stay off while the size is 4K 60fps or HFR.
                if (mVideoSize != VideoSize.FOUR_K_UHD_60FPS && !mVideoSize.isHfrVideo()) {
                    mFaceDetection = FaceDetection.FACE_AND_EYE_DETECTION;
                    mPreferences.set(FACE_DETECTION, mFaceDetection);
                }
            } else if (mFaceDetection == FaceDetection.DUMMY_OFF_FROM_FACE_DETECTION) {
                if (mVideoSize != VideoSize.FOUR_K_UHD_60FPS && !mVideoSize.isHfrVideo()) {
                    mFaceDetection = FaceDetection.FACE_DETECTION;
                    mPreferences.set(FACE_DETECTION, mFaceDetection);
                }
            }
        }
    }

    private void resolveProductShowcaseObjectTracking() {
        if (mProductShowcase == ProductShowcase.ON) {
            mObjectTracking = ObjectTracking.OFF;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        } else {
            // Leaving showcase turns tracking ON unless the size excludes it.
            if (mVideoSize != VideoSize.FOUR_K_UHD_60FPS && !mVideoSize.isHfrVideo()) {
                mObjectTracking = ObjectTracking.ON;
                mPreferences.set(OBJECT_TRACKING, mObjectTracking);
            }
        }
    }

    private void resolveProductShowcaseVideoStabilizer() {
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveHybridZoomIso() {
        // The ISO options depend on hybrid zoom, so the current ISO is adjusted into the new
        // option list.
        Iso value = Iso.adjustToSupportedValue(mIso,
                Iso.getOptions(mCapturingMode, mCameraId, mResolution, mLowLightMode, mHybridZoom));
        if (mIso != value) {
            mIso = value;
            mPreferences.set(ISO, mIso);
        }
    }

    private void resolveHybridZoomBaseZoomRatio() {
        // AUTO starts at the lower bound of the hybrid zoom range, for example 0.7 for a range of
        // 0.7 to 2.0. Other modes start at 1.
        Float baseRatio = ((mHybridZoom == HybridZoom.AUTO) ?
                PlatformCapability.getHybridZoomRatioRange(mCameraId).getLower() :
                1f);
        // Objects.equals also covers a null mBaseZoomRatio. The preference is written only on
        // change.
        if (!Objects.equals(mBaseZoomRatio, baseRatio)) {
            mBaseZoomRatio = baseRatio;
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
    }

    private void resolveHybridZoomAutoExposureLock() {
        // Only the field changes here; no preference is written.
        if (mAutoExposureLock == AutoExposureLock.ON) {
            mAutoExposureLock = AutoExposureLock.OFF;
        }
    }

    private void resolveHybridZoomFocusDistance() {
        // Any hybrid zoom change resets focus to the default distance.
        Float value = FocusDistance.getDefaultDistance();
        if (!Objects.equals(mFocusDistance, value)) {
            mFocusDistance = value;
            mPreferences.set(FOCUS_DISTANCE, mFocusDistance);
        }
    }
}
