/*
 * Builds fixed menus of setting keys for the camera settings screen and returns the one that fits
 * the current capturing mode and camera. Each menu is a Group holding ordered Categories, and each
 * Category pairs a title, icon and color resource with the setting keys listed under it. The
 * constructor builds every group up front, and its video codec flag decides whether the video
 * groups include the codec key. Lookups afterwards only return references to these prebuilt
 * objects. Front and back cameras get separate one-shot, basic and video groups, while slow
 * motion, the full photo menu and the debug menu have one group each.
 */
package com.velnenor.photopro.view.setting;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Its only state is the eleven final group references, all set in the constructor. Callers share
 * the returned Group and Category objects, so writing into their public arrays would change what
 * every later caller sees.
 */
public class ContextualSettingList {
    /**
     * The mode lookup returns the groups without a Front prefix whenever the camera is not front
     * facing. mPhoto and mPhotoDebug are returned by their own getters and are not chosen by
     * camera.
     */
    private final Group mPhoto;
    private final Group mPhotoDebug;
    private final Group mOneShotPhoto;
    private final Group mBasicPhoto;
    private final Group mFrontOneShotPhoto;
    private final Group mFrontBasicPhoto;
    private final Group mVideo;
    private final Group mOneShotVideo;
    private final Group mFrontVideo;
    private final Group mFrontOneShotVideo;
    private final Group mSlowMotion;

    /**
     * One titled section of a menu. The getters return the same values as the public final fields,
     * so either can be read.
     */
    public static class Category {

        public final int drawableResource;
        public final int titleResource;
        public final int backgroundColor;
        /**
         * Setting keys in display order. A category built with no keys holds an empty array rather
         * than null, because Java varargs pass a zero-length array when no arguments are given.
         */
        public final SettingKey.Key[] keys;

        /**
         * Stores the keys array as given, without copying it. When called through the category
         * helper, it receives the varargs array built for that helper call.
         */
        public Category(int resDrawable, int titleResource, int backgroundColor,
                SettingKey.Key... keys) {
            this.drawableResource = resDrawable;
            this.titleResource = titleResource;
            this.backgroundColor = backgroundColor;
            this.keys = keys;
        }

        public int getDrawableResource() {
            return drawableResource;
        }

        public int getTitleResId() {
            return titleResource;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }

    /**
     * An ordered list of categories that makes up one whole menu. Its constructor is
     * package-private, so code outside this package cannot create groups, and this class builds
     * them through the group helper.
     */
    public static class Group {
        public final Category[] categories;

        /**
         * Keeps the categories array as passed, so groups that receive the same Category objects
         * share them.
         */
        Group(Category... categories) {
            this.categories = categories;
        }
    }

    /**
     * Builds every group eagerly, so each later lookup is just a field read. The flag only changes
     * whether VIDEO_CODEC appears in the four video groups. The photo, debug and slow motion
     * groups come out the same either way.
     */
    public ContextualSettingList(boolean hasVideoCodecSetting) {
        // Full photo menu with four tabs: shooting, exposure and color, focus, and setup. Each tab
        // has its own icon, title and color resource, and the debug group below reuses these
        // categories as its tail.
        mPhoto = group(
                category(R.drawable.photopro_menu_tab_shooting_icn,
                        R.string.photopro_strings_menu_tab_shooting_txt,
                        R.color.photopro_setting_menu_shooting,
                        CameraSettings.PHOTO_FORMAT,
                        CameraSettings.ASPECT_RATIO,
                        CameraSettings.DISTORTION_CORRECTION,
                        CameraSettings.DRIVE_MODE,
                        CameraSettings.BURST_FEEDBACK,
                        CommonSettings.MEMORY_RECALL,
                        CameraSettings.SUPER_RESOLUTION_ZOOM),
                category(R.drawable.photopro_menu_tab_exposure_color_icn,
                        R.string.photopro_strings_menu_tab_exposure_color_txt,
                        R.color.photopro_setting_menu_exposure,
                        CameraSettings.METERING,
                        CameraSettings.FLASH,
                        CameraSettings.HDR,
                        CameraSettings.LOW_LIGHT_MODE,
                        CameraSettings.BACK_SOFT_SKIN),
                category(R.drawable.photopro_menu_tab_focus_icn,
                        R.string.photopro_strings_menu_tab_focus_txt,
                        R.color.photopro_setting_menu_focus,
                        CameraSettings.FOCUS_MODE,
                        CameraSettings.FOCUS_AREA,
                        CameraSettings.FOCUS_FRAME_COLOR,
                        CameraSettings.FACE_DETECTION,
                        CameraSettings.PEAKING,
                        CameraSettings.PEAKING_COLOR),
                category(R.drawable.photopro_menu_tab_setup_icn,
                        R.string.photopro_strings_menu_tab_setup_txt,
                        R.color.photopro_setting_menu_setup,
                        CameraSettings.TOUCH_INTENTION,
                        CommonSettings.GRID_LINE,
                        CommonSettings.AEL_CUSTOM,
                        CommonSettings.FUNCTION_CUSTOM,
                        CommonSettings.DISP_CUSTOM,
                        CommonSettings.HORIZONTAL_LEVEL_METER,
                        CommonSettings.VOLUME_KEY,
                        CommonSettings.SHUTTER_SOUND,
                        CommonSettings.HAPTIC_FEEDBACK,
                        CommonSettings.SAVE_DESTINATION,
                        CommonSettings.GEOTAG,
                        CommonSettings.QUICK_LAUNCH,
                        CommonSettings.LAUNCH_SHOOTING_MODE,
                        CommonSettings.MODE_DIAL_GUIDE,
                        CommonSettings.TRANSFER_AND_TAGGING,
                        CommonSettings.REMOTE_CONTROL,
                        CommonSettings.TUTORIAL,
                        CommonSettings.TIPS,
                        CommonSettings.ACCESSIBILITY,
                        CommonSettings.SOFTWARE_LICENSE,
                        CommonSettings.PRIVACY_POLICY,
                        CommonSettings.RESET_SETTINGS));

        // The debug group is the photo group with a manual camera settings category in front.
        Category[] debugCategories = new Category[mPhoto.categories.length + 1];
        // Passes 0 for the drawable and color where the photo categories pass resource IDs, so
        // only its title resource is set.
        debugCategories[0] = category(0,
                R.string.debug_setting_camera_setting_group_title_txt,
                0,
                CameraSettings.EV,
                CameraSettings.ISO,
                CameraSettings.SHUTTER_SPEED,
                CameraSettings.WHITE_BALANCE);
        // Copies the photo categories into slot 1 onward. With four photo categories the array has
        // length 5: the manual category sits at index 0, and shooting through setup sit at indices
        // 1 to 4. Only references are copied, so both groups share the same Category objects.
        System.arraycopy(mPhoto.categories, 0, debugCategories, 1, mPhoto.categories.length);
        mPhotoDebug = group(debugCategories);

        // Each one-shot menu pairs a filled first category with a setup category that has no keys,
        // so that tab holds an empty keys array. Every category from here on passes -1 for the
        // drawable and the color.
        mOneShotPhoto = group(
                category(-1,
                        R.string.photopro_strings_menu_sub_photo_txt,
                        -1,
                        CameraSettings.ASPECT_RATIO,
                        CameraSettings.DISTORTION_CORRECTION,
                        CameraSettings.SUPER_RESOLUTION_ZOOM,
                        CameraSettings.FLASH,
                        CameraSettings.BACK_SOFT_SKIN,
                        CameraSettings.FOCUS_MODE,
                        CameraSettings.FOCUS_FRAME_COLOR,
                        CameraSettings.FACE_DETECTION,
                        CameraSettings.HAND_SHUTTER),
                category(
                        -1,
                        R.string.photopro_strings_menu_tab_setup_txt,
                        -1));

        // Extends the one-shot back camera list with drive mode, low light mode and QR code
        // detection, and gives the setup tab a full key list.
        mBasicPhoto = group(
                category(-1,
                        R.string.photopro_strings_menu_sub_photo_txt,
                        -1,
                        CameraSettings.ASPECT_RATIO,
                        CameraSettings.DISTORTION_CORRECTION,
                        CameraSettings.DRIVE_MODE,
                        CameraSettings.SUPER_RESOLUTION_ZOOM,
                        CameraSettings.FLASH,
                        CameraSettings.LOW_LIGHT_MODE,
                        CameraSettings.BACK_SOFT_SKIN,
                        CameraSettings.FOCUS_MODE,
                        CameraSettings.FOCUS_FRAME_COLOR,
                        CameraSettings.FACE_DETECTION,
                        CameraSettings.HAND_SHUTTER,
                        CameraSettings.QR_CODE_DETECTION),
                category(
                        -1,
                        R.string.photopro_strings_menu_tab_setup_txt,
                        -1,
                        CameraSettings.TOUCH_INTENTION,
                        CommonSettings.GRID_LINE,
                        CommonSettings.VOLUME_KEY,
                        CommonSettings.SHUTTER_SOUND,
                        CommonSettings.HAPTIC_FEEDBACK,
                        CommonSettings.SAVE_DESTINATION,
                        CommonSettings.GEOTAG,
                        CommonSettings.QUICK_LAUNCH,
                        CommonSettings.LAUNCH_SHOOTING_MODE,
                        CommonSettings.MODE_DIAL_GUIDE,
                        CommonSettings.TRANSFER_AND_TAGGING,
                        CommonSettings.REMOTE_CONTROL,
                        CommonSettings.INTRODUCTION_TO_FEATURES,
                        CommonSettings.TUTORIAL,
                        CommonSettings.TIPS,
                        CommonSettings.ACCESSIBILITY,
                        CommonSettings.SOFTWARE_LICENSE,
                        CommonSettings.PRIVACY_POLICY,
                        CommonSettings.RESET_SETTINGS));

        // The front camera photo list keeps only aspect ratio, hand shutter and low light mode
        // from the back basic list. It adds self timer and display flash and uses front soft skin.
        // Its setup tab matches the back one minus touch intention.
        mFrontBasicPhoto = group(
                category(-1,
                        R.string.photopro_strings_menu_sub_photo_front_txt,
                        -1,
                        CameraSettings.ASPECT_RATIO,
                        CameraSettings.SELF_TIMER,
                        CameraSettings.HAND_SHUTTER,
                        CameraSettings.DISPLAY_FLASH,
                        CameraSettings.LOW_LIGHT_MODE,
                        CameraSettings.FRONT_SOFT_SKIN),
                category(
                        -1,
                        R.string.photopro_strings_menu_tab_setup_txt,
                        -1,
                        CommonSettings.GRID_LINE,
                        CommonSettings.VOLUME_KEY,
                        CommonSettings.SHUTTER_SOUND,
                        CommonSettings.HAPTIC_FEEDBACK,
                        CommonSettings.SAVE_DESTINATION,
                        CommonSettings.GEOTAG,
                        CommonSettings.QUICK_LAUNCH,
                        CommonSettings.LAUNCH_SHOOTING_MODE,
                        CommonSettings.MODE_DIAL_GUIDE,
                        CommonSettings.TRANSFER_AND_TAGGING,
                        CommonSettings.REMOTE_CONTROL,
                        CommonSettings.INTRODUCTION_TO_FEATURES,
                        CommonSettings.TUTORIAL,
                        CommonSettings.TIPS,
                        CommonSettings.ACCESSIBILITY,
                        CommonSettings.SOFTWARE_LICENSE,
                        CommonSettings.PRIVACY_POLICY,
                        CommonSettings.RESET_SETTINGS));

        // The front basic list without low light mode, with an empty setup tab like the other
        // one-shot groups.
        mFrontOneShotPhoto = group(
                category(-1,
                        R.string.photopro_strings_menu_sub_photo_front_txt,
                        -1,
                        CameraSettings.ASPECT_RATIO,
                        CameraSettings.SELF_TIMER,
                        CameraSettings.HAND_SHUTTER,
                        CameraSettings.DISPLAY_FLASH,
                        CameraSettings.FRONT_SOFT_SKIN),
                category(
                        -1,
                        R.string.photopro_strings_menu_tab_setup_txt,
                        -1));

        // Setup category shared by the video and slow motion groups.
        Category videoSetup = category(
                -1,
                R.string.photopro_strings_menu_tab_setup_txt,
                -1,
                CommonSettings.GRID_LINE,
                CommonSettings.VOLUME_KEY,
                CommonSettings.SHUTTER_SOUND,
                CommonSettings.HAPTIC_FEEDBACK,
                CommonSettings.SAVE_DESTINATION,
                CommonSettings.GEOTAG,
                CommonSettings.QUICK_LAUNCH,
                CommonSettings.LAUNCH_SHOOTING_MODE,
                CommonSettings.MODE_DIAL_GUIDE,
                CommonSettings.REMOTE_CONTROL,
                CommonSettings.INTRODUCTION_TO_FEATURES,
                CommonSettings.TUTORIAL,
                CommonSettings.TIPS,
                CommonSettings.ACCESSIBILITY,
                CommonSettings.SOFTWARE_LICENSE,
                CommonSettings.PRIVACY_POLICY,
                CommonSettings.RESET_SETTINGS);

        // Both branches assign mVideo and mOneShotVideo, which their final declarations require,
        // and the branches differ only by VIDEO_CODEC. With the flag true, mVideo's first category
        // has ten keys; with it false, it has nine.
        if (hasVideoCodecSetting) {
            mVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_CODEC,
                            CameraSettings.VIDEO_HDR,
                            CameraSettings.VIDEO_MF_HDR,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.PHOTO_LIGHT,
                            CameraSettings.FACE_DETECTION,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    videoSetup);

            // One-shot video drops the two HDR keys from the video list and has an empty setup
            // tab.
            mOneShotVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_CODEC,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.PHOTO_LIGHT,
                            CameraSettings.FACE_DETECTION,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    category(
                            -1,
                            R.string.photopro_strings_menu_tab_setup_txt,
                            -1));
        } else {
            mVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_HDR,
                            CameraSettings.VIDEO_MF_HDR,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.PHOTO_LIGHT,
                            CameraSettings.FACE_DETECTION,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    videoSetup);

            mOneShotVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.PHOTO_LIGHT,
                            CameraSettings.FACE_DETECTION,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    category(
                            -1,
                            R.string.photopro_strings_menu_tab_setup_txt,
                            -1));
        }

        // The front video groups follow the same codec split but leave out photo light and face
        // detection, which the back camera video lists include.
        if (hasVideoCodecSetting) {
            mFrontVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_front_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_CODEC,
                            CameraSettings.VIDEO_HDR,
                            CameraSettings.VIDEO_MF_HDR,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    videoSetup);

            mFrontOneShotVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_front_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_CODEC,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    category(
                            -1,
                            R.string.photopro_strings_menu_tab_setup_txt,
                            -1));
        } else {
            mFrontVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_front_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_HDR,
                            CameraSettings.VIDEO_MF_HDR,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    videoSetup);

            mFrontOneShotVideo = group(
                    category(-1,
                            R.string.photopro_strings_menu_sub_video_front_txt,
                            -1,
                            CameraSettings.VIDEO_SIZE,
                            CameraSettings.VIDEO_STABILIZER,
                            CameraSettings.MIC,
                            CameraSettings.WIND_NOISE_REDUCTION,
                            CameraSettings.RECOMMENDED_SETTINGS),
                    category(
                            -1,
                            R.string.photopro_strings_menu_tab_setup_txt,
                            -1));
        }

        category(-1,
                R.string.photopro_strings_menu_tab_setup_txt,
                -1,
                CommonSettings.GRID_LINE,
                CommonSettings.VOLUME_KEY,
                CommonSettings.SHUTTER_SOUND,
                CommonSettings.HAPTIC_FEEDBACK,
                CommonSettings.SAVE_DESTINATION,
                CommonSettings.GEOTAG,
                CommonSettings.REMOTE_CONTROL,
                CommonSettings.ACCESSIBILITY,
                CommonSettings.SOFTWARE_LICENSE,
                CommonSettings.PRIVACY_POLICY,
                CommonSettings.RESET_SETTINGS);

        // A single group serves both cameras, because the mode lookup returns it without checking
        // the camera. It never lists VIDEO_CODEC, whatever the flag, and its setup tab is the same
        // videoSetup instance the video groups hold.
        mSlowMotion = group(
                category(-1,
                        R.string.photopro_strings_menu_sub_slow_motion_txt,
                        -1,
                        CameraSettings.VIDEO_SIZE,
                        CameraSettings.VIDEO_HDR,
                        CameraSettings.PHOTO_LIGHT,
                        CameraSettings.MIC,
                        CameraSettings.WIND_NOISE_REDUCTION),
                videoSetup);
    }

    /**
     * Returns the full photo menu, the same instance on every call.
     */
    public Group get() {
        return mPhoto;
    }

    /**
     * Returns the photo menu with the manual exposure category first. Its later categories are the
     * very objects held by the group from get().
     */
    public Group getDebug() {
        return mPhotoDebug;
    }

    /**
     * Picks a prebuilt group by mode, then by whether the camera is front facing. For example,
     * VIDEO with a front camera returns mFrontVideo, and with any other camera it returns mVideo.
     * Whether the codec key is present was fixed when this object was built.
     */
    public Group get(CapturingMode mode, CameraInfo.CameraId currentCameraId,
            boolean hasVideoCodecSetting) {
        switch (mode) {
            case ONE_SHOT_PHOTO:
                return currentCameraId.isFront() ? mFrontOneShotPhoto : mOneShotPhoto;
            case ONE_SHOT_VIDEO:
                return currentCameraId.isFront() ? mFrontOneShotVideo : mOneShotVideo;
            case BASIC_PHOTO:
                return currentCameraId.isFront() ? mFrontBasicPhoto : mBasicPhoto;
            case VIDEO:
                return currentCameraId.isFront() ? mFrontVideo : mVideo;
            case SLOW_MOTION:
                return mSlowMotion;
            // Any other CapturingMode value ends here with an exception naming the mode. A null
            // mode fails earlier, at the switch, with a NullPointerException.
            default:
                throw new IllegalArgumentException("The specified mode is" +
                        " not supported. mode:" + mode.name());
        }
    }

    public Group get(SettingKey.Key key) {
        return null;
    }

    /**
     * Short factory that keeps the menu definitions compact. Passing no keys yields a category
     * with an empty keys array.
     */
    private static Category category(int resDrawable, int titleResource,
            int backgroundColor, SettingKey.Key... keys) {
        return new Category(resDrawable, titleResource, backgroundColor, keys);
    }

    /**
     * Wraps the given categories without copying them. A Category passed to several groups, such
     * as videoSetup, is therefore shared among those groups.
     */
    private static Group group(Category... categories) {
        return new Group(categories);
    }
}
