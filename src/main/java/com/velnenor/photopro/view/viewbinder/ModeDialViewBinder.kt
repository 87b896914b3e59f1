/*
 * Keeps the mode dial widget and the portrait and landscape mode explanation texts in step with
 * the mode view model, following the lifecycle of the binding's owner. The constructor registers
 * the binder as a lifecycle observer: ON_CREATE wires the dial callbacks and LiveData observers,
 * ON_RESUME enlarges text on dense screens and registers a touch exploration listener, and
 * ON_PAUSE unregisters that listener. Dial rotation flows back through onModeChanged into the view
 * model, and its dialMode updates then refresh the explanation texts. The binding must already
 * hold lifecycleOwner, modeVm and activityVm, or the non-null assertions throw.
 */
package com.velnenor.photopro.view.viewbinder

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.ModeDialGuide
import com.velnenor.photopro.databinding.FragmentCommonOperationBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.util.AccessibilityUtil
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.widget.ModeDial

class ModeDialViewBinder(private val binding: FragmentCommonOperationBinding) : LifecycleObserver {
    /**
     * These getters read the binding again on every access instead of caching the values.
     */
    private val lifecycleOwner get() = binding.lifecycleOwner!!
    private val modeVm get() = binding.modeVm!!
    private val activityVm get() = binding.activityVm!!
    private val settings get() = CameraProSetting.getInstance()

    /**
     * When touch exploration is switched on while the dial is visible, accessibility focus moves
     * onto the dial. The listener does nothing while the dial is hidden.
     */
    private val touchExplorationStateChangeListener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
        if (enabled && modeVm.dialVisibility.value == true) {
            AccessibilityUtil.watchFocused(binding.root) {
                binding.modeDial.requestAccessibilityFocus()
            }
        }
    }

    init {
        // Registration happens at construction, so the binding's lifecycleOwner must be set before
        // this binder is created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        binding.modeDial.apply {
            onOutsideClickListener = { modeVm.hideDial() }
            onItemClickListener = { modeVm.hideDial() }
            onItemChangedListener = { old, new, isDragging -> onModeChanged(old, new, isDragging) }
            // Dial item positions match dialModes indices, and both show and onModeChanged rely on
            // that order.
            dialItems = modeVm.dialModes.map {
                ModeDial.DialItem(CameraSettingResource.getModeIconResId(it), CameraSettingResource.getModeTitleResId(it))
            }
        }

        modeVm.dialVisibility.observe(lifecycleOwner) { isVisible ->
            if (isVisible) {
                // indexOf gives -1 when the current mode is not among dialModes.
                binding.modeDial.show(modeVm.dialModes.indexOf(modeVm.dialMode.value))
            } else {
                binding.modeDial.hide()
            }
        }

        modeVm.dialMode.observe(lifecycleOwner) { mode ->
            // Hides the text when there is no resource or the mode dial guide is off.
            fun applyText(view: TextView, current: Int) {
                // A resource id of -1 means the mode has no text. INVISIBLE hides the view but
                // keeps its layout space, unlike GONE.
                if (current == -1 || settings[CommonSettings.MODE_DIAL_GUIDE] == ModeDialGuide.OFF) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.apply {
                        visibility = View.VISIBLE
                        setText(current)
                    }
                }
            }

            val modeNameRes = CameraSettingResource.getModeNameResId(mode)
            // The portrait and landscape copies are both updated on every change, whatever the
            // current orientation.
            applyText(binding.modeExplanationPort.findViewById(R.id.name)!!, modeNameRes)
            applyText(binding.modeExplanationLand.findViewById(R.id.name)!!, modeNameRes)

            val modeExplanationRes = CameraSettingResource.getModeDescriptionResId(mode)
            applyText(binding.modeExplanationPort.findViewById(R.id.explanation)!!, modeExplanationRes)
            applyText(binding.modeExplanationLand.findViewById(R.id.explanation)!!, modeExplanationRes)
        }

        activityVm.orientation.observe(lifecycleOwner) {
            // The device orientation is converted into a rotation that is applied to the dial
            // items.
            binding.modeDial.itemRotation = it.toRotation()
        }

        modeVm.cameraEvent.observe(lifecycleOwner) {
            binding.modeDial.setCameraEvent(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val context = binding.root.context.applicationContext
        // DENSITY_XXHIGH is 480 dpi. getDimension already returns pixels, so the sizes below are
        // applied with COMPLEX_UNIT_PX to avoid scaling them twice.
        if (context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            val titleSize = context.resources.getDimension(R.dimen.mode_dial_title_largest)
            val settingFontSize = context.resources.getDimension(R.dimen.mode_dial_explain_largest)

            fun resizeTextSize(view: TextView, textSize: Float) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            resizeTextSize(binding.modeExplanationPort.findViewById(R.id.name)!!, titleSize)
            resizeTextSize(binding.modeExplanationLand.findViewById(R.id.name)!!, titleSize)
            resizeTextSize(binding.modeExplanationPort.findViewById(R.id.explanation)!!, settingFontSize)
            resizeTextSize(binding.modeExplanationLand.findViewById(R.id.explanation)!!, settingFontSize)
        }

        // The listener is registered on resume and removed on pause, so it only acts while the
        // screen is in the foreground.
        AccessibilityUtil.register(touchExplorationStateChangeListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        AccessibilityUtil.unregister(touchExplorationStateChangeListener)
    }

    /**
     * Called when the selected mode is changed by rotating the dial.
     * @param oldPosition Position before dial movement
     * @param newPosition Position after dial movement
     * @param isDragging Whether the dial is still being dragged
     */
    private fun onModeChanged(oldPosition: Int, newPosition: Int, isDragging: Boolean) {
        // Positions index dialModes directly, so an out-of-range position throws.
        val oldMode = modeVm.dialModes[oldPosition]
        val newMode = modeVm.dialModes[newPosition]
        // The mode is stored even while dragging, so the explanation texts follow the dial live.
        // The capturing mode is applied only after the drag ends.
        modeVm.setDialMode(newMode)
        if (isDragging) {
            // Dial manipulation by touch.
            return
        }

        // Memory-recall modes open the MR settings instead of switching the capturing mode
        // directly.
        if (newMode.isMemoryRecall) {
            modeVm.showMrSettings()
        } else {
            modeVm.setCapturingMode(newMode)
        }
    }
}
