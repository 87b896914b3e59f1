/*
 * Keeps a ViewPager2 of memory recall pages and a MemoryRecallPicker label strip on the same
 * index, and writes the chosen mode into the shared camera settings. bind registers a page
 * callback and a label-click listener. Each listener updates the shared position only when the new
 * index is within the MrMode range and differs from the stored one, which stops the two widgets
 * from echoing each other. The update and apply methods copy the stored MemoryRecallData, change
 * the copy for the current position and store it back.
 */
package com.velnenor.photopro.view.memoryrecall.widget

import androidx.viewpager2.widget.ViewPager2
import com.velnenor.photopro.configuration.parameters.MemoryRecallData
import com.velnenor.photopro.configuration.parameters.MrMode
import com.velnenor.photopro.idd.value.IddMemorySlot
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings

class MemoryRecallMediator(private val viewPager2: ViewPager2, val picker: MemoryRecallPicker){
    private val setting = CameraProSetting.getInstance()
    /**
     * Stays -1 until the first page or label selection; the update, apply and slot members all
     * read it.
     */
    private var position = -1

    private val pagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if(position in 0 until MrMode.values().size && position != this@MemoryRecallMediator.position) {
                this@MemoryRecallMediator.position = position
                (picker.adapter as MemoryRecallPicker.PickerAdapter).notifyItemSelected(position)
            }
        }
    }

    private val pickerListener = fun(position: Int) {
        if (position in 0 until MrMode.values().size && position != this.position){
            this.position = position
            viewPager2.setCurrentItem(this.position, false)
        }
    }

    fun bind(): MemoryRecallMediator{
        viewPager2.registerOnPageChangeCallback(pagerListener)
        (picker.adapter as MemoryRecallPicker.PickerAdapter).registerOnLabelClickListener(pickerListener)
        return this
    }

    fun updateMemoryRecallData(holder: CameraSettingsHolder) {
        // The index maps directly onto MrMode order, so a selection must already have set
        // position.
        val mrMode: MrMode = MrMode.values()[position]
        val memoryRecallData = MemoryRecallData(setting[CommonSettings.MEMORY_RECALL_DATA] as MemoryRecallData)
        if (holder.capturingMode.isMemoryRecall) {
            // In memory recall capture this keeps the layout mode saved for the data's current
            // mode, rather than using the holder's capturing mode.
            memoryRecallData.set(mrMode, memoryRecallData.getLayoutMode(memoryRecallData.mrMode), holder.cameraId)
        } else {
            memoryRecallData.set(mrMode, holder.capturingMode, holder.cameraId)
        }
        setting.setMrOriginSettings(mrMode, holder.capturingMode, holder.cameraId)
        setting[CommonSettings.MEMORY_RECALL_DATA] = memoryRecallData
    }

    fun applyMemoryRecallData() {
        val memoryRecallData = MemoryRecallData(setting[CommonSettings.MEMORY_RECALL_DATA] as MemoryRecallData)
        memoryRecallData.mrMode = MrMode.values()[position]
        setting[CommonSettings.MEMORY_RECALL_DATA] = memoryRecallData
    }

    val slot: IddMemorySlot get() {
        // Index 0 gives the first slot and 1 the second; any other value, -1 included, gives
        // SLOT3.
        return when(position){
            0 -> IddMemorySlot.SLOT1
            1 -> IddMemorySlot.SLOT2
            else -> IddMemorySlot.SLOT3
        }
    }
}
