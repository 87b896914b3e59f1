/*
 * Fills the ISO dial with the labels of the ISO options, selects the current ISO and shows each
 * arrow button only when a neighbouring option exists on that side. The binder registers itself in
 * its init block, and the dial is set up in onCreate. A value-changed listener pushes every step
 * to the view model and refreshes the arrows. A stop listener keeps the position from the end of
 * the last gesture and records a setting event only when a gesture ends somewhere different. The
 * arrow buttons ask the picker to move one position either way.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.databinding.FragmentOperationViewDialBinding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.widget.CameraStatusBarPresenter
import com.velnenor.photopro.view.widget.DialPicker

import java.util.ArrayList

/**
 * Binds the ISO dial picker to [ManualControlViewModel].
 */
class IsoDialViewBinder(
    private val binding: FragmentOperationViewDialBinding,
    lifecycleOwner: LifecycleOwner,
    private val manualControlVm: ManualControlViewModel,
    private val isFn: Boolean
) : LifecycleObserver {

    private val context: Context = binding.root.context

    init {
        // Setup happens in onCreate, not here, so the dial is built only once the owner reaches
        // CREATED. The lifecycle still delivers that event if the owner is already past it.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        setupIsoSettingsMenu(isFn)
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupIsoSettingsMenu(isFn: Boolean) {
        val setting = CameraProSetting.getInstance()

        val title: TextView = binding.title
        title.setText(R.string.photopro_strings_iso_txt)

        val picker = binding.picker
        val arrowLeftButton = binding.arrowLeftButton
        val arrowLeftIcon = binding.arrowLeftIcon
        val arrowRightButton = binding.arrowRightButton
        val arrowRightIcon = binding.arrowRightIcon

        // The unchecked cast assumes the ISO options are held as an Iso array. requireNotNull
        // throws when there are no options at all.
        val isoSettings = requireNotNull(setting.getOptions(CameraSettings.ISO)) as Array<Iso>
        val currentIso = setting.get(CameraSettings.ISO) as Iso?

        val items = ArrayList<String>()
        // Labels keep the order of isoSettings, so a picker position maps straight back to
        // isoSettings[position] in both listeners.
        for (iso in isoSettings) {
            val item = context.getString(iso.textId)
            items.add(item)
        }
        setDialPickerEnabled(picker, true)
        picker.setLabelItems(items, emptyList())

        // indexOf yields -1 when the current ISO is null or not among the options.
        picker.setSelectedItem(isoSettings.indexOf(currentIso), true)

        // INVISIBLE keeps the arrows' space in the layout. For example, with 5 options and
        // position 4 selected, the left arrow shows and the right one hides.
        arrowLeftButton.visibility = if (picker.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        arrowLeftIcon.visibility = if (picker.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        arrowRightButton.visibility = if (picker.selectedItemPosition < isoSettings.size - 1)
            View.VISIBLE else View.INVISIBLE
        arrowRightIcon.visibility = if (picker.selectedItemPosition < isoSettings.size - 1)
            View.VISIBLE else View.INVISIBLE

        picker.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            // This is the position at the end of the previous gesture. It starts at the initial
            // selection.
            var before: Int = picker.selectedItemPosition
            // Runs for every step, so the view model receives each intermediate ISO. The arrows
            // are recomputed with the same rule used at setup.
            override fun onValueChanged(picker: DialPicker, from: Int, to: Int) {
                HapticFeedback.perform(picker, 4)
                picker.setSelectedItem(to, false)
                manualControlVm.setSetting(CameraSettings.ISO, isoSettings[to])
                arrowLeftButton.visibility = if (to > 0) View.VISIBLE else View.INVISIBLE
                arrowLeftIcon.visibility = if (to > 0) View.VISIBLE else View.INVISIBLE
                arrowRightButton.visibility = if (to < isoSettings.size - 1)
                    View.VISIBLE else View.INVISIBLE
                arrowRightIcon.visibility = if (to < isoSettings.size - 1)
                    View.VISIBLE else View.INVISIBLE
                manualControlVm.onStartAdjustingDial(CameraStatusBarPresenter.FooterTextType.ISO)
            }

            override fun onStartValueChange(picker: DialPicker, position: Int) {}

            // Only the net change of a gesture is recorded. For example, a gesture from 2 to 5
            // sends old isoSettings[2] and new isoSettings[5], while going from 2 to 4 and back to
            // 2 sends nothing. before is moved on either way.
            override fun onStopValueChange(picker: DialPicker) {
                val current = picker.selectedItemPosition
                if (before != current) {
                    IddSettingEvent()
                        .changeLocation(if (isFn) IddUserControl.FUNCTION else IddUserControl.DIAL_1)
                        .setting(CameraSettings.ISO, isoSettings[before], isoSettings[current])
                        .send()
                }
                before = current
            }
        })
        // Each arrow requests the adjacent position. Because the arrows are hidden at the ends, a
        // click only asks for an index that exists.
        arrowLeftButton.setOnClickListener { picker.performArrowClick(picker.selectedItemPosition - 1) }
        arrowRightButton.setOnClickListener { picker.performArrowClick(picker.selectedItemPosition + 1) }
    }

    /**
     * Enabling and unfreezing are set together, so a disabled picker also has its layout frozen.
     */
    private fun setDialPickerEnabled(dialPicker: DialPicker, enabled: Boolean) {
        dialPicker.isEnabled = enabled
        dialPicker.setLayoutFrozen(!enabled)
    }
}
