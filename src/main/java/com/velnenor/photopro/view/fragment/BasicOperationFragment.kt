/*
 * Hosts the basic-operation camera screen: it inflates the layout, attaches the shared view models
 * and per-widget view binders to each binding, and reacts to view-model events by opening dialogs,
 * hints, tutorials, add-on apps and layout changes. Camera, storage and user-input callbacks
 * arrive through the CameraEventListener and UserOperationListener methods; most are fanned out to
 * the view models, and some also update the contents (thumbnail) view. Setup follows the fragment
 * lifecycle: the audio listener is registered in onCreateView, bindings are set in onViewCreated,
 * and the contents controller and camera operator are wired in onActivityCreated. Each resume
 * rebuilds the contents controller, onPause clears it, and onDestroyView and onDestroy undo the
 * registrations and operator wiring. The public lateinit collaborators must be assigned by the
 * host before the view is created.
 */
package com.velnenor.photopro.view.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.CameraStatusNotifier
import com.velnenor.photopro.LaunchTrigger
import com.velnenor.photopro.PhotoProActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.controller.launcher.ApplicationLauncher
import com.velnenor.photopro.databinding.FragmentBasicOperationBinding
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.event.IddContext
import com.velnenor.photopro.idd.event.IddLaunchEvent
import com.velnenor.photopro.idd.value.IddAddOnApp
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.recorder.AudioDeviceManager
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.storage.SavingTaskManager
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.CommonUtility
import com.velnenor.photopro.util.isDeviceInSecurityLock
import com.velnenor.photopro.util.startExternalViewer
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.EventProcedure
import com.velnenor.photopro.view.MessageController
import com.velnenor.photopro.view.ScreenLauncher
import com.velnenor.photopro.view.UserOperationListener
import com.velnenor.photopro.view.contentsview.ContentCache
import com.velnenor.photopro.view.contentsview.ContentLoader
import com.velnenor.photopro.view.contentsview.ContentPallet
import com.velnenor.photopro.view.contentsview.ContentsViewController
import com.velnenor.photopro.view.contentsview.contents.Content
import com.velnenor.photopro.view.hint.HintTextContent
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage
import com.velnenor.photopro.view.hint.HintTextUnavailableSetting
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.modeselector.ModeSelectorAddon
import com.velnenor.photopro.view.tutorial.TutorialController
import com.velnenor.photopro.view.viewbinder.AddonSelectorViewBinder
import com.velnenor.photopro.view.viewbinder.CaptureButtonViewBinder
import com.velnenor.photopro.view.viewbinder.CapturePaneViewBinder
import com.velnenor.photopro.view.viewbinder.CaptureProgressViewBinder
import com.velnenor.photopro.view.viewbinder.FnViewBinder
import com.velnenor.photopro.view.viewbinder.LeftPaneViewAutoBinder
import com.velnenor.photopro.view.viewbinder.LensViewBinder
import com.velnenor.photopro.view.viewbinder.SeamlessLensViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutAspectDialViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutBokehViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutColorAndBrightnessViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutCreativeLookViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutDisplayFlashDialViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutDriveModeViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutFlashDialViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutFlashlightDialViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutLowLightModeDialViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutMicViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutProductShowcaseViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutSCinetoneViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutSelfTimerViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutVideoMfHdrViewBinder
import com.velnenor.photopro.view.viewbinder.ShortcutVideoSizeViewBinder
import com.velnenor.photopro.view.viewbinder.StatusIndicatorViewBinder
import com.velnenor.photopro.view.viewbinder.ThermalNoticeViewBinder
import com.velnenor.photopro.view.viewbinder.VideoSlowSwitchViewBinder
import com.velnenor.photopro.view.viewbinder.resizeView
import com.velnenor.photopro.view.viewmodel.AddonViewModel
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.IndicatorViewModel
import com.velnenor.photopro.view.viewmodel.LauncherViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.ThermalViewModel
import com.velnenor.photopro.view.viewmodel.VideoSlowSwitchViewModel
import com.velnenor.photopro.view.viewmodel.getActivityViewModelProvider
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

/**
 * [BasicOperationFragment] is a [Fragment] that shows the layout for the basic operation mode.
 */
class BasicOperationFragment : Fragment(), CameraEventListener, UserOperationListener {

    /**
     * Read only when a contents controller is built, so it must be assigned before
     * onActivityCreated runs.
     */
    lateinit var storage: Storage

    lateinit var systemEventNotifier: SystemEventNotifier

    /**
     * Used in onViewCreated by the creative-look dial binder and later by tutorial and settings
     * launches, so it must be set before the view is created or accessing it throws.
     */
    lateinit var screenLauncher: ScreenLauncher

    /**
     * Shows dialogs and hint texts for view-model events, and is handed to thermalViewModel in
     * onActivityCreated and taken back in onDestroy.
     */
    lateinit var messageController: MessageController

    /**
     * Attached to four view models in onActivityCreated and detached in onDestroy; the fragment
     * also calls it directly to close the camera, stop recording, cancel the self-timer and move
     * focus.
     */
    lateinit var cameraOperator: CameraOperator

    /**
     * Shared with every contents controller and read again on each thumbnail click to supply the
     * full content list to the viewer.
     */
    lateinit var contentCache: ContentCache

    /**
     * Read in onFinderPointed to pick the capturing mode on each touch, so a change of mode takes
     * effect on the next tap.
     */
    private val settings = CameraProSetting.getInstance()
    /**
     * Created in onActivityCreated and replaced on every onResume; any camera callback that
     * touches it before onActivityCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var contentsViewController: ContentsViewController
    /**
     * Bound in onViewCreated; the layout code and adjustLayoutInLargeSize depend on it being set
     * first.
     */
    private lateinit var binding: FragmentBasicOperationBinding

    /**
     * Passes audio-resource changes to fnViewModel. It is registered in onCreateView and
     * unregistered in onDestroyView, so it only fires while a view exists; fnViewModel is resolved
     * through requireActivity on each call.
     */
    private val audioResourceChangedListener = object : AudioDeviceManager.AudioResourceChangedListener {
        override fun onAudioResourceChanged() {
            fnViewModel.onAudioResourceChanged()
        }
    }

    /**
     * Each read asks the activity-level provider again, so the fragment and its bindings share
     * whatever instance that provider keeps; requireActivity throws if the fragment is not
     * attached.
     */
    private val modeViewModel: ModeViewModel
        get() {
            return requireActivity().getViewModelProvider().get(ModeViewModel::class.java)
        }

    private val activityViewModel: PhotoProActivityViewModel
        get() {
            return requireActivity().getActivityViewModelProvider().get(PhotoProActivityViewModel::class.java)
        }

    private val launcherViewModel: LauncherViewModel
        get() {
            return requireActivity().getViewModelProvider().get(LauncherViewModel::class.java)
        }

    private val captureControlViewModel: CaptureControlViewModel
        get() {
            return requireActivity().getViewModelProvider().get(CaptureControlViewModel::class.java)
        }

    private val lensViewModel: LensViewModel
        get() {
            return requireActivity().getViewModelProvider().get(LensViewModel::class.java)
        }

    private val thermalViewModel: ThermalViewModel
        get() {
            return requireActivity().getViewModelProvider().get(ThermalViewModel::class.java)
        }

    private val fnViewModel: FnViewModel
        get() {
            return requireActivity().getViewModelProvider().get(FnViewModel::class.java)
        }

    /**
     * Unlike the activity-backed getters above, this one goes through the fragment's own
     * getViewModelProvider.
     */
    private val captureStateViewModel: CaptureStateViewModel
        get() {
            return getViewModelProvider().get(CaptureStateViewModel::class.java)
        }

    private val addonViewModel: AddonViewModel
        get() {
            return getViewModelProvider().get(AddonViewModel::class.java)
        }

    private val indicatorViewModel: IndicatorViewModel
        get() {
            return getViewModelProvider().get(IndicatorViewModel::class.java)
        }

    private val videoSlowSwitchViewModel: VideoSlowSwitchViewModel
        get() {
            return getViewModelProvider().get(VideoSlowSwitchViewModel::class.java)
        }

    private val submenuTransactionModel: SubmenuTransactionModel
        get() {
            return requireActivity().getViewModelProvider()
                    .get(SubmenuTransactionModel::class.java)
        }

    /**
     * A fresh list is built on every read, and the order is fixed, so each forwarded callback
     * reaches the view models in this order. The four fragment-provider models are included next
     * to the activity-provider ones.
     */
    private val cameraEventListeners: List<CameraEventListener>
        get() = listOf(
                fnViewModel,
                launcherViewModel,
                lensViewModel,
                captureControlViewModel,
                captureStateViewModel,
                addonViewModel,
                indicatorViewModel,
                thermalViewModel,
                videoSlowSwitchViewModel
        )

    /**
     * Registers the audio listener here, not in onViewCreated, and the matching unregister is in
     * onDestroyView, so each created view has exactly one registration.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_basic_operation, container, false)
        AudioDeviceManager.getInstance().registerAudioResourceChangedListener(audioResourceChangedListener)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind returns null when the view is not the root of a data-binding layout; the !! makes
        // that fail right away rather than at the first binding access.
        binding = DataBindingUtil.bind<FragmentBasicOperationBinding>(view)!!

        // setup bindings
        binding.setLifecycleOwner(viewLifecycleOwner)

        // Each block below gives a sub-binding the view lifecycle owner, so LiveData bindings stop
        // when the view is destroyed, then sets the view models its layout uses. It then builds
        // the matching binder, which wires up the widget's behaviour; the binder object is not
        // kept.
        binding.leftPane.setLifecycleOwner(viewLifecycleOwner)
        binding.leftPane.setModeVm(modeViewModel)
        binding.leftPane.auto.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setModeVm(modeViewModel)
            it.setAddOnVm(addonViewModel)
            it.setLauncherVm(launcherViewModel)
            it.setFnVm(fnViewModel)
            LeftPaneViewAutoBinder(it)
        }
        binding.rightPane.capture.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setModeVm(modeViewModel)
            it.setFnVm(fnViewModel)
            it.setCtrlVm(captureControlViewModel)
            it.setLensVm(lensViewModel)
            CapturePaneViewBinder(it)
        }
        binding.rightPane.capture.captureButtons.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setCtrlVm(captureControlViewModel)
            it.setModeVm(modeViewModel)
            it.setSubmenuTransModel(submenuTransactionModel)
            CaptureButtonViewBinder(it)
        }
        binding.addOnSelector.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setAddOnVm(addonViewModel)
            it.setModeVm(modeViewModel)
            it.setLauncherVm(launcherViewModel)
            AddonSelectorViewBinder(it)
        }
        binding.fn.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setFnVm(fnViewModel)
            it.setActivityVm(activityViewModel)
            FnViewBinder(it)
        }
        // This overlay gets only view models and no binder; its child dials and sliders get their
        // own binders below.
        binding.submenuOverlay.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setFnVm(fnViewModel)
            it.setLensVm(lensViewModel)
        }
        binding.submenuOverlay.colorAndBrightness.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutColorAndBrightnessViewBinder(it)
        }
        binding.submenuOverlay.dialAspect.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutAspectDialViewBinder(it)
        }
        binding.submenuOverlay.dialLowLightMode.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutLowLightModeDialViewBinder(it)
        }
        binding.submenuOverlay.dialDriveMode.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutDriveModeViewBinder(it)
        }
        binding.submenuOverlay.dialSelfTimer.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutSelfTimerViewBinder(it)
        }
        binding.submenuOverlay.dialFlash.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutFlashDialViewBinder(it)
        }
        binding.submenuOverlay.dialDisplayFlash.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutDisplayFlashDialViewBinder(it)
        }
        binding.submenuOverlay.dialFlashlight.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutFlashlightDialViewBinder(it)
        }
        binding.submenuOverlay.dialBokeh.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            it.setLensVm(lensViewModel)
            ShortcutBokehViewBinder(it)
        }
        // This dial is on the root binding, not in submenuOverlay, and is the only binder here
        // that needs screenLauncher, so that field must already be set.
        binding.dialCreativeLook.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutCreativeLookViewBinder(it, screenLauncher)
        }
        binding.submenuOverlay.dialSCinetone.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutSCinetoneViewBinder(it)
        }
        binding.submenuOverlay.dialVideoSize.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutVideoSizeViewBinder(it)
        }
        binding.submenuOverlay.dialVideoMfHdr.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutVideoMfHdrViewBinder(it)
        }
        binding.submenuOverlay.dialMic.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutMicViewBinder(it)
        }
        binding.submenuOverlay.dialProductShowcase.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setFnVm(fnViewModel)
            ShortcutProductShowcaseViewBinder(it)
        }
        binding.submenuOverlay.aperture.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setLensVm(lensViewModel)
            it.setFnVm(fnViewModel)
        }
        // The three seamless sliders share one binder class; the slider type picks the variant for
        // normal, bokeh and video MF HDR layouts.
        binding.submenuOverlay.seamlessLensNorm.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setLensVm(lensViewModel)
            it.setFnVm(fnViewModel)
            it.setActivityVm(activityViewModel)
            SeamlessLensViewBinder(
                it,
                SeamlessLensViewBinder.SeamlessSliderType.NORMAL
            )
        }
        binding.submenuOverlay.seamlessLensBokeh.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setLensVm(lensViewModel)
            it.setFnVm(fnViewModel)
            it.setActivityVm(activityViewModel)
            SeamlessLensViewBinder(
                it,
                SeamlessLensViewBinder.SeamlessSliderType.BOKEH
            )
        }
        binding.submenuOverlay.seamlessLensVideoMfHdr.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setLensVm(lensViewModel)
            it.setFnVm(fnViewModel)
            it.setActivityVm(activityViewModel)
            SeamlessLensViewBinder(
                it,
                SeamlessLensViewBinder.SeamlessSliderType.VIDEO_MFHDR
            )
        }
        binding.submenuOverlay.lens.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setLensVm(lensViewModel)
            it.setFnVm(fnViewModel)
            it.setActivityVm(activityViewModel)
            LensViewBinder(it)
        }
        binding.captureProgressOverlay.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setStatVm(captureStateViewModel)
            CaptureProgressViewBinder(it)
        }
        binding.indicator.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setIndicatorVm(indicatorViewModel)
            StatusIndicatorViewBinder(it)
        }
        binding.thermalNotice.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setThermalVm(thermalViewModel)
            it.setModeVm(modeViewModel)
            // The second argument is a flag passed to the thermal binder; its meaning is defined
            // there.
            ThermalNoticeViewBinder(it, true)
        }

        // On high density displays, place the overlays below the 3:4 finder area.
        val root = binding.submenuOverlay.root
        // densityDpi above DENSITY_XXHIGH (480), for example 560, triggers the moves below; at 480
        // or lower the overlays keep their layout positions.
        val context = binding.root.context.applicationContext
        if (context.resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
            // The height change is posted to the view's queue so it runs after the constraint
            // update below and the current layout pass, not while the view is being laid out.
            root.post {
                root.layoutParams.height =
                    context.resources.getDimensionPixelSize(R.dimen.zero)
            }
            // clone copies the current constraints of every child of the root, connect moves the
            // top of the submenu overlay to the bottom of finder_area_3_4, and applyTo writes them
            // back.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root as ConstraintLayout)
            constraintSet.connect(root.id, ConstraintSet.TOP, R.id.finder_area_3_4, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.root as ConstraintLayout)
        }

        // Same move for the creative-look dial; its ConstraintSet is cloned again, so it already
        // includes the overlay change above.
        val dialCreativeLook = binding.dialCreativeLook.root
        if (context.resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH) {
            dialCreativeLook.post {
                dialCreativeLook.layoutParams.height =
                    context.resources.getDimensionPixelSize(R.dimen.zero)
            }
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root as ConstraintLayout)
            constraintSet.connect(
                dialCreativeLook.id,
                ConstraintSet.TOP,
                R.id.finder_area_3_4, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(binding.root as ConstraintLayout)
        }

        // DENSITY_DEVICE_STABLE is the density at the default display size, so this runs only when
        // the current density is higher, for example after the user picks a larger display size.
        if (resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            adjustLayoutInLargeSize()
        }

        // The video/slow switch is bound after the layout changes; its view model also takes
        // finder taps and swipes from onFinderPointed and onFinderSwipe.
        binding.videoSlowSwitch.let {
            it.setLifecycleOwner(viewLifecycleOwner)
            it.setActivityVm(activityViewModel)
            it.setModeVm(modeViewModel)
            it.setLauncherVm(launcherViewModel)
            it.setLensVm(lensViewModel)
            it.setVideoSlowSwitchVm(videoSlowSwitchViewModel)
            it.setFnVm(fnViewModel)
            VideoSlowSwitchViewBinder(it)
        }
    }

    /**
     * Runs after onViewCreated, so view and binding exist when the contents controller is built.
     * Operator wiring happens here and is undone in onDestroy.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This first controller is released and replaced by the one built in onResume.
        contentsViewController = createContentsViewController()
        // The view models reach the camera through this operator. Until it is set, and after
        // onDestroy clears it, they have none.
        captureControlViewModel.operator = cameraOperator
        fnViewModel.operator = cameraOperator
        lensViewModel.operator = cameraOperator
        addonViewModel.operator = cameraOperator
        thermalViewModel.messageController = messageController

        // DLG_INVALID is treated as "no dialog" and shows nothing; any other id goes to
        // messageController.
        fnViewModel.dialogEvent.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != DialogId.DLG_INVALID) {
                messageController.showDialog(it)
            }
        })

        // A non-null hint is shown; null hides only the hint tagged
        // HintTextUnavailableSetting.TAG, and other hints stay visible.
        fnViewModel.hintEvent.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                messageController.showHintText(it)
            } else {
                messageController.hideHintText(HintTextUnavailableSetting.TAG)
            }
        })

        // Only the low-light, drive-mode and product-showcase items trigger a contextual tutorial
        // check; selecting any other item, or None, does nothing here.
        fnViewModel.selectedFnItem.observe(viewLifecycleOwner, Observer {
            when (it) {
                FnViewModel.FnItem.LowLightMode -> screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.SELECT_SETTING_LOW_LIGHT_MODE)
                FnViewModel.FnItem.DriveMode -> screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.SELECT_SETTING_DRIVE_MODE)
                FnViewModel.FnItem.ProductShowcase -> screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.SELECT_SETTING_PRODUCT_SHOWCASE)
                else -> {}
            }
        })

        lensViewModel.checkContextualTutorial.observe(viewLifecycleOwner, Observer {
            // If the fragment is not resumed, the tutorial must not be displayed.
            if (!isResumed) return@Observer
            // Only the ULTRA_WIDE and FRONT camera ids lead to the CHANGE_MODE tutorial check.
            when (it) {
                CameraInfo.CameraId.ULTRA_WIDE, CameraInfo.CameraId.FRONT -> screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.CHANGE_MODE)
                else -> {}
            }
        })

        // Each mode change checks the tutorial only while the front camera is active. lens.value
        // must be non-null by then or the !! throws.
        modeViewModel.mode.observe(viewLifecycleOwner, Observer {
            val (cameraId, _) = lensViewModel.lens.value!!
            if (cameraId.isFront()) {
                screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.CHANGE_MODE)
            }
        })

        // Fires the same CHANGE_MODE check only when slow becomes true; false is ignored.
        lensViewModel.slow.observe(viewLifecycleOwner, Observer {
            if (it) {
                screenLauncher.checkAndLaunchContextualTutorial(
                        TutorialController.DisplayTrigger.CHANGE_MODE)
            }
        })

        // NONE means no add-on was requested. Any other target builds an intent, and the request
        // code is 18 for PORTRAIT_SELFIE and 19 for every other target.
        val launchAddonEvent = addonViewModel.launchAddonEvent
        launchAddonEvent.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { launchTarget ->
                if (launchTarget != ModeSelectorAddon.NONE) {
                    // The cast throws if the fragment is hosted by another activity type.
                    val activity = activity as PhotoProActivity
                    // The branch reads the LiveData value again instead of the observed
                    // launchTarget, while the Idd event below uses launchTarget.
                    val target = addonViewModel.launchAddonEvent.value
                    val intent: Intent
                    val requestCode: Int
                    if (target == ModeSelectorAddon.PORTRAIT_SELFIE) {
                        requestCode = 18
                        intent = ApplicationLauncher.createPortraitSelfieIntent(
                            CameraProSetting.getInstance()
                        )
                    } else {
                        requestCode = 19
                        intent = ModeSelectorAddon.createExternalIntent(activity, target)
                    }

                    // When the device is locked, the camera is not closed here; the intent and
                    // request code are handed to the unlock dialog instead, and no launch event is
                    // sent on this path.
                    if (activity.isDeviceInSecurityLock) {
                        messageController.showDialog(
                            DialogId.UNLOCK_REQUEST_FOR_OPENING_ADD_ON_APP,
                            intent,
                            requestCode
                        )
                    } else {
                        // The activity is started from the closeCamera callback, not directly, so
                        // the launch is tied to the camera-close flow.
                        cameraOperator.closeCamera {
                            activity.startActivityForResult(
                                intent,
                                requestCode
                            )
                        }
                        // Only these three add-ons record a launch event; each sets the ADDONS
                        // trigger and the app name before sending, and any other target sends
                        // nothing.
                        when (launchTarget) {
                            ModeSelectorAddon.PORTRAIT_SELFIE -> {
                                IddContext.launchedBy(LaunchTrigger.ADDONS)
                                IddLaunchEvent.Context.addOnAppName(IddAddOnApp.PORTRAIT_SELFIE)
                                IddLaunchEvent().send()
                            }
                            ModeSelectorAddon.CREATIVE_EFFECT -> {
                                IddContext.launchedBy(LaunchTrigger.ADDONS)
                                IddLaunchEvent.Context.addOnAppName(IddAddOnApp.CREATIVE_EFFECT)
                                IddLaunchEvent().send()
                            }
                            ModeSelectorAddon.PANORAMA -> {
                                IddContext.launchedBy(LaunchTrigger.ADDONS)
                                IddLaunchEvent.Context.addOnAppName(IddAddOnApp.PANORAMA)
                                IddLaunchEvent().send()
                            }
                            else -> {}
                        }
                    }
                }
            })

        // Each emission opens the camera settings screen; the value itself is ignored.
        launcherViewModel.showDetailSettings.observe(viewLifecycleOwner, Observer {
            screenLauncher.launchCameraSettings()
        })

        // Thumbnails are clickable only while previewing and not burst post-processing. Example:
        // previewing true and burst false gives true, so clicks are enabled; burst true disables
        // them whatever the preview state is.
        LiveDataMediators.notNulls(
            launcherViewModel.previewing,
            launcherViewModel.isBurstPostProcessing
        ) { previewing, burstPostProcessing -> previewing && !burstPostProcessing }
            .observe(viewLifecycleOwner, Observer { enableClick ->
            if (enableClick) {
                contentsViewController.enableClick()
            } else {
                contentsViewController.disableClick()
            }
        })

        // Null hint types are skipped; others are wrapped in HintTextTimedOutMessage before being
        // shown.
        captureControlViewModel.hintEvent.observe(viewLifecycleOwner, Observer { messageType ->
            messageType?.let {
                messageController.showHintText(HintTextTimedOutMessage(it))
            }
        })

        // The contents view is hidden while either recording or oneShot is true. Example:
        // recording false and oneShot true hides it, and it shows again only when both are false.
        LiveDataMediators.notNulls(
            launcherViewModel.recording,
            launcherViewModel.oneShot
        ) { recording, oneShot -> recording || oneShot }
            .observe(viewLifecycleOwner, Observer { hideContentsView ->
            if (hideContentsView) {
                contentsViewController.hide()
            } else {
                contentsViewController.show()
            }
        })

        // Each emission launches the lens activity through screenLauncher; the value is ignored.
        launcherViewModel.showGoogleLens.observe(viewLifecycleOwner, Observer {
            screenLauncher.launchGoogleLensActivity()
        })

        // When the zoom slider and the aperture button are shown together with three or more
        // visible lens buttons, place the lens buttons next to the aperture button.
        (
            LiveDataMediators.notNulls(
                lensViewModel.zoomSliderOpened,
                lensViewModel.apertureSwitchable,
                fnViewModel.recording
            ) { zoomSliderOpened, apertureSwitchable, recording ->
                zoomSliderOpened && apertureSwitchable && !recording
            }
        ).distinctUntilChanged().observe(
            viewLifecycleOwner,
            Observer { besideAperture ->
                val constraintSet = ConstraintSet()
                // Counts lens buttons whose visible value is not false, so a null value counts as
                // visible. Example: true, null, false gives 2, which is below 3, so lens stays in
                // its parent-centred position.
                var zoomButtonCount = 0
                for ((_, vm) in lensViewModel.singleLensViewModels) {
                    if (vm.visible.value != false) {
                        ++zoomButtonCount
                    }
                }

                // The submenu's constraints are cloned fresh on each emission, so each branch
                // starts from the current layout and overrides only lens's start and end.
                constraintSet.clone(binding.submenuOverlay.submenu)
                if (besideAperture && zoomButtonCount >= 3) {
                    constraintSet.connect(
                        R.id.lens, ConstraintSet.START,
                        R.id.aperture, ConstraintSet.END
                    )
                    constraintSet.setMargin(
                        R.id.lens, ConstraintSet.START,
                        resources.getDimensionPixelSize(R.dimen.basic_mode_aperture_button_margin_end)
                    )
                    // Replaces the end connection so that it no longer targets the parent end,
                    // which leaves lens placed by its start anchor next to aperture.
                    constraintSet.connect(R.id.lens, ConstraintSet.END, -1, ConstraintSet.END)
                } else {
                    // Otherwise lens is anchored to both parent edges, which puts it back in its
                    // default position.
                    constraintSet.connect(
                        R.id.lens,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    constraintSet.connect(
                        R.id.lens,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                }
                constraintSet.applyTo(binding.submenuOverlay.submenu)
            })
    }

    /**
     * The controller is rebuilt on each resume because its security level is chosen at creation
     * from the current lock state. The new one is made before the old one is released, then set up
     * on this view and reloaded before it replaces the field.
     */
    override fun onResume() {
        super.onResume()

        // Replace the contents view controller with a newly created one.
        val newContentsViewController = createContentsViewController()
        contentsViewController.release()
        newContentsViewController.setup(view, layoutInflater)
        newContentsViewController.reload()
        contentsViewController = newContentsViewController
    }

    /**
     * Closes the selected item, zoom slider and add-on dial at once, and removes and clears the
     * contents, so nothing is left open when the screen returns; this runs before super.onPause.
     */
    override fun onPause() {
        fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        lensViewModel.closeZoomSliderImmediately()
        addonViewModel.hideDial()
        contentsViewController.remove()
        contentsViewController.clearContents()

        super.onPause()
    }

    /**
     * Releases the controller built in the last onResume and drops the audio listener registered
     * in onCreateView, both before the view goes away.
     */
    override fun onDestroyView() {
        contentsViewController.release()

        AudioDeviceManager.getInstance().unregisterAudioResourceChangedListener(audioResourceChangedListener)

        super.onDestroyView()
    }

    /**
     * Mirrors the wiring in onActivityCreated, so the activity-held view models do not keep this
     * fragment's operator or message controller.
     */
    override fun onDestroy() {
        // Detach the operator and the message controller from the view models.
        lensViewModel.operator = null
        fnViewModel.operator = null
        captureControlViewModel.operator = null
        addonViewModel.operator = null
        thermalViewModel.messageController = null
        super.onDestroy()
    }

    /**
     * Like most callbacks below, this just passes the event to every listener in
     * cameraEventListeners, in list order.
     */
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        cameraEventListeners.forEach {
            it.onCameraEvent(state)
        }
    }

    /**
     * While zooming, the root view is disabled, and it is enabled again when zooming is false.
     * view!! throws if the callback comes after the view is destroyed.
     */
    override fun onZoomStateChanged(zooming: Boolean) {
        cameraEventListeners.forEach {
            it.onZoomStateChanged(zooming)
        }

        // disable user operation during zooming.
        view!!.isEnabled = !zooming
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        cameraEventListeners.forEach {
            it.onCameraSettingsChanged(holder)
        }
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        cameraEventListeners.forEach {
            it.onCameraSettingsChanged(holder, changedKeyNames)
        }
    }

    override fun onStorageStateChanged(type: Storage.StorageType, state: Storage.StorageState) {
        cameraEventListeners.forEach {
            it.onStorageStateChanged(type, state)
        }
    }

    override fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        cameraEventListeners.forEach {
            it.onThermalStateChanged(status)
        }
    }

    override fun onGeoSettingChanged(geoTag: Geotag) {
        cameraEventListeners.forEach {
            it.onGeoSettingChanged(geoTag)
        }
    }

    override fun onRemoteControlStateChanged(isConnected: Boolean) {
        cameraEventListeners.forEach {
            it.onRemoteControlStateChanged(isConnected)
        }
    }

    override fun onEnduranceModeActivationChanged(activate: Boolean) {
        cameraEventListeners.forEach {
            it.onEnduranceModeActivationChanged(activate)
        }
    }

    override fun onCaptureInRecording() {
        cameraEventListeners.forEach {
            it.onCaptureInRecording()
        }
    }

    override fun onLensChangedByRemocon() {
        cameraEventListeners.forEach {
            it.onLensChangedByRemocon()
        }
    }

    override fun onToggleFacing() {
        cameraEventListeners.forEach {
            it.onToggleFacing()
        }
    }

    override fun onToggleCapturingMode() {
        cameraEventListeners.forEach {
            it.onToggleCapturingMode()
        }
    }

    override fun onAfOnStateChangedByRemocon() {
        cameraEventListeners.forEach {
            it.onAfOnStateChangedByRemocon()
        }
    }

    override fun onFocusChangedByRemocon(isPlusKey: Boolean, isKeyDown: Boolean) {
        cameraEventListeners.forEach {
            it.onFocusChangedByRemocon(isPlusKey, isKeyDown)
        }
    }

    override fun onWbCustomStarted() {
        cameraEventListeners.forEach {
            it.onWbCustomStarted()
        }
    }

    override fun onWbCustomFinished(result: Int, ratio: IntArray?, temperature: Float?, gm: Float?, whiteBalance: String?) {
        cameraEventListeners.forEach {
            it.onWbCustomFinished(result, ratio, temperature, gm, whiteBalance)
        }
    }

    override fun onBokehResultChanged(status: Int, isQualityLow: Boolean) {
        cameraEventListeners.forEach {
            it.onBokehResultChanged(status, isQualityLow)
        }
    }

    override fun onLowLightStateChanged(isActive: Boolean) {
        cameraEventListeners.forEach {
            it.onLowLightStateChanged(isActive)
        }
    }

    override fun onDetectedSceneChanged(scene: CameraStatusNotifier.DetectedScene) {
        cameraEventListeners.forEach {
            it.onDetectedSceneChanged(scene)
        }
    }

    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        cameraEventListeners.forEach {
            it.onAutoFlashChanged(isFlashRequired)
        }
    }

    override fun onAutoHdrChanged(isHdrRequired: Boolean) {
        cameraEventListeners.forEach {
            it.onAutoHdrChanged(isHdrRequired)
        }
    }

    /**
     * After the view models are told, an empty thumbnail frame is reserved under the request id;
     * onStoreFinished later fills it with the saved content.
     */
    override fun onSnapshotRequested(requestId: Int) {
        cameraEventListeners.forEach {
            it.onSnapshotRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onBurstCaptureRequested(requestId: Int) {
        cameraEventListeners.forEach {
            it.onBurstCaptureRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onRecordRequested(requestId: Int) {
        cameraEventListeners.forEach {
            it.onRecordRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onRecordFinished(requestId: Int) {
        cameraEventListeners.forEach {
            it.onRecordFinished(requestId)
        }
    }

    override fun onVideoSnapshotRequested(requestId: Int) {
        cameraEventListeners.forEach {
            it.onVideoSnapshotRequested(requestId)
        }
        // A video snapshot gets a provisional frame, not an empty one.
        contentsViewController.createProvisionalContentFrame(requestId)
    }

    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        cameraEventListeners.forEach {
            it.onSnapshotRequestDone(requestId, bitmap)
        }
        // The bitmap may be null and is passed on unchanged as the temporary thumbnail for that
        // request.
        contentsViewController.setTemporaryThumbnail(requestId, bitmap)
    }

    override fun onPrepareBurstDone(requestId: Int) {
        cameraEventListeners.forEach {
            it.onPrepareBurstDone(requestId)
        }
    }

    override fun onShutterAction(requestId: Int) {
        cameraEventListeners.forEach {
            it.onShutterAction(requestId)
        }
    }

    override fun onBurstShutterAction(requestId: Int, burstCount: Int) {
        cameraEventListeners.forEach {
            it.onBurstShutterAction(requestId, burstCount)
        }
    }

    override fun onExposureStarted(
        requestId: Int,
        duration: Int,
        isSoundDivided: Boolean,
        isLongExposure: Boolean
    ) {
        cameraEventListeners.forEach {
            it.onExposureStarted(requestId, duration, isSoundDivided, isLongExposure)
        }
    }

    override fun onExposureDone(requestId: Int) {
        cameraEventListeners.forEach {
            it.onExposureDone(requestId)
        }
    }

    override fun onBurstShutterDone(requestId: Int) {
        cameraEventListeners.forEach {
            it.onBurstShutterDone(requestId)
        }
    }

    override fun onBurstCaptureRejected(requestId: Int) {
        cameraEventListeners.forEach {
            it.onBurstCaptureRejected(requestId)
        }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        cameraEventListeners.forEach {
            it.onBurstCaptureDone(requestId)
        }
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        cameraEventListeners.forEach {
            it.onBurstQueueingCountUpdated(queueingCount)
        }
    }

    override fun onHintTextShown(content: HintTextContent, layoutGravity: Int) {
        cameraEventListeners.forEach {
            it.onHintTextShown(content, layoutGravity)
        }
    }

    override fun onHintTextHidden(content: HintTextContent, layoutGravity: Int) {
        cameraEventListeners.forEach {
            it.onHintTextHidden(content, layoutGravity)
        }
    }

    override fun onRecordingProgress(durationMs: Int) {
        cameraEventListeners.forEach {
            it.onRecordingProgress(durationMs)
        }
    }

    /**
     * Only the final file of a saving group adds content, and only on success, under requestedId.
     * A photo taken during recording also starts the hide animation. A non-final PHOTO with DNG
     * mime type is added only when the device is locked; `and` evaluates all three terms.
     */
    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        cameraEventListeners.forEach {
            it.onStoreFinished(requestId, result)
        }

        if (result.isFinalInSavingGroup) {
            if (result.isSuccess) {
                contentsViewController.addContent(result.requestedId, result.uri)
                if (result.savedFileType == SavingTaskManager.SavedFileType.PHOTO_DURING_REC) {
                    contentsViewController.startHideAnimation()
                }
            }
        } else if ((result.savedFileType == SavingTaskManager.SavedFileType.PHOTO) and
                (result.mimeType == "image/x-adobe-dng") and isDeviceInSecurityLock()) {
            // A DNG that is not the last file of its group is added as new content while locked.
            contentsViewController.addContent(-1, result.uri)
        }
    }

    override fun onStoreError(requestId: Int) {
        cameraEventListeners.forEach {
            it.onStoreError(requestId)
        }
    }

    override fun onGoogleLensAvailableChanged(available: Boolean) {
        cameraEventListeners.forEach {
            it.onGoogleLensAvailableChanged(available)
        }
    }

    override fun onSsIsoEvDetected(ss: Long, iso: Int, ev: Int) {
        cameraEventListeners.forEach {
            it.onSsIsoEvDetected(ss, iso, ev)
        }
    }

    override fun onCameraSettingsReset() {
        cameraEventListeners.forEach {
            it.onCameraSettingsReset()
        }
    }

    /**
     * Hardware key hold and release go only to captureControlViewModel and are not sent to the
     * other view models.
     */
    override fun onHardwareKeyHeld(source: EventProcedure.EventSource) {
        captureControlViewModel.onCameraKeyHeld(source)
    }

    override fun onHardwareKeyReleased() {
        captureControlViewModel.onCameraKeyReleased()
    }

    /**
     * A remote-control key press closes the selected item and both the add-on and mode dials.
     */
    override fun onRemoconKeyPressed() {
        fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        addonViewModel.hideDial()
        modeViewModel.hideDial()
    }

    /**
     * Focus keeps the ColorAndBrightness and Bokeh menus open and closes any other item and the
     * add-on dial.
     */
    override fun onFocusPressed() {
        if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.ColorAndBrightness
                && fnViewModel.selectedFnItem.value != FnViewModel.FnItem.Bokeh) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            addonViewModel.hideDial()
        }
    }

    override fun onFocusPressedDuringSelftimer() {
        if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.ColorAndBrightness
                && fnViewModel.selectedFnItem.value != FnViewModel.FnItem.Bokeh) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            addonViewModel.hideDial()
        }
    }

    override fun onFocusPressedDuringVideo() {
        // During video only ColorAndBrightness is kept open, so a Bokeh menu is closed here,
        // unlike the photo and self-timer variants.
        if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.ColorAndBrightness) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            addonViewModel.hideDial()
        }
    }

    override fun onShutterPressedDuringSelftimer() {
        if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.ColorAndBrightness
                && fnViewModel.selectedFnItem.value != FnViewModel.FnItem.Bokeh) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            addonViewModel.hideDial()
        }
    }

    /**
     * The shutter during video closes the item and dial with no exceptions.
     */
    override fun onShutterPressedDuringVideo() {
        fnViewModel.selectFnItem(FnViewModel.FnItem.None)
        addonViewModel.hideDial()
    }

    /**
     * Conditions are checked in order and the first match handles the back press and returns true.
     * Example: with an item open while recording, only the item is closed and recording goes on. A
     * long exposure consumes back and does nothing else; false lets the caller handle it. The !!
     * reads throw if those LiveData values are null.
     */
    override fun onBackPressed(): Boolean {
        return if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.None) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            true
        } else if (captureStateViewModel.isLongExposing) {
            true
        } else if (addonViewModel.dialVisibility.value!!) {
            addonViewModel.hideDial()
            true
        } else if (modeViewModel.recording.value!!) {
            cameraOperator.stopRecording()
            true
        } else if (modeViewModel.selftimering.value!!) {
            cameraOperator.cancelSelfTimer()
            true
        } else {
            false
        }
    }

    override fun onFinderPointed(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean, canObjectTracking: Boolean) {
        // The zoom slider is closed on every tap. If an item is open, the tap only closes it and
        // does not go on to focus.
        lensViewModel.closeZoomSlider()

        if (fnViewModel.selectedFnItem.value != FnViewModel.FnItem.None) {
            fnViewModel.selectFnItem(FnViewModel.FnItem.None)
            return
        }

        // Taps on the front camera stop here, so the switch, tracking and focus are all skipped.
        val (cameraId, _) = lensViewModel.lens.value!!
        if (cameraId.isFront()) {
            return
        }

        // Video and slow-motion taps go to the video/slow switch first, before the AF checks
        // below.
        if (settings[CommonSettings.CAPTURING_MODE] == CapturingMode.VIDEO ||
                settings[CommonSettings.CAPTURING_MODE].isSlowMotion()) {
            videoSlowSwitchViewModel.onFinderPointed(coordinate)
        }

        // Do not allow AF operation when the slow motion mode
        if (!settings[CommonSettings.CAPTURING_MODE].isSlowMotion()) {
            // Outside slow motion, taps outside the precise focus area are ignored. Inside it,
            // tracking is preferred when possible; otherwise focus moves only for non-video modes.
            // Example: a video tap with no tracking changes neither.
            if (!isTouchPositionOnPreciseFocusArea) {
                return
            }

            if (canObjectTracking) {
                cameraOperator.startObjectTracking(coordinate)
            } else if (!settings[CommonSettings.CAPTURING_MODE].isVideo) {
                cameraOperator.changeFocusPosition(coordinate)
            }
        }
    }

    override fun onFinderDoubleClick(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean) {

    }

    /**
     * Only the current and down points are passed; lastPoint is not used.
     */
    override fun onFinderSwipe(currentPoint: Point, lastPoint: Point, downPoint: Point) {
        videoSlowSwitchViewModel.onFinderSwipe(currentPoint, downPoint)
    }

    /**
     * The security level is fixed here from the lock state at creation: a locked device gets
     * NEWLY_ADDED_CONTENT_ONLY. This is why onResume builds a new controller.
     */
    private fun createContentsViewController(): ContentsViewController {
        return ContentsViewController(
                view,
                layoutInflater,
                storage,
                if (isDeviceInSecurityLock())
                    ContentLoader.SecurityLevel.NEWLY_ADDED_CONTENT_ONLY
                else
                    ContentLoader.SecurityLevel.NORMAL,
                CommonUtility.isCoreCameraApp(context),
                false,
                object : ContentPallet.ThumbnailStateListener {
                    override fun onThumbnailCreated(content: Content) {
                    }

                    override fun onThumbnailClicked(content: Content) {
                        // Opens the clicked content in an external viewer, together with the full
                        // list from contentCache.
                        startExternalViewer(this@BasicOperationFragment, content, contentCache.getContentList())
                    }
                },
                context,
                contentCache)
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onActivityCreated; after each
     * resume it returns the latest controller.
     */
    fun getContentsViewController(): ContentsViewController {
        return contentsViewController
    }

    /**
     * Called from onViewCreated when the density is above the stable one. It uses the largest
     * button size for the left pane height and for both sides of the capture buttons; context!!
     * throws if the fragment is detached.
     */
    private fun adjustLayoutInLargeSize() {
        // Enlarge the left pane, the capture buttons and the capture pane anchor.
        val addonButtonSize = context!!.resources.getDimensionPixelSize(R.dimen.photopro_button_large_size_largest)
        binding.leftPane.root.layoutParams.height = addonButtonSize
        // The !! throws if capture_buttons is not found under the capture pane root.
        resizeView(binding.rightPane.capture.root.findViewById(R.id.capture_buttons)!!,
                addonButtonSize, addonButtonSize)

        val modeChangeButtonSize = context!!.resources.getDimensionPixelSize(R.dimen.auto_mode_mode_change_size_largest)
        // The capture pane anchor becomes a square at the largest mode-change button size.
        resizeView(binding.rightPane.capture.anchor, modeChangeButtonSize, modeChangeButtonSize)
    }

    companion object {
        /**
         * Creates the fragment with no arguments; the host must still set the public lateinit
         * fields before the view is created.
         */
        @JvmStatic
        fun newInstance() = BasicOperationFragment()
    }
}
