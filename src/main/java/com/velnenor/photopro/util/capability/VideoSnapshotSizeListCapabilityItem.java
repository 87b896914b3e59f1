/*
 * Holds a list of video snapshot sizes as a capability value, persisted in SharedPreferences as
 * one string under the item's name and converted both ways by SharedPrefsTranslator.
 */
package com.velnenor.photopro.util.capability;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * Capability item for List<VideoSnapshotSize> class.
 */
public class VideoSnapshotSizeListCapabilityItem extends CapabilityItem<List<VideoSnapshotSize>> {
    VideoSnapshotSizeListCapabilityItem(String name, List<VideoSnapshotSize> value) {
        super(name, value);
    }

    VideoSnapshotSizeListCapabilityItem(String name, SharedPreferences prefs) {
        super(name, prefs);
    }

    @Override
    List<VideoSnapshotSize> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public List<VideoSnapshotSize> read(SharedPreferences prefs, String key) {
        // Only a key that is present reaches the translator; an absent key yields an empty list
        // directly.
        if (prefs.contains(key)) {
            return SharedPrefsTranslator.getVideoSnapshotSizeList(prefs.getString(key, ""));
        }
        return Collections.emptyList();
    }

    @Override
    public void write(SharedPreferences.Editor editor) {
        final List<VideoSnapshotSize> value = get();
        // A null value writes nothing, so any string already stored under the name stays in place.
        if (value != null) {
            editor.putString(getName(), SharedPrefsTranslator.fromVideoSnapshotSizeList(value));
        }
    }
}
