/*
 * Enumerates capture drive modes: a single shot, normal and HDR continuous bursts at up to three
 * speed tiers plus a one-speed fallback, and two self-timers. Each constant carries its self-timer
 * delay and its burst type, while icons, labels and timer sounds come from CameraSettingResource.
 * getOptions derives the offered modes from PlatformCapability fps lists gathered over all
 * available cameras, and isSupportedValue narrows that to one camera. adjustToSupportedValue steps
 * an unsupported tier down, and getBurstFps maps a tier to an entry of the camera's fps list.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SelfTimerInterface;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.sound.SoundPlayer;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DriveMode implements UserSettingValue, SelfTimerInterface {
    TAKE_PHOTO(0, BurstType.NORMAL),
    BURST_SHOT_HIGH_PLUS(0, BurstType.NORMAL),
    BURST_SHOT_HIGH(0, BurstType.NORMAL),
    BURST_SHOT_LOW(0, BurstType.NORMAL),
    BURST_SHOT_DEFAULT(0,BurstType.NORMAL),
    BURST_SHOT_HDR_HIGH_PLUS(0, BurstType.HDR),
    BURST_SHOT_HDR_HIGH(0, BurstType.HDR),
    BURST_SHOT_HDR_LOW(0, BurstType.HDR),
    BURST_SHOT_HDR_DEFAULT(0,BurstType.HDR),
    SELF_TIMER_10SEC(10000, BurstType.NORMAL),
    SELF_TIMER_3SEC(3000, BurstType.NORMAL);

    /**
     * Each constant takes NORMAL or HDR; getBurstFps and convertToBokehSupportedValue branch on
     * it.
     */
    public enum BurstType {NORMAL, HDR, BOKEH};

    /**
     * Delay before capture in milliseconds. It is 0 for every constant except the two self-timers,
     * and isSelftimerMode and getDurationInMillisecond depend on that.
     */
    private int mSelftimerDelaysMs;
    private BurstType mBurstType;
    public static final String TAG = "DriveMode";

    DriveMode(int selftimerDelaysMs, BurstType burstType) {
        mSelftimerDelaysMs = selftimerDelaysMs;
        mBurstType = burstType;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.DRIVE_MODE;
    }

    @Override
    public int getIconId() {
        return CameraSettingResource.getDriveModeIconResId(this);
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public int getTextId() {
        return CameraSettingResource.getDriveModeTextResId(this);
    }

    @Override
    public String getValue() {
        return toString();
    }

    public static DriveMode[] getOptions(CameraInfo.CameraId id) {
        List<DriveMode> supported = new ArrayList<DriveMode>();
        boolean optionsHighPlus = false, optionsDefault = false;
        boolean hdrHighPlus = false, hdrHigh = false, hdrDefault = false;
        supported.add(TAKE_PHOTO);
        // For a front camera the loop is skipped, so only the single shot and the self-timers are
        // offered: there is no normal burst, not even BURST_SHOT_DEFAULT, and every HDR flag stays
        // false.
        if (!id.isFront()) {
            // Scans every available camera, not only id, so each flag turns true once any camera
            // passes its check. For example, rear fps lists of size 3 and 1 set both
            // optionsDefault and optionsHighPlus.
            for (CameraInfo.CameraId cameraId : PlatformCapability.getAvailableCameraIdsMap().keySet()) {
                // Each if/else amounts to flag = flag || check, and the check is no longer called
                // once the flag is true.
                if (!optionsDefault && !isBurstFpsSupportedForCameraId(cameraId)) {
                    optionsDefault = false;
                } else {
                    optionsDefault = true;
                }
                if (!optionsHighPlus && !isBurstFpsHighPlusSupportedForCameraId(cameraId)) {
                    optionsHighPlus = false;
                } else {
                    optionsHighPlus = true;
                }
                if (!hdrDefault && !isHdrBurstSupportedForCameraId(cameraId)) {
                    hdrDefault = false;
                } else {
                    hdrDefault = true;
                }
                if (!hdrHigh && !isHdrBurstHighSupportedForCameraId(cameraId)) {
                    hdrHigh = false;
                } else {
                    hdrHigh = true;
                }
                if (!hdrHighPlus && !isHdrBurstHighPlusSupportedForCameraId(cameraId)) {
                    hdrHighPlus = false;
                } else {
                    hdrHighPlus = true;
                }
            }
            // Either the tiered set is offered (HIGH_PLUS only with three or more fps entries,
            // then HIGH and LOW) or the single BURST_SHOT_DEFAULT, never both.
            if(optionsDefault) {
                if(optionsHighPlus) {
                    supported.add(BURST_SHOT_HIGH_PLUS);
                }
                supported.add(BURST_SHOT_HIGH);
                supported.add(BURST_SHOT_LOW);
            } else {
                supported.add(BURST_SHOT_DEFAULT);
            }
        }
        // The result keeps this order: TAKE_PHOTO, normal bursts, self-timers, then HDR bursts.
        // convertToBokehSupportedValue takes the first match in this order.
        supported.add(SELF_TIMER_10SEC);
        supported.add(SELF_TIMER_3SEC);
        // HDR tiers need one entry fewer than the normal ones: one HDR fps gives HDR_DEFAULT, two
        // give HDR_HIGH and HDR_LOW, and three add HDR_HIGH_PLUS.
        if(hdrDefault) {
            if(hdrHigh) {
                if(hdrHighPlus) {
                    supported.add(BURST_SHOT_HDR_HIGH_PLUS);
                }
                supported.add(BURST_SHOT_HDR_HIGH);
                supported.add(BURST_SHOT_HDR_LOW);
            } else {
                supported.add(BURST_SHOT_HDR_DEFAULT);
            }
        }
        return supported.toArray(new DriveMode[0]);
    }

    /**
     * Tier checks use the list size: two normal entries enable HIGH and LOW, and three enable
     * HIGH_PLUS.
     */
    private static boolean isBurstFpsSupportedForCameraId(CameraInfo.CameraId cameraId) {
        return (PlatformCapability.getSupportedBurstFps(cameraId).size() > 1);
    }
    private static boolean isBurstFpsHighPlusSupportedForCameraId(CameraInfo.CameraId cameraId) {
        return (PlatformCapability.getSupportedBurstFps(cameraId).size() > 2);
    }
    private static boolean isHdrBurstSupportedForCameraId(CameraInfo.CameraId cameraId) {
        return (PlatformCapability.getSupportedHdrBurstFps(cameraId).size() > 0);
    }
    private static boolean isHdrBurstHighSupportedForCameraId(CameraInfo.CameraId cameraId) {
        return (PlatformCapability.getSupportedHdrBurstFps(cameraId).size() > 1);
    }
    private static boolean isHdrBurstHighPlusSupportedForCameraId(CameraInfo.CameraId cameraId) {
        return (PlatformCapability.getSupportedHdrBurstFps(cameraId).size() > 2);
    }
    /**
     * get Default value
     * @return Getting default value
     */
    public static DriveMode getDefaultValue() {
        return TAKE_PHOTO;
    }

    /**
     * Check if set value supported
     * @param cameraId current camera id
     * @param mode input mode
     * @return if supported value
     */
    public static boolean isSupportedValue(CameraInfo.CameraId cameraId, DriveMode mode) {
        // The mode must first be offered, which reflects all cameras, and then tiered modes are
        // rechecked for this camera alone. HIGH may be offered because another rear camera lists
        // two fps while this one lists one, and it is then rejected here.
        DriveMode[] options = getOptions(cameraId);
        boolean isSupported = Arrays.asList(options).contains(mode);
        if (!isSupported) {
            return false;
        }
        if (mode == DriveMode.BURST_SHOT_HIGH_PLUS) {
            return isBurstFpsHighPlusSupportedForCameraId(cameraId);
        } else if (mode == DriveMode.BURST_SHOT_HIGH) {
            return isBurstFpsSupportedForCameraId(cameraId);
        } else if (mode == DriveMode.BURST_SHOT_HDR_HIGH_PLUS) {
            return isHdrBurstHighPlusSupportedForCameraId(cameraId);
        } else if (mode == DriveMode.BURST_SHOT_HDR_HIGH) {
            return isHdrBurstHighSupportedForCameraId(cameraId);
        } else if(mode == DriveMode.BURST_SHOT_HDR_LOW || mode == DriveMode.BURST_SHOT_HDR_DEFAULT) {
            return isHdrBurstSupportedForCameraId(cameraId);
        }
        // TAKE_PHOTO, the self-timers, BURST_SHOT_LOW and BURST_SHOT_DEFAULT only need to be
        // offered.
        return true;
    }

    public static int getBurstFps(DriveMode mode, CameraInfo.CameraId cameraId) {
        // Picks the fps list by burst type, then the tier's index in it: LOW or DEFAULT take index
        // 0, HIGH index 1 and HIGH_PLUS index 2. With a two-entry list, HIGH gives the second
        // entry and HIGH_PLUS falls through to 0.
        if (mode.getBurstType() == BurstType.HDR) {
            List<Integer> supportedBurstFps = PlatformCapability.getSupportedHdrBurstFps(cameraId);
            if (supportedBurstFps != null) {
                switch (mode) {
                    case BURST_SHOT_HDR_LOW:
                    case BURST_SHOT_HDR_DEFAULT:
                        if (supportedBurstFps.size() > 0) {
                            return supportedBurstFps.get(0);
                        }
                        break;
                    case BURST_SHOT_HDR_HIGH:
                        if (supportedBurstFps.size() > 1) {
                            return supportedBurstFps.get(1);
                        }
                        break;
                    case BURST_SHOT_HDR_HIGH_PLUS:
                        if (supportedBurstFps.size() > 2) {
                            return supportedBurstFps.get(2);
                        }
                        break;
                }
            }
        } else {
            List<Integer> supportedBurstFps = PlatformCapability.getSupportedBurstFps(cameraId);
            if (supportedBurstFps != null) {
                switch (mode) {
                    case BURST_SHOT_LOW:
                    case BURST_SHOT_DEFAULT:
                        if (supportedBurstFps.size() > 0) {
                            return supportedBurstFps.get(0);
                        }
                        break;
                    case BURST_SHOT_HIGH:
                        if (supportedBurstFps.size() > 1) {
                            return supportedBurstFps.get(1);
                        }
                        break;
                    case BURST_SHOT_HIGH_PLUS:
                        if (supportedBurstFps.size() > 2) {
                            return supportedBurstFps.get(2);
                        }
                        break;
                }
            }
        }
        // 0 also covers a null list and the non-burst constants, which are NORMAL type but match
        // no case.
        return 0;
    }

    /* Keeps this mode if it is a normal burst whose fps bokeh supports,
     * otherwise picks the first normal burst option with a supported fps,
     * falling back to the default value.
     */
    public DriveMode convertToBokehSupportedValue(CameraInfo.CameraId cameraId) {
        // Non-burst modes pass through unchanged. HDR bursts are never kept, since they fail the
        // NORMAL test and are replaced by a normal burst or TAKE_PHOTO.
        if (!isBurstMode()) {
            return this;
        }

        List<Integer> supportedBurstFps = PlatformCapability.getSupportedBokehBurstFps(cameraId);
        if (supportedBurstFps.size() > 0) {
            if (getBurstType() == BurstType.NORMAL && supportedBurstFps.contains(getBurstFps(this, cameraId))) {
                return this;
            }
            // Scans in getOptions order, so the fastest offered normal tier whose fps the bokeh
            // list holds wins.
            for (DriveMode mode : DriveMode.getOptions(cameraId)) {
                if (mode.isBurstMode() && mode.getBurstType() == BurstType.NORMAL
                        && supportedBurstFps.contains(getBurstFps(mode, cameraId))) {
                    return mode;
                }
            }
        }
        // Also reached when the bokeh fps list is empty.
        return DriveMode.getDefaultValue();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    public boolean isSelftimerMode() {
        // True only for the two SELF_TIMER constants.
        return mSelftimerDelaysMs > 0;
    }

    public boolean isBurstMode() {
        // Covers every constant except TAKE_PHOTO and the two self-timers, so a new burst constant
        // must be added here too.
        return (this == BURST_SHOT_HIGH_PLUS  ||
                this == BURST_SHOT_HIGH ||
                this == BURST_SHOT_LOW ||
                this == BURST_SHOT_DEFAULT||
                this == BURST_SHOT_HDR_HIGH_PLUS  ||
                this == BURST_SHOT_HDR_HIGH ||
                this == BURST_SHOT_HDR_LOW ||
                this == BURST_SHOT_HDR_DEFAULT);
    }

    @Override
    public int getDurationInMillisecond() {
        return mSelftimerDelaysMs;
    }

    public BurstType getBurstType() {
        return mBurstType;
    }

    @Override
    public SoundPlayer.Type getSoundType() {
        return CameraSettingResource.getDriveModeSelftimerSound(this);
    }

    @Override
    public int getCountDownIconId() {
        return -1;
    }

    public static DriveMode adjustToSupportedValue(CameraInfo.CameraId cameraId, DriveMode value) {
        // Walks down one tier per call: HIGH_PLUS to HIGH to LOW, and HDR_HIGH_PLUS to HDR_HIGH to
        // HDR_LOW. Any other unsupported value, including LOW when only BURST_SHOT_DEFAULT is
        // offered, ends at TAKE_PHOTO, so the recursion stops within three calls. For example,
        // HIGH_PLUS on a camera with two burst fps entries fails the size > 2 check and returns
        // HIGH.
        if (isSupportedValue(cameraId, value)) {
            return value;
        }
        if (value == DriveMode.BURST_SHOT_HIGH_PLUS) {
            return adjustToSupportedValue(cameraId, DriveMode.BURST_SHOT_HIGH);
        } else if (value == DriveMode.BURST_SHOT_HIGH) {
            return adjustToSupportedValue(cameraId, DriveMode.BURST_SHOT_LOW);
        } else if (value == DriveMode.BURST_SHOT_HDR_HIGH_PLUS) {
            return adjustToSupportedValue(cameraId, DriveMode.BURST_SHOT_HDR_HIGH);
        } else if (value == DriveMode.BURST_SHOT_HDR_HIGH) {
            return adjustToSupportedValue(cameraId, DriveMode.BURST_SHOT_HDR_LOW);
        }
        return getDefaultValue();
    }
}
