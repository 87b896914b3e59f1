package com.velnenor.photopro.setting;
import android.graphics.Rect;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.AwbPriority;
import com.velnenor.photopro.configuration.parameters.BurstFeedback;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.MFAssist;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.PhotoLight;
import com.velnenor.photopro.configuration.parameters.PreAutoFocus;
import com.velnenor.photopro.configuration.parameters.QrCodeDetection;
import com.velnenor.photopro.configuration.parameters.SemiAutoMode;
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.Objects;

/**
 * Holds the setting values for one capturing mode and camera. Each setter returns true only when
 * the stored value changes. Persisted setters write through to mPreferences under their Key, and
 * dependent settings are resolved only after a real change.
 */
public class CameraSettings extends SettingsBase {
    /**
     * The int passed to each Key is kept as given. Several keys share a value, such as 64 for the
     * video settings.
     */
    public static final Key<VideoHdr> VIDEO_HDR = new Key<>("VIDEO_HDR", 64, VideoHdr.class);
    public static final Key<VideoMfHdr> VIDEO_MF_HDR = new Key<>("VIDEO_MF_HDR", 64, VideoMfHdr.class);
    public static final Key<VideoSize> VIDEO_SIZE = new Key<>("VIDEO_SIZE", 64, VideoSize.class);
    public static final Key<VideoStabilizer> VIDEO_STABILIZER = new Key<>("VIDEO_STABILIZER", 64, VideoStabilizer.class);
    public static final Key<Mic> MIC = new Key<>("MIC", 64, Mic.class);
    public static final Key<WhiteBalance> WHITE_BALANCE = new Key<>("WHITE_BALANCE", 8, WhiteBalance.class);
    public static final Key<Float> BASE_ZOOM_RATIO = new Key<>("BASE_ZOOM_RATIO", 128, Float.class);
    public static final Key<FaceDetection> FACE_DETECTION = new Key<>("FACE_DETECTION", 66, FaceDetection.class);
    public static final Key<PreAutoFocus> PRE_AUTO_FOCUS = new Key<>("PRE_AUTO_FOCUS", 2, PreAutoFocus.class);
    public static final Key<AwbPriority> AWB_PRIORITY = new Key<>("AWB_PRIORITY", 8, AwbPriority.class);
    public static final Key<WbExtensionData> WB_EXTENSION_DATA = new Key<>("WB_EXTENSION_DATA", 8, WbExtensionData.class);
    public static final Key<SemiAutoMode> SEMI_AUTO_MODE = new Key<>("SEMI_AUTO_MODE", 4, SemiAutoMode.class);
    public static final Key<Integer> BRIGHTNESS = new Key<>("BRIGHTNESS", 4, Integer.class);
    public static final Key<Float> AMBER_BLUE = new Key<>("AMBER_BLUE", 4, Float.class);
    public static final Key<Float> GREEN_MAGENTA = new Key<>("GREEN_MAGENTA", 4, Float.class);
    public static final Key<PhotoFormat> PHOTO_FORMAT = new Key<>("PHOTO_FORMAT", 512, PhotoFormat.class);
    public static final Key<PhotoLight> PHOTO_LIGHT = new Key<>("PHOTO_LIGHT", 4, PhotoLight.class);
    public static final Key<BurstFeedback> BURST_FEEDBACK = new Key<>("BURST_FEEDBACK", 512, BurstFeedback.class);
    /**
     * The stored key name is QR_CODE_READER while the constant is QR_CODE_DETECTION. Code that
     * looks keys up by name must use the string, not the constant's name.
     */
    public static final Key<QrCodeDetection> QR_CODE_DETECTION = new Key<>("QR_CODE_READER", 4, QrCodeDetection.class);
    public static final Key<WindNoiseReduction> WIND_NOISE_REDUCTION = new Key<>("WIND_NOISE_REDUCTION", 64, WindNoiseReduction.class);
    public static final Key<MFAssist> MF_ASSIST = new Key<>("MF_ASSIST", 8, MFAssist.class);
    public static final Key<SuperResolutionZoom> SUPER_RESOLUTION_ZOOM = new Key<>("SUPER_RESOLUTION_ZOOM", 2, SuperResolutionZoom.class);
    public static final Key<Float> FOCAL_LENGTH = new Key<>("FOCAL_LENGTH", 128, Float.class);

    private Mic mMic;
    private Float mBaseZoomRatio;
    private FaceDetection mFaceDetection;
    private AwbPriority mAwbPriority;
    private WbExtensionData mWbExtensionData;
    private SemiAutoMode mSemiAutoMode;
    private Integer mBrightness;
    private Float mAmberBlue;
    private Float mGreenMagenta;
    private PhotoFormat mPhotoFormat;
    private BurstFeedback mBurstFeedback;
    private QrCodeDetection mQrCodeDetection;
    private WindNoiseReduction mWindNoiseReduction;
    private MFAssist mMFAssist;
    private PhotoLight mPhotoLight;
    private SuperResolutionZoom mSuperResolutionZoom;
    private PreAutoFocus mPreAutoFocus;

    /**
     * The fields from here down that have no Key are held only in memory. Their setters never
     * touch mPreferences.
     */
    private Integer mUiOrientation;
    private VideoHdr mVideoHdr;
    private VideoMfHdr mVideoMfHdr;
    private VideoSize mVideoSize;
    private VideoStabilizer mVideoStabilizer;
    private WhiteBalance mWhiteBalance;
    private Float mFocalLength;
    private Rect mPreviewRect;
    private Aperture mAperture;
    private AutoFocusLock mAutoFocusLock;
    private AutoExposureLock mAutoExposureLock;
    /**
     * Fixed at construction; every isSupportedValue check below is made against this mode and
     * camera.
     */
    private final CapturingMode mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    /**
     * The resolvers run only after mVideoHdr is stored, so they see the new value. Setting the
     * same value again triggers no resolution.
     */
    private boolean setVideoHdr(VideoHdr videoHdr) {
        boolean changed = mVideoHdr != videoHdr;
        if (changed) {
            mVideoHdr = videoHdr;
            mPreferences.set(VIDEO_HDR, videoHdr);
        }

        if (changed) {
            resolveVideoHdrVideoCodec();
            resolveVideoHdrVideoStabilizer();
            resolvePreviewSize();
            resolveVideoHdrBokeh();
        }

        return changed;
    }

    private VideoMfHdr getVideoMfHdr() {
        return mVideoMfHdr;
    }

    /**
     * The stabilizer is resolved before bokeh, matching the order in setVideoHdr.
     */
    private boolean setVideoMfHdr(VideoMfHdr videoMfHdr) {
        boolean changed = mVideoMfHdr != videoMfHdr;
        if (changed) {
            mVideoMfHdr = videoMfHdr;
            mPreferences.set(VIDEO_MF_HDR, videoMfHdr);
        }

        if (changed) {
            resolveVideoMfHdrVideoStabilizer();
            resolveVideoMfHdrBokeh();
        }

        return changed;
    }

    private VideoSize getVideoSize() {
        return mVideoSize;
    }

    /**
     * Besides persisting VIDEO_SIZE, the size is also recorded as the last back video size. The
     * resolvers then run in a fixed order, HDR first and bokeh, face detection and product
     * showcase last. Reordering them can change which dependent values are seen by the later ones.
     */
    private boolean setVideoSize(VideoSize videoSize) {
        boolean changed = mVideoSize != videoSize;
        if (changed) {
            mVideoSize = videoSize;
            mPreferences.set(VIDEO_SIZE, videoSize);
            setLastBackVideoSize(videoSize);
        }

        if (changed) {
            resolveVideoSizeVideoHdr();
            resolveVideoSizeVideoCodec();
            resolveVideoSizeObjectTracking();
            resolveVideoSizeVideoStabilizer();
            resolvePreviewSize();
            resolveVideoSizeMfHdrMode();
            resolveVideoSizeBokeh();
            resolveVideoSizeFaceDetection();
            resolveVideoSizeProductShowcase();
        }

        return changed;
    }

    private VideoStabilizer getVideoStabilizer() {
        return mVideoStabilizer;
    }

    /**
     * The requested value goes through resolveVideoStabilizer first. The comparison and the stored
     * value both use the resolved result, so a request that resolves to the current value returns
     * false.
     */
    private boolean setVideoStabilizer(VideoStabilizer videoStabilizer) {
        VideoStabilizer resolvedVideoStabilizer = resolveVideoStabilizer(videoStabilizer);
        boolean changed = mVideoStabilizer != resolvedVideoStabilizer;
        if (changed) {
            mVideoStabilizer = resolvedVideoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }

        return changed;
    }

    private Mic getMic() {
        return mMic;
    }

    private boolean setMic(Mic mic) {
        boolean changed = mMic != mic;

        if (changed) {
            mMic = mic;
            mPreferences.set(MIC, mic);
        }

        return changed;
    }

    private WhiteBalance getWhiteBalance() {
        return mWhiteBalance;
    }

    /**
     * An unsupported value is rejected and the old value is kept, with false returned. This
     * differs from setPhotoLight, which substitutes OFF instead.
     */
    private boolean setWhiteBalance(WhiteBalance whiteBalance) {
        if (!WhiteBalance.isSupportedValue(mCapturingMode, mCameraId, whiteBalance)) {
            return false;
        }

        boolean changed = mWhiteBalance != whiteBalance;
        if (changed) {
            mWhiteBalance = whiteBalance;
            mPreferences.set(WHITE_BALANCE, whiteBalance);
        }

        return changed;
    }

    /**
     * Returns the same field as getBaseZoomRatio.
     */
    private Float getZoomRatio() {
        return mBaseZoomRatio;
    }

    private Float getBaseZoomRatio() {
        return mBaseZoomRatio;
    }

    /**
     * Only applies where zoom ratio control is supported; setFocalLength applies only where it is
     * not. So on a given platform at most one of the two ever changes. Objects.equals is used
     * because boxed Floats compared with != would test identity, so an equal value could count as
     * a change. A null value is stored and persisted like any other change.
     */
    private boolean setBaseZoomRatio(Float baseZoomRatio) {
        if (!PlatformCapability.isZoomRatioControlSupported()) {
            return false;
        }

        boolean changed = !Objects.equals(mBaseZoomRatio, baseZoomRatio);
        if (changed) {
            mBaseZoomRatio = baseZoomRatio;
            mPreferences.set(BASE_ZOOM_RATIO, baseZoomRatio);
            // Aperture depends on the zoom, so it is re-resolved on every zoom change.
            resolveAperture();
        }

        return changed;
    }

    private FaceDetection getFaceDetection() {
        return mFaceDetection;
    }

    /**
     * Unsupported values return false and leave the current value unchanged.
     */
    private boolean setFaceDetection(FaceDetection faceDetection) {
        if (!FaceDetection.isSupportedValue(mCapturingMode, mCameraId, faceDetection)) {
            return false;
        }

        boolean changed = mFaceDetection != faceDetection;
        if (changed) {
            mFaceDetection = faceDetection;
            mPreferences.set(FACE_DETECTION, faceDetection);
        }

        return changed;
    }

    private AutoFocusLock getAutoFocusLock() {
        return mAutoFocusLock;
    }

    /**
     * Not persisted; the lock lasts only as long as this object.
     */
    private boolean setAutoFocusLock(AutoFocusLock autoFocusLock) {
        boolean changed = mAutoFocusLock != autoFocusLock;
        if (changed) {
            mAutoFocusLock = autoFocusLock;
        }

        return changed;
    }

    private AutoExposureLock getAutoExposureLock() {
        return mAutoExposureLock;
    }

    private boolean setAutoExposureLock(AutoExposureLock autoExposureLock) {
        boolean changed = mAutoExposureLock != autoExposureLock;
        if (changed) {
            mAutoExposureLock = autoExposureLock;
        }

        return changed;
    }

    private PreAutoFocus getPreAutoFocus() {
        return mPreAutoFocus;
    }

    private boolean setPreAutoFocus(PreAutoFocus preAutoFocus) {
        boolean changed = mPreAutoFocus != preAutoFocus;
        if (changed) {
            mPreAutoFocus = preAutoFocus;
            mPreferences.set(PRE_AUTO_FOCUS, preAutoFocus);
        }

        return changed;
    }

    private AwbPriority getAwbPriority() {
        return mAwbPriority;
    }

    /**
     * Support is checked against the camera only, not the capturing mode.
     */
    private boolean setAwbPriority(AwbPriority awbPriority) {
        if (!AwbPriority.isSupportedValue(mCameraId, awbPriority)) {
            return false;
        }

        boolean changed = mAwbPriority != awbPriority;
        if (changed) {
            mAwbPriority = awbPriority;
            mPreferences.set(AWB_PRIORITY, awbPriority);
        }

        return changed;
    }

    private WbExtensionData getWbExtensionData() {
        return mWbExtensionData;
    }

    /**
     * Compared by equals, not identity, so an equal but distinct instance is not a change.
     */
    private boolean setWbExtensionData(WbExtensionData wbExtensionData) {
        boolean changed = !Objects.equals(mWbExtensionData, wbExtensionData);
        if (changed) {
            mWbExtensionData = wbExtensionData;
            mPreferences.set(WB_EXTENSION_DATA, wbExtensionData);
        }
        return changed;
    }

    public SemiAutoMode getSemiAutoMode() {
        return mSemiAutoMode;
    }

    public boolean setSemiAutoMode(SemiAutoMode semiAutoMode) {
        boolean changed = mSemiAutoMode != semiAutoMode;
        if (changed) {
            mSemiAutoMode = semiAutoMode;
            mPreferences.set(SEMI_AUTO_MODE, semiAutoMode);
        }
        return changed;
    }

    public Integer getBrightness() {
        return mBrightness;
    }

    /**
     * Objects.equals avoids boxed-Integer identity. With ==, values outside the small Integer
     * cache, such as 200 and another 200, would count as different.
     */
    public boolean setBrightness(Integer brightness) {
        boolean changed = !Objects.equals(mBrightness, brightness);
        if (changed) {
            mBrightness = brightness;
            mPreferences.set(BRIGHTNESS, brightness);
        }
        return changed;
    }

    public Float getAmberBlue() {
        return mAmberBlue;
    }

    public boolean setAmberBlue(Float amberBlue) {
        boolean changed = !Objects.equals(mAmberBlue, amberBlue);
        if (changed) {
            mAmberBlue = amberBlue;
            mPreferences.set(AMBER_BLUE, amberBlue);
        }
        return changed;
    }

    public Float getGreenMagenta() {
        return mGreenMagenta;
    }

    public boolean setGreenMagenta(Float greenMagenta) {
        boolean changed = !Objects.equals(mGreenMagenta, greenMagenta);
        if (changed) {
            mGreenMagenta = greenMagenta;
            mPreferences.set(GREEN_MAGENTA, greenMagenta);
        }
        return changed;
    }

    private PhotoFormat getPhotoFormat() {
        return mPhotoFormat;
    }

    /**
     * The old format is kept so the JPEG test covers both directions: switching into JPEG and
     * switching out of it. A change between two non-JPEG formats skips the HDR and low-light
     * resolution.
     */
    private boolean setPhotoFormat(PhotoFormat photoFormat) {
        PhotoFormat oldPhotoFormat = mPhotoFormat;
        boolean changed = mPhotoFormat != photoFormat;

        if (changed) {
            mPhotoFormat = photoFormat;
            mPreferences.set(PHOTO_FORMAT, photoFormat);
            if (oldPhotoFormat == PhotoFormat.JPEG || mPhotoFormat == PhotoFormat.JPEG) {
                resolvePhotoFormatHdr();
                resolvePhotoFormatLowLightMode();
            }
        }

        return changed;
    }

    private BurstFeedback getBurstFeedback() {
        return mBurstFeedback;
    }

    private boolean setBurstFeedback(BurstFeedback burstFeedback) {
        boolean changed = mBurstFeedback != burstFeedback;

        if (changed) {
            mBurstFeedback = burstFeedback;
            mPreferences.set(BURST_FEEDBACK, burstFeedback);
        }

        return changed;
    }

    private Rect getPreviewRect() {
        return mPreviewRect;
    }

    private QrCodeDetection getQrCodeDetection() {
        return mQrCodeDetection;
    }

    private boolean setQrCodeDetection(QrCodeDetection qrCodeDetection) {
        boolean changed = mQrCodeDetection != qrCodeDetection;

        if (changed) {
            mQrCodeDetection = qrCodeDetection;
            mPreferences.set(QR_CODE_DETECTION, qrCodeDetection);
        }

        return changed;
    }

    private WindNoiseReduction getWindNoiseReduction() {
        return mWindNoiseReduction;
    }

    private boolean setWindNoiseReduction(WindNoiseReduction windNoiseReduction) {
        boolean changed = mWindNoiseReduction != windNoiseReduction;

        if (changed) {
            mWindNoiseReduction = windNoiseReduction;
            mPreferences.set(WIND_NOISE_REDUCTION, windNoiseReduction);
        }

        return changed;
    }

    private MFAssist getMfAssist() {
        return mMFAssist;
    }

    private boolean setMfAssist(MFAssist mfAssist) {
        boolean changed = mMFAssist != mfAssist;

        if (changed) {
            mMFAssist = mfAssist;
            mPreferences.set(MF_ASSIST, mfAssist);
        }

        return changed;
    }

    private Integer getUiOrientation() {
        return mUiOrientation;
    }

    /**
     * Held in memory only, never persisted.
     */
    private boolean setUiOrientation(Integer uiOrientation) {
        boolean changed = !Objects.equals(mUiOrientation, uiOrientation);
        if (changed) {
            mUiOrientation = uiOrientation;
        }
        return changed;
    }

    private PhotoLight getPhotoLight() {
        return mPhotoLight;
    }

    /**
     * The OFF fallback is stored and persisted like a chosen value. Setting an unsupported value
     * while the light is on therefore returns true and turns it off.
     */
    private boolean setPhotoLight(PhotoLight photoLight) {
        // Unsupported values fall back to OFF.
        if (!PhotoLight.isSupportedValue(mCapturingMode, mCameraId, photoLight)) {
            photoLight = PhotoLight.OFF;
        }

        boolean changed = mPhotoLight != photoLight;
        if (changed) {
            mPhotoLight = photoLight;
            mPreferences.set(PHOTO_LIGHT, photoLight);
        }

        return changed;
    }

    private SuperResolutionZoom getSuperResolutionZoom() {
        return mSuperResolutionZoom;
    }

    /**
     * The DIGITAL_ZOOM fallback is persisted. A camera without support always ends up storing
     * DIGITAL_ZOOM, whatever was requested.
     */
    private boolean setSuperResolutionZoom(SuperResolutionZoom superResolutionZoom) {
        // Cameras without super resolution zoom fall back to digital zoom.
        if (!PlatformCapability.isSuperResolutionZoomSupported(mCameraId)) {
            superResolutionZoom = SuperResolutionZoom.DIGITAL_ZOOM;
        }

        boolean changed = mSuperResolutionZoom != superResolutionZoom;
        if (changed) {
            mSuperResolutionZoom = superResolutionZoom;
            mPreferences.set(SUPER_RESOLUTION_ZOOM, mSuperResolutionZoom);
        }
        return changed;
    }

    private Float getFocalLength() {
        return mFocalLength;
    }

    /**
     * This is the inverse of the check in setBaseZoomRatio: the focal length is used only where
     * zoom ratio control is absent, and is ignored with false otherwise.
     */
    private boolean setFocalLength(Float focalLength) {
        if (PlatformCapability.isZoomRatioControlSupported()) {
            return false;
        }

        boolean changed = !Objects.equals(mFocalLength, focalLength);
        if (changed) {
            mFocalLength = focalLength;
            mPreferences.set(FOCAL_LENGTH, focalLength);
            // Aperture depends on the focal length, so it is re-resolved whenever the focal length
            // changes.
            resolveAperture();
        }
        return changed;
    }

    private Aperture getAperture() {
        return mAperture;
    }
}
