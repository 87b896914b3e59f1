/*
 * Runs the manual-mode camera screen in portrait orientation. It binds the layout's sub-bindings
 * to view models from the activity's providers and relays most CameraEventListener callbacks to a
 * fixed list of those models. It also tracks captured media through a ContentsViewController.
 * Setup runs in a fixed order: onCreateView inflates the binding, onViewCreated wires sub-bindings
 * and view binders, and onActivityCreated injects the host-supplied lateinit dependencies into the
 * models and registers observers. SubmenuTransactionModel holds the submenu state: Fn submenus are
 * child fragments on the back stack, and second-layer menus are state in the model. Four overlay
 * release-check views catch taps outside an open menu to close it. Finder touches become focus,
 * tracking or magnification commands on cameraOperator after the focus settings are checked.
 */
package com.velnenor.photopro.view.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.CameraStatusNotifier
import com.velnenor.photopro.PhotoProActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.configuration.parameters.TouchIntention
import com.velnenor.photopro.databinding.FragmentOperationPortBinding
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.storage.SavingTaskManager
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.CommonUtility
import com.velnenor.photopro.util.adjustMargin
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
import com.velnenor.photopro.view.viewbinder.CameraStatusBarViewBinder
import com.velnenor.photopro.view.viewbinder.CaptureButtonViewBinder
import com.velnenor.photopro.view.viewbinder.FinderOverlayViewBinder
import com.velnenor.photopro.view.viewbinder.FnAreaViewBinder
import com.velnenor.photopro.view.viewbinder.ManualMainDialViewBinder
import com.velnenor.photopro.view.viewbinder.ManualOtherControlViewBinder
import com.velnenor.photopro.view.viewbinder.PortraitBottomAreaViewBinder
import com.velnenor.photopro.view.viewbinder.PortraitSecondDialViewBinder
import com.velnenor.photopro.view.viewbinder.PortraitTopPaneViewBinder
import com.velnenor.photopro.view.viewbinder.ProLensControlViewBinder
import com.velnenor.photopro.view.viewbinder.SystemStatusBarViewBinder
import com.velnenor.photopro.view.viewbinder.ThermalNoticeViewBinder
import com.velnenor.photopro.view.viewbinder.resizeView
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel
import com.velnenor.photopro.view.viewmodel.LauncherViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.ThermalViewModel
import com.velnenor.photopro.view.viewmodel.WbViewModel
import com.velnenor.photopro.view.viewmodel.getActivityViewModelProvider
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

import kotlin.jvm.JvmStatic

/**
 * Implements both listener interfaces, so the host can push camera notifications and user
 * operations into this one object; most camera callbacks are forwarded, while key, back and finder
 * callbacks are handled here.
 */
class ManualPortOperationFragment : Fragment(), CameraEventListener, UserOperationListener {

    companion object {
        /**
         * Takes no arguments. Dependencies reach the fragment only through the public lateinit
         * properties, which the caller must assign before onActivityCreated reads them.
         */
        @JvmStatic
        fun newInstance(): ManualPortOperationFragment {
            return ManualPortOperationFragment()
        }
    }

    /**
     * Set in onCreateView. The non-null accessor below throws NullPointerException if it is read
     * before then.
     */
    private var _binding: FragmentOperationPortBinding? = null
    private val binding: FragmentOperationPortBinding
        get() = _binding!!

    /**
     * Handed to six view models in onActivityCreated and called directly by the finder handlers.
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var cameraOperator: CameraOperator

    /**
     * Given to manualControlViewModel and to each FnSubmenuFragment, and also used to open camera
     * settings.
     */
    lateinit var screenLauncher: ScreenLauncher

    /**
     * Passed to the finder overlay model and to every ContentsViewController this fragment
     * creates.
     */
    lateinit var storage: Storage

    /**
     * Receives dialog and hint requests from submenu events and finder taps; it is also given to
     * thermalViewModel.
     */
    lateinit var messageController: MessageController

    /**
     * Supplies the content list when a thumbnail is clicked and is passed into each
     * ContentsViewController.
     */
    lateinit var contentCache: ContentCache

    /**
     * Read on each finder touch for focus mode, touch intention and capturing mode, so setting
     * changes take effect without re-creating the fragment.
     */
    private val settings = CameraProSetting.getInstance()

    // helper class for contents view
    private lateinit var contentsViewController: ContentsViewController

    /**
     * True from onPause until the next onResume. hideFnSubMenu checks it so that pausing can close
     * even the focus magnification submenu.
     */
    private var mIsPaused = false

    /**
     * Each getter below calls requireActivity, so reading one before attach throws
     * IllegalStateException. ViewModelProvider.get returns one instance per store and class, so
     * repeated reads reach the same model.
     */
    private val activityViewModel: PhotoProActivityViewModel
        get() = requireActivity().getActivityViewModelProvider()
            .get(PhotoProActivityViewModel::class.java)

    private val modeViewModel: ModeViewModel
        get() = requireActivity().getViewModelProvider().get(ModeViewModel::class.java)

    private val launcherViewModel: LauncherViewModel
        get() = requireActivity().getViewModelProvider().get(LauncherViewModel::class.java)

    private val captureControlViewModel: CaptureControlViewModel
        get() = requireActivity().getViewModelProvider().get(CaptureControlViewModel::class.java)

    private val lensViewModel: LensViewModel
        get() = requireActivity().getViewModelProvider().get(LensViewModel::class.java)

    private val captureStateViewModel: CaptureStateViewModel
        get() = requireActivity().getViewModelProvider().get(CaptureStateViewModel::class.java)

    private val thermalViewModel: ThermalViewModel
        get() = requireActivity().getViewModelProvider().get(ThermalViewModel::class.java)

    private val submenuTransactionModel: SubmenuTransactionModel
        get() = requireActivity().getViewModelProvider().get(SubmenuTransactionModel::class.java)

    private val fnMenuViewModel: ManualFnViewModel
        get() = requireActivity().getViewModelProvider().get(ManualFnViewModel::class.java)

    private val manualControlViewModel: ManualControlViewModel
        get() = requireActivity().getViewModelProvider().get(ManualControlViewModel::class.java)

    private val wbViewModel: WbViewModel
        get() = requireActivity().getViewModelProvider().get(WbViewModel::class.java)

    private val manualFinderOverlayViewModel: ManualFinderOverlayViewModel
        get() = requireActivity().getViewModelProvider()
            .get(ManualFinderOverlayViewModel::class.java)

    /**
     * Rebuilt on every read, and the relay methods call the models in this order. modeViewModel,
     * submenuTransactionModel and activityViewModel are not in the list, so they receive no
     * relayed camera events.
     */
    private val cameraEventListeners: List<CameraEventListener>
        get() =
            listOf(
                launcherViewModel,
                fnMenuViewModel,
                manualControlViewModel,
                wbViewModel,
                manualFinderOverlayViewModel,
                captureControlViewModel,
                lensViewModel,
                captureStateViewModel,
                thermalViewModel,
            )

    /**
     * Inflates with attachToParent false because the fragment manager adds the returned root to
     * the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding =
            FragmentOperationPortBinding.inflate(
                LayoutInflater.from(context),
                container,
                false,
            )
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Ties LiveData-driven layout expressions to the view lifecycle, so updates stop once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Each sub-binding gets its own lifecycle owner and the models its layout references
        // before its view binder is built from it.
        binding.topPane.run {
            lifecycleOwner = viewLifecycleOwner
            setLauncherVm(launcherViewModel)
            setModeVm(modeViewModel)
            setSubmenuTransModel(submenuTransactionModel)
            setManualControlVm(manualControlViewModel)
            PortraitTopPaneViewBinder(this)
        }

        binding.controlArea.run {
            lifecycleOwner = viewLifecycleOwner
            setSubmenuTransModel(submenuTransactionModel)
        }

        // The isPortrait flag selects the portrait behaviour of the shared manual control binder.
        binding.controlArea.topArea.run {
            lifecycleOwner = viewLifecycleOwner
            setManualControlVm(manualControlViewModel)
            setSubmenuTransModel(submenuTransactionModel)
            ManualOtherControlViewBinder(this, isPortrait = true)
        }

        // The mode, control and submenu models are set before ManualMainDialViewBinder reads them
        // from the binding.
        binding.controlArea.mailDial.run {
            lifecycleOwner = viewLifecycleOwner
            setModeVm(modeViewModel)
            setManualControlVm(manualControlViewModel)
            setSubmenuTransModel(submenuTransactionModel)
            ManualMainDialViewBinder(this)
        }
        // Applies only at densities at or below DENSITY_XXHIGH. post waits for layout so height is
        // measured. For example, a 600 px tall dial gets 60 px of bottom padding, while the other
        // padding values are carried over.
        binding.controlArea.mailDial.root.apply {
            if (context.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                post {
                    setPadding(
                        paddingStart,
                        paddingTop,
                        paddingRight,
                        (height / 10.0f).toInt(),
                    )
                }
            }
        }

        // The second dial is the only dial also bound to lensViewModel.
        binding.controlArea.secondDial.run {
            lifecycleOwner = viewLifecycleOwner
            setSubmenuTransModel(submenuTransactionModel)
            setManualControlVm(manualControlViewModel)
            setLensVm(lensViewModel)
            PortraitSecondDialViewBinder(this)
        }

        binding.bottomArea.run {
            lifecycleOwner = viewLifecycleOwner
            setSubmenuTransModel(submenuTransactionModel)
            setManualControlVm(manualControlViewModel)
            setCaptureCtrlVm(captureControlViewModel)
            setModeVm(modeViewModel)
            PortraitBottomAreaViewBinder(this)
        }

        // The finder overlay reads five models, including the activity model, before its binder is
        // created.
        binding.finderOverlayPort.run {
            lifecycleOwner = viewLifecycleOwner
            setFinderOverLayVm(manualFinderOverlayViewModel)
            setControlVm(manualControlViewModel)
            setWbVm(wbViewModel)
            setActivityVm(activityViewModel)
            setCaptureStateVm(captureStateViewModel)
            FinderOverlayViewBinder(this, isPortrait = true)
        }
        // Unlike the other binders, this one takes the fragment itself plus three models, rather
        // than a sub-binding.
        CameraStatusBarViewBinder(
            this,
            manualFinderOverlayViewModel,
            manualControlViewModel,
            wbViewModel,
            isPortrait = true,
        )

        // Also takes the fragment directly and uses two models.
        SystemStatusBarViewBinder(
            this,
            manualFinderOverlayViewModel,
            manualControlViewModel,
        )

        // The two flags select the manual-portrait placement of the thermal notice.
        binding.thermalNotice.run {
            lifecycleOwner = viewLifecycleOwner
            setActivityVm(activityViewModel)
            setThermalVm(thermalViewModel)
            setModeVm(modeViewModel)
            ThermalNoticeViewBinder(this, isBasicLayoutMode = false, isManualPortrait = true)
        }

        binding.controlArea.fnSubmenuPort.run {
            lifecycleOwner = viewLifecycleOwner
            setManualControlVm(manualControlViewModel)
            setSubmenuTransModel(submenuTransactionModel)
        }

        // Only the inner Fn submenu gets an FnAreaViewBinder; the outer container above only
        // receives models.
        binding.controlArea.fnSubmenuPort.fnSubmenu.run {
            lifecycleOwner = viewLifecycleOwner
            setManualControlVm(manualControlViewModel)
            setSubmenuTransModel(submenuTransactionModel)
            setFnMenuVm(fnMenuViewModel)
            FnAreaViewBinder(this)
        }

        binding.controlArea.lensSubmenu.run {
            lifecycleOwner = viewLifecycleOwner
            setSubmenuTransModel(submenuTransactionModel)
            // The root is cast to ViewGroup, so this throws ClassCastException if the lens submenu
            // layout root is a plain View.
            ProLensControlViewBinder(
                this.root as ViewGroup,
                viewLifecycleOwner,
                lensViewModel,
                isManualLayoutPortrait = true,
            )
        }

        // The capture button reads control, mode and submenu state.
        binding.captureButtonPort.run {
            lifecycleOwner = viewLifecycleOwner
            setCtrlVm(captureControlViewModel)
            setModeVm(modeViewModel)
            setSubmenuTransModel(submenuTransactionModel)
            CaptureButtonViewBinder(this)
        }

        // DENSITY_DEVICE_STABLE is the density the device uses without the user's display-size
        // setting. A higher current density means the display size was enlarged, which triggers
        // the large-size layout adjustments.
        if (resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            adjustLayoutInLargeSize()
        }
    }

    /**
     * Runs after onViewCreated. It needs the host's lateinit dependencies to be set, because it
     * copies them into the models before any observer can trigger them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This first controller is released and replaced in onResume.
        contentsViewController = createContentsViewController()

        fnMenuViewModel.operator = cameraOperator
        manualControlViewModel.operator = cameraOperator
        wbViewModel.operator = cameraOperator
        manualFinderOverlayViewModel.operator = cameraOperator
        captureControlViewModel.operator = cameraOperator
        lensViewModel.operator = cameraOperator

        manualControlViewModel.screenLauncher = screenLauncher
        manualFinderOverlayViewModel.storage = storage
        // The cast throws ClassCastException if the host activity is not PhotoProActivity.
        manualFinderOverlayViewModel.geotagManager =
            (requireActivity() as PhotoProActivity).geoTagManager

        thermalViewModel.messageController = messageController

        // The emitted value is ignored; each emission opens camera settings.
        launcherViewModel.showDetailSettings.observe(viewLifecycleOwner) {
            screenLauncher.launchCameraSettings()
        }

        // Only the menu-shown flag is kept from the pair. The trigger's value is discarded, so it
        // matters only as a reason to re-run the check. If any of the five conditions holds,
        // thumbnail clicks are disabled. A null flag counts as not shown.
        LiveDataMediators.nullable(
            manualControlViewModel.updateCtrlEnableTrigger,
            submenuTransactionModel.isDisableControlMenuShown(),
        ) { _, isShown -> isShown }.observe(viewLifecycleOwner) { disables ->
            if (manualControlViewModel.isControlLocked ||
                disables == true ||
                manualControlViewModel.isSelfTimer ||
                manualControlViewModel.isOnCaptureSequence ||
                manualControlViewModel.isBurstPostProcessing.value == true
            ) {
                contentsViewController.disableClick()
            } else {
                contentsViewController.enableClick()
            }
        }

        // distinctUntilChanged stops a repeated type from adding a second fragment. NONE adds
        // nothing; closing is done by popping the back stack elsewhere.
        submenuTransactionModel.fnSubmenu.distinctUntilChanged()
            .observe(viewLifecycleOwner) { type ->
                if (type != FnType.NONE) {
                    // Before focus magnification opens, any child fragment tagged FOCUS_MODE is
                    // removed so the two do not stack.
                    if (type == FnType.FOCUS_MAGNIFICATION) {
                        val fragment =
                            childFragmentManager.findFragmentByTag("FOCUS_MODE")
                        if (fragment != null) {
                            childFragmentManager.beginTransaction().remove(fragment).commit()
                        }
                    }
                    // Passes the container's current height, which is zero if it has not been laid
                    // out yet.
                    val fragment =
                        FnSubmenuFragment.newInstance(
                            type,
                            true,
                            binding.controlArea.fnSubmenuPort.root.height,
                            screenLauncher,
                        )
                    // The type name is the tag and the entry goes on the back stack, so
                    // popBackStackImmediate in hideFnSubMenu and the back key remove it.
                    // commitAllowingStateLoss keeps this from throwing after state is saved.
                    childFragmentManager.beginTransaction()
                        .add(
                            R.id.fragment_operation_overlay_submenu_container_port,
                            fragment,
                            type.name,
                        )
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }

        submenuTransactionModel.dialogEvent.observe(viewLifecycleOwner) { dialogId ->
            messageController.showDialog(dialogId)
        }

        submenuTransactionModel.hintEvent.observe(viewLifecycleOwner) { type ->
            messageController.showHintText(HintTextTimedOutMessage(type))
        }

        // Re-reads the model's current value instead of using the emitted one. Both paths then
        // produce the same result.
        submenuTransactionModel.secondLayerMenu.observe(viewLifecycleOwner) {
            // Anchor the first release-check view to the top pane while the lens menu is shown
            if (submenuTransactionModel.secondLayerMenu.value ==
                SubmenuTransactionModel.PortSecondLayerMenuType.LENS
            ) {
                // Cloning the root's current constraints keeps every other constraint. Only the
                // bottom anchor of checkMainDialReleaseView1 moves, here to the top pane's bottom.
                ConstraintSet().let {
                    it.clone(binding.root as ConstraintLayout)
                    it.connect(
                        binding.checkMainDialReleaseView1.id,
                        ConstraintSet.BOTTOM,
                        binding.topPane.root.id,
                        ConstraintSet.BOTTOM,
                    )
                    it.applyTo(binding.root as ConstraintLayout)
                }
            } else {
                // For any other second-layer state, the bottom anchor returns to the bottom of
                // finderSpace34.
                ConstraintSet().let {
                    it.clone(binding.root as ConstraintLayout)
                    it.connect(
                        binding.checkMainDialReleaseView1.id,
                        ConstraintSet.BOTTOM,
                        binding.finderSpace34.id,
                        ConstraintSet.BOTTOM,
                    )
                    it.applyTo(binding.root as ConstraintLayout)
                }
            }
        }

        // The fnSubmenu value is discarded and serves only as a trigger. Because && binds tighter
        // than ||, an active footer enables the checker on its own. For example, with the WB
        // submenu open and no footer text, the check stops.
        LiveDataMediators.nullable(
            submenuTransactionModel.fnSubmenu,
            submenuTransactionModel.isPortModeSubmenuOpened(),
            manualControlViewModel.isFooterTextActive,
        ) { _, isSubMenuOpened, isFooterTextActive ->
            isSubMenuOpened to isFooterTextActive
        }.observe(viewLifecycleOwner) { (isSubMenuOpened, isFooterTextActive) ->
            if (isSubMenuOpened == true && !cameraOperator.isFocusMagnifying && !isWbMenuOpened() ||
                isFooterTextActive == true
            ) {
                // Passes the possibly null flags through; the checker treats null as false.
                enableMainDialReleaseChecker(isSubMenuOpened, isFooterTextActive)
            } else {
                stopMainDialReleaseCheck()
            }
        }

        // Disables the frame container while the camera is opening or the AF-on switch is in
        // progress. The listed start and preview events enable it again, and other events leave it
        // unchanged.
        manualControlViewModel.latestCameraEvent.observe(viewLifecycleOwner) {
            when (it) {
                CameraEventListener.CameraEvent.SELFTIMER_STARTED,
                CameraEventListener.CameraEvent.PREVIEW_STARTED,
                -> binding.portFrameContainer.isEnabled = true

                CameraEventListener.CameraEvent.OPEN_STARTED -> {
                    binding.portFrameContainer.isEnabled = false
                }

                CameraEventListener.CameraEvent.CAPTURE_PREPARED,
                CameraEventListener.CameraEvent.BURST_STARTED,
                CameraEventListener.CameraEvent.CAPTURE_STARTED,
                CameraEventListener.CameraEvent.AF_ON_SWITCHED,
                -> binding.portFrameContainer.isEnabled = true

                CameraEventListener.CameraEvent.AF_ON_SWITCH_STARTED -> {
                    binding.portFrameContainer.isEnabled = false
                }

                else -> Unit
            }
        }
    }

    /**
     * A new controller is built each time so that the security level is re-read from the current
     * lock state. It is set up and reloaded before it replaces the field, after the old one is
     * released.
     */
    override fun onResume() {
        mIsPaused = false
        val nextContentsViewController = createContentsViewController()
        // release old controller
        contentsViewController.release()
        nextContentsViewController.setup(view, layoutInflater)
        nextContentsViewController.reload()
        contentsViewController = nextContentsViewController

        super.onResume()
    }

    override fun onPause() {
        // Set before hideAllMenuWindow so that hideFnSubMenu also pops a focus magnification
        // submenu.
        mIsPaused = true
        contentsViewController.remove()
        contentsViewController.clearContents()
        hideAllMenuWindow()
        super.onPause()
    }

    override fun onDestroyView() {
        // Releases whichever controller is current; onResume will build a fresh one if the view is
        // recreated.
        contentsViewController.release()
        super.onDestroyView()
    }

    /**
     * Clears the six operator references assigned in onActivityCreated, so the shared models stop
     * holding this fragment's operator.
     */
    override fun onDestroy() {
        fnMenuViewModel.operator = null
        manualControlViewModel.operator = null
        wbViewModel.operator = null
        manualFinderOverlayViewModel.operator = null
        captureControlViewModel.operator = null
        lensViewModel.operator = null

        super.onDestroy()
    }

    /**
     * [CameraEventListener] implementations.
     */

    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        // Forwards to each model in list order; the same loop pattern repeats in the relay methods
        // below.
        for (listener in cameraEventListeners) {
            listener.onCameraEvent(state)
        }
    }

    /**
     * Besides relaying, this blocks the frame container while zooming. When zooming starts, it
     * closes the Fn submenu and opens the lens second-layer menu. A focus magnification submenu
     * stays open unless the fragment is paused.
     */
    override fun onZoomStateChanged(zooming: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onZoomStateChanged(zooming)
        }
        binding.portFrameContainer.isEnabled = !zooming

        if (zooming) {
            hideFnSubMenu()
            submenuTransactionModel
                .launchSecondLayerMenu(SubmenuTransactionModel.PortSecondLayerMenuType.LENS)
        }
    }

    /**
     * Both overloads are relayed unchanged; the second also carries the names of the changed keys.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        for (listener in cameraEventListeners) {
            listener.onCameraSettingsChanged(holder)
        }
    }

    override fun onCameraSettingsChanged(
        holder: CameraSettingsHolder,
        changedKeyNames: List<String>,
    ) {
        for (listener in cameraEventListeners) {
            listener.onCameraSettingsChanged(holder, changedKeyNames)
        }
    }

    override fun onStorageStateChanged(
        type: Storage.StorageType,
        state: Storage.StorageState,
    ) {
        for (listener in cameraEventListeners) {
            listener.onStorageStateChanged(type, state)
        }
    }

    override fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        for (listener in cameraEventListeners) {
            listener.onThermalStateChanged(status)
        }
    }

    override fun onGeoSettingChanged(geoTag: Geotag) {
        for (listener in cameraEventListeners) {
            listener.onGeoSettingChanged(geoTag)
        }
    }

    override fun onRemoteControlStateChanged(isConnected: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onRemoteControlStateChanged(isConnected)
        }
    }

    override fun onEnduranceModeActivationChanged(activate: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onEnduranceModeActivationChanged(activate)
        }
    }

    override fun onCaptureInRecording() {
        for (listener in cameraEventListeners) {
            listener.onCaptureInRecording()
        }
    }

    /**
     * Menus are hidden before the models hear about the lens change.
     */
    override fun onLensChangedByRemocon() {
        hideAllMenuWindow()
        for (listener in cameraEventListeners) {
            listener.onLensChangedByRemocon()
        }
    }

    override fun onToggleFacing() {
        for (listener in cameraEventListeners) {
            listener.onToggleFacing()
        }
    }

    override fun onToggleCapturingMode() {
        for (listener in cameraEventListeners) {
            listener.onToggleCapturingMode()
        }
    }

    override fun onAfOnStateChangedByRemocon() {
        for (listener in cameraEventListeners) {
            listener.onAfOnStateChangedByRemocon()
        }
        // After relaying, this triggers the same handler as the on-screen AF-on button.
        manualControlViewModel.onAfOnButtonClicked()
    }

    override fun onFocusChangedByRemocon(
        isPlusKey: Boolean,
        isKeyDown: Boolean,
    ) {
        for (listener in cameraEventListeners) {
            listener.onFocusChangedByRemocon(isPlusKey, isKeyDown)
        }
        // Only key-down closes menus, so a key release leaves them as they are.
        if (isKeyDown) {
            hideAllMenuWindow()
        }
    }

    override fun onWbCustomStarted() {
        for (listener in cameraEventListeners) {
            listener.onWbCustomStarted()
        }
    }

    override fun onWbCustomFinished(
        result: Int,
        ratio: IntArray?,
        temperature: Float?,
        gm: Float?,
        whiteBalance: String?,
    ) {
        for (listener in cameraEventListeners) {
            listener.onWbCustomFinished(result, ratio, temperature, gm, whiteBalance)
        }
    }

    override fun onBokehResultChanged(
        status: Int,
        isQualityLow: Boolean,
    ) {
        for (listener in cameraEventListeners) {
            listener.onBokehResultChanged(status, isQualityLow)
        }
    }

    override fun onLowLightStateChanged(isActive: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onLowLightStateChanged(isActive)
        }
    }

    override fun onDetectedSceneChanged(scene: CameraStatusNotifier.DetectedScene) {
        for (listener in cameraEventListeners) {
            listener.onDetectedSceneChanged(scene)
        }
    }

    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onAutoFlashChanged(isFlashRequired)
        }
    }

    override fun onAutoHdrChanged(isHdrRequired: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onAutoHdrChanged(isHdrRequired)
        }
    }

    /**
     * Creates an empty frame keyed by requestId. The same id is later passed to
     * setTemporaryThumbnail and addContent.
     */
    override fun onSnapshotRequested(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onSnapshotRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onBurstCaptureRequested(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onBurstCaptureRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onRecordRequested(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onRecordRequested(requestId)
        }
        contentsViewController.createEmptyContentFrame(requestId)
    }

    override fun onRecordFinished(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onRecordFinished(requestId)
        }
    }

    /**
     * Unlike photo, burst and record requests, a video snapshot gets no empty content frame here.
     */
    override fun onVideoSnapshotRequested(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onVideoSnapshotRequested(requestId)
        }
    }

    override fun onSnapshotRequestDone(
        requestId: Int,
        bitmap: Bitmap?,
    ) {
        for (listener in cameraEventListeners) {
            listener.onSnapshotRequestDone(requestId, bitmap)
        }
        // The bitmap is passed on even when it is null.
        contentsViewController.setTemporaryThumbnail(requestId, bitmap)
    }

    override fun onPrepareBurstDone(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onPrepareBurstDone(requestId)
        }
    }

    override fun onShutterAction(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onShutterAction(requestId)
        }
    }

    override fun onBurstShutterAction(
        requestId: Int,
        burstCount: Int,
    ) {
        for (listener in cameraEventListeners) {
            listener.onBurstShutterAction(requestId, burstCount)
        }
    }

    override fun onExposureStarted(
        requestId: Int,
        duration: Int,
        isSoundDivided: Boolean,
        isLongExposure: Boolean,
    ) {
        for (listener in cameraEventListeners) {
            listener.onExposureStarted(requestId, duration, isSoundDivided, isLongExposure)
        }
    }

    override fun onExposureDone(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onExposureDone(requestId)
        }
    }

    override fun onBurstShutterDone(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onBurstShutterDone(requestId)
        }
    }

    override fun onBurstCaptureRejected(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onBurstCaptureRejected(requestId)
        }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onBurstCaptureDone(requestId)
        }
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        for (listener in cameraEventListeners) {
            listener.onBurstQueueingCountUpdated(queueingCount)
        }
    }

    override fun onHintTextShown(
        content: HintTextContent,
        layoutGravity: Int,
    ) {
        for (listener in cameraEventListeners) {
            listener.onHintTextShown(content, layoutGravity)
        }
    }

    override fun onHintTextHidden(
        content: HintTextContent,
        layoutGravity: Int,
    ) {
        for (listener in cameraEventListeners) {
            listener.onHintTextHidden(content, layoutGravity)
        }
    }

    override fun onRecordingProgress(durationMs: Int) {
        for (listener in cameraEventListeners) {
            listener.onRecordingProgress(durationMs)
        }
    }

    /**
     * Relays first, then updates the contents view. A when runs only its first true branch, so a
     * failed final result skips the DNG branch.
     */
    override fun onStoreFinished(
        requestId: Int,
        result: StoreDataResult,
    ) {
        for (listener in cameraEventListeners) {
            listener.onStoreFinished(requestId, result)
        }

        when {
            // Only the last result of a saving group adds content. A photo taken during recording
            // also starts the hide animation.
            result.isFinalInSavingGroup -> {
                if (result.isSuccess) {
                    contentsViewController.addContent(result.requestedId, result.uri)
                    if (result.savedFileType == SavingTaskManager.SavedFileType.PHOTO_DURING_REC) {
                        contentsViewController.startHideAnimation()
                    }
                }
            }

            (result.savedFileType == SavingTaskManager.SavedFileType.PHOTO)
                .and(result.mimeType == "image/x-adobe-dng")
                .and(isDeviceInSecurityLock()) -> {
                // In security lock, add the DNG content without a content frame.
                contentsViewController.addContent(-1, result.uri)
            }
        }
    }

    override fun onStoreError(requestId: Int) {
        for (listener in cameraEventListeners) {
            listener.onStoreError(requestId)
        }
    }

    override fun onGoogleLensAvailableChanged(available: Boolean) {
        for (listener in cameraEventListeners) {
            listener.onGoogleLensAvailableChanged(available)
        }
    }

    override fun onSsIsoEvDetected(
        ss: Long,
        iso: Int,
        ev: Int,
    ) {
        for (listener in cameraEventListeners) {
            listener.onSsIsoEvDetected(ss, iso, ev)
        }
    }

    override fun onApertureDetected(aperture: Float) {
        for (listener in cameraEventListeners) {
            listener.onApertureDetected(aperture)
        }
    }

    /**
     * Hardware key hold and release go only to the capture control model and are not relayed.
     */
    override fun onHardwareKeyHeld(source: EventProcedure.EventSource) {
        captureControlViewModel.onCameraKeyHeld(source)
    }

    override fun onHardwareKeyReleased() {
        captureControlViewModel.onCameraKeyReleased()
    }

    /**
     * The mode dial is always hidden, while menus close only when the custom WB menu is not open.
     */
    override fun onRemoconKeyPressed() {
        modeViewModel.hideDial()
        if (!isModalMenuOpened()) {
            hideAllMenuWindow()
        }
    }

    // Called when the shutter is pressed during recording
    override fun onShutterPressedDuringVideo() {
        // Nothing to do
    }

    // Called when the focus button is pressed during recording
    override fun onFocusPressedDuringVideo() {
        // Nothing to do
    }

    /**
     * The three focus and shutter presses below close menus unless the custom WB menu is open.
     */
    override fun onFocusPressed() {
        if (!isModalMenuOpened()) {
            hideAllMenuWindow()
        }
    }

    override fun onFocusPressedDuringSelftimer() {
        if (!isModalMenuOpened()) {
            hideAllMenuWindow()
        }
    }

    override fun onShutterPressedDuringSelftimer() {
        if (!isModalMenuOpened()) {
            hideAllMenuWindow()
        }
    }

    /**
     * Handle the back button.
     *
     * @return true if this fragment processes the back button pressed action by itself. Otherwise
     * false to handle by the system.
     */
    override fun onBackPressed(): Boolean {
        // Branches are checked in order, and the first match consumes the key. During a long
        // exposure, back is consumed with no other action.
        return when {
            captureStateViewModel.isLongExposing() -> {
                true
            }
            submenuTransactionModel.isFnSubmenuVisible() -> {
                submenuTransactionModel.backOneStep()
                true
            }
            manualControlViewModel.isSelfTimer -> {
                cameraOperator.cancelSelfTimer()
                true
            }
            submenuTransactionModel.isSecondLayerMenuVisible() -> {
                hideSecondLayerMenu()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Notify click event of finder in order to focus to the specified region.
     *
     * @param coordinate the coordinate (x, y) in finder.
     * @param isTouchPositionOnPreciseFocusArea true if the touched position was on the
     * precise focus area.
     * @param canObjectTracking true if a subject in the coordinate can be tracked.
     */
    override fun onFinderPointed(
        coordinate: Point,
        isTouchPositionOnPreciseFocusArea: Boolean,
        canObjectTracking: Boolean,
    ) {
        // Taps are ignored during focus magnification, which uses double-click and swipe instead.
        if (cameraOperator.isFocusMagnifying) {
            return
        }
        // A tap while a portrait submenu is open only closes the menus. With the custom WB menu
        // open, it falls through to focus handling.
        if (submenuTransactionModel.isPortModeSubmenuOpened().value == true &&
            !isModalMenuOpened()
        ) {
            hideAllMenuWindow()
            return
        }

        val afMode =
            settings.get(CameraSettings.FOCUS_MODE) as FocusMode
        val touchIntention =
            settings.get(CameraSettings.TOUCH_INTENTION) as TouchIntention

        // MF with object tracking or focus-only intention ignores taps completely.
        if (afMode == FocusMode.MF && touchIntention == TouchIntention.OBJECT_TRACKING) {
            return
        }

        if (afMode == FocusMode.MF && touchIntention == TouchIntention.FOCUS_ONLY) {
            return
        }

        // In video modes, or outside the precise focus area, a tap does nothing.
        if (settings.currentCapturingMode.isVideo) {
            return
        }

        if (!isTouchPositionOnPreciseFocusArea) {
            return
        }

        // When the subject can be tracked, tracking takes priority and the focus position is left
        // unchanged.
        if (canObjectTracking) {
            cameraOperator.startObjectTracking(coordinate)
            return
        }

        // Example: a non-AF mode with an intention other than FOCUS_AND_EXPOSURE shows the hint,
        // yet the focus position below is still changed.
        if (!afMode.isAf && touchIntention != TouchIntention.FOCUS_AND_EXPOSURE) {
            messageController.showHintText(
                HintTextTimedOutMessage(HintTextTimedOutMessage.MessageType.CANNOT_TOUCHFOCUS_DURING_MF),
            )
        }
        cameraOperator.changeFocusPosition(coordinate)
    }

    /**
     * Double-click toggles focus magnification in non-AF modes only. It is ignored outside the
     * precise area and while saving or burst post-processing is running.
     */
    override fun onFinderDoubleClick(
        coordinate: Point,
        isTouchPositionOnPreciseFocusArea: Boolean,
    ) {
        if ((settings.get(CameraSettings.FOCUS_MODE) as FocusMode).isAf) {
            return
        }
        if (!isTouchPositionOnPreciseFocusArea) {
            return
        }
        if (manualControlViewModel.isSaving.value == true ||
            manualControlViewModel.isBurstPostProcessing.value == true
        ) return
        if (cameraOperator.isFocusMagnifying) {
            cameraOperator.stopFocusMagnification()
            return
        } else {
            // The position must be set before prepareStartFocusMagnification, so magnification
            // starts at the tapped point.
            cameraOperator.setFocusMagnificationPosition(coordinate)
            cameraOperator.prepareStartFocusMagnification()

            return
        }
    }

    /**
     * Swipes move the magnified area only while magnifying; the nullable points are forwarded as
     * they are.
     */
    override fun onFinderSwipe(
        currentPoint: Point?,
        lastPoint: Point?,
        downPoint: Point?,
    ) {
        if (cameraOperator.isFocusMagnifying) {
            cameraOperator.onFocusMagnificationPositionSwiped(currentPoint, lastPoint, downPoint)
        }
    }

    /**
     * Reads the lock state on each call. A locked device limits loading to newly added content,
     * which is why onResume rebuilds the controller.
     */
    private fun createContentsViewController(): ContentsViewController {
        val level =
            when (isDeviceInSecurityLock()) {
                true -> ContentLoader.SecurityLevel.NEWLY_ADDED_CONTENT_ONLY
                false -> ContentLoader.SecurityLevel.NORMAL
            }
        return ContentsViewController(
            view,
            layoutInflater,
            storage,
            level,
            CommonUtility.isCoreCameraApp(context),
            false,
            object : ContentPallet.ThumbnailStateListener {
                override fun onThumbnailCreated(content: Content) {
                    // Nothing to do
                }

                // A click opens the external viewer with the cache's full content list, not only
                // the clicked item.
                override fun onThumbnailClicked(content: Content) {
                    startExternalViewer(
                        this@ManualPortOperationFragment,
                        content,
                        contentCache.getContentList(),
                    )
                }
            },
            context,
            contentCache,
        )
    }

    /**
     * Pops the top back stack entry at once. The focus magnification submenu survives unless the
     * fragment is paused, so zoom and menu taps do not end magnification.
     */
    private fun hideFnSubMenu() {
        if (submenuTransactionModel.isFnSubmenuVisible() &&
            (mIsPaused || submenuTransactionModel.fnSubmenu.value != FnType.FOCUS_MAGNIFICATION)
        ) {
            childFragmentManager.popBackStackImmediate()
        }
    }

    private fun hideSecondLayerMenu() {
        submenuTransactionModel.closeSecondLayerMenu()
    }

    /**
     * The second-layer menu is closed before the Fn submenu.
     */
    private fun hideAllMenuWindow() {
        hideSecondLayerMenu()
        hideFnSubMenu()
    }

    /**
     * A null submenu type counts as not modal.
     */
    private fun isModalMenuOpened(): Boolean {
        return wbViewModel.wbSubmenuType.value?.isCustomMenu == true
    }

    private fun isWbMenuOpened(): Boolean {
        return submenuTransactionModel.fnSubmenu.value == FnType.WB
    }

    /**
     * A new list on each call; the order here is the order visited by the checker.
     */
    private fun mainDialReleaseCheckViews() =
        listOf(
            binding.checkMainDialReleaseView1,
            binding.controlArea.checkMainDialReleaseView2,
            binding.controlArea.checkMainDialReleaseView3,
            binding.checkMainDialReleaseView4,
        )

    /**
     * The lint suppression covers touch listeners that do not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableMainDialReleaseChecker(
        isSubMenOpened: Boolean?,
        isFooterTextActive: Boolean?,
    ) {
        // With a submenu open, views 1, 2 and 4 get consuming listeners, only view 2 becomes
        // clickable, and view 3 is hidden. With only footer text active, all four become visible,
        // non-clickable and non-consuming.
        mainDialReleaseCheckViews().forEach { view ->
            if (isSubMenOpened == true) {
                when (view) {
                    binding.checkMainDialReleaseView1 -> {
                        view.visibility = View.VISIBLE
                        view.isClickable = false
                        view.setOnTouchListener(
                            onBlankSpaceTouchedDuringDial(
                                isSubMenOpened = isSubMenOpened,
                                isFooterTextActive = isFooterTextActive,
                            ),
                        )
                    }
                    binding.controlArea.checkMainDialReleaseView2 -> {
                        view.visibility = View.VISIBLE
                        view.isClickable = true
                        view.setOnTouchListener(
                            onBlankSpaceTouchedDuringDial(
                                isSubMenOpened = isSubMenOpened,
                                isFooterTextActive = isFooterTextActive,
                            ),
                        )
                    }
                    binding.controlArea.checkMainDialReleaseView3 -> {
                        view.visibility = View.GONE
                        view.isClickable = false
                    }
                    binding.checkMainDialReleaseView4 -> {
                        view.visibility = View.VISIBLE
                        view.isClickable = false
                        view.setOnTouchListener(
                            onBlankSpaceTouchedDuringDial(
                                isSubMenOpened = isSubMenOpened,
                                isFooterTextActive = isFooterTextActive,
                            ),
                        )
                    }
                }
            } else {
                // Here the listener returns false, so ACTION_DOWN stops dial adjustment and the
                // touch still reaches the views beneath. Because DOWN is not consumed, this view
                // receives no ACTION_UP.
                view.visibility = View.VISIBLE
                view.isClickable = false
                view.setOnTouchListener(
                    onBlankSpaceTouchedDuringDial(
                        isSubMenOpened = isSubMenOpened,
                        isFooterTextActive = isFooterTextActive,
                    ),
                )
            }
        }
    }

    /**
     * Each listener captures the flag values current when it was made; a new one is installed
     * every time the combined observer fires.
     */
    private fun onBlankSpaceTouchedDuringDial(
        isSubMenOpened: Boolean?,
        isFooterTextActive: Boolean?,
    ) = View.OnTouchListener { _, motionEvent ->
        when (motionEvent.action) {
            // On release, an open Fn submenu is closed first; otherwise the second-layer menu is
            // closed.
            MotionEvent.ACTION_UP -> {
                if (submenuTransactionModel.isFnSubmenuVisible()) {
                    hideFnSubMenu()
                } else if (isSubMenOpened == true) {
                    hideSecondLayerMenu()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                if (isFooterTextActive == true) {
                    manualControlViewModel.onStopAdjustingDial()
                }
            }
            else -> Unit
        }
        // Consume the touch while the submenu is open.
        isSubMenOpened == true
    }

    /**
     * Hidden views receive no touches, so their attached listeners stay inactive.
     */
    private fun stopMainDialReleaseCheck() {
        mainDialReleaseCheckViews().forEach {
            it.visibility = View.GONE
        }
    }

    /**
     * Enlarges the top pane and three bottom views to the largest button size. After layout, it
     * shrinks the control area if that area no longer fits. For example, bottomSpace 900, bottom
     * area 400 with spaceView bottom at 300, and a 200 dial give 600 available; a 700 control area
     * becomes 600.
     */
    private fun adjustLayoutInLargeSize() {
        val context = requireContext()
        val newDialSize =
            context.resources
                .getDimensionPixelSize(R.dimen.photopro_button_large_size_largest)

        binding.topPane.root.layoutParams.height = newDialSize

        // !! throws if either view is missing from the inflated layout.
        val spaceView = binding.bottomArea.root.findViewById<View>(R.id.capture_button_space)!!
        val captureButton = binding.root.findViewById<View>(R.id.capture_button_port)!!
        val contentsContainer = binding.bottomArea.contentsContainer

        resizeView(spaceView, newDialSize, newDialSize)
        resizeView(captureButton, newDialSize, newDialSize)
        resizeView(contentsContainer, newDialSize, newDialSize)

        // Posting waits until the new sizes are laid out. If the view is already null, nothing
        // runs.
        view?.post {
            val bottomAreaHeightFromCapture =
                binding.bottomArea.root.height - spaceView.bottom
            val controlAvailableHeight =
                binding.bottomSpace.height -
                    bottomAreaHeightFromCapture -
                    newDialSize
            if (controlAvailableHeight < binding.controlArea.root.height) {
                // Shrink the control area to fit the available height
                binding.controlArea.root.layoutParams.height = controlAvailableHeight

                // Shrink all FnArea's paddings and margins
                binding.bottomArea.fnButtonPort.setPadding(0, 0, 0, 0)

                // The close button is resized to the viewfinder indicator margin dimension.
                val fnSubmenuCloseSize =
                    requireContext().resources
                        .getDimensionPixelSize(R.dimen.indicators_on_viewfinder_margin)
                val closeButton = binding.controlArea.fnSubmenuPort.submenuCloseBtn
                resizeView(closeButton, fnSubmenuCloseSize, fnSubmenuCloseSize)

                // Reduce Fn submenu paddings and margins
                binding.controlArea.fnSubmenuPort.fnSubmenu.root.adjustMargin {
                    it.topMargin = 0
                    it.bottomMargin = 0
                }
                binding.controlArea.fnSubmenuPort.fnSubmenu.fnRow1.layoutParams.height =
                    requireContext().resources
                        .getDimensionPixelSize(R.dimen.photopro_fn_row_height_largest)
                binding.controlArea.root.setPadding(
                    0,
                    0,
                    0,
                    requireContext().resources
                        .getDimensionPixelSize(R.dimen.photopro_bottom_area_margin_top_largest),
                )
            }
        }
    }
}
