/*
 * Keeps the four shutter buttons in step with the capture-control view model's LiveData: their
 * enabled and activated states, and for the self-timer and recording buttons their icons and
 * TalkBack descriptions. Construction registers the binder as a lifecycle observer, which wires
 * the LiveData observers on ON_CREATE and the accessibility listeners between resume and pause.
 * The view model's requestFocusOnShutterButton flag is shared state: dial hiding, mode changes and
 * accessibility callbacks set it, and focusOnShutterButton clears it once an accessibility event
 * has been sent to a button.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding
import com.velnenor.photopro.util.AccessibilityUtil
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel

/**
 * Binds the capture control view models to the capture button views.
 */
class CaptureButtonViewBinder(private val binding:
                              FragmentBasicOperationRightPaneCaptureButtonBinding) :
        LifecycleObserver {
    /**
     * The first event sent is a hover-enter. focusOnShutterButton then switches it to a focus
     * event, and it stays that way for the life of this binder.
     */
    private var accessibilityEvent = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
    /**
     * These getters read the binding on every access. Each !! throws if that binding variable was
     * never set.
     */
    private val lifecycleOwner get() = binding.lifecycleOwner!!
    private val captureControlViewModel get() = binding.ctrlVm!!
    private val modeViewModel get() = binding.modeVm!!
    private val submenuTransModel get() = binding.submenuTransModel!!

    // Shutter buttons in the order of Talkback
    private val shutterButtons = arrayListOf(
        binding.singleShooting,
        binding.continuousShooting,
        binding.selfTimer,
        binding.recording
    )

    /**
     * Every observer is tied to lifecycleOwner, so it is removed when that owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Only a change to hidden raises the focus request. distinctUntilChanged drops repeated
        // values.
        modeViewModel.dialVisibility.distinctUntilChanged().observe(lifecycleOwner) { isVisible ->
            if (!isVisible) {
                captureControlViewModel.requestFocusOnShutterButton.value = true
            }
        }

        // Any new mode value raises the request. The actual focusing happens in the
        // requestFocusOnShutterButton observer below.
        modeViewModel.mode.distinctUntilChanged().observe(lifecycleOwner) {
            captureControlViewModel.requestFocusOnShutterButton.value = true
        }

        captureControlViewModel.singleShootingEnabled.distinctUntilChanged()
            .observe(lifecycleOwner) {
                binding.singleShooting.apply {
                    isEnabled = it
                    if (it) {
                        // Becoming enabled retries the focus. This does nothing unless a focus
                        // request is still pending.
                        focusOnShutterButton()
                    }
                }
            }

        // This observer has no distinctUntilChanged, so each write of true retries.
        // focusOnShutterButton writes false into this same LiveData, which runs this observer
        // again, and the false value is ignored.
        captureControlViewModel.requestFocusOnShutterButton.observe(lifecycleOwner) {
            if (it) {
                focusOnShutterButton()
            }
        }

        captureControlViewModel.singleShooting.observe(lifecycleOwner) {
            binding.singleShooting.apply {
                // The else branch leaves the button unchanged for any other state.
                when (it) {
                    CaptureControlViewModel.ControlState.Ready -> {
                        isActivated = false
                    }
                    CaptureControlViewModel.ControlState.SingleShooting.Prepared,
                    CaptureControlViewModel.ControlState.SingleShooting.Capturing -> {
                        isActivated = true
                    }
                    else -> {
                    }
                }
            }
        }

        // Unlike the other enabled flags, this one has no distinctUntilChanged, so repeating the
        // same value updates the button and tries to focus again.
        captureControlViewModel.continuousShootingEnabled.observe(lifecycleOwner) {
            binding.continuousShooting.apply {
                isEnabled = it
                if (it) {
                    focusOnShutterButton()
                }
            }
        }

        captureControlViewModel.continuousShooting.distinctUntilChanged()
            .observe(lifecycleOwner) {
                binding.continuousShooting.apply {
                    when (it) {
                        CaptureControlViewModel.ControlState.Ready -> {
                            isActivated = false
                        }
                        CaptureControlViewModel.ControlState.ContinuousShooting.Prepared,
                        CaptureControlViewModel.ControlState.ContinuousShooting.Capturing -> {
                            isActivated = true
                        }
                        else -> {
                        }
                    }
                }
            }

        // The long click counts as consumed according to the Boolean that
        // execLongContinuousShooting returns.
        binding.continuousShooting.setOnLongClickListener {
            captureControlViewModel.execLongContinuousShooting()
        }

        captureControlViewModel.selfTimerEnabled.distinctUntilChanged()
            .observe(lifecycleOwner) {
                binding.selfTimer.apply {
                    isEnabled = it
                    if (it) {
                        focusOnShutterButton()
                    }
                }
            }

        captureControlViewModel.selfTimer.observe(lifecycleOwner) {
            binding.selfTimer.apply {
                when (it) {
                    CaptureControlViewModel.ControlState.Ready -> {
                        isActivated = false
                        setImageResource(R.drawable.capture_button_photo)
                        // Change TalkBack description depending on state.
                        contentDescription = context.getString(
                            R.string.photopro_strings_accessibility_shutter_button_txt
                        )
                    }
                    // Prepared changes only the activated state. The icon and description from the
                    // previous state stay as they are.
                    CaptureControlViewModel.ControlState.SelfTimer.Prepared -> {
                        isActivated = true
                    }
                    // While counting, the button becomes a cancel control. Returning to Ready
                    // restores the photo icon and shutter description.
                    CaptureControlViewModel.ControlState.SelfTimer.Counting -> {
                        isActivated = false
                        setImageResource(R.drawable.selftimer_cancel_button)
                        // Change TalkBack description depending on state.
                        contentDescription = context.getString(
                            R.string.photopro_strings_accessibility_selftimer_stop_button_txt
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        captureControlViewModel.recordingEnabled.distinctUntilChanged()
            .observe(lifecycleOwner) {
                binding.recording.apply {
                    isEnabled = it
                    if (it) {
                        focusOnShutterButton()
                    }
                }
            }

        captureControlViewModel.recording.observe(lifecycleOwner) {
            binding.recording.apply {
                when (it) {
                    // The recording button never changes isActivated. Only its icon and
                    // description follow the state.
                    CaptureControlViewModel.ControlState.Ready -> {
                        setImageResource(R.drawable.capture_button_video_rec_start)
                        // Change TalkBack description depending on state.
                        contentDescription = context.getString(
                            R.string.photopro_strings_accessibility_record_video_button_txt
                        )
                    }
                    CaptureControlViewModel.ControlState.Record.Recording -> {
                        setImageResource(R.drawable.capture_button_video_stop_rec)
                        // Change TalkBack description depending on state.
                        contentDescription = context.getString(
                            R.string.photopro_strings_accessibility_record_video_stop_button_txt
                        )
                    }
                    // Pausing uses the same stop description as Recording but a different icon.
                    CaptureControlViewModel.ControlState.Record.Pausing -> {
                        setImageResource(R.drawable.capture_button_video_rec_stop)
                        // Change TalkBack description depending on state.
                        contentDescription = context.getString(
                            R.string.photopro_strings_accessibility_record_video_stop_button_txt
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // This registration is paired with the unregister in onPause, so the listener is active
        // only while resumed.
        AccessibilityUtil.register(touchExplorationStateChangeListener)
        // The callback passed here raises the focus request. It is tried again because
        // focusOnShutterButton skips everything before RESUMED.
        AccessibilityUtil.watchFocused(binding.root.rootView) {
            captureControlViewModel.requestFocusOnShutterButton.value = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        AccessibilityUtil.unregister(touchExplorationStateChangeListener)
    }

    /**
     * The listener reacts only when touch exploration turns on. Turning it off is ignored.
     */
    private val touchExplorationStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener {
        // When touch exploration is turned on, request focus on the shutter button.
        if (it) {
            AccessibilityUtil.watchFocused(binding.root.rootView) {
                captureControlViewModel.requestFocusOnShutterButton.value = true
            }
        }
    }

    /**
     * This is a lambda property, so the observers can call it like a function. It has to be
     * initialized before the init block registers the observer.
     */
    private val focusOnShutterButton: () -> Unit = focus@{
        // The checks are that the owner is resumed, TalkBack is on and the dial is hidden. A null
        // dialVisibility value makes the !! throw.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            !AccessibilityUtil.isTalkBackEnabled() ||
            modeViewModel.dialVisibility.value!!) {
            return@focus
        }
        // A null flag does not stop here, because only an explicit false does.
        if (captureControlViewModel.requestFocusOnShutterButton.value == false) {
            return@focus
        }
        if (submenuTransModel.isFnSubmenuVisible()) {
            return@focus
        }

        // Focus in an order of Talkback
        shutterButtons.forEach focusOnButton@{
            // Hidden or disabled buttons are skipped in shutterButtons order. For example, with
            // single shooting disabled and continuous shooting enabled, continuous shooting gets
            // the event.
            if (it.visibility != View.VISIBLE || !it.isEnabled) {
                return@focusOnButton
            }

            it.sendAccessibilityEvent(accessibilityEvent)
            // The request is cleared only after an event has actually been sent. If no button
            // qualifies, the request stays pending, so a later enabled change can retry.
            if (captureControlViewModel.requestFocusOnShutterButton.value == true) {
                // Clear the request once the focus event has been sent.
                captureControlViewModel.requestFocusOnShutterButton.value = false
            }

            /**
             * After the first event, send `TYPE_VIEW_FOCUSED` instead of
             * `TYPE_VIEW_HOVER_ENTER`.
             **/
            if (accessibilityEvent == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                accessibilityEvent = AccessibilityEvent.TYPE_VIEW_FOCUSED
            }
            // Only the first qualifying button receives an event.
            return@focus
        }
        return@focus
    }

    /**
     * The init block comes after every property initializer. addObserver can replay ON_CREATE at
     * once for an owner that has already been created, and the fields must be ready by then.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
