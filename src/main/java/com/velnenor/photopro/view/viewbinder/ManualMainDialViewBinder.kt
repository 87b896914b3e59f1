/*
 * Drives the right-pane main dial in manual operation. It shows one of the auto, shutter speed, EV
 * or ISO panels to match the capturing mode, and it enables or disables their controls. The class
 * registers itself as a lifecycle observer when it is built. On ON_CREATE it subscribes to the
 * mode LiveData, which switches panels, and to a merged trigger and control-menu LiveData, which
 * recomputes enablement. The shutter speed dial is filled from the setting options here, while the
 * EV and ISO panels are handed to their own binders.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.ShutterSpeed
import com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.widget.CameraStatusBarPresenter
import com.velnenor.photopro.view.widget.DialPicker

/**
 * A view binder class for main dial components in manual mode.
 *
 * @param ctr1Binding A binding object for main dial components.
 */
class ManualMainDialViewBinder(
        private val ctr1Binding: FragmentOperationRightPaneCtrl1Binding
) : LifecycleObserver {
    /**
     * The binding must already hold its lifecycle owner and all three view models, because each
     * `!!` throws during construction otherwise.
     */
    private var lifecycleOwner: LifecycleOwner =  ctr1Binding.lifecycleOwner!!
    private val modeViewModel: ModeViewModel = ctr1Binding.modeVm!!
    internal val manualControlVm: ManualControlViewModel = ctr1Binding.manualControlVm!!
    private val submenuTransModel: SubmenuTransactionModel = ctr1Binding.submenuTransModel!!
    private val context: Context = ctr1Binding.root.context

    /**
     * Once registered, onCreate runs when the owner reaches CREATED, or right away if the owner is
     * already past that state, since Lifecycle brings new observers up to the current state.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun updateEnabled(isControlMenuShown: Boolean, isCapturing: Boolean) {
        // Manual controls are usable only while neither the control menu nor a capture is active.
        setEnabledForManualControls(!(isControlMenuShown || isCapturing))
    }

    /**
     * Called when [androidx.lifecycle.Lifecycle.Event.ON_CREATE].
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Suppress("UNUSED")
    fun onCreate() {
        // The starting state assumes the control menu is hidden, and only the capture sequence can
        // disable the controls. Later changes come from the merged observer below.
        updateEnabled(false, manualControlVm.isOnCaptureSequence)

        // Repeated equal modes are dropped, so the panels are not rebuilt. Modes that are not
        // manual operation modes leave the panels as they are.
        modeViewModel.mode
                .distinctUntilChanged()
                .observe(
                        lifecycleOwner,
                        Observer<CapturingMode> { mode ->
                            if (!mode.isManualOperationMode) return@Observer
                            // A non-manual layout shows the auto panel, MANUAL_P shows the EV
                            // panel, and every other manual layout shows the shutter speed panel.
                            // The ISO branch of toggleMainControls is not reached from this
                            // observer.
                            if (!mode.layoutMode.isManual) {
                                toggleMainControls(R.id.fragment_operation_right_pane_ctrl_auto)
                            } else {
                                if (mode.layoutMode == CapturingMode.MANUAL_P) {
                                    toggleMainControls(R.id.fragment_operation_right_pane_ctrl_ev)
                                } else {
                                    toggleMainControls(R.id.fragment_operation_right_pane_ctrl_ss)
                                }
                            }
                        }
                )

        // The combiner keeps only the control-menu flag and ignores the trigger's value, so an
        // emission from the trigger just forces a re-evaluation. A null flag counts as not shown
        // because of `b == true`, and the capture state is read fresh on each emission.
        LiveDataMediators.nullable(
                manualControlVm.updateCtrlEnableTrigger,
                submenuTransModel.isDisableControlMenuShown,
                { _, b -> b }
        ).observe(
                lifecycleOwner,
                Observer { b ->
                    updateEnabled(b == true, manualControlVm.isOnCaptureSequence)
                }
        )
    }

    /**
     * Each call first hides the close button and activates the title on the SS, EV and ISO panels.
     * It then makes visible only the panel that matches visibleId. An id that matches no branch
     * leaves every visibility unchanged.
     */
    private fun toggleMainControls(@IdRes visibleId: Int) {
        val auto = ctr1Binding.fragmentOperationRightPaneCtrlAuto
        val ss = ctr1Binding.fragmentOperationRightPaneCtrlSs.root
        ss.findViewById<View>(R.id.close)!!.visibility = View.INVISIBLE
        ss.findViewById<View>(R.id.title)!!.isActivated = true
        val ev = ctr1Binding.fragmentOperationRightPaneCtrlEv.root
        ev.findViewById<View>(R.id.close)!!.visibility = View.INVISIBLE
        ev.findViewById<View>(R.id.title)!!.isActivated = true
        val iso = ctr1Binding.fragmentOperationRightPaneCtrlIso.root
        iso.findViewById<View>(R.id.close)!!.visibility = View.INVISIBLE
        iso.findViewById<View>(R.id.title)!!.isActivated = true

        when (visibleId) {
            R.id.fragment_operation_right_pane_ctrl_auto -> {
                auto.visibility = View.VISIBLE
                ss.visibility = View.INVISIBLE
                ev.visibility = View.INVISIBLE
                iso.visibility = View.INVISIBLE
            }
            R.id.fragment_operation_right_pane_ctrl_ss -> {
                // The shutter speed dial is rebuilt from the current settings each time this panel
                // is shown. Passing isFn false means its changes are reported as DIAL_1.
                setupSsSettingsMenu(ss, false)
                auto.visibility = View.INVISIBLE
                ss.visibility = View.VISIBLE
                ev.visibility = View.INVISIBLE
                iso.visibility = View.INVISIBLE
            }
            R.id.fragment_operation_right_pane_ctrl_ev -> {
                auto.visibility = View.INVISIBLE
                ss.visibility = View.INVISIBLE
                ev.visibility = View.VISIBLE
                iso.visibility = View.INVISIBLE
                // The EV panel is handed to EvSliderViewBinder with the same owner and view model,
                // and a new binder is built on every switch to EV.
                EvSliderViewBinder(ctr1Binding.fragmentOperationRightPaneCtrlEv, lifecycleOwner, manualControlVm, false)
            }
            R.id.fragment_operation_right_pane_ctrl_iso -> {
                auto.visibility = View.INVISIBLE
                ss.visibility = View.INVISIBLE
                ev.visibility = View.INVISIBLE
                iso.visibility = View.VISIBLE
                // The ISO panel likewise gets a new IsoDialViewBinder each time it is selected.
                IsoDialViewBinder(ctr1Binding.fragmentOperationRightPaneCtrlIso, lifecycleOwner, manualControlVm, false)
            }
        }
    }

    /**
     * views and isEnableByCamera are parallel arrays of 15 entries, and entry i of the flags gates
     * view i. Adding or moving a view therefore needs a matching flag at the same position. A view
     * ends up enabled only when isEnabled and its flag are both true.
     */
    private fun setEnabledForManualControls(isEnabled: Boolean) {
        val ssCtrl = ctr1Binding.fragmentOperationRightPaneCtrlSs
        val isoCtrl = ctr1Binding.fragmentOperationRightPaneCtrlIso
        val evCtrl = ctr1Binding.fragmentOperationRightPaneCtrlEv

        val views = arrayOf(
                ctr1Binding.fragmentOperationRightPaneCtrlAuto,
                ssCtrl.title, ssCtrl.picker, ssCtrl.arrowLeftButton, ssCtrl.arrowRightButton,
                isoCtrl.title, isoCtrl.picker, isoCtrl.arrowLeftButton, isoCtrl.arrowRightButton,
                evCtrl.title, evCtrl.slider, evCtrl.arrowLeftButton, evCtrl.arrowRightButton,
                evCtrl.minus, evCtrl.plus)

        // While the self-timer is running, every SS, ISO and EV control is disabled.
        val isDisableControlMenu =
                (manualControlVm.latestCameraEvent.value == CameraEventListener.CameraEvent.SELFTIMER_STARTED)
        val captureMode = CameraProSetting.getInstance()[CommonSettings.CAPTURING_MODE]
        val iso = CameraProSetting.getInstance()[CameraSettings.ISO]
        // EV controls need a manual layout, and in MANUAL_M they also need ISO to be auto. For
        // example, MANUAL_M with ISO_AUTO gives true, while MANUAL_M with a fixed ISO gives false,
        // which disables the EV title, slider, arrows, minus and plus.
        val isShootingEnv = (!isDisableControlMenu && captureMode.isManual &&
                (captureMode.layoutMode != CapturingMode.MANUAL_M || iso == Iso.ISO_AUTO))
        // The first entry, the auto panel, is always false, so this method never enables it. The
        // next eight entries, for SS and ISO, follow only the self-timer state, and the last six,
        // for EV, follow isShootingEnv.
        val isEnableByCamera = booleanArrayOf(false, !isDisableControlMenu, !isDisableControlMenu,
                !isDisableControlMenu, !isDisableControlMenu,
                !isDisableControlMenu, !isDisableControlMenu, !isDisableControlMenu,
                !isDisableControlMenu, isShootingEnv, isShootingEnv,
                isShootingEnv, isShootingEnv, isShootingEnv, isShootingEnv)

        for (i in views.indices) {
            val view = views[i]
            val enabledFinally = isEnabled && isEnableByCamera[i]
            view.isEnabled = enabledFinally
            // Dial pickers go through setDialPickerEnabled so that their layout is frozen along
            // with the enabled flag.
            if (view is DialPicker) {
                setDialPickerEnabled(view, enabledFinally)
            } else {
                view.isEnabled = enabledFinally
            }
        }
    }

    @Suppress("LongMethod")
    private fun setupSsSettingsMenu(ss: View, isFn: Boolean) {
        val instance = CameraProSetting.getInstance()
        ss.findViewById<TextView>(R.id.title)!!.setText(R.string.photopro_strings_shutter_speed_txt)
        val picker = ss.findViewById<DialPicker>(R.id.picker)!!
        val arrowLeftButton = ss.findViewById<View>(R.id.arrow_left_button)
        val arrowLeftIcon = ss.findViewById<View>(R.id.arrow_left_icon)
        val arrowRightButton = ss.findViewById<View>(R.id.arrow_right_button)
        val arrowRightIcon = ss.findViewById<View>(R.id.arrow_right_icon)
        // The options are reversed, and then AUTO, if present, is moved to index 0. For example,
        // [AUTO, A, B] reverses to [B, A, AUTO] and ends as [AUTO, B, A]. Dial positions index
        // into this array everywhere below.
        val ssList =
                mutableListOf<ShutterSpeed>().apply {
                    this.addAll(instance.getOptions(CameraSettings.SHUTTER_SPEED).toList())
                    this.reverse()
                    if (this.contains(ShutterSpeed.AUTO)) {
                        this.remove(ShutterSpeed.AUTO)
                        this.add(0, ShutterSpeed.AUTO)
                    }
                }.toTypedArray()
        // From this line on, `ss` is the current shutter speed value rather than the panel view.
        val ss = instance[CameraSettings.SHUTTER_SPEED]
        val labels = mutableListOf<String>().apply {
            for (time in ssList) this.add(context.getString(time.textId))
        }
        picker.setLabelItems(labels, emptyList())
        picker.setSelectedItem(ssList.indexOf(ss), true)
        // The left arrow is hidden at the first item and the right arrow at the last. With 5
        // items, position 0 hides the left arrow, and position 4 hides the right arrow.
        arrowLeftButton!!.visibility = if (picker.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        arrowLeftIcon!!.visibility = if (picker.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        arrowRightButton!!.visibility = if (picker.selectedItemPosition < ssList.size - 1) View.VISIBLE else View.INVISIBLE
        arrowRightIcon!!.visibility = if (picker.selectedItemPosition < ssList.size - 1) View.VISIBLE else View.INVISIBLE

        // `before` is captured when the listener is created and is reset at each stop. As a
        // result, one gesture sends a single IDD event from its start to its end: if the dial
        // moves 2→3→4, one event reports 2→4. A gesture that ends where it began sends nothing.
        picker.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            // Position before the dial gesture, used to report the setting change.
            var before = picker.selectedItemPosition

            override fun onStartValueChange(picker: DialPicker, position: Int) {}
            override fun onValueChanged(picker: DialPicker, from: Int, to: Int) {
                // Each step of the dial plays haptic feedback and applies the new shutter speed at
                // once through the view model. It also updates the arrows and tells the status bar
                // footer that SS is being adjusted.
                HapticFeedback.perform(picker as View, 4)
                picker.setSelectedItem(to, false)
                manualControlVm.setSetting(CameraSettings.SHUTTER_SPEED, ssList[to])
                arrowLeftButton!!.visibility = if (to > 0) View.VISIBLE else View.INVISIBLE
                arrowLeftIcon!!.visibility = if (to > 0) View.VISIBLE else View.INVISIBLE
                arrowRightButton!!.visibility = if (to < ssList.size - 1) View.VISIBLE else View.INVISIBLE
                arrowRightIcon!!.visibility = if (to < ssList.size - 1) View.VISIBLE else View.INVISIBLE
                manualControlVm.onStartAdjustingDial(CameraStatusBarPresenter.FooterTextType.SS)
            }

            override fun onStopValueChange(picker: DialPicker) {
                val selected = picker.selectedItemPosition
                if (before != selected) {
                    IddSettingEvent().changeLocation(
                            if (isFn) IddUserControl.FUNCTION else IddUserControl.DIAL_1
                    ).setting(CameraSettings.SHUTTER_SPEED, ssList[before], ssList[selected]).send()
                }

                before = selected
            }
        })
        // The arrows step one item at a time through performItemClick. They are hidden at the ends
        // of the list, so they are only visible when a neighbouring item exists.
        arrowLeftButton!!.setOnClickListener { picker.performItemClick(picker.selectedItemPosition - 1) }
        arrowRightButton!!.setOnClickListener { picker.performItemClick(picker.selectedItemPosition + 1) }
    }

    /**
     * Disabling the picker also freezes its layout, and enabling it unfreezes the layout again.
     */
    private fun setDialPickerEnabled(dialPicker: DialPicker, isEnabled: Boolean) {
        dialPicker.isEnabled = isEnabled
        dialPicker.isLayoutFrozen = !isEnabled
    }

}
