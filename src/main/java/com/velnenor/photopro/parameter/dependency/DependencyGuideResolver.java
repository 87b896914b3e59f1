/*
 * Turns the static dependency table into DependencyGuide objects for the value the user has just
 * chosen. getDependencyGuideList finds the ModeGroup for the mode, camera facing and one-shot
 * flag. It then passes every value group whose value is the same instance as the chosen one to
 * generateDependencyGuide. That step drops setting keys the platform cannot support for the camera
 * and keeps only listed values that CameraProSetting currently offers.
 */
package com.velnenor.photopro.parameter.dependency;

import android.util.Pair;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.parameter.dependency.DependencyGuideInfo.ModeGroup;
import com.velnenor.photopro.parameter.dependency.DependencyGuideInfo.SettingDependencyGroup;
import com.velnenor.photopro.parameter.dependency.DependencyGuideInfo.SettingValueGroup;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey.Key;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manage the generation of DependencyGuide.
 */
public class DependencyGuideResolver {

    /**
     * The dependency guide information instance.
     */
    private final DependencyGuideInfo mDependencyGuideInfo = new DependencyGuideInfo();

    /**
     * Get the list of DependencyGuide.
     *
     * @param setting The {@link com.velnenor.photopro.setting.CameraProSetting}
     * @param mode The {@link com.velnenor.photopro.configuration.parameters.CapturingMode}
     * @param id  The {@link com.velnenor.photopro.device.CameraInfo.CameraId}
     * @param oneShot Flag if the video recording is one shot
     * @param userSettingValue The user setting value which might be dependent to other items
     * @return The array list of DependencyGuide, the array list might be a empty list
     */
    public ArrayList<DependencyGuide> getDependencyGuideList(CameraProSetting setting,
            CapturingMode mode, CameraId id, boolean oneShot, UserSettingValue userSettingValue) {
        ArrayList<DependencyGuide> dependencyGuideList = new ArrayList<DependencyGuide>();

        ModeGroup modeGroup = mDependencyGuideInfo.getModeGroup(new Pair<CapturingMode, Boolean>(
                mode, id.isFront()), oneShot);

        // A missing mode entry leaves the list empty rather than failing.
        if (modeGroup != null && modeGroup.mValueGroup != null) {
            for (SettingValueGroup group : modeGroup.mValueGroup) {
                // The comparison is by reference, so only the identical instance matches. Every
                // matching group appends its guides in table order.
                if (group.mValue == userSettingValue) {
                    generateDependencyGuide(
                            dependencyGuideList,
                            group.mDependencyGroups,
                            setting,
                            id
                    );
                }
            }
        }
        return dependencyGuideList;
    }

    private void generateDependencyGuide(List<DependencyGuide> dependencyGuideList,
            SettingDependencyGroup[] dependencyGroups, CameraProSetting setting, CameraId id) {
        // Null or empty dependency groups add nothing.
        if (dependencyGroups == null || dependencyGroups.length <= 0) {
            return;
        }

        for (SettingDependencyGroup group : dependencyGroups) {
            // A guide is still added when none of its values pass the filter, so a key whose value
            // list is empty yields a guide that carries only the key.
            if (isSupported(group.mKey, id)) {
                DependencyGuide guide = new DependencyGuide(group.mKey);
                for (UserSettingValue value : group.mValues) {
                    if (isSupported(value, setting)) {
                        guide.add(value);
                    }
                }
                dependencyGuideList.add(guide);
            }
        }
    }

    private boolean isSupported(Key settingKey, CameraId id) {
        // Only VIDEO_HDR depends on the camera; any other key counts as supported. If
        // isVideoHdrSupported returns false for the id, picking VideoSize.VGA on the rear camera
        // yields only the VIDEO_STABILIZER guide.
        if (CameraSettings.VIDEO_HDR.equals(settingKey)) {
            return PlatformCapability.isVideoHdrSupported(id);
        }

        return true;
    }

    private boolean isSupported(UserSettingValue settingValue, CameraProSetting settings) {
        // Checks by reference whether the value is among the options the current setting offers
        // for the value's own key. The cast relies on getOptions returning a UserSettingValue
        // array.
        UserSettingValue[] values =
                (UserSettingValue[]) settings.getOptions(settingValue.getSettingKey());
        for (UserSettingValue value : values) {
            if (value == settingValue) {
                return true;
            }
        }
        return false;
    }

}
