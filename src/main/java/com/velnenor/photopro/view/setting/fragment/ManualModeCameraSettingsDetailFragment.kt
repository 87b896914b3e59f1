/*
 * Fills the manual-mode setting detail screen from the setting item held in mCameraSettingItem.
 * updateViews picks one of three layouts from the item's layout type: a switch bar, a list of
 * choosable values, or neither. It then builds a description from a main resource id plus sub
 * resource ids, shows the information block only when an information id is set, and makes the
 * divider follow that block. newInstance sets the item on a new fragment, and getStateItemKey and
 * getLayoutResId hand the base class a fixed key string and a layout id.
 */
package com.velnenor.photopro.view.setting.fragment

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velnenor.photopro.R
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

/**
 * This class is used handle the camera setting detail UI.
 */
class ManualModeCameraSettingsDetailFragment : CameraSettingsDetailFragment() {

    override fun getStateItemKey(): String = STATE_ITEM_KEY

    override fun updateViews(view: View) {
        val settingType = mCameraSettingItem.settingLayoutType
        val selectedValue = mCameraSettingItem.selectedValueItem
        val detailBar = view.findViewById<View>(R.id.detail_bar)
        val detailTitle = view.findViewById<TextView>(R.id.detail_title)
        val valueList = view.findViewById<ListView>(R.id.value_list)
        val description = view.findViewById<TextView>(R.id.description)
        val infoContainer = view.findViewById<View>(R.id.info_container)
        val information = view.findViewById<TextView>(R.id.information)
        val infoIcon = view.findViewById<View>(R.id.info_icn)
        val idInfoLine = view.findViewById<View>(R.id.info_divider)
        val detailBack = view.findViewById<ImageButton>(R.id.detail_back_key)
        // Get setting type and change UI based on it
        when (settingType) {
            SettingLayoutType.SWITCH_DETAIL -> {
                detailBar.visibility = View.VISIBLE
                detailTitle.visibility = View.VISIBLE
                valueList.visibility = View.GONE
                // The switch counts as active whenever the selected value is not the off value,
                // and that one flag picks both the title text color and the bar background.
                val active = !selectedValue.isOffValue
                val color: Int
                if (active) {
                    color = ContextCompat.getColor(context!!, R.color.settings_detail_active_text_color)
                } else {
                    color = ContextCompat.getColor(context!!, R.color.settings_detail_inactive_text_color)
                }
                detailTitle.setTextColor(color)
                detailTitle.setText(selectedValue.nameResId)
                // A click anywhere on the bar goes to handleSwitchBarClicked with the clicked
                // view.
                detailBar.setOnClickListener { v -> handleSwitchBarClicked(v) }
                detailBar.background = ContextCompat.getDrawable(context!!,
                        if (active) R.drawable.settings_detail_switch_active else R.drawable.settings_detail_switch_inactive)
            }
            SettingLayoutType.VALUES_DETAIL -> {
                detailBar.visibility = View.VISIBLE
                detailTitle.visibility = View.VISIBLE
                valueList.visibility = View.VISIBLE
                detailTitle.setText(mCameraSettingItem.titleResId)
                valueList.choiceMode = mCameraSettingItem.choiceMode
                // When the list already has an adapter from an earlier call, it is refilled in
                // place rather than replaced, so the item click listener below is set only once.
                // The cast assumes any existing adapter is a ValueArrayAdapter.
                val adapter = if (valueList.adapter == null)
                    null
                else
                    valueList.adapter as ValueArrayAdapter
                if (adapter != null) {
                    // Turning off auto-notify keeps clear and addAll from each redrawing the list,
                    // so the single notifyDataSetChanged afterwards redraws it once.
                    adapter.setNotifyOnChange(false)
                    adapter.clear()
                    adapter.addAll(mCameraSettingItem.options)
                    adapter.notifyDataSetChanged()
                } else {
                    valueList.adapter = ValueArrayAdapter(context!!,
                            mCameraSettingItem.options, mCameraSettingItem.choiceMode)
                    valueList.setOnItemClickListener { parent, v, position, id -> handleItemClicked(parent, position) }
                }
            }
            else -> {
                // Any other layout type hides the bar, title and value list, leaving only the
                // description and information parts.
                detailBar.visibility = View.GONE
                detailTitle.visibility = View.GONE
                valueList.visibility = View.GONE
            }
        }

        // Update description message
        val descriptionMsgResId = mCameraSettingItem.descriptionResId
        var description_str: String? = null
        val subDescMsgResIdList = mCameraSettingItem.subDescriptionResIdList
        // -1 marks a missing description, and in that case the sub-descriptions are skipped as
        // well.
        if (descriptionMsgResId != -1) {
            description.visibility = View.VISIBLE
            description_str = if (null == context) {
                null
            } else {
                context!!.getString(descriptionMsgResId)
            }
            // Each sub-description id other than -1 is added after a blank line, so main text A
            // with sub ids for X, -1 and Y gives "A\n\nX\n\nY".
            for (resId in subDescMsgResIdList) {
                if (resId == -1) {
                    continue
                }
                var append_str: String? = null
                append_str = if (null == context) {
                    null
                } else {
                    context!!.getString(resId!!)
                }
                description_str += "\n\n" + append_str
            }
            description.setText(description_str)
            // Scrolling movement lets a long description scroll inside its own TextView.
            description.movementMethod = ScrollingMovementMethod.getInstance()
        } else {
            description.visibility = View.GONE
        }

        // Update information message
        if (mCameraSettingItem.informationResId != -1) {
            infoContainer.visibility = View.VISIBLE
            information.visibility = View.VISIBLE
            val info = getInformationText()
            // The text is set only when it is non-empty, so an empty result leaves whatever text
            // the view already held.
            if (!TextUtils.isEmpty(info)) {
                information.text = info
            }
            infoIcon.visibility = View.VISIBLE
        } else {
            infoContainer.visibility = View.GONE
            information.visibility = View.GONE
            infoIcon.visibility = View.GONE
        }

        // The divider follows the information view's visibility, which above is VISIBLE exactly
        // when the information id is not -1.
        if (View.VISIBLE == information.visibility) {
            idInfoLine.visibility = View.VISIBLE
        } else {
            idInfoLine.visibility = View.GONE
        }

        // The back key runs the activity's back handling, and does nothing while the fragment has
        // no activity.
        detailBack.setOnClickListener {
            if (activity != null) {
                activity!!.onBackPressed()
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_setting_detail

    companion object {
        private const val STATE_ITEM_KEY = "CameraSettingItem"

        /**
         * This function is used to create an instance of this fragment.
         *
         * @param item[in]
         * the camera setting item
         * @return The detail fragment instance.
         */
        fun newInstance(item: CameraSettingItem?): ManualModeCameraSettingsDetailFragment {
            val fragment = ManualModeCameraSettingsDetailFragment()
            // The item is assigned straight onto the new instance rather than passed through
            // arguments, and it may be null.
            fragment.mCameraSettingItem = item
            return fragment
        }
    }
}
