/*
 * Drives a thumbnail dial-picker panel. It connects the close, info and arrow buttons and the
 * picker's value-change events to callbacks the caller supplies. It also keeps the title text, the
 * content descriptions and the arrow visibility in step with the current position. show must run
 * first to load the item lists and the item count, and setSelectedItem then moves the selection
 * without reloading them. Each picker event updates the arrows and, in most cases, the title
 * before onValueChanged is called.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.HapticFeedbackConstants
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBinding
import com.velnenor.photopro.util.AccessibilityUtil
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.widget.DialPicker

class ThumbnailBindingHelper(val binding: FragmentBasicOperationThumbnailPickerBinding) {
    /**
     * The binding's lifecycle owner must be set before this class is built. init reads this
     * property whenever fnVm exposes selectedFnItem, and the !! throws if the owner is missing.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    /**
     * The setter enables or disables only the picker and the two arrow buttons. The arrow icons
     * and the title are left unchanged.
     */
    var enabled: Boolean = false
        set(value) {
            binding.valueArea.picker.isEnabled = value
            binding.valueArea.arrowLeftButton.isEnabled = value
            binding.valueArea.arrowRightButton.isEnabled = value
            field = value
        }

    /**
     * Receives the position and a flag. The flag is true when a change starts or stops and false
     * for intermediate steps of a scroll.
     */
    var onValueChanged: (Int, Boolean) -> Unit = { _, _ -> }
    var onClosed: () -> Unit = { }
    var onInfoClicked: () -> Unit = {}

    private var itemCount = 0
    /**
     * Picker events update this only for positions that are not in unavailableItems, while show
     * and setSelectedItem assign it directly.
     */
    private var selectedItem = 0

    private var itemNames: List<String> = listOf()
    private var itemTitleDescriptions: List<String> = listOf()
    private var unavailableItems: List<Int> = listOf()

    init {
        binding.fnVm?.selectedFnItem?.observe(lifecycleOwner, Observer {
            // Accessibility focus is redirected only when the selected Fn item is CreativeLook.
            if (it == FnViewModel.FnItem.CreativeLook) {
                // Move accessibility focus to the background once the root view gets focused.
                AccessibilityUtil.watchFocused(binding.root) {
                    binding.background.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        })

        binding.titleArea.close.setOnClickListener { onClosed() }
        binding.titleArea.info.setOnClickListener { onInfoClicked() }

        // Each arrow steps one position away from the picker's current selection.
        binding.valueArea.arrowLeftButton.setOnClickListener {
            binding.valueArea.picker.performArrowClick(binding.valueArea.picker.selectedItemPosition - 1)
        }
        binding.valueArea.arrowRightButton.setOnClickListener {
            binding.valueArea.picker.performArrowClick(binding.valueArea.picker.selectedItemPosition + 1)
        }
        binding.valueArea.picker.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            // A start event reports the position as final. If the touched position is already the
            // selected one, the panel also closes.
            override fun onStartValueChange(picker: DialPicker, position: Int) {
                HapticFeedback.perform(picker, HapticFeedbackConstants.CLOCK_TICK)
                if (!unavailableItems.contains(position)) {
                    selectedItem = position
                }
                setArrowVisibility(position)
                setItemName(position)
                this@ThumbnailBindingHelper.onValueChanged(position, true)
                if (picker.selectedItemPosition == position) {
                    onClosed()
                }
            }

            override fun onValueChanged(picker: DialPicker, from: Int, to: Int) {
                HapticFeedback.perform(picker, HapticFeedbackConstants.CLOCK_TICK)
                setArrowVisibility(to)
                // While the picker scrolls from a click, intermediate steps update only the
                // arrows. The title and the callback wait until onStopValueChange.
                if (picker.isClickScrolling) {
                    return
                }
                setItemName(to)
                this@ThumbnailBindingHelper.onValueChanged(to, false)
            }

            override fun onStopValueChange(picker: DialPicker) {
                setItemName(picker.selectedItemPosition)
                this@ThumbnailBindingHelper.onValueChanged(picker.selectedItemPosition, true)
            }
        })
    }

    fun show(names: List<String>, titleDescriptions: List<String>, values: List<Int>, descriptions: List<Int>, icons: List<Int>,
             unavailableItems: List<Int>, position: Int) {
        // The name, value, description and icon lists must have equal sizes. titleDescriptions is
        // not checked, which is why setItemName checks each index against its list.
        check(names.size == values.size) { "name and value size must be equal." }
        check(names.size == descriptions.size) { "name and description size must be equal." }
        check(names.size == icons.size) { "name and icon size must be equal." }

        itemNames = names
        itemTitleDescriptions = titleDescriptions

        itemCount = icons.size


        this.unavailableItems = unavailableItems
        selectedItem = position
        // The second list holds the icons at the unavailable indexes. For example, icons [a, b, c]
        // with unavailableItems [1] give [b].
        binding.valueArea.picker.setThumbnailIconItems(icons, icons.filterIndexed { i, _ -> unavailableItems.contains(i) }, values, descriptions)
        binding.valueArea.picker.setSelectedItem(position, true)
        setArrowVisibility(position)
        setItemName(position)
    }

    fun setSelectedItem(position: Int) {
        selectedItem = position
        binding.valueArea.picker.setSelectedItem(position, false)
        setArrowVisibility(position)
        setItemName(position)
    }

    /**
     * onInfoClicked is kept, and only these two callbacks are reset.
     */
    fun clearListener() {
        onValueChanged = { _, _ -> }
        onClosed = { }
    }

    private fun setArrowVisibility(position: Int) {
        val display = binding.valueArea
        val shouldShowLeft = position > 0
        BindingAdapters.setInvisible(display.arrowLeftButton, !shouldShowLeft)
        BindingAdapters.setInvisible(display.arrowLeftIcon, !shouldShowLeft)
        // With itemCount 5, position 0 hides the left arrow and position 4 hides the right arrow.
        // Positions 1 to 3 show both arrows.
        val shouldShowRight = position < itemCount - 1
        BindingAdapters.setInvisible(display.arrowRightButton, !shouldShowRight)
        BindingAdapters.setInvisible(display.arrowRightIcon, !shouldShowRight)
    }

    private fun setItemName(position: Int) {
        // If the position falls outside a list, the text from that list is left as it was.
        if (itemTitleDescriptions.isNotEmpty() && position in 0 until itemTitleDescriptions.size) {
            binding.background.contentDescription = itemTitleDescriptions[position]
        }
        val header = binding.titleArea

        if (itemNames.isNotEmpty() && position in 0 until itemNames.size) {
            header.title.text = itemNames[position]
        }
        if (itemTitleDescriptions.isNotEmpty() && position in 0 until itemTitleDescriptions.size) {
            header.title.contentDescription = itemTitleDescriptions[position]
        }
        header.title.isActivated = true
        // The title is always activated, but it is shown as disabled when the position is in
        // unavailableItems.
        header.title.isEnabled = !unavailableItems.contains(position)
    }

    // Setter-form calls of the callers; JVM names differ from the property accessors.
    @JvmName("assignOnValueChanged") fun setOnValueChanged(listener: (Int, Boolean) -> Unit) { onValueChanged = listener }
    @JvmName("assignOnClosed") fun setOnClosed(listener: () -> Unit) { onClosed = listener }
    @JvmName("assignEnabled") fun setEnabled(value: Boolean) { enabled = value }
    @JvmName("assignOnInfoClicked") fun setOnInfoClicked(listener: () -> Unit) { onInfoClicked = listener }
}
