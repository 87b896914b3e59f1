/*
 * Stand-in for the camera hardware, shared part: what the cameras report (their
 * characteristics) and what a frame gives (its capture result and its images). The shadows in
 * this package use it; a test or the start registers them (CameraHost.SHADOWS).
 * The cameras are those of one product the app knows (ProductsSensorMap "PDX-223"): the logical
 * back camera "0", the front camera "1" and the wide, tele and ultra wide lenses "2", "3" and
 * "4", with the sensor names the app matches and the vendor keys it reads. Zoom ratios are
 * relative to the wide lens, from the focal lengths the app keeps for these sensors.
 */
package com.velnenor.photopro.camerahost;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import com.velnenor.camera.device.SomcCameraCharacteristicsKeys;
import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;

import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class CameraHost {

    /** The shadows that make up the camera stand-in, for @Config(shadows = ...). */
    public static final Class<?>[] SHADOWS = {
            ShadowCameraHostManager.class,
            ShadowCameraHostSession.class,
            ShadowCameraHostImageReader.class,
            ShadowCameraHostMediaRecorder.class,
            ShadowCameraHostMediaCodec.class,
            ShadowCameraHostSurfaceUtils.class,
            ShadowCameraHostDevice.class,
            ShadowCameraHostSurfaceView.class,
    };

    static final String BACK_CAMERA_ID = "0";
    static final String FRONT_CAMERA_ID = "1";
    /** Every camera id the host offers, in the order the camera service lists them. */
    static final String[] CAMERA_IDS = {"0", "1", "2", "3", "4"};

    /** The sensor name of each camera id, as the app's product map pairs them. */
    private static final String[] SENSOR_NAMES = {"SMC12BX2", "SUN12BS0", "SEM12BC4", "LGI12BC0", "SEM12BC5"};

    /** Focal lengths (mm) of the three back lenses, as the app keeps them for their sensors. */
    private static final float ULTRA_WIDE_MM = 16f;
    private static final float WIDE_MM = 24f;
    private static final float WIDE_MAX_MM = 85f;
    private static final float TELE_MIN_MM = 85f;
    private static final float TELE_OPTICAL_MAX_MM = 125f;
    private static final float TELE_MAX_MM = 375f;
    /** The tele's second switch point: at most its own zoom (375 / 85) beyond its first. */
    private static final float TELE_SECOND_SWITCH_POINT = 4.4f;

    /** Vendor keys, read by name like the app reads them. */
    private static final String VENDOR_PREFIX = "com.sonymobile.";
    private static final CameraCharacteristics.Key<String[]> MULTI_FRAME_NR_MODES =
            vendorKey("control.availableMultiFrameNrModes", String[].class);
    private static final CameraCharacteristics.Key<float[]> OPTICAL_ZOOM_RATIO_RANGES =
            vendorKey("control.opticalZoomRatioRanges", float[].class);
    private static final CameraCharacteristics.Key<float[]> SWITCH_POINT_ZOOM_RATIOS =
            vendorKey("control.switchPointZoomRatios", float[].class);
    private static final CameraCharacteristics.Key<Boolean> STEADY_SHOT =
            vendorKey("control.steadyShotAvailable", Boolean.class);
    private static final CameraCharacteristics.Key<int[]> PRECISE_FOCUS_AREA =
            vendorKey("control.preciseFocusArea", int[].class);

    /** Object tracking results: 1 while tracking, and the object as {left, top, right, bottom}. */
    private static final CaptureResult.Key<Integer> OBJECT_TRACKING_STATE =
            new CaptureResult.Key<>(VENDOR_PREFIX + "statistics.objectTrackingState", Integer.class);
    private static final CaptureResult.Key<int[]> OBJECT_TRACKING_RECT =
            new CaptureResult.Key<>(VENDOR_PREFIX + "statistics.objectTrackingRect", int[].class);

    /** The picture of every frame: a gradient from one colour to the other. */
    private static final Color PICTURE_FROM = new Color(40, 90, 160);
    private static final Color PICTURE_TO = new Color(230, 200, 120);

    /** HAL pixel formats the stream configuration map is built from. */
    private static final int HAL_BLOB = 0x21;
    private static final int HAL_YCBCR_420_888 = 0x23;
    private static final int HAL_RAW16 = 0x20;

    static final Rect BACK_ACTIVE_ARRAY = new Rect(0, 0, 4032, 3024);
    static final Rect FRONT_ACTIVE_ARRAY = new Rect(0, 0, 3264, 2448);

    private static final Size[] PICTURE_SIZES = {
            new Size(4032, 3024), new Size(4000, 3000), new Size(3840, 2160), new Size(1920, 1080),
            // the sensor's width cropped to 3:2 and 16:9, its height to 1:1
            new Size(4032, 2688), new Size(4032, 2268), new Size(3024, 3024),
            new Size(1280, 960), new Size(1280, 720), new Size(640, 480), new Size(320, 240),
    };
    private static final Size[] PREVIEW_SIZES = {
            new Size(3840, 2160), new Size(1920, 1080), new Size(1440, 1080), new Size(1280, 720),
            new Size(640, 480), new Size(320, 240),
    };

    private static final Map<String, byte[]> sJpegCache = new HashMap<>();

    private CameraHost() {
    }

    private static <T> CameraCharacteristics.Key<T> vendorKey(String name, Class<T> type) {
        return new CameraCharacteristics.Key<>(VENDOR_PREFIX + name, type);
    }

    /**
     * One camera of the product: the common characteristics, its sensor name and its zoom. "0"
     * zooms over all back lenses; "2", "3" and "4" each over their own.
     */
    static CameraCharacteristics newCharacteristics(String cameraId) {
        int index = java.util.Arrays.asList(CAMERA_IDS).indexOf(cameraId);
        boolean isFront = FRONT_CAMERA_ID.equals(cameraId);
        CameraCharacteristics characteristics = newCharacteristics(isFront);
        ShadowCameraCharacteristics c = shadowOf(characteristics);
        c.set(SomcCameraCharacteristicsKeys.SONYMOBILE_INFO_SENSOR_NAME, SENSOR_NAMES[index]);
        c.set(MULTI_FRAME_NR_MODES, new String[] {"off", "auto"});
        c.set(STEADY_SHOT, true);
        // creative look, with every look the app knows
        c.set(vendorKey("control.availableCreativeLooks", String[].class),
                new String[] {"ST", "NT", "VV", "FL", "IN", "SH"});
        // the ISO limit of the selfie accessory's external display
        c.set(vendorKey("control.sensitivityLimitAvailable", Boolean.class), true);
        if (!isFront) {
            HostHighSpeedSession.addHighSpeedVideo(
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
        }
        float ultraWide = ULTRA_WIDE_MM / WIDE_MM;
        float teleMin = TELE_MIN_MM / WIDE_MM;
        float teleOpticalMax = TELE_OPTICAL_MAX_MM / WIDE_MM;
        float max = TELE_MAX_MM / WIDE_MM;
        switch (cameraId) {
            case "0":
                c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(ultraWide, max));
                c.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, max);
                c.set(OPTICAL_ZOOM_RATIO_RANGES, new float[] {ultraWide, ultraWide, 1f, 1f, teleMin, teleOpticalMax});
                c.set(SWITCH_POINT_ZOOM_RATIOS, new float[] {ultraWide, 1f, teleMin, TELE_SECOND_SWITCH_POINT});
                break;
            case "2":
                c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, WIDE_MAX_MM / WIDE_MM));
                c.set(OPTICAL_ZOOM_RATIO_RANGES, new float[] {1f, 1f});
                c.set(SWITCH_POINT_ZOOM_RATIOS, new float[] {1f});
                break;
            case "3":
                c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(teleMin, max));
                c.set(OPTICAL_ZOOM_RATIO_RANGES, new float[] {teleMin, teleOpticalMax});
                c.set(SWITCH_POINT_ZOOM_RATIOS, new float[] {teleMin, TELE_SECOND_SWITCH_POINT});
                break;
            case "4":
                c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(ultraWide, 1f));
                c.set(OPTICAL_ZOOM_RATIO_RANGES, new float[] {ultraWide, ultraWide});
                c.set(SWITCH_POINT_ZOOM_RATIOS, new float[] {ultraWide});
                break;
            default:
                break;
        }
        return characteristics;
    }

    private static CameraCharacteristics newCharacteristics(boolean isFront) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics c = shadowOf(characteristics);
        Rect activeArray = isFront ? FRONT_ACTIVE_ARRAY : BACK_ACTIVE_ARRAY;
        // touch focus works over the whole sensor
        c.set(PRECISE_FOCUS_AREA, new int[] {activeArray.left, activeArray.top, activeArray.right, activeArray.bottom});
        c.set(CameraCharacteristics.LENS_FACING, isFront
                ? CameraMetadata.LENS_FACING_FRONT : CameraMetadata.LENS_FACING_BACK);
        c.set(CameraCharacteristics.SENSOR_ORIENTATION, isFront ? 270 : 90);
        c.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, isFront
                ? new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE}
                : new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        c.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, activeArray);
        c.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE,
                new Size(activeArray.width(), activeArray.height()));
        c.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.17f, 4.55f));
        c.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(50, 6400));
        c.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE,
                new Range<>(100_000L, 30_000_000_000L));
        c.set(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT,
                CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB);
        c.set(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL, 1023);
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        c.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP,
                new android.util.Rational(1, 6));
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {
                new Range<>(15, 30), new Range<>(30, 30), new Range<>(60, 60)});
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {
                CameraMetadata.CONTROL_AE_MODE_OFF, CameraMetadata.CONTROL_AE_MODE_ON,
                CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH,
                CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH});
        c.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, isFront
                ? new int[] {CameraMetadata.CONTROL_AF_MODE_OFF}
                : new int[] {CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO,
                        CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
                        CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        c.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {
                CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT,
                CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT,
                CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT, CameraMetadata.CONTROL_AWB_MODE_SHADE});
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, isFront ? 0 : 1);
        c.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        c.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1.0f, isFront ? 4.0f : 8.0f));
        c.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, isFront ? 4.0f : 8.0f);
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, !isFront);
        c.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {isFront ? 2.8f : 5.2f});
        c.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[] {isFront ? 2.0f : 1.8f});
        c.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, isFront ? 0f : 10f);
        c.set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[] {
                CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF,
                CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE});
        c.set(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT, 10);
        c.set(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES, new Size[] {
                new Size(0, 0), new Size(160, 120)});

        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : PICTURE_SIZES) {
            map.addOutputSize(HAL_BLOB, size);
            map.addOutputSize(HAL_YCBCR_420_888, size);
        }
        for (Size size : PREVIEW_SIZES) {
            map.addOutputSize(size);
        }
        if (!isFront) {
            map.addOutputSize(HAL_RAW16, new Size(activeArray.width(), activeArray.height()));
        }
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return characteristics;
    }

    /**
     * The capture result of one frame: what the request asks for, with the states an actual
     * camera would reach (focus locked after an AF trigger, exposure locked when asked).
     */
    static TotalCaptureResult newResult(CaptureRequest request, int sequenceId, long frameNumber,
            long timestamp, int afState, int aeState, VendorState vendorState) {
        TotalCaptureResultBuilder builder = TotalCaptureResultBuilder.newBuilder()
                .setSequenceId(sequenceId);
        copy(builder, request, CaptureRequest.CONTROL_MODE, CaptureResult.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO);
        copy(builder, request, CaptureRequest.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_MODE,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        copy(builder, request, CaptureRequest.CONTROL_AF_TRIGGER, CaptureResult.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        copy(builder, request, CaptureRequest.CONTROL_AE_MODE, CaptureResult.CONTROL_AE_MODE,
                CameraMetadata.CONTROL_AE_MODE_ON);
        copy(builder, request, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER,
                CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        copy(builder, request, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, 0);
        copy(builder, request, CaptureRequest.CONTROL_AWB_MODE, CaptureResult.CONTROL_AWB_MODE,
                CameraMetadata.CONTROL_AWB_MODE_AUTO);
        copy(builder, request, CaptureRequest.CONTROL_CAPTURE_INTENT,
                CaptureResult.CONTROL_CAPTURE_INTENT, CameraMetadata.CONTROL_CAPTURE_INTENT_PREVIEW);
        copy(builder, request, CaptureRequest.CONTROL_ZOOM_RATIO, CaptureResult.CONTROL_ZOOM_RATIO,
                1.0f);
        // Exposure time and sensitivity repeat the request, or 1/60 s (16,666,666 ns) and ISO 100
        // when it sets none. With auto exposure on, a real camera reports the values its exposure
        // control chose instead.
        copy(builder, request, CaptureRequest.SENSOR_EXPOSURE_TIME, CaptureResult.SENSOR_EXPOSURE_TIME,
                16_666_666L);
        copy(builder, request, CaptureRequest.SENSOR_SENSITIVITY, CaptureResult.SENSOR_SENSITIVITY,
                100);
        copy(builder, request, CaptureRequest.LENS_FOCUS_DISTANCE, CaptureResult.LENS_FOCUS_DISTANCE,
                1.0f);
        copy(builder, request, CaptureRequest.FLASH_MODE, CaptureResult.FLASH_MODE,
                CameraMetadata.FLASH_MODE_OFF);
        copy(builder, request, CaptureRequest.JPEG_ORIENTATION, CaptureResult.JPEG_ORIENTATION, 0);
        copy(builder, request, CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                CaptureResult.STATISTICS_FACE_DETECT_MODE, CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF);
        if (request.get(CaptureRequest.CONTROL_AF_REGIONS) != null) {
            builder.set(CaptureResult.CONTROL_AF_REGIONS, request.get(CaptureRequest.CONTROL_AF_REGIONS));
        }
        if (request.get(CaptureRequest.CONTROL_AE_REGIONS) != null) {
            builder.set(CaptureResult.CONTROL_AE_REGIONS, request.get(CaptureRequest.CONTROL_AE_REGIONS));
        }
        if (request.get(CaptureRequest.SCALER_CROP_REGION) != null) {
            builder.set(CaptureResult.SCALER_CROP_REGION, request.get(CaptureRequest.SCALER_CROP_REGION));
        }
        Integer faceDetectMode = request.get(CaptureRequest.STATISTICS_FACE_DETECT_MODE);
        if (faceDetectMode != null && faceDetectMode != CameraMetadata.STATISTICS_FACE_DETECT_MODE_OFF) {
            // Face detection never finds a face here. Whenever the request turns detection on, the
            // result holds an empty face array, where a real camera lists the faces it found.
            builder.set(CaptureResult.STATISTICS_FACES, new Face[0]);
        }
        boolean aeLock = Boolean.TRUE.equals(request.get(CaptureRequest.CONTROL_AE_LOCK));
        boolean awbLock = Boolean.TRUE.equals(request.get(CaptureRequest.CONTROL_AWB_LOCK));
        builder.set(CaptureResult.CONTROL_AE_LOCK, aeLock);
        builder.set(CaptureResult.CONTROL_AWB_LOCK, awbLock);
        builder.set(CaptureResult.CONTROL_AF_STATE, afState);
        builder.set(CaptureResult.CONTROL_AE_STATE, aeState);
        // White balance never reports searching: it is locked when the request locks it and
        // converged on every other frame.
        builder.set(CaptureResult.CONTROL_AWB_STATE, awbLock
                ? CameraMetadata.CONTROL_AWB_STATE_LOCKED : CameraMetadata.CONTROL_AWB_STATE_CONVERGED);
        // The flash reports ready on every frame, whatever the flash mode and on either camera,
        // where a real camera reports firing, or unavailable when it has no flash.
        builder.set(CaptureResult.FLASH_STATE, CameraMetadata.FLASH_STATE_READY);
        // Every result carries the back lens's aperture and focal length, 1.8 and 5.2, including
        // frames of the front camera, whose characteristics give 2.0 and 2.8.
        builder.set(CaptureResult.LENS_APERTURE, 1.8f);
        builder.set(CaptureResult.LENS_FOCAL_LENGTH, 5.2f);
        builder.set(CaptureResult.SENSOR_TIMESTAMP, timestamp);
        vendorState.addTo(builder, request);
        TotalCaptureResult result = builder.build();
        ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
        ReflectionHelpers.setField(CaptureResult.class, result, "mFrameNumber", frameNumber);
        return result;
    }

    private static <T> void copy(TotalCaptureResultBuilder builder, CaptureRequest request,
            CaptureRequest.Key<T> requestKey, CaptureResult.Key<T> resultKey, T defaultValue) {
        T value = request.get(requestKey);
        builder.set(resultKey, value != null ? value : defaultValue);
    }

    /**
     * The vendor states of one capture session, which outlast the request that sets them: a burst
     * prepared by its trigger until it is cancelled, a custom white balance measured on the frame
     * after its trigger, an object tracked from the area a touch selected until tracking stops.
     */
    static final class VendorState {
        private int mPrepareBurstState; // 0 idle, 1 prepared
        private int mWbCustomState; // 0 inactive, 1 searching, 2 converged
        private int[] mTrackedObject;

        void addTo(TotalCaptureResultBuilder builder, CaptureRequest request) {
            Integer burst = request.get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER);
            if (burst != null && (burst == 1 || burst == 2)) {
                mPrepareBurstState = burst == 1 ? 1 : 0;
            }
            builder.set(SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE, mPrepareBurstState);

            Integer wb = request.get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER);
            if (wb != null && (wb == 1 || wb == 2)) {
                mWbCustomState = wb == 1 ? 1 : 0;
            } else if (mWbCustomState == 1) {
                mWbCustomState = 2;
            }
            builder.set(SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_STATE, mWbCustomState);
            // The measurement never looks at a frame, so the ratio is fixed. It comes from the
            // gradient's mean colour, 135, 145 and 140, giving 135/145 × 16384 ≈ 15254 and 140/145
            // × 16384 ≈ 15819. This holds even when a scene picture replaces the gradient.
            if (mWbCustomState == 2) {
                // the grey of the frame is the mean of its gradient
                float r = (PICTURE_FROM.getRed() + PICTURE_TO.getRed()) / 2f;
                float g = (PICTURE_FROM.getGreen() + PICTURE_TO.getGreen()) / 2f;
                float b = (PICTURE_FROM.getBlue() + PICTURE_TO.getBlue()) / 2f;
                builder.set(SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_RATIO,
                        new int[] {Math.round(r / g * 16384), Math.round(b / g * 16384)});
                builder.set(SomcCaptureResultKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TEMPERATURE,
                        new float[] {colorTemperature(r, g, b), 0f});
            }

            Integer select = request.get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER);
            int[] area = request.get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER_AREA);
            if (select != null && select == 1 && area != null && area.length >= 4) {
                // the object at the touch, a sixth of the crop high, inside the crop
                Rect crop = request.get(CaptureRequest.SCALER_CROP_REGION) != null
                        ? request.get(CaptureRequest.SCALER_CROP_REGION) : BACK_ACTIVE_ARRAY;
                int half = crop.height() / 12;
                int x = Math.max(crop.left + half, Math.min(crop.right - half, (area[0] + area[2]) / 2));
                int y = Math.max(crop.top + half, Math.min(crop.bottom - half, (area[1] + area[3]) / 2));
                // The tracked box stays where the touch put it on every later frame until trigger
                // 2, and follows nothing in the picture. For a touch centred on the full back
                // array, half is 3024 / 12 = 252, giving {1764, 1260, 2268, 1764}.
                mTrackedObject = new int[] {x - half, y - half, x + half, y + half};
            } else if (select != null && select == 2) {
                mTrackedObject = null;
            }
            if (mTrackedObject != null) {
                builder.set(OBJECT_TRACKING_STATE, 1);
                builder.set(OBJECT_TRACKING_RECT, mTrackedObject.clone());
            }
        }
    }

    /** The correlated colour temperature of an sRGB colour (McCamy's formula). */
    private static float colorTemperature(float r, float g, float b) {
        double[] c = {r / 255.0, g / 255.0, b / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.04045 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        double x = 0.4124 * c[0] + 0.3576 * c[1] + 0.1805 * c[2];
        double y = 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
        double z = 0.0193 * c[0] + 0.1192 * c[1] + 0.9505 * c[2];
        double n = (x / (x + y + z) - 0.3320) / (0.1858 - y / (x + y + z));
        return (float) (449 * n * n * n + 3525 * n * n + 6823.3 * n + 5520.33);
    }

    /** A picture for a reader of the given format and size, or null for a format not made. */
    static HostImage newImage(int format, int width, int height, long timestamp) {
        switch (format) {
            case ImageFormat.JPEG: {
                byte[] jpeg = jpeg(width, height);
                // Every JPEG capture of one size gets the same cached picture. The clone keeps a
                // change to one image's buffer out of the cache and out of later images.
                ByteBuffer buffer = ByteBuffer.wrap(jpeg.clone());
                return new HostImage(format, width, height, timestamp,
                        new HostImage.Plane[] {new HostImage.HostPlane(buffer, 0, 0)});
            }
            case ImageFormat.YUV_420_888: {
                byte[][] scene = HostScene.yuv(width, height);
                if (scene != null) {
                    return new HostImage(format, width, height, timestamp, new HostImage.Plane[] {
                            new HostImage.HostPlane(ByteBuffer.wrap(scene[0]), width, 1),
                            new HostImage.HostPlane(ByteBuffer.wrap(scene[1]), width / 2, 1),
                            new HostImage.HostPlane(ByteBuffer.wrap(scene[2]), width / 2, 1)});
                }
                // With no scene, a YUV frame is a left-to-right grey ramp with neutral chroma 128.
                // At width 640, column 0 gets 0 and column 639 gets 639 × 255 / 639 = 255.
                ByteBuffer y = ByteBuffer.allocateDirect(width * height);
                for (int i = 0; i < width * height; i++) {
                    y.put((byte) ((i % width) * 255 / Math.max(1, width - 1)));
                }
                y.rewind();
                int chroma = (width / 2) * (height / 2);
                ByteBuffer u = ByteBuffer.allocateDirect(chroma);
                ByteBuffer v = ByteBuffer.allocateDirect(chroma);
                for (int i = 0; i < chroma; i++) {
                    u.put((byte) 128);
                    v.put((byte) 128);
                }
                u.rewind();
                v.rewind();
                return new HostImage(format, width, height, timestamp, new HostImage.Plane[] {
                        new HostImage.HostPlane(y, width, 1),
                        new HostImage.HostPlane(u, width / 2, 1),
                        new HostImage.HostPlane(v, width / 2, 1)});
            }
            case ImageFormat.RAW_SENSOR: {
                ByteBuffer raw = ByteBuffer.allocateDirect(width * height * 2)
                        .order(ByteOrder.LITTLE_ENDIAN);
                // A raw frame repeats one ramp, from 0 up to the white level 1023, on every row,
                // with no colour mosaic, although the characteristics declare an RGGB filter.
                for (int i = 0; i < width * height; i++) {
                    raw.putShort((short) ((i % width) * 1023 / Math.max(1, width - 1)));
                }
                raw.rewind();
                return new HostImage(format, width, height, timestamp,
                        new HostImage.Plane[] {new HostImage.HostPlane(raw, width * 2, 2)});
            }
            default:
                return null;
        }
    }

    /** A real JPEG of the size: the scene or else a gradient, encoded once per size. */
    static synchronized byte[] jpeg(int width, int height) {
        String key = width + "x" + height + "@" + HostScene.file();
        byte[] jpeg = sJpegCache.get(key);
        if (jpeg == null) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setPaint(new GradientPaint(0, 0, PICTURE_FROM, width, height, PICTURE_TO));
            graphics.fillRect(0, 0, width, height);
            graphics.dispose();
            if (HostScene.file() != null) {
                image = HostScene.draw(width, height);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            jpeg = out.toByteArray();
            sJpegCache.put(key, jpeg);
        }
        return jpeg;
    }
}
