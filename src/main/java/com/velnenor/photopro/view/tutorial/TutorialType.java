/*
 * Each constant carries a message type, one title string, one description string and a thumbnail
 * drawable or -1. The contents getters wrap that single title and description in one-element
 * arrays, which TutorialController reads at index 0. The details getters ask CreativeLook for the
 * list of one ResourceType, but only for CREATIVE_LOOK_SETTING_WIZARD. Every other constant gets
 * an empty array, so its getDetailsNum is 0.
 */
package com.velnenor.photopro.view.tutorial;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.CreativeLook;
import com.velnenor.photopro.setting.MessageType;

/**
 * The tutorials: the contextual ones shown once when their situation first comes up (their
 * message type keeps that they were shown), and the pages of the feature list. The creative look
 * wizard also has a page of details per look.
 */
public enum TutorialType {
    /**
     * The contextual tutorials pass -1 as thumbnail, so TutorialController hides the image view on
     * their pages.
     */
    DRIVE_MODE(MessageType.TUTORIAL_DRIVE_MODE,
            R.string.photopro_strings_tutorial_drive_mode_title_txt,
            R.string.photopro_strings_tutorial_drive_mode_description_txt,
            -1),
    HAND_SHUTTER(MessageType.TUTORIAL_HAND_SHUTTER,
            R.string.photopro_strings_tutorial_hand_shutter_title_txt,
            R.string.photopro_strings_tutorial_hand_shutter_description_txt,
            -1),
    EYE_DIRECTION(MessageType.TUTORIAL_EYE_GUIDE,
            R.string.photopro_strings_tutorial_eye_direction_title_txt,
            R.string.photopro_strings_tutorial_eye_direction_description_txt,
            -1),
    LENS_CORRECTION(MessageType.TUTORIAL_LENS_CORRECTION,
            R.string.photopro_strings_tutorial_lens_correction_title_txt,
            R.string.photopro_strings_tutorial_lens_correction_description_txt,
            -1),
    LOW_LIGHT_MODE(MessageType.TUTORIAL_LOW_LIGHT_MODE,
            R.string.photopro_strings_tutorial_low_light_mode_title_txt,
            R.string.photopro_strings_tutorial_low_light_mode_description_txt,
            -1),
    PRODUCT_SHOWCASE(MessageType.TUTORIAL_PRODUCT_SHOWCASE,
            R.string.photopro_strings_tutorial_product_showcase_title_txt,
            R.string.photopro_strings_tutorial_product_showcase_description_txt,
            -1),
    /**
     * From here on each constant passes null as message type and a drawable as thumbnail, so its
     * page shows a picture.
     */
    FEATURE_BOKEH(null,
            R.string.photopro_strings_tutorial_feature_bokeh_title_txt,
            R.string.photopro_strings_tutorial_feature_bokeh_description_txt,
            R.drawable.tutorial_thumbnail_feature_bokeh),
    FEATURE_LOW_LIGHT_MODE(null,
            R.string.photopro_strings_tutorial_feature_low_light_mode_title_txt,
            R.string.photopro_strings_tutorial_feature_low_light_mode_description_txt,
            R.drawable.tutorial_thumbnail_feature_low_light_mode),
    CREATIVE_LOOK_SETTING_WIZARD(null,
            R.string.photopro_strings_tutorial_creative_look_setting_wizard_title_txt,
            R.string.photopro_strings_tutorial_creative_look_setting_wizard_description_txt,
            R.drawable.tutorial_thumbnail_creative_look_setting_wizard),
    FEATURE_S_CINETONE(null,
            R.string.photopro_strings_tutorial_feature_s_cinetone_title_txt,
            R.string.photopro_strings_tutorial_feature_s_cinetone_description_txt,
            R.drawable.tutorial_thumbnail_feature_s_cinetone),
    FEATURE_PRODUCT_SHOWCASE(null,
            R.string.photopro_strings_tutorial_feature_product_showcase_title_txt,
            R.string.photopro_strings_tutorial_feature_product_showcase_description_txt,
            R.drawable.tutorial_thumbnail_feature_product_showcase),
    FEATURE_HAND_SHUTTER(null,
            R.string.photopro_strings_tutorial_feature_hand_shutter_title_txt,
            R.string.photopro_strings_tutorial_feature_hand_shutter_description_txt,
            R.drawable.tutorial_thumbnail_feature_hand_shutter),
    FEATURE_FRONT(null,
            R.string.photopro_strings_tutorial_feature_front_title_txt,
            R.string.photopro_strings_tutorial_feature_front_description_txt,
            R.drawable.tutorial_thumbnail_feature_front);

    /**
     * Which resource of each creative look a details list holds.
     */
    public enum ResourceType {
        VALUE,
        VALUE_DESCRIPTION,
        THUMBNAIL,
        TUTORIAL_DESCRIPTION,
        IMAGE
    }

    /**
     * Shared by every constant but the wizard; with no elements, it holds nothing a caller could
     * change.
     */
    private static final int[] NO_DETAILS = new int[0];

    private final MessageType mMessageType;
    private final int mTitleId;
    private final int mDescriptionId;
    private final int mThumbnailId;

    TutorialType(MessageType messageType, int titleId, int descriptionId, int thumbnailId) {
        mMessageType = messageType;
        mTitleId = titleId;
        mDescriptionId = descriptionId;
        mThumbnailId = thumbnailId;
    }

    /**
     * The never-show key of a contextual tutorial; null for the feature list pages.
     */
    public MessageType getMessageTypes() {
        return mMessageType;
    }

    /**
     * getContentsTitleIdList wraps the same id, so the feature list and the tutorial page show one
     * title.
     */
    public int getFeatureListTitleId() {
        return mTitleId;
    }

    /**
     * -1 when the tutorial has no picture.
     */
    public int getFeatureListThumbnailId() {
        return mThumbnailId;
    }

    /**
     * A new array on each call, so a caller writing into it changes nothing here.
     */
    public int[] getContentsTitleIdList() {
        return new int[] {mTitleId};
    }

    public int[] getContentsDescriptionIdList() {
        return new int[] {mDescriptionId};
    }

    /**
     * The length of the VALUE list stands for the count: 0 for any type but the wizard.
     */
    public int getDetailsNum() {
        return getDetails(ResourceType.VALUE).length;
    }

    public int[] getDetailsValueIdList() {
        return getDetails(ResourceType.VALUE);
    }

    public int[] getDetailsValueDescriptionIdList() {
        return getDetails(ResourceType.VALUE_DESCRIPTION);
    }

    public int[] getDetailsThumbnailIdList() {
        return getDetails(ResourceType.THUMBNAIL);
    }

    public int[] getDetailsTutorialDescriptionIdList() {
        return getDetails(ResourceType.TUTORIAL_DESCRIPTION);
    }

    public int[] getDetailsImageIdList() {
        return getDetails(ResourceType.IMAGE);
    }

    private int[] getDetails(ResourceType type) {
        // Example: LOW_LIGHT_MODE with THUMBNAIL returns NO_DETAILS, length 0;
        // CREATIVE_LOOK_SETTING_WIZARD with THUMBNAIL returns whatever CreativeLook.getResourceIds
        // gives for THUMBNAIL.
        return this == CREATIVE_LOOK_SETTING_WIZARD ? CreativeLook.getResourceIds(type) : NO_DETAILS;
    }
}
