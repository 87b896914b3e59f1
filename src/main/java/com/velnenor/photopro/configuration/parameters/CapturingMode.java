/*
 * Enumerates the app's capture modes and answers questions about them, such as whether a mode is
 * video, manual or one-shot and which camera it starts on. MR is resolved by getLayoutMode to the
 * mode stored in the memory-recall setting. Every classifier except isMemoryRecall goes through
 * getLayoutMode, so MR behaves like its recalled mode. Camera choice and seamless zoom also read
 * the last back video size setting and platform capabilities.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum CapturingMode implements UserSettingValue {
    UNKNOWN,
    I_AUTO,
    MANUAL_P,
    MANUAL_S,
    MANUAL_M,
    BASIC_PHOTO,
    VIDEO,
    SLOW_MOTION,
    ONE_SHOT_PHOTO,
    ONE_SHOT_VIDEO,
    MR;

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.CAPTURING_MODE;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public String getValue() {
        return this.toString();
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Every constant reports physical camera 0.
     */
    public int getPhysicalCamera() {
        return 0;
    }

    public static CapturingMode getDefaultValue() {
        return BASIC_PHOTO;
    }

    /**
     * Checks run in order. A seamless-zoom mode gets BACK and slow motion gets WIDE_PHYSICAL.
     * Another video mode gets WIDE_PHYSICAL when its last back video size, looked up with this
     * constant, is high frame rate or 4K at 60 fps. Everything else, including photo and manual
     * modes, gets WIDE. For example, VIDEO with a 4K 60 fps size and no seamless zoom gives
     * WIDE_PHYSICAL.
     */
    public CameraInfo.CameraId getDefaultCameraId() {
        if (isSeamlessZoom()) {
            return CameraInfo.CameraId.BACK;
        } else if (isVideo()) {
            if (isSlowMotion()) {
                return CameraInfo.CameraId.WIDE_PHYSICAL;
            } else {
                final LastBackVideoSize videoSizes = CameraProSetting
                        .getInstance().get(CommonSettings.LAST_BACK_VIDEO_SIZE);
                if (videoSizes.get(this).isHfrVideo() || videoSizes.get(this).is4K60FpsVideo()) {
                    return CameraInfo.CameraId.WIDE_PHYSICAL;
                }
            }
        }
        return CameraInfo.CameraId.WIDE;
    }

    /**
     * Unlike isManualOperationMode, this leaves out I_AUTO.
     */
    public boolean isManual() {
        boolean result = false;
        switch (getLayoutMode()) {
            case MANUAL_P:
            case MANUAL_S:
            case MANUAL_M:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    public boolean isBasicPhoto() {
        boolean result = false;
        switch (getLayoutMode()) {
            case BASIC_PHOTO:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    public boolean isAutoPhotoMode() {
        boolean result = false;
        switch (getLayoutMode()) {
            case ONE_SHOT_PHOTO:
            case I_AUTO:
            case BASIC_PHOTO:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    public boolean isSceneRecognitionMode() {
        boolean result = false;
        switch (getLayoutMode()) {
            case BASIC_PHOTO:
            case I_AUTO:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Covers the three manual modes plus I_AUTO, so it is true wherever isManual is.
     */
    public boolean isManualOperationMode() {
        boolean result = false;
        switch (getLayoutMode()) {
            case MANUAL_P:
            case MANUAL_S:
            case MANUAL_M:
            case I_AUTO:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    public boolean isShutterSpeedMode() {
        boolean result = false;
        switch (getLayoutMode()) {
            case MANUAL_S:
            case MANUAL_M:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Compares the constant itself, not the layout mode, because getLayoutMode relies on this
     * check to decide whether to resolve MR.
     */
    public boolean isMemoryRecall() {
        boolean result = false;
        if (this == MR) {
            result = true;
        }
        return result;
    }

    public boolean isVideo() {
        boolean result = false;
        switch (getLayoutMode()) {
            case VIDEO:
            case ONE_SHOT_VIDEO:
            case SLOW_MOTION:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    public boolean isSlowMotion() {
        boolean result = false;
        switch (getLayoutMode()) {
            case SLOW_MOTION:
                result = true;
                break;
        }
        return result;
    }

    public boolean isOneShot() {
        boolean result = false;
        switch (getLayoutMode()) {
            case ONE_SHOT_PHOTO:
            case ONE_SHOT_VIDEO:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * I_AUTO, the manual modes and UNKNOWN fall to false.
     */
    public boolean isBasicLayoutMode() {
        boolean result;

        switch (getLayoutMode()) {
            case BASIC_PHOTO:
            case VIDEO:
            case ONE_SHOT_PHOTO:
            case ONE_SHOT_VIDEO:
            case SLOW_MOTION:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }


    /**
     * Platform zoom ratio control is required first. Video and one-shot video qualify unless the
     * last back video size for the resolved mode is high frame rate or 4K 60 fps. Basic and
     * one-shot photo depend on platform photo support. Slow motion and all other modes return
     * false.
     */
    public boolean isSeamlessZoom() {
        CapturingMode layoutMode = getLayoutMode();
        if (PlatformCapability.isZoomRatioControlSupported()) {
            switch (layoutMode) {
                case VIDEO:
                case ONE_SHOT_VIDEO:
                    final LastBackVideoSize videoSizes = CameraProSetting.getInstance().get(CommonSettings.LAST_BACK_VIDEO_SIZE);
                    return !(videoSizes.get(layoutMode).isHfrVideo() || videoSizes.get(layoutMode).is4K60FpsVideo());
                case BASIC_PHOTO:
                case ONE_SHOT_PHOTO:
                    return PlatformCapability.isPhotoSeamlessZoomSupported();
            }
        }
        return false;
    }

    /**
     * Only MR reads the memory-recall setting, picking the recalled layout by its stored MR mode;
     * every other constant returns itself unchanged.
     */
    public CapturingMode getLayoutMode() {
        CapturingMode mode = this;
        if (isMemoryRecall()) {
            MemoryRecallData recall = CameraProSetting.getInstance().get(CommonSettings.MEMORY_RECALL_DATA);
            mode = recall.getLayoutMode(recall.getMrMode());
        }
        return mode;
    }

    /**
     * valueOf needs the exact constant name, so "video" in lower case falls back to defaultMode
     * with a warning. A null mode makes valueOf throw NullPointerException, which is not caught
     * here.
     */
    public static CapturingMode convertFrom(final String mode, final CapturingMode defaultMode) {
        CapturingMode convertedMode;
        try {
            convertedMode = valueOf(mode);
        } catch (IllegalArgumentException ex) {
            // mode value could be out of UI specification.
            convertedMode = defaultMode;
            CamLog.w("Mode[" + mode + "] is not supported.");
        }
        return convertedMode;
    }
}
