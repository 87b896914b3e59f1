package com.velnenor.photopro.setting;
import android.os.Handler;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.device.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages camera setting values.
 */
public class CameraSettings extends SettingsBase {

    private final CapturingMode mCapturingMode;
    private final CameraInfo.CameraId mCameraId;

    private static final HashMap<SettingKey.Key, GetCommand> sGetCommandMap = new HashMap<>();
    private static final HashMap<SettingKey.Key, SetCommand> sSetCommandMap;
    private static final HashMap<SettingKey.Key, GetOptionsCommand> sGetOptionsCommandMap;
    private static final HashMap<SettingKey.Key, GetDefaultCommand> sGetDefaultCommandMap;

    /**
     * Key object of camera setting value.
     *
     * @param <T> The class type of value
     */
    public final static class Key<T> extends SettingKey.Key<T> {
        Key(String name, int tag, Class<T> type) {
            super(name, tag, type);
        }
    }

    /**
     * Creates settings stored per capturing mode and camera.
     *
     * @param capturingMode The capturing mode that settings should be stored
     * @param cameraId The camera id these settings are applied to
     */
    CameraSettings(CapturingMode capturingMode, CameraInfo.CameraId cameraId) {
        mCapturingMode = capturingMode;
        mCameraId = cameraId;
        // The storage name is derived from both capturing mode and camera id, so each pair keeps
        // its own values.
        mPreferences = new CameraProPreferences(
                PhotoProApplication.getContext(),
                CameraProPreferences.getCameraSettingPreferencesName(capturingMode, cameraId),
                true);
    }

    /**
     * Creates settings stored in the origin preferences of the given MR mode.
     *
     * @param capturingMode The capturing mode of these settings
     * @param cameraId The camera id these settings are applied to
     * @param mrMode The MR mode whose origin preferences are used
     */
    CameraSettings(CapturingMode capturingMode, CameraInfo.CameraId cameraId, MrMode mrMode) {
        mCapturingMode = capturingMode;
        mCameraId = cameraId;
        // The storage name depends only on the MR mode, so capturing mode and camera id do not
        // separate these preferences.
        mPreferences = new CameraProPreferences(
                PhotoProApplication.getContext(),
                CameraProPreferences.getMrOriginSettingPreferencesName(mrMode),
                true);
    }

    @Override
    <T> GetCommand getGetCommand(SettingKey.Key<T> key) {
        return sGetCommandMap.get(key);
    }

    @Override
    <T> SetCommand getSetCommand(SettingKey.Key<T> key) {
        return sSetCommandMap.get(key);
    }

    @Override
    <T> GetOptionsCommand getGetOptionsCommand(SettingKey.Key<T> key) {
        return sGetOptionsCommandMap.get(key);
    }

    @Override
    <T> GetDefaultCommand getDefaultCommand(SettingKey.Key<T> key) {
        return sGetDefaultCommandMap.get(key);
    }

    @Override
    <T> boolean set(SettingKey.Key<T> key, T newValue, Map<CameraProSettingChangedListener, Handler> listeners) {
        // Snapshot every value before the write, so that keys whose values change as a side effect
        // of setting this key can be found afterwards.
        Map<SettingKey.Key, Object> before = createKeyValue();
        boolean result = super.set(key, newValue, listeners);
        if (result) {
            List<String> keyList = new ArrayList<>();
            keyList.add(key.getName());
            for (SettingKey.Key updateKey : getAllKeySet()) {
                // Skipped because it is already first in the list.
                if (updateKey == key) {
                    continue;
                }
                if (!before.get(updateKey).equals(get(updateKey))) {
                    keyList.add(updateKey.getName());
                }
            }
            // The key that was set is always first in the list; other changed keys follow in
            // HashMap iteration order, which is unspecified.
            onSettingChanged(keyList, listeners);
        }
        return result;
    }

    <T> boolean set(SettingKey.Key<T> key, T newValue) {
        // Passes no listeners and does not collect side-effect changes, so nothing is notified.
        return super.set(key, newValue, null);
    }

    private Map<SettingKey.Key, Object> createKeyValue() {
        Map<SettingKey.Key, Object> map = new HashMap<>();
        for (SettingKey.Key key : getAllKeySet()) {
            map.put(key, get(key));
        }
        return map;
    }

    boolean isSameKey(CapturingMode mode, CameraInfo.CameraId id) {
        return mCapturingMode == mode && mCameraId == id;
    }

    void apply() {
        mPreferences.apply();
    }

    /**
     * The keys registered for reading define "all keys" for snapshots, change detection and
     * comparisons; a key only in the other command maps is never included.
     */
    static Set<SettingKey.Key> getAllKeySet() {
        return sGetCommandMap.keySet();
    }

    List<String> getDifferentKeys(CameraSettings target) {
        List<String> list = new ArrayList<>();
        for (SettingKey.Key key : getAllKeySet()) {
            if (get(key) != target.get(key)) {
                list.add(key.getName());
            }
        }
        return list;
    }

    void loadAll() {
        loadAll(mPreferences);
    }
}
