/*
 * Dispatches each setting key to per-key command objects that subclasses supply for reading,
 * writing, listing options and defaults. The four abstract lookups return a command or null. get,
 * set, getOptions and getDefaultValue then run that command, passing this instance so it can reach
 * shared state such as mPreferences. When a key has no command they fall back: get uses the
 * default value, set returns false, and the others return null.
 */
package com.velnenor.photopro.setting;

import android.os.Handler;

import com.velnenor.photopro.util.CamLog;

import java.util.Map;

abstract class SettingsBase {

    /**
     * Not assigned in this class; commands reach it through the settings argument they receive.
     */
    protected CameraProPreferences mPreferences;

    abstract protected interface SetCommand {
        <T> boolean setValue(SettingsBase settings, SettingKey.Key<T> key, T value, Map<CameraProSettingChangedListener, Handler> listeners);
    }

    abstract protected interface GetCommand {
        <T> T getValue(SettingsBase settings, SettingKey.Key<T> key);
    }

    abstract protected interface GetOptionsCommand {
        <T> T[] getOptions(SettingsBase settings, SettingKey.Key<T> key);
    }

    abstract protected interface GetDefaultCommand {
        <T> T getDefaultValue(SettingsBase settings, SettingKey.Key<T> key);
    }

    abstract <T> SetCommand getSetCommand(SettingKey.Key<T> key);

    abstract <T> GetCommand getGetCommand(SettingKey.Key<T> key);

    abstract <T> GetOptionsCommand getGetOptionsCommand(SettingKey.Key<T> key);

    abstract <T> GetDefaultCommand getDefaultCommand(SettingKey.Key<T> key);

    <T> T get(SettingKey.Key key) {
        // A key with no get command and no default command yields null.
        if (getGetCommand(key) != null) {
            Object value = getGetCommand(key).getValue(this, key);
            if (CamLog.VERBOSE) {
                CamLog.d("get " + key.getName() + " value: " + value);
            }
            // Unchecked cast: a type mismatch only fails later, at the caller's assignment.
            return (T) value;
        } else {
            return (T) getDefaultValue(key);
        }
    }
    <T> boolean set(SettingKey.Key<T> key, T value, Map<CameraProSettingChangedListener, Handler> listeners) {
        SetCommand cmd = getSetCommand(key);
        if (cmd != null) {
            if (CamLog.DEBUG) {
                CamLog.d("set " + key.getName() + " value: " + value);
            }
            // False can mean either that the command rejected the value or that no command exists
            // for the key.
            return cmd.setValue(this, key, value, listeners);
        }
        return false;
    }

    <T> T[] getOptions(SettingKey.Key<T> key) {
        GetOptionsCommand cmd = getGetOptionsCommand(key);
        if (cmd != null) {
            return cmd.getOptions(this, key);
        }
        return null;
    }

    <T> T getDefaultValue(SettingKey.Key<T> key) {
        GetDefaultCommand cmd = getDefaultCommand(key);
        if (cmd != null) {
            return cmd.getDefaultValue(this, key);
        }
        return null;
    }

}
