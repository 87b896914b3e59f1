package com.velnenor.photopro.view.tutorial;

import android.content.Context;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class FeatureListBuilder {

    /**
     * Gets list of new feature to be displayed in the Feature list.
     *
     * @return List of TutorialType
     */
    public static ArrayList<TutorialType> getNewFeatureList() {
        // Nothing is added, so this always returns an empty list.
        LinkedHashSet<TutorialType> newFeatureList = new LinkedHashSet<TutorialType>();

        return new ArrayList<TutorialType>(newFeatureList);
    }

    /**
     * Gets Full feature list when all the features are displayed in the feature list.
     *
     * @return List of TutorialType
     * @param context Application context.
     */
    public static ArrayList<TutorialType> getLegacyFeatureList(Context context) {
        // LinkedHashSet keeps insertion order, which becomes the display order, and drops any
        // duplicate entry.
        LinkedHashSet<TutorialType> featureList = new LinkedHashSet<TutorialType>();

        // Always first in the list.
        featureList.add(TutorialType.FEATURE_BOKEH);

        // Each optional entry depends on what the WIDE camera supports. It is checked on every
        // call, in the fixed order below.
        if (PlatformCapability.isLowLightModeSupported(CameraInfo.CameraId.WIDE)) {
            featureList.add(TutorialType.FEATURE_LOW_LIGHT_MODE);
        }

        if (PlatformCapability.isCreativeLookSupported(CameraInfo.CameraId.WIDE)) {
            featureList.add(TutorialType.CREATIVE_LOOK_SETTING_WIZARD);
        }

        if (PlatformCapability.isSCinetoneSupported(CameraInfo.CameraId.WIDE)) {
            featureList.add(TutorialType.FEATURE_S_CINETONE);
        }

        if (PlatformCapability.isProductShowcaseSupported(CameraInfo.CameraId.WIDE)) {
            featureList.add(TutorialType.FEATURE_PRODUCT_SHOWCASE);
        }

        // Always present, placed after every optional entry.
        featureList.add(TutorialType.FEATURE_HAND_SHUTTER);
        featureList.add(TutorialType.FEATURE_FRONT);

        return new ArrayList<TutorialType>(featureList);
    }
}
