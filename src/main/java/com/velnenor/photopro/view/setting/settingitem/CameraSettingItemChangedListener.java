/*
 * Callback interface for receiving a rebuilt category list or one changed setting item.
 */
package com.velnenor.photopro.view.setting.settingitem;

import java.util.List;

public interface CameraSettingItemChangedListener {

    void onItemListChanged(List<CameraSettingCategoryItem> categoryItems);

    void onItemChanged(CameraSettingItem item);
}
