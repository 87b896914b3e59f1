/*
 * Holds a fixed table that says, for a capturing mode and camera-facing flag, which other settings
 * are affected when a given setting value is chosen. The constructor fills the table once as
 * nested groups. Each ModeGroup holds SettingValueGroups, and each of those pairs one value with
 * SettingDependencyGroups that name a setting key and its listed values. DependencyGuideResolver
 * reads the table through getModeGroup, which picks one of two maps by the one-shot recording
 * flag.
 */
package com.velnenor.photopro.parameter.dependency;

import android.util.Pair;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey.Key;

import java.util.HashMap;
import java.util.Map;

class DependencyGuideInfo {

    /**
     * Entries for normal recording. The Boolean in each key is the front-camera flag that the
     * resolver takes from CameraId.isFront(). android.util.Pair compares both parts with equals,
     * so a newly built Pair finds the stored entry.
     */
    private final Map<Pair<CapturingMode, Boolean>, ModeGroup> mDependencyGuideInfoMap;

    /**
     * Entries used when the resolver asks about one-shot recording, looked up with the same key
     * shape as the other map.
     */
    private final Map<Pair<CapturingMode, Boolean>, ModeGroup> mOneshotDependencyGuideInfoMap;

    DependencyGuideInfo() {
        mDependencyGuideInfoMap = new HashMap<Pair<CapturingMode, Boolean>, ModeGroup>();
        mOneshotDependencyGuideInfoMap = new HashMap<Pair<CapturingMode, Boolean>, ModeGroup>();

        // Rear-camera video. For example, picking VideoSize.VGA yields dependency groups for
        // VIDEO_STABILIZER and VIDEO_HDR, while VideoCodec.H264 yields only VIDEO_HDR. Each
        // dependency group here names a key only, so its value array is empty.
        mDependencyGuideInfoMap.put(new Pair<CapturingMode, Boolean>(CapturingMode.VIDEO, false),
                modeGroup(
                        settingValueGroup(
                                VideoSize.FOUR_K_UHD,
                                settingDependencyGroup(
                                        CameraSettings.SMILE_CAPTURE
                                ),
                                settingDependencyGroup(
                                        CameraSettings.OBJECT_TRACKING
                                )
                        ),
                        settingValueGroup(
                                VideoSize.FULL_HD_60FPS,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_HDR
                                )
                        ),
                        settingValueGroup(
                                VideoSize.HD,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_HDR
                                )
                        ),
                        settingValueGroup(
                                VideoSize.VGA,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_STABILIZER
                                ),
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_HDR
                                )
                        ),
                        settingValueGroup(
                                VideoCodec.H264,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_HDR
                                )
                        )
                )
        );

        // Front-camera video lists fewer values. VideoSize.FOUR_K_UHD has no entry here, so
        // choosing it with the front camera matches no group.
        mDependencyGuideInfoMap.put(new Pair<CapturingMode, Boolean>(CapturingMode.VIDEO, true),
                modeGroup(
                        settingValueGroup(
                                VideoSize.HD,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_HDR
                                )
                        ),
                        settingValueGroup(
                                VideoSize.VGA,
                                settingDependencyGroup(
                                        CameraSettings.VIDEO_STABILIZER
                                )
                        )
                )
        );
    }

    /**
     * Returns null when the chosen map has no entry for the key; the resolver treats that as no
     * guides.
     */
    ModeGroup getModeGroup(Pair<CapturingMode, Boolean> key, boolean isOneshotRecording) {
        return isOneshotRecording ? mOneshotDependencyGuideInfoMap.get(key) :
                mDependencyGuideInfoMap.get(key);
    }

    /**
     * The builder helpers only wrap the constructors so the table in the constructor reads as a
     * tree.
     */
    private ModeGroup modeGroup(SettingValueGroup... valueGroups) {
        return new ModeGroup(valueGroups);
    }

    private SettingValueGroup settingValueGroup(UserSettingValue value,
            SettingDependencyGroup... dependencyGroups) {
        return new SettingValueGroup(value, dependencyGroups);
    }

    /**
     * Calling this with no values gives a zero-length array rather than null, so callers can
     * iterate mValues directly.
     */
    private SettingDependencyGroup settingDependencyGroup(Key key, UserSettingValue... values) {
        return new SettingDependencyGroup(key, values);
    }

    /**
     * One selectable value and the settings it affects; the resolver matches mValue by reference.
     */
    static class SettingValueGroup {
        public final UserSettingValue mValue;
        public final SettingDependencyGroup[] mDependencyGroups;

        public SettingValueGroup(UserSettingValue value,
                SettingDependencyGroup... dependencyGroups) {
            mValue = value;
            mDependencyGroups = dependencyGroups;
        }
    }

    static class SettingDependencyGroup {
        public final Key mKey;
        public final UserSettingValue[] mValues;

        public SettingDependencyGroup(Key key, UserSettingValue... values) {
            mKey = key;
            mValues = values;
        }
    }

    /**
     * All value groups for one mode and facing key. The resolver scans mValueGroup in order, so
     * guides come out in table order.
     */
    static class ModeGroup {
        public final SettingValueGroup[] mValueGroup;

        public ModeGroup(SettingValueGroup... modeGroups) {
            mValueGroup = modeGroups;
        }
    }
}
