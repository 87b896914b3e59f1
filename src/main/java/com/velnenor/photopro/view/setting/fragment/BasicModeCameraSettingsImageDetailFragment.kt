/*
 * Fills the basic-mode detail page for a setting item that carries an information image. The value
 * list is shown only for VALUES_IMAGE_DETAIL items. The image is shown whenever getImageResId is
 * not -1, and the description is built from the main and sub resource IDs. The divider appears
 * only when both the list and the description are visible. newInstance sets mCameraSettingItem,
 * which updateViews reads throughout.
 */
package com.velnenor.photopro.view.setting.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.velnenor.photopro.R
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

/**
 * Fragment to display setting detail of a layer of basic mode setting page.
 */
class BasicModeCameraSettingsImageDetailFragment : CameraSettingsDetailFragment() {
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
        val settingLayoutType = mCameraSettingItem.settingLayoutType
        val listView = view.findViewById<View>(R.id.value_list) as ListView
        val description = view.findViewById<View>(R.id.description) as TextView
        val categoryDivider = view.findViewById<View>(R.id.category_divider)
        // Unlike the plain detail page, this layout has fixed description and divider IDs and a
        // separate info_image view.
        val imageView = view.findViewById<View>(R.id.info_image) as ImageView

        when (settingLayoutType) {
            SettingLayoutType.VALUES_IMAGE_DETAIL -> {
                listView.visibility = View.VISIBLE
                listView.choiceMode = mCameraSettingItem.getChoiceMode()
                // A repeat call refills the existing adapter, keeping the listener from the first
                // call.
                if (listView.adapter != null) {

                    val adapter = listView.adapter as ValueArrayAdapter

                    //bind new data to the adapter
                    adapter.setNotifyOnChange(false)
                    // Notification is off during clear and addAll, so the list refreshes only
                    // once, on the explicit notifyDataSetChanged.
                    adapter.clear()
                    adapter.addAll(mCameraSettingItem.getOptions())
                    adapter.notifyDataSetChanged()

                } else {
                    // The first call builds the adapter and forwards clicks by position to
                    // handleItemClicked; context!! throws if the fragment is detached.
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

        val imageResId = mCameraSettingItem.getImageResId()
        // A -1 image ID hides the image view; any other ID is loaded with setImageResource.
        if (imageResId != -1) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(imageResId)
        } else {
            imageView.visibility = View.GONE
        }

        val descriptionResId = mCameraSettingItem.getDescriptionResId()
        val subDescriptionResIdList = mCameraSettingItem.getSubDescriptionResIdList()
        // The text is shown only when the main ID is not -1. Each sub-ID other than -1 is added
        // after a blank line, so main "A" with subs [B, C] becomes "A\n\nB\n\nC". No scrolling
        // movement method is set here.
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
        } else {
            description.visibility = View.GONE
        }

        // The divider appears only when both the list and the description are visible.
        if (description.visibility == View.VISIBLE && listView.visibility == View.VISIBLE) {
            categoryDivider.visibility = View.VISIBLE
        } else {
            categoryDivider.visibility = View.GONE
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_basic_mode_setting_image_detail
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
        fun newInstance(item: CameraSettingItem): BasicModeCameraSettingsImageDetailFragment {
            val fragment = BasicModeCameraSettingsImageDetailFragment()
            // The item goes straight into the field, not into an arguments bundle.
            fragment.mCameraSettingItem = item
            return fragment
        }
    }
}
