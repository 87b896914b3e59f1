/*
 * Fills a setting-detail screen from the CameraSettingItem held in mCameraSettingItem, showing or
 * hiding each section according to what the item provides. updateViews reads the item's layout
 * type, image, description and information resources. A resource id of -1 marks a section as
 * absent, and that section's views are set to GONE. The value list keeps its ValueArrayAdapter
 * across calls, and item clicks go to handleItemClicked. Dividers are decided last, because they
 * depend on the visibility already given to the sections around them.
 */
package com.velnenor.photopro.view.setting.fragment

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.velnenor.photopro.R
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

/**
 * Detail screen that pairs an optional value list with an image, a description and an information
 * line.
 */
class ManualModeCameraSettingsImageDetailFragment : CameraSettingsDetailFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_setting_image_detail

    override fun getStateItemKey(): String = STATE_ITEM_KEY

    override fun updateViews(view: View) {

        val layoutType = mCameraSettingItem!!.settingLayoutType
        val detailBar = view.findViewById<View>(R.id.detail_bar)
        val detailTitle = view.findViewById<TextView>(R.id.detail_title)
        val valueList = view.findViewById<ListView>(R.id.value_list)
        val expandedDescriptionTextView = view.findViewById<TextView>(R.id.description)
        val infoContainer = view.findViewById<View>(R.id.info_container)
        val informationText = view.findViewById<TextView>(R.id.information)
        val infoIcn = view.findViewById<View>(R.id.info_icn)
        val infoDivider = view.findViewById<View>(R.id.info_divider)
        val detailBackKey = view.findViewById<ImageButton>(R.id.detail_back_key)

        val infoImage = view.findViewById<ImageView>(R.id.info_image)
        val descriptionDivider = view.findViewById<View>(R.id.list_divider)

        // Only VALUES_IMAGE_DETAIL shows the bar, title and value list; any other layout type, or
        // a null one, hides all three.
        if (layoutType != null) {
            when (layoutType) {
                SettingLayoutType.VALUES_IMAGE_DETAIL -> {
                    detailBar.visibility = View.VISIBLE
                    detailTitle.visibility = View.VISIBLE
                    valueList.visibility = View.VISIBLE
                    detailTitle.setText(mCameraSettingItem!!.titleResId)
                    valueList.choiceMode = mCameraSettingItem!!.choiceMode
                    // An adapter left from an earlier call is refilled in place. Turning
                    // notify-on-change off lets clear and addAll end in a single refresh from
                    // notifyDataSetChanged instead of one each. The click listener is attached
                    // only when the adapter is first created.
                    if (valueList.adapter != null) {
                        val arrayAdapter = valueList.adapter as ValueArrayAdapter
                        arrayAdapter.setNotifyOnChange(false)
                        arrayAdapter.clear()
                        arrayAdapter.addAll(
                                mCameraSettingItem!!.options)
                        arrayAdapter.notifyDataSetChanged()
                    } else {
                        valueList.adapter = ValueArrayAdapter(context!!, mCameraSettingItem!!.options, mCameraSettingItem!!.choiceMode)

                        valueList.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ -> handleItemClicked(parent, position) }
                    }
                }
                else -> {
                    detailBar.visibility = View.GONE
                    detailTitle.visibility = View.GONE
                    valueList.visibility = View.GONE
                }
            }
        } else {
            detailBar.visibility = View.GONE
            detailTitle.visibility = View.GONE
            valueList.visibility = View.GONE
        }
        val imageResId = mCameraSettingItem!!.imageResId
        if (imageResId != -1) {
            infoImage.visibility = View.VISIBLE
            infoImage.setImageResource(imageResId)
        } else {
            infoImage.visibility = View.GONE
        }
        val descriptionResId = mCameraSettingItem!!.descriptionResId
        val subDescriptionResIdList = mCameraSettingItem!!.subDescriptionResIdList
        if (descriptionResId != -1) {
            expandedDescriptionTextView.visibility = View.VISIBLE
            // Each sub description is appended after a blank line, and -1 entries are skipped. For
            // example, description "A" with subs [X, -1, Y] gives "A\n\nX\n\nY".
            var description = if (context != null) requireContext()!!.getString(descriptionResId) else null
            for (subDescriptionResId in subDescriptionResIdList) {
                if (subDescriptionResId == -1) {
                    continue
                }
                val subDescription = if (context != null) requireContext()!!.getString(subDescriptionResId!!) else null
                description += "\n\n" + subDescription
            }
            expandedDescriptionTextView.text = description
            // Lets long description text scroll inside the TextView.
            expandedDescriptionTextView.movementMethod = ScrollingMovementMethod.getInstance()
        } else {
            expandedDescriptionTextView.visibility = View.GONE
        }

        // This divider separates the description from the list, so it shows only when both are
        // visible. It must stay after the code that sets those two visibilities.
        if (expandedDescriptionTextView.visibility == View.VISIBLE && valueList.visibility == View.VISIBLE) {
            descriptionDivider.visibility = View.VISIBLE
        } else {
            descriptionDivider.visibility = View.GONE
        }

        val informationResId = mCameraSettingItem!!.informationResId
        if (informationResId != -1) {
            infoContainer.visibility = View.VISIBLE
            informationText.visibility = View.VISIBLE
            // The local TextView named informationText shadows the fragment's property, so
            // this.informationText reads the fragment's text, not the view. If that text is empty,
            // the view keeps whatever text it already had.
            val extraInfo = this.informationText
            if (!TextUtils.isEmpty(extraInfo)) {
                informationText.text = extraInfo
            }
            infoIcn.visibility = View.VISIBLE
        } else {
            infoContainer.visibility = View.GONE
            informationText.visibility = View.GONE
            infoIcn.visibility = View.GONE
        }
        // The info divider follows the information text's visibility, which was set just above.
        if (informationText.visibility == View.VISIBLE) {
            infoDivider.visibility = View.VISIBLE
        } else {
            infoDivider.visibility = View.GONE
        }
        // The back key does nothing when the fragment has no activity.
        detailBackKey.setOnClickListener { activity?.onBackPressed() }
    }

    companion object {
        private const val STATE_ITEM_KEY = "CameraSettingItem"

        /**
         * Assigns the item straight to mCameraSettingItem, which updateViews dereferences with !!,
         * so a fragment built without this call throws there.
         */
        fun newInstance(item: CameraSettingItem): ManualModeCameraSettingsImageDetailFragment {
            val fragment = ManualModeCameraSettingsImageDetailFragment()
            fragment.mCameraSettingItem = item
            return fragment
        }
    }
}
