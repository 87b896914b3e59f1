/*
 * Shows DebugCameraSettingItem rows in a RecyclerView, either as group headers or as setting rows,
 * and sends clicks back through OnSettingItemClickListener. Each bind stores the adapter position
 * in the item view's tag. The click handler set once per view reads that tag back, so a recycled
 * view always reports the row it currently shows.
 */
package com.velnenor.photopro.debug

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType

class DebugCameraSettingsAdapter(
    private var context: Context,
    private var onClickListener: DebugCameraSettingsActivity.OnSettingItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Replaced as a whole by updateItems and clear, never changed in place, and each replacement
     * triggers a full refresh.
     */
    private var items: List<DebugCameraSettingItem> = ArrayList()

    fun updateItems(items: List<DebugCameraSettingItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        this.items = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Only GROUP maps to the header layout. SETTING_ITEM, CAPTURING_MODE, CAMERA_ID and
     * DISPLAY_MODE all share the setting-row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].type == DebugCameraSettingItem.GROUP) {
            GROUP_ITEM_TYPE
        } else {
            SETTING_ITEM_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == GROUP_ITEM_TYPE) {
            LayoutInflater.from(context).inflate(
                R.layout.debugmenu_item_group_layout, parent, false
            )
        } else {
            LayoutInflater.from(context).inflate(
                R.layout.debugmenu_item_layout, parent, false
            )
        }
        // Installed once per created view. The position comes from the tag rather than a captured
        // variable because the view is reused for other positions.
        view.setOnClickListener {
            val position = it.tag as Int
            onClickListener.onClick(items[position], position)
        }
        return if (viewType == GROUP_ITEM_TYPE) {
            DebugCameraSettingsGroupViewHolder(view)
        } else {
            DebugCameraSettingsViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Must be set on every bind, because the click listener casts this tag to Int.
        holder.itemView.tag = position
        // Reset here since the setting holder may clear clickability for a restricted row, and the
        // header holder always clears it.
        holder.itemView.isClickable = true

        val viewType = getItemViewType(position)
        if (viewType == GROUP_ITEM_TYPE) {
            val viewHolder = holder as DebugCameraSettingsGroupViewHolder
            viewHolder.bindData(context, items[position].categoryResId)
        } else {
            val viewHolder = holder as DebugCameraSettingsViewHolder
            viewHolder.bindData(context, items[position])
        }
    }

    class DebugCameraSettingsGroupViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        fun bindData(context: Context, name: Int) {
            // Header rows stay non-clickable, so the shared click handler does not fire for them.
            itemView.isClickable = false
            val typedValue = TypedValue()
            // Reads the theme's accent color. With resolveRefs set to true, typedValue.data holds
            // the final color value.
            context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
            val color = typedValue.data
            val groupNameView = itemView.findViewById<TextView>(R.id.group_name)!!
            groupNameView.setTextColor(color)
            groupNameView.setText(name)
        }
    }

    class DebugCameraSettingsViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        fun bindData(context: Context, debugItem: DebugCameraSettingItem) {
            val settingTitleView = itemView.findViewById<TextView>(R.id.setting_title)!!
            val settingValueView = itemView.findViewById<TextView>(R.id.setting_value)!!
            val settingValueSwitch = itemView.findViewById<Switch>(R.id.setting_value_switch)!!
            // Puts back the default state first, because a recycled view may still carry disabled
            // or hidden states from its previous row.
            settingTitleView.isEnabled = true
            settingValueView.isEnabled = true
            settingValueView.visibility = View.VISIBLE
            settingValueSwitch.visibility = View.GONE

            when {
                debugItem.type == DebugCameraSettingItem.CAPTURING_MODE -> {
                    val modeValue = debugItem.capturingMode
                    settingTitleView.setText(R.string.debug_setting_capturing_mode_title_txt)
                    settingValueView.text = when (modeValue) {
                        CapturingMode.I_AUTO ->
                            context.getString(R.string.photopro_strings_mode_auto_fullname_txt)
                        CapturingMode.MANUAL_P ->
                            context.getString(R.string.photopro_strings_mode_p_fullname_txt)
                        CapturingMode.MANUAL_S ->
                            context.getString(R.string.photopro_strings_mode_s_fullname_txt)
                        CapturingMode.MANUAL_M ->
                            context.getString(R.string.photopro_strings_mode_m_fullname_txt)
                        else -> modeValue?.name
                    }
                }
                debugItem.type == DebugCameraSettingItem.CAMERA_ID -> {
                    val cameraId = debugItem.cameraId
                    settingTitleView.setText(R.string.photopro_strings_lens_txt)
                    settingValueView.text = when (cameraId) {
                        CameraInfo.CameraId.TELE ->
                            context.getString(R.string.photopro_strings_lens_70mm_txt)
                        CameraInfo.CameraId.WIDE ->
                            context.getString(R.string.photopro_strings_lens_24mm_txt)
                        CameraInfo.CameraId.ULTRA_WIDE ->
                            context.getString(R.string.photopro_strings_lens_16mm_txt)
                        else -> cameraId?.name
                    }
                }
                debugItem.type == DebugCameraSettingItem.DISPLAY_MODE -> {
                    val displayMode = debugItem.displayMode
                    settingTitleView.setText(R.string.photopro_strings_disp_txt)
                    // There is no friendly label here, so a null displayMode shows empty text.
                    settingValueView.text = displayMode?.name
                }
                else -> {
                    // A setting row without an item returns early and keeps the reset defaults,
                    // which means the value view shows whatever text it held before.
                    val settingItem = debugItem.item ?: return
                    // Title
                    settingTitleView.text = if (settingItem.titleResId == -1) {
                        settingItem.key.name
                    } else {
                        context.resources.getString(settingItem.titleResId)
                    }
                    settingTitleView.isEnabled = !settingItem.isRestricted
                    // Value
                    val valueText = settingItem.valueText
                    // Switch rows never show value text. Other rows show it only when valueText is
                    // non-empty, and otherwise hide it.
                    if (settingItem.settingLayoutType != SettingLayoutType.SWITCH && !TextUtils.isEmpty(valueText)) {
                        settingValueView.text = valueText
                        settingValueView.visibility = View.VISIBLE
                        settingValueView.isEnabled = !settingItem.isRestricted
                        // A restricted value disables the whole row for clicks. This is undone on
                        // the next bind by onBindViewHolder.
                        if (!settingValueView.isEnabled) {
                            itemView.isClickable = false
                        }
                    } else {
                        settingValueView.visibility = View.GONE
                    }
                    // Switch
                    if (settingItem.settingLayoutType == SettingLayoutType.SWITCH) {
                        val selectedItem = settingItem.selectedValueItem
                        // The switch is on whenever the selected value is not the off value.
                        settingValueSwitch.isChecked = !selectedItem.isOffValue
                        settingValueSwitch.visibility = View.VISIBLE
                        settingValueSwitch.isEnabled = !settingItem.isRestricted
                    } else {
                        settingValueSwitch.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        const val GROUP_ITEM_TYPE = 0
        const val SETTING_ITEM_TYPE = 1
    }
}
