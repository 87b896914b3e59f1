/*
 * Holds white balance extension settings in four maps, each keyed by a WhiteBalance value string.
 * Custom ratios and AB/GM pairs are kept as Arrays.toString text, while temperature and custom GM
 * are kept as Float values. Getters parse stored text back through WhiteBalance converters, or
 * fall back to initial constants when a key is absent. Setters format arrays the same way, so what
 * they store can be read back by the getters. Gson fills the exposed fields, a Parcel carries them
 * in a fixed order, and getDefaultExtensionValue builds a populated instance for one camera.
 */
package com.velnenor.photopro.configuration.parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Extension Mode data class for White balance.
 */
public class WbExtensionData extends ExtensionData {
    @SerializedName("CustomRatio")
    @Expose
    private HashMap<String, String> mCustomRatio;

    @SerializedName("AbGmValue")
    @Expose
    private HashMap<String, String> mAbGmValue;

    @SerializedName("Temperature")
    @Expose
    private HashMap<String, Float> mTemperature;

    @SerializedName("CustomGm")
    @Expose
    private HashMap<String, Float> mCustomGm;

    /**
     * Parcel rebuilding goes through the private Parcel constructor, so a map that comes back null
     * there is handled the same way as in the copy constructor below.
     */
    public static final Parcelable.Creator<WbExtensionData> CREATOR = new Parcelable.Creator<WbExtensionData>() {
        public WbExtensionData createFromParcel(Parcel input) {
            return new WbExtensionData(input);
        }

        public WbExtensionData[] newArray(int size) {
            return new WbExtensionData[size];
        }
    };

    /**
     * Stores the caller's maps without copying them, so later edits through either reference
     * affect both.
     */
    WbExtensionData(HashMap<String, String> customRatio, HashMap<String, String> abGmValue,
            HashMap<String, Float> temperature, HashMap<String, Float> customGm) {
        mCustomRatio = customRatio;
        mAbGmValue = abGmValue;
        mTemperature = temperature;
        mCustomGm = customGm;
    }

    /**
     * The ratio and AB/GM maps are copied without a null check, so the source must hold them.
     * Missing temperature or GM maps, as after Gson reads JSON without those keys, become empty
     * maps.
     */
    public WbExtensionData(WbExtensionData wbExtensionData) {
        mCustomRatio = new HashMap<>(wbExtensionData.mCustomRatio);
        mAbGmValue = new HashMap<>(wbExtensionData.mAbGmValue);

        if (wbExtensionData.mTemperature == null) {
            mTemperature = new HashMap<>();
        } else {
            mTemperature = new HashMap<>(wbExtensionData.mTemperature);
        }

        if (wbExtensionData.mCustomGm == null) {
            mCustomGm = new HashMap<>();
        } else {
            mCustomGm = new HashMap<>(wbExtensionData.mCustomGm);
        }
    }

    private WbExtensionData(Parcel in) {
        ClassLoader classLoader = HashMap.class.getClassLoader();

        // Reads must follow the exact order of writeToParcel, or maps end up in the wrong fields
        // or fail type checks.
        mCustomRatio = in.readHashMap(classLoader, String.class, String.class);
        mAbGmValue = in.readHashMap(classLoader, String.class, String.class);
        mTemperature = in.readHashMap(classLoader, String.class, Float.class);
        mCustomGm = in.readHashMap(classLoader, String.class, Float.class);

        // Only these two maps get replaced here; null ratio or AB/GM maps are left for the
        // getters, which create them lazily.
        if (mTemperature == null) {
            mTemperature = new HashMap<>();
        }

        if (mCustomGm == null) {
            mCustomGm = new HashMap<>();
        }

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the contract with the Parcel constructor; changing it means changing
        // both.
        out.writeMap(mCustomRatio);
        out.writeMap(mAbGmValue);
        out.writeMap(mTemperature);
        out.writeMap(mCustomGm);
    }

    /**
     * The initial ratio depends on the camera: cameras reporting AWB temperature support get the
     * temperature-based initial ratio. This matches what getDefaultExtensionValue stores.
     */
    public int[] getCustomRatio(String key, CameraInfo.CameraId cameraId) {
        if (mCustomRatio == null) {
            mCustomRatio = new HashMap<>();
        }

        String value = mCustomRatio.get(key);
        int[] customRatio;
        if (value != null) {
            // Load params from ' mCustomRatio ' to ' customRatio '.
            customRatio = new int[] { WhiteBalance.convertRatioValuesToX(value),
                    WhiteBalance.convertRatioValuesToY(value) };
        } else {
            if (PlatformCapability.isAwbTemperatureSupported(cameraId)) {
                customRatio = WhiteBalance.INITIAL_TEMPERATURE_WB_RATIO;
            } else {
                customRatio = WhiteBalance.INITIAL_WB_RATIO;
            }
        }
        return customRatio;
    }

    /**
     * An absent key yields WhiteBalance.INITIAL_AB_GM_VALUE itself rather than a copy.
     */
    public float[] getAbGmValue(String key) {
        if (mAbGmValue == null) {
            mAbGmValue = new HashMap<>();
        }

        String value = mAbGmValue.get(key);
        float[] aBGm;
        if (value != null) {
            aBGm = new float[] { WhiteBalance.convertAbGmValuesToAbValue(value),
                    WhiteBalance.convertAbGmValuesToGmValue(value) };
        } else {
            aBGm = WhiteBalance.INITIAL_AB_GM_VALUE;
        }
        return aBGm;
    }

    public float getTemperature(String key) {
        if (mTemperature == null) {
            mTemperature = new HashMap<>();
        }

        Float temperature = mTemperature.get(key);

        if (temperature != null) {
            return temperature.floatValue();
        } else {
            // The same 5500 default that getDefaultExtensionValue stores for custom and
            // temperature modes.
            return 5500.0F;
        }
    }

    public float getCustomGm(String key) {
        if (mCustomGm == null) {
            mCustomGm = new HashMap<>();
        }

        Float customGm = mCustomGm.get(key);

        if (customGm != null) {
            return customGm.floatValue();
        } else {
            // Matches the 0 GM that defaults give custom modes.
            return 0.0F;
        }
    }

    /**
     * Unlike the float setters, this creates no map, so mCustomRatio must already exist, for
     * example after getCustomRatio has run.
     */
    public void setCustomRatio(String key, int[] value) {
        mCustomRatio.put(key, Arrays.toString(value));
    }

    public void setAbGmValue(String key, float[] value) {
        mAbGmValue.put(key, Arrays.toString(value));
    }

    public void setTemperature(String key, float value) {
        if (mTemperature == null) {
            mTemperature = new HashMap<>();
        }
        mTemperature.put(key, value);
    }

    public void setCustomGm(String key, float value) {
        if (mCustomGm == null) {
            mCustomGm = new HashMap<>();
        }
        mCustomGm.put(key, value);
    }

    /**
     * Get default parameters of 'WhiteBalance'.
     *
     * @param cameraId camera ID.
     * @return Default setting value.
     */
    public static WbExtensionData getDefaultExtensionValue(CameraInfo.CameraId cameraId) {
        HashMap<String, String> abGmValue = new HashMap<>();
        HashMap<String, String> customRatio = new HashMap<>();
        HashMap<String, Float> temperature = new HashMap<>();
        HashMap<String, Float> customGm = new HashMap<>();
        // Every mode gets an AB/GM entry. Only custom modes get a ratio and a GM entry. Custom and
        // temperature modes get the 5500 temperature.
        for (WhiteBalance wb : WhiteBalance.values()) {
            abGmValue.put(wb.getValue(), Arrays.toString(WhiteBalance.INITIAL_AB_GM_VALUE));
            if (WhiteBalance.isWhiteBalanceCustom(wb)) {
                if (PlatformCapability.isAwbTemperatureSupported(cameraId)) {
                    customRatio.put(wb.getValue(),
                            Arrays.toString(WhiteBalance.INITIAL_TEMPERATURE_WB_RATIO));
                } else {
                    customRatio.put(wb.getValue(), Arrays.toString(WhiteBalance.INITIAL_WB_RATIO));
                }
                customGm.put(wb.getValue(), Float.valueOf(0.0F));
            }

            if (WhiteBalance.isWhiteBalanceCustom(wb) || WhiteBalance.isWhiteBalanceTemperature(wb)) {
                temperature.put(wb.getValue(), Float.valueOf(5500.0F));
            }
        }

        return new WbExtensionData(customRatio, abGmValue, temperature, customGm);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof WbExtensionData) {
            WbExtensionData e = (WbExtensionData) obj;
            // Objects.equals tolerates null maps, and HashMap equality compares contents, so two
            // instances with equal entries are equal; hashCode uses the same four fields.
            return Objects.equals(mCustomRatio, e.mCustomRatio) &&
                    Objects.equals(mAbGmValue, e.mAbGmValue) &&
                    Objects.equals(mTemperature, e.mTemperature) &&
                    Objects.equals(mCustomGm, e.mCustomGm);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mCustomRatio, mAbGmValue, mTemperature, mCustomGm);
    }
}
