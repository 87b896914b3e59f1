/*
 * Shows one Fn submenu over the camera finder: a popup list, an EV slider, an ISO dial, a
 * white-balance panel or a focus-magnification panel, chosen by the FnType passed in. newInstance
 * stores the type, orientation and an optional height in the arguments, and onCreateView reads
 * them back and inflates a portrait or landscape layout. onViewCreated then reveals and binds only
 * the container matching the type's submenuType and wires back, close and outside-tap handling to
 * the activity-scoped SubmenuTransactionModel. Closing pops the fragment manager's back stack, and
 * onDestroy resets the shared fnSubmenu value to NONE.
 */
package com.velnenor.photopro.view.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityEvent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuLandBinding
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuPortBinding
import com.velnenor.photopro.databinding.FragmentOperationViewDialBinding
import com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.util.adjustMargin
import com.velnenor.photopro.view.LayoutDependencyResolver
import com.velnenor.photopro.view.ScreenLauncher
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage.MessageType
import com.velnenor.photopro.view.menu.SubmenuAdapter
import com.velnenor.photopro.view.tutorial.TutorialType
import com.velnenor.photopro.view.viewbinder.EvSliderViewBinder
import com.velnenor.photopro.view.viewbinder.IsoDialViewBinder
import com.velnenor.photopro.view.viewbinder.MfSliderBinder
import com.velnenor.photopro.view.viewbinder.WbViewBinder
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel.SubmenuType
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.WbViewModel
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

/**
 * Activity-scoped view models are reached through getters, so the fragment must be attached
 * whenever a handler or observer runs.
 */
class FnSubmenuFragment : Fragment() {

    /**
     * The non-null getters throw if read before onCreateView has filled the backing fields.
     */
    private val fnType: FnType
        get() = _fnType!!

    private val isPortrait: Boolean
        get() = _isPortrait!!

    /**
     * Set only by the four-argument newInstance; reading it otherwise throws, which the EV and ISO
     * branches do in portrait at or above stable density.
     */
    private val fnSubMenuHeight: Int
        get() = _fnSubMenuHeight!!

    /**
     * Looked up on every access, so it throws if called before the view exists or after it is
     * destroyed.
     */
    private val container: View
        get() = requireView().findViewById(R.id.container)!!

    /**
     * Assigned only in newInstance and kept outside the arguments; the info button's launch is
     * skipped while it is null.
     */
    private var screenLauncher: ScreenLauncher? = null

    /**
     * Pops the top entry of the fragment manager's back stack, which removes this submenu when it
     * was added as that entry.
     */
    private val closeSubmenuAction: () -> Unit = {
        requireFragmentManager().popBackStack()
    }

    private var _fnType: FnType? = null
    private var _isPortrait: Boolean? = null
    private var _fnSubMenuHeight: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Arguments give the initial values.
        arguments?.apply {
            _fnType = getSerializable(FN_TYPE) as FnType
            _isPortrait = getBoolean(IS_PORTRAIT)
            if (containsKey(FN_SUB_MENU_HEIGHT)) {
                _fnSubMenuHeight = getInt(FN_SUB_MENU_HEIGHT)
            }
        }

        // A saved state holding FN_TYPE overrides the arguments; without that key the arguments
        // stand.
        savedInstanceState?.takeIf { it.containsKey(FN_TYPE) }?.apply {
            _fnType = getSerializable(FN_TYPE) as FnType
            _isPortrait = getBoolean(IS_PORTRAIT)
            if (containsKey(FN_SUB_MENU_HEIGHT)) {
                _fnSubMenuHeight = getInt(FN_SUB_MENU_HEIGHT)
            }
        }

        // _isPortrait is always set when either bundle is read, because getBoolean defaults to
        // false. So both checks fail only when neither bundle is read.
        if (_fnType == null) {
            throw IllegalArgumentException("fn type can not be null")
        }
        if (_isPortrait == null) {
            throw IllegalArgumentException("isPortrait can not be null")
        }

        // Kept only in portrait, so the finder spacer can be reached after the root has been taken
        // as a plain View.
        var submenuPortBinding: FragmentOperationOverlaySubmenuPortBinding? = null
        val binding = if (isPortrait) {
            submenuPortBinding = FragmentOperationOverlaySubmenuPortBinding.inflate(
                LayoutInflater.from(context),
                container,
                false
            )
            submenuPortBinding.root
        } else {
            FragmentOperationOverlaySubmenuLandBinding.inflate(
                LayoutInflater.from(context),
                container,
                false
            ).root
        }

        if (isPortrait) {
            // Lifts the portrait layout above the navigation bar.
            binding.adjustMargin {
                it.bottomMargin = LayoutDependencyResolver.getNavigationBarMargin(context)
            }

            val displayMetrics: DisplayMetrics = resources.displayMetrics
            // Above the device's stable density the finder space needs extra top margin
            if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
                submenuPortBinding?.finderSpace34?.apply {
                    adjustMargin {
                        it.topMargin =
                            requireContext().resources.getDimensionPixelSize(R.dimen.photopro_button_large_size_largest)
                    }
                }
            }
        }

        return binding
    }

    /**
     * Each submenuType reveals exactly one hidden container inside the inflated layout and binds
     * it. A type whose submenuType matches no branch shows no container.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val displayMetrics: DisplayMetrics = resources.displayMetrics

        // Back is routed by type. WB lets its view model step back within the white-balance panel,
        // and focus magnification is stopped rather than popped. Every other type closes at once.
        submenuTransactionModel.backEvent.observe(viewLifecycleOwner) {
            when (fnType) {
                FnType.WB -> {
                    wbViewModel.onBackPressed()
                }

                FnType.FOCUS_MAGNIFICATION -> {
                    fnMenuViewModel.operator?.stopFocusMagnification()
                }

                else -> {
                    closeSubmenuAction()
                }
            }
        }

        submenuTransactionModel.closeFnSubmenuEvent.observe(viewLifecycleOwner) {
            closeSubmenuAction()
        }

        // POPUP, WB and FM share the submenu_area container; EV and ISO have their own containers.
        when (fnType.submenuType) {
            SubmenuType.POPUP -> {
                val submenuView = requireView().findViewById<View>(R.id.submenu_area)!!
                submenuView.visibility = View.VISIBLE
                // Announces the newly shown submenu to accessibility services as a hover-enter.
                submenuView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                DataBindingUtil.bind<FragmentOperationOverlaySubmenuFnBinding>(submenuView)?.let { binding ->
                    setupPopUpMenu(binding)
                }
                if (isPortrait) {
                    // In portrait the container fills its parent, so its click listener catches
                    // taps around the list and closes the submenu.
                    container.layoutParams.height = MATCH_PARENT
                }
                container.setOnClickListener {
                    submenuTransactionModel.closeFnSubmenuImmediately()
                }
            }

            SubmenuType.EV -> {
                val submenuContainer = requireView().findViewById<View>(R.id.submenu_ev_container)!!
                submenuContainer.visibility = View.VISIBLE
                DataBindingUtil.bind<FragmentOperationViewSliderBinding>(submenuContainer)?.let { binding ->
                    EvSliderViewBinder(binding, viewLifecycleOwner, manualControlViewModel, true)
                    binding.root.setBackgroundColor(requireContext().getColor(R.color.photopro_primary))
                    binding.close.setOnClickListener {
                        submenuTransactionModel.closeFnSubmenuImmediately()
                        manualControlViewModel.onStopAdjustingDial()
                    }
                    // Unlike the strict check in onCreateView, this also matches when density
                    // equals the stable value. The slider is then capped at fnSubMenuHeight, and
                    // the container's bottom margin is set so that this height fits below the
                    // slider's top.
                    if (isPortrait && displayMetrics.densityDpi >= DisplayMetrics.DENSITY_DEVICE_STABLE) {
                        binding.constraintLayout.setMaxHeight(fnSubMenuHeight)
                        // Posting waits for layout, because getLocationOnScreen has no final
                        // position before then.
                        binding.constraintLayout.post {
                            val screenLocation = IntArray(2)
                            binding.constraintLayout.getLocationOnScreen(screenLocation)
                            val subMenuTopPosition = screenLocation[1]
                            container.adjustMargin {
                                val heightPixels =
                                    requireContext().resources.displayMetrics.heightPixels
                                // Worked example: heightPixels 2400, slider top at y=1600,
                                // fnSubMenuHeight 500 give a bottomMargin of 2400-1600-500 = 300.
                                it.bottomMargin = heightPixels - subMenuTopPosition - fnSubMenuHeight
                            }
                            container.requestLayout()
                        }
                    }
                }
                if (isPortrait) {
                    // The container wraps the slider instead of filling the screen, so only taps
                    // on the container itself reach its listener.
                    container.layoutParams.height = WRAP_CONTENT
                }
                // An outside tap on EV closes without calling onStopAdjustingDial, while the close
                // button does both.
                container.setOnClickListener {
                    submenuTransactionModel.closeFnSubmenuImmediately()
                }
            }

            SubmenuType.ISO -> {
                val submenuContainer = requireView().findViewById<View>(R.id.submenu_iso_container)!!
                submenuContainer.visibility = View.VISIBLE
                DataBindingUtil.bind<FragmentOperationViewDialBinding>(submenuContainer)?.let { binding ->
                    IsoDialViewBinder(binding, viewLifecycleOwner, manualControlViewModel, true)
                    binding.root.setBackgroundColor(requireContext().getColor(R.color.photopro_primary))
                    binding.close.setOnClickListener {
                        submenuTransactionModel.closeFnSubmenuImmediately()
                        manualControlViewModel.onStopAdjustingDial()
                    }
                    if (isPortrait && displayMetrics.densityDpi >= DisplayMetrics.DENSITY_DEVICE_STABLE) {
                        binding.constraintLayout.setMaxHeight(fnSubMenuHeight)
                        binding.constraintLayout.post {
                            val screenLocation = IntArray(2)
                            binding.constraintLayout.getLocationOnScreen(screenLocation)
                            val subMenuTopPosition = screenLocation[1]
                            container.adjustMargin {
                                val heightPixels =
                                    requireContext().resources.displayMetrics.heightPixels
                                it.bottomMargin = heightPixels - subMenuTopPosition - fnSubMenuHeight
                            }
                            container.requestLayout()
                        }
                    }
                }

                if (isPortrait) {
                    container.layoutParams.height = WRAP_CONTENT
                }
                // For ISO an outside tap also ends dial adjustment, matching the close button.
                container.setOnClickListener {
                    submenuTransactionModel.closeFnSubmenuImmediately()
                    manualControlViewModel.onStopAdjustingDial()
                }
            }

            SubmenuType.WB -> {
                val submenuContainer = requireView().findViewById<View>(R.id.submenu_area)!!
                submenuContainer.visibility = View.VISIBLE
                submenuContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                DataBindingUtil.bind<FragmentOperationOverlaySubmenuFnBinding>(submenuContainer)?.let { binding ->
                    WbViewBinder(
                        binding,
                        viewLifecycleOwner,
                        wbViewModel,
                        fnMenuViewModel,
                        submenuTransactionModel,
                        manualFinderOverlayVm,
                        isPortrait
                    )
                }
                if (isPortrait) {
                    container.layoutParams.height = MATCH_PARENT
                }
                container.setOnClickListener {
                    // Tapping outside closes the submenu unless the custom WB menu is shown
                    if (wbViewModel.wbSubmenuType.value?.isCustomMenu() == false) {
                        submenuTransactionModel.closeFnSubmenuImmediately()
                    }
                }
            }

            SubmenuType.FM -> {
                val submenuContainer = requireView().findViewById<View>(R.id.submenu_area)!!
                // Consumes every touch on the panel so it never reaches views beneath it.
                submenuContainer.setOnTouchListener { _, _ -> true }
                submenuContainer.visibility = View.VISIBLE
                submenuContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                DataBindingUtil.bind<FragmentOperationOverlaySubmenuFnBinding>(submenuContainer)?.let { binding ->
                    binding.submenuTitleText.text = context?.getText(fnMenuViewModel.getSubmenuTitleResId(fnType))
                    binding.submenuCloseBtn.setOnClickListener {
                        // Magnification is stopped before the close request, the same as the FM
                        // back path.
                        fnMenuViewModel.operator?.stopFocusMagnification()
                        submenuTransactionModel.closeFnSubmenuImmediately()
                    }
                    binding.focusMagnificationText.visibility = View.VISIBLE
                    binding.submenuMfSlider.root.visibility = View.VISIBLE
                    binding.submenuMfSlider.apply {
                        lifecycleOwner = viewLifecycleOwner
                        manualControlVm = manualControlViewModel
                        submenuTransModel = submenuTransactionModel
                        MfSliderBinder(this)
                    }
                }
                if (isPortrait) {
                    container.layoutParams.height = MATCH_PARENT
                }
                // FM sets no click listener on the container and clears its touch listener, so
                // tapping outside does not close this submenu; only the close button or back does.
                container.setOnTouchListener(null)
            }

            else -> {}
        }

        // The info button shows only for CREATIVE_LOOK and is gone for every other type.
        val infoBtn = requireView().findViewById<View>(R.id.submenu_info_btn)!!
        if (fnType == FnType.CREATIVE_LOOK) {
            infoBtn.visibility = View.VISIBLE
        } else {
            infoBtn.visibility = View.GONE
        }

        // distinctUntilChanged passes only real changes, so a redraw happens when saving flips and
        // not on repeated values.
        manualControlViewModel.isSaving.distinctUntilChanged().observe(viewLifecycleOwner) { isSavingPhoto ->
            if (fnType == FnType.ASPECT_RATIO && !isSavingPhoto) {
                this@FnSubmenuFragment.view?.findViewById<RecyclerView>(R.id.submenu_recycler_view)?.apply {
                    (adapter as? SubmenuAdapter)?.apply {
                        setItemSeletability(CameraSettings.ASPECT_RATIO)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks in the shared model that no Fn submenu is open any more.
        submenuTransactionModel.fnSubmenu.value = FnType.NONE
    }

    /**
     * Fills the popup list for fnType and wires its close and info buttons. For FOCUS_MODE on
     * devices that support it, it also shows the focus-magnification start button.
     */
    private fun setupPopUpMenu(binding: FragmentOperationOverlaySubmenuFnBinding) {
        binding.submenuRecyclerView.visibility = View.VISIBLE
        binding.submenuTitleText.text = context?.getText(fnMenuViewModel.getSubmenuTitleResId(fnType))
        binding.submenuCloseBtn.setOnClickListener {
            submenuTransactionModel.closeFnSubmenuImmediately()
        }
        binding.submenuInfoBtn.setOnClickListener {
            if (fnType == FnType.CREATIVE_LOOK) {
                screenLauncher?.launchSettingInfoActivity(TutorialType.CREATIVE_LOOK_SETTING_WIZARD)
            }
            // Runs on every info click, whether or not a screen was launched.
            submenuTransactionModel.setRelaunchFnSubmenu()
        }
        val itemList = fnMenuViewModel.createSubmenuDataSet(fnType)
        // The selected position is derived from the list just built, so the highlight matches the
        // current setting.
        val selectedPosition = fnMenuViewModel.getSelectedPosition(itemList)
        val adapter = SubmenuAdapter(context, itemList, selectedPosition, isPortrait)
        adapter.setOnItemClickListener { clickedData ->
            when (clickedData.itemSelectability) {
                SettingAppearance.ENABLED -> {
                    fnMenuViewModel.setSetting(clickedData.itemValue, true)
                    // This reduces to FOCUS_MODE with magnification supported. Then the submenu
                    // stays open and only the highlight moves, so the magnification button stays
                    // reachable; every other case closes after applying the setting.
                    if (fnType == FnType.FOCUS_MODE &&
                        (fnType != FnType.FOCUS_MODE ||
                            manualControlViewModel.isFocusMagnificationSupported())
                    ) {
                        adapter.setSelectedItemPosition(clickedData)
                    } else {
                        submenuTransactionModel.closeFnSubmenuImmediately()
                    }
                }

                SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> {
                    val checker = SettingAppearanceChecker(CameraProSetting.getInstance())
                    // The checker maps the refused value to the dialog that explains its
                    // restriction.
                    val dialogId = checker.getValueRestrictionDialogId(clickedData.itemValue)
                    submenuTransactionModel.showDialog(dialogId)
                }

                else -> {}
            }
        }
        binding.submenuRecyclerView.apply {
            this.adapter = adapter
            // Items are laid out three per row.
            layoutManager = GridLayoutManager(this.context, 3)
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false // cross-fade animation
            }
        }
        if (fnType == FnType.FOCUS_MODE &&
            manualControlViewModel.isFocusMagnificationSupported()
        ) {
            binding.manualFocusControlContainer.visibility = View.VISIBLE
            binding.startFocusMagnification.apply {
                setOnClickListener {
                    val setting = CameraProSetting.getInstance()
                    val focusMode = setting.get(CameraSettings.FOCUS_MODE) as FocusMode
                    // An autofocus mode only shows a hint. Magnification is prepared only when
                    // isSaving and isBurstPostProcessing are both not true, and null counts as not
                    // busy.
                    if (focusMode.isAf) {
                        submenuTransactionModel.showHintText(MessageType.CANNOT_FOCUS_MAGNIFICATION_DUE_TO_FOCUS_MODE)
                    } else {
                        if (manualControlViewModel.isSaving.value != true &&
                            manualControlViewModel.isBurstPostProcessing.value != true
                        ) {
                            fnMenuViewModel.operator?.prepareStartFocusMagnification()
                        }
                    }
                }
                // Clicks still arrive while the button is disabled, so the autofocus hint above
                // can be shown.
                setAllowClickWhenDisabled(true)
                manualControlViewModel.isManualFocusMode.observe(viewLifecycleOwner) { isManualFocus ->
                    binding.startFocusMagnification.isEnabled = isManualFocus
                }
                // The combined value is true only when manual focus is on and both busy flags are
                // exactly false.
                LiveDataMediators.notNulls(
                    manualControlViewModel.isManualFocusMode,
                    manualControlViewModel.isSaving,
                    manualControlViewModel.isBurstPostProcessing
                ) { isManualFocus, isSaving, isBurstProcessing ->
                    isManualFocus && (isSaving == false) && (isBurstProcessing == false)
                }.observe(viewLifecycleOwner) { canBeEnabled ->
                    binding.startFocusMagnification.isEnabled = canBeEnabled
                }
            }
        }
    }

    /**
     * Each read fetches the activity-scoped instance, so this fragment shares state with the
     * activity and any other fragment using the same provider.
     */
    private val submenuTransactionModel: SubmenuTransactionModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(SubmenuTransactionModel::class.java)
        }

    private val fnMenuViewModel: ManualFnViewModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(ManualFnViewModel::class.java)
        }

    private val manualControlViewModel: ManualControlViewModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(ManualControlViewModel::class.java)
        }

    private val wbViewModel: WbViewModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(WbViewModel::class.java)
        }

    private val manualFinderOverlayVm: ManualFinderOverlayViewModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(ManualFinderOverlayViewModel::class.java)
        }

    companion object {
        /**
         * Keys shared by newInstance, onCreateView and any saved state read there.
         */
        private const val FN_TYPE = "menu_type"
        private const val IS_PORTRAIT = "is_portrait"
        private const val FN_SUB_MENU_HEIGHT = "fn_sub_menu_height"

        /**
         * Without a height the EV and ISO portrait sizing path cannot run, because fnSubMenuHeight
         * would throw.
         */
        @JvmStatic
        fun newInstance(
            type: FnType,
            isPortrait: Boolean,
            screenLauncher: ScreenLauncher
        ): Fragment {
            val fragment = FnSubmenuFragment()
            val args = Bundle()
            args.putSerializable(FN_TYPE, type)
            args.putBoolean(IS_PORTRAIT, isPortrait)
            fragment.arguments = args
            // The launcher is set on the instance, not in the arguments, so a fragment recreated
            // without newInstance has none.
            fragment.screenLauncher = screenLauncher
            return fragment
        }

        @JvmStatic
        fun newInstance(
            type: FnType,
            isPortrait: Boolean,
            subMenuHeight: Int,
            screenLauncher: ScreenLauncher
        ): Fragment {
            val fragment = FnSubmenuFragment()
            val args = Bundle()
            args.putSerializable(FN_TYPE, type)
            args.putBoolean(IS_PORTRAIT, isPortrait)
            // The height is stored in pixels, as onViewCreated passes it to setMaxHeight and
            // subtracts it from pixel positions.
            args.putInt(FN_SUB_MENU_HEIGHT, subMenuHeight)
            fragment.arguments = args
            fragment.screenLauncher = screenLauncher
            return fragment
        }
    }
}
