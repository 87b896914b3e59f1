/*
 * Drives a dial-style picker panel: show loads item names, icons and unavailable positions into
 * the picker. The picker's callbacks then keep the title text, its activated and enabled state,
 * and the arrows in step with the current position. Each change goes to onValueChanged with a flag
 * that is false for mid-scroll updates and true when a change starts or stops. onClosed fires from
 * the close button, or when a change starts at the position the picker already has selected.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.HapticFeedbackConstants
import com.velnenor.photopro.databinding.FragmentBasicOperationViewDialBinding
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.widget.DialPicker

class DialBindingHelper(val binding: FragmentBasicOperationViewDialBinding) {
    /**
     * Gets the position, plus false from mid-scroll updates or true when a change starts or stops.
     */
    var onValueChanged: (Int, Boolean) -> Unit = { _, _ -> }
    var onClosed: () -> Unit = {}
    /**
     * Only the picker and both arrow buttons are toggled; the close button keeps working.
     */
    var enabled: Boolean = false
        set(value) {
            binding.valueArea.picker.isEnabled = value
            binding.valueArea.arrowLeftButton.isEnabled = value
            binding.valueArea.arrowRightButton.isEnabled = value
            field = value
        }

    /**
     * String resource ids, indexed by picker position; set by show.
     */
    private var itemNames: List<Int> = emptyList()
    /**
     * Taken from the icon count in show; it is zero before that, so at position 0 both arrows are
     * hidden.
     */
    private var itemCount = 0
    /**
     * Positions that dim the title and are never stored as selectedItem when the picker starts a
     * change.
     */
    private var unavailableItems: List<Int> = emptyList()
    private var selectedItem: Int = 0

    init {
        binding.titleArea.close.setOnClickListener {
            onClosed()
        }

        binding.valueArea.arrowLeftButton.setOnClickListener {
            // Steps from the picker's own current position, not from selectedItem.
            binding.valueArea.picker.performArrowClick(binding.valueArea.picker.selectedItemPosition - 1)
        }

        binding.valueArea.arrowRightButton.setOnClickListener {
            binding.valueArea.picker.performArrowClick(binding.valueArea.picker.selectedItemPosition + 1)
        }

        binding.valueArea.picker.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            override fun onValueChanged(picker: DialPicker, from: Int, to: Int) {
                HapticFeedback.perform(picker, HapticFeedbackConstants.CLOCK_TICK)
                setArrowVisibility(to)
                // While an arrow click is scrolling, intermediate positions only move the arrows;
                // the title and callback wait for onStopValueChange.
                if (!picker.isClickScrolling) {
                    setItemName(to)
                    onValueChanged(to, false)
                }
            }

            override fun onStartValueChange(picker: DialPicker, position: Int) {
                HapticFeedback.perform(picker, HapticFeedbackConstants.CLOCK_TICK)
                // An unavailable position is still shown and reported, but the previous selection
                // is kept.
                if (!unavailableItems.contains(position)) selectedItem = position
                setArrowVisibility(position)
                setItemName(position)
                onValueChanged(position, true)
                // A change that starts at the position already selected closes the panel after it
                // has been reported.
                if (picker.selectedItemPosition == position) {
                    onClosed()
                }
            }

            override fun onStopValueChange(picker: DialPicker) {
                setItemName(picker.selectedItemPosition)
                onValueChanged(picker.selectedItemPosition, true)
            }
        })
    }

    fun show(names: List<Int>, icons: List<Int>, unavailableItems: List<Int>, position: Int) {
        if (names.size != icons.size) throw IllegalStateException("name and icon size must be equal.")

        itemNames = names
        itemCount = icons.size
        this.unavailableItems = unavailableItems
        selectedItem = position

        // The unavailable set is passed as the icon ids at the unavailable indices, so icons [a,
        // b, c] with unavailable [1] pass [b].
        binding.valueArea.picker.setIconItems(
            icons,
            icons.filterIndexed { index, _ -> unavailableItems.contains(index) },
            names,
        )

        binding.valueArea.picker.setSelectedItem(position, true)
        setArrowVisibility(position)
        setItemName(position)
    }

    /**
     * Stores the position even if it is unavailable, and does not call onValueChanged itself.
     */
    fun setSelectedItem(position: Int) {
        selectedItem = position
        binding.valueArea.picker.setSelectedItem(position, false)
        setArrowVisibility(position)
        setItemName(position)
    }

    fun clearListener() {
        // Resets both callbacks to no-ops so the helper stops holding the caller's lambdas.
        onValueChanged = { _, _ -> }
        onClosed = {}
    }

    private fun setArrowVisibility(position: Int) {
        // With itemCount 5, position 0 hides the left button and icon, 4 hides the right pair, and
        // 2 shows both.
        val areLeftArrowsVisible = position > 0
        BindingAdapters.setInvisible(binding.valueArea.arrowLeftButton, !areLeftArrowsVisible)
        BindingAdapters.setInvisible(binding.valueArea.arrowLeftIcon, !areLeftArrowsVisible)
        val areRightArrowsVisible = position < itemCount - 1
        BindingAdapters.setInvisible(binding.valueArea.arrowRightButton, !areRightArrowsVisible)
        BindingAdapters.setInvisible(binding.valueArea.arrowRightIcon, !areRightArrowsVisible)
    }

    private fun setItemName(position: Int) {
        // An out-of-range position keeps the old title text but still updates its activated and
        // enabled state.
        if (itemNames.isNotEmpty() && position >= 0 && position < itemNames.size)
            binding.titleArea.title.setText(itemNames[position])
        binding.titleArea.title.isActivated = selectedItem == position
        binding.titleArea.title.isEnabled = !unavailableItems.contains(position)
    }

    // Setter-form calls of the callers; JVM names differ from the property accessors.
    @JvmName("assignOnValueChanged") fun setOnValueChanged(listener: (Int, Boolean) -> Unit) { onValueChanged = listener }
    @JvmName("assignOnClosed") fun setOnClosed(listener: () -> Unit) { onClosed = listener }
    @JvmName("assignEnabled") fun setEnabled(value: Boolean) { enabled = value }
}
