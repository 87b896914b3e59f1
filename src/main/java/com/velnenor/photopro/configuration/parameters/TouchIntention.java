/*
 * Defines what a viewfinder touch does, stored under CameraSettings.TOUCH_INTENTION by constant
 * name. getOptions asks PlatformCapability about the camera. Without focus support the list is
 * empty. With focus support, FOCUS_AND_EXPOSURE comes first when touch AE is supported, FOCUS_ONLY
 * always follows, and OBJECT_TRACKING is appended when ObjectTracking offers anything for the
 * camera. getDefaultValue calls getOptions and chooses from its result, so the default follows the
 * same capability checks.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * What a touch on the viewfinder does.
 */
public enum TouchIntention implements UserSettingValue {
    FOCUS_AND_EXPOSURE(R.drawable.photopro_touch_focus_and_exposure,
            R.string.photopro_strings_touch_intention_focus_and_exposure_txt),
    FOCUS_ONLY(R.drawable.photopro_touch_focus_only, R.string.photopro_strings_touch_intention_focus_only_txt),
    OBJECT_TRACKING(R.drawable.photopro_touch_object_tracking,
            R.string.photopro_strings_touch_intention_object_tracking_txt);

    public static final String TAG = "TouchIntention";

    private final int mIconId;
    private final int mTextId;

    TouchIntention(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.TOUCH_INTENTION;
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
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Touch focus needs a camera that focuses; exposure at the touch needs touch AE; tracking
     * needs object tracking.
     */
    public static TouchIntention[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<TouchIntention> options = new ArrayList<>();
        if (PlatformCapability.isFocusSupported(cameraId)) {
            if (PlatformCapability.isTouchAeSupported(cameraId)) {
                options.add(FOCUS_AND_EXPOSURE);
            }
            options.add(FOCUS_ONLY);
            // Availability of tracking is read from the ObjectTracking setting's own option list,
            // so both settings agree on whether the camera can track.
            if (ObjectTracking.getOptions(cameraId).length > 0) {
                options.add(OBJECT_TRACKING);
            }
        }
        return options.toArray(new TouchIntention[0]);
    }

    /** Tracking where the camera offers it, else the first option. */
    public static TouchIntention getDefaultValue(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        TouchIntention[] options = getOptions(layoutMode, cameraId);
        // A linear scan of at most three entries, looking only for OBJECT_TRACKING.
        for (TouchIntention option : options) {
            if (option == OBJECT_TRACKING) {
                return option;
            }
        }
        // Example: focus and touch AE without tracking gives [FOCUS_AND_EXPOSURE, FOCUS_ONLY], so
        // FOCUS_AND_EXPOSURE is returned. A camera without focus gives an empty list, and
        // FOCUS_ONLY is returned though it was not offered.
        return options.length > 0 ? options[0] : FOCUS_ONLY;
    }
}
