/*
 * Lists exposure compensation from -2.0 to +2.0 EV as counts of third stops. toFloat and getValue
 * turn a count into EV, and getOptions keeps only the counts that fall inside the camera's
 * reported range. Values are saved as decimal strings under the EV camera setting, and ZERO is the
 * default.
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
 * Exposure compensation in 1/3 EV steps, from -2.0 (M6_3) to +2.0 (P6_3).
 */
public enum Ev implements UserSettingValue {
    M6_3(-6, R.string.photopro_strings_ev_m2_0_txt),
    M5_3(-5, R.string.photopro_strings_ev_m1_7_txt),
    M4_3(-4, R.string.photopro_strings_ev_m1_3_txt),
    M3_3(-3, R.string.photopro_strings_ev_m1_0_txt),
    M2_3(-2, R.string.photopro_strings_ev_m0_7_txt),
    M1_3(-1, R.string.photopro_strings_ev_m0_3_txt),
    ZERO(0, R.string.photopro_strings_ev_0_txt),
    P1_3(1, R.string.photopro_strings_ev_p0_3_txt),
    P2_3(2, R.string.photopro_strings_ev_p0_7_txt),
    P3_3(3, R.string.photopro_strings_ev_p1_0_txt),
    P4_3(4, R.string.photopro_strings_ev_p1_3_txt),
    P5_3(5, R.string.photopro_strings_ev_p1_7_txt),
    P6_3(6, R.string.photopro_strings_ev_p2_0_txt);

    public static final String TAG = "Ev";

    private final int mThirdSteps;
    private final int mTextId;

    Ev(int thirdSteps, int textId) {
        mThirdSteps = thirdSteps;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.EV;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        // -1 means no icon, so only the text label is shown.
        return -1;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    /** The compensation in EV, e.g. "-0.3". */
    @Override
    public String getValue() {
        // The saved value is the rounded decimal, so P1_3 saves "0.3" and M6_3 saves "-2.0".
        return String.valueOf(toFloat());
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The compensation in EV. */
    public float toFloat() {
        // Rounds to one decimal place. For M5_3, -5 * 10 / 3 = -16.67 rounds to -17, and dividing
        // by 10 gives -1.7. For P2_3, 6.67 rounds to 7, giving 0.7.
        return Math.round(mThirdSteps * 10f / 3f) / 10f;
    }

    /** The compensation in 1/3 EV steps. */
    public int getThirdSteps() {
        return mThirdSteps;
    }

    /** The steps that lie within the camera's compensation range. */
    public static Ev[] getOptions(CameraInfo.CameraId cameraId) {
        List<Ev> options = new ArrayList<>();
        float step = PlatformCapability.getExposureCompensationStep(cameraId);
        // The platform minimum and maximum are multiplied by the step, so they are treated as step
        // counts. With a step of 0.5 and limits of -4 and 4, the range is -2.0 to 2.0 and all
        // thirteen values pass.
        float min = PlatformCapability.getMinExposureCompensation(cameraId) * step;
        float max = PlatformCapability.getMaxExposureCompensation(cameraId) * step;
        for (Ev ev : values()) {
            float value = ev.mThirdSteps / 3f;
            // The 0.01 margin absorbs float error. A step slightly under one third puts the bound
            // just inside -2.0, and the margin still admits M6_3.
            if (value >= min - 0.01f && value <= max + 0.01f) {
                options.add(ev);
            }
        }
        return options.toArray(new Ev[0]);
    }

    public static Ev getDefaultValue() {
        return ZERO;
    }
}
