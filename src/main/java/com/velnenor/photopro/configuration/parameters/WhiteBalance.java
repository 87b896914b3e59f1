package com.velnenor.photopro.configuration.parameters;

import android.content.Context;

import com.google.gson.Gson;
import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * An Enum class to manage WhiteBalance.
 */
public enum WhiteBalance implements UserSettingValue {
    /**
     * getOptions walks values(), so this declaration order is the order the UI receives. Each
     * value string must match a platform-supported string exactly, or the constant is never
     * offered.
     */
    AUTO(R.drawable.photopro_wb_awb,
            R.string.photopro_strings_whitebalance_auto_txt,
            "auto"),
    CLOUDY_DAYLIGHT(R.drawable.photopro_wb_cloudy,
            R.string.photopro_strings_whitebalance_cloudy_txt,
            "cloudy-daylight"),
    DAYLIGHT(R.drawable.photopro_wb_daylight,
            R.string.photopro_strings_whitebalance_daylight_txt,
            "daylight"),
    FLUORESCENT(R.drawable.photopro_wb_fluorescent,
            R.string.photopro_strings_whitebalance_fluorescent_txt,
            "fluorescent"),
    INCANDESCENT(R.drawable.photopro_wb_incandescent,
            R.string.photopro_strings_whitebalance_incandescent_txt,
            "incandescent"),
    SHADE(R.drawable.photopro_wb_shade,
            R.string.photopro_strings_whitebalance_shade_txt,
            "shade"),
    TEMPERATURE1(R.drawable.photopro_wb_temperature1,
            R.string.photopro_strings_whitebalance_temperature1_txt,
            "temperature1"),
    TEMPERATURE2(R.drawable.photopro_wb_temperature2,
            R.string.photopro_strings_whitebalance_temperature2_txt,
            "temperature2"),
    TEMPERATURE3(R.drawable.photopro_wb_temperature3,
            R.string.photopro_strings_whitebalance_temperature3_txt,
            "temperature3"),
    CUSTOM1(R.drawable.photopro_wb_cwb1,
            R.string.photopro_strings_whitebalance_custom1_txt,
            "custom1"),
    CUSTOM2(R.drawable.photopro_wb_cwb2,
            R.string.photopro_strings_whitebalance_custom2_txt,
            "custom2"),
    CUSTOM3(R.drawable.photopro_wb_cwb3,
            R.string.photopro_strings_whitebalance_custom3_txt,
            "custom3");
    public static final String TAG = "WhiteBalance";

    /**
     * Pair indexed by RATIO_X_VALUE_ARRAY_NUMBER and RATIO_Y_VALUE_ARRAY_NUMBER.
     */
    public static final int[] INITIAL_WB_RATIO = new int[] {
            0, 0
    };

    public static final int RATIO_X_VALUE_ARRAY_NUMBER = 0;

    public static final int RATIO_Y_VALUE_ARRAY_NUMBER = 1;

    /**
     * Pair indexed by AB_VALUE_ARRAY_NUMBER and GM_VALUE_ARRAY_NUMBER; both default to 0.
     */
    public static final float[] INITIAL_AB_GM_VALUE = new float[] {
            0, 0
    };

    public static final float TEMPERATURE_INTERVAL = 100f;

    public static final float DEFAULT_TEMPERATURE = 5500f;

    /**
     * Pair indexed by RATIO_X_VALUE_ARRAY_NUMBER and RATIO_Y_VALUE_ARRAY_NUMBER.
     */
    public static final int[] INITIAL_TEMPERATURE_WB_RATIO = new int[] {
            11936, 24616
    };

    public static final float DEFAULT_CUSTOM_GM = 0f;

    public static final float GM_FLOAT_ONE_STEP_VALUE = 0.25f;

    public static final float AB_FLOAT_ONE_STEP_VALUE = 0.5f;

    public static final int AB_VALUE_ARRAY_NUMBER = 0;
    public static final int GM_VALUE_ARRAY_NUMBER = 1;

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    private WhiteBalance(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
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
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.WHITE_BALANCE;
    }

    /**
     * Get an array of WhiteBalances which should be appeared on the UI at the given capturing mode.
     *
     * @param mode a capturing mode which requires WhiteBalance array.
     * @param cameraId A camera to maps WhiteBalance option.
     * @return An array of WhiteBalances which should be appeared on the UI at the given
     *         capturing mode.
     */
    public static WhiteBalance[] getOptions(CapturingMode mode, CameraId cameraId) {
        List<WhiteBalance> options = new ArrayList<WhiteBalance>();
        List<String> supported = PlatformCapability.getCameraCapability(cameraId)
                .WHITE_BALANCE.get();
        // An empty platform list yields an empty array, even in I_AUTO mode.
        if (!supported.isEmpty()) {
            // I_AUTO offers only AUTO, whether or not "auto" is in the supported list, as long as
            // that list is not empty.
            if (mode.getLayoutMode() == CapturingMode.I_AUTO) {
                options.add(WhiteBalance.AUTO);
            } else {
                // Outer loop over the constants keeps enum order. Unknown platform strings are
                // dropped, and the break stops a repeated platform string from adding a constant
                // twice.
                for (WhiteBalance option : values()) {
                    for (String value : supported) {
                        if (option.getValue().equals(value)) {
                            options.add(option);
                            break;
                        }
                    }
                }
            }
        }
        return options.toArray(new WhiteBalance[0]);
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Check if the given value is one of the supported values on the given camera's current state.
     *
     * @param cameraId A camera to maps WhiteBalance option.
     * @param mode a capturing mode which is currently active.
     * @param value a value which you want to check
     * @return true if the given value is supported.
     */
    public static boolean isSupportedValue(CapturingMode mode, CameraId cameraId, WhiteBalance value) {
        // Recomputes the options on every call. A null value matches no option and gives false.
        WhiteBalance[] options = getOptions(mode, cameraId);
        for (WhiteBalance option : options) {
            if (value == option) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the given whiteBalance is Custom.
     *
     * @param whiteBalance A WhiteBalance which you want judge.
     * @return true if the given whiteBalance is Custom.
     */
    public static boolean isWhiteBalanceCustom(WhiteBalance whiteBalance) {
        return (whiteBalance == CUSTOM1 || whiteBalance == CUSTOM2
                || whiteBalance == CUSTOM3);
    }

    /**
     * Check if the given whiteBalance is Temperature.
     *
     * @param whiteBalance A WhiteBalance which you want judge.
     * @return true if the given whiteBalance is Temperature.
     */
    public static boolean isWhiteBalanceTemperature(WhiteBalance whiteBalance) {
        return (whiteBalance == TEMPERATURE1 || whiteBalance == TEMPERATURE2
                || whiteBalance == TEMPERATURE3);
    }

    /**
     * Get an array of WhiteBalance temperature options per 100 KELVIN.
     *
     * @param cameraId A camera to maps WhiteBalance temperature options.
     * @return An array of WhiteBalance temperature options per 100 KELVIN.
     */
    public static Float[] getTemperatureOptions(CameraId cameraId) {
        List<Float> temperatureArray = new ArrayList<Float>();
        final float minTemperature = PlatformCapability.getMinAwbColorTemperature(cameraId);
        final float maxTemperature = PlatformCapability.getMaxAwbColorTemperature(cameraId);
        // Both bounds are inclusive, stepping 100 K from the minimum. With min 2500 and max 9900
        // this gives 75 entries. If min exceeds max, the array is empty.
        for (float i = minTemperature; i <= maxTemperature; i += TEMPERATURE_INTERVAL) {
            temperatureArray.add(i);
        }
        return temperatureArray.toArray(new Float[temperatureArray.size()]);
    }

    /**
     * Convert AB, GM value of float value array to float value, and assign it as AB value.
     *
     * @param abGmValueList The AB, GM values of floating point.
     * @return AB value converted from AB, GM values of list
     */
    public static float convertAbGmValuesToAbValue(String abGmValueList) {
        // A null string gives the default 0. Otherwise the string must be a JSON number array with
        // at least two entries; "[1.5,-0.25]" gives 1.5.
        if (null == abGmValueList) {
            return INITIAL_AB_GM_VALUE[AB_VALUE_ARRAY_NUMBER];
        }
        float[] abGmWbValue = new Gson().fromJson(abGmValueList, float[].class);
        return abGmWbValue[AB_VALUE_ARRAY_NUMBER];
    }

    /**
     * Convert AB, GM value of float value array to float value, and assign it as GM value.
     *
     * @param abGmValueList The AB, GM values of floating point.
     * @return GM value converted from AB, GM values of list
     */
    public static float convertAbGmValuesToGmValue(String abGmValueList) {
        // A null string gives the default 0; "[1.5,-0.25]" gives -0.25.
        if (null == abGmValueList) {
            return INITIAL_AB_GM_VALUE[GM_VALUE_ARRAY_NUMBER];
        }
        float[] abGmWbValue = new Gson().fromJson(abGmValueList, float[].class);
        return abGmWbValue[GM_VALUE_ARRAY_NUMBER];
    }

    /**
     * Set GM to the nearest 0.25 step value.
     *
     * @param camera Camera ID
     * @param gm Value to be arranged
     * @return float Value after setting
     */
    public static float constrainCustomGmFloatValue(CameraId camera, float gm) {
        // The platform limits are halved before clamping. With a platform max of 4, maxStep is
        // 2.0, and any gm >= 1.875 returns 2.0.
        float maxStep = PlatformCapability.getMaxAwbColorCompensationGmFloat(camera) / 2.0f;
        float minStep = PlatformCapability.getMinAwbColorCompensationGmFloat(camera) / 2.0f;
        if (gm >= maxStep - (GM_FLOAT_ONE_STEP_VALUE / 2.0f)) {
            return maxStep;
        }
        if (gm < minStep + (GM_FLOAT_ONE_STEP_VALUE / 2.0f)) {
            return minStep;
        }
        // Exact multiples of 0.25 are returned unchanged; for negatives, % yields -0.0, which
        // still equals 0.
        if ((gm % GM_FLOAT_ONE_STEP_VALUE) == 0) {
            return gm;
        }
        float correction = 0.0f;
        // The cast truncates toward zero, so the correction turns truncation into rounding. 0.3 ->
        // (0.425/0.25)=1.7 -> 1 -> 0.25. -0.3 -> -1.6996 -> -1 -> -0.25.
        if (gm >= 0) {
            correction = (GM_FLOAT_ONE_STEP_VALUE / 2.0f);
        } else {
            // The 0.0001 makes a negative tie round toward zero, as positive ties round up. -0.125
            // -> -0.4996 -> 0, and 0.125 -> 1 -> 0.25.
            correction = (-1.0f * (GM_FLOAT_ONE_STEP_VALUE / 2.0f)) + 0.0001f;
        }
        return (int) ((gm + correction) / GM_FLOAT_ONE_STEP_VALUE) * GM_FLOAT_ONE_STEP_VALUE;
    }

    /**
     * Set temperature to the nearest 100 step value.
     *
     * @param context Context of application.
     * @param camera Camera ID
     * @param temperature Value to be arranged
     * @return String value after setting as String
     */
    public static String getTemperatureDisplayText(Context context, CameraId camera,
            float temperature) {
        return getTemperatureText(context, camera, temperature,
                R.string.photopro_strings_color_temperature_kelvin_txt);
    }

    /**
     * Set temperature to the nearest 100 step value for TalkBack.
     *
     * @param context Context of application.
     * @param camera Camera ID
     * @param temperature Value to be arranged
     * @return String value for TalkBack
     */
    public static String getTemperatureDescriptionText(Context context, CameraId camera,
            float temperature) {
        return getTemperatureText(context, camera, temperature,
                R.string.photopro_strings_accessibility_color_temperature_kelvin_txt);
    }

    private static String getTemperatureText(Context context, CameraId camera, float temperature,
            int resId) {
        // A null context gives an empty string rather than a formatted label.
        if (null == context) {
            return new String();
        }
        StringBuilder sb = new StringBuilder();
        float maxStep = PlatformCapability.getMaxAwbColorTemperature(camera);
        float minStep = PlatformCapability.getMinAwbColorTemperature(camera);
        float value = 0.0f;
        // Values more than half an interval outside the platform range are clamped and prefixed.
        // With min 2500, 2449 shows "<" plus 2500, while 2450 rounds to 2500 with no prefix.
        if (temperature < minStep - TEMPERATURE_INTERVAL / 2.0f) {
            value = minStep;
            sb.append("<");
        } else if (temperature >= maxStep + TEMPERATURE_INTERVAL / 2.0f) {
            value = maxStep;
            sb.append(">");
        } else if ((temperature % TEMPERATURE_INTERVAL) == 0) {
            value = temperature;
        } else {
            // Rounds half up to the nearest 100: 5549 -> 5500, 5550 -> 5600.
            value = (((int) ((temperature + TEMPERATURE_INTERVAL / 2.0f) / TEMPERATURE_INTERVAL)) *
                    TEMPERATURE_INTERVAL);
        }
        // The resource string is formatted with the whole-kelvin integer.
        sb.append(context.getString(resId, (int) value));
        return sb.toString();
    }

    /**
     * Show AB value string whose one decimal place is one step.
     *
     * @param value Value to show
     * @return String display value
     */
    public static String getAbDisplayText(float value) {
        String bg = "";
        // Strips trailing zeros, then a trailing dot. 2.0 -> "2.0" -> "2." -> "2", giving "A2";
        // -0.5 gives "B0.5". Both 0.0 and -0.0 return "0" with no letter.
        String num = String.valueOf(Math.abs(value)).replaceAll("0+?$", "").replaceAll("[.]$", "");
        if (value > 0) {
            bg = "A";
        } else if (value == 0) {
            return "0";
        } else {
            bg = "B";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(bg).append(num);
        return sb.toString();
    }

    /**
     * Show GM value string whose one decimal place is one step.
     *
     * @param value Value to show
     * @return String display value
     */
    public static String getGmDisplayText(float value) {
        String mg = "";
        // Same trimming as AB: 0.75 gives "M0.75", -1.0 gives "G1". Zero has no letter.
        String num = String.valueOf(Math.abs(value)).replaceAll("0+?$", "").replaceAll("[.]$", "");
        if (value > 0) {
            mg = "M";
        } else if (value == 0) {
            return "0";
        } else {
            mg = "G";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(mg).append(num);
        return sb.toString();
    }

    /**
     * Get x value of white balance ratio value from x, y int value array.
     *
     * @param wbRatioValueList The white balance value array of x, y values.
     * @return int X value converted from white balance ratio values of list
     */
    public static int convertRatioValuesToX(String wbRatioValueList) {
        // No null check. The string must be a JSON int array with at least two entries.
        int[] wbRatio = new Gson().fromJson(wbRatioValueList, int[].class);
        return wbRatio[RATIO_X_VALUE_ARRAY_NUMBER];
    }

    /**
     * Get y value of white balance ratio value from x, y int value array.
     *
     * @param wbRatioValueList The white balance value array of x, y values.
     * @return int Y value converted from white balance ratio values of list
     */
    public static int convertRatioValuesToY(String wbRatioValueList) {
        // Same input rule as convertRatioValuesToX; index 1 is Y.
        int[] wbRatio = new Gson().fromJson(wbRatioValueList, int[].class);
        return wbRatio[RATIO_Y_VALUE_ARRAY_NUMBER];
    }

    public static WhiteBalance getDefaultValue() {
        return AUTO;
    }

}
