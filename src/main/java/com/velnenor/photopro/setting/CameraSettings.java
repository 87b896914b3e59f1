/*
 * Holds every camera setting for one capturing mode and camera id, backed by a
 * CameraProPreferences store chosen in the constructor. Typed Key constants name the settings, and
 * four static maps bind each key to get, set, options and default commands. SettingsBase finds
 * these commands through the getXCommand overrides; each command casts to CameraSettings and calls
 * a private accessor or a parameter class. loadAll reads stored values, migrates the store when
 * the build fingerprint has changed, then setDefault fills the gaps in a fixed order, because
 * later defaults read fields set earlier. Setters persist a change and run resolve methods that
 * bring dependent fields back in line, and the set override compares every key before and after so
 * listeners hear about cascaded changes through their handlers.
 */
package com.velnenor.photopro.setting;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.configuration.IntentReader;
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
import com.velnenor.photopro.configuration.parameters.ExtensionData;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusDistance;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LastBackVideoSize;
import com.velnenor.photopro.configuration.parameters.LedOptionsResolver;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.MFAssist;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.Mic;
import com.velnenor.photopro.configuration.parameters.MrMode;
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
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Extends SettingsBase, which owns mPreferences and the generic get, set and default paths that
 * dispatch through the command maps below. Both constructors are package-private, so instances are
 * made only inside this package.
 */
public class CameraSettings extends SettingsBase {

    /**
     * Typed key whose constructor is package-private, so only code in this package can create
     * CameraSettings keys. loadAll matches a stored preference name against getName(), and the set
     * override and getDifferentKeys report changes by that name. The int flag carries the
     * take-over bits defined below.
     */
    public static final class Key<T> extends SettingKey.Key<T> {
        Key(String name, int flag, Class<T> clazz) {
            super(name, flag, clazz);
        }

    }

    // Take-over flags: tell which settings carry over when switching mode or lens.
    static final int FLAG_TAKE_OVER_STILL = (1 << 0);
    /**
     * Each take-over flag is one distinct bit: 1 << 0 is 1, 1 << 1 is 2, and so on up to 1 << 10,
     * which is 1024. A key can therefore combine several with |, as OBJECT_TRACKING and ZOOM_RATIO
     * do, and a test with & isolates one of them.
     */
    static final int FLAG_TAKE_OVER_STILL_MAIN = (1 << 1);
    static final int FLAG_TAKE_OVER_SAME_MODE = (1 << 2);
    static final int FLAG_TAKE_OVER_PSM_MODE = (1 << 3);
    static final int FLAG_TAKE_OVER_PSM_MODE_PM = (1 << 4);
    static final int FLAG_TAKE_OVER_PSM_MODE_SM = (1 << 5);
    static final int FLAG_TAKE_OVER_VIDEO_MAIN = (1 << 6);
    static final int FLAG_TAKE_OVER_SAME_LENS = (1 << 7);
    static final int FLAG_TAKE_OVER_PSM_BASIC = (1 << 10);

    /**
     * Bits 8 and 9 are declared after bit 10 but still differ from every other flag, so the order
     * of these declarations carries no meaning.
     */
    static final int FLAG_TAKE_OVER_STILL_MAIN_AUTO = (1 << 8);

    static final int FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE = (1 << 9);


    /**
     * Has no entry in any command map, so it is absent from getAllKeySet. It never shows up in
     * change lists or in getDifferentKeys. It is read and written only through getFingerPrint,
     * setFingerPrint and removeFingerPrint.
     */
    public static final Key<String> FINGER_PRINT = new Key<String>(
            "FINGER_PRINT", 0, String.class);

    /**
     * Changing this value also rewrites RESOLUTION and the preview rect through setAspectRatio, so
     * one set call can report three changed keys.
     */
    public static final Key<AspectRatio> ASPECT_RATIO = new Key<AspectRatio>(
            "ASPECT_RATIO", FLAG_TAKE_OVER_STILL_MAIN, AspectRatio.class);

    public static final Key<Bokeh> BOKEH = new Key<Bokeh>(
            "BOKEH", FLAG_TAKE_OVER_SAME_MODE, Bokeh.class);

    /**
     * Stored as an Integer. No options command is registered, so the allowed range is not checked
     * here. The default comes from Bokeh.DEFAULT.getInitialIntValue().
     */
    public static final Key<Integer> BOKEH_STRENGTH = new Key<Integer>(
            "BOKEH_STRENGTH", FLAG_TAKE_OVER_STILL, Integer.class);

    /**
     * A flag of 0 sets no take-over bit, so this key falls in none of the take-over categories
     * above.
     */
    public static final Key<DisplayFlash> DISPLAY_FLASH = new Key<DisplayFlash>(
            "DISPLAY_FLASH", 0, DisplayFlash.class);

    public static final Key<DistortionCorrection> DISTORTION_CORRECTION = new Key<DistortionCorrection>(
            "DISTORTION_CORRECTION", FLAG_TAKE_OVER_STILL_MAIN, DistortionCorrection.class);

    public static final Key<DriveMode> DRIVE_MODE = new Key<DriveMode>(
            "DRIVE_MODE", FLAG_TAKE_OVER_STILL_MAIN, DriveMode.class);

    /**
     * Kept in step with DRIVE_MODE in both directions. setSelfTimer rewrites the drive mode, and
     * on front cameras setDriveMode rewrites the self timer.
     */
    public static final Key<SelfTimer> SELF_TIMER = new Key<SelfTimer>(
            "SELF_TIMER", 0, SelfTimer.class);

    /**
     * Uses FLAG_TAKE_OVER_PSM_MODE alone, the same bit as HDR, METERING, WHITE_BALANCE,
     * AWB_PRIORITY, WB_EXTENSION_DATA and MF_ASSIST.
     */
    public static final Key<Ev> EV = new Key<Ev>(
            "EV", FLAG_TAKE_OVER_PSM_MODE, Ev.class);

    /**
     * The value can be forced to Flash.OFF by burst drive modes and by long-exposure shutter
     * speeds, through resolveDriveModeFlash and resolveShutterSpeedFlash.
     */
    public static final Key<Flash> FLASH = new Key<Flash>(
            "FLASH", FLAG_TAKE_OVER_STILL_MAIN, Flash.class);

    /**
     * Carries the manual-layout take-over bit shared with focus magnification, focus distance,
     * photo format, burst feedback and peaking.
     */
    public static final Key<FocusArea> FOCUS_AREA = new Key<FocusArea>(
            "FOCUS_AREA", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, FocusArea.class);

    public static final Key<FocusMode> FOCUS_MODE = new Key<FocusMode>(
            "FOCUS_MODE", FLAG_TAKE_OVER_STILL_MAIN, FocusMode.class);

    /**
     * Held only in memory. loadAll has no branch for this name and setDefault never writes it, so
     * every new instance starts from FocusMagnification.getDefaultValue().
     */
    public static final Key<FocusMagnification> FOCUS_MAGNIFICATION = new Key<FocusMagnification>(
            "FOCUS_MAGNIFICATION", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, FocusMagnification.class);

    /**
     * Held only in memory, like FOCUS_MAGNIFICATION. The default is a ratio of 1.0, and
     * setFocusMagnificationRatio accepts any Float without range checks.
     */
    public static final Key<Float> FOCUS_MAGNIFICATION_RATIO = new Key<Float>(
            "FOCUS_MAGNIFICATION_RATIO", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Float.class);

    /**
     * Held only in memory. The default is the centre of the camera's active array, taken from
     * PlatformCapability.getActiveArraySize.
     */
    public static final Key<Point> FOCUS_MAGNIFICATION_POSITION = new Key<Point>(
            "FOCUS_MAGNIFICATION_POSITION", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Point.class);

    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR = new Key<FocusFrameColor>(
            "FOCUS_FRAME_COLOR", FLAG_TAKE_OVER_STILL_MAIN, FocusFrameColor.class);

    /**
     * Float with no options command. setFocusMode may lower it to the camera's macro value, and
     * setHybridZoom resets it to FocusDistance.getDefaultDistance().
     */
    public static final Key<Float> FOCUS_DISTANCE = new Key<Float>(
            "FOCUS_DISTANCE", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Float.class);

    public static final Key<Hdr> HDR = new Key<Hdr>(
            "HDR", FLAG_TAKE_OVER_PSM_MODE, Hdr.class);

    /**
     * FLAG_TAKE_OVER_PSM_MODE_PM is set only here and SHUTTER_SPEED uses the separate _SM bit, so
     * ISO and shutter speed can be taken over independently.
     */
    public static final Key<Iso> ISO = new Key<Iso>(
            "ISO", FLAG_TAKE_OVER_PSM_MODE_PM, Iso.class);

    public static final Key<Metering> METERING = new Key<Metering>(
            "METERING", FLAG_TAKE_OVER_PSM_MODE, Metering.class);

    /**
     * The default command for this key may return null, so setDefault writes it to preferences
     * only when a value exists.
     */
    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE = new Key<MultiFrameNrMode>(
            "MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);

    /**
     * Has both the still-main and video-main bits. Touch intention, video size and product
     * showcase all overwrite it through their resolvers.
     */
    public static final Key<ObjectTracking> OBJECT_TRACKING = new Key<ObjectTracking>(
            "OBJECT_TRACKING", FLAG_TAKE_OVER_STILL_MAIN | FLAG_TAKE_OVER_VIDEO_MAIN, ObjectTracking.class);

    /**
     * setResolution rejects unsupported values outright. When it accepts one, ISO, aspect ratio
     * and the preview rect are resolved again, even if the resolution did not change.
     */
    public static final Key<Resolution> RESOLUTION = new Key<Resolution>(
            "RESOLUTION", FLAG_TAKE_OVER_STILL_MAIN, Resolution.class);

    public static final Key<ShutterTrigger> SHUTTER_TRIGGER = new Key<ShutterTrigger>(
            "SHUTTER_TRIGGER", FLAG_TAKE_OVER_STILL_MAIN, ShutterTrigger.class);

    public static final Key<HandShutter> HAND_SHUTTER = new Key<HandShutter>(
            "HAND_SHUTTER", 0, HandShutter.class);

    /**
     * Options and defaults come from ShutterSpeed for the current mode and camera. setShutterSpeed
     * first adjusts the requested value to a supported one.
     */
    public static final Key<ShutterSpeed> SHUTTER_SPEED = new Key<ShutterSpeed>(
            "SHUTTER_SPEED", FLAG_TAKE_OVER_PSM_MODE_SM, ShutterSpeed.class);

    public static final Key<SlowMotion> SLOW_MOTION = new Key<SlowMotion>(
            "SLOW_MOTION", 0, SlowMotion.class);

    /**
     * Only a default command is registered for this key, so it is outside getAllKeySet and has no
     * backing field in this class.
     */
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

    /**
     * Codec is coupled to VIDEO_HDR and VIDEO_SIZE by resolvers that swap H264 and DUMMY_H265
     * depending on 4K size and HDR state.
     */
    public static final Key<VideoCodec> VIDEO_CODEC = new Key<VideoCodec>(
            "VIDEO_CODEC", FLAG_TAKE_OVER_VIDEO_MAIN, VideoCodec.class);

    public static final Key<VideoHdr> VIDEO_HDR = new Key<VideoHdr>(
            "VIDEO_HDR", FLAG_TAKE_OVER_VIDEO_MAIN, VideoHdr.class);

    public static final Key<VideoMfHdr> VIDEO_MF_HDR = new Key<VideoMfHdr>(
            "VIDEO_MF_HDR", FLAG_TAKE_OVER_VIDEO_MAIN, VideoMfHdr.class);

    /**
     * Changing video size runs the longest cascade in this class: HDR, codec, object tracking,
     * stabilizer, preview, multi-frame HDR, bokeh, face detection and product showcase.
     */
    public static final Key<VideoSize> VIDEO_SIZE = new Key<VideoSize>(
            "VIDEO_SIZE", FLAG_TAKE_OVER_VIDEO_MAIN, VideoSize.class);

    public static final Key<VideoSmileCapture> VIDEO_SMILE_CAPTURE = new Key<VideoSmileCapture>(
            "VIDEO_SMILE_CAPTURE", 0, VideoSmileCapture.class);

    /**
     * The stored value may be one of the DUMMY_ states chosen by resolveVideoStabilizer. These
     * record what the user asked for while the current video setup cannot support it.
     */
    public static final Key<VideoStabilizer> VIDEO_STABILIZER = new Key<VideoStabilizer>(
            "VIDEO_STABILIZER", FLAG_TAKE_OVER_VIDEO_MAIN, VideoStabilizer.class);

    public static final Key<Mic> MIC = new Key<Mic>(
            "MIC", FLAG_TAKE_OVER_VIDEO_MAIN, Mic.class);

    public static final Key<WhiteBalance> WHITE_BALANCE = new Key<WhiteBalance>(
            "WHITE_BALANCE", FLAG_TAKE_OVER_PSM_MODE, WhiteBalance.class);

    /**
     * The get command returns the base zoom ratio and no set command is registered. The default is
     * taken from BASE_ZOOM_RATIO's default, so the two always read the same value.
     */
    public static final Key<Float> ZOOM_RATIO = new Key<Float>(
            "ZOOM_RATIO", FLAG_TAKE_OVER_STILL
            | FLAG_TAKE_OVER_VIDEO_MAIN, Float.class);

    /**
     * Only the same-lens take-over bit is set, shared with FOCAL_LENGTH, APERTURE and HYBRID_ZOOM.
     * Those four settings affect each other through resolveAperture and the hybrid zoom resolvers.
     */
    public static final Key<Float> BASE_ZOOM_RATIO = new Key<Float>(
            "BASE_ZOOM_RATIO", FLAG_TAKE_OVER_SAME_LENS, Float.class);

    /**
     * The value may become one of the DUMMY_OFF_FROM_ variants. These remember which detection
     * mode to restore once video size or product showcase allow it again.
     */
    public static final Key<FaceDetection> FACE_DETECTION = new Key<FaceDetection>(
            "FACE_DETECTION", FLAG_TAKE_OVER_STILL_MAIN | FLAG_TAKE_OVER_VIDEO_MAIN, FaceDetection.class);

    /**
     * Held only in memory: there is no loadAll branch and the setter never writes it. The default
     * is OFF, and setHybridZoom does not touch this lock.
     */
    public static final Key<AutoFocusLock> AUTO_FOCUS_LOCK = new Key<AutoFocusLock>(
            "AUTO_FOCUS_LOCK", 0, AutoFocusLock.class);

    /**
     * Held only in memory, like AUTO_FOCUS_LOCK. resolveHybridZoomAutoExposureLock turns it OFF
     * whenever hybrid zoom changes.
     */
    public static final Key<AutoExposureLock> AUTO_EXPOSURE_LOCK = new Key<AutoExposureLock>(
            "AUTO_EXPOSURE_LOCK", 0, AutoExposureLock.class);

    public static final Key<PreAutoFocus> PRE_AUTO_FOCUS = new Key<PreAutoFocus>(
            "PRE_AUTO_FOCUS", FLAG_TAKE_OVER_STILL_MAIN, PreAutoFocus.class);

    public static final Key<AwbPriority> AWB_PRIORITY = new Key<AwbPriority>(
            "AWB_PRIORITY", FLAG_TAKE_OVER_PSM_MODE, AwbPriority.class);

    /**
     * Stored as a serialized string. loadAll turns it back into an object with
     * ExtensionData.deserialize, and the setter compares values with Objects.equals rather than by
     * identity.
     */
    public static final Key<WbExtensionData> WB_EXTENSION_DATA = new Key<WbExtensionData>(
            "WB_EXTENSION_DATA", FLAG_TAKE_OVER_PSM_MODE, WbExtensionData.class);

    public static final Key<SemiAutoMode> SEMI_AUTO_MODE = new Key<SemiAutoMode>(
            "SEMI_AUTO_MODE", FLAG_TAKE_OVER_SAME_MODE, SemiAutoMode.class);

    /**
     * Plain Integer with a default of 0 and no options command, so the range is not checked here.
     */
    public static final Key<Integer> BRIGHTNESS = new Key<Integer>(
            "BRIGHTNESS", FLAG_TAKE_OVER_SAME_MODE, Integer.class);

    /**
     * Stored as either Integer or Float, and loadAll accepts both. The default is 0f.
     */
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

    /**
     * Derived by resolvePreviewSize from the mode, the video or picture size, video HDR and focus
     * magnification. It is never loaded or stored, and no set command is registered.
     */
    public static final Key<Rect> PREVIEW_SIZE = new Key<Rect>(
            "PREVIEW_SIZE", FLAG_TAKE_OVER_STILL_MAIN, Rect.class);

    /**
     * The key's name is "QR_CODE_READER", not the constant's name. Stored preferences, loadAll
     * matching and change lists all use that string.
     */
    public static final Key<QrCodeDetection> QR_CODE_DETECTION = new Key<QrCodeDetection>(
            "QR_CODE_READER", FLAG_TAKE_OVER_SAME_MODE, QrCodeDetection.class);

    public static final Key<WindNoiseReduction> WIND_NOISE_REDUCTION = new Key<WindNoiseReduction>(
            "WIND_NOISE_REDUCTION", FLAG_TAKE_OVER_VIDEO_MAIN, WindNoiseReduction.class);

    public static final Key<MFAssist> MF_ASSIST = new Key<MFAssist>(
            "MF_ASSIST", FLAG_TAKE_OVER_PSM_MODE, MFAssist.class);

    /**
     * Held only in memory with a default of 0. setUiOrientation never writes it to preferences.
     */
    public static final Key<Integer> UI_ORIENTATION = new Key<Integer>(
            "UI_ORIENTATION", 0, Integer.class);

    public static final Key<SuperResolutionZoom> SUPER_RESOLUTION_ZOOM = new Key<SuperResolutionZoom>(
            "SUPER_RESOLUTION_ZOOM", FLAG_TAKE_OVER_STILL_MAIN, SuperResolutionZoom.class);

    /**
     * Settable only when PlatformCapability.isZoomRatioControlSupported() is false, the exact
     * opposite of BASE_ZOOM_RATIO, so only one of the two can be changed on a given platform.
     */
    public static final Key<Float> FOCAL_LENGTH = new Key<Float>(
            "FOCAL_LENGTH", FLAG_TAKE_OVER_SAME_LENS, Float.class);

    /**
     * Often chosen for the user: resolveAperture overwrites it whenever exactly one f-value is
     * available for the current focal length and zoom.
     */
    public static final Key<Aperture> APERTURE = new Key<Aperture>(
            "APERTURE", FLAG_TAKE_OVER_SAME_LENS, Aperture.class);

    public static final Key<Peaking> PEAKING = new Key<Peaking>(
            "PEAKING", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, Peaking.class);

    public static final Key<PeakingColor> PEAKING_COLOR = new Key<PeakingColor>(
            "PEAKING_COLOR", FLAG_TAKE_OVER_STILL_MANUAL_LAYOUT_MODE, PeakingColor.class);

    /**
     * Carries FLAG_TAKE_OVER_VIDEO_MAIN together with FLAG_TAKE_OVER_PSM_BASIC. It is the only key
     * that uses bit 10.
     */
    public static final Key<CreativeLook> CREATIVE_LOOK = new Key<CreativeLook>(
            "CREATIVE_LOOK", FLAG_TAKE_OVER_VIDEO_MAIN | FLAG_TAKE_OVER_PSM_BASIC, CreativeLook.class);

    public static final Key<SCinetone> S_CINETONE = new Key<SCinetone>(
            "S_CINETONE", FLAG_TAKE_OVER_VIDEO_MAIN, SCinetone.class);

    public static final Key<ProductShowcase> PRODUCT_SHOWCASE = new Key<ProductShowcase>(
            "PRODUCT_SHOWCASE", FLAG_TAKE_OVER_VIDEO_MAIN, ProductShowcase.class);

    /**
     * The only key with FLAG_TAKE_OVER_STILL_MAIN_AUTO. Its AUTO and DUMMY_OFF values follow photo
     * format and drive mode.
     */
    public static final Key<LowLightMode> LOW_LIGHT_MODE = new Key<LowLightMode>(
            "LOW_LIGHT_MODE", FLAG_TAKE_OVER_STILL_MAIN_AUTO, LowLightMode.class);

    /**
     * The get command always returns DUMMY_OFF and the set command always returns false. Only the
     * options list depends on the capturing mode.
     */
    public static final Key<RecommendedSettings> RECOMMENDED_SETTINGS = new Key<RecommendedSettings>(
            "RECOMMENDED_SETTINGS", FLAG_TAKE_OVER_VIDEO_MAIN, RecommendedSettings.class);

    public static final Key<HybridZoom> HYBRID_ZOOM = new Key<HybridZoom>(
            "HYBRID_ZOOM", FLAG_TAKE_OVER_SAME_LENS, HybridZoom.class);


    /**
     * Besides dispatch, this map's key set is what getAllKeySet returns. A key added without a get
     * command is left out of change detection and out of getDifferentKeys.
     */
    private static final HashMap<SettingKey.Key, SettingsBase.GetCommand> sGetCommandMap =
            new HashMap<SettingKey.Key, SettingsBase.GetCommand>();
    /**
     * Keys with no entry here make getSetCommand return null. That applies to ZOOM_RATIO,
     * PREVIEW_SIZE, SMILE_CAPTURE, VIDEO_SMILE_CAPTURE and FINGER_PRINT.
     */
    private static final HashMap<SettingKey.Key, SettingsBase.SetCommand> sSetCommandMap;
    private static final HashMap<SettingKey.Key, SettingsBase.GetOptionsCommand> sGetOptionsCommandMap;
    private static final HashMap<SettingKey.Key, SettingsBase.GetDefaultCommand> sGetDefaultCommandMap;

    static {
        // Each get command casts its SettingsBase argument to CameraSettings, so the maps work
        // only with CameraSettings instances; another subclass would throw ClassCastException. The
        // unchecked (T) cast relies on the key's type parameter matching the getter's return type.
        sGetCommandMap.put(ASPECT_RATIO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAspectRatio();
            }
        });
        sGetCommandMap.put(BOKEH, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBokeh();
            }
        });
        sGetCommandMap.put(BOKEH_STRENGTH, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBokehStrength();
            }
        });
        sGetCommandMap.put(DISPLAY_FLASH, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getDisplayFlash();
            }
        });
        sGetCommandMap.put(DISTORTION_CORRECTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getDistortionCorrection();
            }
        });
        sGetCommandMap.put(DRIVE_MODE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getDriveMode();
            }
        });
        sGetCommandMap.put(SELF_TIMER, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getSelfTimer();
            }
        });
        sGetCommandMap.put(EV, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getEv();
            }
        });
        sGetCommandMap.put(FLASH, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFlash();
            }
        });
        sGetCommandMap.put(FOCUS_AREA, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusArea();
            }
        });
        sGetCommandMap.put(FOCUS_MODE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusMode();
            }
        });
        sGetCommandMap.put(FOCUS_MAGNIFICATION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusMagnification();
            }
        });
        sGetCommandMap.put(FOCUS_MAGNIFICATION_RATIO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusMagnificationRatio();
            }
        });
        sGetCommandMap.put(FOCUS_MAGNIFICATION_POSITION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusMagnificationPosition();
            }
        });
        sGetCommandMap.put(FOCUS_FRAME_COLOR, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusFrameColor();
            }
        });
        sGetCommandMap.put(FOCUS_DISTANCE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocusDistance();
            }
        });
        sGetCommandMap.put(HDR, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getHdr();
            }
        });
        sGetCommandMap.put(ISO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getIso();
            }
        });
        sGetCommandMap.put(METERING, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getMetering();
            }
        });
        sGetCommandMap.put(MULTI_FRAME_NR_MODE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getMultiFrameNrMode();
            }
        });
        sGetCommandMap.put(OBJECT_TRACKING, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getObjectTracking();
            }
        });
        sGetCommandMap.put(RESOLUTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getResolution();
            }
        });
        sGetCommandMap.put(SHUTTER_TRIGGER, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getShutterTrigger();
            }
        });
        sGetCommandMap.put(SHUTTER_SPEED, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getShutterSpeed();
            }
        });
        sGetCommandMap.put(HAND_SHUTTER, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getHandShutter();
            }
        });
        sGetCommandMap.put(SLOW_MOTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getSlowMotion();
            }
        });
        sGetCommandMap.put(BACK_SOFT_SKIN, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBackSoftSkin();
            }
        });
        sGetCommandMap.put(FRONT_SOFT_SKIN, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFrontSoftSkin();
            }
        });
        sGetCommandMap.put(TOUCH_CAPTURE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getTouchCapture();
            }
        });
        sGetCommandMap.put(TOUCH_INTENTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getTouchIntention();
            }
        });
        sGetCommandMap.put(VIDEO_CODEC, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getVideoCodec();
            }
        });
        sGetCommandMap.put(VIDEO_HDR, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getVideoHdr();
            }
        });
        sGetCommandMap.put(VIDEO_MF_HDR, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getVideoMfHdr();
            }
        });
        sGetCommandMap.put(VIDEO_SIZE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getVideoSize();
            }
        });
        sGetCommandMap.put(VIDEO_STABILIZER, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getVideoStabilizer();
            }
        });
        sGetCommandMap.put(MIC, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getMic();
            }
        });
        sGetCommandMap.put(WHITE_BALANCE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getWhiteBalance();
            }
        });
        // Returns getZoomRatio(), which reads mBaseZoomRatio, so ZOOM_RATIO and BASE_ZOOM_RATIO
        // always report the same number.
        sGetCommandMap.put(ZOOM_RATIO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getZoomRatio();
            }
        });
        sGetCommandMap.put(BASE_ZOOM_RATIO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBaseZoomRatio();
            }
        });
        sGetCommandMap.put(FACE_DETECTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFaceDetection();
            }
        });
        sGetCommandMap.put(AUTO_FOCUS_LOCK, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAutoFocusLock();
            }
        });
        sGetCommandMap.put(AUTO_EXPOSURE_LOCK, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAutoExposureLock();
            }
        });
        sGetCommandMap.put(PRE_AUTO_FOCUS, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPreAutoFocus();
            }
        });
        sGetCommandMap.put(AWB_PRIORITY, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAwbPriority();
            }
        });
        sGetCommandMap.put(WB_EXTENSION_DATA, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getWbExtensionData();
            }
        });
        sGetCommandMap.put(SEMI_AUTO_MODE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getSemiAutoMode();
            }
        });
        sGetCommandMap.put(BRIGHTNESS, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBrightness();
            }
        });
        sGetCommandMap.put(AMBER_BLUE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAmberBlue();
            }
        });
        sGetCommandMap.put(GREEN_MAGENTA, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getGreenMagenta();
            }
        });
        sGetCommandMap.put(PHOTO_FORMAT, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPhotoFormat();
            }
        });
        sGetCommandMap.put(BURST_FEEDBACK, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getBurstFeedback();
            }
        });
        // Reads mPreviewRect, which stays null until resolvePreviewSize has run, either from
        // setDefault or from a setter cascade.
        sGetCommandMap.put(PREVIEW_SIZE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPreviewRect();
            }
        });
        sGetCommandMap.put(QR_CODE_DETECTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getQrCodeDetection();
            }
        });
        sGetCommandMap.put(WIND_NOISE_REDUCTION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getWindNoiseReduction();
            }
        });
        sGetCommandMap.put(MF_ASSIST, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getMfAssist();
            }
        });
        sGetCommandMap.put(UI_ORIENTATION, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getUiOrientation();
            }
        });
        sGetCommandMap.put(PHOTO_LIGHT, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPhotoLight();
            }
        });
        sGetCommandMap.put(SUPER_RESOLUTION_ZOOM, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getSuperResolutionZoom();
            }
        });
        sGetCommandMap.put(FOCAL_LENGTH, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getFocalLength();
            }
        });
        sGetCommandMap.put(APERTURE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getAperture();
            }
        });
        sGetCommandMap.put(PEAKING, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPeaking();
            }
        });
        sGetCommandMap.put(PEAKING_COLOR, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getPeakingColor();
            }
        });
        sGetCommandMap.put(CREATIVE_LOOK, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getCreativeLook();
            }
        });
        sGetCommandMap.put(S_CINETONE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getSCinetone();
            }
        });
        sGetCommandMap.put(PRODUCT_SHOWCASE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getProductShowcase();
            }
        });
        sGetCommandMap.put(LOW_LIGHT_MODE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getLowLightMode();
            }
        });
        // Ignores the instance and always answers DUMMY_OFF, so this key never differs between two
        // instances or before and after a set.
        sGetCommandMap.put(RECOMMENDED_SETTINGS, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) RecommendedSettings.DUMMY_OFF;
            }
        });
        sGetCommandMap.put(HYBRID_ZOOM, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getHybridZoom();
            }
        });

        // Set commands ignore the key and listeners arguments. Each casts the value to the
        // setter's parameter type, so a value of the wrong class throws ClassCastException, and
        // each returns the setter's changed flag.
        sSetCommandMap = new HashMap<>();
        sSetCommandMap.put(ASPECT_RATIO, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAspectRatio((AspectRatio) value);
            }

        });
        sSetCommandMap.put(BOKEH, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setBokeh((Bokeh) value);
            }

        });
        sSetCommandMap.put(BOKEH_STRENGTH, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                // The Integer cast and setBokehStrength's intValue() comparison need a non-null
                // value; a null here throws NullPointerException on unboxing.
                return ((CameraSettings) settings).setBokehStrength((Integer) value);
            }

        });
        sSetCommandMap.put(DISPLAY_FLASH, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setDisplayFlash((DisplayFlash) value);
            }

        });
        sSetCommandMap.put(DISTORTION_CORRECTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setDistortionCorrection((DistortionCorrection) value);
            }

        });
        sSetCommandMap.put(DRIVE_MODE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setDriveMode((DriveMode) value);
            }

        });
        sSetCommandMap.put(SELF_TIMER, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setSelfTimer((SelfTimer) value);
            }

        });
        sSetCommandMap.put(EV, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setEv((Ev) value);
            }
        });
        sSetCommandMap.put(FLASH, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFlash((Flash) value);
            }
        });
        sSetCommandMap.put(FOCUS_AREA, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusArea((FocusArea) value);
            }
        });
        sSetCommandMap.put(FOCUS_MODE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusMode((FocusMode) value);
            }
        });
        sSetCommandMap.put(FOCUS_MAGNIFICATION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusMagnification((FocusMagnification) value);
            }
        });
        sSetCommandMap.put(FOCUS_MAGNIFICATION_RATIO, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusMagnificationRatio((Float) value);
            }
        });
        sSetCommandMap.put(FOCUS_MAGNIFICATION_POSITION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusMagnificationPosition((Point) value);
            }
        });
        sSetCommandMap.put(FOCUS_FRAME_COLOR, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocusFrameColor((FocusFrameColor) value);
            }
        });
        sSetCommandMap.put(FOCUS_DISTANCE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                // Accepts any Float. Only setFocusMode's macro clamp and setHybridZoom's reset
                // limit this value.
                return ((CameraSettings) settings).setFocusDistance((Float) value);
            }
        });
        sSetCommandMap.put(HDR, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setHdr((Hdr) value);
            }
        });
        sSetCommandMap.put(ISO, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setIso((Iso) value);
            }
        });
        sSetCommandMap.put(METERING, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setMetering((Metering) value);
            }
        });
        sSetCommandMap.put(MULTI_FRAME_NR_MODE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setMultiFrameNrMode((MultiFrameNrMode) value);
            }
        });
        sSetCommandMap.put(OBJECT_TRACKING, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setObjectTracking((ObjectTracking) value);
            }
        });
        sSetCommandMap.put(RESOLUTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setResolution((Resolution) value);
            }
        });
        sSetCommandMap.put(SHUTTER_TRIGGER, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setShutterTrigger((ShutterTrigger) value);
            }

        });
        sSetCommandMap.put(HAND_SHUTTER, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setHandShutter((HandShutter) value);
            }
        });
        sSetCommandMap.put(SHUTTER_SPEED, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setShutterSpeed((ShutterSpeed) value);
            }
        });
        sSetCommandMap.put(SLOW_MOTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setSlowMotion((SlowMotion) value);
            }

        });
        sSetCommandMap.put(BACK_SOFT_SKIN, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setBackSoftSkin((BackSoftSkin) value);
            }

        });
        sSetCommandMap.put(FRONT_SOFT_SKIN, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFrontSoftSkin((FrontSoftSkin) value);
            }

        });
        sSetCommandMap.put(TOUCH_CAPTURE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setTouchCapture((TouchCapture) value);
            }

        });
        sSetCommandMap.put(TOUCH_INTENTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setTouchIntention((TouchIntention) value);
            }
        });
        sSetCommandMap.put(VIDEO_CODEC, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setVideoCodec((VideoCodec) value);
            }

        });
        sSetCommandMap.put(VIDEO_HDR, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setVideoHdr((VideoHdr) value);
            }
        });
        sSetCommandMap.put(VIDEO_MF_HDR, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setVideoMfHdr((VideoMfHdr) value);
            }
        });
        sSetCommandMap.put(VIDEO_SIZE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setVideoSize((VideoSize) value);
            }

        });
        sSetCommandMap.put(VIDEO_STABILIZER, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key,
                    T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setVideoStabilizer((VideoStabilizer) value);
            }

        });
        sSetCommandMap.put(MIC, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setMic((Mic) value);
            }
        });
        sSetCommandMap.put(WHITE_BALANCE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setWhiteBalance((WhiteBalance) value);
            }
        });
        // setBaseZoomRatio returns false without changing anything when the platform lacks zoom
        // ratio control.
        sSetCommandMap.put(BASE_ZOOM_RATIO, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setBaseZoomRatio((Float) value);
            }

        });
        sSetCommandMap.put(FACE_DETECTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFaceDetection((FaceDetection) value);
            }
        });
        sSetCommandMap.put(AUTO_FOCUS_LOCK, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAutoFocusLock((AutoFocusLock) value);
            }
        });
        sSetCommandMap.put(AUTO_EXPOSURE_LOCK, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAutoExposureLock((AutoExposureLock) value);
            }
        });
        sSetCommandMap.put(PRE_AUTO_FOCUS, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setPreAutoFocus((PreAutoFocus) value);
            }
        });
        sSetCommandMap.put(AWB_PRIORITY, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAwbPriority((AwbPriority) value);
            }
        });
        sSetCommandMap.put(WB_EXTENSION_DATA, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setWbExtensionData((WbExtensionData) value);
            }
        });
        sSetCommandMap.put(SEMI_AUTO_MODE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setSemiAutoMode((SemiAutoMode) value);
            }
        });
        sSetCommandMap.put(BRIGHTNESS, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setBrightness((Integer) value);
            }
        });
        sSetCommandMap.put(AMBER_BLUE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAmberBlue((Float) value);
            }
        });
        sSetCommandMap.put(GREEN_MAGENTA, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setGreenMagenta((Float) value);
            }
        });
        sSetCommandMap.put(PHOTO_FORMAT, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setPhotoFormat((PhotoFormat) value);
            }
        });
        sSetCommandMap.put(BURST_FEEDBACK, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setBurstFeedback((BurstFeedback) value);
            }
        });
        sSetCommandMap.put(QR_CODE_DETECTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setQrCodeDetection((QrCodeDetection) value);
            }
        });
        sSetCommandMap.put(WIND_NOISE_REDUCTION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setWindNoiseReduction((WindNoiseReduction) value);
            }
        });
        sSetCommandMap.put(MF_ASSIST, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setMfAssist((MFAssist) value);
            }
        });
        sSetCommandMap.put(UI_ORIENTATION, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setUiOrientation((Integer) value);
            }
        });
        sSetCommandMap.put(PHOTO_LIGHT, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setPhotoLight((PhotoLight) value);
            }
        });
        sSetCommandMap.put(SUPER_RESOLUTION_ZOOM, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setSuperResolutionZoom((SuperResolutionZoom) value);
            }
        });
        // setFocalLength returns false when zoom ratio control is supported, so this command
        // changes state only where BASE_ZOOM_RATIO's cannot.
        sSetCommandMap.put(FOCAL_LENGTH, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setFocalLength((Float) value);
            }
        });
        sSetCommandMap.put(APERTURE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setAperture((Aperture) value);
            }
        });
        sSetCommandMap.put(PEAKING, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setPeaking((Peaking) value);
            }
        });
        sSetCommandMap.put(PEAKING_COLOR, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setPeakingColor((PeakingColor) value);
            }
        });
        sSetCommandMap.put(CREATIVE_LOOK, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setCreativeLook((CreativeLook) value);
            }
        });
        sSetCommandMap.put(S_CINETONE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setSCinetone((SCinetone) value);
            }
        });
        sSetCommandMap.put(PRODUCT_SHOWCASE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setProductShowcase((ProductShowcase) value);
            }
        });
        sSetCommandMap.put(LOW_LIGHT_MODE, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setLowLightMode((LowLightMode) value);
            }
        });
        sSetCommandMap.put(HYBRID_ZOOM, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return ((CameraSettings) settings).setHybridZoom((HybridZoom) value);
            }
        });
        // Always reports no change and never touches state, matching the constant returned by the
        // get command.
        sSetCommandMap.put(RECOMMENDED_SETTINGS, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                return false;
            }
        });

        // Options commands derive allowed values from the fixed mCapturingMode and mCameraId. For
        // ISO, slow motion, video codec, video size and the zoom-related keys they also read
        // current fields, so the lists can change after other settings change.
        sGetOptionsCommandMap = new HashMap<>();
        sGetOptionsCommandMap.put(ASPECT_RATIO, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Aspect ratio options depend on both capturing mode and camera.
                return (T[]) AspectRatio.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(BOKEH, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                // Returns every Bokeh constant whatever the camera, so support is checked in
                // setBokeh instead.
                return (T[]) Bokeh.values();
            }

        });
        sGetOptionsCommandMap.put(DISPLAY_FLASH, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) DisplayFlash.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(DISTORTION_CORRECTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) DistortionCorrection.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(DRIVE_MODE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) DriveMode.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(SELF_TIMER, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Returns a fixed list regardless of mode or camera.
                return (T[]) SelfTimer.getOptions();
            }
        });
        sGetOptionsCommandMap.put(EV, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) Ev.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(FLASH, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                // Flash options depend only on the capturing mode. setFlash also checks the camera
                // and falls back to OFF.
                return (T[]) Flash.getOptions(
                        ((CameraSettings) settings).mCapturingMode);
            }

        });
        sGetOptionsCommandMap.put(FOCUS_AREA, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) FocusArea.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetOptionsCommandMap.put(FOCUS_MODE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) FocusMode.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(FOCUS_MAGNIFICATION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) FocusMagnification.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(FOCUS_FRAME_COLOR, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) FocusFrameColor.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetOptionsCommandMap.put(HDR, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) Hdr.getOptions(cameraSettings.mCapturingMode, cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(ISO, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Uses the same five inputs as setIso and resolveHybridZoomIso, so the list
                // offered and the clamp applied agree as long as resolution, low-light mode and
                // hybrid zoom stay unchanged.
                return (T[]) Iso.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId, cameraSettings.mResolution,
                        cameraSettings.mLowLightMode, cameraSettings.mHybridZoom);
            }

        });
        sGetOptionsCommandMap.put(METERING, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) Metering.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(MULTI_FRAME_NR_MODE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) MultiFrameNrMode.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetOptionsCommandMap.put(OBJECT_TRACKING, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) ObjectTracking.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetOptionsCommandMap.put(RESOLUTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) Resolution.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(SHUTTER_TRIGGER, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) ShutterTrigger.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(HAND_SHUTTER, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) HandShutter.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(SHUTTER_SPEED, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) ShutterSpeed.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(SLOW_MOTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Slow-motion options also depend on the current video size.
                return (T[]) SlowMotion.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId,
                        cameraSettings.mVideoSize);
            }

        });
        sGetOptionsCommandMap.put(BACK_SOFT_SKIN, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) BackSoftSkin.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(FRONT_SOFT_SKIN, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) FrontSoftSkin.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(TOUCH_CAPTURE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) TouchCapture.getOptions();
            }
        });
        sGetOptionsCommandMap.put(TOUCH_INTENTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) TouchIntention.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(VIDEO_CODEC, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Codec options depend on the current video size as well as mode and camera.
                return (T[]) VideoCodec.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId, cameraSettings.mVideoSize);
            }

        });
        sGetOptionsCommandMap.put(VIDEO_HDR, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) VideoHdr.getOptions(cameraSettings.mCapturingMode, cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(VIDEO_MF_HDR, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) VideoMfHdr.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(VIDEO_SIZE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Passes mConfig, which updateVideoSizeByConfiguration fills in, so external video
                // quality limits can narrow this list.
                return (T[]) VideoSize.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId, cameraSettings.mConfig);
            }
        });
        sGetOptionsCommandMap.put(VIDEO_STABILIZER, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) VideoStabilizer.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(MIC, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) Mic.getOptions();
            }
        });
        sGetOptionsCommandMap.put(WHITE_BALANCE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) WhiteBalance.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(BASE_ZOOM_RATIO, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Reads VIDEO_SIZE and VIDEO_MF_HDR through the generic get. videoSize must be
                // non-null or isHfrVideo throws NullPointerException, which holds once setDefault
                // has filled VIDEO_SIZE.
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // Uses this camera's own switch points. The default command below instead takes
                // BACK's starting value from WIDE.
                List<Float> list = PlatformCapability.getSwitchPointZoomRatio(cameraSettings.mCameraId,
                        isHFRVideo, videoMfHdr);
                // toArray(new Float[0]) allocates a Float[] of the list's length, so the returned
                // array is a fresh copy of the list.
                return (T[]) list.toArray(new Float[0]);
            }
        });
        sGetOptionsCommandMap.put(FACE_DETECTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) FaceDetection.getOptions(
                        cameraSettings.mCapturingMode, cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(PRE_AUTO_FOCUS, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) PreAutoFocus.getOptions(
                        ((CameraSettings) settings).mCapturingMode);
            }
        });
        sGetOptionsCommandMap.put(AWB_PRIORITY, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) AwbPriority.getOptions(((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(SEMI_AUTO_MODE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) SemiAutoMode.getOptions();
            }
        });
        sGetOptionsCommandMap.put(PHOTO_FORMAT, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) PhotoFormat.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(BURST_FEEDBACK, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) BurstFeedback.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(QR_CODE_DETECTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) QrCodeDetection.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(WIND_NOISE_REDUCTION, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) WindNoiseReduction.getOptions();
            }
        });
        sGetOptionsCommandMap.put(MF_ASSIST, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) MFAssist.getOptions();
            }
        });
        sGetOptionsCommandMap.put(PHOTO_LIGHT, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) PhotoLight.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(SUPER_RESOLUTION_ZOOM, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) SuperResolutionZoom.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(FOCAL_LENGTH, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Lists the focal lengths that PlatformCapability reports for this camera.
                List<Float> list = PlatformCapability.getSupportedFocalLength(cameraSettings.mCameraId);
                return (T[]) list.toArray(new Float[0]);
            }
        });
        sGetOptionsCommandMap.put(APERTURE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo = videoSize.isHfrVideo()
                        || capturingMode.isSlowMotion();

                // Passes the current focal length and base zoom ratio fields, the same inputs
                // resolveAperture gives CameraSensorInfo, together with the HFR flag and
                // multi-frame HDR.
                return (T[]) Aperture.getOptions(cameraSettings.mCameraId,
                        cameraSettings.getFocalLength(), cameraSettings.getBaseZoomRatio(),
                        isHFRVideo, videoMfHdr);
            }
        });
        sGetOptionsCommandMap.put(PEAKING, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) Peaking.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(PEAKING_COLOR, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                return (T[]) PeakingColor.getOptions(((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(CREATIVE_LOOK, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) CreativeLook.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(S_CINETONE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) SCinetone.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(PRODUCT_SHOWCASE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key) {
                return (T[]) ProductShowcase.getOptions(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetOptionsCommandMap.put(LOW_LIGHT_MODE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) LowLightMode.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }

        });
        sGetOptionsCommandMap.put(RECOMMENDED_SETTINGS, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                // Options vary with the capturing mode only.
                return (T[]) RecommendedSettings.getOptions(((CameraSettings) settings).mCapturingMode);
            }

        });
        sGetOptionsCommandMap.put(HYBRID_ZOOM, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // Hybrid zoom options depend on HFR video and multi-frame HDR, worked out as for
                // BASE_ZOOM_RATIO above.
                return (T[]) HybridZoom.getOptions(cameraSettings.mCameraId, isHFRVideo,
                        videoMfHdr);
            }
        });

        // Default commands compute a value without storing it; setDefault stores what they return.
        // Many pass getLayoutMode() of the capturing mode instead of the mode itself, and a few
        // read current fields, so their result depends on how far setDefault has got.
        sGetDefaultCommandMap = new HashMap<>();
        sGetDefaultCommandMap.put(ASPECT_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Aspect ratio default is chosen from the layout mode and the camera.
                return (T) AspectRatio.getDefaultValue(
                        cameraSettings.mCapturingMode.getLayoutMode(), cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(BOKEH, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Bokeh.OFF;
            }

        });
        sGetDefaultCommandMap.put(BOKEH_STRENGTH, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Boxes the initial int value of Bokeh.DEFAULT, so the strength default tracks
                // that constant rather than the OFF default used for BOKEH.
                return (T) Integer.valueOf(Bokeh.DEFAULT.getInitialIntValue());
            }

        });
        sGetDefaultCommandMap.put(DISPLAY_FLASH, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DisplayFlash.getDefaultValue();
            }

        });
        sGetDefaultCommandMap.put(DISTORTION_CORRECTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DistortionCorrection.getDefaultValue(((CameraSettings) settings).mCameraId);
            }
        });
        sGetDefaultCommandMap.put(DRIVE_MODE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) DriveMode.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(SELF_TIMER, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SelfTimer.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(EV, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Ev.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(FLASH, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Comes from the LedOptionsResolver singleton and ignores mode and camera.
                // setFlash later falls back to OFF if this value is unsupported here.
                return (T) LedOptionsResolver.getInstance().getDefaultFlash();
            }

        });
        sGetDefaultCommandMap.put(FOCUS_AREA, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FocusArea.getDefaultValue(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetDefaultCommandMap.put(FOCUS_MODE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FocusMode.getDefaultValue(
                        ((CameraSettings) settings).mCameraId);
            }

        });
        sGetDefaultCommandMap.put(FOCUS_MAGNIFICATION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FocusMagnification.getDefaultValue();
            }

        });
        sGetDefaultCommandMap.put(FOCUS_MAGNIFICATION_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // A ratio of 1.0 is the starting magnification for every mode and camera.
                return (T) Float.valueOf(1.0f);
            }

        });
        sGetDefaultCommandMap.put(FOCUS_MAGNIFICATION_POSITION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Centre of the active pixel array. For example, a Rect of left 0, top 0, right
                // 4000, bottom 3000 gives centerX 2000 and centerY 1500, so the default position
                // is Point(2000, 1500).
                Rect rect = PlatformCapability.getActiveArraySize(
                        ((CameraSettings) settings).mCameraId);
                return (T) new Point(rect.centerX(), rect.centerY());
            }

        });
        sGetDefaultCommandMap.put(FOCUS_FRAME_COLOR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) FocusFrameColor.getDefaultValue();
            }

        });
        sGetDefaultCommandMap.put(FOCUS_DISTANCE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Boxes FocusDistance.getDefaultDistance(), the same value
                // resolveHybridZoomFocusDistance restores.
                return (T) Float.valueOf(FocusDistance.getDefaultDistance());
            }

        });
        sGetDefaultCommandMap.put(HDR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // HDR default depends on layout mode and camera. Drive mode and photo format
                // resolvers may override it later.
                return (T) Hdr.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(ISO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Iso.getDefaultValue();
            }

        });
        sGetDefaultCommandMap.put(METERING, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) Metering.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(MULTI_FRAME_NR_MODE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) MultiFrameNrMode.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(OBJECT_TRACKING, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Object tracking default from layout mode and camera. The call is getDefault, not
                // getDefaultValue.
                return (T) ObjectTracking.getDefault(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(RESOLUTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) Resolution.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(SHUTTER_TRIGGER, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) ShutterTrigger.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(HAND_SHUTTER, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) HandShutter.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(SHUTTER_SPEED, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) ShutterSpeed.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(SLOW_MOTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) SlowMotion.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(SMILE_CAPTURE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SmileCapture.OFF;
            }
        });
        sGetDefaultCommandMap.put(BACK_SOFT_SKIN, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                CapturingMode layoutMode = cameraSettings.mCapturingMode.getLayoutMode();
                Context context = PhotoProApplication.getContext();
                // Soft skin defaults need the application context in addition to layout mode and
                // camera.
                return (T) BackSoftSkin.getDefaultValue(context, layoutMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(FRONT_SOFT_SKIN, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                CapturingMode layoutMode = cameraSettings.mCapturingMode.getLayoutMode();
                Context context = PhotoProApplication.getContext();
                return (T) FrontSoftSkin.getDefaultValue(context, layoutMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(TOUCH_CAPTURE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) TouchCapture.OFF;
            }
        });
        sGetDefaultCommandMap.put(TOUCH_INTENTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) TouchIntention.getDefaultValue(
                        cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(VIDEO_CODEC, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Codec default depends only on the layout mode.
                return (T) VideoCodec.getDefaultValue(
                        cameraSettings.mCapturingMode.getLayoutMode());
            }

        });
        sGetDefaultCommandMap.put(VIDEO_HDR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) VideoHdr.getDefault();
            }
        });
        sGetDefaultCommandMap.put(VIDEO_MF_HDR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) VideoMfHdr.getDefault();
            }
        });
        sGetDefaultCommandMap.put(VIDEO_SIZE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Always FULL_HD. updateVideoSizeByConfiguration can replace it with a size chosen
                // from configuration and storage.
                return (T) VideoSize.FULL_HD;
            }

        });
        sGetDefaultCommandMap.put(VIDEO_SMILE_CAPTURE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) VideoSmileCapture.OFF;
            }
        });
        sGetDefaultCommandMap.put(VIDEO_STABILIZER, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                CapturingMode capturingMode = cameraSettings.mCapturingMode.getLayoutMode();

                // Falls back to each dependency's own default when the field is still null, so
                // this default works even before setDefault has reached VIDEO_SIZE, VIDEO_HDR or
                // VIDEO_MF_HDR.
                VideoSize videoSize = (cameraSettings.mVideoSize != null) ? cameraSettings.mVideoSize
                        : cameraSettings.getDefaultValue(VIDEO_SIZE);
                VideoHdr videoHdr = (cameraSettings.mVideoHdr != null) ? cameraSettings.mVideoHdr
                        : cameraSettings.getDefaultValue(VIDEO_HDR);
                VideoMfHdr videoMfHdr =
                        (cameraSettings.mVideoMfHdr != null) ? cameraSettings.mVideoMfHdr
                                : cameraSettings.getDefaultValue(VIDEO_MF_HDR);

                Context context = PhotoProApplication.getContext();
                // The stabilizer default is the recommended value for the layout mode, camera,
                // video size and both HDR settings, not a fixed constant.
                return (T) VideoStabilizer.getRecommendedVideoStabilizerValue(context, capturingMode,
                        cameraSettings.mCameraId, videoSize, videoHdr,
                        videoMfHdr);
            }

        });
        sGetDefaultCommandMap.put(MIC, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Mic.getDefaultValue(
                        ((CameraSettings) settings).mCameraId);
            }
        });
        sGetDefaultCommandMap.put(WHITE_BALANCE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) WhiteBalance.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(ZOOM_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Delegates to the BASE_ZOOM_RATIO default, so both keys start from the same
                // value.
                return (T) ((CameraSettings) settings).getDefaultValue(BASE_ZOOM_RATIO);
            }
        });
        sGetDefaultCommandMap.put(BASE_ZOOM_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Reads VIDEO_SIZE and VIDEO_MF_HDR through get. setDefault fills both before
                // BASE_ZOOM_RATIO, so they are set when this runs from there.
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // The BACK camera takes its initial value from the WIDE camera.
                List<Float> list = null;
                // For BACK the starting zoom comes from WIDE's switch points. Every other camera
                // uses its own list.
                if (cameraSettings.mCameraId == CameraInfo.CameraId.BACK) {
                    list = PlatformCapability.getSwitchPointZoomRatio(CameraInfo.CameraId.WIDE, isHFRVideo,
                            videoMfHdr);
                } else {
                    list = PlatformCapability.getSwitchPointZoomRatio(cameraSettings.mCameraId,
                            isHFRVideo, videoMfHdr);
                }

                // Takes the first switch point. An empty list would throw
                // IndexOutOfBoundsException.
                return (T) list.get(0);
            }
        });
        sGetDefaultCommandMap.put(FACE_DETECTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) FaceDetection.getDefaultValue(
                        cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(AUTO_FOCUS_LOCK, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) AutoFocusLock.OFF;
            }
        });
        sGetDefaultCommandMap.put(AUTO_EXPOSURE_LOCK, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) AutoExposureLock.OFF;
            }
        });
        sGetDefaultCommandMap.put(PRE_AUTO_FOCUS, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) PreAutoFocus.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(AWB_PRIORITY, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) AwbPriority.STANDARD;
            }
        });
        sGetDefaultCommandMap.put(WB_EXTENSION_DATA, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // The white balance extension default depends on the camera only.
                return (T) WbExtensionData.getDefaultExtensionValue(cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(SEMI_AUTO_MODE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SemiAutoMode.OFF;
            }
        });
        sGetDefaultCommandMap.put(BRIGHTNESS, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Integer.valueOf(0);
            }
        });
        sGetDefaultCommandMap.put(AMBER_BLUE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Float.valueOf(0f);
            }
        });
        sGetDefaultCommandMap.put(GREEN_MAGENTA, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Float.valueOf(0f);
            }
        });
        sGetDefaultCommandMap.put(PHOTO_FORMAT, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) PhotoFormat.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(BURST_FEEDBACK, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) BurstFeedback.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(PREVIEW_SIZE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                CapturingMode layoutMode = cameraSettings.mCapturingMode.getLayoutMode();
                VideoSize videoSize = (cameraSettings.mVideoSize != null) ? cameraSettings.mVideoSize
                        : cameraSettings.getDefaultValue(VIDEO_SIZE);
                Resolution resolution =
                        (cameraSettings.mResolution != null) ? cameraSettings.mResolution
                                : cameraSettings.getDefaultValue(RESOLUTION);

                VideoHdr videoHdr = (cameraSettings.mVideoHdr != null) ? cameraSettings.mVideoHdr
                        : cameraSettings.getDefaultValue(VIDEO_HDR);

                FocusMagnification focusMagnification =
                        (cameraSettings.mFocusMagnification != null)
                                ? cameraSettings.mFocusMagnification
                                : cameraSettings.getDefaultValue(FOCUS_MAGNIFICATION);

                // Same computation as resolvePreviewSize, but each input falls back to its default
                // when the field is null. Video layouts size the preview from the video rect,
                // stills from the picture rect.
                return (T) PlatformDependencyResolver
                        .getOptimalPreviewSize(cameraSettings.mCameraId,
                                layoutMode.isVideo()
                                 ? videoSize.getVideoRect()
                                 : resolution.getPictureRect(),
                                layoutMode.isVideo(), videoHdr,
                                focusMagnification.getBooleanValue());
            }
        });
        sGetDefaultCommandMap.put(QR_CODE_DETECTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) QrCodeDetection.getDefaultValue(
                        cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(WIND_NOISE_REDUCTION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) WindNoiseReduction.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(MF_ASSIST, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) MFAssist.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(UI_ORIENTATION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Integer.valueOf(0);
            }
        });
        sGetDefaultCommandMap.put(PHOTO_LIGHT, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) PhotoLight.OFF;
            }
        });
        sGetDefaultCommandMap.put(SUPER_RESOLUTION_ZOOM, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SuperResolutionZoom.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(FOCAL_LENGTH, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;

                List<Float> list = null;
                // As with BASE_ZOOM_RATIO, BACK takes its starting focal length from WIDE.
                if (cameraSettings.mCameraId == CameraInfo.CameraId.BACK) {
                    list = PlatformCapability
                            .getSupportedFocalLength(CameraInfo.CameraId.WIDE);
                } else {
                    list = PlatformCapability
                            .getSupportedFocalLength(cameraSettings.mCameraId);
                }
                // Takes the first supported focal length. An empty list would throw
                // IndexOutOfBoundsException.
                return (T) list.get(0);
            }
        });
        sGetDefaultCommandMap.put(APERTURE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;

                // Uses the current focal length and base zoom ratio when they are set, otherwise
                // their defaults. The aperture default therefore matches whatever zoom state is
                // current or will be defaulted.
                Float focalLength = cameraSettings.mFocalLength != null
                        ? cameraSettings.mFocalLength
                        : cameraSettings.getDefaultValue(FOCAL_LENGTH);
                Float baseZoomRatio = cameraSettings.mBaseZoomRatio != null
                        ? cameraSettings.mBaseZoomRatio
                        : cameraSettings.getDefaultValue(BASE_ZOOM_RATIO);

                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // Works out the HFR flag as for the zoom options and passes it on with the
                // multi-frame HDR setting.
                return (T) Aperture.getDefaultValue(cameraSettings.mCameraId,
                        focalLength, baseZoomRatio,
                        isHFRVideo, videoMfHdr);
            }
        });
        sGetDefaultCommandMap.put(PEAKING, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) Peaking.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(PEAKING_COLOR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) PeakingColor.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(CREATIVE_LOOK, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) CreativeLook.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(S_CINETONE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) SCinetone.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(PRODUCT_SHOWCASE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ProductShowcase.getDefaultValue();
            }
        });
        sGetDefaultCommandMap.put(LOW_LIGHT_MODE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Low-light default comes from layout mode and camera. setLowLightMode and the
                // photo format resolver tie AUTO to JPEG.
                return (T) LowLightMode.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(RECOMMENDED_SETTINGS, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Same constant as the get command, so the default and the current value never
                // differ.
                return (T) RecommendedSettings.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(HYBRID_ZOOM, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) HybridZoom.getDefaultValue();
            }
        });
    }


    /**
     * Filled by updateVideoSizeByConfiguration. Read by the VIDEO_SIZE options command and by
     * isLimitForSizeOrDuration.
     */
    private Configurations mConfig = new Configurations();
    /**
     * Fixed for the life of the instance. Together with mCameraId it selects the preference file
     * and feeds every option and default lookup, and isSameKey compares the pair.
     */
    private final CapturingMode mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    /**
     * Cache of the stored fingerprint. null means not read yet, and getFingerPrint loads it
     * lazily.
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
     * Derived only by resolvePreviewSize and never persisted.
     */
    private Rect mPreviewRect;
    private PhotoFormat mPhotoFormat;
    private PhotoLight mPhotoLight;
    private BurstFeedback mBurstFeedback;
    private HybridZoom mHybridZoom;

    /**
     * Both lock fields live only in memory; their setters never write preferences.
     */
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
    /**
     * Held only in memory, like the lock fields.
     */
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

    /**
     * Creates settings stored per capturing mode and camera.
     *
     * @param capturingMode The capturing mode that settings should be stored
     * @param cameraId The camera id these settings are applied to
     */
    CameraSettings(CapturingMode capturingMode, CameraInfo.CameraId cameraId) {
        // mPreferences, inherited from SettingsBase, is created here. Its file name comes from the
        // mode and camera, so each pair keeps its own store. No values are read until loadAll
        // runs, so every setting field stays null until then.
        mCapturingMode = capturingMode;
        mCameraId = cameraId;
        mPreferences = new CameraProPreferences(
                PhotoProApplication.getContext(),
                CameraProPreferences.getCameraSettingPreferencesName(capturingMode, cameraId),
                true);
    }

    /**
     * Creates settings stored in the origin preferences of the given MR mode.
     *
     * @param capturingMode The capturing mode of these settings
     * @param cameraId The camera id these settings are applied to
     * @param mrMode The MR mode whose origin preferences are used
     */
    CameraSettings(CapturingMode capturingMode, CameraInfo.CameraId cameraId, MrMode mrMode) {
        // The store is picked by mrMode alone, but capturingMode and cameraId still drive options,
        // defaults and resolvers. Values are not loaded until loadAll is called.
        mCapturingMode = capturingMode;
        mCameraId = cameraId;
        mPreferences = new CameraProPreferences(
                PhotoProApplication.getContext(),
                CameraProPreferences.getMrOriginSettingPreferencesName(mrMode),
                true);
    }

    /**
     * Plain lookups in the static maps. A key with no registered command yields null, and what
     * SettingsBase does with that is up to the caller.
     */
    @Override
    <T> GetCommand getGetCommand(SettingKey.Key<T> key) {
        return sGetCommandMap.get(key);
    }

    @Override
    <T> SetCommand getSetCommand(SettingKey.Key<T> key) {
        return sSetCommandMap.get(key);
    }

    @Override
    <T> GetOptionsCommand getGetOptionsCommand(SettingKey.Key<T> key) {
        return sGetOptionsCommandMap.get(key);
    }

    @Override
    <T> GetDefaultCommand getDefaultCommand(SettingKey.Key<T> key) {
        return sGetDefaultCommandMap.get(key);
    }

    /**
     * Wraps the generic set so listeners learn of every key a setter's resolvers changed, not just
     * the one requested.
     */
    @Override
    <T> boolean set(SettingKey.Key<T> key, T newValue, Map<CameraProSettingChangedListener, Handler> listeners) {
        // The snapshot must be taken before super.set. Resolvers write fields directly, so
        // cascaded changes are visible only by comparing with earlier values.
        Map<SettingKey.Key, Object> before = createKeyValue();
        boolean result = super.set(key, newValue, listeners);
        if (result) {
            List<String> keyList = new ArrayList<>();
            // The requested key is always listed first. The others follow in the unspecified
            // iteration order of the HashMap key set.
            keyList.add(key.getName());
            for (SettingKey.Key updateKey : getAllKeySet()) {
                // Identity check: the requested key is already in the list, so it is skipped to
                // avoid reporting it twice.
                if (updateKey == key) {
                    continue;
                }
                // Objects.equals treats two nulls as equal and compares Float, Point and Rect by
                // value. Setting ASPECT_RATIO so that the resolution and preview rect also move
                // gives ["ASPECT_RATIO", "RESOLUTION", "PREVIEW_SIZE"].
                if (!Objects.equals(before.get(updateKey), get(updateKey))) {
                    keyList.add(updateKey.getName());
                }
            }
            // Runs only when the setter reported a change; otherwise nothing is posted, even if
            // some other value had drifted.
            onSettingChanged(keyList, listeners);
        }
        return result;
    }

    <T> boolean set(SettingKey.Key<T> key, T newValue) {
        // Calls SettingsBase.set directly and skips the snapshot and comparison above, so no
        // change list is built and no listener is told, even about cascaded changes.
        return super.set(key, newValue, null);
    }

    /**
     * Maps each key in getAllKeySet to its current get value. Values are held by reference, so the
     * later comparison sees whatever objects the fields held at snapshot time.
     */
    private Map<SettingKey.Key, Object> createKeyValue() {
        Map<SettingKey.Key, Object> map = new HashMap<>();
        for (SettingKey.Key key : getAllKeySet()) {
            map.put(key, get(key));
        }
        return map;
    }

    /**
     * Compares mode and camera id with ==, so it matches only the very same instances.
     */
    boolean isSameKey(CapturingMode mode, CameraInfo.CameraId id) {
        return mCapturingMode == mode && mCameraId == id;
    }

    /**
     * Passes straight through to mPreferences.apply().
     */
    void apply() {
        mPreferences.apply();
    }

    /**
     * Returns the live key set of the static get map, which getAllKeySet callers should not
     * modify. Its iteration order is unspecified.
     */
    static Set<SettingKey.Key> getAllKeySet() {
        return sGetCommandMap.keySet();
    }

    /**
     * For each key compares this instance's get value with the target's using Objects.equals. For
     * example, if only ISO and EV differ, the result holds "ISO" and "EV" in key-set order.
     */
    List<String> getDifferentKeys(CameraSettings target) {
        List<String> list = new ArrayList<>();
        for (SettingKey.Key key : getAllKeySet()) {
            if (!Objects.equals(get(key), target.get(key))) {
                list.add(key.getName());
            }
        }
        return list;
    }

    /**
     * Reads this instance's own store.
     */
    void loadAll() {
        loadAll(mPreferences);
    }

    /**
     * Reads values from pref, but migration and every write during load go to mPreferences.
     * Passing another store copies its values into this instance and its own store.
     */
    void loadAll(CameraProPreferences pref) {
        final long startTimeMillis = SystemClock.uptimeMillis();
        if (CamLog.DEBUG) {
            CamLog.d("E");
        }

        // A stored fingerprint that differs from Build.FINGERPRINT means the store was written
        // under another build, so the migrator runs before values are read.
        String oldFingerPrint = getFingerPrint();
        if (!Build.FINGERPRINT.equals(oldFingerPrint)) {
            // Migration always works on mPreferences, whichever store is being read.
            if (CameraProSettingMigrator.migrate(mCapturingMode, mCameraId, mPreferences)) {
                // The fingerprint is recorded only after a successful migration. After a failure
                // the mismatch remains, so migration is tried again on the next load.
                setFingerPrint(Build.FINGERPRINT);
            } else {
                CamLog.e("Failed to migration for " + mCapturingMode + ":" + mCameraId);
            }
        }

        // Snapshot of every stored name and value.
        Map<String, ?> prefs = pref.getAll();
        if (prefs.isEmpty()) {
            // An empty store gets the current fingerprint straight away. Values filled in by
            // setDefault below then count as written under this build.
            setFingerPrint(Build.FINGERPRINT);
        } else {
            // Each stored name is matched against the key names. Enum.valueOf throws
            // IllegalArgumentException for an unknown constant name, except for VIDEO_SIZE, and a
            // stored value of the wrong type throws ClassCastException.
            for (Map.Entry<String, ?> entry : prefs.entrySet()) {
                if (ASPECT_RATIO.getName().equals(entry.getKey())) {
                    mAspectRatio = Enum.valueOf(AspectRatio.class, (String) entry.getValue());
                } else if (BOKEH.getName().equals(entry.getKey())) {
                    mBokeh = Enum.valueOf(Bokeh.class, (String) entry.getValue());
                } else if (BOKEH_STRENGTH.getName().equals(entry.getKey())) {
                    // Numeric keys are cast directly, so they must have been stored as that type.
                    // AMBER_BLUE and GREEN_MAGENTA are the only ones that accept two types.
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
                    try {
                        // Only this key tolerates a name that is no longer an enum constant. It
                        // falls back to FOUR_K_UHD.
                        mVideoSize = Enum.valueOf(VideoSize.class, (String) entry.getValue());
                    } catch (IllegalArgumentException e) {
                        // Unknown stored size: fall back to 4K UHD
                        mVideoSize = Enum.valueOf(VideoSize.class, VideoSize.FOUR_K_UHD.toString());
                    }
                    // Loading a video size also updates the shared last-back-video-size record;
                    // setLastBackVideoSize ignores front cameras and non-video modes.
                    setLastBackVideoSize(mVideoSize);
                } else if (VIDEO_STABILIZER.getName().equals(entry.getKey())) {
                    mVideoStabilizer = Enum.valueOf(VideoStabilizer.class,
                            (String) entry.getValue());
                } else if (MIC.getName().equals(entry.getKey())) {
                    mMic = Enum.valueOf(Mic.class, (String) entry.getValue());
                } else if (WHITE_BALANCE.getName().equals(entry.getKey())) {
                    mWhiteBalance = Enum.valueOf(WhiteBalance.class, (String) entry.getValue());
                } else if (BASE_ZOOM_RATIO.getName().equals(entry.getKey())) {
                    mBaseZoomRatio = (Float) entry.getValue();
                } else if (FACE_DETECTION.getName().equals(entry.getKey())) {
                    mFaceDetection = Enum.valueOf(FaceDetection.class, (String) entry.getValue());
                } else if (PRE_AUTO_FOCUS.getName().equals(entry.getKey())) {
                    mPreAutoFocus = Enum.valueOf(PreAutoFocus.class, (String) entry.getValue());
                } else if (AWB_PRIORITY.getName().equals(entry.getKey())) {
                    mAwbPriority = Enum.valueOf(AwbPriority.class, (String) entry.getValue());
                } else if (WB_EXTENSION_DATA.getName().equals(entry.getKey())) {
                    // The extension data is stored as a string and rebuilt by
                    // ExtensionData.deserialize before the cast.
                    mWbExtensionData = (WbExtensionData) ExtensionData.deserialize((String) entry.getValue(),
                            WbExtensionData.class);
                } else if (SEMI_AUTO_MODE.getName().equals(entry.getKey())) {
                    mSemiAutoMode = Enum.valueOf(SemiAutoMode.class, (String) entry.getValue());
                } else if (BRIGHTNESS.getName().equals(entry.getKey())) {
                    mBrightness = (Integer) entry.getValue();
                } else if (AMBER_BLUE.getName().equals(entry.getKey())) {
                    // The value may be stored as Integer or Float
                    if (entry.getValue() instanceof Integer) {
                        // An Integer stored earlier is widened, so a stored 3 loads as 3.0f.
                        mAmberBlue = ((Integer) entry.getValue()).floatValue();
                    } else {
                        mAmberBlue = (Float) entry.getValue();
                    }
                } else if (GREEN_MAGENTA.getName().equals(entry.getKey())) {
                    // The value may be stored as Integer or Float
                    if (entry.getValue() instanceof Integer) {
                        // Same widening as AMBER_BLUE: a stored -2 loads as -2.0f.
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
        // Fills every field the store did not provide. With false, values that were loaded are
        // kept.
        setDefault(false);
        // Resolve the preview size from the loaded values
        if (!prefs.isEmpty()) {
            // setDefault resolves the preview only when mPreviewRect is null. A store with values
            // therefore gets an explicit recompute here, so a reload with a leftover rect still
            // matches the loaded sizes.
            resolvePreviewSize();
        }

        // Uses uptimeMillis, which is monotonic, for the debug timing; the value is only logged.
        final long elapsedTimeMillis = SystemClock.uptimeMillis() - startTimeMillis;
        if (CamLog.DEBUG) {
            CamLog.d("X: elapsed time " + elapsedTimeMillis + " ms");
        }
    }

    /**
     * With isRemoved true every field is reset to its default and written. With false only null
     * fields are. The order matters: later defaults such as base zoom, focal length, aperture,
     * stabilizer and preview read fields filled earlier in this method.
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
        if (isRemoved || mSelfTimer == null) {
            // The self-timer default is assigned but not written to preferences, unlike most keys.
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
        if (isRemoved || mFocusMagnification == null) {
            // The three focus magnification fields are memory-only, so they get defaults without
            // any preference write.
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
        if (isRemoved || mMultiFrameNrMode == null) {
            mMultiFrameNrMode = getDefaultValue(MULTI_FRAME_NR_MODE);
            // The default may be null. It is written only when present, so a null stays unwritten
            // and is tried again on the next setDefault.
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
            // Filled before the stabilizer, base zoom, aperture and preview defaults, all of which
            // read the video size.
            mVideoSize = getDefaultValue(VIDEO_SIZE);
            mPreferences.set(VIDEO_SIZE, mVideoSize);
            // Keeps the shared last-back-video-size record in step with a defaulted size.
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
            // By this point VIDEO_SIZE and VIDEO_MF_HDR are set, which the base zoom default reads
            // through get.
            mBaseZoomRatio = getDefaultValue(BASE_ZOOM_RATIO);
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
        if (isRemoved || mFaceDetection == null) {
            mFaceDetection = getDefaultValue(FACE_DETECTION);
            mPreferences.set(FACE_DETECTION, mFaceDetection);
        }
        if (isRemoved || mAutoFocusLock == null) {
            // The AF and AE locks return to OFF without a preference write.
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
        if (isRemoved || mPreviewRect == null) {
            // Comes after resolution, video size, video HDR and focus magnification are all
            // non-null, which resolvePreviewSize needs.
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
        if (isRemoved || mUiOrientation == null) {
            // UI orientation resets in memory only.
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
            // Focal length is filled before aperture, whose default depends on it.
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

    /**
     * Writes every non-null persistable field back to mPreferences. Memory-only fields
     * (magnification, locks, UI orientation, preview) are left out, and a null field leaves the
     * stored value as it was.
     */
    void setAll() {
        if (mAspectRatio != null) {
            mPreferences.set(ASPECT_RATIO, mAspectRatio);
        }
        if (mBokeh != null) {
            mPreferences.set(BOKEH, mBokeh);
        }
        if (mBokehStrength != null) {
            mPreferences.set(BOKEH_STRENGTH, mBokehStrength);
        }
        if (mDisplayFlash != null) {
            mPreferences.set(DISPLAY_FLASH, mDisplayFlash);
        }
        if (mDistortionCorrection != null) {
            mPreferences.set(DISTORTION_CORRECTION, mDistortionCorrection);
        }
        if (mDriveMode != null) {
            mPreferences.set(DRIVE_MODE, mDriveMode);
        }
        if (mSelfTimer != null) {
            mPreferences.set(SELF_TIMER, mSelfTimer);
        }
        if (mEv != null) {
            mPreferences.set(EV, mEv);
        }
        if (mFlash != null) {
            mPreferences.set(FLASH, mFlash);
        }
        if (mFocusArea != null) {
            mPreferences.set(FOCUS_AREA, mFocusArea);
        }
        if (mFocusMode != null) {
            mPreferences.set(FOCUS_MODE, mFocusMode);
        }
        if (mFocusFrameColor != null) {
            mPreferences.set(FOCUS_FRAME_COLOR, mFocusFrameColor);
        }
        if (mFocusDistance != null) {
            mPreferences.set(FOCUS_DISTANCE, mFocusDistance);
        }
        if (mHdr != null) {
            mPreferences.set(HDR, mHdr);
        }
        if (mIso != null) {
            mPreferences.set(ISO, mIso);
        }
        if (mMetering != null) {
            mPreferences.set(METERING, mMetering);
        }
        if (mMultiFrameNrMode != null) {
            mPreferences.set(MULTI_FRAME_NR_MODE, mMultiFrameNrMode);
        }
        if (mObjectTracking != null) {
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        }
        if (mResolution != null) {
            mPreferences.set(RESOLUTION, mResolution);
        }
        if (mShutterTrigger != null) {
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
        if (mHandShutter != null) {
            mPreferences.set(HAND_SHUTTER, mHandShutter);
        }
        if (mShutterSpeed != null) {
            mPreferences.set(SHUTTER_SPEED, mShutterSpeed);
        }
        if (mSlowMotion != null) {
            mPreferences.set(SLOW_MOTION, mSlowMotion);
        }
        if (mBackSoftSkin != null) {
            mPreferences.set(BACK_SOFT_SKIN, mBackSoftSkin);
        }
        if (mFrontSoftSkin != null) {
            mPreferences.set(FRONT_SOFT_SKIN, mFrontSoftSkin);
        }
        if (mTouchCapture != null) {
            mPreferences.set(TOUCH_CAPTURE, mTouchCapture);
        }
        if (mTouchIntention != null) {
            mPreferences.set(TOUCH_INTENTION, mTouchIntention);
        }
        if (mVideoCodec != null) {
            mPreferences.set(VIDEO_CODEC, mVideoCodec);
        }
        if (mVideoHdr != null) {
            mPreferences.set(VIDEO_HDR, mVideoHdr);
        }
        if (mVideoMfHdr != null) {
            mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
        }
        if (mVideoSize != null) {
            mPreferences.set(VIDEO_SIZE, mVideoSize);
        }
        if (mVideoStabilizer != null) {
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
        if (mMic != null) {
            mPreferences.set(MIC, mMic);
        }
        if (mWhiteBalance != null) {
            mPreferences.set(WHITE_BALANCE, mWhiteBalance);
        }
        if (mBaseZoomRatio != null) {
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
        if (mFaceDetection != null) {
            mPreferences.set(FACE_DETECTION, mFaceDetection);
        }
        if (mPreAutoFocus != null) {
            mPreferences.set(PRE_AUTO_FOCUS, mPreAutoFocus);
        }
        if (mAwbPriority != null) {
            mPreferences.set(AWB_PRIORITY, mAwbPriority);
        }
        if (mWbExtensionData != null) {
            mPreferences.set(WB_EXTENSION_DATA, mWbExtensionData);
        }
        if (mSemiAutoMode != null) {
            mPreferences.set(SEMI_AUTO_MODE, mSemiAutoMode);
        }
        if (mBrightness != null) {
            mPreferences.set(BRIGHTNESS, mBrightness);
        }
        if (mAmberBlue != null) {
            mPreferences.set(AMBER_BLUE, mAmberBlue);
        }
        if (mGreenMagenta != null) {
            mPreferences.set(GREEN_MAGENTA, mGreenMagenta);
        }
        if (mPhotoFormat != null) {
            mPreferences.set(PHOTO_FORMAT, mPhotoFormat);
        }
        if (mBurstFeedback != null) {
            mPreferences.set(BURST_FEEDBACK, mBurstFeedback);
        }
        if (mQrCodeDetection != null) {
            mPreferences.set(QR_CODE_DETECTION, mQrCodeDetection);
        }
        if (mWindNoiseReduction != null) {
            mPreferences.set(WIND_NOISE_REDUCTION, mWindNoiseReduction);
        }
        if (mMFAssist != null) {
            mPreferences.set(MF_ASSIST, mMFAssist);
        }
        if (mPhotoLight != null) {
            mPreferences.set(PHOTO_LIGHT, mPhotoLight);
        }
        if (mSuperResolutionZoom != null) {
            mPreferences.set(SUPER_RESOLUTION_ZOOM, mSuperResolutionZoom);
        }
        if (mFocalLength != null) {
            mPreferences.set(FOCAL_LENGTH, mFocalLength);
        }
        if (mAperture != null) {
            mPreferences.set(APERTURE, mAperture);
        }
        if (mPeaking != null) {
            mPreferences.set(PEAKING, mPeaking);
        }
        if (mPeakingColor != null) {
            mPreferences.set(PEAKING_COLOR, mPeakingColor);
        }
        if (mCreativeLook != null) {
            mPreferences.set(CREATIVE_LOOK, mCreativeLook);
        }
        if (mSCinetone != null) {
            mPreferences.set(S_CINETONE, mSCinetone);
        }
        if (mProductShowcase != null) {
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
        if (mLowLightMode != null) {
            mPreferences.set(LOW_LIGHT_MODE, mLowLightMode);
        }
        if (mHybridZoom != null) {
            mPreferences.set(HYBRID_ZOOM, mHybridZoom);
        }
    }

    /**
     * Loads the external video quality limits into mConfig, then chooses a size from those limits,
     * the storage and the current codec.
     */
    void updateVideoSizeByConfiguration(IntentReader.VideoQualityConfigurations config,
            Storage storage, Storage.StorageType storageType) {
        mConfig.initInSync(config);
        // The size is applied through the three-argument set with null listeners. The before and
        // after comparison still runs and the video size cascade still fires, but onSettingChanged
        // returns at once.
        VideoSize videoSize = VideoSize.getDefaultValue(mCapturingMode, mCameraId, mConfig,
                storage, storageType, mVideoCodec);
        set(VIDEO_SIZE, videoSize, null);
    }

    /**
     * True when the configuration loaded through updateVideoSizeByConfiguration limits file size
     * or duration.
     */
    boolean isLimitForSizeOrDuration() {
        return mConfig.hasLimitForSizeOrDuration();
    }

    /**
     * Returns the live mConfig object, not a copy.
     */
    Configurations geConfigurations() {
        return mConfig;
    }

    /**
     * Posts one callback per listener to that listener's handler. The listener runs later on the
     * handler's thread, with this instance's mode, camera id and the list of changed names.
     */
    private void onSettingChanged(final List<String> changedKeyNames,
            Map<CameraProSettingChangedListener, Handler> settingChangedListeners) {
        // The three-argument set is allowed to pass null listeners, for example from
        // updateVideoSizeByConfiguration, and that means nothing is posted.
        if (settingChangedListeners == null) {
            return;
        }
        for (final Map.Entry<CameraProSettingChangedListener, Handler> entry
                : settingChangedListeners.entrySet()) {
            Handler handler = entry.getValue();
            // A listener registered with a null handler is skipped silently.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every posted runnable shares the same changedKeyNames list, so changing
                        // it after this call would affect callbacks that have not run yet.
                        entry.getKey().onCameraSettingChanged(mCapturingMode, mCameraId,
                                changedKeyNames);
                    }
                });
            }
        }
    }

    /**
     * Keeps a shared per-mode record of the last video size used on a non-front camera, stored in
     * CameraProSetting under LAST_BACK_VIDEO_SIZE.
     */
    private void setLastBackVideoSize(VideoSize videoSize) {
        // Still modes and front cameras leave the record untouched.
        if (!mCapturingMode.isVideo() || mCameraId.isFront()) {
            return;
        }
        CameraProSetting setting = CameraProSetting.getInstance();
        LastBackVideoSize lastBackVideoSize = new LastBackVideoSize(setting
                .get(CommonSettings.LAST_BACK_VIDEO_SIZE));
        // Writes only when the size for this mode actually differs, which avoids a shared-setting
        // write on every load.
        if (lastBackVideoSize.get(mCapturingMode) != videoSize) {
            lastBackVideoSize.set(mCapturingMode, videoSize);
            setting.set(CommonSettings.LAST_BACK_VIDEO_SIZE, lastBackVideoSize, false);
        }
    }

    /**
     * Clears both the cache and the stored value. The next getFingerPrint reads the store again
     * and the next loadAll compares that with Build.FINGERPRINT.
     */
    void removeFingerPrint() {
        mFingerPrint = null;
        mPreferences.remove(FINGER_PRINT);
    }

    //******************** GETTER AND SETTER ********************//

    /** FINGER_PRINT. */
    public String getFingerPrint() {
        // Lazy load: the first call reads the store, with "" as the fallback, and later calls
        // return the cache.
        if (mFingerPrint == null) {
            // Returns stored value if not initialized value
            mFingerPrint = mPreferences.get(FINGER_PRINT, "");
        }
        return mFingerPrint;
    }

    private void setFingerPrint(String value) {
        // Writes only when the value differs from the cache or the cache is empty, so repeated
        // loads do not rewrite the store.
        if (mFingerPrint == null || mFingerPrint.equals(value) == false) {
            mFingerPrint = value;
            mPreferences.set(FINGER_PRINT, value);
        }
    }

    /** Aspect ratio. */
    private AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Rejects unsupported ratios without any change. An accepted change also picks a matching
     * resolution and recomputes the preview.
     */
    private boolean setAspectRatio(AspectRatio value) {
        // If not supported, nothing to do.
        if (!AspectRatio.isSupportedValue(mCapturingMode, mCameraId, value)) {
            return false;
        }
        boolean isChanged = mAspectRatio != value;
        if (isChanged) {
            mAspectRatio = value;
            mPreferences.set(ASPECT_RATIO, value);
            // The resolution is assigned directly, not through setResolution, so the ISO and
            // aspect-ratio resolvers do not run here. The preview is then resolved from the new
            // resolution.
            resolveAspectRatioResolution(value);
            resolvePreviewSize();
        }
        return isChanged;
    }


    /** Bokeh. */
    private Bokeh getBokeh() {
        return mBokeh;
    }

    private boolean setBokeh(Bokeh value) {
        // Support is checked for this camera with a flag that is true only when mCapturingMode is
        // VIDEO; when unsupported, the comparison is made against Bokeh.OFF.
        Bokeh cameraBokeh = PlatformCapability.isBokehSupported(mCameraId, mCapturingMode
                == CapturingMode.VIDEO) ? value : Bokeh.OFF;
        boolean isChanged = mBokeh != cameraBokeh;
        if (isChanged) {
            mBokeh = value;
            mPreferences.set(BOKEH, value);
            // reset other parameters pointed out by Bokeh
            resolveBokehDriveMode();
            // Runs after resolveBokehDriveMode, which may just have converted the drive mode, so
            // HDR, flash, self timer and low-light mode follow the converted drive mode.
            resolveDriveModeHdr();
            resolveDriveModeFlash();
            resolveDriveModeSelfTimer();
            resolveDriveModeLowLightMode();
            // Bokeh and product showcase exclude each other, and the base zoom is reset to 1.0
            // before the aperture is resolved, since the aperture depends on the zoom.
            resolveBokehProductShowcase();
            resolveBokehBaseZoomRatio();
            resolveAperture();
        }
        return isChanged;
    }

    /** Bokeh strength. */
    private Integer getBokehStrength() {
        return mBokehStrength;
    }

    /**
     * Compares int values because two Integer objects may be different instances; == on them would
     * be wrong for values outside the Integer cache. Both the field and value must be non-null.
     */
    private boolean setBokehStrength(Integer value) {
        boolean isChanged = mBokehStrength.intValue() != value.intValue();
        if (isChanged) {
            mBokehStrength = value;
            mPreferences.set(BOKEH_STRENGTH, value);
        }
        return isChanged;
    }

    /** Display flash. */
    private DisplayFlash getDisplayFlash() {
        return mDisplayFlash;
    }

    /**
     * Enum identity comparison; the new value is persisted only when it differs. No other setting
     * depends on display flash here.
     */
    private boolean setDisplayFlash(DisplayFlash value) {
        boolean isChanged = mDisplayFlash != value;
        if (isChanged) {
            mDisplayFlash = value;
            mPreferences.set(DISPLAY_FLASH, value);
        }
        return isChanged;
    }

    /** Distortion Correction. */
    private DistortionCorrection getDistortionCorrection() {
        return mDistortionCorrection;
    }

    /**
     * Stores without any support check; options and default come from DistortionCorrection for
     * this camera.
     */
    private boolean setDistortionCorrection(DistortionCorrection value) {
        boolean isChanged = mDistortionCorrection != value;
        if (isChanged) {
            mDistortionCorrection = value;
            mPreferences.set(DISTORTION_CORRECTION, mDistortionCorrection);
        }
        return isChanged;
    }

    private DriveMode getDriveMode() {
        return mDriveMode;
    }

    /**
     * Adjusts the requested mode to one this camera supports first, so the stored value can differ
     * from the argument.
     */
    private boolean setDriveMode(DriveMode driveMode) {
        DriveMode newMode = DriveMode.adjustToSupportedValue(mCameraId, driveMode);
        boolean changed = mDriveMode != newMode;
        if (changed) {
            mDriveMode = newMode;
            mPreferences.set(DRIVE_MODE, newMode);

            // HDR, flash, self timer and low-light mode all follow drive mode. Burst modes force
            // flash off and move low-light AUTO to DUMMY_OFF.
            resolveDriveModeHdr();
            resolveDriveModeFlash();
            resolveDriveModeSelfTimer();
            resolveDriveModeLowLightMode();
        }
        return changed;
    }

    private SelfTimer getSelfTimer() {
        return mSelfTimer;
    }

    /**
     * Persists the timer, then rewrites the drive mode to match. That rewrite assigns the field
     * directly, so the drive-mode resolvers above do not run.
     */
    private boolean setSelfTimer(SelfTimer selfTimer) {
        boolean changed = mSelfTimer != selfTimer;
        if (changed) {
            mSelfTimer = selfTimer;
            mPreferences.set(SELF_TIMER, selfTimer);

            resolveSelfTimerDriveMode();
        }
        return changed;
    }

    private Ev getEv() {
        return mEv;
    }

    /**
     * No support check here; options come from Ev for the camera.
     */
    private boolean setEv(Ev ev) {
        boolean changed = mEv != ev;
        if (changed) {
            mEv = ev;
            mPreferences.set(EV, ev);
        }
        return changed;
    }

    private Flash getFlash() {
        return mFlash;
    }

    /**
     * Unsupported values fall back to OFF instead of being rejected, so a request can still change
     * the stored flash.
     */
    private boolean setFlash(Flash flash) {
        Flash newFlash = flash;
        if (!Flash.isSupportedValue(mCapturingMode, mCameraId, newFlash)) {
            newFlash = Flash.OFF;
        }
        boolean changed = mFlash != newFlash;
        if (changed) {
            mFlash = newFlash;
            mPreferences.set(FLASH, newFlash);

            // A long-exposure shutter speed forces flash off again right after the change.
            resolveShutterSpeedFlash();
        }
        return changed;
    }

    private FocusArea getFocusArea() {
        return mFocusArea;
    }

    /**
     * Stores without a support check; options come from FocusArea for the camera.
     */
    private boolean setFocusArea(FocusArea focusArea) {
        boolean changed = mFocusArea != focusArea;
        if (changed) {
            mFocusArea = focusArea;
            mPreferences.set(FOCUS_AREA, focusArea);
        }
        return changed;
    }

    private FocusMode getFocusMode() {
        return mFocusMode;
    }

    /**
     * Unsupported modes are replaced by the camera's default focus mode, not rejected.
     */
    private boolean setFocusMode(FocusMode focusMode) {
        FocusMode newFocusMode = focusMode;
        if (!FocusMode.isSupportedValue(mCapturingMode, mCameraId, newFocusMode)) {
            newFocusMode = FocusMode.getDefaultValue(mCameraId);
        }
        FocusMode oldFocusMode = mFocusMode;
        boolean changed = oldFocusMode != newFocusMode;
        if (changed) {
            // Going from manual to AF turns magnification off first. At this point mFocusMode
            // still holds the old, non-AF mode, so setFocusMagnification does not treat the
            // request as coming from an AF mode.
            if (!oldFocusMode.isAf() && newFocusMode.isAf()) {
                setFocusMagnification(FocusMagnification.OFF);
            }
            mFocusMode = newFocusMode;
            mPreferences.set(FOCUS_MODE, newFocusMode);

            // In a manual mode the focus distance is capped at the camera's macro value. With a
            // macro value of 10.0 and a stored distance of 12.0, the distance becomes 10.0; 8.0 is
            // left alone.
            if (!newFocusMode.isAf()) {
                float macroValue = PlatformCapability.getMacroValue(mCameraId);
                if (macroValue < mFocusDistance) {
                    setFocusDistance(macroValue);
                }
            }
        }
        return changed;
    }

    private FocusMagnification getFocusMagnification() {
        return mFocusMagnification;
    }

    /**
     * The value is forced to the default when magnification is unsupported for this camera and
     * video or still use, or when the current focus mode is AF. It is not persisted.
     */
    private boolean setFocusMagnification(FocusMagnification focusMagnification) {
        boolean isSupportedFocusMagnification = PlatformCapability.isFocusMagnificationSupported(
                mCameraId, mCapturingMode.isVideo());
        FocusMagnification newFocusMagnification = focusMagnification;
        if (!isSupportedFocusMagnification || mFocusMode.isAf()) {
            newFocusMagnification = FocusMagnification.getDefaultValue();
        }
        boolean changed = mFocusMagnification != newFocusMagnification;
        if (changed) {
            mFocusMagnification = newFocusMagnification;

            // The preview size depends on whether magnification is on, so it is recomputed on
            // every change.
            resolvePreviewSize();
        }
        return changed;
    }

    private Float getFocusMagnificationRatio() {
        return mFocusMagnificationRatio;
    }

    /**
     * Objects.equals compares the Float by value and handles null. The ratio is never persisted.
     */
    private boolean setFocusMagnificationRatio(Float focusMagnificationRatio) {
        boolean changed = !Objects.equals(mFocusMagnificationRatio, focusMagnificationRatio);
        if (changed) {
            mFocusMagnificationRatio = focusMagnificationRatio;
        }
        return changed;
    }

    private Point getFocusMagnificationPosition() {
        return mFocusMagnificationPosition;
    }

    /**
     * Compared with Point.equals, so a new Point with the same coordinates counts as unchanged.
     * Never persisted.
     */
    private boolean setFocusMagnificationPosition(Point focusMagnificationPosition) {
        boolean changed =
                !Objects.equals(mFocusMagnificationPosition, focusMagnificationPosition);
        if (changed) {
            mFocusMagnificationPosition = focusMagnificationPosition;
        }
        return changed;
    }

    private FocusFrameColor getFocusFrameColor() {
        return mFocusFrameColor;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setFocusFrameColor(FocusFrameColor focusFrameColor) {
        boolean changed = mFocusFrameColor != focusFrameColor;
        if (changed) {
            mFocusFrameColor = focusFrameColor;
            mPreferences.set(FOCUS_FRAME_COLOR, focusFrameColor);
        }
        return changed;
    }

    private Float getFocusDistance() {
        return mFocusDistance;
    }

    /**
     * Compared by value, so setting the same float again reports no change and writes nothing.
     */
    private boolean setFocusDistance(Float focusDistance) {
        boolean changed = !Objects.equals(mFocusDistance, focusDistance);
        if (changed) {
            mFocusDistance = focusDistance;
            mPreferences.set(FOCUS_DISTANCE, focusDistance);
        }
        return changed;
    }

    private Hdr getHdr() {
        return mHdr;
    }

    /**
     * No support check or cascade. Drive mode and photo format resolvers can overwrite HDR later.
     */
    private boolean setHdr(Hdr hdr) {
        boolean changed = mHdr != hdr;
        if (changed) {
            mHdr = hdr;
            mPreferences.set(HDR, hdr);
        }
        return changed;
    }

    private Iso getIso() {
        return mIso;
    }

    private boolean setIso(Iso iso) {
        // Records whether ISO was AUTO before the change, because that decides whether shutter
        // speed must follow.
        boolean isAuto = mIso == Iso.ISO_AUTO;
        // Clamps the request to the options for the current mode, camera, resolution, low-light
        // mode and hybrid zoom, so the stored ISO can differ from the argument.
        Iso newIso = Iso.adjustToSupportedValue(
                iso, Iso.getOptions(mCapturingMode, mCameraId, mResolution, mLowLightMode,
                         mHybridZoom));
        boolean changed = mIso != newIso;
        if (changed) {
            mIso = newIso;
            mPreferences.set(ISO, newIso);
        }

        // Leaving AUTO ISO lets resolveIsoShutterSpeed set shutter speed back to AUTO on cameras
        // without a "semi-auto" AE mode, so ISO and shutter speed are not both manual there.
        if (changed && isAuto) {
            resolveIsoShutterSpeed();
        }

        return changed;
    }

    private Metering getMetering() {
        return mMetering;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setMetering(Metering metering) {
        boolean changed = mMetering != metering;
        if (changed) {
            mMetering = metering;
            mPreferences.set(METERING, metering);
        }
        return changed;
    }

    private MultiFrameNrMode getMultiFrameNrMode() {
        return mMultiFrameNrMode;
    }

    /**
     * Plain setter; the value can be null, and unlike setDefault it writes even a null value.
     */
    private boolean setMultiFrameNrMode(MultiFrameNrMode multiFrameNrMode) {
        boolean changed = mMultiFrameNrMode != multiFrameNrMode;
        if (changed) {
            mMultiFrameNrMode = multiFrameNrMode;
            mPreferences.set(MULTI_FRAME_NR_MODE, multiFrameNrMode);
        }
        return changed;
    }

    private ObjectTracking getObjectTracking() {
        return mObjectTracking;
    }

    /**
     * Plain setter, but touch intention, video size and product showcase overwrite this field in
     * their resolvers.
     */
    private boolean setObjectTracking(ObjectTracking objectTracking) {
        boolean changed = mObjectTracking != objectTracking;
        if (changed) {
            mObjectTracking = objectTracking;
            mPreferences.set(OBJECT_TRACKING, objectTracking);
        }
        return changed;
    }

    private Resolution getResolution() {
        return mResolution;
    }

    private boolean setResolution(Resolution resolution) {
        // Unsupported resolutions are rejected outright, with no fallback.
        if (!Resolution.isSupportedValue(mCapturingMode, mCameraId, resolution)) {
            return false;
        }
        boolean changed = mResolution != resolution;
        if (changed) {
            mResolution = resolution;
            mPreferences.set(RESOLUTION, resolution);
        }

        // Runs even when the resolution did not change, so ISO, aspect ratio and preview are
        // brought in line on every accepted call.
        resolveResolutionIso(resolution);
        resolveResolutionAspectRatio(resolution);
        resolvePreviewSize();

        return changed;
    }

    private ShutterTrigger getShutterTrigger() {
        return mShutterTrigger;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setShutterTrigger(ShutterTrigger shutterTrigger) {
        boolean changed = mShutterTrigger != shutterTrigger;
        if (changed) {
            mShutterTrigger = shutterTrigger;
            mPreferences.set(SHUTTER_TRIGGER, shutterTrigger);
        }
        return changed;
    }

    private ShutterSpeed getShutterSpeed() {
        return mShutterSpeed;
    }

    private boolean setShutterSpeed(ShutterSpeed shutterSpeed) {
        // Adjusts to a supported speed; a null result means no supported value exists, and the
        // call reports no change.
        ShutterSpeed newShutterSpeed =
                ShutterSpeed.adjustToSupportedValue(shutterSpeed, mCapturingMode, mCameraId);
        if (newShutterSpeed == null) {
            return false;
        }
        boolean changed = mShutterSpeed != newShutterSpeed;
        // Whether shutter speed was AUTO before the change decides whether ISO must follow.
        boolean isAuto = mShutterSpeed == ShutterSpeed.AUTO;
        if (changed) {
            mShutterSpeed = newShutterSpeed;
            mPreferences.set(SHUTTER_SPEED, newShutterSpeed);

            // Leaving AUTO shutter speed sets ISO to AUTO on cameras without a "semi-auto" AE
            // mode, the mirror of setIso.
            if (isAuto) {
                resolveShutterSpeedIso();
            }

            // A long exposure forces flash off.
            resolveShutterSpeedFlash();
        }
        return changed;
    }

    private HandShutter getHandShutter() {
        return mHandShutter;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setHandShutter(HandShutter handShutter) {
        boolean changed = mHandShutter != handShutter;
        if (changed) {
            mHandShutter = handShutter;
            mPreferences.set(HAND_SHUTTER, handShutter);
        }
        return changed;
    }

    private SlowMotion getSlowMotion() {
        return mSlowMotion;
    }

    /**
     * Stored without checks. The MF HDR resolvers read this value through
     * RecordingProfile.getVideoFrameRate.
     */
    private boolean setSlowMotion(SlowMotion slowMotion) {
        boolean changed = mSlowMotion != slowMotion;
        if (changed) {
            mSlowMotion = slowMotion;
            mPreferences.set(SLOW_MOTION, slowMotion);
        }
        return changed;
    }

    private BackSoftSkin getBackSoftSkin() {
        return mBackSoftSkin;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setBackSoftSkin(BackSoftSkin backSoftSkin) {
        boolean changed = mBackSoftSkin != backSoftSkin;
        if (changed) {
            mBackSoftSkin = backSoftSkin;
            mPreferences.set(BACK_SOFT_SKIN, backSoftSkin);
        }
        return changed;
    }

    private FrontSoftSkin getFrontSoftSkin() {
        return mFrontSoftSkin;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setFrontSoftSkin(FrontSoftSkin frontSoftSkin) {
        boolean changed = mFrontSoftSkin != frontSoftSkin;
        if (changed) {
            mFrontSoftSkin = frontSoftSkin;
            mPreferences.set(FRONT_SOFT_SKIN, frontSoftSkin);
        }
        return changed;
    }

    private TouchCapture getTouchCapture() {
        return mTouchCapture;
    }

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setTouchCapture(TouchCapture touchCapture) {
        boolean changed = mTouchCapture != touchCapture;
        if (changed) {
            mTouchCapture = touchCapture;
            mPreferences.set(TOUCH_CAPTURE, touchCapture);
        }
        return changed;
    }

    private TouchIntention getTouchIntention() {
        return mTouchIntention;
    }

    /**
     * A change to touch intention rewrites object tracking to match.
     */
    private boolean setTouchIntention(TouchIntention touchIntention) {
        boolean changed = mTouchIntention != touchIntention;
        if (changed) {
            mTouchIntention = touchIntention;
            mPreferences.set(TOUCH_INTENTION, touchIntention);
        }

        if (changed) {
            resolveTouchIntentionObjectTracking();
        }

        return changed;
    }

    private VideoCodec getVideoCodec() {
        return mVideoCodec;
    }

    /**
     * A codec change re-checks whether multi-frame HDR is supported.
     */
    private boolean setVideoCodec(VideoCodec videoCodec) {
        boolean changed = mVideoCodec != videoCodec;
        if (changed) {
            mVideoCodec = videoCodec;
            mPreferences.set(VIDEO_CODEC, videoCodec);

            resolveVideoCodecMfHdrMode();
        }
        return changed;
    }

    private VideoHdr getVideoHdr() {
        return mVideoHdr;
    }

    /**
     * The field is written first so that the resolvers below read the new HDR state.
     */
    private boolean setVideoHdr(VideoHdr videoHdr) {
        boolean changed = mVideoHdr != videoHdr;
        if (changed) {
            mVideoHdr = videoHdr;
            mPreferences.set(VIDEO_HDR, videoHdr);
        }

        // Codec, stabilizer, preview and bokeh all depend on video HDR. The preview is resolved
        // because getOptimalPreviewSize takes the HDR value.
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
     * A change re-checks the stabilizer, and turning MF HDR on switches bokeh off.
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
     * Also updates the shared last-back-video-size record for video modes on non-front cameras.
     */
    private boolean setVideoSize(VideoSize videoSize) {
        boolean changed = mVideoSize != videoSize;
        if (changed) {
            mVideoSize = videoSize;
            mPreferences.set(VIDEO_SIZE, videoSize);
            setLastBackVideoSize(videoSize);
        }

        // HDR is resolved first, since HD forces it off, then codec, which depends on HDR. The MF
        // HDR check comes after preview and relies on the new size and HDR. Face detection and
        // product showcase come last.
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
     * Resolves the request against the current size and HDR settings first. On a camera whose
     * setup cannot stabilize, asking for STEADY_SHOT stores DUMMY_OFF_FROM_STEADY_SHOT.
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

    /**
     * Plain enum setter that persists on change.
     */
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

    private boolean setWhiteBalance(WhiteBalance whiteBalance) {
        // Unsupported white balance values are rejected with no fallback.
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
     * Returns the base zoom ratio; no separate zoom ratio field exists.
     */
    private Float getZoomRatio() {
        return mBaseZoomRatio;
    }

    private Float getBaseZoomRatio() {
        return mBaseZoomRatio;
    }

    private boolean setBaseZoomRatio(Float baseZoomRatio) {
        // Returns false without change when zoom ratio control is unsupported; setFocalLength is
        // the counterpart there.
        if (!PlatformCapability.isZoomRatioControlSupported()) {
            return false;
        }

        boolean changed = !Objects.equals(mBaseZoomRatio, baseZoomRatio);
        if (changed) {
            mBaseZoomRatio = baseZoomRatio;
            mPreferences.set(BASE_ZOOM_RATIO, baseZoomRatio);
            // A new zoom can narrow the available f-values, so the aperture is resolved again.
            resolveAperture();
        }

        return changed;
    }

    private FaceDetection getFaceDetection() {
        return mFaceDetection;
    }

    private boolean setFaceDetection(FaceDetection faceDetection) {
        // Unsupported values are rejected outright.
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
     * Memory-only: the lock is never written to preferences.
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

    /**
     * Memory-only. resolveHybridZoomAutoExposureLock can also turn it OFF.
     */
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

    /**
     * Plain enum setter that persists on change.
     */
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

    private boolean setAwbPriority(AwbPriority awbPriority) {
        // The support check depends on the camera only.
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

    private boolean setWbExtensionData(WbExtensionData wbExtensionData) {
        // Compared with Objects.equals, so the result depends on WbExtensionData's equals.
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

    /**
     * Plain public setter that persists on change; no other setting depends on it here.
     */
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

    public boolean setBrightness(Integer brightness) {
        // Compared by value, with no range check.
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
        // Compared by value. The stored value is a Float, while loadAll also accepts an Integer.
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

    /**
     * Same handling as setAmberBlue.
     */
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
     * The old format is kept so that a move into or out of JPEG can be detected.
     */
    private boolean setPhotoFormat(PhotoFormat photoFormat) {
        PhotoFormat oldPhotoFormat = mPhotoFormat;
        boolean changed = mPhotoFormat != photoFormat;

        if (changed) {
            mPhotoFormat = photoFormat;
            mPreferences.set(PHOTO_FORMAT, photoFormat);
            // Only changes involving JPEG matter: HDR and low-light mode depend on JPEG versus
            // non-JPEG, so a change between two non-JPEG formats skips both resolvers.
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

    /**
     * Plain enum setter that persists on change.
     */
    private boolean setBurstFeedback(BurstFeedback burstFeedback) {
        boolean changed = mBurstFeedback != burstFeedback;

        if (changed) {
            mBurstFeedback = burstFeedback;
            mPreferences.set(BURST_FEEDBACK, burstFeedback);
        }

        return changed;
    }

    /**
     * Read-only; only resolvePreviewSize assigns this field.
     */
    private Rect getPreviewRect() {
        return mPreviewRect;
    }

    private QrCodeDetection getQrCodeDetection() {
        return mQrCodeDetection;
    }

    /**
     * Plain enum setter that persists on change.
     */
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

    /**
     * Plain enum setter that persists on change.
     */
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

    /**
     * Plain enum setter that persists on change.
     */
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
     * Compared by value and held in memory only.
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
     * Unsupported values fall back to OFF, so asking for an unsupported light while it is on
     * switches it off.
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
     * On cameras without super resolution zoom any request becomes DIGITAL_ZOOM.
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
     * Rejected when zoom ratio control is supported, the reverse of setBaseZoomRatio.
     */
    private boolean setFocalLength(Float focalLength) {
        if (PlatformCapability.isZoomRatioControlSupported()) {
            return false;
        }

        boolean changed = !Objects.equals(mFocalLength, focalLength);
        if (changed) {
            mFocalLength = focalLength;
            mPreferences.set(FOCAL_LENGTH, focalLength);
            // The f-values depend on focal length, so the aperture is resolved again.
            resolveAperture();
        }
        return changed;
    }

    private Aperture getAperture() {
        return mAperture;
    }

    private Peaking getPeaking() {
        return mPeaking;
    }

    private PeakingColor getPeakingColor() {
        return mPeakingColor;
    }

    /**
     * No support check against the current f-value list. resolveAperture may overwrite the value
     * when only one f-value exists.
     */
    private boolean setAperture(Aperture aperture) {
        boolean changed = !Objects.equals(mAperture, aperture);
        if (changed) {
            mAperture = aperture;
            mPreferences.set(CameraSettings.APERTURE, mAperture);
        }
        return changed;
    }

    /**
     * Plain setter compared with Objects.equals that persists on change.
     */
    private boolean setPeaking(Peaking peaking) {
        boolean changed = !Objects.equals(mPeaking, peaking);
        if (changed) {
            mPeaking = peaking;
            mPreferences.set(CameraSettings.PEAKING, mPeaking);
        }
        return changed;
    }

    /**
     * Plain setter compared with Objects.equals that persists on change.
     */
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

    /**
     * Plain setter compared with Objects.equals that persists on change.
     */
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

    /**
     * Turning SCinetone on forces video HDR and multi-frame HDR off. Turning it off lets
     * multi-frame HDR return if it had been set to DUMMY_OFF.
     */
    private boolean setSCinetone(SCinetone cinetone) {
        boolean changed = !Objects.equals(mSCinetone, cinetone);
        if (changed) {
            mSCinetone = cinetone;
            mPreferences.set(CameraSettings.S_CINETONE, mSCinetone);
            resolveSCinetoneVideoHdr();
            resolveSCinetoneMfHdrMode();
        }
        return changed;
    }

    private ProductShowcase getProductShowcase() {
        return mProductShowcase;
    }

    /**
     * Product showcase turns bokeh, face detection and object tracking off when on, restores
     * detection and tracking when off where video size allows, and re-checks the stabilizer.
     */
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
        // AUTO is accepted only with JPEG and DUMMY_OFF only with non-JPEG, the same pairing
        // resolvePhotoFormatLowLightMode enforces.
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
     * ISO is clamped first because its options depend on hybrid zoom. The base zoom is reset
     * before the aperture is resolved, then the AE lock is cleared and focus distance is reset.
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

    /**
     * Picks the resolution that matches the new ratio and persists it only if it differs.
     */
    private void resolveAspectRatioResolution(AspectRatio aspectRatio) {
        Resolution resolutionValue = Resolution.getValueFromAspectRatio(mCapturingMode,
                mCameraId, aspectRatio);
        if (resolutionValue != mResolution) {
            mResolution = resolutionValue;
            mPreferences.set(CameraSettings.RESOLUTION, mResolution);
        }
    }

    /**
     * Burst HDR forces HDR_ON. Any other burst moves HDR_ON to AUTO in auto photo mode and to
     * DRO_HDR_OFF elsewhere. A non-burst mode sets AUTO in auto photo mode and leaves HDR alone
     * otherwise.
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

    /**
     * With bokeh on and bokeh burst supported, a burst must be one the camera can run at bokeh
     * frame rates. HDR bursts, or bursts whose fps is unsupported for BOKEH, are converted to a
     * bokeh-supported drive mode.
     */
    private void resolveBokehDriveMode() {
        if (mBokeh == Bokeh.ON && PlatformCapability.isBokehBurstSupported(mCameraId)
                && (mDriveMode.getBurstType() == DriveMode.BurstType.HDR ||
                (mDriveMode.isBurstMode() && !PlatformCapability.isBurstFpsSupported(
                        mCameraId, DriveMode.BurstType.BOKEH,
                        DriveMode.getBurstFps(mDriveMode, mCameraId))))) {
            mDriveMode = mDriveMode.convertToBokehSupportedValue(mCameraId);
            mPreferences.set(DRIVE_MODE, mDriveMode);
        }
    }

    /**
     * Bokeh wins over product showcase when both are on.
     */
    private void resolveBokehProductShowcase() {
        if ((mBokeh == Bokeh.ON) && (mProductShowcase == ProductShowcase.ON)) {
            mProductShowcase = ProductShowcase.OFF;
            mPreferences.set(PRODUCT_SHOWCASE, mProductShowcase);
        }
    }

    /**
     * Resets base zoom to 1.0 on every bokeh change, on or off. Objects.equals boxes 1.0f to a
     * Float and compares by value.
     */
    private void resolveBokehBaseZoomRatio() {
        if (!Objects.equals(mBaseZoomRatio, 1.0f)) {
            mBaseZoomRatio = 1.0f;
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
    }

    /**
     * Only auto photo mode is affected. JPEG gets HDR_ON for an HDR burst and AUTO otherwise; any
     * other format gets DRO_ON_RESTRICT.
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

    /**
     * Every burst mode forces flash off; non-burst modes leave it as it is.
     */
    private void resolveDriveModeFlash() {
        if (mDriveMode.isBurstMode()) {
            mFlash = Flash.OFF;
            mPreferences.set(FLASH, mFlash);
        }
    }

    /**
     * Only front cameras map drive mode onto the self timer. TAKE_PHOTO gives OFF,
     * SELF_TIMER_10SEC gives 10 seconds, and any other drive mode gives 3 seconds.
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
     * Burst modes move AUTO to DUMMY_OFF, and non-burst modes move DUMMY_OFF back to AUTO, so the
     * low-light choice survives a burst.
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
     * Same AUTO and DUMMY_OFF swap keyed on JPEG: a non-JPEG format parks AUTO as DUMMY_OFF, and
     * JPEG restores it.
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
     * Maps the timer back onto drive mode on any camera: OFF gives TAKE_PHOTO, 10 seconds gives
     * SELF_TIMER_10SEC, anything else gives SELF_TIMER_3SEC. It always persists.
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

    private void resolveResolutionIso(Resolution resolutionValue) {
        // Only pictures wider than 3840 pixels are checked. A width of 4000 triggers the check and
        // a width of exactly 3840 does not.
        if (resolutionValue.getPictureRect().width() > 3840) {
            if (!Iso.canBeManuallySetWith(mCameraId, resolutionValue)) {
                // Where manual ISO is not allowed with this resolution, only ISO 1600, 3200 and
                // 6400 are moved to AUTO; other manual values stay.
                if (mIso == Iso.ISO_1600 || mIso == Iso.ISO_3200 || mIso == Iso.ISO_6400) {
                    mIso = Iso.ISO_AUTO;
                    mPreferences.set(ISO, mIso);
                }
            }
        }
    }

    private void resolveResolutionAspectRatio(Resolution resolutionValue) {
        // Derives the ratio from the picture's width and height. A null result, meaning no known
        // ratio matches, leaves the aspect ratio as it was.
        AspectRatio ratioByResolution = AspectRatio.getAspectRatio(
                resolutionValue.getPictureRect().width(),
                resolutionValue.getPictureRect().height()
        );
        if (ratioByResolution != null &&
                ratioByResolution != mAspectRatio) {
            mAspectRatio = ratioByResolution;
            mPreferences.set(ASPECT_RATIO, mAspectRatio);
        }
    }

    private void resolveIsoShutterSpeed() {
        // Only cameras without a "semi-auto" AE mode need the coupling. There, leaving AUTO ISO
        // sets shutter speed to AUTO if that is supported.
        if (!PlatformCapability.getSupportedAeModes(mCameraId).contains("semi-auto")) {
            if (ShutterSpeed.isSupportedValue(mCapturingMode, mCameraId, ShutterSpeed.AUTO)) {
                mShutterSpeed = ShutterSpeed.AUTO;
                mPreferences.set(SHUTTER_SPEED, mShutterSpeed);
            }
        }
    }

    private void resolveShutterSpeedIso() {
        // Mirror of resolveIsoShutterSpeed: on cameras without "semi-auto", leaving AUTO shutter
        // speed sets ISO to AUTO.
        if (!PlatformCapability.getSupportedAeModes(mCameraId).contains("semi-auto")) {
            mIso = Iso.ISO_AUTO;
            mPreferences.set(ISO, mIso);
        }
    }

    private void resolveShutterSpeedFlash() {
        // Long exposures force flash off; other speeds leave flash alone.
        if (mShutterSpeed.isLongExposure()) {
            mFlash = Flash.OFF;
            mPreferences.set(CameraSettings.FLASH, mFlash);
        }
    }

    private void resolveTouchIntentionObjectTracking() {
        // FOCUS_AND_EXPOSURE and FOCUS_ONLY turn tracking off and OBJECT_TRACKING turns it on. Any
        // other intention leaves tracking as it is.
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

    private void resolveVideoHdrVideoCodec() {
        // HDR_ON moves H264 to DUMMY_H265. With HDR off, a 4K size moves DUMMY_H265 back to H264.
        // The codec is written in both branches even when unchanged.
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
        // Re-resolves the current stabilizer choice under the new HDR state and persists it only
        // if it changed.
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveVideoHdrBokeh() {
        // Video HDR wins over bokeh when both are on.
        if ((mVideoHdr == VideoHdr.HDR_ON) && (mBokeh == Bokeh.ON)) {
            mBokeh = Bokeh.OFF;
            mPreferences.set(BOKEH, Bokeh.OFF);
        }
    }

    private void resolveVideoSizeVideoHdr() {
        // HD video forces video HDR off; other sizes leave it as it is.
        if (mVideoSize == VideoSize.HD) {
            mVideoHdr = VideoHdr.HDR_OFF;
            mPreferences.set(VIDEO_HDR, mVideoHdr);
        }
    }

    private void resolveVideoSizeVideoCodec() {
        // 4K sizes with HDR off move DUMMY_H265 to H264. Every other size moves H264 to
        // DUMMY_H265. For example, FULL_HD with H264 becomes DUMMY_H265.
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
        if (mVideoSize.is4KVideo()) {
            mShutterTrigger = ShutterTrigger.OFF;
            mPreferences.set(SHUTTER_TRIGGER, mShutterTrigger);
        }
    }

    private void resolveVideoSizeObjectTracking() {
        //Video Size is 4K@60fps or HFR
        if (mVideoSize == VideoSize.FOUR_K_UHD_60FPS || mVideoSize.isHfrVideo()) {
            // 4K at 60 fps and HFR sizes turn tracking off. Any other size turns it on unless
            // product showcase is on.
            mObjectTracking = ObjectTracking.OFF;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        } else if (mProductShowcase != ProductShowcase.ON) {
            mObjectTracking = ObjectTracking.ON;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        }
    }

    private void resolveVideoSizeVideoStabilizer() {
        // Re-resolves the stabilizer under the new video size.
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolvePreviewSize() {
        // Needs mVideoSize or mResolution, plus mVideoHdr and mFocusMagnification, to be non-null,
        // which setDefault arranges before calling it. Video modes use the video rect and still
        // modes the picture rect.
        mPreviewRect = PlatformDependencyResolver.getOptimalPreviewSize(mCameraId,
                        mCapturingMode.isVideo() ?
                            mVideoSize.getVideoRect() :
                            mResolution.getPictureRect(),
                        mCapturingMode.isVideo(),
                        mVideoHdr,
                        mFocusMagnification.getBooleanValue());
    }

    private void resolveAperture() {
        // The flag is true for slow-motion modes or HFR video sizes and matches the isHFRVideo
        // flag used by the options and default commands.
        boolean isVideo = mCapturingMode.isSlowMotion() ||
                mVideoSize.isHfrVideo();

        List<Float> list = CameraSensorInfo.getFValueList(mCameraId,
                mFocalLength,
                mBaseZoomRatio,
                isVideo,
                mVideoMfHdr);

        // The aperture is chosen automatically only when exactly one f-value exists. With two or
        // more, the stored aperture is left for the user.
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
        // Multi-frame HDR support depends on camera, size and the frame rate worked out from size,
        // HDR and slow motion.
        if (!PlatformCapability.isMultiFrameHdrModeSupported(mCameraId,
                mVideoSize,
                RecordingProfile.getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion))) {
            // MF_HDR_ON is parked as DUMMY_OFF so restoreMfHdr can turn it back on later, and the
            // stabilizer is re-resolved under the new state.
            if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
                mVideoMfHdr = VideoMfHdr.DUMMY_OFF;
                mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
                resolveVideoMfHdrVideoStabilizer();
            }
        } else {
            // When supported, a parked DUMMY_OFF is restored, provided SCinetone is off.
            restoreMfHdr();
        }
    }

    private void resolveVideoSizeMfHdrMode() {
        // Same support test as resolveVideoCodecMfHdrMode, run after a video size change.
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
        // HFR sizes and 4K at 60 fps park active face detection as the matching DUMMY_OFF_FROM_
        // value. Other sizes restore it unless product showcase is on.
        if (mVideoSize.isHfrVideo() || mVideoSize == VideoSize.FOUR_K_UHD_60FPS) {
            if (mFaceDetection == FaceDetection.FACE_AND_EYE_DETECTION) {
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            } else if (mFaceDetection == FaceDetection.FACE_DETECTION) {
                mFaceDetection = FaceDetection.DUMMY_OFF_FROM_FACE_DETECTION;
                mPreferences.set(FACE_DETECTION, mFaceDetection);
            }
        } else {
            if (mFaceDetection == FaceDetection.DUMMY_OFF_FROM_FACE_AND_EYE_DETECTION) {
                // Returns early so product showcase keeps detection off even when the size would
                // allow it.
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
        // Re-resolves the stabilizer under the new multi-frame HDR state.
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveVideoMfHdrBokeh() {
        // MF_HDR_ON wins over bokeh.
        if (mVideoMfHdr == VideoMfHdr.MF_HDR_ON) {
            if (mBokeh == Bokeh.ON) {
                mBokeh = Bokeh.OFF;
                mPreferences.set(BOKEH, mBokeh);
            }
        }
    }

    private void resolveSCinetoneVideoHdr() {
        if (mSCinetone == SCinetone.ON && mVideoHdr == VideoHdr.HDR_ON) {
            // Goes through setVideoHdr rather than assigning the field, so the full video HDR
            // cascade (codec, stabilizer, preview, bokeh) runs.
            setVideoHdr(VideoHdr.HDR_OFF);
        }
    }

    private void resolveSCinetoneMfHdrMode() {
        // While SCinetone is on, MF_HDR_ON is parked as DUMMY_OFF. When it is off, a parked value
        // may be restored.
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

    private void restoreMfHdr() {
        // Restores only a parked DUMMY_OFF, only when the current size and frame rate support
        // multi-frame HDR, and only with SCinetone off. An explicit user OFF is never turned back
        // on.
        if (mVideoMfHdr == VideoMfHdr.DUMMY_OFF &&
                PlatformCapability.isMultiFrameHdrModeSupported(mCameraId,
                        mVideoSize,
                        RecordingProfile.getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion)) &&
                mSCinetone == SCinetone.OFF) {
            mVideoMfHdr = VideoMfHdr.MF_HDR_ON;
            mPreferences.set(VIDEO_MF_HDR, mVideoMfHdr);
            // Turning MF HDR back on needs the stabilizer re-checked and bokeh switched off.
            resolveVideoMfHdrVideoStabilizer();
            resolveVideoMfHdrBokeh();
        }
    }

    private VideoStabilizer resolveVideoStabilizer(VideoStabilizer setting) {
        // On boards where neither isNagaraBoard nor isSagamiBoard holds, the INTELLIGENT_ACTIVE
        // and STEADY_SHOT values with their DUMMY_ partners apply. The else branch uses ON and
        // DUMMY_OFF. Each DUMMY_ value records the user's choice while it cannot be honoured.
        if (!PlatformCapability.isNagaraBoard() && !PlatformCapability.isSagamiBoard()) {
            // If INTELLIGENT_ACTIVE is requested but unsupported, it falls back to
            // DUMMY_STEADY_SHOT when steady shot works, otherwise
            // DUMMY_OFF_FROM_INTELLIGENT_ACTIVE. A later re-resolve under a supporting setup
            // returns it to INTELLIGENT_ACTIVE.
            if (setting == VideoStabilizer.INTELLIGENT_ACTIVE) {
                if (!PlatformCapability.isIntelligentActiveSupported(mCameraId,
                        mVideoSize,
                        mVideoHdr,
                        mVideoMfHdr)) {
                    if (PlatformCapability.isSteadyShotSupported(mCameraId,
                            mVideoSize,
                            mVideoHdr,
                            mVideoMfHdr)) {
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
            // On the other boards only ON and DUMMY_OFF toggle with support. OFF is raised to ON
            // while product showcase is on and stabilization is supported.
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
        // Product showcase wins over bokeh when both are on.
        if (mProductShowcase == ProductShowcase.ON && mBokeh == Bokeh.ON) {
            mBokeh = Bokeh.OFF;
            mPreferences.set(BOKEH, mBokeh);
        }
    }

    private void resolveProductShowcaseFaceDetection() {
        // Showcase on parks active detection as a DUMMY_OFF_FROM_ value. Showcase off restores it
        // unless the video size is 4K at 60 fps or HFR.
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
        // Showcase on turns tracking off. Showcase off turns it on, except for 4K at 60 fps or HFR
        // sizes.
        if (mProductShowcase == ProductShowcase.ON) {
            mObjectTracking = ObjectTracking.OFF;
            mPreferences.set(OBJECT_TRACKING, mObjectTracking);
        } else {
            if (mVideoSize != VideoSize.FOUR_K_UHD_60FPS && !mVideoSize.isHfrVideo()) {
                mObjectTracking = ObjectTracking.ON;
                mPreferences.set(OBJECT_TRACKING, mObjectTracking);
            }
        }
    }

    private void resolveProductShowcaseVideoStabilizer() {
        // Re-resolves the stabilizer, since OFF may be raised while showcase is on.
        VideoStabilizer videoStabilizer = resolveVideoStabilizer(mVideoStabilizer);
        if (mVideoStabilizer != videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            mPreferences.set(VIDEO_STABILIZER, mVideoStabilizer);
        }
    }

    private void resolveHybridZoomIso() {
        // Clamps ISO to the options under the new hybrid zoom and persists only if it changed.
        Iso value = Iso.adjustToSupportedValue(mIso,
                Iso.getOptions(mCapturingMode, mCameraId, mResolution, mLowLightMode, mHybridZoom));
        if (mIso != value) {
            mIso = value;
            mPreferences.set(ISO, mIso);
        }
    }

    private void resolveHybridZoomBaseZoomRatio() {
        // AUTO hybrid zoom starts from the lower bound of the camera's hybrid zoom range; any
        // other value starts from 1.0.
        Float baseRatio = ((mHybridZoom == HybridZoom.AUTO) ?
                PlatformCapability.getHybridZoomRatioRange(mCameraId).getLower() :
                1f);
        if (!Objects.equals(mBaseZoomRatio, baseRatio)) {
            mBaseZoomRatio = baseRatio;
            mPreferences.set(BASE_ZOOM_RATIO, mBaseZoomRatio);
        }
    }

    private void resolveHybridZoomAutoExposureLock() {
        // A hybrid zoom change always releases the AE lock. Like the setter, it is not persisted.
        if (mAutoExposureLock == AutoExposureLock.ON) {
            mAutoExposureLock = AutoExposureLock.OFF;
        }
    }

    private void resolveHybridZoomFocusDistance() {
        // Resets focus distance to the default distance on every hybrid zoom change, writing only
        // when the value differs.
        Float value = FocusDistance.getDefaultDistance();
        if (!Objects.equals(mFocusDistance, value)) {
            mFocusDistance = value;
            mPreferences.set(FOCUS_DISTANCE, mFocusDistance);
        }
    }

}
