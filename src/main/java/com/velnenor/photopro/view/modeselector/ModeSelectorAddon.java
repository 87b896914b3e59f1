/*
 * Defines the add-on entries of the mode selector; each constant holds a capturing-mode tag,
 * whether it opens another app, icon and label resources, and a package/class pair to launch.
 * isSupported reports whether an entry is available on this device, and createExternalIntent turns
 * an external entry into a launch intent that also carries the current capturing mode and this
 * activity as caller.
 */
package com.velnenor.photopro.view.modeselector;

import android.content.Context;
import android.content.Intent;

import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.controller.launcher.ApplicationLauncher;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum ModeSelectorAddon {
    PORTRAIT_SELFIE("", false, R.drawable.photopro_addon_portrait_selfie_icn,
            R.string.photopro_strings_addon_portrait_selfie_txt, new String[] {
    }),
    PANORAMA("capturing_mode_sweep_panorama", true, R.drawable.photopro_addon_panorama_icn,
            R.string.photopro_strings_addon_panorama_txt, new String[] {
                    "com.sonyericsson.android.camera3d",
                    "com.sonyericsson.android.camera3d.Camera2App"
            }),
    CREATIVE_EFFECT("capturing_mode_single_effect", true,
            R.drawable.photopro_addon_creative_effect_icn,
            R.string.photopro_strings_addon_creative_effect_txt, new String[] {
                    "com.sonyericsson.android.addoncamera.artfilter",
                    "com.sonyericsson.android.addoncamera.artfilter.ArtFilterCameraActivity"
            }),
    /**
     * NONE has an empty tag, no launch targets and -1 for both resource ids.
     */
    NONE("", false, -1, -1, new String[0]);

    public final String tag;
    public final boolean isExternalApp;
    public final int iconId;
    public final int textId;
    /**
     * Index 0 is the package and index 1 the activity class; createExternalIntent reads both, so
     * every external entry needs at least two elements.
     */
    public final String[] launchTargets;

    private ModeSelectorAddon(String tag, boolean isExternal, int iconId, int textId,
            String[] launchTargets) {
        this.tag = tag;
        this.isExternalApp = isExternal;
        this.iconId = iconId;
        this.textId = textId;
        this.launchTargets = launchTargets;
    }

    /**
     * Only PORTRAIT_SELFIE can return true: the front camera must lack bokeh support and the
     * launcher must report portrait selfie as available. Every other constant returns false.
     */
    public boolean isSupported(Context context) {
        switch (this) {
            case PORTRAIT_SELFIE:
                return !PlatformCapability
                        .isBokehSupported(CameraInfo.CameraId.FRONT, false)
                        && ApplicationLauncher.isPortraitSelfieAvailable(context) ? true :
                        false;
            default:
                return false;
        }
    }

    public static Intent createExternalIntent(Context context, ModeSelectorAddon addon) {
        // PORTRAIT_SELFIE and NONE are not external, so they yield null and callers must check the
        // result.
        if (!addon.isExternalApp) {
            return null;
        }

        // Only the panorama tag gets CATEGORY_MONKEY; CREATIVE_EFFECT gets CATEGORY_DEFAULT.
        final String includeCategory = addon.tag.equals("capturing_mode_sweep_panorama") ?
                Intent.CATEGORY_MONKEY : Intent.CATEGORY_DEFAULT;
        // The calling mode is the name of the capturing mode currently held in settings, sent with
        // this package and activity class.
        LaunchCameraIntentBuilder builder = LaunchCameraIntentBuilder.create()
                .mode(addon.tag)
                .activity(addon.launchTargets[0], addon.launchTargets[1])
                .category(includeCategory)
                .callingMode(
                        CameraProSetting.getInstance().get(
                                CommonSettings.CAPTURING_MODE).getName())
                .callingActivity(context.getPackageName(), PhotoProActivity.class.getName());
        return builder.commit();
    }
}
