package com.velnenor.photopro.setting;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.velnenor.photopro.PhotoProApplication;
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
import com.velnenor.photopro.configuration.parameters.FocusDistance;
import com.velnenor.photopro.configuration.parameters.FocusFrameColor;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.LedOptionsResolver;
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
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera-specific settings table. Each key is wired into up to four static maps built below: a
 * getter, a setter, an option-list provider and a default provider. Each map is looked up by key
 * and handed the settings instance. A key can sit in some maps and not in others; SMILE_CAPTURE
 * and VIDEO_SMILE_CAPTURE, for example, only have a default here. Every command casts the instance
 * to CameraSettings, so these maps only work when the caller passes a CameraSettings; any other
 * SettingsBase throws ClassCastException.
 */
public class CameraSettings extends SettingsBase {

    /** Key for aspect ratio. */
    public static final Key<AspectRatio> ASPECT_RATIO = new Key<AspectRatio>("ASPECT_RATIO", 2,
            AspectRatio.class);

    /** Key for bokeh. */
    public static final Key<Bokeh> BOKEH = new Key<Bokeh>("BOKEH", 4, Bokeh.class);

    /** Key for bokeh strength. */
    public static final Key<Integer> BOKEH_STRENGTH = new Key<Integer>("BOKEH_STRENGTH",
            1,
            Integer.class);

    /** Key for display flash. */
    public static final Key<DisplayFlash> DISPLAY_FLASH = new Key<DisplayFlash>("DISPLAY_FLASH", 0,
            DisplayFlash.class);

    /** Key for DistortionCorrection. */
    public static final Key<DistortionCorrection> DISTORTION_CORRECTION =
            new Key<DistortionCorrection>("DISTORTION_CORRECTION", 2, DistortionCorrection.class);

    /** Key for drive mode. */
    public static final Key<DriveMode> DRIVE_MODE = new Key<DriveMode>("DRIVE_MODE", 2, DriveMode.class);

    /** Key for self-timer. */
    public static final Key<SelfTimer> SELF_TIMER = new Key<SelfTimer>("SELF_TIMER", 0, SelfTimer.class);

    /** Key for Ev. */
    public static final Key<Ev> EV = new Key<Ev>("EV", 8, Ev.class);

    /** Key for flash. */
    public static final Key<Flash> FLASH = new Key<Flash>("FLASH", 2, Flash.class);

    /** Key for focus area. */
    public static final Key<FocusArea> FOCUS_AREA =
            new Key<FocusArea>("FOCUS_AREA", 512, FocusArea.class);

    /** Key for focus mode. */
    public static final Key<FocusMode> FOCUS_MODE = new Key<FocusMode>("FOCUS_MODE", 2, FocusMode.class);

    /** Key for magnification mode. */
    public static final Key<FocusMagnification> FOCUS_MAGNIFICATION =
            new Key<FocusMagnification>("FOCUS_MAGNIFICATION", 512, FocusMagnification.class);

    /** Key for magnification ratio. */
    public static final Key<Float> FOCUS_MAGNIFICATION_RATIO =
            new Key<Float>("FOCUS_MAGNIFICATION_RATIO", 512, Float.class);

    /** Key for magnification position. */
    public static final Key<Point> FOCUS_MAGNIFICATION_POSITION =
            new Key<Point>("FOCUS_MAGNIFICATION_POSITION", 512, Point.class);

    /** Key for manual focus frame color. */
    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR =
            new Key<FocusFrameColor>("FOCUS_FRAME_COLOR", 2, FocusFrameColor.class);

    /** Key for manual focus distance. */
    public static final Key<Float> FOCUS_DISTANCE =
            new Key<Float>("FOCUS_DISTANCE", 512, Float.class);

    /** Key for HDR. */
    public static final Key<Hdr> HDR = new Key<Hdr>("HDR", 8, Hdr.class);

    /** Key for ISO. */
    public static final Key<Iso> ISO = new Key<Iso>("ISO", 16, Iso.class);

    /** Key for Metering. */
    public static final Key<Metering> METERING =
            new Key<Metering>("METERING", 8, Metering.class);

    /** Key for multi-frame noise reduction mode. */
    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE =
            new Key<MultiFrameNrMode>("MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);

    /** Key for object tracking. */
    public static final Key<ObjectTracking> OBJECT_TRACKING =
            new Key<ObjectTracking>("OBJECT_TRACKING", 66,
                    ObjectTracking.class);

    /** Key for resolution. */
    public static final Key<Resolution> RESOLUTION =
            new Key<Resolution>("RESOLUTION", 2, Resolution.class);

    /** Key for shutter trigger. */
    public static final Key<ShutterTrigger> SHUTTER_TRIGGER =
            new Key<ShutterTrigger>("SHUTTER_TRIGGER", 2, ShutterTrigger.class);

    /** Key for hand shutter. */
    public static final Key<HandShutter> HAND_SHUTTER =
            new Key<HandShutter>("HAND_SHUTTER", 0, HandShutter.class);

    /** Key for shutter speed. */
    public static final Key<ShutterSpeed> SHUTTER_SPEED =
            new Key<ShutterSpeed>("SHUTTER_SPEED", 32, ShutterSpeed.class);

    /** Key for slow motion. */
    public static final Key<SlowMotion> SLOW_MOTION =
            new Key<SlowMotion>("SLOW_MOTION", 0, SlowMotion.class);

    /** Key for smile capture. */
    public static final Key<SmileCapture> SMILE_CAPTURE =
            new Key<SmileCapture>("SMILE_CAPTURE", 0, SmileCapture.class);

    /** Key for back camera soft skin. */
    public static final Key<BackSoftSkin> BACK_SOFT_SKIN =
            new Key<BackSoftSkin>("BACK_SOFT_SKIN", 2, BackSoftSkin.class);

    /** Key for front camera soft skin. */
    public static final Key<FrontSoftSkin> FRONT_SOFT_SKIN =
            new Key<FrontSoftSkin>("FRONT_SOFT_SKIN", 0, FrontSoftSkin.class);

    /** Key for touch capture. */
    public static final Key<TouchCapture> TOUCH_CAPTURE =
            new Key<TouchCapture>("TOUCH_CAPTURE", 2, TouchCapture.class);

    /** Key for touch intention. */
    public static final Key<TouchIntention> TOUCH_INTENTION =
            new Key<TouchIntention>("TOUCH_INTENTION", 2, TouchIntention.class);

    /** Key for video codec. */
    public static final Key<VideoCodec> VIDEO_CODEC =
            new Key<VideoCodec>("VIDEO_CODEC", 64, VideoCodec.class);

    /** Key for video hdr. */
    public static final Key<VideoHdr> VIDEO_HDR =
            new Key<VideoHdr>("VIDEO_HDR", 64, VideoHdr.class);

    /** Key for video MFHDR. */
    public static final Key<VideoMfHdr> VIDEO_MF_HDR =
            new Key<VideoMfHdr>("VIDEO_MF_HDR", 64, VideoMfHdr.class);

    /** Key for video size. */
    public static final Key<VideoSize> VIDEO_SIZE =
            new Key<VideoSize>("VIDEO_SIZE", 64, VideoSize.class);

    /** Key for video stabilizer. */
    public static final Key<VideoStabilizer> VIDEO_STABILIZER =
            new Key<VideoStabilizer>("VIDEO_STABILIZER", 64, VideoStabilizer.class);

    static {
        // sGetCommandMap is filled without being created in this block, so it must already hold a
        // map when this static initializer runs. The other three maps are created further down.
        // The (T) casts are unchecked: the getter's return type has to match the key's type
        // parameter. If it doesn't, nothing fails here, and the ClassCastException only surfaces
        // in the caller that reads the value.
        sGetCommandMap.put(ASPECT_RATIO, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Getters ignore the key argument, because the map lookup has already selected the
                // command. Add a new key to this map and, where it can be written, to
                // sSetCommandMap as well.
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
        // ZOOM_RATIO is readable through this table, but sSetCommandMap below holds only
        // BASE_ZOOM_RATIO, not ZOOM_RATIO.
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
        sGetCommandMap.put(PREVIEW_SIZE, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // PREVIEW_SIZE is read through getPreviewRect(), so the key's type parameter has
                // to match that getter's return type.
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
        sGetCommandMap.put(RECOMMENDED_SETTINGS, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Ignores the instance state. The value read is always DUMMY_OFF, the same as the
                // default, because the set command never stores anything.
                return (T) RecommendedSettings.DUMMY_OFF;
            }
        });
        sGetCommandMap.put(HYBRID_ZOOM, new GetCommand() {
            @Override
            public <T> T getValue(SettingsBase settings, SettingKey.Key<T> key) {
                return (T) ((CameraSettings) settings).getHybridZoom();
            }
        });

        // Assigning a fresh map discards whatever sSetCommandMap held before, so every set command
        // for this class has to be put after this line. Each command casts the value to the
        // setter's parameter type. A value of the wrong type throws ClassCastException inside the
        // command, while null passes the cast and reaches the setter unchanged. The boolean handed
        // back is exactly what the setter returns.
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
        sSetCommandMap.put(BASE_ZOOM_RATIO, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                // Takes a Float, the same type as the switch-point option list and the default, so
                // a value taken from either can be set back unchanged.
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
                // Brightness is an Integer, while the two colour shifts below are Floats. Passing
                // an Integer to AMBER_BLUE or GREEN_MAGENTA throws ClassCastException.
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
        sSetCommandMap.put(RECOMMENDED_SETTINGS, new SetCommand() {
            @Override
            public <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value,
                    Map<CameraProSettingChangedListener, Handler> listeners) {
                // Always refuses. Nothing is stored for RECOMMENDED_SETTINGS, and its getter and
                // default both return DUMMY_OFF, so a set through this table never changes what is
                // read back.
                return false;
            }
        });

        // Created fresh, like the set map, so entries go in only after this line. Option lists are
        // recomputed on every call from the current capturing mode, camera id and, for a few keys,
        // other stored values. A caller holding an old list must query again after any of those
        // change. The (T[]) casts only hold when the array's runtime component type suits the
        // key's type.
        sGetOptionsCommandMap = new HashMap<>();
        sGetOptionsCommandMap.put(ASPECT_RATIO, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T[]) AspectRatio.getOptions(cameraSettings.mCapturingMode,
                        cameraSettings.mCameraId);
            }
        });
        sGetOptionsCommandMap.put(BOKEH, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                // Every Bokeh value is offered for every camera and mode. Nothing here filters the
                // list by capability.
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
                // Flash choices depend only on the capturing mode, not on camera id.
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
                // ISO options also depend on the stored resolution, low-light mode and hybrid
                // zoom. These are read straight from the fields rather than through get(), so no
                // default is filled in for a field that was never set. Fetch the list again after
                // any of the three changes.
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
                // Also depends on the stored mVideoSize field, read without a default fallback.
                // Changing the video size can change the slow-motion choices.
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
                // Codec choices depend on the stored mVideoSize as well, read from the field with
                // no default fallback.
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
                // The only option list here that takes mConfig, so it can differ between instances
                // that share the same mode and camera.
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
                // Reads VIDEO_SIZE and VIDEO_MF_HDR through get(), so this option list changes
                // with them. A null VIDEO_SIZE makes isHfrVideo() throw.
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // The option list uses the switch points of the current camera id itself. The
                // default below substitutes WIDE when the camera is BACK, so for BACK the default
                // comes from a different list than the options.
                List<Float> list = PlatformCapability.getSwitchPointZoomRatio(cameraSettings.mCameraId,
                        isHFRVideo, videoMfHdr);
                // toArray(new Float[0]) returns a Float[] sized to the list, so the T[] cast only
                // suits a Float-typed key. An empty list gives an empty array rather than an
                // error, unlike the default below.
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
                // Pre-autofocus choices depend only on the capturing mode.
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
                // The focal-length list uses the current camera id as is. The FOCAL_LENGTH default
                // substitutes WIDE for BACK.
                List<Float> list = PlatformCapability.getSupportedFocalLength(cameraSettings.mCameraId);
                return (T[]) list.toArray(new Float[0]);
            }
        });
        sGetOptionsCommandMap.put(APERTURE, new GetOptionsCommand() {
            @Override
            public <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> value) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Same HFR rule as the BASE_ZOOM_RATIO and HYBRID_ZOOM lists. If the rule is
                // changed in one place only, the zoom and aperture lists are built from different
                // HFR answers.
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo = videoSize.isHfrVideo()
                        || capturingMode.isSlowMotion();

                // The aperture list follows the current focal length and base zoom ratio through
                // their getters, as well as the HFR and MF-HDR state. After any of these changes,
                // the list must be fetched again.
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
                // The recommended-settings list depends on the capturing mode itself, not its
                // layout mode, and not on camera id.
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

                // Hybrid zoom options depend on the same HFR and MF-HDR state as the zoom switch
                // points. The default below is fixed, so it is not re-derived from that state.
                return (T[]) HybridZoom.getOptions(cameraSettings.mCameraId, isHFRVideo,
                        videoMfHdr);
            }
        });

        // Defaults are computed on each call, not cached, so they follow the camera id and
        // capturing mode current at that moment. Most of them pass mCapturingMode.getLayoutMode()
        // rather than mCapturingMode itself. Capturing modes that share a layout mode therefore
        // share these defaults, while many option lists above use the capturing mode directly.
        sGetDefaultCommandMap = new HashMap<>();
        sGetDefaultCommandMap.put(ASPECT_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // The default keys off the layout mode, while the aspect ratio options above key
                // off the capturing mode itself.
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
                // Boxed as Integer because the set command for BOKEH_STRENGTH casts to Integer.
                // The strength starts at Bokeh.DEFAULT's initial value, independent of the BOKEH
                // default, which is OFF.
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
                // The distortion correction default follows the camera id only, like its option
                // list.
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
                // The flash default comes from the LED options resolver singleton, not from camera
                // id or capturing mode, although the FLASH option list depends on capturing mode.
                // A caller that needs a value valid for the current mode has to check it against
                // that list.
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
                // Starting ratio 1.0, boxed as Float to match the (Float) cast in the
                // FOCUS_MAGNIFICATION_RATIO set command.
                return (T) Float.valueOf(1.0f);
            }

        });
        sGetDefaultCommandMap.put(FOCUS_MAGNIFICATION_POSITION, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                Rect rect = PlatformCapability.getActiveArraySize(
                        ((CameraSettings) settings).mCameraId);
                // Centre of the active array, in sensor coordinates. For Rect(0, 0, 4000, 3000)
                // this is Point(2000, 1500). centerX() and centerY() halve with integer
                // arithmetic, so Rect(0, 0, 4001, 3001) also gives (2000, 1500). Because the array
                // comes from the camera id, the default position moves with the camera.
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
                // Boxed as Float to match the (Float) cast in the FOCUS_DISTANCE set command.
                return (T) Float.valueOf(FocusDistance.getDefaultDistance());
            }

        });
        sGetDefaultCommandMap.put(HDR, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                return (T) Hdr.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }
        });
        sGetDefaultCommandMap.put(ISO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // A fixed ISO default, whereas the ISO options depend on resolution, low-light
                // mode and hybrid zoom.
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
                // Needs the application context from PhotoProApplication, so this default can only
                // be computed once that context is available. The same holds for FRONT_SOFT_SKIN
                // and VIDEO_STABILIZER.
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
                // The codec default depends only on the layout mode. Camera id and video size,
                // which shape the codec options, play no part in it.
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
                // FULL_HD for every camera and mode. The VIDEO_SIZE option list depends on
                // capturing mode, camera id and mConfig, and this default is not taken from that
                // list.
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

                // Each of the three inputs falls back to its own default while the field is still
                // null, so a stabilizer default can be produced before any video setting is
                // stored. The VIDEO_SIZE, VIDEO_HDR and VIDEO_MF_HDR defaults in this table take
                // no settings input, so this fallback does not call back into VIDEO_STABILIZER.
                VideoSize videoSize = (cameraSettings.mVideoSize != null) ? cameraSettings.mVideoSize
                        : cameraSettings.getDefaultValue(VIDEO_SIZE);
                VideoHdr videoHdr = (cameraSettings.mVideoHdr != null) ? cameraSettings.mVideoHdr
                        : cameraSettings.getDefaultValue(VIDEO_HDR);
                VideoMfHdr videoMfHdr =
                        (cameraSettings.mVideoMfHdr != null) ? cameraSettings.mVideoMfHdr
                                : cameraSettings.getDefaultValue(VIDEO_MF_HDR);

                Context context = PhotoProApplication.getContext();
                // The stabilizer default is a recommendation computed from the layout mode, camera
                // id, video size and both HDR settings. It can therefore differ each time any of
                // those change.
                return (T) VideoStabilizer.getRecommendedVideoStabilizerValue(context, capturingMode,
                        cameraSettings.mCameraId, videoSize, videoHdr,
                        videoMfHdr);
            }

        });
        sGetDefaultCommandMap.put(MIC, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // The mic default depends on camera id, while the mic option list takes no input
                // at all.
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
                // ZOOM_RATIO has no rule of its own and starts at the BASE_ZOOM_RATIO default. It
                // therefore shifts with camera id, video size, MF-HDR and slow-motion state
                // exactly as that default does.
                return (T) ((CameraSettings) settings).getDefaultValue(BASE_ZOOM_RATIO);
            }
        });
        sGetDefaultCommandMap.put(BASE_ZOOM_RATIO, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
                // Unlike most defaults, this one reads other settings through get(), so it changes
                // when VIDEO_SIZE or VIDEO_MF_HDR change. VIDEO_SIZE has to resolve to a non-null
                // value here, or isHfrVideo() below throws NullPointerException.
                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

                // The BACK camera takes its initial value from the WIDE camera.
                List<Float> list = null;
                if (cameraSettings.mCameraId == CameraInfo.CameraId.BACK) {
                    list = PlatformCapability.getSwitchPointZoomRatio(CameraInfo.CameraId.WIDE, isHFRVideo,
                            videoMfHdr);
                } else {
                    // Every camera id other than BACK, WIDE included, uses its own switch-point
                    // list.
                    list = PlatformCapability.getSwitchPointZoomRatio(cameraSettings.mCameraId,
                            isHFRVideo, videoMfHdr);
                }

                // The first switch point becomes the default. An empty list throws
                // IndexOutOfBoundsException rather than falling back to any value.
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
                // STANDARD for every camera, although the AWB priority options depend on camera
                // id.
                return (T) AwbPriority.STANDARD;
            }
        });
        sGetDefaultCommandMap.put(WB_EXTENSION_DATA, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;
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
                // Boxed Integer to match the (Integer) cast in the BRIGHTNESS set command.
                return (T) Integer.valueOf(0);
            }
        });
        sGetDefaultCommandMap.put(AMBER_BLUE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // A Float 0f, not an Integer, to match the (Float) cast in the AMBER_BLUE set
                // command. GREEN_MAGENTA below follows the same rule.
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
                // Null fields fall back to their defaults, so a preview size can be chosen before
                // video size, resolution, HDR or magnification are stored. Video size and
                // resolution are both resolved regardless of layout, even though only one of them
                // feeds the size below.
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

                // Video layouts size the preview from the video rect, all others from the picture
                // rect. Focus magnification is reduced to its boolean value before it is passed
                // on.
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
                // Boxed Integer, matching the (Integer) cast in the UI_ORIENTATION set command.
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
                // Same substitution as the BASE_ZOOM_RATIO default. For BACK, the focal-length
                // default and the zoom-ratio default both come from the WIDE camera id.
                if (cameraSettings.mCameraId == CameraInfo.CameraId.BACK) {
                    list = PlatformCapability
                            .getSupportedFocalLength(CameraInfo.CameraId.WIDE);
                } else {
                    list = PlatformCapability
                            .getSupportedFocalLength(cameraSettings.mCameraId);
                }
                // The first supported focal length is the default. An empty list throws
                // IndexOutOfBoundsException.
                return (T) list.get(0);
            }
        });
        sGetDefaultCommandMap.put(APERTURE, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                CameraSettings cameraSettings = (CameraSettings) settings;

                // A stored focal length wins over the default, so the aperture default follows a
                // focal length already chosen.
                Float focalLength = cameraSettings.mFocalLength != null
                        ? cameraSettings.mFocalLength
                        : cameraSettings.getDefaultValue(FOCAL_LENGTH);
                // When mBaseZoomRatio is still null, this pulls in the BASE_ZOOM_RATIO default.
                // That default reads VIDEO_SIZE and VIDEO_MF_HDR, so the aperture default depends
                // on them on this path too.
                Float baseZoomRatio = cameraSettings.mBaseZoomRatio != null
                        ? cameraSettings.mBaseZoomRatio
                        : cameraSettings.getDefaultValue(BASE_ZOOM_RATIO);

                VideoSize videoSize = (VideoSize) settings.get(VIDEO_SIZE);
                VideoMfHdr videoMfHdr = (VideoMfHdr) settings.get(VIDEO_MF_HDR);
                CapturingMode capturingMode = cameraSettings.mCapturingMode;

                // Slow motion counts as high frame rate video too.
                boolean isHFRVideo =
                        videoSize.isHfrVideo() || capturingMode.isSlowMotion();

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
                return (T) LowLightMode.getDefaultValue(cameraSettings.mCapturingMode.getLayoutMode(),
                        cameraSettings.mCameraId);
            }

        });
        sGetDefaultCommandMap.put(RECOMMENDED_SETTINGS, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // Kept equal to the getter's fixed value, so a reset to default and a read agree.
                return (T) RecommendedSettings.DUMMY_OFF;
            }
        });
        sGetDefaultCommandMap.put(HYBRID_ZOOM, new SettingsBase.GetDefaultCommand() {
            @Override
            public <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key) {
                // A fixed default, whereas the hybrid zoom options depend on camera id, HFR and
                // MF-HDR.
                return (T) HybridZoom.getDefaultValue();
            }
        });
    }

}
