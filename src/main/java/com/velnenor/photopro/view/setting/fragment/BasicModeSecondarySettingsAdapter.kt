/*
 * Supplies ListView rows for the setting items of the first category in the list it is given;
 * later categories are never read. Each row is shaped by the item's layout type: switch rows show
 * a toggle and no value text, while other rows show the value text and get extra end padding.
 * Restricted items have their text and switch disabled. getSettingItem searches the same
 * first-category items by key.
 */
package com.velnenor.photopro.view.setting.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Switch
import android.widget.TextView

import com.velnenor.photopro.R
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

/**
 * Basic mode secondary settings adapter
 */
class BasicModeSecondarySettingsAdapter(private val mContext: Context, settingItems: List<CameraSettingCategoryItem>?) : BaseAdapter() {
    /**
     * getCount, getItem, getView and getSettingItem all use !! and index 0, so this must be
     * non-null and non-empty before the list asks for rows.
     */
    private var mSettingItems: List<CameraSettingCategoryItem>? = null

    init {
        setSettingItems(settingItems)
    }

    fun setSettingItems(settingItems: List<CameraSettingCategoryItem>?) {
        mSettingItems = settingItems
    }

    override fun getCount(): Int {
        // Only the first category's items are counted, and a null or empty list throws here.
        return mSettingItems!![0].getCameraSettingItems().size
    }

    override fun getItem(position: Int): Any {
        return mSettingItems!![0].getCameraSettingItems()[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is given; otherwise a new one is inflated with no
        // parent.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.fragment_basic_mode_setting_list_item, null)
        val item = mSettingItems!![0].getCameraSettingItems()[position] as CameraSettingItem
        val titleContainer = view.findViewById<View>(R.id.title_container)
        // A clickable row view takes the touch itself, so the list's item-click listener is not
        // reached. This is set only for restricted items that have no dialog to show.
        view.isClickable = item.isRestricted && item.restrictMessageDialogId == DialogId.DLG_INVALID
        if (item.settingLayoutType == SettingLayoutType.SWITCH) {
            // Switch rows drop the end padding so the title can reach the switch; other rows get
            // the item end-margin dimension.
            titleContainer.setPaddingRelative(
                    titleContainer.paddingStart,
                    titleContainer.paddingTop,
                    0,
                    titleContainer.paddingBottom
            )
        } else {
            val paddingEnd = mContext.resources.getDimensionPixelSize(
                    R.dimen.auto_mode_settings_list_item_margin_end)
            titleContainer.setPaddingRelative(
                    titleContainer.paddingStart,
                    titleContainer.paddingTop,
                    paddingEnd,
                    titleContainer.paddingBottom
            )
        }

        val title = view.findViewById<View>(R.id.title) as TextView
        val titleResId = item.titleResId
        // A title ID of -1 leaves the title untouched; otherwise it is set and dimmed when the
        // item is restricted.
        if (titleResId != -1) {
            title.setText(titleResId)
            title.isEnabled = !item.isRestricted
        }

        val valueText = item.valueText
        val subDescription = view.findViewById<View>(R.id.sub_description) as TextView
        // The value text appears only on non-switch rows and only when it is non-empty; in every
        // other case it is hidden.
        if (item.settingLayoutType != SettingLayoutType.SWITCH && !TextUtils.isEmpty(valueText)) {
            subDescription.text = valueText
            subDescription.visibility = View.VISIBLE
            subDescription.isEnabled = !item.isRestricted
        } else {
            subDescription.visibility = View.GONE
        }

        val switchWidget = view.findViewById<View>(R.id.switch_widget) as Switch
        if (item.settingLayoutType == SettingLayoutType.SWITCH) {
            val selectedValueItem = item.selectedValueItem
            if (selectedValueItem != null) {
                // The switch is on unless the selected value is the off value; with no selected
                // value, the checked state is left as it was.
                switchWidget.isChecked = !selectedValueItem.isOffValue //Assume an item is off value or not
            }

            switchWidget.visibility = View.VISIBLE
            switchWidget.isEnabled = !item.isRestricted
        } else {
            switchWidget.visibility = View.GONE
        }

        view.contentDescription = item.additionalTextForAccessibility

        return view
    }

    /**
     * Get setting item with key
     *
     * @param key setting's key
     * @return return setting which match with the key, return null if the key not match any setting
     */
    fun getSettingItem(key: SettingKey.Key<*>): CameraSettingItem? {
        for (i in 0 until count) {
            val item = mSettingItems!![0].getCameraSettingItems()[i] as CameraSettingItem
            // The keys are compared by identity, and the first match in the first category is
            // returned.
            if (item.getKey() === key) {
                return item
            }
        }
        return null
    }
}
