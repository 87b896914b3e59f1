package com.velnenor.photopro.setting;

import android.graphics.Point;
import com.velnenor.photopro.configuration.parameters.BackSoftSkin;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.Ev;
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
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.configuration.parameters.ShutterSpeed;
import com.velnenor.photopro.configuration.parameters.ShutterTrigger;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.TouchCapture;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;
import java.util.Objects;

/**
 * Camera settings.
 */
public class CameraSettings extends SettingsBase {

    /**
     * Drive mode key.
     */
    public static final Key<DriveMode> DRIVE_MODE =
            new Key<>("DRIVE_MODE", 2, DriveMode.class);

    /**
     * Self timer key.
     */
    public static final Key<SelfTimer> SELF_TIMER =
            new Key<>("SELF_TIMER", 0, SelfTimer.class);

    /**
     * Ev key.
     */
    public static final Key<Ev> EV = new Key<>("EV", 8, Ev.class);

    /**
     * Flash key.
     */
    public static final Key<Flash> FLASH = new Key<>("FLASH", 2, Flash.class);

    /**
     * Focus area key.
     */
    public static final Key<FocusArea> FOCUS_AREA =
            new Key<>("FOCUS_AREA", 512, FocusArea.class);

    /**
     * Focus mode key.
     */
    public static final Key<FocusMode> FOCUS_MODE =
            new Key<>("FOCUS_MODE", 2, FocusMode.class);

    /**
     * Focus frame color key.
     */
    public static final Key<FocusFrameColor> FOCUS_FRAME_COLOR =
            new Key<>("FOCUS_FRAME_COLOR", 2, FocusFrameColor.class);

    /**
     * Focus distance key.
     */
    public static final Key<Float> FOCUS_DISTANCE =
            new Key<>("FOCUS_DISTANCE", 512, Float.class);

    /**
     * HDR key.
     */
    public static final Key<Hdr> HDR = new Key<>("HDR", 8, Hdr.class);

    /**
     * ISO key.
     */
    public static final Key<Iso> ISO = new Key<>("ISO", 16, Iso.class);

    /**
     * Metering key.
     */
    public static final Key<Metering> METERING =
            new Key<>("METERING", 8, Metering.class);

    /**
     * Multi frame NR key.
     */
    public static final Key<MultiFrameNrMode> MULTI_FRAME_NR_MODE =
            new Key<>("MULTI_FRAME_NR_MODE", 0, MultiFrameNrMode.class);

    /**
     * Object tracking key.
     */
    public static final Key<ObjectTracking> OBJECT_TRACKING =
            new Key<>("OBJECT_TRACKING", 66, ObjectTracking.class);

    /**
     * Resolution key.
     */
    public static final Key<Resolution> RESOLUTION =
            new Key<>("RESOLUTION", 2, Resolution.class);

    /**
     * Shutter trigger key.
     */
    public static final Key<ShutterTrigger> SHUTTER_TRIGGER =
            new Key<>("SHUTTER_TRIGGER", 2, ShutterTrigger.class);

    /**
     * Hand shutter key.
     */
    public static final Key<HandShutter> HAND_SHUTTER =
            new Key<>("HAND_SHUTTER", 0, HandShutter.class);

    /**
     * Shutter speed key.
     */
    public static final Key<ShutterSpeed> SHUTTER_SPEED =
            new Key<>("SHUTTER_SPEED", 32, ShutterSpeed.class);

    /**
     * Slow motion key.
     */
    public static final Key<SlowMotion> SLOW_MOTION =
            new Key<>("SLOW_MOTION", 0, SlowMotion.class);

    /**
     * Back soft skin key.
     */
    public static final Key<BackSoftSkin> BACK_SOFT_SKIN =
            new Key<>("BACK_SOFT_SKIN", 2, BackSoftSkin.class);

    /**
     * Front soft skin key.
     */
    public static final Key<FrontSoftSkin> FRONT_SOFT_SKIN =
            new Key<>("FRONT_SOFT_SKIN", 0, FrontSoftSkin.class);

    /**
     * Touch capture key.
     */
    public static final Key<TouchCapture> TOUCH_CAPTURE =
            new Key<>("TOUCH_CAPTURE", 2, TouchCapture.class);

    /**
     * Touch intention key.
     */
    public static final Key<TouchIntention> TOUCH_INTENTION =
            new Key<>("TOUCH_INTENTION", 2, TouchIntention.class);

    /**
     * Video codec key.
     */
    public static final Key<VideoCodec> VIDEO_CODEC =
            new Key<>("VIDEO_CODEC", 64, VideoCodec.class);

    /**
     * Drive mode.
     */
    private DriveMode mDriveMode;

    /**
     * Self timer.
     */
    private SelfTimer mSelfTimer;

    /**
     * Ev.
     */
    private Ev mEv;

    /**
     * Flash.
     */
    private Flash mFlash;

    /**
     * Focus area.
     */
    private FocusArea mFocusArea;

    /**
     * Focus mode.
     */
    private FocusMode mFocusMode;

    /**
     * The image magnification mode.
     */
    private FocusMagnification mFocusMagnification;

    /**
     * The image magnification ratio.
     */
    private Float mFocusMagnificationRatio;

    /**
     * The image magnification position.
     */
    private Point mFocusMagnificationPosition;

    /**
     * Focus frame color.
     */
    private FocusFrameColor mFocusFrameColor;

    /**
     * Focus distance.
     */
    private Float mFocusDistance;

    /**
     * Hdr.
     */
    private Hdr mHdr;

    /**
     * VideoHdr.
     */
    private VideoHdr mVideoHdr;

    /**
     * Iso.
     */
    private Iso mIso;

    /**
     * Metering.
     */
    private Metering mMetering;

    /**
     * Multi frame NR mode.
     */
    private MultiFrameNrMode mMultiFrameNrMode;

    /**
     * Object tracking.
     */
    private ObjectTracking mObjectTracking;

    /**
     * Capturing mode.
     */
    private final CapturingMode mCapturingMode;

    /**
     * Camera ID.
     */
    private final CameraInfo.CameraId mCameraId;

    /**
     * Resolution.
     */
    private Resolution mResolution;

    /**
     * Hybrid Zoom.
     */
    private HybridZoom mHybridZoom;

    /**
     * Shutter trigger.
     */
    private ShutterTrigger mShutterTrigger;

    /**
     * Shutter speed.
     */
    private ShutterSpeed mShutterSpeed;

    /**
     * Hand shutter.
     */
    private HandShutter mHandShutter;

    /**
     * Slow motion.
     */
    private SlowMotion mSlowMotion;

    /**
     * Back soft skin.
     */
    private BackSoftSkin mBackSoftSkin;

    /**
     * Front soft skin.
     */
    private FrontSoftSkin mFrontSoftSkin;

    /**
     * Touch capture.
     */
    private TouchCapture mTouchCapture;

    /**
     * Touch intention.
     */
    private TouchIntention mTouchIntention;

    /**
     * Video codec.
     */
    private VideoCodec mVideoCodec;

    /**
     * Low Light Mode
     */
    private LowLightMode mLowLightMode;

    private DriveMode getDriveMode() {
        return mDriveMode;
    }

    /**
     * The requested mode is first adjusted to one this camera supports. The dependent settings are
     * then re-resolved in a fixed order, HDR, flash, self timer and low light, and only when the
     * stored mode actually changed.
     */
    private boolean setDriveMode(DriveMode driveMode) {
        DriveMode newMode = DriveMode.adjustToSupportedValue(mCameraId, driveMode);
        boolean changed = mDriveMode != newMode;
        if (changed) {
            mDriveMode = newMode;
            mPreferences.set(DRIVE_MODE, newMode);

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
     * A change here re-resolves the drive mode. Because every setter cascades only on a real
     * change, a resolve that writes back an equal value stops the chain between drive mode and
     * self timer.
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
     * Plain setters like this store the value as given, with no support check. Enum identity is
     * enough to detect a change, and the value is persisted only on a change.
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
     * Flash values the current capturing mode and camera do not support are replaced with OFF
     * instead of being rejected.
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

            // Shutter speed and flash constrain each other, so a flash change re-resolves that
            // pair.
            resolveShutterSpeedFlash();
        }
        return changed;
    }

    private FocusArea getFocusArea() {
        return mFocusArea;
    }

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
     * Unsupported focus modes fall back to the camera's default mode rather than being rejected.
     * The return value reports whether the stored mode changed.
     */
    private boolean setFocusMode(FocusMode focusMode) {
        FocusMode newFocusMode = focusMode;
        if (!FocusMode.isSupportedValue(mCapturingMode, mCameraId, newFocusMode)) {
            newFocusMode = FocusMode.getDefaultValue(mCameraId);
        }
        FocusMode oldFocusMode = mFocusMode;
        boolean changed = oldFocusMode != newFocusMode;
        if (changed) {
            // Magnification is switched off while mFocusMode still holds the old manual mode.
            // setFocusMagnification forces its default whenever mFocusMode.isAf() is true, so
            // calling it after the assignment below would ignore the OFF passed here. This also
            // means mFocusMode must already be non-null before the first change.
            if (!oldFocusMode.isAf() && newFocusMode.isAf()) {
                setFocusMagnification(FocusMagnification.OFF);
            }
            mFocusMode = newFocusMode;
            mPreferences.set(FOCUS_MODE, newFocusMode);

            // On entering a manual (non-AF) mode, a stored focus distance beyond the platform
            // macro value is pulled back to it. mFocusDistance is unboxed in the comparison, so it
            // must not be null here.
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
     * Magnification falls back to its default when the platform lacks it for this camera and
     * video/still mode, or when focus is in AF. Unlike most settings, it is kept only in memory
     * and not written to mPreferences.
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

            // The preview size depends on the magnification mode, so it is recomputed on every
            // change.
            resolvePreviewSize();
        }
        return changed;
    }

    private Float getFocusMagnificationRatio() {
        return mFocusMagnificationRatio;
    }

    /**
     * Objects.equals is used because Float is boxed; != would compare references, so an equal
     * value in a different object would count as a change. The value is kept in memory only and is
     * not persisted.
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
     * Point is compared by value and is stored by reference, not copied. A caller that later
     * mutates the Point changes this setting without passing through the setter.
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
     * Compared with Objects.equals because the value is a boxed Float; null is handled without
     * throwing.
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
        // Whether ISO was on auto is read before the new value is stored. resolveIsoShutterSpeed
        // then runs only when ISO actually leaves ISO_AUTO, not when moving between fixed values
        // or returning to auto.
        boolean isAuto = mIso == Iso.ISO_AUTO;
        // The requested ISO is snapped to the options allowed by the current capturing mode,
        // camera, resolution, low light mode and hybrid zoom. Changing any of those can make a
        // stored ISO unsupported until setIso is called again.
        Iso newIso = Iso.adjustToSupportedValue(
                iso, Iso.getOptions(mCapturingMode, mCameraId, mResolution, mLowLightMode,
                         mHybridZoom));
        boolean changed = mIso != newIso;
        if (changed) {
            mIso = newIso;
            mPreferences.set(ISO, newIso);
        }

        if (changed && isAuto) {
            resolveIsoShutterSpeed();
        }

        return changed;
    }

    private Metering getMetering() {
        return mMetering;
    }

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
        // An unsupported resolution is refused outright, with no fallback and no resolves.
        if (!Resolution.isSupportedValue(mCapturingMode, mCameraId, resolution)) {
            return false;
        }
        boolean changed = mResolution != resolution;
        if (changed) {
            mResolution = resolution;
            mPreferences.set(RESOLUTION, resolution);
        }

        // These resolves run even when the resolution is unchanged. Setting the same value again
        // still reapplies ISO, aspect ratio and preview size.
        resolveResolutionIso(resolution);
        resolveResolutionAspectRatio(resolution);
        resolvePreviewSize();

        return changed;
    }

    private ShutterTrigger getShutterTrigger() {
        return mShutterTrigger;
    }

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
        ShutterSpeed newShutterSpeed =
                ShutterSpeed.adjustToSupportedValue(shutterSpeed, mCapturingMode, mCameraId);
        // A null result from adjustToSupportedValue rejects the request. Nothing is stored and no
        // resolves run.
        if (newShutterSpeed == null) {
            return false;
        }
        boolean changed = mShutterSpeed != newShutterSpeed;
        // This must be read before mShutterSpeed is overwritten. ISO is re-resolved only when
        // leaving AUTO, while flash is re-resolved on every change.
        boolean isAuto = mShutterSpeed == ShutterSpeed.AUTO;
        if (changed) {
            mShutterSpeed = newShutterSpeed;
            mPreferences.set(SHUTTER_SPEED, newShutterSpeed);

            if (isAuto) {
                resolveShutterSpeedIso();
            }

            resolveShutterSpeedFlash();
        }
        return changed;
    }

    private HandShutter getHandShutter() {
        return mHandShutter;
    }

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
     * Object tracking is re-resolved only when the touch intention really changes.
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
     * A codec change re-resolves the multi-frame HDR mode that depends on it.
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

}
