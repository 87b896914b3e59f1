/*
 * Builds the category and item models for the camera settings screen from one
 * ContextualSettingList group and the current CameraProSetting. create walks the group's non-empty
 * categories, and generateCategoryItem keeps each key that SettingAppearanceChecker does not mark
 * INVISIBLE. generateKeyItem turns a key into a CameraSettingItem. Its option list comes from
 * generateChildrenSettingItem, and the first selected option supplies the shown value text and the
 * spoken label. Restriction state, information text, layout and choice mode are added on top. Two
 * private builders gather the fields and call the item constructors in one place.
 */
package com.velnenor.photopro.view.setting.settingitem;

import android.content.Context;
import android.text.TextUtils;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DispCustom;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.Geotag;
import com.velnenor.photopro.configuration.parameters.Hdr;
import com.velnenor.photopro.configuration.parameters.LowLightMode;
import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.UserSettingBooleanValue;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.mediasaving.location.GeotagManager;
import com.velnenor.photopro.parameter.dependency.DependencyGuide;
import com.velnenor.photopro.parameter.dependency.DependencyGuideResolver;
import com.velnenor.photopro.recorder.AudioDeviceManager;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingAppearanceChecker;
import com.velnenor.photopro.setting.SettingKey.Key;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.setting.ContextualSettingList;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem.ItemType;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingItemBuilder {

    /**
     * Its layout mode, not the raw mode, picks the information resource, the dependency guides and
     * the aspect-ratio names.
     */
    private final CapturingMode mCapturingMode;

    private final CameraInfo.CameraId mCameraId;

    private final Storage mStorage;

    /**
     * Only passed on to the dependency guide resolver for each value.
     */
    private final boolean mIsOneShot;

    private final CameraProSetting mSetting;

    private final SettingAppearanceChecker mAppearanceChecker;

    /**
     * Supplies the categories, their keys in display order, and each category's icon, title and
     * background.
     */
    private final ContextualSettingList.Group mSettingGroup;

    /**
     * One resolver is shared by every value item this builder makes.
     */
    private final DependencyGuideResolver mDependencyGuideResolver;

    private final Context mContext;

    public CameraSettingItemBuilder(Context context, CapturingMode capturingMode,
            CameraInfo.CameraId cameraId, CameraProSetting setting, Storage storage,
            boolean isOneShotMode) {
        // Uses the group that a ContextualSettingList created with false returns.
        this(context, capturingMode, cameraId, setting, storage, isOneShotMode,
                new ContextualSettingList(false).get());
    }

    public CameraSettingItemBuilder(Context context, CapturingMode capturingMode,
            CameraInfo.CameraId cameraId, CameraProSetting setting, Storage storage,
            boolean isOneShotMode, ContextualSettingList.Group mode) {
        mContext = context;
        mCapturingMode = capturingMode;
        mCameraId = cameraId;
        mStorage = storage;
        mIsOneShot = isOneShotMode;
        mSetting = setting;
        // The checker wraps the same setting object, so appearance and restriction dialogs follow
        // the values held in that setting.
        mAppearanceChecker = new SettingAppearanceChecker(setting);
        mSettingGroup = mode;
        mDependencyGuideResolver = new DependencyGuideResolver();
    }

    /**
     * A category with zero keys is skipped. A category whose keys are all INVISIBLE still yields
     * an item with an empty list.
     */
    public List<CameraSettingCategoryItem> create() {
        List<CameraSettingCategoryItem> categoryItemList = new ArrayList<CameraSettingCategoryItem>();
        for (int i = 0; i < mSettingGroup.categories.length; i++) {
            if (mSettingGroup.categories[i].keys.length > 0) {
                CameraSettingCategoryItem categoryItem = generateCategoryItem(i);
                categoryItemList.add(categoryItem);
            }
        }
        return categoryItemList;
    }

    /**
     * index must be valid for mSettingGroup.categories; the items keep the category's key order.
     */
    private CameraSettingCategoryItem generateCategoryItem(int index) {
        List<CameraSettingItem> items = new ArrayList<CameraSettingItem>();
        for (Key key : mSettingGroup.categories[index].keys) {
            SettingAppearance appearance = mAppearanceChecker.checkKey(key);
            if (appearance != SettingAppearance.INVISIBLE) {
                items.add(generateKeyItem(key, appearance, mStorage));
            }
        }
        return new CameraSettingCategoryItem(mSettingGroup.categories[index].getDrawableResource(),
                mSettingGroup.categories[index].getTitleResId(),
                mSettingGroup.categories[index].getBackgroundColor(), items);
    }

    /**
     * Returns true as soon as any option carries at least one dependency guide; a null or empty
     * list gives false.
     */
    private boolean checkDependencyGuideList(
            List<CameraSettingValueItem> options) {
        if (options != null) {
            for (CameraSettingValueItem option : options) {
                if (option.getDependencyGuideList().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The key must yield at least one visible option, because getSelectedSettingItem throws
     * IllegalArgumentException on an empty list. The selected item may be null when no option is
     * marked selected.
     */
    public CameraSettingItem generateKeyItem(Key key, SettingAppearance appearance, Storage storage) {
        List<CameraSettingValueItem> options = generateChildrenSettingItem(key, storage);
        CameraSettingValueItem selectedChildItem = getSelectedSettingItem(options);

        DialogId restrictMessageDialogId = mAppearanceChecker.getKeyRestrictionDialogId(key);
        // Every appearance other than ENABLED counts as restricted, and the label also gets the
        // not-configurable text for it.
        boolean isRestricted = appearance != SettingAppearance.ENABLED;
        // -1 means the key has no information text for this layout mode.
        int informationResId = CameraSettingResource.getInformationResId(
                mCapturingMode.getLayoutMode(), key);

        // Hidden when none of the child items has a dependency guide
        if (informationResId != -1) {
            // Example: a key with an information resource whose options all have empty guide lists
            // ends up with -1, so no information is shown.
            if (!checkDependencyGuideList(options)) {
                informationResId = -1;
            }
        }
        StringBuilder accessibilityLabelSb = new StringBuilder();
        accessibilityLabelSb.append(getString(CameraSettingResource.getTitleTextId(key)));

        // Stays empty when nothing is selected and the key is none of the four below. The label
        // then ends in a bare space.
        String valueText = "";
        // With no selected option, these four keys read their shown value from the current
        // setting's getCurrent() text instead of an option name.
        if (selectedChildItem == null) {
            if (key == CameraSettings.VIDEO_MF_HDR) {
                valueText = getString(
                        ((VideoMfHdr) mSetting.get(key)).getCurrent().getTextId());
            }
            if (key == CameraSettings.VIDEO_STABILIZER) {
                valueText = getString(
                        ((VideoStabilizer) mSetting.get(key)).getCurrent().getTextId());
            }
            if (key == CameraSettings.FACE_DETECTION) {
                valueText = getString(
                        ((FaceDetection) mSetting.get(key)).getCurrent().getTextId());
            }
            if (key == CameraSettings.LOW_LIGHT_MODE) {
                valueText = getString(
                        ((LowLightMode) mSetting.get(key)).getCurrent().getTextId());
            }
            accessibilityLabelSb.append(' ').append(valueText);
        } else {
            // An invisible selected option leaves the value text empty and adds nothing after the
            // title in the label.
            if (selectedChildItem.isVisible()) {
                // A connected external mic replaces the option name with the external-mic text,
                // but the label still uses that replaced text.
                if (key == CameraSettings.MIC
                        && AudioDeviceManager.getInstance().isExternalMicConnected()) {
                    valueText = getString(R.string.photopro_strings_mic_setting_external_txt);
                } else if (key == CameraSettings.VIDEO_CODEC && isRestricted) {
                    valueText = getString(R.string.photopro_strings_restricted_setting_hyphen_txt);
                } else {
                    valueText = getString(selectedChildItem.getNameResId());
                }
                accessibilityLabelSb.append(' ');
                // For these two keys the label says on or off from the option's off flag, while
                // the value text keeps the option name.
                if (key == CameraSettings.PHOTO_LIGHT || key == CameraSettings.VIDEO_HDR) {
                    if (!selectedChildItem.isOffValue()) {
                        accessibilityLabelSb.append(
                                getString(R.string.photopro_strings_settings_on_txt));
                    } else {
                        accessibilityLabelSb.append(
                                getString(R.string.photopro_strings_settings_off_txt));
                    }
                } else {
                    accessibilityLabelSb.append(valueText);
                }
            }
        }

        if (appearance != SettingAppearance.ENABLED) {
            accessibilityLabelSb.append(' ');
            accessibilityLabelSb.append(
                    getString(R.string.photopro_strings_accessibility_not_configurable_txt));
        }

        // The layout type is looked up per key; the switch below only tells value layouts apart
        // from the rest.
        SettingLayoutType layoutType = SettingLayoutType.get(key);
        int choiceMode;
        // Every layout gets choice mode 1, except DISP_CUSTOM in a value layout, which gets 2.
        // DispCustom values each take their selected state from the checked set in the extension
        // data.
        switch (layoutType) {
            case VALUES_IMAGE_DETAIL:
            case VALUES_DETAIL:
            case VALUES:
                choiceMode = 1;
                if (CommonSettings.DISP_CUSTOM.equals(key)) {
                    choiceMode = 2;
                }
                break;
            default:
                choiceMode = 1;
                break;
        }

        UserSettingKeyItemBuilder builder = new UserSettingKeyItemBuilder()
                .setUserSettingKey(key)
                .setTitleResId(CameraSettingResource.getTitleTextId(key))
                .setValueText(valueText)
                .setAdditionalTextForAccessibility(accessibilityLabelSb.toString())
                .setSettingLayoutType(layoutType)
                .setDescriptionResId(CameraSettingResource.getDescriptionResId(key))
                .setSubDescriptionResIdList(CameraSettingResource.getSubDescriptionResId(key))
                .setIsExclusionInfo(CameraSettingResource.isExclusiveInformationId(informationResId))
                .setInformationResId(informationResId)
                .setIsRestricted(isRestricted)
                .setRestrictMessageDialogId(restrictMessageDialogId)
                .setImageResId(CameraSettingResource.getImageResId(key))
                .setChoiceMode(choiceMode);
        // Only set options when getOptions() return non-empty options
        if (mSetting.getOptions(key).length > 0) {
            // Otherwise mOptions stays null, so the item has no option list even though options
            // were built for the selected-value lookup.
            builder.setOptions(options);
        }

        CameraSettingItem item = builder.build();
        return item;
    }

    /**
     * Returns one item per non-null option that is not INVISIBLE, in the order getOptions returns
     * them. Selection compares each option by reference with the current value, which may be
     * overridden below first.
     */
    private List<CameraSettingValueItem> generateChildrenSettingItem(Key key,
            Storage storage) {
        List<CameraSettingValueItem> options = new ArrayList<CameraSettingValueItem>();
        @SuppressWarnings("unchecked")
        UserSettingValue selectedChild = (UserSettingValue) mSetting.get(key);
        CapturingMode mode = mCapturingMode.getLayoutMode();
        @SuppressWarnings("unchecked")
        UserSettingValue[] values = (UserSettingValue[]) mSetting.getOptions(key);

        // When geotagging is not enabled for this context, OFF is shown as selected whatever value
        // is stored.
        if (key == CommonSettings.GEOTAG && !GeotagManager.isGeoTagEnabled((Geotag) selectedChild, mContext)) {
            selectedChild = Geotag.OFF;
        }
        // In auto photo mode, HDR is shown as auto
        if (key == CameraSettings.HDR && mSetting.get(CommonSettings.CAPTURING_MODE).isAutoPhotoMode()) {
            selectedChild = Hdr.AUTO;
        }
        // The stored object's getCurrent() result, not the object itself, is compared with each
        // option.
        if (key == CameraSettings.VIDEO_STABILIZER) {
            selectedChild = mSetting.get(CameraSettings.VIDEO_STABILIZER).getCurrent();
        }
        for (UserSettingValue value : values) {
            if (value != null) {
                // Reference comparison, so an option is selected only if it is the same instance
                // as selectedChild.
                boolean isSelected = (selectedChild == value);
                SettingAppearance appearance;
                // Save destination values are checked against the given storage as well.
                if (key == CommonSettings.SAVE_DESTINATION) {
                    appearance = mAppearanceChecker.checkValue(value, storage);
                } else {
                    appearance = mAppearanceChecker.checkValue(value);
                }

                if (appearance != SettingAppearance.INVISIBLE) {
                    boolean isOff = false;
                    // Only a boolean value holding false counts as off; every other value type is
                    // never off.
                    if (value instanceof UserSettingBooleanValue) {
                        isOff = !((UserSettingBooleanValue) value).getBooleanValue();
                    }

                    // Privacy policy values are never marked selected.
                    if (value instanceof PrivacyPolicy) {
                        isSelected = false;
                    }

                    // With the dummy H.265 codec set, every codec value is shown as selected
                    if (value instanceof VideoCodec
                            && mSetting.get(CameraSettings.VIDEO_CODEC) == VideoCodec.DUMMY_H265) {
                        isSelected = true;
                    }

                    // Overrides any earlier result, so several DispCustom options can be selected
                    // at once.
                    if (value instanceof DispCustom) {
                        isSelected = mSetting.get(CommonSettings.DISP_CUSTOM_EXTENSION_DATA)
                                .isChecked((DispCustom) value);
                    }

                    int nameId = value.getTextId();
                    // An aspect ratio is named after the Resolution that matches it for the
                    // current layout mode and camera.
                    if (value instanceof AspectRatio) {
                        nameId = Resolution.getValueFromAspectRatio(mode, mSetting.getCurrentCameraId(),
                                (AspectRatio) value).getTextId();
                    }

                    StringBuilder accessibilityLabelSb = new StringBuilder();
                    // The check uses the value's own text id, not nameId. When it is -1 the label
                    // starts empty.
                    if (value.getTextId() != -1) {
                        accessibilityLabelSb.append(getString(nameId));
                    }
                    // Guides are resolved per value from the whole setting, the layout mode, the
                    // camera and the one-shot flag.
                    ArrayList<DependencyGuide> dependencyGuideList = mDependencyGuideResolver
                            .getDependencyGuideList(
                                    mSetting,
                                    mode,
                                    mCameraId,
                                    mIsOneShot,
                                    value);

                    UserSettingValueItemBuilder builder = new UserSettingValueItemBuilder()
                            .setUserSettingValue(value)
                            .setNameResId(nameId)
                            .setIsSelected(isSelected)
                            .setAppearance(appearance)
                            .setIsOffValue(isOff)
                            .setDependencyGuideList(dependencyGuideList)
                            .setIsVisible(value.isCurrentValueVisible());

                    // Slow motion options get their description from the value itself. A
                    // non-SlowMotion value under this key gets none.
                    if (CameraSettings.SLOW_MOTION.equals(key)) {
                        if (value instanceof SlowMotion) {
                            SlowMotion slowMotion = (SlowMotion) value;
                            builder.setSubDescriptionText(slowMotion.getDescriptionText(mContext));
                            accessibilityLabelSb.append(' ').append(
                                    slowMotion.getDescriptionText(mContext));
                        }
                    } else {
                        // -1 means this value has no sub-description.
                        int subDescriptionResId = CameraSettingResource.getSubDescriptionResId(key, value);
                        if (subDescriptionResId != -1) {
                            builder.setSubDescriptionText(getString(subDescriptionResId));
                            accessibilityLabelSb.append(' ').append(getString(subDescriptionResId));
                        }
                    }
                    // The label is the name, then an optional space and description, for example
                    // name plus one space plus the slow motion text.
                    builder.setAdditionalTextForAccessibility(accessibilityLabelSb.toString());

                    // To support an ItemType.VALUE item which has no subDescription (Value only
                    // layout)
                    if (TextUtils.isEmpty(builder.mSubDescriptionText) &&
                            !CommonSettings.AEL_CUSTOM.equals(key)) {
                        // When mSubDescriptionText is empty this item will contain only value
                        // If AEL_CUSTOM is the key, it also need to display description part
                        builder.setItemType(CameraSettingValueItem.ItemType.VALUE);
                    } else {
                        // Used when a description exists, or always for AEL_CUSTOM even when its
                        // description is empty.
                        builder.setItemType(CameraSettingValueItem.ItemType.VALUE_DESCRIPTION);
                    }

                    CameraSettingValueItem item = builder.build();
                    options.add(item);
                }
            }
        }

        return options;
    }

    /**
     * Resolves through the context's resources. An id with no resource makes Resources throw
     * NotFoundException.
     */
    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Returns the first selected option in list order. When DispCustom or the dummy codec marks
     * several, later ones are ignored. Throws on an empty list and returns null when none is
     * selected, logging only in verbose builds.
     */
    private CameraSettingValueItem getSelectedSettingItem(
            List<CameraSettingValueItem> options) {
        if (options.isEmpty()) {
            throw new IllegalArgumentException("The specified list is empty.");
        }
        for (CameraSettingValueItem option : options) {
            if (option.isSelected()) {
                return option;
            }
        }
        if (CamLog.VERBOSE) {
            CamLog.e("The specified list doesn't have a selected item.");
        }
        return null;
    }

    /**
     * Holds key-item fields until build. Any field never set keeps its Java default: null, 0 or
     * false.
     */
    private static class UserSettingKeyItemBuilder {

        private Key mKey;

        private int mTitleResId;

        private String mValueText;

        private int mDescriptionResId;

        /**
         * Taken straight from CameraSettingResource for the key.
         */
        private List<Integer> mSubDescriptionResIdList;

        /**
         * Derived from the final information id, so it reflects the -1 reset for keys without
         * guides.
         */
        private boolean mIsExclusionInfo;

        private int mInformationResId;

        private String mAdditionalTextForAccessibility;

        private SettingLayoutType mLayoutType;

        private boolean mIsRestricted;

        private DialogId mRestrictMessageDialogId;

        /**
         * Null unless generateKeyItem found a non-empty option array for the key.
         */
        private List<CameraSettingValueItem> mOptions;

        private int mImageResId;

        /**
         * 1 or 2, as chosen in generateKeyItem.
         */
        private int mChoiceMode;

        UserSettingKeyItemBuilder setUserSettingKey(Key key) {
            mKey = key;
            return this;
        }

        UserSettingKeyItemBuilder setTitleResId(int titleResId) {
            mTitleResId = titleResId;
            return this;
        }

        UserSettingKeyItemBuilder setValueText(String valueText) {
            mValueText = valueText;
            return this;
        }

        UserSettingKeyItemBuilder setDescriptionResId(int mDescriptionResId) {
            this.mDescriptionResId = mDescriptionResId;
            return this;
        }

        UserSettingKeyItemBuilder setSubDescriptionResIdList(List<Integer> mSubDescriptionResIdList) {
            this.mSubDescriptionResIdList = mSubDescriptionResIdList;
            return this;
        }

        UserSettingKeyItemBuilder setIsExclusionInfo(boolean isExclusionInfo) {
            mIsExclusionInfo = isExclusionInfo;
            return this;
        }

        UserSettingKeyItemBuilder setInformationResId(int informationResId) {
            mInformationResId = informationResId;
            return this;
        }

        UserSettingKeyItemBuilder setAdditionalTextForAccessibility(String additionalText) {
            mAdditionalTextForAccessibility = additionalText;
            return this;
        }

        UserSettingKeyItemBuilder setSettingLayoutType(SettingLayoutType layoutType) {
            mLayoutType = layoutType;
            return this;
        }

        UserSettingKeyItemBuilder setIsRestricted(boolean isRestricted) {
            mIsRestricted = isRestricted;
            return this;
        }

        UserSettingKeyItemBuilder setRestrictMessageDialogId(DialogId dialogId) {
            mRestrictMessageDialogId = dialogId;
            return this;
        }

        List<CameraSettingValueItem> getOptions() {
            return mOptions;
        }

        UserSettingKeyItemBuilder setOptions(List<CameraSettingValueItem> options) {
            mOptions = options;
            return this;
        }

        UserSettingKeyItemBuilder setImageResId(int imageResId) {
            mImageResId = imageResId;
            return this;
        }

        UserSettingKeyItemBuilder setChoiceMode(int choiceMode) {
            mChoiceMode = choiceMode;
            return this;
        }

        /**
         * Passes each field to the constructor in its parameter order and makes no checks.
         */
        CameraSettingItem build() {
            CameraSettingItem item = new CameraSettingItem(
                    mKey,
                    mTitleResId,
                    mValueText,
                    mDescriptionResId,
                    mSubDescriptionResIdList,
                    mIsExclusionInfo,
                    mInformationResId,
                    mAdditionalTextForAccessibility,
                    mLayoutType,
                    mIsRestricted,
                    mRestrictMessageDialogId,
                    mOptions,
                    mImageResId,
                    mChoiceMode);
            return item;
        }
    }

    /**
     * Holds value-item fields until build. The item type has to be set after the sub-description,
     * because generateChildrenSettingItem reads mSubDescriptionText to pick it.
     */
    private static class UserSettingValueItemBuilder {

        private UserSettingValue mValue;

        private ItemType mItemType;

        private int mNameResId;

        /**
         * The enclosing class reads this field directly. It stays null when the value has no
         * sub-description.
         */
        private String mSubDescriptionText;

        private String mAdditionalTextForAccessibility;

        private boolean mIsSelected;

        private SettingAppearance mAppearance;

        private boolean mIsOffValue;

        /**
         * Comes from the resolver and is what checkDependencyGuideList tests for size.
         */
        private ArrayList<DependencyGuide> mDependencyGuideList;

        /**
         * Taken from value.isCurrentValueVisible(). When the item is selected, it decides whether
         * the key item shows any value text.
         */
        private boolean mIsVisible;

        UserSettingValueItemBuilder setUserSettingValue(UserSettingValue value) {
            mValue = value;
            return this;
        }

        UserSettingValueItemBuilder setItemType(ItemType itemType) {
            mItemType = itemType;
            return this;
        }

        UserSettingValueItemBuilder setNameResId(int resId) {
            mNameResId = resId;
            return this;
        }

        UserSettingValueItemBuilder setSubDescriptionText(String text) {
            mSubDescriptionText = text;
            return this;
        }

        UserSettingValueItemBuilder setAdditionalTextForAccessibility(String additionalText) {
            mAdditionalTextForAccessibility = additionalText;
            return this;
        }

        UserSettingValueItemBuilder setIsSelected(boolean isSelected) {
            mIsSelected = isSelected;
            return this;
        }

        UserSettingValueItemBuilder setAppearance(SettingAppearance appearance) {
            mAppearance = appearance;
            return this;
        }

        UserSettingValueItemBuilder setIsOffValue(boolean isOffValue) {
            mIsOffValue = isOffValue;
            return this;
        }

        UserSettingValueItemBuilder setDependencyGuideList(
                ArrayList<DependencyGuide> dependencyGuideList) {
            mDependencyGuideList = dependencyGuideList;
            return this;
        }

        UserSettingValueItemBuilder setIsVisible(boolean isVisible) {
            mIsVisible = isVisible;
            return this;
        }

        /**
         * Builds the value item from the gathered fields without checking them, so an unset item
         * type reaches it as null.
         */
        CameraSettingValueItem build() {
            CameraSettingValueItem valueItem = new CameraSettingValueItem(mValue, mNameResId,
                    mItemType, mSubDescriptionText, mAdditionalTextForAccessibility,
                    mIsSelected, mAppearance, mIsOffValue, mDependencyGuideList, mIsVisible);
            return valueItem;
        }
    }

}
