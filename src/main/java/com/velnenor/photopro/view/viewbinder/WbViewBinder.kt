/*
 * Drives the white-balance submenu of the Fn overlay by switching among six screens (select,
 * custom fetch, confirm, fail, AB/GM palette, temperature picker) and keeping a back stack of the
 * screens visited. Every screen change goes through showWbSubmenu, which sets the title, shows
 * only that screen's view group, hides or restores the finder overlay, records the screen and then
 * runs the screen's own setup. Going back goes through backWbSubmenuOneStep, which first undoes
 * the state of the screen being left. AB/GM edits stay in wbViewModel.tempAbGm until
 * applyTempValue, while the temperature picker writes camera settings at once. ON_CREATE wires the
 * observers and opens the select screen, and ON_DESTROY commits the pending values and restores
 * the overlay.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding
import com.velnenor.photopro.idd.event.IddResetAbgmEvent
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddSettingKey
import com.velnenor.photopro.idd.value.IddTemperature
import com.velnenor.photopro.configuration.parameters.WbExtensionData
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.adjustConstrain
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.HapticFeedback
import com.velnenor.photopro.view.WhiteBalancePaletteLayout
import com.velnenor.photopro.view.menu.SubmenuAdapter
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.WbViewModel
import com.velnenor.photopro.view.widget.DialPicker
import java.util.ArrayDeque
import java.util.ArrayList

/**
 * Registers itself with the owner's lifecycle in init, so onCreate and onDestroy are driven by
 * that lifecycle; androidx brings a newly added observer up to the owner's current state, so
 * ON_CREATE still arrives if the owner is already created.
 */
class WbViewBinder(
    private val binding: FragmentOperationOverlaySubmenuFnBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val wbViewModel: WbViewModel,
    private val fnMenuViewModel: ManualFnViewModel,
    private val submenuTransactionModel: SubmenuTransactionModel,
    private val finderOverlayVm: ManualFinderOverlayViewModel,
    private val isPortrait: Boolean
) : LifecycleObserver {

    /**
     * The root view's context supplies every string, dimension and drawable used below.
     */
    private val context = binding.root.context

    private val title = binding.submenuTitleText
    /**
     * These three names point at the same close button, so any screen whose view group lists one
     * of them makes that one button visible.
     */
    private val selectedCloseButton = binding.submenuCloseBtn
    private val paletteCloseButton = binding.submenuCloseBtn
    private val temperatureCloseButton = binding.submenuCloseBtn

    private val settingBar = binding.submenuWhiteBalanceSettingBar
    private val settingContent = binding.submenuRecyclerView
    private val wbTemperature = binding.submenuWhiteBalanceTemperature
    private val customSubmenu = binding.submenuCustomWhiteBalance

    /**
     * fetchText, failText and confirmText are the same explain view, so each screen setup rewrites
     * its text and constraints rather than relying on what a previous screen left.
     */
    private val fetchText = binding.explainText
    private val fetchCancelAndSet = binding.whiteBalanceCustomBottomButtonCancelAndSet

    /**
     * failRetryAndDone and confirmRetryAndDone are also one view, shared by the FAIL and CONFIRM
     * screens.
     */
    private val failText = binding.explainText
    private val failRetryAndDone = binding.whiteBalanceCustomBottomButtonRetryAndDone

    private val confirmText = binding.explainText
    private val confirmRetryAndDone = binding.whiteBalanceCustomBottomButtonRetryAndDone
    private val confirmTemp = binding.whiteBalanceCustomConfirmTemperature
    private val confirmAbGm = binding.whiteBalanceCustomConfirmAbgmText
    private val confirmAdjust = binding.whiteBalanceCustomConfirmButtonAdjust

    /**
     * Read through a getter, so each use casts binding.wbPalette again; onCreate reparents the
     * same instance in portrait, so the reference captured in wbMenuMap stays valid.
     */
    private val wbPalette get() = binding.wbPalette as WhiteBalancePaletteLayout
    private val wbPaletteContainer get() = binding.wbPaletteContainer

    /**
     * Filled once in init and only read afterwards, by hideAllSubmenus and showWbSubmenu.
     */
    private var wbMenuMap: Map<WbViewModel.WbSubmenuType, List<View>>

    /**
     * Used as a stack whose head is the screen on display: push adds at the head, and peek and
     * poll read the head or return null when the deque is empty.
     */
    private val backRecordStack = ArrayDeque<WbViewModel.WbSubmenuType>()

    /**
     * Null before the first showWbSubmenu and after the last entry is popped; updateAbGmText then
     * falls through to its default text views.
     */
    private val currentWbMenu: WbViewModel.WbSubmenuType?
        get() = backRecordStack.peek()

    /**
     * Closes the whole Fn submenu at once and leaves the back stack untouched.
     */
    private val closeAction = View.OnClickListener {
        submenuTransactionModel.closeFnSubmenuImmediately()
    }
    /**
     * Temperature-type white balance opens the temperature picker first; any other type goes
     * straight to the palette.
     */
    private val adjustAction = View.OnClickListener {
        if (WhiteBalance.isWhiteBalanceTemperature(wbViewModel.selectedWhiteBalance)) {
            showWbSubmenu(WbViewModel.WbSubmenuType.TEMPERATURE)
        } else {
            // Leaving CONFIRM for the palette ends the custom capture. CONFIRM stays under PALETTE
            // on the stack, which is what the back-press observer checks.
            if (currentWbMenu == WbViewModel.WbSubmenuType.CONFIRM) {
                wbViewModel.finishCustomWb()
            }
            showWbSubmenu(WbViewModel.WbSubmenuType.PALETTE)
        }
    }
    /**
     * First press on SELECT prepares a custom capture and opens FETCH. A press on FETCH starts the
     * capture, whose result comes back through onCustomFinished. Every other screen ignores the
     * button.
     */
    private val setAction = View.OnClickListener {
        when(currentWbMenu) {
            WbViewModel.WbSubmenuType.SELECT -> {
                wbViewModel.prepareFetchCustomWb()
                showWbSubmenu(WbViewModel.WbSubmenuType.FETCH)
            }
            WbViewModel.WbSubmenuType.FETCH -> {
                wbViewModel.fetchCustomWb()
            }
            else -> Unit
        }
    }
    /**
     * Wired to the Cancel button of FETCH; stepping back from FETCH ends the capture through
     * exitSubmenuState.
     */
    private val cancelAction = View.OnClickListener {
        backWbSubmenuOneStep()
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // Views of each screen. showWbSubmenu hides every view in every list and then shows only
        // the chosen list, so a view shared by several lists ends up visible whenever the chosen
        // list contains it.
        wbMenuMap = mapOf(
            WbViewModel.WbSubmenuType.SELECT to listOf(
                settingBar,
                settingContent,
                selectedCloseButton
            ),
            WbViewModel.WbSubmenuType.FETCH to listOf(
                customSubmenu,
                fetchText,
                fetchCancelAndSet
            ),
            WbViewModel.WbSubmenuType.CONFIRM to listOf(
                customSubmenu,
                confirmText,
                confirmRetryAndDone,
                confirmTemp,
                confirmAbGm,
                confirmAdjust
            ),
            WbViewModel.WbSubmenuType.PALETTE to listOf(
                wbPalette,
                paletteCloseButton,
                wbPaletteContainer
            ),
            WbViewModel.WbSubmenuType.FAIL to listOf(
                customSubmenu,
                failText,
                failRetryAndDone
            ),
            WbViewModel.WbSubmenuType.TEMPERATURE to listOf(
                wbTemperature,
                temperatureCloseButton
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Back from a palette reached through CONFIRM returns straight to SELECT and commits the
        // AB/GM edit. Example, stack head first: PALETTE, CONFIRM, FETCH, SELECT pops to SELECT.
        // Any other back press steps back one screen.
        wbViewModel.onBackPressedEvent.observe(lifecycleOwner) {
            if (backRecordStack.contains(WbViewModel.WbSubmenuType.CONFIRM) &&
                currentWbMenu == WbViewModel.WbSubmenuType.PALETTE) {
                // This does nothing when SELECT is not on the stack; applyTempValue below runs
                // either way.
                backToSelectedMenu()
                wbViewModel.applyTempValue()
            } else {
                backWbSubmenuOneStep()
            }
        }

        // Both outcomes are pushed above FETCH, so Retry, which steps back one screen, lands on
        // FETCH again.
        wbViewModel.onCustomFinished.observe(lifecycleOwner) { success ->
            if (success) {
                showWbSubmenu(WbViewModel.WbSubmenuType.CONFIRM)
            } else {
                showWbSubmenu(WbViewModel.WbSubmenuType.FAIL)
            }
        }
        // In portrait the palette moves into its container before the first screen is shown, so
        // later layout edits act on it in its new parent.
        if (isPortrait) {
            binding.submenuMainArea.removeView(wbPalette)
            binding.wbPaletteContainer.addView(wbPalette)
        }

        // The temporary values must be seeded before SELECT draws its AB/GM and temperature texts
        // from them.
        wbViewModel.assignCurrentValueToTemp()
        showWbSubmenu(WbViewModel.WbSubmenuType.SELECT)
    }

    /**
     * Commits the pending AB/GM, ends any custom capture that is still open and brings the
     * histogram, level meter and system bar back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        wbViewModel.applyTempValue()
        wbViewModel.finishCustomWb()
        setOverlayViewsVisibility(true)
        // Resets the view model's screen type, because the view model can outlive this binder.
        wbViewModel.wbSubmenuType.value = WbViewModel.WbSubmenuType.SELECT
    }

    /**
     * Sets every view of every group to GONE, including views shared between groups.
     */
    private fun hideAllSubmenus() {
        wbMenuMap.forEach { _, u ->
            u.forEach { it.visibility = View.GONE }
        }
    }

    /**
     * The steps run in a fixed order: visibility, overlay, view-model type, push, then the
     * per-screen setup. The push must come before the setup, because updateAbGmText reads
     * currentWbMenu to choose which text views to fill.
     */
    private fun showWbSubmenu(
        type: WbViewModel.WbSubmenuType,
        isPushBackStack: Boolean = true
    ) {
        title.setText(getTitle(type))
        title.contentDescription = getContentDescription(type)

        // Hiding all groups first means that only the views of the target group remain visible.
        hideAllSubmenus()
        wbMenuMap[type]?.forEach { it.visibility = View.VISIBLE }

        // The overlay views are hidden when the screen type's isNeedHideOverlayMenu flag is set,
        // and shown otherwise.
        setOverlayViewsVisibility(!type.isNeedHideOverlayMenu)
        wbViewModel.wbSubmenuType.value = type
        // Back navigation passes false because the target is already at the head. Re-showing the
        // current screen does not stack a duplicate entry.
        if (isPushBackStack && (type != currentWbMenu)) {
            backRecordStack.push(type)
        }
        when (type) {
            WbViewModel.WbSubmenuType.SELECT -> showSelectedMenu()
            WbViewModel.WbSubmenuType.FETCH -> showFetchMenu()
            WbViewModel.WbSubmenuType.CONFIRM -> showConfirmMenu()
            WbViewModel.WbSubmenuType.PALETTE -> showPaletteMenu()
            WbViewModel.WbSubmenuType.FAIL -> showFailMenu()
            WbViewModel.WbSubmenuType.TEMPERATURE -> showTemperatureMenu()
            else -> Unit
        }
    }

    // Undoes the state of the submenu that is being left.
    private fun exitSubmenuState(type: WbViewModel.WbSubmenuType?) {
        when (type) {
            // Cancel or back from FETCH ends the pending capture.
            WbViewModel.WbSubmenuType.FETCH -> {
                wbViewModel.finishCustomWb()
            }

            // Leaving a result screen ends the capture, re-applies the selected white balance,
            // prepares a fresh fetch and re-seeds the temporary values, so FETCH can be run again
            // at once.
            WbViewModel.WbSubmenuType.CONFIRM,
            WbViewModel.WbSubmenuType.FAIL -> {
                wbViewModel.finishCustomWb()
                wbViewModel.changeWhiteBalance(wbViewModel.selectedWhiteBalance)
                wbViewModel.prepareFetchCustomWb()
                wbViewModel.assignCurrentValueToTemp()
            }

            // Leaving the palette commits the edited AB/GM. SELECT and TEMPERATURE need no undo,
            // since the picker has already written its value.
            WbViewModel.WbSubmenuType.PALETTE -> {
                wbViewModel.applyTempValue()
            }

            else -> Unit
        }
    }

    /**
     * Pops the current screen and undoes its state, then redraws the new head without pushing it.
     * Example: with FETCH over SELECT, back ends the capture and shows SELECT; a further back
     * empties the stack.
     */
    private fun backWbSubmenuOneStep() {
        exitSubmenuState(backRecordStack.poll())
        backRecordStack.peek()?.let {
            showWbSubmenu(it, false)
        } ?: kotlin.run {
            // With no screen left, the whole Fn submenu closes.
            submenuTransactionModel.closeFnSubmenuImmediately()
        }
    }

    /**
     * Acts only when SELECT is on the stack, so the loop below always stops.
     */
    private fun backToSelectedMenu() {
        if (backRecordStack.isNotEmpty() && backRecordStack.contains(WbViewModel.WbSubmenuType.SELECT)) {
            // The screens dropped here skip exitSubmenuState, which is why the custom capture is
            // ended explicitly below.
            while (currentWbMenu != WbViewModel.WbSubmenuType.SELECT) {
                backRecordStack.poll()
            }
            wbViewModel.finishCustomWb()
            showWbSubmenu(WbViewModel.WbSubmenuType.SELECT, false)
        }
    }

    /**
     * The histogram, level meter and system bar are always toggled together.
     */
    private fun setOverlayViewsVisibility(visibility: Boolean) {
        finderOverlayVm.setHistogramVisible(visibility)
        finderOverlayVm.setLevelMeterVisible(visibility)
        finderOverlayVm.setSystemBarVisible(visibility)
    }

    /**
     * Manual WB item starts
     */
    private fun showSelectedMenu() {
        // Restores the normal submenu height and anchor, which the palette and temperature screens
        // change in portrait.
        updateSubmenuLayout(false)
        updateSelectedMenuViews()

        // The setting bar receives the ids of its Adjust and Set buttons.
        binding.submenuWhiteBalanceSettingBar.targtChildIdList = (
            listOf(
                R.id.white_balance_bottom_button_adjust,
                R.id.white_balance_bottom_button_set
            )
        )
        // Builds the WB option list and the index of the current setting, so the grid opens with
        // that item highlighted.
        val optionDataSet = fnMenuViewModel.createSubmenuDataSet(ManualFnViewModel.FnType.WB)
        val index = fnMenuViewModel.getSelectedPosition((optionDataSet))

        // A new adapter is created each time SELECT is shown, including on back navigation, so the
        // highlight always follows the current setting.
        val adapter = SubmenuAdapter(context, optionDataSet, index, isPortrait)
        // A tap applies the white balance and re-seeds the temporary values from it. It then moves
        // the highlight and refreshes the Set button and the AB/GM and temperature texts.
        adapter.setOnItemClickListener { item ->
            fnMenuViewModel.setSetting(item.itemValue as WhiteBalance, false)
            wbViewModel.assignCurrentValueToTemp()
            adapter.setSelectedItemPosition(item)
            updateSelectedMenuViews()
        }
        binding.apply {
            submenuRecyclerView.adapter = adapter
            submenuRecyclerView.layoutManager =
                GridLayoutManager(submenuRecyclerView.context, 3)
            // With change animations off, items updated in place are redrawn without the default
            // cross-fade.
            val itemAnimator = DefaultItemAnimator()
            itemAnimator.supportsChangeAnimations = false
            submenuRecyclerView.itemAnimator = itemAnimator

            // The double-bang throws if the layout lacks these buttons.
            settingBar.findViewById<Button>(R.id.white_balance_bottom_button_adjust)!!
                .setOnClickListener(adjustAction)
            settingBar.findViewById<Button>(R.id.white_balance_bottom_button_set)!!
                .setOnClickListener(setAction)
            selectedCloseButton.setOnClickListener(closeAction)
        }
    }

    /**
     * Set is enabled only for a custom white balance, the only kind that can be fetched.
     */
    private fun updateSelectedMenuViews() {
        settingBar.findViewById<Button>(R.id.white_balance_bottom_button_set)!!.isEnabled =
            WhiteBalance.isWhiteBalanceCustom(wbViewModel.selectedWhiteBalance)
        updateAbGmView()
        updateTemperatureText(binding.root)
    }

    /**
     * Resets the shared explain view to a packed chain with a bottom margin, undoing the CONFIRM
     * or FAIL layout.
     */
    private fun showFetchMenu() {
        fetchText.setText(R.string.photopro_strings_whitebalance_cwb_description_txt)
        fetchText.adjustConstrain {
            it.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            it.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_explain_margin_bottom)
        }
        // Set starts the capture through setAction, and Cancel steps back to SELECT.
        fetchCancelAndSet.findViewById<Button>(R.id.white_balance_custom_bottom_button_set)!!
            .setOnClickListener(setAction)
        fetchCancelAndSet.findViewById<Button>(R.id.white_balance_custom_bottom_button_cancel)!!
            .setOnClickListener(cancelAction)
    }


    /**
     * currentWbMenu is already CONFIRM here, so the AB/GM text lands in the confirm views.
     */
    private fun showConfirmMenu() {
        updateAbGmView()
        confirmText.setText(R.string.photopro_strings_whitebalance_cwb_successful_txt)

        // The confirm layout spreads the chain and uses orientation-specific margins in place of
        // the fetch layout's bottom margin.
        confirmText.adjustConstrain {
            it.bottomMargin = 0
            it.topMargin = if (isPortrait) {
                context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_port_custom_confirm_top_margin)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_land_custom_confirm_vertical_margin)
            }
            it.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
        }

        confirmRetryAndDone.adjustConstrain {
            it.bottomMargin = if (isPortrait) {
                    context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_port_custom_confirm_bottom_margin)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_land_custom_confirm_vertical_margin)
                }
        }

        // The temperature line shows only on cameras that support AWB temperature, and it reports
        // the captured tempCustomTemperature rather than currentTemperature.
        if (PlatformCapability.isAwbTemperatureSupported(CameraProSetting.getInstance().currentCameraId)) {
            confirmTemp.visibility = View.VISIBLE
            confirmTemp.text = context.getString(R.string.photopro_strings_whitebalance_temperature_colon_txt) +
                    WhiteBalance.getTemperatureDisplayText(
                        context,
                        CameraProSetting.getInstance().currentCameraId,
                        wbViewModel.tempCustomTemperature
                    )
            confirmTemp.contentDescription = context.getString(R.string.photopro_strings_accessibility_whitebalance_temperature_txt) +
                    WhiteBalance.getTemperatureDescriptionText(
                        context,
                        CameraProSetting.getInstance().currentCameraId,
                        wbViewModel.tempCustomTemperature
                    )
        } else {
            confirmTemp.visibility = View.GONE
        }

        // Adjust ends the capture and opens the palette, unless the selected white balance is a
        // temperature type.
        confirmAdjust.setOnClickListener(adjustAction)

        // Retry steps back to FETCH, and exitSubmenuState prepares a new fetch on the way.
        confirmRetryAndDone.findViewById<Button>(R.id.white_balance_custom_bottom_button_retry)!!
            .setOnClickListener {
                backWbSubmenuOneStep()
            }
        // Done closes the whole Fn submenu.
        confirmRetryAndDone.findViewById<Button>(R.id.white_balance_custom_bottom_button_done)!!
            .setOnClickListener(closeAction)
    }

    /**
     * In portrait the submenu area is resized and the palette's grid margin, background and thumb
     * sizes are set. In landscape the palette stays in the main area, so its container is hidden
     * even though the PALETTE group lists it.
     */
    private fun showPaletteMenu() {
        if (isPortrait) {
            // The params below are edited in place on the objects the views already hold.
            updateSubmenuLayout(true)

            val gridMParams = wbPalette.findViewById<ImageButton>(R.id.wb_grid_m)!!.layoutParams
                    as ConstraintLayout.LayoutParams
            // getDimension(...).toInt() truncates the fraction, whereas getDimensionPixelSize,
            // used elsewhere, rounds.
            gridMParams.bottomMargin = context.resources.getDimension(R.dimen.photopro_wb_grid_m_bottom_margin).toInt()

            val backgroundParams = wbPalette.findViewById<ImageView>(R.id.wb_palette_background)!!.layoutParams
                    as ConstraintLayout.LayoutParams
            backgroundParams.width = context.resources.getDimension(R.dimen.photopro_wb_palette_background_width).toInt()
            backgroundParams.height = context.resources.getDimension(R.dimen.photopro_wb_palette_background_height).toInt()

            val thumbParams = wbPalette.findViewById<ImageView>(R.id.wb_palette_thumb)!!.layoutParams
                    as ConstraintLayout.LayoutParams
            thumbParams.width = context.resources.getDimension(R.dimen.photopro_wb_palette_thumb_width).toInt()
            thumbParams.height = context.resources.getDimension(R.dimen.photopro_wb_palette_thumb_height).toInt()
        } else {
            wbPaletteContainer.visibility = View.GONE
        }

        // The thumb and text are placed from tempAbGm before the position listener is set up.
        updateAbGmView()
        setupWbPalette()
    }

    /**
     * Top margin 0 undoes the top margin that CONFIRM sets on the shared explain view, and the
     * packed chain restores the fetch-style layout.
     */
    private fun showFailMenu() {
        failText.setText(R.string.photopro_strings_whitebalance_cwb_failed_txt)
        failText.adjustConstrain {
            it.topMargin = 0
            it.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.photopro_submenu_explain_margin_bottom)
            it.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        }
        // Clears the orientation-specific bottom margin that CONFIRM puts on the shared Retry/Done
        // bar.
        failRetryAndDone.adjustConstrain {
            it.topMargin = 0
            it.bottomMargin = 0
        }
        // As on CONFIRM, Retry returns to FETCH with a fresh fetch prepared.
        failRetryAndDone.findViewById<Button>(R.id.white_balance_custom_bottom_button_retry)!!
            .setOnClickListener {
                backWbSubmenuOneStep()
            }
        failRetryAndDone.findViewById<Button>(R.id.white_balance_custom_bottom_button_done)!!
            .setOnClickListener(closeAction)
    }

    private fun showTemperatureMenu() {
        updateAbGmView()
        // Adjust pushes PALETTE above TEMPERATURE, so back from the palette commits AB/GM and
        // returns to the picker.
        wbTemperature.findViewById<Button>(R.id.white_balance_temperature_button_adjust)!!
            .setOnClickListener {
                showWbSubmenu(WbViewModel.WbSubmenuType.PALETTE)
            }
        setupWbTemperatureSettingsMenu(wbTemperature.findViewById(R.id.wb_temperature_picker)!!)
    }

    /**
     * The FETCH and CONFIRM titles embed the selected white balance's name, and the PALETTE and
     * TEMPERATURE titles use the AB/GM-adjust format.
     */
    private fun getTitle(type: WbViewModel.WbSubmenuType): String {
        val selectedWhiteBalance = wbViewModel.selectedWhiteBalance
        return when(type) {
            WbViewModel.WbSubmenuType.SELECT -> {
                context.getString(R.string.photopro_strings_whitebalance_txt)
            }
            WbViewModel.WbSubmenuType.FETCH,
            WbViewModel.WbSubmenuType.CONFIRM -> {
                context.getString(
                    R.string.photopro_strings_whitebalance_cwb_title_txt,
                    context.getString(selectedWhiteBalance.textId)
                )
            }
            WbViewModel.WbSubmenuType.PALETTE,
            WbViewModel.WbSubmenuType.TEMPERATURE -> {
                context.getString(
                    R.string.photopro_strings_whitebalance_adjust_abgm_title_txt,
                    context.getString(selectedWhiteBalance.textId)
                )
            }
            else -> {
                // FAIL also falls here and gets the plain white-balance title.
                context.getString(R.string.photopro_strings_whitebalance_txt)
            }
        }
    }

    /**
     * Matches the title, except that temperature-type white balance uses its sub-description
     * resource in the formatted description.
     */
    private fun getContentDescription(type: WbViewModel.WbSubmenuType): String {
        val selectedWhiteBalance = wbViewModel.selectedWhiteBalance
        return when(type) {
            WbViewModel.WbSubmenuType.SELECT -> {
                getTitle(type)
            }
            WbViewModel.WbSubmenuType.FETCH,
            WbViewModel.WbSubmenuType.CONFIRM -> {
                getTextForDescription(selectedWhiteBalance, type, R.string.photopro_strings_whitebalance_cwb_title_txt)
            }
            WbViewModel.WbSubmenuType.PALETTE,
            WbViewModel.WbSubmenuType.TEMPERATURE -> {
                getTextForDescription(selectedWhiteBalance, type, R.string.photopro_strings_whitebalance_adjust_abgm_title_txt)
            }
            else -> {
                getTitle(type)
            }
        }
    }

    private fun getTextForDescription(balance: WhiteBalance, type: WbViewModel.WbSubmenuType, resId: Int): String {
        // Only temperature-type white balance gets the sub-description; any other type reads the
        // visible title.
        return if (WhiteBalance.isWhiteBalanceTemperature(balance)) {
            val subDescription = CameraSettingResource.getSubDescriptionResId(
                CameraSettings.WHITE_BALANCE, balance
            )
            context.getString(resId, context.getString(subDescription))
        } else {
            getTitle(type)
        }
    }

    /**
     * Keeps the text and the palette thumb in step with tempAbGm.
     */
    private fun updateAbGmView() {
        val root = binding.root
        updateAbGmText(root)
        updateThumbPosition()
    }

    /**
     * Picks the AB/GM text pair of the screen on top. PALETTE, FETCH, FAIL and an empty stack all
     * use the palette's top texts.
     */
    private fun updateAbGmText(root: View) {
        var ab: TextView
        var gm: TextView

        if (currentWbMenu == WbViewModel.WbSubmenuType.SELECT) {
            ab = root.findViewById(R.id.white_balance_custom_ab)!!
            gm = root.findViewById(R.id.white_balance_custom_gm)!!
        } else if (currentWbMenu == WbViewModel.WbSubmenuType.CONFIRM) {
            ab = root.findViewById(R.id.white_balance_custom_confirm_ab)!!
            gm = root.findViewById(R.id.white_balance_custom_confirm_gm)!!
        } else if (currentWbMenu == WbViewModel.WbSubmenuType.TEMPERATURE) {
            ab = root.findViewById(R.id.white_balance_temperature_ab)!!
            gm = root.findViewById(R.id.white_balance_temperature_gm)!!
        } else {
            ab = root.findViewById(R.id.abgm_text_top_ab)!!
            gm = root.findViewById(R.id.abgm_text_top_gm)!!
        }

        // Each line is a label, a space and the formatted value taken from tempAbGm.
        val abText = context.getString(R.string.photopro_strings_whitebalance_adjust_abgm_ab_colon_txt) +
                " " +
                WhiteBalance.getAbDisplayText(wbViewModel.tempAbGm.first)
        val gmText = context.getString(R.string.photopro_strings_whitebalance_adjust_abgm_gm_colon_txt) +
                " " +
                WhiteBalance.getGmDisplayText(wbViewModel.tempAbGm.second)

        ab.text = abText
        gm.text = gmText
    }

    /**
     * Maps AB to x and GM to y in the palette's coordinates. The palette listener reverses this
     * with convertXToAb and convertYToGm.
     */
    private fun updateThumbPosition() {
        val x = WhiteBalancePaletteLayout.convertAbToX(wbViewModel.tempAbGm.first, isAbGmFloatSupported())
        val y = WhiteBalancePaletteLayout.convertGmToY(wbViewModel.tempAbGm.second, isAbGmFloatSupported())
        wbPalette.updateThumbByPosition(x, y)
    }

    /**
     * Re-queried on each call for the camera that is current at that moment.
     */
    private fun isAbGmFloatSupported(): Boolean =
        PlatformCapability.isAwbAbGmCompensationFloatSupported(CameraProSetting.getInstance().currentCameraId)

    /**
     * Shows currentTemperature, the stored value, unlike the confirm screen's
     * tempCustomTemperature.
     */
    private fun updateTemperatureText(root: View) {
        val temperatureText = root.findViewById<TextView>(R.id.white_balance_bottom_temperature)

        val currentCameraId = CameraProSetting.getInstance().currentCameraId
        if (PlatformCapability.isAwbTemperatureSupported(currentCameraId)) {
            val temperature = wbViewModel.currentTemperature

            // INVISIBLE keeps the line's space for non-temperature, non-custom white balance.
            // GONE, used when the camera lacks temperature support, drops the space.
            temperatureText!!.visibility =
                if (WhiteBalance.isWhiteBalanceTemperature(wbViewModel.selectedWhiteBalance) ||
                    WhiteBalance.isWhiteBalanceCustom(wbViewModel.selectedWhiteBalance)) {
                View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            temperatureText!!.text = context.getString(R.string.photopro_strings_whitebalance_temperature_colon_txt) +
                    WhiteBalance.getTemperatureDisplayText(context, currentCameraId, temperature)
            temperatureText!!.contentDescription = context.getString(R.string.photopro_strings_accessibility_whitebalance_temperature_txt) +
                    WhiteBalance.getTemperatureDescriptionText(context, currentCameraId, temperature)
        } else {
            temperatureText!!.visibility = View.GONE
        }
    }

    /**
     * Sizes the picker, builds its labels from the camera's temperature options, selects the
     * current value and wires the arrows and the change listener.
     */
    private fun setupWbTemperatureSettingsMenu(temperature: View) {
        if (isPortrait) {
            updateSubmenuLayout(true)
        }

        val pickerLayoutParams = temperature.layoutParams as ConstraintLayout.LayoutParams
        val resources = context.resources
        val displaySize = resources.displayMetrics
        // Height is (screen width − 2 × Fn button height − hold button height) × 0.55, truncated.
        // Example: 1080 − 2×120 − 200 = 640, and 640 × 0.55 = 352 px.
        pickerLayoutParams.height = ((displaySize.widthPixels
                - 2 * resources.getDimension(R.dimen.photopro_fn_button_height)
                - resources.getDimension(R.dimen.photopro_hold_button_height))
                * 0.55).toInt()
        pickerLayoutParams.topMargin = context.resources.getDimension(R.dimen.photopro_abgm_text_reset_button_top_margin).toInt()
        // Assigning the params back, rather than only mutating them, requests a new layout.
        temperature.layoutParams = pickerLayoutParams

        val picker = temperature.findViewById<DialPicker>(R.id.picker)
        val leftArrow = temperature.findViewById<View>(R.id.arrow_left_button)

        val leftIcon = temperature.findViewById<View>(R.id.arrow_left_icon)
        val rightArrow = temperature.findViewById<View>(R.id.arrow_right_button)
        val rightIcon = temperature.findViewById<View>(R.id.arrow_right_icon)
        // The picker's own title and close controls are hidden, since the submenu supplies its own
        // title and close button.
        temperature.findViewById<View>(R.id.title)!!.visibility = View.GONE
        temperature.findViewById<View>(R.id.close)!!.visibility = View.GONE

        val cameraSettings = CameraProSetting.getInstance()
        // Labels and descriptions are built in the same order as this list, so picker index i
        // stands for wbTemperature[i].
        val wbTemperature = WhiteBalance.getTemperatureOptions(cameraSettings.currentCameraId)
        // Read once here, so the listener keeps writing the temperature for this white balance
        // even if the setting changes later.
        val selectedWhiteBalance = cameraSettings.get(CameraSettings.WHITE_BALANCE) as WhiteBalance
        val items = ArrayList<String>()
        val descriptionItems = ArrayList<String>()
        for (value in wbTemperature) {
            items.add(
                WhiteBalance.getTemperatureDisplayText(
                    context,
                    cameraSettings.currentCameraId,
                    value
                )
            )
            descriptionItems.add(
                WhiteBalance.getTemperatureDescriptionText(
                    context,
                    cameraSettings.currentCameraId,
                    value
                )
            )
        }

        picker!!.setLabelItems(items, listOf(), descriptionItems)
        // The picker opens on the position of currentTemperature in the options list.
        picker!!.setSelectedItem(
            wbTemperature.indexOf(wbViewModel.currentTemperature), true)

        // An arrow and its icon show only when a step in that direction exists. Example: with 5
        // options, position 0 hides the left pair and position 4 hides the right pair.
        leftArrow!!.visibility = if (picker!!.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        leftIcon!!.visibility = if (picker!!.selectedItemPosition > 0) View.VISIBLE else View.INVISIBLE
        rightArrow!!.visibility = if (picker!!.selectedItemPosition < wbTemperature.size - 1) View.VISIBLE else View.INVISIBLE
        rightIcon!!.visibility = if (picker!!.selectedItemPosition < wbTemperature.size - 1) View.VISIBLE else View.INVISIBLE

        picker!!.setOnValueChangedListener(object : DialPicker.OnValueChangedListener {
            override fun onStartValueChange(picker: DialPicker, index: Int) = Unit

            override fun onValueChanged(picker: DialPicker, oldIndex: Int, newIndex: Int) {
                // Gives haptic feedback on each step of the dial.
                HapticFeedback.perform(picker, 4)

                // Builds a new WbExtensionData from the stored one, sets the new temperature for
                // the selected white balance and stores it back.
                val wbExtensionData = WbExtensionData(CameraProSetting.getInstance().get(CameraSettings.WB_EXTENSION_DATA) as WbExtensionData)
                wbExtensionData.setTemperature(selectedWhiteBalance.value, wbTemperature[newIndex])
                // The before and after values are sent truncated to Int.
                IddSettingEvent()
                    .setting(IddSettingKey.TEMPERATURE)
                    .before(IddTemperature(wbTemperature[oldIndex].toInt()))
                    .after(IddTemperature(wbTemperature[newIndex].toInt())).send()
                // Written to camera settings at once, unlike AB/GM, which waits in tempAbGm for
                // applyTempValue.
                cameraSettings.set(CameraSettings.WB_EXTENSION_DATA, wbExtensionData)

                // Re-selects the new index and then updates the arrow visibility for it.
                picker.setSelectedItem(newIndex, false)
                leftArrow!!.visibility = if (newIndex > 0) View.VISIBLE else View.INVISIBLE
                leftIcon!!.visibility = if (newIndex > 0) View.VISIBLE else View.INVISIBLE
                rightArrow!!.visibility =
                    if (newIndex < wbTemperature.size - 1) View.VISIBLE else View.INVISIBLE
                rightIcon!!.visibility =
                    if (newIndex < wbTemperature.size - 1) View.VISIBLE else View.INVISIBLE
            }

            override fun onStopValueChange(picker: DialPicker) = Unit
        })

        // Each arrow moves one step through performItemClick; because each arrow is hidden at its
        // end, a visible arrow always points to an index in range.
        leftArrow!!.setOnClickListener {
            picker!!.performItemClick(picker!!.selectedItemPosition - 1)
        }
        rightArrow!!.setOnClickListener {
            picker!!.performItemClick(picker!!.selectedItemPosition + 1)
        }
    }

    /**
     * Computes the AB/GM limits in palette grid units, so that the listener can compare raw x and
     * y against them and swap the edge icons.
     */
    private fun setupWbPalette() {
        val cameraSettings = CameraProSetting.getInstance().createCameraSettingsHolder()
        val maxAb: Int
        val minAb: Int
        val maxGm: Int
        val minGm: Int
        // Example in float mode: max AB 7.0 / 0.5 = 14, and max GM 3.5 / 2 / 0.25 = 7. toInt
        // truncates toward zero, so a min AB of −7.0 becomes −14.
        if (PlatformCapability.isAwbAbGmCompensationFloatSupported(cameraSettings.cameraId)) {
            // Convert float limits into palette grid steps (0.5 per AB step, 0.25 per half GM step)
            maxAb = (PlatformCapability.getMaxAwbColorCompensationAbFloat(cameraSettings.cameraId) / 0.5f).toInt()
            minAb = (PlatformCapability.getMinAwbColorCompensationAbFloat(cameraSettings.cameraId) / 0.5f).toInt()
            maxGm = (PlatformCapability.getMaxAwbColorCompensationGmFloat(cameraSettings.cameraId) / 2f / 0.25f).toInt()
            minGm = (PlatformCapability.getMinAwbColorCompensationGmFloat(cameraSettings.cameraId) / 2f / 0.25f).toInt()
        } else {
            maxAb = PlatformCapability.getMaxAwbColorCompensationAb(cameraSettings.cameraId)
            minAb = PlatformCapability.getMinAwbColorCompensationAb(cameraSettings.cameraId)
            maxGm = PlatformCapability.getMaxAwbColorCompensationGm(cameraSettings.cameraId)
            minGm = PlatformCapability.getMinAwbColorCompensationGm(cameraSettings.cameraId)

        }

        // Each thumb move rewrites tempAbGm and the AB/GM text. Each edge icon shows a single
        // letter at its limit and an arrow otherwise.
        wbPalette.setOnPositionChangedListener { x, y ->
            val ab = WhiteBalancePaletteLayout.convertXToAb(x, isAbGmFloatSupported())
            val gm = WhiteBalancePaletteLayout.convertYToGm(y, isAbGmFloatSupported())
            // Held only in the view model until applyTempValue commits it.
            wbViewModel.tempAbGm = Pair(ab, gm)

            val root = binding.root
            updateAbGmText(root)

            val gridA = root.findViewById<ImageButton>(R.id.wb_grid_a)
            val gridB = root.findViewById<ImageButton>(R.id.wb_grid_b)
            val gridG = root.findViewById<ImageButton>(R.id.wb_grid_g)
            val gridM = root.findViewById<ImageButton>(R.id.wb_grid_m)

            // Example: with max AB 14, x == 14 turns the A icon into its single form, and x == 13
            // restores the arrow.
            if (x == maxAb) {
                gridA!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_single_a_icn))
            } else {
                gridA!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_arrow_right_a_icn))
            }

            if (x == minAb) {
                gridB!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_single_b_icn))
            } else {
                gridB!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_arrow_left_b_icn))
            }

            if (y == maxGm) {
                gridG!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_single_g_icn))
            } else {
                gridG!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_arrow_up_g_icn))
            }

            if (y == minGm) {
                gridM!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_single_m_icn))
            } else {
                gridM!!.setImageDrawable(context.getDrawable(R.drawable.photopro_wb_abgm_arrow_down_m_icn))
            }
        }

        wbPalette.findViewById<Button>(R.id.white_balance_abgm_reset)!!.setOnClickListener {
            // Starts from a clone of INITIAL_AB_GM_VALUE: index 0 is AB and index 1 is GM,
            // matching the Pair built below.
            val resetValue = WhiteBalance.INITIAL_AB_GM_VALUE.clone()
            // For a custom white balance the captured GM is kept, so reset only returns AB to its
            // initial value.
            if (WhiteBalance.isWhiteBalanceCustom(wbViewModel.selectedWhiteBalance)) {
                resetValue[1] = wbViewModel.tempCustomGm
            }
            // The reset stays in tempAbGm like any palette edit. updateAbGmView moves the thumb
            // and rewrites the text to match.
            wbViewModel.tempAbGm = Pair(resetValue[0], resetValue[1])
            updateAbGmView()
            IddResetAbgmEvent().send()
        }

    }

    private fun updateSubmenuLayout(isPaletteOrTemperature: Boolean) {
        // submenu_area is looked up from the window's root view, and its params are changed in
        // place.
        val submenuLayoutParams = binding.root.rootView.findViewById<View>(R.id.submenu_area)!!.layoutParams as ConstraintLayout.LayoutParams
        // Palette and temperature screens detach the area's top anchor and use the taller palette
        // height.
        if (isPaletteOrTemperature) {
            submenuLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            submenuLayoutParams.height = context.resources.getDimension(R.dimen.photopro_submenu_palette_height).toInt()
        } else {
            // Other screens anchor the area below finder_space_3_4 again, with the standard
            // submenu height.
            submenuLayoutParams.topToBottom = R.id.finder_space_3_4
            submenuLayoutParams.height = context.resources.getDimension(R.dimen.photopro_submenu_area_height).toInt()
        }
    }
}
