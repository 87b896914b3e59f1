/*
 * Gathers each camera's capabilities into static maps that the many static getters read through
 * getCameraCapability. prepare runs load under sLock; load either rebuilds every CameraCapability
 * from its SharedPreferences file, or, with the CAMERA permission, walks the product's camera
 * table, reads CameraCharacteristics for each lens id the device lists, writes all items with
 * backups and then swaps in the new maps. sPrepareLatch and sPrepareResult let other threads wait
 * for the outcome through awaitPrepare, and prepareAsync re-arms the latch before its worker
 * starts. Before any successful preparation the maps are empty and every getter goes through the
 * fallbacks of getCameraCapability.
 */
package com.velnenor.photopro.util.capability;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.idd.event.IddCapabilityErrorEvent;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the device's cameras can do, read once from the camera characteristics (vendor keys
 * included) and kept in SharedPreferences, so a later start reads the stored copy instead of the
 * camera service. PlatformCapabilityValidator guards the stored copy: it is used only while it
 * matches its backup, the same camera ids are present and no device error was left behind.
 */
public class PlatformCapability {

    /** Outcome of a preparation. */
    public enum PrepareResult {
        /**
         * Returned when load filled the maps, from the stored copy or from the camera service.
         */
        PREPARED,
        /**
         * Returned only after the stored copy was rejected and CAMERA is not granted; the maps and
         * stored files are left unchanged.
         */
        PERMISSION_DENIED,
        /**
         * prepare never returns this; awaitPrepare returns it when the wait runs out or is
         * interrupted.
         */
        TIMED_OUT,
        /**
         * A camera access failure or any RuntimeException inside load; prepare then sends an
         * IddCapabilityErrorEvent and leaves isPrepared false.
         */
        FAILED
    }

    /** Told on the UI thread once an asynchronous preparation has finished. */
    public interface OnPlatformCapabilityPreparedCallback {
        /**
         * Posted after prepare has returned, whatever its result; the result itself is read with
         * awaitPrepare.
         */
        void onPrepared();
    }

    /**
     * File of the product-wide items and the camera id set; the validator checks its backup under
     * this same name.
     */
    private static final String PREFERENCES_COMMON = "com.velnenor.photopro.platform_capability";
    /**
     * A camera's file name is this prefix plus its CameraId name; getCameraCapability also reads
     * this prefix plus NONE.
     */
    private static final String PREFERENCES_CAMERA_PREFIX = "com.velnenor.photopro.platform_capability_";

    /**
     * Compared against Build.BOARD, ignoring case, by the three is...Board methods.
     */
    private static final String BOARD_NAGARA = "nagara";
    private static final String BOARD_SAGAMI = "sagami";
    private static final String BOARD_YODO = "yodo";

    /**
     * The AE mode string whose presence in AE_MODE makes isSemiAutoSupported true.
     */
    private static final String SEMI_AUTO = "semi-auto";
    /**
     * Key of the string set of CameraId names in the common file; an absent or empty set makes
     * isStoredCopyValid reject the stored copy.
     */
    private static final String KEY_CAMERA_IDS = "camera_ids";

    /** Vendor characteristics, read by name like any other key. */
    static final class VendorKeys {
        /**
         * Prepended to every name below to form the full characteristic name;
         * CameraCharacteristics.get gives null for a key the device does not list, which each
         * helper turns into an empty, zero or null value.
         */
        private static final String PREFIX = "com.sonymobile.";
        /**
         * String arrays become StringListItem values through strings; int and float arrays go
         * through ints, floats, at, rect, floatRange and floatRanges before they are stored.
         */
        static final CameraCharacteristics.Key<String[]> HDR_MODES = key("control.availableHdrModes", String[].class);
        static final CameraCharacteristics.Key<String[]> METERING_MODES = key("control.availableMeteringModes", String[].class);
        static final CameraCharacteristics.Key<String[]> AWB_PRIORITIES = key("control.availableAwbPriorities", String[].class);
        static final CameraCharacteristics.Key<String[]> MULTI_FRAME_NR_MODES = key("control.availableMultiFrameNrModes", String[].class);
        static final CameraCharacteristics.Key<String[]> VENDOR_WB_MODES = key("control.availableWbModes", String[].class);
        static final CameraCharacteristics.Key<String[]> AE_MODES = key("control.availableAeModes", String[].class);
        static final CameraCharacteristics.Key<String[]> PEAKING_COLORS = key("control.availablePeakingColors", String[].class);
        static final CameraCharacteristics.Key<String[]> CREATIVE_LOOKS = key("control.availableCreativeLooks", String[].class);
        static final CameraCharacteristics.Key<int[]> BURST_FPS = key("control.availableBurstFps", int[].class);
        static final CameraCharacteristics.Key<int[]> HDR_BURST_FPS = key("control.availableHdrBurstFps", int[].class);
        static final CameraCharacteristics.Key<int[]> BOKEH_BURST_FPS = key("control.availableBokehBurstFps", int[].class);
        static final CameraCharacteristics.Key<int[]> AWB_COLOR_TEMPERATURE_RANGE = key("control.awbColorTemperatureRange", int[].class);
        static final CameraCharacteristics.Key<int[]> AWB_COLOR_COMPENSATION_AB_RANGE = key("control.awbColorCompensationAbRange", int[].class);
        static final CameraCharacteristics.Key<int[]> AWB_COLOR_COMPENSATION_GM_RANGE = key("control.awbColorCompensationGmRange", int[].class);
        static final CameraCharacteristics.Key<float[]> AWB_COLOR_COMPENSATION_AB_FLOAT_RANGE = key("control.awbColorCompensationAbFloatRange", float[].class);
        static final CameraCharacteristics.Key<float[]> AWB_COLOR_COMPENSATION_GM_FLOAT_RANGE = key("control.awbColorCompensationGmFloatRange", float[].class);
        static final CameraCharacteristics.Key<float[]> OPTICAL_ZOOM_RATIO_RANGES = key("control.opticalZoomRatioRanges", float[].class);
        static final CameraCharacteristics.Key<float[]> HYBRID_ZOOM_RATIO_RANGE = key("control.hybridZoomRatioRange", float[].class);
        static final CameraCharacteristics.Key<float[]> BOKEH_ZOOM_RATIO_RANGES = key("control.bokehZoomRatioRanges", float[].class);
        static final CameraCharacteristics.Key<float[]> SWITCH_POINT_ZOOM_RATIOS = key("control.switchPointZoomRatios", float[].class);
        static final CameraCharacteristics.Key<Float> MAX_FOCUS_MAGNIFICATION_RATIO = key("scaler.maxFocusMagnificationRatio", Float.class);
        static final CameraCharacteristics.Key<Integer> HISTOGRAM_BUCKET_COUNT = key("statistics.histogramBucketCount", Integer.class);
        static final CameraCharacteristics.Key<Integer> MAX_HISTOGRAM_COUNT = key("statistics.maxHistogramCount", Integer.class);
        static final CameraCharacteristics.Key<Integer> MAX_BURST_QUEUEING_NUM = key("control.maxBurstQueueingNum", Integer.class);
        static final CameraCharacteristics.Key<Integer> PREVIEW_FPS_FOR_STILL = key("control.previewFpsForStill", Integer.class);
        static final CameraCharacteristics.Key<Integer> PREVIEW_FPS_DURING_BURST = key("control.previewFpsDuringBurst", Integer.class);
        static final CameraCharacteristics.Key<Integer> DISPLAY_FLASH_COLOR = key("flash.displayFlashColor", Integer.class);
        static final CameraCharacteristics.Key<int[]> DISPLAY_FLASH_SHIELDING_RECT = key("flash.displayFlashShieldingRect", int[].class);
        static final CameraCharacteristics.Key<int[]> PRECISE_FOCUS_AREA = key("control.preciseFocusArea", int[].class);
        static final CameraCharacteristics.Key<Float> CAMERA_ORIENTATION = key("sensor.cameraOrientation", Float.class);
        static final CameraCharacteristics.Key<Boolean> BOKEH = key("control.bokehAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> VIDEO_BOKEH = key("control.videoBokehAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> SOFT_SKIN = key("control.softSkinAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> LOW_LIGHT_MODE = key("control.lowLightModeAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> PRODUCT_SHOWCASE = key("control.productShowcaseAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> S_CINETONE = key("control.sCinetoneAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> PEAKING = key("control.peakingAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> HISTOGRAM = key("statistics.histogramAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> FOCUS_MAGNIFICATION = key("scaler.focusMagnificationAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> VIDEO_FOCUS_MAGNIFICATION = key("scaler.videoFocusMagnificationAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> SUPER_RESOLUTION_ZOOM = key("scaler.superResolutionZoomAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> HYBRID_ZOOM = key("scaler.hybridZoomAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> MULTI_AUTO_FOCUS = key("control.multiAfAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> EYE_DETECTION = key("statistics.eyeDetectionAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> ANIMAL_EYE_DETECTION = key("statistics.animalEyeDetectionAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING = key("statistics.videoEyeDetectionAndObjectTrackingAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> FOCUS_FRAME_PLATFORM_DRAWING = key("control.focusFramePlatformDrawingAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> TOUCH_AE = key("control.touchAeAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> DISTORTION_CORRECTION = key("distortionCorrection.available", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> STEADY_SHOT = key("control.steadyShotAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> INTELLIGENT_ACTIVE = key("control.intelligentActiveAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> VIDEO_HDR = key("control.videoHdrAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> MULTI_FRAME_HDR = key("control.videoMultiFrameHdrAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Integer> MULTI_FRAME_HDR_MAX_FPS = key("control.videoMultiFrameHdrMaxFps", Integer.class);
        static final CameraCharacteristics.Key<Boolean> POWER_SAVING = key("control.powerSavingAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> SENSITIVITY_LIMIT = key("control.sensitivityLimitAvailable", Boolean.class);
        static final CameraCharacteristics.Key<Boolean> FORCE_SOUND = key("info.forceShutterSound", Boolean.class);

        /**
         * Builds a characteristics key from a full name and a value class, so vendor values are
         * read with the same get call as platform ones.
         */
        private static <T> CameraCharacteristics.Key<T> key(String name, Class<T> type) {
            return new CameraCharacteristics.Key<>(PREFIX + name, type);
        }

        private VendorKeys() {
        }
    }

    /**
     * The stored capabilities of one camera. Each item keeps its value under its own name, in a
     * SharedPreferences file of the camera's own.
     */
    public static class CameraCapability {
        /**
         * Mode strings: HDR, metering and the other vendor lists are stored as read, FOCUS_MODE
         * and WHITE_BALANCE are built by focusModes and whiteBalances.
         */
        public final CapabilityItem<List<String>> HDR;
        public final CapabilityItem<List<String>> METERING;
        public final CapabilityItem<List<String>> FOCUS_MODE;
        public final CapabilityItem<List<String>> WHITE_BALANCE;
        public final CapabilityItem<List<String>> AWB_PRIORITY;
        public final CapabilityItem<List<String>> MULTI_FRAME_NR_MODE;
        public final CapabilityItem<List<String>> AE_MODE;
        public final CapabilityItem<List<String>> PEAKING_COLOR;
        public final CapabilityItem<List<String>> CREATIVE_LOOK;
        /**
         * EV index bounds and step from the platform compensation keys; all three are 0 when the
         * device gives none.
         */
        public final CapabilityItem<Integer> EV_MIN;
        public final CapabilityItem<Integer> EV_MAX;
        public final CapabilityItem<Float> EV_STEP;
        /**
         * Integer AB and GM white-balance compensation bounds, 0 when the vendor range is absent;
         * the float variants below follow the same rule.
         */
        public final CapabilityItem<Integer> MIN_AWB_AB;
        public final CapabilityItem<Integer> MAX_AWB_AB;
        public final CapabilityItem<Integer> MIN_AWB_GM;
        public final CapabilityItem<Integer> MAX_AWB_GM;
        public final CapabilityItem<Float> MIN_AWB_AB_FLOAT;
        public final CapabilityItem<Float> MAX_AWB_AB_FLOAT;
        public final CapabilityItem<Float> MIN_AWB_GM_FLOAT;
        public final CapabilityItem<Float> MAX_AWB_GM_FLOAT;
        /**
         * Color temperature bounds in one Range, built only from a vendor array of exactly two
         * values.
         */
        public final CapabilityItem<Range<Integer>> AWB_COLOR_TEMPERATURE;
        public final CapabilityItem<Range<Integer>> ISO_RANGE;
        /**
         * Two entries, shortest then longest exposure in microseconds, divided down from the
         * platform nanosecond range.
         */
        public final CapabilityItem<List<Integer>> EXPOSURE_TIME_RANGE;
        public final CapabilityItem<List<HighSpeedVideoConfiguration>> HIGH_SPEED_VIDEO_CONFIGURATION;
        /**
         * Sizes as Rects anchored at the origin, so width() and height() give the stream size.
         */
        public final CapabilityItem<List<Rect>> PICTURE_SIZE;
        public final CapabilityItem<List<Rect>> VIDEO_SIZE;
        public final CapabilityItem<List<Rect>> PREVIEW_SIZE;
        public final CapabilityItem<List<Rect>> RAW_PICTURE_SIZE;
        /**
         * The sensor's active array as given by the platform.
         */
        public final CapabilityItem<Rect> ACTIVE_ARRAY_SIZE;
        public final CapabilityItem<Rect> PRECISE_FOCUS_AREA;
        public final CapabilityItem<Rect> DISPLAY_FLASH_SHIELDING_RECT;
        public final CapabilityItem<List<Float>> FOCAL_LENGTH;
        public final CapabilityItem<List<Float>> APERTURE;
        /**
         * Burst frame rates per burst kind; isBurstFpsSupported picks one of these three lists.
         */
        public final CapabilityItem<List<Integer>> BURST_FPS;
        public final CapabilityItem<List<Integer>> HDR_BURST_FPS;
        public final CapabilityItem<List<Integer>> BOKEH_BURST_FPS;
        /**
         * Flat list of frame rates, min then max for each range; getSupportedPreviewFpsRange pairs
         * them up again.
         */
        public final CapabilityItem<List<Integer>> PREVIEW_FPS_RANGE;
        /**
         * Hashes of key names rather than keys, so they fit an integer list; the
         * isCapture...KeyAvailable methods compare against the hash of the asked key's name.
         */
        public final CapabilityItem<List<Integer>> CAPTURE_REQUEST_KEYS;
        public final CapabilityItem<List<Integer>> CAPTURE_RESULT_KEYS;
        public final CapabilityItem<Range<Float>> ZOOM_RATIO_RANGE;
        public final CapabilityItem<Range<Float>> HYBRID_ZOOM_RATIO_RANGE;
        /**
         * One range per pair of values in the vendor float array, in the array's order.
         */
        public final CapabilityItem<List<Range<Float>>> OPTICAL_ZOOM_RATIO_RANGE;
        public final CapabilityItem<List<Range<Float>>> BOKEH_ZOOM_RATIO_RANGE;
        /**
         * Zoom ratios from the vendor float array, in the array's order; getSwitchPointZoomRatio
         * trims this list for HFR and multi-frame HDR.
         */
        public final CapabilityItem<List<Float>> SWITCH_POINT_ZOOM_RATIO;
        public final CapabilityItem<Float> MINIMUM_FOCUS_DISTANCE;
        public final CapabilityItem<Float> MAX_FOCUS_MAGNIFICATION_RATIO;
        /**
         * Vendor float angle, or the platform sensor orientation converted to float when the
         * vendor key is absent.
         */
        public final CapabilityItem<Float> CAMERA_ORIENTATION;
        /**
         * Platform sensor orientation in degrees; load passes it to CameraInfo.init on both paths.
         */
        public final CapabilityItem<Integer> SENSOR_ORIENTATION;
        public final CapabilityItem<Integer> MAX_NUM_FOCUS_AREAS;
        public final CapabilityItem<Integer> HISTOGRAM_BUCKET_COUNT;
        public final CapabilityItem<Integer> MAX_HISTOGRAM_COUNT;
        /**
         * Frames a burst may queue; getMaxBurstQueueingNum halves it for a bokeh burst.
         */
        public final CapabilityItem<Integer> MAX_BURST_QUEUEING_NUM;
        public final CapabilityItem<Integer> PREVIEW_FPS_FOR_STILL;
        public final CapabilityItem<Integer> PREVIEW_FPS_DURING_BURST;
        public final CapabilityItem<Integer> DISPLAY_FLASH_COLOR;
        public final CapabilityItem<Integer> MULTI_FRAME_HDR_MAX_FPS;
        /**
         * Support flags: platform ones are derived from mode or capability lists, vendor ones are
         * stored as read.
         */
        public final CapabilityItem<Boolean> FLASH;
        public final CapabilityItem<Boolean> RAW;
        public final CapabilityItem<Boolean> AE_LOCK;
        public final CapabilityItem<Boolean> FACE_DETECTION;
        public final CapabilityItem<Boolean> ANDROID_DISTORTION_CORRECTION;
        public final CapabilityItem<Boolean> VIDEO_STABILIZATION;
        public final CapabilityItem<Boolean> BOKEH;
        public final CapabilityItem<Boolean> VIDEO_BOKEH;
        public final CapabilityItem<Boolean> SOFT_SKIN;
        public final CapabilityItem<Boolean> LOW_LIGHT_MODE;
        public final CapabilityItem<Boolean> PRODUCT_SHOWCASE;
        public final CapabilityItem<Boolean> S_CINETONE;
        public final CapabilityItem<Boolean> PEAKING;
        public final CapabilityItem<Boolean> HISTOGRAM;
        public final CapabilityItem<Boolean> FOCUS_MAGNIFICATION;
        public final CapabilityItem<Boolean> VIDEO_FOCUS_MAGNIFICATION;
        public final CapabilityItem<Boolean> SUPER_RESOLUTION_ZOOM;
        public final CapabilityItem<Boolean> HYBRID_ZOOM;
        public final CapabilityItem<Boolean> MULTI_AUTO_FOCUS;
        public final CapabilityItem<Boolean> EYE_DETECTION;
        public final CapabilityItem<Boolean> ANIMAL_EYE_DETECTION;
        public final CapabilityItem<Boolean> VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING;
        public final CapabilityItem<Boolean> FOCUS_FRAME_PLATFORM_DRAWING;
        public final CapabilityItem<Boolean> TOUCH_AE;
        public final CapabilityItem<Boolean> SONY_DISTORTION_CORRECTION;
        public final CapabilityItem<Boolean> STEADY_SHOT;
        public final CapabilityItem<Boolean> INTELLIGENT_ACTIVE;
        public final CapabilityItem<Boolean> VIDEO_HDR;
        public final CapabilityItem<Boolean> MULTI_FRAME_HDR;
        public final CapabilityItem<Boolean> POWER_SAVING;
        public final CapabilityItem<Boolean> SENSITIVITY_LIMIT;
        public final CapabilityItem<Boolean> FORCE_SOUND;

        /**
         * Every item in the order it was added; write iterates this list, so an item left out of
         * add is neither stored nor restored.
         */
        private final List<CapabilityItem<?>> mValues = new ArrayList<>();

        /** Reloads every item from the stored copy. */
        CameraCapability(SharedPreferences sp) {
            // Each item reads its value from sp under its own name; the names must match those in
            // the characteristics constructor, or a value written there is never found here.
            HDR = add(new StringListItem("hdr", sp));
            METERING = add(new StringListItem("metering", sp));
            FOCUS_MODE = add(new StringListItem("focus_mode", sp));
            WHITE_BALANCE = add(new StringListItem("white_balance", sp));
            AWB_PRIORITY = add(new StringListItem("awb_priority", sp));
            MULTI_FRAME_NR_MODE = add(new StringListItem("multi_frame_nr_mode", sp));
            AE_MODE = add(new StringListItem("ae_mode", sp));
            PEAKING_COLOR = add(new StringListItem("peaking_color", sp));
            CREATIVE_LOOK = add(new StringListItem("creative_look", sp));
            EV_MIN = add(new IntegerCapabilityItem("ev_min", sp));
            EV_MAX = add(new IntegerCapabilityItem("ev_max", sp));
            EV_STEP = add(new FloatCapabilityItem("ev_step", sp));
            MIN_AWB_AB = add(new IntegerCapabilityItem("min_awb_ab", sp));
            MAX_AWB_AB = add(new IntegerCapabilityItem("max_awb_ab", sp));
            MIN_AWB_GM = add(new IntegerCapabilityItem("min_awb_gm", sp));
            MAX_AWB_GM = add(new IntegerCapabilityItem("max_awb_gm", sp));
            MIN_AWB_AB_FLOAT = add(new FloatCapabilityItem("min_awb_ab_float", sp));
            MAX_AWB_AB_FLOAT = add(new FloatCapabilityItem("max_awb_ab_float", sp));
            MIN_AWB_GM_FLOAT = add(new FloatCapabilityItem("min_awb_gm_float", sp));
            MAX_AWB_GM_FLOAT = add(new FloatCapabilityItem("max_awb_gm_float", sp));
            AWB_COLOR_TEMPERATURE = add(new IntegerRangeCapabilityItem("awb_color_temperature", sp));
            ISO_RANGE = add(new IntegerRangeCapabilityItem("iso_range", sp));
            EXPOSURE_TIME_RANGE = add(new IntegerListCapabilityItem("exposure_time_range", sp));
            HIGH_SPEED_VIDEO_CONFIGURATION = add(new HighSpeedVideoConfigurationListCapabilityItem(
                    "high_speed_video_configuration", sp));
            PICTURE_SIZE = add(new RectListCapabilityItem("picture_size", sp));
            VIDEO_SIZE = add(new RectListCapabilityItem("video_size", sp));
            PREVIEW_SIZE = add(new RectListCapabilityItem("preview_size", sp));
            RAW_PICTURE_SIZE = add(new RectListCapabilityItem("raw_picture_size", sp));
            ACTIVE_ARRAY_SIZE = add(new RectCapabilityItem("active_array_size", sp));
            PRECISE_FOCUS_AREA = add(new RectCapabilityItem("precise_focus_area", sp));
            DISPLAY_FLASH_SHIELDING_RECT = add(new RectCapabilityItem("display_flash_shielding_rect", sp));
            FOCAL_LENGTH = add(new FloatListCapabilityItem("focal_length", sp));
            APERTURE = add(new FloatListCapabilityItem("aperture", sp));
            BURST_FPS = add(new IntegerListCapabilityItem("burst_fps", sp));
            HDR_BURST_FPS = add(new IntegerListCapabilityItem("hdr_burst_fps", sp));
            BOKEH_BURST_FPS = add(new IntegerListCapabilityItem("bokeh_burst_fps", sp));
            PREVIEW_FPS_RANGE = add(new IntegerListCapabilityItem("preview_fps_range", sp));
            CAPTURE_REQUEST_KEYS = add(new IntegerListCapabilityItem("capture_request_keys", sp));
            CAPTURE_RESULT_KEYS = add(new IntegerListCapabilityItem("capture_result_keys", sp));
            ZOOM_RATIO_RANGE = add(new FloatRangeCapabilityItem("zoom_ratio_range", sp));
            HYBRID_ZOOM_RATIO_RANGE = add(new FloatRangeCapabilityItem("hybrid_zoom_ratio_range", sp));
            OPTICAL_ZOOM_RATIO_RANGE = add(new FloatRangeListCapabilityItem("optical_zoom_ratio_range", sp));
            BOKEH_ZOOM_RATIO_RANGE = add(new FloatRangeListCapabilityItem("bokeh_zoom_ratio_range", sp));
            SWITCH_POINT_ZOOM_RATIO = add(new FloatListCapabilityItem("switch_point_zoom_ratio", sp));
            MINIMUM_FOCUS_DISTANCE = add(new FloatCapabilityItem("minimum_focus_distance", sp));
            MAX_FOCUS_MAGNIFICATION_RATIO = add(new FloatCapabilityItem("max_focus_magnification_ratio", sp));
            CAMERA_ORIENTATION = add(new FloatCapabilityItem("camera_orientation", sp));
            SENSOR_ORIENTATION = add(new IntegerCapabilityItem("sensor_orientation", sp));
            MAX_NUM_FOCUS_AREAS = add(new IntegerCapabilityItem("max_num_focus_areas", sp));
            HISTOGRAM_BUCKET_COUNT = add(new IntegerCapabilityItem("histogram_bucket_count", sp));
            MAX_HISTOGRAM_COUNT = add(new IntegerCapabilityItem("max_histogram_count", sp));
            MAX_BURST_QUEUEING_NUM = add(new IntegerCapabilityItem("max_burst_queueing_num", sp));
            PREVIEW_FPS_FOR_STILL = add(new IntegerCapabilityItem("preview_fps_for_still", sp));
            PREVIEW_FPS_DURING_BURST = add(new IntegerCapabilityItem("preview_fps_during_burst", sp));
            DISPLAY_FLASH_COLOR = add(new IntegerCapabilityItem("display_flash_color", sp));
            MULTI_FRAME_HDR_MAX_FPS = add(new IntegerCapabilityItem("multi_frame_hdr_max_fps", sp));
            FLASH = add(new BooleanCapabilityItem("flash", sp));
            RAW = add(new BooleanCapabilityItem("raw", sp));
            AE_LOCK = add(new BooleanCapabilityItem("ae_lock", sp));
            FACE_DETECTION = add(new BooleanCapabilityItem("face_detection", sp));
            ANDROID_DISTORTION_CORRECTION = add(new BooleanCapabilityItem("android_distortion_correction", sp));
            VIDEO_STABILIZATION = add(new BooleanCapabilityItem("video_stabilization", sp));
            BOKEH = add(new BooleanCapabilityItem("bokeh", sp));
            VIDEO_BOKEH = add(new BooleanCapabilityItem("video_bokeh", sp));
            SOFT_SKIN = add(new BooleanCapabilityItem("soft_skin", sp));
            LOW_LIGHT_MODE = add(new BooleanCapabilityItem("low_light_mode", sp));
            PRODUCT_SHOWCASE = add(new BooleanCapabilityItem("product_showcase", sp));
            S_CINETONE = add(new BooleanCapabilityItem("s_cinetone", sp));
            PEAKING = add(new BooleanCapabilityItem("peaking", sp));
            HISTOGRAM = add(new BooleanCapabilityItem("histogram", sp));
            FOCUS_MAGNIFICATION = add(new BooleanCapabilityItem("focus_magnification", sp));
            VIDEO_FOCUS_MAGNIFICATION = add(new BooleanCapabilityItem("video_focus_magnification", sp));
            SUPER_RESOLUTION_ZOOM = add(new BooleanCapabilityItem("super_resolution_zoom", sp));
            HYBRID_ZOOM = add(new BooleanCapabilityItem("hybrid_zoom", sp));
            MULTI_AUTO_FOCUS = add(new BooleanCapabilityItem("multi_auto_focus", sp));
            EYE_DETECTION = add(new BooleanCapabilityItem("eye_detection", sp));
            ANIMAL_EYE_DETECTION = add(new BooleanCapabilityItem("animal_eye_detection", sp));
            VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING = add(new BooleanCapabilityItem(
                    "video_eye_detection_and_object_tracking", sp));
            FOCUS_FRAME_PLATFORM_DRAWING = add(new BooleanCapabilityItem("focus_frame_platform_drawing", sp));
            TOUCH_AE = add(new BooleanCapabilityItem("touch_ae", sp));
            SONY_DISTORTION_CORRECTION = add(new BooleanCapabilityItem("vendor_distortion_correction", sp));
            STEADY_SHOT = add(new BooleanCapabilityItem("steady_shot", sp));
            INTELLIGENT_ACTIVE = add(new BooleanCapabilityItem("intelligent_active", sp));
            VIDEO_HDR = add(new BooleanCapabilityItem("video_hdr", sp));
            MULTI_FRAME_HDR = add(new BooleanCapabilityItem("multi_frame_hdr", sp));
            POWER_SAVING = add(new BooleanCapabilityItem("power_saving", sp));
            SENSITIVITY_LIMIT = add(new BooleanCapabilityItem("sensitivity_limit", sp));
            FORCE_SOUND = add(new BooleanCapabilityItem("force_sound", sp));
        }

        /** Reads every item from the camera's characteristics. */
        CameraCapability(CameraCharacteristics c) {
            // Items are built from c in the same order and under the same names as in the
            // stored-copy constructor.
            HDR = add(new StringListItem("hdr", strings(c.get(VendorKeys.HDR_MODES))));
            METERING = add(new StringListItem("metering", strings(c.get(VendorKeys.METERING_MODES))));
            FOCUS_MODE = add(new StringListItem("focus_mode", focusModes(c)));
            WHITE_BALANCE = add(new StringListItem("white_balance", whiteBalances(c)));
            AWB_PRIORITY = add(new StringListItem("awb_priority", strings(c.get(VendorKeys.AWB_PRIORITIES))));
            MULTI_FRAME_NR_MODE = add(new StringListItem("multi_frame_nr_mode",
                    strings(c.get(VendorKeys.MULTI_FRAME_NR_MODES))));
            AE_MODE = add(new StringListItem("ae_mode", strings(c.get(VendorKeys.AE_MODES))));
            PEAKING_COLOR = add(new StringListItem("peaking_color", strings(c.get(VendorKeys.PEAKING_COLORS))));
            CREATIVE_LOOK = add(new StringListItem("creative_look", strings(c.get(VendorKeys.CREATIVE_LOOKS))));
            // With no compensation range, both bounds are stored as 0.
            Range<Integer> ev = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            EV_MIN = add(new IntegerCapabilityItem("ev_min", ev != null ? ev.getLower() : 0));
            EV_MAX = add(new IntegerCapabilityItem("ev_max", ev != null ? ev.getUpper() : 0));
            android.util.Rational step = c.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
            // The Rational step as a float, e.g. 1/3 gives about 0.333; 0 when the key is absent.
            EV_STEP = add(new FloatCapabilityItem("ev_step", step != null ? step.floatValue() : 0f));
            // at gives 0 for a missing array or index, so a device without the key stores 0 for
            // both bounds.
            int[] ab = c.get(VendorKeys.AWB_COLOR_COMPENSATION_AB_RANGE);
            MIN_AWB_AB = add(new IntegerCapabilityItem("min_awb_ab", at(ab, 0)));
            MAX_AWB_AB = add(new IntegerCapabilityItem("max_awb_ab", at(ab, 1)));
            int[] gm = c.get(VendorKeys.AWB_COLOR_COMPENSATION_GM_RANGE);
            MIN_AWB_GM = add(new IntegerCapabilityItem("min_awb_gm", at(gm, 0)));
            MAX_AWB_GM = add(new IntegerCapabilityItem("max_awb_gm", at(gm, 1)));
            float[] abf = c.get(VendorKeys.AWB_COLOR_COMPENSATION_AB_FLOAT_RANGE);
            MIN_AWB_AB_FLOAT = add(new FloatCapabilityItem("min_awb_ab_float", at(abf, 0)));
            MAX_AWB_AB_FLOAT = add(new FloatCapabilityItem("max_awb_ab_float", at(abf, 1)));
            float[] gmf = c.get(VendorKeys.AWB_COLOR_COMPENSATION_GM_FLOAT_RANGE);
            MIN_AWB_GM_FLOAT = add(new FloatCapabilityItem("min_awb_gm_float", at(gmf, 0)));
            MAX_AWB_GM_FLOAT = add(new FloatCapabilityItem("max_awb_gm_float", at(gmf, 1)));
            // Kept only when the array has exactly two entries, e.g. {2500, 9900} becomes [2500,
            // 9900]; any other array gives a null value.
            int[] temperature = c.get(VendorKeys.AWB_COLOR_TEMPERATURE_RANGE);
            AWB_COLOR_TEMPERATURE = add(new IntegerRangeCapabilityItem("awb_color_temperature",
                    temperature != null && temperature.length == 2
                            ? new Range<>(temperature[0], temperature[1]) : null));
            ISO_RANGE = add(new IntegerRangeCapabilityItem("iso_range",
                    c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)));
            // E.g. a range of 10,000 to 30,000,000,000 nanoseconds is stored as 10 and 30,000,000
            // microseconds; with no range the value is null.
            Range<Long> exposure = c.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            // Kept in microseconds, which an int holds for exposures up to half an hour.
            EXPOSURE_TIME_RANGE = add(new IntegerListCapabilityItem("exposure_time_range",
                    exposure != null ? Arrays.asList((int) (exposure.getLower() / 1000),
                            (int) (exposure.getUpper() / 1000)) : null));
            // A null map gives empty lists from outputSizes and highSpeedVideoConfigurations
            // rather than null.
            StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            HIGH_SPEED_VIDEO_CONFIGURATION = add(new HighSpeedVideoConfigurationListCapabilityItem(
                    "high_speed_video_configuration", highSpeedVideoConfigurations(map)));
            // JPEG and RAW_SENSOR sizes are asked for by format; video and preview sizes by the
            // consuming class.
            PICTURE_SIZE = add(new RectListCapabilityItem("picture_size", outputSizes(map, ImageFormat.JPEG)));
            VIDEO_SIZE = add(new RectListCapabilityItem("video_size", outputSizes(map, android.media.MediaRecorder.class)));
            PREVIEW_SIZE = add(new RectListCapabilityItem("preview_size",
                    outputSizes(map, android.graphics.SurfaceTexture.class)));
            RAW_PICTURE_SIZE = add(new RectListCapabilityItem("raw_picture_size",
                    outputSizes(map, ImageFormat.RAW_SENSOR)));
            ACTIVE_ARRAY_SIZE = add(new RectCapabilityItem("active_array_size",
                    c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)));
            // A vendor array of exactly four values becomes a Rect of left, top, right, bottom;
            // any other length gives null.
            PRECISE_FOCUS_AREA = add(new RectCapabilityItem("precise_focus_area",
                    rect(c.get(VendorKeys.PRECISE_FOCUS_AREA))));
            DISPLAY_FLASH_SHIELDING_RECT = add(new RectCapabilityItem("display_flash_shielding_rect",
                    rect(c.get(VendorKeys.DISPLAY_FLASH_SHIELDING_RECT))));
            FOCAL_LENGTH = add(new FloatListCapabilityItem("focal_length",
                    floats(c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS))));
            APERTURE = add(new FloatListCapabilityItem("aperture",
                    floats(c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES))));
            BURST_FPS = add(new IntegerListCapabilityItem("burst_fps", ints(c.get(VendorKeys.BURST_FPS))));
            HDR_BURST_FPS = add(new IntegerListCapabilityItem("hdr_burst_fps", ints(c.get(VendorKeys.HDR_BURST_FPS))));
            BOKEH_BURST_FPS = add(new IntegerListCapabilityItem("bokeh_burst_fps",
                    ints(c.get(VendorKeys.BOKEH_BURST_FPS))));
            // The target fps ranges are flattened to min, max pairs by fpsRanges.
            PREVIEW_FPS_RANGE = add(new IntegerListCapabilityItem("preview_fps_range", fpsRanges(c)));
            CAPTURE_REQUEST_KEYS = add(new IntegerListCapabilityItem("capture_request_keys",
                    requestKeyHashes(c)));
            CAPTURE_RESULT_KEYS = add(new IntegerListCapabilityItem("capture_result_keys",
                    resultKeyHashes(c)));
            ZOOM_RATIO_RANGE = add(new FloatRangeCapabilityItem("zoom_ratio_range",
                    c.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)));
            // Only the first two values of the vendor array form the hybrid range; a shorter array
            // gives null.
            HYBRID_ZOOM_RATIO_RANGE = add(new FloatRangeCapabilityItem("hybrid_zoom_ratio_range",
                    floatRange(c.get(VendorKeys.HYBRID_ZOOM_RATIO_RANGE), 0)));
            OPTICAL_ZOOM_RATIO_RANGE = add(new FloatRangeListCapabilityItem("optical_zoom_ratio_range",
                    floatRanges(c.get(VendorKeys.OPTICAL_ZOOM_RATIO_RANGES))));
            BOKEH_ZOOM_RATIO_RANGE = add(new FloatRangeListCapabilityItem("bokeh_zoom_ratio_range",
                    floatRanges(c.get(VendorKeys.BOKEH_ZOOM_RATIO_RANGES))));
            SWITCH_POINT_ZOOM_RATIO = add(new FloatListCapabilityItem("switch_point_zoom_ratio",
                    floats(c.get(VendorKeys.SWITCH_POINT_ZOOM_RATIOS))));
            MINIMUM_FOCUS_DISTANCE = add(new FloatCapabilityItem("minimum_focus_distance",
                    c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)));
            MAX_FOCUS_MAGNIFICATION_RATIO = add(new FloatCapabilityItem("max_focus_magnification_ratio",
                    c.get(VendorKeys.MAX_FOCUS_MAGNIFICATION_RATIO)));
            // Falls back to the platform integer orientation, e.g. 90 becomes 90.0; null when both
            // keys are absent.
            CAMERA_ORIENTATION = add(new FloatCapabilityItem("camera_orientation",
                    c.get(VendorKeys.CAMERA_ORIENTATION) != null ? c.get(VendorKeys.CAMERA_ORIENTATION)
                            : orientation(c.get(CameraCharacteristics.SENSOR_ORIENTATION))));
            SENSOR_ORIENTATION = add(new IntegerCapabilityItem("sensor_orientation",
                    c.get(CameraCharacteristics.SENSOR_ORIENTATION)));
            MAX_NUM_FOCUS_AREAS = add(new IntegerCapabilityItem("max_num_focus_areas",
                    c.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)));
            HISTOGRAM_BUCKET_COUNT = add(new IntegerCapabilityItem("histogram_bucket_count",
                    c.get(VendorKeys.HISTOGRAM_BUCKET_COUNT)));
            MAX_HISTOGRAM_COUNT = add(new IntegerCapabilityItem("max_histogram_count",
                    c.get(VendorKeys.MAX_HISTOGRAM_COUNT)));
            MAX_BURST_QUEUEING_NUM = add(new IntegerCapabilityItem("max_burst_queueing_num",
                    c.get(VendorKeys.MAX_BURST_QUEUEING_NUM)));
            PREVIEW_FPS_FOR_STILL = add(new IntegerCapabilityItem("preview_fps_for_still",
                    c.get(VendorKeys.PREVIEW_FPS_FOR_STILL)));
            PREVIEW_FPS_DURING_BURST = add(new IntegerCapabilityItem("preview_fps_during_burst",
                    c.get(VendorKeys.PREVIEW_FPS_DURING_BURST)));
            DISPLAY_FLASH_COLOR = add(new IntegerCapabilityItem("display_flash_color",
                    c.get(VendorKeys.DISPLAY_FLASH_COLOR)));
            MULTI_FRAME_HDR_MAX_FPS = add(new IntegerCapabilityItem("multi_frame_hdr_max_fps",
                    c.get(VendorKeys.MULTI_FRAME_HDR_MAX_FPS)));
            FLASH = add(new BooleanCapabilityItem("flash", c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)));
            // True only when the capability list contains the RAW capability; a null list gives
            // false.
            RAW = add(new BooleanCapabilityItem("raw", contains(
                    c.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES),
                    CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW)));
            AE_LOCK = add(new BooleanCapabilityItem("ae_lock", c.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE)));
            int[] faceModes = c.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            // True when the simple or the full face detection mode is offered; a device listing
            // only OFF gives false.
            FACE_DETECTION = add(new BooleanCapabilityItem("face_detection", faceModes != null
                    && (contains(faceModes, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE)
                    || contains(faceModes, CameraMetadata.STATISTICS_FACE_DETECT_MODE_FULL))));
            // Only the high-quality distortion correction mode counts; FAST alone gives false.
            ANDROID_DISTORTION_CORRECTION = add(new BooleanCapabilityItem("android_distortion_correction",
                    contains(c.get(CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES),
                            CameraMetadata.DISTORTION_CORRECTION_MODE_HIGH_QUALITY)));
            // Only VIDEO_STABILIZATION_MODE_ON counts; a list holding just OFF gives false.
            VIDEO_STABILIZATION = add(new BooleanCapabilityItem("video_stabilization",
                    contains(c.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES),
                            CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON)));
            // Vendor booleans from here on are passed to their items as get returns them, null
            // included for an absent key.
            BOKEH = add(new BooleanCapabilityItem("bokeh", c.get(VendorKeys.BOKEH)));
            VIDEO_BOKEH = add(new BooleanCapabilityItem("video_bokeh", c.get(VendorKeys.VIDEO_BOKEH)));
            SOFT_SKIN = add(new BooleanCapabilityItem("soft_skin", c.get(VendorKeys.SOFT_SKIN)));
            LOW_LIGHT_MODE = add(new BooleanCapabilityItem("low_light_mode", c.get(VendorKeys.LOW_LIGHT_MODE)));
            PRODUCT_SHOWCASE = add(new BooleanCapabilityItem("product_showcase", c.get(VendorKeys.PRODUCT_SHOWCASE)));
            S_CINETONE = add(new BooleanCapabilityItem("s_cinetone", c.get(VendorKeys.S_CINETONE)));
            PEAKING = add(new BooleanCapabilityItem("peaking", c.get(VendorKeys.PEAKING)));
            HISTOGRAM = add(new BooleanCapabilityItem("histogram", c.get(VendorKeys.HISTOGRAM)));
            FOCUS_MAGNIFICATION = add(new BooleanCapabilityItem("focus_magnification",
                    c.get(VendorKeys.FOCUS_MAGNIFICATION)));
            VIDEO_FOCUS_MAGNIFICATION = add(new BooleanCapabilityItem("video_focus_magnification",
                    c.get(VendorKeys.VIDEO_FOCUS_MAGNIFICATION)));
            SUPER_RESOLUTION_ZOOM = add(new BooleanCapabilityItem("super_resolution_zoom",
                    c.get(VendorKeys.SUPER_RESOLUTION_ZOOM)));
            HYBRID_ZOOM = add(new BooleanCapabilityItem("hybrid_zoom", c.get(VendorKeys.HYBRID_ZOOM)));
            MULTI_AUTO_FOCUS = add(new BooleanCapabilityItem("multi_auto_focus", c.get(VendorKeys.MULTI_AUTO_FOCUS)));
            EYE_DETECTION = add(new BooleanCapabilityItem("eye_detection", c.get(VendorKeys.EYE_DETECTION)));
            ANIMAL_EYE_DETECTION = add(new BooleanCapabilityItem("animal_eye_detection",
                    c.get(VendorKeys.ANIMAL_EYE_DETECTION)));
            VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING = add(new BooleanCapabilityItem(
                    "video_eye_detection_and_object_tracking",
                    c.get(VendorKeys.VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING)));
            FOCUS_FRAME_PLATFORM_DRAWING = add(new BooleanCapabilityItem("focus_frame_platform_drawing",
                    c.get(VendorKeys.FOCUS_FRAME_PLATFORM_DRAWING)));
            TOUCH_AE = add(new BooleanCapabilityItem("touch_ae", c.get(VendorKeys.TOUCH_AE)));
            SONY_DISTORTION_CORRECTION = add(new BooleanCapabilityItem("vendor_distortion_correction",
                    c.get(VendorKeys.DISTORTION_CORRECTION)));
            STEADY_SHOT = add(new BooleanCapabilityItem("steady_shot", c.get(VendorKeys.STEADY_SHOT)));
            INTELLIGENT_ACTIVE = add(new BooleanCapabilityItem("intelligent_active",
                    c.get(VendorKeys.INTELLIGENT_ACTIVE)));
            VIDEO_HDR = add(new BooleanCapabilityItem("video_hdr", c.get(VendorKeys.VIDEO_HDR)));
            MULTI_FRAME_HDR = add(new BooleanCapabilityItem("multi_frame_hdr", c.get(VendorKeys.MULTI_FRAME_HDR)));
            POWER_SAVING = add(new BooleanCapabilityItem("power_saving", c.get(VendorKeys.POWER_SAVING)));
            SENSITIVITY_LIMIT = add(new BooleanCapabilityItem("sensitivity_limit",
                    c.get(VendorKeys.SENSITIVITY_LIMIT)));
            FORCE_SOUND = add(new BooleanCapabilityItem("force_sound", c.get(VendorKeys.FORCE_SOUND)));
        }

        /**
         * Registers the item for write and returns it, so each field is assigned and registered in
         * one expression.
         */
        private <T extends CapabilityItem<?>> T add(T item) {
            mValues.add(item);
            return item;
        }

        /**
         * Puts every registered item into editor; the caller clears the file first, then commits
         * and makes the backup.
         */
        void write(SharedPreferences.Editor editor) {
            for (CapabilityItem<?> item : mValues) {
                item.write(editor);
            }
        }
    }

    /** A list of strings, kept as one string joined with "," (the values hold no comma). */
    static class StringListItem extends CapabilityItem<List<String>> {
        private static final String DELIMITER = ",";

        StringListItem(String name, List<String> value) {
            super(name, value);
        }

        StringListItem(String name, SharedPreferences sp) {
            super(name, sp);
        }

        @Override
        List<String> getDefaultValue() {
            return Collections.emptyList();
        }

        @Override
        List<String> read(SharedPreferences sp, String key) {
            // An absent key reads as an empty string, which gives the default empty list.
            String value = sp.getString(key, "");
            // E.g. "auto,off" reads as [auto, off]; Arrays.asList gives a fixed-size list, so
            // callers cannot add to it.
            return value.isEmpty() ? getDefaultValue() : Arrays.asList(value.split(DELIMITER));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            // E.g. [auto, off] writes "auto,off"; an empty list writes an empty string, which
            // reads back as empty.
            editor.putString(getName(), String.join(DELIMITER, get()));
        }
    }

    /**
     * Serialises prepare runs and the latch swap in prepareAsync.
     */
    private static final Object sLock = new Object();
    /**
     * True only after a PREPARED result; a later run that fails sets it back to false.
     */
    private static volatile boolean sIsPrepared = false;
    /**
     * Counted down at the end of each prepare; prepareAsync replaces it once it is open so that
     * waiters block for the new run.
     */
    private static CountDownLatch sPrepareLatch = new CountDownLatch(1);
    /**
     * Result of the last finished prepare, returned by awaitPrepare once the latch is open.
     */
    private static PrepareResult sPrepareResult = null;
    /**
     * Product-wide items such as the product name and the microphone flags; null until the first
     * PREPARED result.
     */
    private static PlatformCapabilityList sCommon;
    /**
     * Cameras found on this device, keyed by CameraId, each with its CameraInfo from the product
     * table.
     */
    private static Map<CameraId, CameraInfo> sAvailableCameraIds = new EnumMap<>(CameraId.class);
    /**
     * load builds a new map and assigns it whole, so readers see either the old set or the new
     * one, never a half-filled map.
     */
    private static volatile Map<CameraId, CameraCapability> sCapabilities = new EnumMap<>(CameraId.class);

    /**
     * Reads the capabilities now, on the calling thread: from the stored copy while it is valid,
     * else from the camera service (which needs the CAMERA permission).
     */
    public static PrepareResult prepare() {
        // Holding the lock keeps two runs from loading and storing the same files at once.
        synchronized (sLock) {
            PrepareResult result;
            try {
                result = load(PhotoProApplication.getContext());
            } catch (RuntimeException e) {
                CamLog.e("Failed to prepare the platform capability.", e);
                result = PrepareResult.FAILED;
            }
            if (result == PrepareResult.FAILED) {
                new IddCapabilityErrorEvent().send();
            }
            // State is set before countDown, so a thread released by the latch reads this run's
            // result.
            sIsPrepared = result == PrepareResult.PREPARED;
            sPrepareResult = result;
            sPrepareLatch.countDown();
            return result;
        }
    }

    /** Prepares on a worker thread, then tells callback on the UI thread. */
    public static void prepareAsync(final OnPlatformCapabilityPreparedCallback callback) {
        synchronized (sLock) {
            // An open latch from an earlier run is replaced; one that is still closed, waiting for
            // its first run, is reused.
            if (sPrepareLatch.getCount() == 0) {
                sPrepareLatch = new CountDownLatch(1);
            }
        }
        // Each call starts a new plain thread; the callback is posted only after prepare returns
        // and is told nothing of the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepare();
                if (callback != null) {
                    PhotoProApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPrepared();
                        }
                    });
                }
            }
        }, "PlatformCapability").start();
    }

    /** Waits for the running or last preparation; TIMED_OUT when it does not end in time. */
    public static PrepareResult awaitPrepare(long timeout, TimeUnit unit) {
        try {
            // await returns false when the time runs out before the latch opens.
            if (!sPrepareLatch.await(timeout, unit)) {
                return PrepareResult.TIMED_OUT;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return PrepareResult.TIMED_OUT;
        }
        return sPrepareResult;
    }

    public static boolean isPrepared() {
        return sIsPrepared;
    }

    public static boolean hasDeviceError() {
        return PlatformCapabilityValidator.hasDeviceError();
    }

    /**
     * A device error left behind makes the next preparation read the camera service again instead
     * of the stored copy.
     */
    public static void setDeviceError(boolean hasError) {
        // The current camera map is handed to the validator along with the mark.
        if (hasError) {
            PlatformCapabilityValidator.remainDeviceErrorDetection(getAvailableCameraIdsMap());
        } else {
            PlatformCapabilityValidator.clearDeviceError();
        }
    }

    private static PrepareResult load(Context context) {
        // The common file holds the product-wide items and the camera id set.
        SharedPreferences common = context.getSharedPreferences(PREFERENCES_COMMON, Context.MODE_PRIVATE);
        // The stored copy is used only with no device error left and every file matching its
        // backup; otherwise the camera service is read again.
        if (!hasDeviceError() && isStoredCopyValid(context, common)) {
            sCommon = new PlatformCapabilityList(context, common);
            // Cameras come from the stored id names, kept only where the product table still has
            // them.
            sAvailableCameraIds = availableCameraIds(sCommon.PRODUCT_NAME.get(),
                    common.getStringSet(KEY_CAMERA_IDS, Collections.<String>emptySet()));
            Map<CameraId, CameraCapability> loaded = new EnumMap<>(CameraId.class);
            for (Map.Entry<CameraId, CameraInfo> entry : sAvailableCameraIds.entrySet()) {
                // Each camera's own file is read into a fresh CameraCapability.
                CameraCapability capability = new CameraCapability(cameraPreferences(context, entry.getKey()));
                // CameraInfo gets the stored sensor orientation and the negation of FORCE_SOUND,
                // the same values the camera-service path passes from the characteristics.
                entry.getValue().init(capability.SENSOR_ORIENTATION.get(), !capability.FORCE_SOUND.get());
                loaded.put(entry.getKey(), capability);
            }
            // Published only after every camera has loaded, as one map.
            sCapabilities = loaded;
            return PrepareResult.PREPARED;
        }
        // Checked only here, after the stored copy was rejected, so a valid stored copy prepares
        // even without the permission.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return PrepareResult.PERMISSION_DENIED;
        }
        CameraManager manager = context.getSystemService(CameraManager.class);
        List<String> rawIds;
        try {
            // The platform's lens ids; a product table entry whose lens id is not among them is
            // skipped below.
            rawIds = Arrays.asList(manager.getCameraIdList());
        } catch (CameraAccessException e) {
            CamLog.e("Failed to get the camera ids.", e);
            return PrepareResult.FAILED;
        }
        // PRODUCT_NAME of the fresh list picks the product's camera table; an unknown product uses
        // the table for PRODUCT_NAME_UNKNOWN.
        PlatformCapabilityList list = new PlatformCapabilityList(context);
        Map<CameraId, CameraInfo> available = new EnumMap<>(CameraId.class);
        Map<CameraId, CameraCapability> capabilities = new EnumMap<>(CameraId.class);
        Map<CameraId, CameraInfo> product = ProductsSensorMap.getAll().get(list.PRODUCT_NAME.get());
        if (product == null) {
            product = ProductsSensorMap.getAll().get(ProductsSensorMap.PRODUCT_NAME_UNKNOWN);
        }
        try {
            // E.g. a table with BACK and FRONT whose lens ids are "0" and "1", on a device listing
            // only "0", keeps BACK alone.
            for (Map.Entry<CameraId, CameraInfo> entry : product.entrySet()) {
                if (!rawIds.contains(entry.getValue().getLensCameraId())) {
                    continue;
                }
                CameraCharacteristics c = manager.getCameraCharacteristics(entry.getValue().getLensCameraId());
                Integer orientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // A missing sensor orientation counts as 0; FORCE_SOUND counts as set only when it
                // is Boolean.TRUE.
                entry.getValue().init(orientation != null ? orientation : 0,
                        !Boolean.TRUE.equals(c.get(VendorKeys.FORCE_SOUND)));
                available.put(entry.getKey(), entry.getValue());
                capabilities.put(entry.getKey(), new CameraCapability(c));
            }
        } catch (CameraAccessException e) {
            CamLog.e("Failed to get the camera characteristics.", e);
            return PrepareResult.FAILED;
        }
        // Stored before the maps are published; store also clears any device error mark.
        store(context, common, list, capabilities, available);
        sCommon = list;
        sAvailableCameraIds = available;
        sCapabilities = capabilities;
        return PrepareResult.PREPARED;
    }

    private static boolean isStoredCopyValid(Context context, SharedPreferences common) {
        // An empty common file means nothing was stored yet.
        if (common.getAll().isEmpty()
                || !PlatformCapabilityValidator.comparePreferencesDataToBackup(common, PREFERENCES_COMMON)) {
            return false;
        }
        java.util.Set<String> ids = common.getStringSet(KEY_CAMERA_IDS, Collections.<String>emptySet());
        if (ids.isEmpty()) {
            return false;
        }
        // Every listed camera's file must match its backup; one mismatch rejects the whole copy.
        for (String id : ids) {
            if (!PlatformCapabilityValidator.comparePreferencesDataToBackup(context.getSharedPreferences(
                    PREFERENCES_CAMERA_PREFIX + id, Context.MODE_PRIVATE), PREFERENCES_CAMERA_PREFIX + id)) {
                return false;
            }
        }
        return true;
    }

    private static void store(Context context, SharedPreferences common, PlatformCapabilityList list,
            Map<CameraId, CameraCapability> capabilities, Map<CameraId, CameraInfo> available) {
        // clear drops keys of an earlier store that this run no longer writes.
        SharedPreferences.Editor editor = common.edit().clear();
        for (CapabilityItem<?> item : list.values()) {
            item.write(editor);
        }
        // Only cameras found on this run are listed; an empty set would make the next run reject
        // the copy.
        editor.putStringSet(KEY_CAMERA_IDS, cameraIdStrings(available.keySet()));
        // commit, unlike apply, finishes the write before the backup is made from these
        // preferences.
        editor.commit();
        PlatformCapabilityValidator.createBackup(common, PREFERENCES_COMMON);
        for (Map.Entry<CameraId, CameraCapability> entry : capabilities.entrySet()) {
            // The same file name that isStoredCopyValid checks, since the id set holds these
            // CameraId names.
            String name = PREFERENCES_CAMERA_PREFIX + entry.getKey().name();
            SharedPreferences sp = cameraPreferences(context, entry.getKey());
            SharedPreferences.Editor cameraEditor = sp.edit().clear();
            entry.getValue().write(cameraEditor);
            cameraEditor.commit();
            PlatformCapabilityValidator.createBackup(sp, name);
        }
        // Reached only after every file was written and backed up.
        PlatformCapabilityValidator.clearDeviceError();
    }

    private static java.util.Set<String> cameraIdStrings(java.util.Set<CameraId> ids) {
        // The set of CameraId names written under KEY_CAMERA_IDS.
        java.util.Set<String> set = new java.util.HashSet<>();
        for (CameraId id : ids) {
            set.add(id.name());
        }
        return set;
    }

    private static Map<CameraId, CameraInfo> availableCameraIds(String productName,
            java.util.Set<String> ids) {
        Map<CameraId, CameraInfo> product = ProductsSensorMap.getAll().get(productName);
        if (product == null) {
            product = ProductsSensorMap.getAll().get(ProductsSensorMap.PRODUCT_NAME_UNKNOWN);
        }
        Map<CameraId, CameraInfo> map = new EnumMap<>(CameraId.class);
        for (String name : ids) {
            // Names for which convertFrom gives null, and ids missing from the product table, are
            // dropped.
            CameraId id = CameraId.convertFrom(name, null);
            if (id != null && product.containsKey(id)) {
                map.put(id, product.get(id));
            }
        }
        return map;
    }

    private static SharedPreferences cameraPreferences(Context context, CameraId id) {
        return context.getSharedPreferences(PREFERENCES_CAMERA_PREFIX + id.name(), Context.MODE_PRIVATE);
    }

    /** The capabilities of one camera; an absent camera reads as one that supports nothing. */
    public static CameraCapability getCameraCapability(CameraId cameraId) {
        // Looked up by the exact id first, then by the id that getFacingId gives for it.
        CameraCapability capability = sCapabilities.get(cameraId);
        if (capability == null) {
            capability = sCapabilities.get(cameraId.getFacingId());
        }
        if (capability == null) {
            // With neither found, a capability is read from the file with the NONE suffix, built
            // anew on each such call.
            capability = new CameraCapability(PhotoProApplication.getContext().getSharedPreferences(
                    PREFERENCES_CAMERA_PREFIX + "NONE", Context.MODE_PRIVATE));
        }
        return capability;
    }

    public static Map<CameraId, CameraInfo> getAvailableCameraIdsMap() {
        // The map itself is returned; a later load assigns a new map rather than changing this
        // one.
        return sAvailableCameraIds;
    }

    public static boolean isCameraSupported(CameraId cameraId) {
        return sAvailableCameraIds.containsKey(cameraId);
    }

    public static String getProductName() {
        // The unknown product name until the product-wide items are loaded.
        return sCommon != null ? sCommon.PRODUCT_NAME.get() : ProductsSensorMap.PRODUCT_NAME_UNKNOWN;
    }

    public static String getSensorName(CameraId cameraId) {
        CameraInfo info = sAvailableCameraIds.get(cameraId);
        return info != null ? info.getSensorName() : null;
    }

    public static boolean isRearMicSupported() {
        // False until the product-wide items are loaded; the wind noise flag below follows the
        // same rule.
        return sCommon != null && sCommon.REAR_MIC.get();
    }

    public static boolean isWindNoiseReductionSupported() {
        return sCommon != null && sCommon.WIND_NOISE_REDUCTION.get();
    }

    public static boolean isNagaraBoard() {
        // Compared ignoring case, so a board name in upper case still matches.
        return BOARD_NAGARA.equalsIgnoreCase(Build.BOARD);
    }

    public static boolean isSagamiBoard() {
        return BOARD_SAGAMI.equalsIgnoreCase(Build.BOARD);
    }

    public static boolean isYodoBoard() {
        return BOARD_YODO.equalsIgnoreCase(Build.BOARD);
    }

    /** Zoom goes through CONTROL_ZOOM_RATIO on the logical back camera. */
    public static boolean isZoomRatioControlSupported() {
        // Needs the back camera to be available and its zoom ratio range to have a positive upper
        // bound.
        return isCameraSupported(CameraId.BACK)
                && getCameraCapability(CameraId.BACK).ZOOM_RATIO_RANGE.get().getUpper() > 0f;
    }

    public static boolean isPhotoSeamlessZoomSupported() {
        // Needs more than one optical range on the back camera, e.g. two lenses with a range each.
        return isZoomRatioControlSupported()
                && getCameraCapability(CameraId.BACK).OPTICAL_ZOOM_RATIO_RANGE.get().size() > 1;
    }

    public static boolean isVideoFaceEyeDetectionAndObjectTrackingSupported() {
        // Reads the back camera's flag, whatever camera is in use.
        return getCameraCapability(CameraId.BACK).VIDEO_EYE_DETECTION_AND_OBJECT_TRACKING.get();
    }

    public static Rect getActiveArraySize(CameraId cameraId) {
        return getCameraCapability(cameraId).ACTIVE_ARRAY_SIZE.get();
    }

    public static float getMinZoomRatio(CameraId cameraId) {
        Range<Float> range = getCameraCapability(cameraId).ZOOM_RATIO_RANGE.get();
        // A lower bound of 0 or less gives 1.0; getMaxZoomRatio applies the same rule to the upper
        // bound.
        return range.getLower() > 0f ? range.getLower() : 1.0f;
    }

    public static float getMaxZoomRatio(CameraId cameraId) {
        Range<Float> range = getCameraCapability(cameraId).ZOOM_RATIO_RANGE.get();
        return range.getUpper() > 0f ? range.getUpper() : 1.0f;
    }

    /**
     * The zoom ratios at which the back camera hands over to the next lens. High frame rate video
     * and multi-frame HDR video stay on one lens, so they have no switch point above the first.
     */
    public static List<Float> getSwitchPointZoomRatio(CameraId cameraId, boolean isHfr, VideoMfHdr videoMfHdr) {
        List<Float> ratios = getCameraCapability(cameraId).SWITCH_POINT_ZOOM_RATIO.get();
        // E.g. no stored points gives [min zoom]; [1.0, 2.0, 5.0] with HFR or MF_HDR_ON gives
        // [1.0] and otherwise the full list.
        if (ratios.isEmpty()) {
            return Collections.singletonList(getMinZoomRatio(cameraId));
        }
        if (isHfr || videoMfHdr == VideoMfHdr.MF_HDR_ON) {
            return Collections.singletonList(ratios.get(0));
        }
        return ratios;
    }

    /** The zoom ranges that each lens covers optically, in zoom order. */
    public static List<Range<Float>> getOpticalZoomRatioRange(CameraId cameraId, boolean isHfr,
            VideoMfHdr videoMfHdr) {
        List<Range<Float>> ranges = getCameraCapability(cameraId).OPTICAL_ZOOM_RATIO_RANGE.get();
        if (ranges.isEmpty()) {
            // Without stored ranges, one point range at the minimum zoom, e.g. [1.0, 1.0] when the
            // lower bound is 1.0 or unset.
            return Collections.singletonList(new Range<>(getMinZoomRatio(cameraId), getMinZoomRatio(cameraId)));
        }
        if (isHfr || videoMfHdr == VideoMfHdr.MF_HDR_ON) {
            return Collections.singletonList(ranges.get(0));
        }
        return ranges;
    }

    /** Whether one of the camera's lenses zooms optically, over a range rather than a point. */
    public static boolean isOpticalZoomSupported(CameraId cameraId, boolean isHfr, VideoMfHdr videoMfHdr) {
        boolean hasOpticalZoom = false;
        for (Range<Float> range : getCameraCapability(cameraId).OPTICAL_ZOOM_RATIO_RANGE.get()) {
            // A point range such as [2.0, 2.0] does not count; any one range with its lower bound
            // below its upper does.
            hasOpticalZoom |= range.getLower() < range.getUpper();
        }
        return hasOpticalZoom && !isHfr && videoMfHdr != VideoMfHdr.MF_HDR_ON;
    }

    public static Range<Float> getHybridZoomRatioRange(CameraId cameraId) {
        Range<Float> range = getCameraCapability(cameraId).HYBRID_ZOOM_RATIO_RANGE.get();
        // An upper bound of 0 or less gives the neutral [1.0, 1.0].
        return range.getUpper() > 0f ? range : new Range<>(1.0f, 1.0f);
    }

    public static boolean isHybridZoomSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).HYBRID_ZOOM.get();
    }

    public static List<Range<Float>> getBokehZoomRatioRange(CameraId cameraId) {
        return getCameraCapability(cameraId).BOKEH_ZOOM_RATIO_RANGE.get();
    }

    public static List<Float> getSupportedFocalLength(CameraId cameraId) {
        return getCameraCapability(cameraId).FOCAL_LENGTH.get();
    }

    public static List<Float> getSupportedApertures(CameraId cameraId) {
        // E.g. [1.8] gives an empty list and [1.8, 2.4] is returned as is.
        List<Float> apertures = getCameraCapability(cameraId).APERTURE.get();
        // A single fixed aperture is no choice to offer.
        return apertures.size() > 1 ? apertures : Collections.<Float>emptyList();
    }

    public static List<String> getSupportedAeModes(CameraId cameraId) {
        return getCameraCapability(cameraId).AE_MODE.get();
    }

    public static boolean isSemiAutoSupported(CameraId cameraId) {
        // The AE mode list must hold the SEMI_AUTO string exactly.
        return getSupportedAeModes(cameraId).contains(SEMI_AUTO);
    }

    public static List<String> getPeakingColors(CameraId cameraId) {
        return getCameraCapability(cameraId).PEAKING_COLOR.get();
    }

    public static List<Integer> getSupportedBurstFps(CameraId cameraId) {
        return getCameraCapability(cameraId).BURST_FPS.get();
    }

    public static List<Integer> getSupportedHdrBurstFps(CameraId cameraId) {
        return getCameraCapability(cameraId).HDR_BURST_FPS.get();
    }

    public static List<Integer> getSupportedBokehBurstFps(CameraId cameraId) {
        return getCameraCapability(cameraId).BOKEH_BURST_FPS.get();
    }

    public static boolean isBurstFpsSupported(CameraId cameraId, DriveMode.BurstType burstType, int fps) {
        List<Integer> list;
        // HDR and BOKEH bursts have their own lists; every other burst type uses the plain list.
        switch (burstType) {
            case HDR:
                list = getSupportedHdrBurstFps(cameraId);
                break;
            case BOKEH:
                list = getSupportedBokehBurstFps(cameraId);
                break;
            default:
                list = getSupportedBurstFps(cameraId);
                break;
        }
        // Matched by Integer equality, so fps must be listed exactly, e.g. 20 in [10, 20, 30].
        return list.contains(fps);
    }

    public static boolean isBokehBurstSupported(CameraId cameraId) {
        // Any bokeh burst frame rate at all counts as support.
        return !getSupportedBokehBurstFps(cameraId).isEmpty();
    }

    /** How many burst frames may wait for saving; a bokeh burst keeps fewer. */
    public static int getMaxBurstQueueingNum(CameraId cameraId, DriveMode driveMode, Bokeh bokeh) {
        int max = getCameraCapability(cameraId).MAX_BURST_QUEUEING_NUM.get();
        // Integer division, e.g. 9 becomes 4; a null driveMode or a mode that is not a burst keeps
        // the full number.
        if (bokeh == Bokeh.ON && driveMode != null && driveMode.isBurstMode()) {
            return max / 2;
        }
        return max;
    }

    public static boolean isBokehSupported(CameraId cameraId, boolean isVideo) {
        CameraCapability capability = getCameraCapability(cameraId);
        // Video and still bokeh are separate flags.
        return isVideo ? capability.VIDEO_BOKEH.get() : capability.BOKEH.get();
    }

    public static boolean isSoftSkinSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).SOFT_SKIN.get();
    }

    public static boolean isLowLightModeSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).LOW_LIGHT_MODE.get();
    }

    public static boolean isProductShowcaseSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).PRODUCT_SHOWCASE.get();
    }

    public static boolean isSCinetoneSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).S_CINETONE.get();
    }

    public static boolean isCreativeLookSupported(CameraId cameraId) {
        // Any creative look listed means support.
        return !getCameraCapability(cameraId).CREATIVE_LOOK.get().isEmpty();
    }

    public static boolean isCreativeLookModeSupported(CameraId cameraId, CreativeLook creativeLook) {
        // The enum constant's name is matched against the stored strings.
        return getCameraCapability(cameraId).CREATIVE_LOOK.get().contains(creativeLook.name());
    }

    public static boolean isPeakingSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).PEAKING.get();
    }

    public static boolean isHistogramSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).HISTOGRAM.get();
    }

    public static int getHistogramBucketCount(CameraId cameraId) {
        return getCameraCapability(cameraId).HISTOGRAM_BUCKET_COUNT.get();
    }

    public static int getMaxHistogramCount(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_HISTOGRAM_COUNT.get();
    }

    public static boolean isFocusMagnificationSupported(CameraId cameraId, boolean isVideo) {
        CameraCapability capability = getCameraCapability(cameraId);
        return isVideo ? capability.VIDEO_FOCUS_MAGNIFICATION.get() : capability.FOCUS_MAGNIFICATION.get();
    }

    public static float getMaxFocusMagnificationRatio(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_FOCUS_MAGNIFICATION_RATIO.get();
    }

    public static boolean isSuperResolutionZoomSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).SUPER_RESOLUTION_ZOOM.get();
    }

    /** A lens that can focus closer than infinity has a focuser. */
    public static boolean isFocusSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).MINIMUM_FOCUS_DISTANCE.get() > 0f;
    }

    /** The closest focus, in diopters (the largest focus distance the lens takes). */
    public static float getMacroValue(CameraId cameraId) {
        return getCameraCapability(cameraId).MINIMUM_FOCUS_DISTANCE.get();
    }

    public static boolean isMultiAutoFocusSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).MULTI_AUTO_FOCUS.get();
    }

    public static boolean isMultiAutoFocusAreaSupported(CameraId cameraId) {
        // Needs both multi AF and room for more than one AF region.
        return isMultiAutoFocusSupported(cameraId) && getMaxNumFocusAreas(cameraId) > 1;
    }

    public static int getMaxNumFocusAreas(CameraId cameraId) {
        // Taken from CONTROL_MAX_REGIONS_AF.
        return getCameraCapability(cameraId).MAX_NUM_FOCUS_AREAS.get();
    }

    public static Rect getPreciseFocusArea(CameraId cameraId) {
        return getCameraCapability(cameraId).PRECISE_FOCUS_AREA.get();
    }

    public static boolean isFocusFramePlatformDrawingSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).FOCUS_FRAME_PLATFORM_DRAWING.get();
    }

    public static boolean isTouchAeSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).TOUCH_AE.get();
    }

    public static boolean isAeLockAvailable(CameraId cameraId) {
        return getCameraCapability(cameraId).AE_LOCK.get();
    }

    public static boolean isFaceDetectionAvailable(CameraId cameraId) {
        return getCameraCapability(cameraId).FACE_DETECTION.get();
    }

    public static boolean isEyeDetectionSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).EYE_DETECTION.get();
    }

    public static boolean isAnimalEyeDetectionAvailable(CameraId cameraId) {
        return getCameraCapability(cameraId).ANIMAL_EYE_DETECTION.get();
    }

    public static boolean isAndroidDistortionCorrectionSupported(CameraId cameraId) {
        // Set only when the platform's high-quality distortion correction mode is listed.
        return getCameraCapability(cameraId).ANDROID_DISTORTION_CORRECTION.get();
    }

    public static boolean isSonyDistortionCorrectionSupported(CameraId cameraId) {
        // The vendor distortion correction flag, separate from the platform one above.
        return getCameraCapability(cameraId).SONY_DISTORTION_CORRECTION.get();
    }

    public static boolean isRawCaptureSupported(CameraId cameraId) {
        // From the RAW capability in the platform capability list.
        return getCameraCapability(cameraId).RAW.get();
    }

    public static List<Rect> getSupportedRawPictureSizes(CameraId cameraId) {
        return getCameraCapability(cameraId).RAW_PICTURE_SIZE.get();
    }

    public static List<Rect> getSupportedPictureSizes(CameraId cameraId) {
        return getCameraCapability(cameraId).PICTURE_SIZE.get();
    }

    public static List<Rect> getSupportedVideoSizes(CameraId cameraId) {
        return getCameraCapability(cameraId).VIDEO_SIZE.get();
    }

    public static List<Rect> getSupportedPreviewSizes(CameraId cameraId) {
        return getCameraCapability(cameraId).PREVIEW_SIZE.get();
    }

    public static boolean isFlashSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).FLASH.get();
    }

    public static Range<Integer> getSensitivityRange(CameraId cameraId) {
        // The platform sensitivity range as stored.
        return getCameraCapability(cameraId).ISO_RANGE.get();
    }

    /** The shortest and longest exposure in microseconds; empty when unknown. */
    public static List<Integer> getExposureTimeRange(CameraId cameraId) {
        return getCameraCapability(cameraId).EXPOSURE_TIME_RANGE.get();
    }

    public static float getExposureCompensationStep(CameraId cameraId) {
        // The step times an index gives EV, e.g. a step of 1/3 and EV_MAX of 6 give +2 EV.
        return getCameraCapability(cameraId).EV_STEP.get();
    }

    public static int getMinExposureCompensation(CameraId cameraId) {
        return getCameraCapability(cameraId).EV_MIN.get();
    }

    public static int getMaxExposureCompensation(CameraId cameraId) {
        return getCameraCapability(cameraId).EV_MAX.get();
    }

    public static boolean isAwbPrioritySupported(CameraId cameraId) {
        return !getCameraCapability(cameraId).AWB_PRIORITY.get().isEmpty();
    }

    public static boolean isAwbTemperatureSupported(CameraId cameraId) {
        // An upper bound of 0 or less means no color temperature range.
        return getCameraCapability(cameraId).AWB_COLOR_TEMPERATURE.get().getUpper() > 0;
    }

    public static int getMinAwbColorTemperature(CameraId cameraId) {
        return getCameraCapability(cameraId).AWB_COLOR_TEMPERATURE.get().getLower();
    }

    public static int getMaxAwbColorTemperature(CameraId cameraId) {
        return getCameraCapability(cameraId).AWB_COLOR_TEMPERATURE.get().getUpper();
    }

    public static boolean isAwbAbGmCompensationFloatSupported(CameraId cameraId) {
        CameraCapability capability = getCameraCapability(cameraId);
        // Both bounds are 0 when the vendor float ranges are absent, which gives false.
        return capability.MAX_AWB_AB_FLOAT.get() > capability.MIN_AWB_AB_FLOAT.get();
    }

    public static Integer getMinAwbColorCompensationAb(CameraId cameraId) {
        // Integer AB bound; 0 when the vendor range is absent, as for the other three integer
        // bounds.
        return getCameraCapability(cameraId).MIN_AWB_AB.get();
    }

    public static Integer getMaxAwbColorCompensationAb(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_AWB_AB.get();
    }

    public static Integer getMinAwbColorCompensationGm(CameraId cameraId) {
        return getCameraCapability(cameraId).MIN_AWB_GM.get();
    }

    public static Integer getMaxAwbColorCompensationGm(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_AWB_GM.get();
    }

    public static float getMinAwbColorCompensationAbFloat(CameraId cameraId) {
        return getCameraCapability(cameraId).MIN_AWB_AB_FLOAT.get();
    }

    public static float getMaxAwbColorCompensationAbFloat(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_AWB_AB_FLOAT.get();
    }

    public static float getMinAwbColorCompensationGmFloat(CameraId cameraId) {
        return getCameraCapability(cameraId).MIN_AWB_GM_FLOAT.get();
    }

    public static float getMaxAwbColorCompensationGmFloat(CameraId cameraId) {
        return getCameraCapability(cameraId).MAX_AWB_GM_FLOAT.get();
    }

    public static boolean isMultiFameNrModesSupported(CameraId cameraId) {
        // Looks for the mode string "auto"; isMultiFameNrOffSupported looks for "off".
        return getCameraCapability(cameraId).MULTI_FRAME_NR_MODE.get().contains("auto");
    }

    public static boolean isMultiFameNrOffSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).MULTI_FRAME_NR_MODE.get().contains("off");
    }

    public static boolean isVideoHdrSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).VIDEO_HDR.get();
    }

    public static boolean isMultiFrameHdrModeSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).MULTI_FRAME_HDR.get();
    }

    /** Multi-frame HDR video runs up to its own frame rate and never at a high frame rate. */
    public static boolean isMultiFrameHdrModeSupported(CameraId cameraId, VideoSize videoSize, int frameRate) {
        CameraCapability capability = getCameraCapability(cameraId);
        // E.g. with a 30 fps limit, 30 fps passes and 60 fps does not; an HFR size fails whatever
        // the rate.
        return capability.MULTI_FRAME_HDR.get() && !videoSize.isHfrVideo()
                && frameRate <= capability.MULTI_FRAME_HDR_MAX_FPS.get();
    }

    /** Android video stabilisation, which high frame rate video cannot use. */
    public static boolean isVideoStabilizerSupported(CameraId cameraId, VideoSize videoSize,
            VideoHdr videoHdr, VideoMfHdr videoMfHdr) {
        // Needs the stabilisation mode ON and a video size that is not HFR.
        return getCameraCapability(cameraId).VIDEO_STABILIZATION.get() && !videoSize.isHfrVideo();
    }

    /** The vendor's steady shot, which neither high frame rate nor multi-frame HDR video can use. */
    public static boolean isSteadyShotSupported(CameraId cameraId, VideoSize videoSize,
            VideoHdr videoHdr, VideoMfHdr videoMfHdr) {
        return getCameraCapability(cameraId).STEADY_SHOT.get() && !videoSize.isHfrVideo()
                && videoMfHdr != VideoMfHdr.MF_HDR_ON;
    }

    /** Intelligent active stabilisation crops more, so 4K and HDR video cannot use it. */
    public static boolean isIntelligentActiveSupported(CameraId cameraId, VideoSize videoSize,
            VideoHdr videoHdr, VideoMfHdr videoMfHdr) {
        // Each condition excludes one case: HFR, 4K, video HDR on and multi-frame HDR on.
        return getCameraCapability(cameraId).INTELLIGENT_ACTIVE.get() && !videoSize.isHfrVideo()
                && !videoSize.is4KVideo() && videoHdr != VideoHdr.HDR_ON
                && videoMfHdr != VideoMfHdr.MF_HDR_ON;
    }

    public static boolean isPowerSavingSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).POWER_SAVING.get();
    }

    public static boolean isSensitivityLimitSupported(CameraId cameraId) {
        return getCameraCapability(cameraId).SENSITIVITY_LIMIT.get();
    }

    public static boolean isForceSound(CameraId cameraId) {
        // FORCE_SOUND as stored; load passes its negation into CameraInfo.init.
        return getCameraCapability(cameraId).FORCE_SOUND.get();
    }

    public static int getDisplayFlashColor(CameraId cameraId) {
        // The vendor integer as stored.
        return getCameraCapability(cameraId).DISPLAY_FLASH_COLOR.get();
    }

    public static Rect getDisplayFlashLightShieldingRect(CameraId cameraId) {
        return getCameraCapability(cameraId).DISPLAY_FLASH_SHIELDING_RECT.get();
    }

    /**
     * The angle the camera sensor stands at against the device, for the camera whose lens camera
     * id is given; the back camera's when no available camera has that id.
     */
    public static float getCameraOrientation(String lensCameraId) {
        for (Map.Entry<CameraId, CameraInfo> entry : getAvailableCameraIdsMap().entrySet()) {
            // Matched by lens camera id, so the argument is the platform id string, not a CameraId
            // name; entries with no CameraInfo are skipped.
            if (entry.getValue() != null
                    && Objects.equals(entry.getValue().getLensCameraId(), lensCameraId)) {
                return getCameraCapability(entry.getKey()).CAMERA_ORIENTATION.get();
            }
        }
        // E.g. an id that no available camera uses falls back to the back camera's angle.
        return getCameraCapability(CameraId.BACK).CAMERA_ORIENTATION.get();
    }

    /** The supported preview frame-rate ranges, each as {min, max}. */
    public static List<int[]> getSupportedPreviewFpsRange(CameraId cameraId) {
        List<Integer> flat = getCameraCapability(cameraId).PREVIEW_FPS_RANGE.get();
        List<int[]> list = new ArrayList<>();
        // E.g. [15, 30, 30, 30] gives {15, 30} and {30, 30}; an odd trailing value is dropped.
        for (int i = 0; i + 1 < flat.size(); i += 2) {
            list.add(new int[] {flat.get(i), flat.get(i + 1)});
        }
        return list;
    }

    public static int getMaxPreviewFps(CameraId cameraId) {
        int max = 0;
        for (int[] range : getSupportedPreviewFpsRange(cameraId)) {
            // The largest upper bound; 0 when no range is stored.
            max = Math.max(max, range[1]);
        }
        return max;
    }

    /** The preview frame rate for still shooting at the given picture size. */
    public static int getPreviewFpsForStill(CameraId cameraId, Rect pictureRect) {
        int fps = getCameraCapability(cameraId).PREVIEW_FPS_FOR_STILL.get();
        // E.g. with no stored value, a max preview rate of 60 gives 30 and one of 24 gives 24.
        return fps > 0 ? fps : Math.min(30, getMaxPreviewFps(cameraId));
    }

    public static int getPreviewFpsDuringBurst(CameraId cameraId, Rect previewSize) {
        int fps = getCameraCapability(cameraId).PREVIEW_FPS_DURING_BURST.get();
        // Without a burst value, the still preview rate is used.
        return fps > 0 ? fps : getPreviewFpsForStill(cameraId, previewSize);
    }

    public static boolean isCaptureRequestKeyAvailable(CameraId cameraId, CaptureRequest.Key<?> key) {
        // Compares String.hashCode of the key name with the hashes stored by requestKeyHashes.
        return getCameraCapability(cameraId).CAPTURE_REQUEST_KEYS.get().contains(key.getName().hashCode());
    }

    public static boolean isCaptureResultKeyAvailable(CameraId cameraId, CaptureResult.Key<?> key) {
        return getCameraCapability(cameraId).CAPTURE_RESULT_KEYS.get().contains(key.getName().hashCode());
    }

    // Helpers that turn characteristics into capability values.

    private static List<String> strings(String[] values) {
        // Null passes through to the item unchanged.
        return values != null ? Arrays.asList(values) : null;
    }

    private static List<Integer> ints(int[] values) {
        // Boxes each value into a new list; null for an absent key.
        if (values == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    private static List<Float> floats(float[] values) {
        if (values == null) {
            return null;
        }
        List<Float> list = new ArrayList<>();
        for (float value : values) {
            list.add(value);
        }
        return list;
    }

    private static int at(int[] values, int index) {
        // 0 for a missing array or an index past its end, e.g. index 1 of a one-value array gives
        // 0.
        return values != null && values.length > index ? values[index] : 0;
    }

    private static float at(float[] values, int index) {
        return values != null && values.length > index ? values[index] : 0f;
    }

    /**
     * False for a null array, so an absent key counts as not offered.
     */
    private static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Rect rect(int[] values) {
        // Exactly four values in left, top, right, bottom order, e.g. {0, 0, 100, 50} gives a
        // 100x50 Rect; any other length gives null.
        return values != null && values.length == 4
                ? new Rect(values[0], values[1], values[2], values[3]) : null;
    }

    private static Range<Float> floatRange(float[] values, int index) {
        // Needs two values from index on, e.g. {1.0, 8.0} at index 0 gives [1.0, 8.0].
        return values != null && values.length >= index + 2
                ? new Range<>(values[index], values[index + 1]) : null;
    }

    private static List<Range<Float>> floatRanges(float[] values) {
        if (values == null) {
            return null;
        }
        List<Range<Float>> list = new ArrayList<>();
        // Consecutive pairs, e.g. {0.7, 1.0, 2.5, 2.5} gives [0.7, 1.0] and [2.5, 2.5]; a pair
        // with its lower above its upper makes Range throw, which prepare turns into FAILED.
        for (int i = 0; i + 1 < values.length; i += 2) {
            list.add(new Range<>(values[i], values[i + 1]));
        }
        return list;
    }

    private static Float orientation(Integer degrees) {
        // Platform degrees to float; null stays null.
        return degrees != null ? degrees.floatValue() : null;
    }

    private static List<String> focusModes(CameraCharacteristics c) {
        int[] modes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        Float minimumFocusDistance = c.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        List<String> list = new ArrayList<>();
        // Only auto and the two continuous AF modes are mapped to strings; other platform modes
        // are left out.
        if (contains(modes, CameraMetadata.CONTROL_AF_MODE_AUTO)) {
            list.add("auto");
        }
        if (contains(modes, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
            list.add("continuous-picture");
        }
        if (contains(modes, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            list.add("continuous-video");
        }
        // A lens with a positive minimum focus distance gets manual; otherwise fixed, but only
        // when the AF mode list exists.
        if (minimumFocusDistance != null && minimumFocusDistance > 0f) {
            list.add("manual");
        } else if (modes != null) {
            list.add("fixed");
        }
        return list;
    }

    private static List<String> whiteBalances(CameraCharacteristics c) {
        int[] modes = c.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        List<String> list = new ArrayList<>();
        // awbModes and names are parallel arrays; the same index pairs a mode with its string.
        int[] awbModes = {CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT,
                CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT, CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT,
                CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT, CameraMetadata.CONTROL_AWB_MODE_SHADE};
        String[] names = {"auto", "cloudy-daylight", "daylight", "fluorescent", "incandescent", "shade"};
        for (int i = 0; i < awbModes.length; i++) {
            if (contains(modes, awbModes[i])) {
                list.add(names[i]);
            }
        }
        // Vendor modes follow the platform ones; a name in both lists appears twice.
        String[] vendor = c.get(VendorKeys.VENDOR_WB_MODES);
        if (vendor != null) {
            list.addAll(Arrays.asList(vendor));
        }
        return list;
    }

    private static List<Rect> outputSizes(StreamConfigurationMap map, int format) {
        List<Rect> list = new ArrayList<>();
        if (map == null) {
            return list;
        }
        Size[] sizes;
        // getOutputSizes throws IllegalArgumentException for a format it does not know, which
        // gives an empty list here.
        try {
            sizes = map.getOutputSizes(format);
        } catch (IllegalArgumentException e) {
            return list;
        }
        if (sizes != null) {
            for (Size size : sizes) {
                // Sizes become Rects at the origin, so width() and height() give the size.
                list.add(new Rect(0, 0, size.getWidth(), size.getHeight()));
            }
        }
        return list;
    }

    private static List<Rect> outputSizes(StreamConfigurationMap map, Class<?> klass) {
        List<Rect> list = new ArrayList<>();
        if (map == null) {
            return list;
        }
        // A null result, for a class the map does not support, gives an empty list.
        Size[] sizes = map.getOutputSizes(klass);
        if (sizes != null) {
            for (Size size : sizes) {
                list.add(new Rect(0, 0, size.getWidth(), size.getHeight()));
            }
        }
        return list;
    }

    private static List<HighSpeedVideoConfiguration> highSpeedVideoConfigurations(StreamConfigurationMap map) {
        List<HighSpeedVideoConfiguration> list = new ArrayList<>();
        if (map == null) {
            return list;
        }
        Size[] sizes = map.getHighSpeedVideoSizes();
        if (sizes == null) {
            return list;
        }
        for (Size size : sizes) {
            // One configuration per size and fps range, e.g. 1920x1080 with [120, 120] and [240,
            // 240] gives two.
            for (Range<Integer> range : map.getHighSpeedVideoFpsRangesFor(size)) {
                list.add(new HighSpeedVideoConfiguration(size.getWidth(), size.getHeight(),
                        range.getLower(), range.getUpper()));
            }
        }
        return list;
    }

    private static List<Integer> fpsRanges(CameraCharacteristics c) {
        Range<Integer>[] ranges = c.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (ranges == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (Range<Integer> range : ranges) {
            // Lower then upper, the order getSupportedPreviewFpsRange expects.
            list.add(range.getLower());
            list.add(range.getUpper());
        }
        return list;
    }

    /** Key names are kept by their hash, which an integer list stores. */
    private static List<Integer> requestKeyHashes(CameraCharacteristics c) {
        List<Integer> list = new ArrayList<>();
        // A failure while listing keeps whatever hashes were added before it.
        try {
            for (CaptureRequest.Key<?> key : c.getAvailableCaptureRequestKeys()) {
                list.add(key.getName().hashCode());
            }
        } catch (RuntimeException | AssertionError e) {
            // A camera whose metadata has no key list offers none of the keys.
            CamLog.w("The camera does not list its capture request keys.");
        }
        return list;
    }

    private static List<Integer> resultKeyHashes(CameraCharacteristics c) {
        List<Integer> list = new ArrayList<>();
        // As for request keys: a failure is logged and the hashes gathered so far are kept.
        try {
            for (CaptureResult.Key<?> key : c.getAvailableCaptureResultKeys()) {
                list.add(key.getName().hashCode());
            }
        } catch (RuntimeException | AssertionError e) {
            CamLog.w("The camera does not list its capture result keys.");
        }
        return list;
    }

    private PlatformCapability() {
    }
}
