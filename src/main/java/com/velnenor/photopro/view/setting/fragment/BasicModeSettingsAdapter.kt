/*
 * Backs an expandable list in which each group is a setting category and each child is one setting
 * item in it. Group and child lookups index straight into the category list and each category's
 * cameraSettingItems, so the list must be set before the view asks for counts or rows. Group views
 * render a disabled category header. Child views set title, value text, switch state, padding and
 * enabled state from the item's layout type and restriction state. getSettingItem scans every row
 * to find an item by key.
 */
package com.velnenor.photopro.view.setting.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Switch
import android.widget.TextView
import com.velnenor.photopro.R
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

class BasicModeSettingsAdapter(
    private val mContext: Context,
    settingItems: List<CameraSettingCategoryItem>?
) : BaseExpandableListAdapter() {
    /**
     * Nullable, but every lookup dereferences it with !!, so the adapter is only usable while a
     * list is set.
     */
    private var mSettingItems: List<CameraSettingCategoryItem>? = settingItems

    fun setSettingItems(settingItems: List<CameraSettingCategoryItem>?) {
        mSettingItems = settingItems
    }

    /**
     * Group count equals the number of categories; child counts come from each category's own item
     * list.
     */
    override fun getGroupCount(): Int {
        return mSettingItems!!.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mSettingItems!![groupPosition].cameraSettingItems.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mSettingItems!![groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mSettingItems!![groupPosition].cameraSettingItems[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids are positions within their group only, so children at the same index in two groups
     * share an id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A recycled header view is reused as is; every field it shows is reset below, so stale
        // values do not leak.
        val layout = convertView
            ?: LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_basic_mode_setting_list_category, null)
        val titleView = layout.findViewById<TextView>(R.id.title)
        titleView.setText(mSettingItems!![groupPosition].categoryNameResId)
        // Headers are disabled so they look and behave as section labels, not as settings.
        layout.isEnabled = false
        val divider = layout.findViewById<View>(R.id.category_divider)
        if (divider != null) {
            // The first header has no divider above it; every later header shows one, separating
            // it from the previous category.
            if (groupPosition > 0) {
                divider.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
            }
        }
        return layout
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val layout = convertView
            ?: LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_basic_mode_setting_list_item, null)
        val item =
            mSettingItems!![groupPosition].cameraSettingItems[childPosition]
        val textContainerView = layout.findViewById<View>(R.id.title_container)
        // Only restricted items without a dialog id make the row clickable, and a clickable row
        // handles the touch itself rather than passing it to the list.
        layout.isClickable =
            item.isRestricted && (item.restrictMessageDialogId == DialogId.DLG_INVALID)

        // Modify text container layout width.
        if (item.settingLayoutType == SettingLayoutType.SWITCH) {
            // Switch rows drop the end padding, since the switch widget sits at the end.
            textContainerView.setPaddingRelative(
                textContainerView.paddingStart,
                textContainerView.paddingTop,
                0,
                textContainerView.paddingBottom
            )
        } else {
            // Other rows take their end padding from a dimension resource so the text keeps clear
            // of the edge.
            val margin = mContext.resources.getDimensionPixelSize(R.dimen.auto_mode_settings_list_item_margin_end)
            textContainerView.setPaddingRelative(
                textContainerView.paddingStart,
                textContainerView.paddingTop,
                margin,
                textContainerView.paddingBottom
            )
        }
        val titleView = layout.findViewById<TextView>(R.id.title)
        val titleId = item.titleResId
        // -1 means the item has no title, so the title view is left unchanged.
        if (titleId != -1) {
            titleView.setText(titleId)
            titleView.isEnabled = !item.isRestricted
        }
        val valueText = item.valueText
        val subDescriptionView =
            layout.findViewById<TextView>(R.id.sub_description)
        // Value text appears only under non-switch rows and only when non-empty; otherwise the
        // line is hidden so it takes no space.
        if (item.settingLayoutType != SettingLayoutType.SWITCH && !TextUtils.isEmpty(
                valueText
            )
        ) {
            subDescriptionView.text = valueText
            subDescriptionView.visibility = View.VISIBLE
            subDescriptionView.isEnabled = !item.isRestricted
        } else {
            subDescriptionView.visibility = View.GONE
        }
        val switchWidget = layout.findViewById<Switch>(R.id.switch_widget)
        if (item.settingLayoutType == SettingLayoutType.SWITCH) {
            // The switch shows on unless the selected value is the off value; with no selected
            // value its checked state is left as it was.
            val itemValueItems = item.selectedValueItem
            if (itemValueItems != null) {
                switchWidget.isChecked = !itemValueItems.isOffValue
            }
            switchWidget.visibility = View.VISIBLE
            switchWidget.isEnabled = !item.isRestricted
        } else {
            switchWidget.visibility = View.GONE
        }
        // Accessibility services read this extra text for the row.
        layout.contentDescription = item.additionalTextForAccessibility
        return layout
    }

    /**
     * Linear scan over all groups and children that returns the first item whose key is the same
     * object as the argument, or null if none matches.
     */
    fun getSettingItem(key: SettingKey.Key<*>): CameraSettingItem? {
        for (i in 0 until groupCount) {
            for (j in 0 until getChildrenCount(i)) {
                val item =
                    mSettingItems!![i].cameraSettingItems[j]
                if (item.key === key) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Every child reports selectable, including restricted ones; only their enabled and clickable
     * state differs.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
