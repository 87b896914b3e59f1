/*
 * Fills the basic-mode detail page for one CameraSettingItem. Whether the item has an image
 * decides which description and divider views are used. The value list is shown only for
 * VALUES_DETAIL items, and the description joins the main text with any sub-descriptions. The
 * divider appears only when both the list and the description are visible. newInstance must set
 * mCameraSettingItem before updateViews runs, because every step reads it.
 */
package com.velnenor.photopro.view.setting.fragment

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velnenor.photopro.R
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

/**
 * Fragment to display setting detail of a layer of basic mode setting page.
 */
class BasicModeCameraSettingsDetailFragment : CameraSettingsDetailFragment() {
    /**
     * {@inheritDoc}
     */
    override fun getStateItemKey(): String {
        return STATE_ITEM_KEY
    }

    /**
     * {@inheritDoc}
     */
    override fun updateViews(view: View) {

        // An imageResId of -1 means the item has no image. The layout has separate description and
        // divider views for the image case, so this flag picks which IDs to look up.
        val hasImage = mCameraSettingItem.imageResId != -1
        val settingLayoutType = mCameraSettingItem.settingLayoutType
        val listView = view.findViewById<View>(R.id.value_list) as ListView
        val description = view.findViewById<View>(if (hasImage)
            R.id.description_image
        else
            R.id.description) as TextView
        val categoryDivider = view.findViewById<View>(if (hasImage)
            R.id.category_divider_image
        else
            R.id.category_divider)
        val imageView = view.findViewById<View>(R.id.setting_image) as ImageView

        when (settingLayoutType) {
            SettingLayoutType.VALUES_DETAIL -> {
                listView.visibility = View.VISIBLE
                listView.choiceMode = mCameraSettingItem.getChoiceMode()
                // On later calls the existing adapter is refilled rather than replaced, so the
                // click listener attached the first time stays in place.
                if (listView.adapter != null) {

                    val adapter = listView.adapter as ValueArrayAdapter

                    //bind new data to the adapter
                    adapter.setNotifyOnChange(false)
                    // Change notification is switched off so that clear and addAll do not each
                    // refresh the list; the single notifyDataSetChanged afterwards redraws it
                    // once.
                    adapter.clear()
                    adapter.addAll(mCameraSettingItem.getOptions())
                    adapter.notifyDataSetChanged()

                } else {
                    // On the first call the adapter is created, and clicks are passed to
                    // handleItemClicked with the tapped position. context!! throws if the fragment
                    // is detached.
                    listView.adapter = ValueArrayAdapter(context!!, mCameraSettingItem.options, mCameraSettingItem.getChoiceMode())
                    listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            handleItemClicked(parent, position)
                        }
                    }
                }
            }
            else -> listView.visibility = View.GONE
        }

        val descriptionResId = mCameraSettingItem.getDescriptionResId()
        val subDescriptionResIdList = mCameraSettingItem.getSubDescriptionResIdList()
        // The description is shown only when the main ID is not -1. Sub-IDs of -1 are skipped, and
        // the rest are appended after a blank line; for example, main "A" with subs [-1, B] gives
        // "A\n\nB".
        if (descriptionResId != -1) {
            description.visibility = View.VISIBLE
            var descriptionText = context?.getString(descriptionResId)
            for (resId in subDescriptionResIdList) {
                if (resId == -1) {
                    continue
                }
                descriptionText = descriptionText + "\n\n" + (context?.getString(resId!!))
            }
            description.text = descriptionText
            // This makes a long description scroll inside its TextView instead of being cut off.
            description.movementMethod = ScrollingMovementMethod()
        } else {
            description.visibility = View.GONE
        }

        // The divider separates the list from the description, so it is hidden when either one is
        // gone.
        if (description.visibility == View.VISIBLE && listView.visibility == View.VISIBLE) {
            categoryDivider.visibility = View.VISIBLE
        } else {
            categoryDivider.visibility = View.GONE
        }

        if (hasImage) {
            // The drawable is loaded through ContextCompat from the item's imageResId; context!!
            // throws if the fragment is detached.
            imageView.setImageDrawable(ContextCompat.getDrawable(context!!, mCameraSettingItem.imageResId))
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_basic_mode_setting_detail
    }

    companion object {
        /**
         * The key to store an item into a state bundle.
         */
        const val STATE_ITEM_KEY = "BasicModeSettingItem"

        /**
         * Creates a new fragment instance.

         * @param item The setting item whose details should be displayed by this fragment.
         * *
         * @return The fragment instance.
         */
        fun newInstance(item: CameraSettingItem): BasicModeCameraSettingsDetailFragment {
            // The item is assigned straight to the field rather than passed through an arguments
            // bundle.
            val fragment = BasicModeCameraSettingsDetailFragment()
            fragment.mCameraSettingItem = item
            return fragment
        }
    }
}
