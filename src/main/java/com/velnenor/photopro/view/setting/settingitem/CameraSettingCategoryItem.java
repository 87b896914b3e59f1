/*
 * Holds one category of camera settings: its icon and name resource ids, a background color and
 * its list of setting items, plus a selection flag, which is the only value that can change after
 * construction.
 */
package com.velnenor.photopro.view.setting.settingitem;

import java.util.List;

public class CameraSettingCategoryItem {
    private int mDrawableResId;
    private int mCategoryNameResId;
    private int mBackgroundColor;
    private List<CameraSettingItem> mCameraSettingItems;
    /**
     * Starts false because the constructor leaves it unset; only setSelected changes it.
     */
    private boolean mIsSelected;

    public CameraSettingCategoryItem(int drawableResId, int categoryNameResId,
            int backgroundColor, List<CameraSettingItem> cameraSettingItems) {
        mDrawableResId = drawableResId;
        mCategoryNameResId = categoryNameResId;
        mBackgroundColor = backgroundColor;
        // The list is kept by reference, not copied, so later changes to the caller's list show
        // through getCameraSettingItems.
        mCameraSettingItems = cameraSettingItems;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public int getCategoryNameResId() {
        return mCategoryNameResId;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public List<CameraSettingItem> getCameraSettingItems() {
        return mCameraSettingItems;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

}
