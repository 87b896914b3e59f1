/*
 * Wraps one Android SharedPreferences file and stores typed setting values under SettingKey.Key
 * names: enums as their constant names, Integer, String, Long, Boolean and Float natively, and
 * five data classes as serialized strings. Static helpers build the file names for common
 * settings, for each capturing mode and camera pair, and for each MrMode origin. All writes queue
 * on one lazily created editor; with auto-apply each write is applied at once, otherwise the
 * caller must call apply or commit to persist them. Reads return the caller's default when the key
 * is absent or holds a value of another type.
 */
package com.velnenor.photopro.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.ExtensionData;
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.LastBackVideoSize;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.CamLog;

import java.util.Map;

class CameraProPreferences {
    private static final String PREFERENCE_NAME_COMMON = "common_preferences";
    private static final String PREFERENCE_NAME_CAMERA_SETTING_SUFFIX = "_camera_preferences";
    private static final String PREFERENCE_NAME_SEPARATOR = "_";

    private static final String PREFERENCE_NAME_ORIGIN = "ORIGIN";

    static String getCommonPreferencesName() {
        return PREFERENCE_NAME_COMMON;
    }

    /**
     * Joins the mode and camera constant names, so a mode named A with camera B gives
     * A_B_camera_preferences; each pair gets its own file.
     */
    static String getCameraSettingPreferencesName(CapturingMode mode, CameraInfo.CameraId cameraId) {
        return mode.name()
                + PREFERENCE_NAME_SEPARATOR + cameraId.name()
                + PREFERENCE_NAME_CAMERA_SETTING_SUFFIX;
    }

    /**
     * A mode named M gives M_ORIGIN__camera_preferences, with two underscores before camera
     * because the suffix already starts with one.
     */
    static String getMrOriginSettingPreferencesName(MrMode mode) {
        return mode.name()
                + PREFERENCE_NAME_SEPARATOR
                + PREFERENCE_NAME_ORIGIN
                + PREFERENCE_NAME_SEPARATOR
                + PREFERENCE_NAME_CAMERA_SETTING_SUFFIX;
    }

    /**
     * When true, every put and remove is applied immediately; when false, edits wait in mEditor
     * until apply or commit is called.
     */
    private final boolean mIsAutoApply;
    private final SharedPreferences mPreferences;
    /**
     * Created on the first write and reused for all later ones, so edits from several set and
     * remove calls accumulate in it.
     */
    private SharedPreferences.Editor mEditor;

    CameraProPreferences(Context context, String preferenceName, boolean isAutoApply) {
        mPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        mIsAutoApply = isAutoApply;
    }

    <T> T get(SettingKey.Key key, T defaultValue) {
        // Dispatches on the key's declared type, comparing class names, and reads with the
        // matching typed getter; a missing preferences object returns null rather than the
        // caller's default.
        if (mPreferences == null) {
            return null;
        }
        // An absent key returns the default untouched, so the data-class branches below never
        // deserialize on this path.
        if (!mPreferences.contains(key.getName())) {
            return defaultValue;
        }
        if (key.getType().isEnum()) {
            String name;
            if (defaultValue != null) {
                // Enum name must not be null
                name = getString(mPreferences, key.getName(), defaultValue.toString());
            } else {
                name = getString(mPreferences, key.getName(), "");
            }
            // A stored name that matches no constant of the key's enum is logged and the caller's
            // default is returned instead of throwing.
            try {
                // On success the parsed constant replaces the default, so the single return below
                // serves both outcomes.
                defaultValue = (T)Enum.valueOf(key.getType(), name);
            } catch (ClassCastException e) {
                CamLog.e("Failed to get value from preferences. key=" + key);
            } catch (IllegalArgumentException e) {
                CamLog.e("Value from preference does not exist in Enum. key = " + key + " value name = " + name);
            }
            return defaultValue;
        } else if (key.getType().getName().equals(Integer.class.getName())) {
            // The key exists here, so the fallback only matters when the stored value has another
            // type; a null default then yields 0 instead of null, as the Long, Boolean and Float
            // branches yield 0L, false and 0f.
            if (defaultValue == null) {
                return (T)Integer.valueOf(getInt(mPreferences, key.getName(), 0));
            } else {
                return (T)Integer.valueOf(getInt(mPreferences, key.getName(), (Integer)defaultValue));
            }

        } else if (key.getType().getName().equals(String.class.getName())) {
            // A null default passes straight through, so a mistyped stored value gives null.
            return (T)getString(mPreferences, key.getName(), (String)defaultValue);

        } else if (key.getType().getName().equals(Long.class.getName())) {
            if (defaultValue == null) {
                return (T)Long.valueOf(getLong(mPreferences, key.getName(), 0L));
            } else {
                return (T)Long.valueOf(getLong(mPreferences, key.getName(), (Long)defaultValue));
            }
        } else if (key.getType().getName().equals(Boolean.class.getName())) {
            if (defaultValue == null) {
                return (T)Boolean.valueOf(getBoolean(mPreferences, key.getName(), false));
            } else {
                return (T)Boolean.valueOf(getBoolean(mPreferences, key.getName(), (Boolean)defaultValue));
            }
        } else if (key.getType().getName().equals(Float.class.getName())) {
            if (defaultValue == null) {
                return (T)Float.valueOf(getFloat(mPreferences, key.getName(), 0f));
            } else {
                return (T)Float.valueOf(getFloat(mPreferences, key.getName(), (Float)defaultValue));
            }
        } else if (key.getType().getName().equals(WbExtensionData.class.getName())) {
            // The default is serialized before reading, so these five data-class branches need a
            // non-null default; on a type mismatch the serialized default is decoded instead of
            // the stored string.
            String defaultSerializedString = ((WbExtensionData)defaultValue).serialize();
            String serialzedString = getString(mPreferences, key.getName(), defaultSerializedString);
            // ExtensionData.deserialize rebuilds the object as the requested class from the stored
            // string.
            return (T)ExtensionData.deserialize(serialzedString, WbExtensionData.class);
        } else if (key.getType().getName().equals(FunctionCustomExtensionData.class.getName())) {
            String defaultSerializedString = ((FunctionCustomExtensionData)defaultValue).serialize();
            String serialzedString = getString(mPreferences, key.getName(), defaultSerializedString);
            return (T)ExtensionData.deserialize(serialzedString, FunctionCustomExtensionData.class);
        } else if (key.getType().getName().equals(DispCustomExtensionData.class.getName())) {
            String defaultSerializedString = ((DispCustomExtensionData)defaultValue).serialize();
            String serialzedString = getString(mPreferences, key.getName(), defaultSerializedString);
            return (T)ExtensionData.deserialize(serialzedString, DispCustomExtensionData.class);
        } else if (key.getType().getName().equals(MemoryRecallData.class.getName())) {
            String defaultSerializedString = ((MemoryRecallData)defaultValue).serialize();
            String serialzedString = getString(mPreferences, key.getName(), defaultSerializedString);
            return (T)ExtensionData.deserialize(serialzedString, MemoryRecallData.class);
        } else if (key.getType().getName().equals(LastBackVideoSize.class.getName())) {
            String defaultSerializedString = ((LastBackVideoSize)defaultValue).serialize();
            String serialzedString = getString(mPreferences, key.getName(), defaultSerializedString);
            return (T)ExtensionData.deserialize(serialzedString, LastBackVideoSize.class);
        } else {
            // Any key type not handled above fails loudly instead of returning a value.
            throw new IllegalArgumentException("Type of Key is not supported. " + key);
        }
    }

    /**
     * Converts the value into the stored form that get expects: enums by name, numbers and
     * booleans natively, data classes through serialize. A null value throws NullPointerException
     * in every branch but String, since the others unbox it or call a method on it.
     */
    @SuppressWarnings("unchecked")
    <T> void set(SettingKey.Key<T> key, T value) {
        if (mPreferences == null) {
            return;
        }
        if (key.getType().isEnum()) {
            // Enums are stored by name() so get can parse them back with Enum.valueOf.
            setString(mPreferences, key.getName(), ((Enum)value).name());
        } else if (key.getType().getName().equals(Integer.class.getName())) {
            setInt(mPreferences, key.getName(), (Integer)value);
        } else if (key.getType().getName().equals(String.class.getName())) {
            setString(mPreferences, key.getName(), (String)value);
        } else if (key.getType().getName().equals(Long.class.getName())) {
            setLong(mPreferences, key.getName(), (Long)value);
        } else if (key.getType().getName().equals(Boolean.class.getName())) {
            setBoolean(mPreferences, key.getName(), (Boolean)value);
        } else if (key.getType().getName().equals(Float.class.getName())) {
            setFloat(mPreferences, key.getName(), (Float)value);
        } else if (key.getType().getName().equals(WbExtensionData.class.getName())) {
            // Data classes are stored as their serialize output, which get hands back to
            // ExtensionData.deserialize.
            setString(mPreferences, key.getName(), ((WbExtensionData)value).serialize());
        } else if (key.getType().getName().equals(FunctionCustomExtensionData.class.getName())) {
            setString(mPreferences, key.getName(), ((FunctionCustomExtensionData)value).serialize());
        } else if (key.getType().getName().equals(DispCustomExtensionData.class.getName())) {
            setString(mPreferences, key.getName(), ((DispCustomExtensionData)value).serialize());
        } else if (key.getType().getName().equals(MemoryRecallData.class.getName())) {
            setString(mPreferences, key.getName(), ((MemoryRecallData)value).serialize());
        } else if (key.getType().getName().equals(LastBackVideoSize.class.getName())) {
            setString(mPreferences, key.getName(), ((LastBackVideoSize)value).serialize());
        } else {
            throw new IllegalArgumentException("Type of Key is not supported. " + key);
        }
    }

    /**
     * Android applies the queued edits to memory at once and writes them to disk in the
     * background, without reporting failure.
     */
    void apply() {
        getEditor(mPreferences).apply();
    }

    boolean commit() {
        // Writes the queued edits synchronously and returns whether the disk write succeeded; the
        // migrator relies on this after removing entries.
        return getEditor(mPreferences).commit();
    }

    void remove(SettingKey.Key<?> key) {
        // The removal is only queued; without auto-apply it takes effect at the next apply or
        // commit.
        getEditor(mPreferences).remove(key.getName());

        if (mIsAutoApply) {
            apply();
        }
    }

    Map<String, ?> getAll() {
        // Returns every stored entry keyed by name; the migrator walks this map to find values to
        // drop.
        return mPreferences.getAll();
    }

    private String getString(SharedPreferences preferences, String key, String defaultValue) {
        try {
            // A value stored under this key with another type throws ClassCastException, which is
            // logged and turned into the default; the other typed getters below follow the same
            // pattern.
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            CamLog.e("Invalid type for string. key : " + key);
        }
        return defaultValue;
    }

    private void setString(SharedPreferences preferences, String key, String value) {
        // Auto-apply goes through apply() here, while the other setters call the editor's apply
        // directly; both flush the same shared editor.
        getEditor(preferences).putString(key, value);

        if (mIsAutoApply) {
            apply();
        }
    }

    private int getInt(SharedPreferences preferences, String key, int defaultValue) {
        try {
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            CamLog.e("Invalid type for int. key : " + key);
        }
        return defaultValue;
    }

    private void setInt(SharedPreferences preferences, String key, int value) {
        getEditor(preferences).putInt(key, value);

        if (mIsAutoApply) {
            getEditor(preferences).apply();
        }
    }

    private long getLong(SharedPreferences preferences, String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            CamLog.e("Invalid type for long. key : " + key);
        }
        return defaultValue;
    }

    private void setLong(SharedPreferences preferences, String key, long value) {
        getEditor(preferences).putLong(key, value);

        if (mIsAutoApply) {
            getEditor(preferences).apply();
        }
    }

    private boolean getBoolean(SharedPreferences preferences, String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            CamLog.e("Invalid type for boolean. key : " + key);
        }
        return defaultValue;
    }

    private void setBoolean(SharedPreferences preferences, String key, boolean value) {
        getEditor(preferences).putBoolean(key, value);

        if (mIsAutoApply) {
            getEditor(preferences).apply();
        }
    }

    private Float getFloat(SharedPreferences preferences, String key, Float defaultValue) {
        try {
            // The boxed default is unboxed for this call, so a null default would throw; get
            // always passes a non-null value.
            return preferences.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            CamLog.e("Invalid type for boolean. key : " + key);
        }
        return defaultValue;
    }

    private void setFloat(SharedPreferences preferences, String key, Float value) {
        getEditor(preferences).putFloat(key, value);

        if (mIsAutoApply) {
            getEditor(preferences).apply();
        }
    }

    private SharedPreferences.Editor getEditor(SharedPreferences preferences) {
        // The editor is created once per instance and never reset, so after apply or commit the
        // same editor object keeps serving later writes.
        if (mEditor == null) {
            mEditor = preferences.edit();
        }
        return mEditor;
    }

}
