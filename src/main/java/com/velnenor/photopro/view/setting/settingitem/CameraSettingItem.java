/*
 * Describes one camera setting and its selectable values as objects whose fields are assigned only
 * in their constructors and read back through getters, with no setters. A CameraSettingItem holds
 * its key, text and image resources, layout type, restriction state and a list of
 * CameraSettingValueItem options, and getSelectedValueItem scans those options to find the chosen
 * one. Each option carries its own selected flag, so the current value is recorded in the options
 * rather than in the parent item. Both classes implement Serializable.
 */
package com.velnenor.photopro.view.setting.settingitem;

import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.parameter.dependency.DependencyGuide;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.view.messagedialog.DialogId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraSettingItem implements Serializable {
    private SettingKey.Key mKey;
    private int mTitleResId;
    private String mValueText;
    private int mDescriptionResId;
    private List<Integer> mSubDescriptionResIdList;
    private boolean mIsExclusionInfo;
    private int mInformationResId;
    private String mAdditionalTextForAccessibility;
    private SettingLayoutType mLayoutType;
    private boolean mIsRestricted;
    private DialogId mRestrictMessageDialogId;
    private List<CameraSettingValueItem> mOptions;
    private int mImageResId;
    private int mChoiceMode;

    /**
     * Package-private, so only code in this package can build items; list arguments are stored as
     * given, not copied, so the caller and these getters share the same list objects.
     */
    CameraSettingItem(SettingKey.Key key, int titleResId, String valueText, int descriptionResId,
            List<Integer> subDescriptionResId, boolean isExclusionInfo, int informationResId,
            String additionalTextForAccessibility, SettingLayoutType type, boolean isRestricted,
            DialogId restrictMessageDialogId, List<CameraSettingValueItem> options, int imageResId,
            int choiceMode) {
        this.mKey = key;
        this.mTitleResId = titleResId;
        this.mValueText = valueText;
        this.mDescriptionResId = descriptionResId;
        this.mSubDescriptionResIdList = subDescriptionResId;
        this.mIsExclusionInfo = isExclusionInfo;
        this.mInformationResId = informationResId;
        this.mAdditionalTextForAccessibility = additionalTextForAccessibility;
        this.mLayoutType = type;
        this.mIsRestricted = isRestricted;
        this.mRestrictMessageDialogId = restrictMessageDialogId;
        this.mOptions = options;
        this.mImageResId = imageResId;
        this.mChoiceMode = choiceMode;
    }

    public SettingKey.Key getKey() {
        return mKey;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public String getValueText() {
        return mValueText;
    }

    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    public List<Integer> getSubDescriptionResIdList() {
        return mSubDescriptionResIdList;
    }

    public boolean isExclusionInfo() {
        return mIsExclusionInfo;
    }

    public int getInformationResId() {
        return mInformationResId;
    }

    public String getAdditionalTextForAccessibility() {
        return mAdditionalTextForAccessibility;
    }

    public SettingLayoutType getSettingLayoutType() {
        return mLayoutType;
    }

    public boolean isRestricted() {
        return mIsRestricted;
    }

    public DialogId getRestrictMessageDialogId() {
        return mRestrictMessageDialogId;
    }

    /**
     * getSelectedValueItem accepts a null list here.
     */
    public List<CameraSettingValueItem> getOptions() {
        return mOptions;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public int getChoiceMode() {
        return mChoiceMode;
    }

    /**
     * Returns the first option whose selected flag is set, in list order. With options A
     * (unselected), B (selected) and C (selected) it returns B. It returns null when the options
     * list is null or empty, or when no entry is selected, so callers must handle null.
     */
    public CameraSettingValueItem getSelectedValueItem() {
        if (getOptions() != null) {
            for (CameraSettingValueItem item : getOptions()) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Static nested, so an option keeps no reference to the enclosing CameraSettingItem; its
     * selected flag is fixed at construction because there is no setter.
     */
    public static class CameraSettingValueItem implements Serializable {
        /**
         * Each option records one of these two kinds; nothing in these classes branches on it.
         */
        public enum ItemType {
            VALUE, VALUE_DESCRIPTION
        };

        private UserSettingValue mValue;
        private ItemType mItemType;
        private int mNameResId;
        private String mSubDescriptionText;
        private String mAdditionalTextForAccessibility;
        /**
         * The parent's getSelectedValueItem reads this flag to decide which option is current.
         */
        private boolean mIsSelected;
        private SettingAppearance mAppearance;
        private boolean mIsOffValue;
        private ArrayList<DependencyGuide> mDependencyGuideList;
        private boolean mIsVisible;

        /**
         * Package-private like the outer constructor; nameResId comes before itemType in the
         * argument list, so positional callers must keep that order.
         */
        CameraSettingValueItem(UserSettingValue value, int nameResId, ItemType itemType,
                String subDescription, String additionalTextForAccessibility, boolean selected,
                SettingAppearance appearance, boolean isOffValue,
                ArrayList<DependencyGuide> dependencyGuideList, boolean isVisible) {
            this.mValue = value;
            this.mItemType = itemType;
            this.mNameResId = nameResId;
            this.mSubDescriptionText = subDescription;
            this.mAdditionalTextForAccessibility = additionalTextForAccessibility;
            this.mIsSelected = selected;
            this.mAppearance = appearance;
            this.mIsOffValue = isOffValue;
            this.mDependencyGuideList = dependencyGuideList;
            this.mIsVisible = isVisible;
        }

        public UserSettingValue getValue() {
            return mValue;
        }

        public ItemType getItemType() {
            return mItemType;
        }

        public int getNameResId() {
            return mNameResId;
        }

        public String getSubDescriptionText() {
            return mSubDescriptionText;
        }

        public String getAdditionalTextForAccessibility() {
            return mAdditionalTextForAccessibility;
        }

        public boolean isSelected() {
            return mIsSelected;
        }

        public SettingAppearance getAppearance() {
            return mAppearance;
        }

        public boolean isOffValue() {
            return mIsOffValue;
        }

        /**
         * Returns the stored ArrayList through the List interface without a copy, so changes made
         * through the result reach this option.
         */
        public List<DependencyGuide> getDependencyGuideList() {
            return mDependencyGuideList;
        }

        public boolean isVisible() {
            return mIsVisible;
        }

    }
}
