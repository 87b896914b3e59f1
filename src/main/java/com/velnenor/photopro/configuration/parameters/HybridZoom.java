/*
 * Offers the hybrid zoom setting as automatic or off, with no icon or label. The options depend on
 * camera support, on whether recording is under way and on the video MF HDR setting. The default
 * is always OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum HybridZoom implements UserSettingValue {

    AUTO(-1, -1, "auto"),
    OFF(-1, -1, "off");

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    HybridZoom(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.HYBRID_ZOOM;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    public static HybridZoom getDefaultValue() {
        return OFF;
    }

    public static HybridZoom[] getOptions(CameraInfo.CameraId cameraId, boolean isRecording,
                                          VideoMfHdr videoMfHdr) {
        List<HybridZoom> options = new ArrayList<HybridZoom>();
        // The && chain runs left to right, so PlatformCapability is asked about this camera only
        // once it reports ready. videoMfHdr is read only when the first three checks pass. AUTO
        // appears only when all four conditions hold.
        if (PlatformCapability.isPrepared() && PlatformCapability.isHybridZoomSupported(cameraId)
                && !isRecording && !videoMfHdr.getBooleanValue()) {
            options.add(HybridZoom.AUTO);
        }
        // OFF is always added, so the array is never empty. During recording, for example, the
        // result is [OFF].
        options.add(HybridZoom.OFF);
        return options.toArray(new HybridZoom[0]);
    }
}
