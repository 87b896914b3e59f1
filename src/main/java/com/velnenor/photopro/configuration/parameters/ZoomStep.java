package com.velnenor.photopro.configuration.parameters;

import android.util.Range;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.debug.DebugParameterUtils;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The class for zoom step value.
 * <p>
 * Zoom step is a logarithmic representation of zoom ratio.
 * A zoom ratio is converted into a zoom step by {@code calcZoomStep} and back by
 * {@code calcRatio}. Doubling the zoom ratio adds 240 zoom steps.
 * </p>
 */
public class ZoomStep {
    /** Minimum value of zoom step. */
    public static final int MIN_STEP = 0;

    /**
     * Multiplier of the decibel conversion between zoom ratio and zoom step.
     */
    public static final float TRANSFER_CONSTANT = 20;

    /**
     * Coefficient to convert zoom ratio into zoom step, so that doubling the zoom ratio
     * corresponds to 240 zoom steps. <br>
     * {@code ZOOM_MAGNIFICATION_COEFFICIENT = Math.log10(1 + 1) * TRANSFER_CONSTANT / 240;}
     */
    public static final float ZOOM_MAGNIFICATION_COEFFICIENT = (float)Math.log10(1 + 1)
            * TRANSFER_CONSTANT / 240;

    /** Format of zoom ratio label. */
    private static final String ZOOM_RATIO_FORMAT = "x%.1f";

    /**
     * Basis camera for labels when zoom ratio control is unsupported; other cameras are scaled by
     * their focal length relative to this one.
     */
    private static final CameraId ZOOM_RATIO_BASIS_ID = CameraId.WIDE;

    /**
     * Built lazily on first use and never rebuilt. It always comes from the BACK camera in photo
     * mode with MF HDR off, whatever camera the caller passes.
     */
    private static HashMap<Integer, Float> OPTICAL_ZOOM_STEP_MAP = null;

    /**
     * Gets the minimum zoom step value.
     *
     * @param cameraId
     *            representation of the camera paramters.
     * @param useOpticalZoom
     *            if using optical zoom.
     * @param useHybridZoom
     *            if using hybrid zoom.
     * @param usingVideoMode
     *            if using video mode.
     * @param videoMfHdr
     *            the current video MF HDR setting.
     * @return int the minimum zoom step value converted from the lower end of the optical zoom
     *         range for optical zoom or {@link ZoomRatio#getMinZoomRatio} otherwise.
     */
    public static int getMinZoomStep(CameraId cameraId, boolean useOpticalZoom,
            boolean useHybridZoom, boolean usingVideoMode, VideoMfHdr videoMfHdr) {
        if (useOpticalZoom &&
                PlatformCapability.isOpticalZoomSupported(cameraId, usingVideoMode, videoMfHdr)) {
            List<Range<Float>> opticalRange = PlatformCapability.getOpticalZoomRatioRange(cameraId,
                    usingVideoMode, videoMfHdr);
            // Uses the lower end of the first optical range only, rounded to the nearest step.
            return getZoomStep(opticalRange.get(0).getLower());
        }
        return getZoomStep(ZoomRatio.getMinZoomRatio(cameraId, useHybridZoom,
                usingVideoMode, videoMfHdr));
    }

    /**
     * Gets the maximum zoom step value.
     *
     * @param mode
     *            A capturing mode.
     * @param cameraId
     *            representation of the camera paramters.
     * @param focalLength
     *            the current focal length.
     * @param useOpticalZoom
     *            if using optical zoom.
     * @param isHfr
     *            if the high frame rate (HFR or slow motion) is in use.
     * @param videoMfHdr
     *            the current video MF HDR setting.
     * @return The maximum zoom step value converted from the maximum zoom ratio.
     */
    public static int getMaxZoomStep(CapturingMode mode, CameraId cameraId, float focalLength,
            boolean useOpticalZoom, boolean isHfr, VideoMfHdr videoMfHdr) {

        float maxZoomRatio;
        if (videoMfHdr.getBooleanValue() && PlatformCapability.isHybridZoomSupported(cameraId)
                && !PlatformCapability.isCameraSupported(CameraId.TELE)) {
            maxZoomRatio = CameraSensorInfo.getMaxZoomRatio(cameraId,
                    true, focalLength, mode.isVideo(), isHfr, videoMfHdr);
        } else {
            maxZoomRatio = PlatformCapability.getMaxZoomRatio(cameraId);
        }

        // Floor keeps this step at or below the platform maximum ratio. It caps every result of
        // the non-ratio-control path below.
        int maxZoomStep = (int)Math.floor(calcZoomStep(maxZoomRatio));

        // In basic layout, this debug flag skips the mode-specific limit and returns the platform
        // cap directly.
        if (mode.isBasicLayoutMode()
                && DebugParameterUtils.INSTANCE.isMaxZoomRatioToX3LimitationDisabled(
                        PhotoProApplication.getContext())) {
            return maxZoomStep;
        }

        float zoomRatio = ZoomRatio.getMaxZoomRatio(mode, cameraId, focalLength, isHfr,
                videoMfHdr);
        if (PlatformCapability.isZoomRatioControlSupported()) {
            if (useOpticalZoom) {
                if (PlatformCapability.isOpticalZoomSupported(cameraId, isHfr, videoMfHdr)) {
                    List<Range<Float>> opticalRange = PlatformCapability.getOpticalZoomRatioRange(
                            cameraId, isHfr, videoMfHdr);
                    // Upper end of the first optical range, rounded to the nearest step.
                    return getZoomStep(opticalRange.get(0).getUpper());
                }
                return getZoomStep(ZoomRatio.getMinZoomRatio(cameraId,
                        ZoomRatio.isInHybridZoomRange(cameraId, focalLength), isHfr,
                        videoMfHdr));
            }
            // TELE cameras get the full rounded step; every other camera gets one step less.
            if (cameraId == CameraId.TELE || cameraId == CameraId.TELE_PHYSICAL) {
                return getZoomStep(zoomRatio);
            }
            return getZoomStep(zoomRatio) - 1;
        }
        //the maximum zoom step was rounded up
        int zoomStep = (int) Math.ceil(calcZoomStep(zoomRatio));
        // For a max ratio of 3.0: 240*log2(3) = 380.4, so zoomStep is 381 and reducedZoomStep is
        // 380.
        int reducedZoomStep = zoomStep - 1;
        // A ratio at or below 1.0 gives zoomStep 0, making this -1; that case, and optical zoom,
        // fall through to MIN_STEP.
        if (reducedZoomStep >= 0) {
            if (!useOpticalZoom) {
                if (mode.isBasicLayoutMode()) {
                    String zoomRatioLabelForReduced = getZoomRatioLabel(
                            getZoomRatio(reducedZoomStep), mode, cameraId, focalLength);
                    String zoomRatioLabelForMax = getZoomRatioLabel(
                            zoomRatio, mode, cameraId, focalLength);
                    // If one step lower still shows the same "x%.1f" label as the maximum, the
                    // lower step is used. With 3.0, step 380 is 2.998, which shows "x3.0".
                    if (zoomRatioLabelForMax.equals(zoomRatioLabelForReduced)) {
                        return Math.min(reducedZoomStep, maxZoomStep);
                    }

                    String zoomRatioLabelForZoomStep = getZoomRatioLabel(
                            getZoomRatio(zoomStep), mode, cameraId, focalLength);
                    // The rounded-up step must show the max label. Debug builds throw; release
                    // builds log and still return the step.
                    if (!zoomRatioLabelForMax.equals(zoomRatioLabelForZoomStep)) {
                        String assertMsg = "zoomRatioLabelForMaxFocalLength("
                                + zoomRatioLabelForMax
                                + ") and zoomRatioLabelForMaxZoomStep("
                                + zoomRatioLabelForZoomStep + ") do not match.";
                        if (CamLog.DEBUG) {
                            throw new RuntimeException(assertMsg);
                        }
                        CamLog.e(assertMsg);
                    }
                    return Math.min(zoomStep, maxZoomStep);
                }
                return Math.min(reducedZoomStep, maxZoomStep);
            }
        }

        return MIN_STEP;
    }

    /**
     * Gets zoom ratio from the specified zoom step.
     *
     * @param zoomStep
     *            zoom step to be converted into zoom ratio.
     * @return The optical switch point zoom ratio mapped to the zoom step when zoom ratio control
     *         is supported, otherwise {@code calcRatio(zoomStep)}.
     */
    public static float getZoomRatio(int zoomStep) {
        // Fetched before the capability check, so the first call builds the cache even when ratio
        // control is unsupported.
        HashMap<Integer, Float> map = getOpticalZoomStepMap();

        if (!PlatformCapability.isZoomRatioControlSupported())
            return (float) calcRatio(zoomStep);

        // A step that lands on a switch point returns the platform's exact ratio instead of the
        // approximation; ratio 2.0 maps to step 240 and back to exactly 2.0.
        if (map.containsKey(zoomStep))
            return map.get(zoomStep);

        return (float) calcRatio(zoomStep);
    }

    /**
     * Gets zoom step value without rounding from the specified zoom ratio.
     *
     * @param zoomRatio
     *            zoom ratio to be converted into zoom step.
     * @return The zoom step value from the given zoom ratio.<br>
     * {@code return calcZoomStep(zoomRatio)}
     */
    public static float getZoomStepWithoutRounding(float zoomRatio) {
        return (float) calcZoomStep(zoomRatio);
    }

    /**
     * Gets zoom step from the specified zoom ratio.
     *
     * @param zoomRatio
     *            zoom ratio to be converted into zoom step.
     * @return The rounded value of zoom step converted from zoom ratio.<br>
     * {@code Math.round(calcZoomStep(zoomRatio))}
     */
    public static int getZoomStep(float zoomRatio) {
        // Rounds to the nearest step: 240*log2(1.5) = 140.4 gives 140.
        return (int) Math.round(calcZoomStep(zoomRatio));
    }

    /**
     * Converts zoom ratio into zoom step value.
     *
     * @param zoomRatio
     *            zoom ratio to be converted to zoom step.
     * @return value of zoom step that is calculated from zoom ratio and constants.<br>
     * {@code return TRANSFER_CONSTANT * Math.log10(zoomRatio) / ZOOM_MAGNIFICATION_COEFFICIENT}
     */
    private static double calcZoomStep(double zoomRatio) {
        // Equals 240*log2(zoomRatio): 1.0 -> 0, 2.0 -> 240, 4.0 -> 480. Ratios below 1 give
        // negative steps.
        return TRANSFER_CONSTANT * Math.log10(zoomRatio) / ZOOM_MAGNIFICATION_COEFFICIENT;
    }

    /**
     * Converts zoom step into zoom ratio value.
     *
     * @param zoomStep
     *            zoom step to be converted into zoom ratio.
     * @return value of zoom ratio that is calculated from zoom step and constants.<br>
     * {@code return Math.pow(10, ZOOM_MAGNIFICATION_COEFFICIENT * zoomStep / TRANSFER_CONSTANT)}
     */
    private static double calcRatio(int zoomStep) {
        // Inverse of calcZoomStep, 2^(zoomStep/240): step 120 gives about 1.414.
        return Math.pow(10, ZOOM_MAGNIFICATION_COEFFICIENT * zoomStep / TRANSFER_CONSTANT);
    }

    /**
     * Gets zoom ratio label from the specified mode, cameraId and focalLength..
     *
     * @param zoomRatio
     *            zoom ratio Float to be converted into zoom label.
     * @param mode
     *            A capturing mode.
     * @param cameraId
     *            A camera to maps parameters from.
     * @param focalLength
     *            The current value of optical zoom.
     * @return The zoom label string converted from zoom ratio.
     */
    public static String getZoomRatioLabel(Float zoomRatio, CapturingMode mode, CameraId cameraId,
            float focalLength) {
        if (PlatformCapability.isZoomRatioControlSupported()) {
            VideoMfHdr videoMfHdr = CameraProSetting.getInstance().get(CameraSettings.VIDEO_MF_HDR);
            // Locale.US keeps "." as the decimal separator, so labels compare equal on any device
            // locale.
            return String.format(Locale.US, ZOOM_RATIO_FORMAT,
                    ZoomRatio.convertToDisplayRatio(cameraId, zoomRatio, videoMfHdr));
        }
        // The label scales the ratio by this camera's minimum focal length over the WIDE one.
        // Ratio 1.0 on a camera with twice the WIDE minimum shows "x2.0".
        float minFocalLength = CameraSensorInfo.getMinFocalLengthFromFocalLength(cameraId,
                focalLength, mode.isVideo());
        float basisMinFocalLength = CameraSensorInfo.getMinFocalLengthFromFocalLength(
                ZOOM_RATIO_BASIS_ID, 0, mode.isVideo());
        return String.format(Locale.US, ZOOM_RATIO_FORMAT,
                zoomRatio * minFocalLength / basisMinFocalLength);
    }

    /**
     * Gets zoom ratio label from the specified cameraId and zoom step.
     *
     * @param cameraId
     *            representation of the camera paramters.
     * @param zoomStep
     *            zoom step to be converted into zoom ratio.
     * @return The zoom ratio label from the zoom step.
     */
    public static String getZoomRatioLabel(CameraId cameraId, int zoomStep) {
        VideoMfHdr videoMfHdr = CameraProSetting.getInstance().get(CameraSettings.VIDEO_MF_HDR);
        return String.format(Locale.US, ZOOM_RATIO_FORMAT,
                ZoomRatio.convertToDisplayRatio(cameraId, getZoomRatio(zoomStep), videoMfHdr));
    }

    private static HashMap<Integer, Float> getOpticalZoomStepMap() {
        if (OPTICAL_ZOOM_STEP_MAP == null) {
            List<Float> opticalRatioList = PlatformCapability.getSwitchPointZoomRatio(CameraId.BACK,
                    false, VideoMfHdr.MF_HDR_OFF);
            HashMap<Integer, Float> map = new HashMap<Integer, Float>();
            for (float ratio : opticalRatioList) {
                // If two switch-point ratios round to the same step, the later one in the list
                // replaces the earlier.
                map.put(getZoomStep(ratio), ratio);
            }

            OPTICAL_ZOOM_STEP_MAP = map;
        }
        return OPTICAL_ZOOM_STEP_MAP;
    }
}
