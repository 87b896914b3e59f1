/*
 * Binds one category's camera setting items to the rows of a ListView. Each row shows a title, an
 * optional value line, an optional switch, and enabled or disabled state. The fragment swaps the
 * backing list with setSettingItems and then calls notifyDataSetChanged itself. getSettingItem
 * finds an item by key among the rows currently shown.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType;

import java.util.List;

public class CameraSettingsItemAdapter extends BaseAdapter {

    private final Context mContext;
    private List<CameraSettingItem> mSettingItems;

    CameraSettingsItemAdapter(Context context, List<CameraSettingItem> items) {

        mContext = context;
        setSettingItems(items);
    }

    void setSettingItems(List<CameraSettingItem> settingItems) {
        mSettingItems = settingItems;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView asks for no rows and getItem is never
        // reached.
        if (mSettingItems == null) {
            return 0;
        }
        return mSettingItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return mSettingItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View cView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // With a null parent the layout's own root layout params are dropped, which is why a
            // minimum height is set further down.
            cView = inflater.inflate(R.layout.fragment_setting_list_item, null);
        } else {
            cView = convertView;
        }

        // Set data
        CameraSettingItem item = mSettingItems.get(pos);
        // A restricted item with no dialog to explain the restriction becomes clickable. A
        // clickable row handles its own touches, so the ListView's item click listener does not
        // fire for it. Restricted items that do have a dialog stay non-clickable and still reach
        // onItemClick.
        boolean disable = item.isRestricted() && (item.getRestrictMessageDialogId() == DialogId.DLG_INVALID);
        cView.setClickable(disable);
        cView.setSelected(disable);

        // Title text
        TextView titleView = cView.findViewById(R.id.title);
        titleView.setText(item.getTitleResId());
        titleView.setEnabled(!item.isRestricted());

        // Sub description text
        String subDescriptionText = item.getValueText();
        TextView subDesc = cView.findViewById(R.id.sub_description);
        // Switch rows never show the value line, because the switch itself shows the state. Other
        // rows show it only when the value text is non-empty.
        final boolean subDescriptionVisible =
                (item.getSettingLayoutType() != SettingLayoutType.SWITCH)
                        && !TextUtils.isEmpty(subDescriptionText);
        if (subDescriptionVisible) {
            subDesc.setText(subDescriptionText);
            subDesc.setVisibility(View.VISIBLE);
            subDesc.setEnabled(!item.isRestricted());
        } else {
            subDesc.setVisibility(View.GONE);
        }

        // the height of item must be kept
        cView.setMinimumHeight(mContext.getResources()
                .getDimensionPixelSize(R.dimen.settings_list_item_height));

        Switch switchView = cView.findViewById(R.id.switch_widget);
        if (item.getSettingLayoutType() == SettingLayoutType.SWITCH) {
            CameraSettingItem.CameraSettingValueItem valueItem = item.getSelectedValueItem();
            if (null != valueItem) {
                // The switch is on for any selected value other than the off value.
                switchView.setChecked(!valueItem.isOffValue());
            }
            switchView.setVisibility(View.VISIBLE);
            switchView.setEnabled(!item.isRestricted());
        } else {
            switchView.setVisibility(View.GONE);
        }

        cView.setContentDescription(item.getAdditionalTextForAccessibility());

        return cView;
    }

    /**
     * Matches keys by reference and returns the first hit. It returns null when nothing matches or
     * the list is null, because getCount is then 0.
     */
    CameraSettingItem getSettingItem(SettingKey.Key key) {
        for (int i = 0; i < getCount(); i++) {
            CameraSettingItem item = mSettingItems.get(i);

            if(item.getKey() == key) {
                return item;
            }
        }
        return null;
    }

}
