package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.idd.event.IddFnOperationEvent
import com.velnenor.photopro.idd.value.IddFnOperationType
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage
import com.velnenor.photopro.view.messagedialog.DialogId

/**
 * Transaction of ControlMenu.
 *
 * Holds the open/close state of the Fn sub menu, the second layer menu in portrait
 * and the second layer menu of the LandMode panel.
 */
class SubmenuTransactionModel : ViewModel() {

    // For Dialog
    private val _dialogEvent = LiveEvent<DialogId>()
    val dialogEvent: LiveEvent<DialogId> = _dialogEvent

    // For Hint
    private val _hintEvent = LiveEvent<HintTextTimedOutMessage.MessageType>()
    val hintEvent: LiveData<HintTextTimedOutMessage.MessageType> = _hintEvent

    // For fragments
    val backEvent = LiveEvent<Unit>()

    /**
     *  Type of the Fn sub menu.
     */
    private val _fnSubmenu = MutableLiveData<ManualFnViewModel.FnType>(ManualFnViewModel.FnType.NONE)
    val fnSubmenu: MutableLiveData<ManualFnViewModel.FnType> = _fnSubmenu

    /**
     *  Event for closing fn sub menu
     */
    val closeFnSubmenuEvent = LiveEvent<Unit>()

    val isFnSubmenuOpened: LiveData<Boolean> = _fnSubmenu.map { it != ManualFnViewModel.FnType.NONE }

    /**
     * Set the type of Fn menu in order to relaunch Fn menu.
     */
    private val relaunchFnSubmenu = MutableLiveData<ManualFnViewModel.FnType>(ManualFnViewModel.FnType.NONE)

    /**
     * Type of second layer Menu
     */
    enum class PortSecondLayerMenuType {
        NONE,
        LENS,
        FN
    }

    private val _secondLayerMenu = MutableLiveData<PortSecondLayerMenuType>(PortSecondLayerMenuType.NONE)
    val secondLayerMenu: MutableLiveData<PortSecondLayerMenuType> = _secondLayerMenu
    val isSecondLayerMenuOpened: LiveData<Boolean> = _secondLayerMenu.map { it != PortSecondLayerMenuType.NONE }

    /**
     * Layers of PortModeSubmenu
     *
     * -STANDBY
     *  在Fn遮罩、PortCM、PortCM之下的menu都沒開
     *
     * -SECOND_LAYER
     *  PortCM已開，但是此時Fn遮罩還沒蓋上去
     *
     * -THIRD_LAYER
     *  Fn遮罩已開，PortCM也已開，Fn遮罩之下的menu也開了
     */
    enum class PortModeSubmenuLayer {
        STANDBY,
        SECOND_LAYER,
        THIRD_LAYER
    }

    private val _menuLayer = MutableLiveData<PortModeSubmenuLayer>(PortModeSubmenuLayer.STANDBY)
    val menuLayer: MutableLiveData<PortModeSubmenuLayer> = _menuLayer
    fun isPortModeSubmenuOpened() = isPortModeSubmenuOpened
    @get:JvmName("isPortModeSubmenuOpenedValue")
    val isPortModeSubmenuOpened: LiveData<Boolean> = _menuLayer.map { it != PortModeSubmenuLayer.STANDBY }

    init {

        // Derives menuLayer from both flags: neither open gives STANDBY, only the second layer
        // gives SECOND_LAYER, and an open Fn sub menu gives THIRD_LAYER even when the second layer
        // is closed.
        LiveDataMediators.notNulls(isFnSubmenuOpened.distinctUntilChanged(), isSecondLayerMenuOpened.distinctUntilChanged()) { a, b -> a to b }
            .observeForever { pair ->
                val fnOpened = pair.first!!
                val secondOpened = pair.second!!

                if (!secondOpened && !fnOpened) {
                    // 蓋東西之前，全關
                    _menuLayer.value = PortModeSubmenuLayer.STANDBY
                } else if (secondOpened && !fnOpened) {
                    // PortCM蓋上去
                    _menuLayer.value = PortModeSubmenuLayer.SECOND_LAYER
                } else {
                    // Fn遮罩蓋上去
                    _menuLayer.value = PortModeSubmenuLayer.THIRD_LAYER
                }
            }
    }

    /**
     * Type of( second layer)Menu in LandMode panel
     */
    enum class LandSecondLayerMenu {
        NONE,
        LENS,
        IRIS,
        FN
    }

    private val _landModeSecondLayerMenu = MutableLiveData<LandSecondLayerMenu>(LandSecondLayerMenu.NONE)
    val landModeSecondLayerMenu: MutableLiveData<LandSecondLayerMenu> = _landModeSecondLayerMenu

    fun isLandModeSubmenuOpened() = isLandModeSubmenuOpened
    @get:JvmName("isLandModeSubmenuOpenedValue")
    val isLandModeSubmenuOpened: LiveData<Boolean> = _landModeSecondLayerMenu.map { it != LandSecondLayerMenu.NONE }

    init {
        // Opening the Fn sub menu forces the LandMode panel to FN, and closing it resets the panel
        // to NONE, replacing a LENS or IRIS menu that was open.
        isFnSubmenuOpened.distinctUntilChanged().observeForever { b ->
            // Fn遮罩蓋上去時，直接蓋LandModePanel by update _landModeSecondLayerMenu
            _landModeSecondLayerMenu.value = if (b) LandSecondLayerMenu.FN else LandSecondLayerMenu.NONE
        }
    }

    /**
     * True while any portrait sub menu layer is open or the LandMode panel shows FN; LENS or IRIS
     * on the LandMode panel alone leaves it false.
     */
    fun isDisableControlMenuShown() = isDisableControlMenuShown
    @get:JvmName("isDisableControlMenuShownValue")
    val isDisableControlMenuShown: LiveData<Boolean> =
        LiveDataMediators.notNulls(isPortModeSubmenuOpened, landModeSecondLayerMenu) { isPortOpened, landSecondMenuType ->
            isPortOpened == true || landSecondMenuType == LandSecondLayerMenu.FN
        }

    /**
     * Show dialog with [dialogId]
     */
    fun showDialog(dialogId: DialogId) {
        // Posted, so this may be called from any thread.
        _dialogEvent.postValue(dialogId)
    }

    /**
     * Show hint text with [hint]
     */
    fun showHintText(hint: HintTextTimedOutMessage.MessageType) {
        _hintEvent.postValue(hint)
    }

    private fun getSettings(): CameraProSetting {
        return CameraProSetting.getInstance()
    }

    private fun getSettingChecker(): SettingAppearanceChecker {
        val settings = getSettings()
        return SettingAppearanceChecker(settings)
    }

    /**
     * Request going back one step while the Fn sub menu is open.
     * If no Fn sub menu is open, do nothing.
     */
    fun backOneStep() {
        // Reads the last dispatched value, so a type launched but still pending in a post does not
        // count yet.
        if (_fnSubmenu.value != ManualFnViewModel.FnType.NONE) {
            backEvent.postValue(Unit)
        }
    }

    fun isFnSubmenuVisible(): Boolean {
        return isFnSubmenuOpened.value == true
    }

    /**
     * Launch sub menu([fnSubmenu]).
     * @param fnType Type of Fn sub menu which want to launch.
     */
    fun launchFnSubmenu(fnType: ManualFnViewModel.FnType) {
        // If the type is NONE, do nothing.
        if (fnType == ManualFnViewModel.FnType.NONE) {
            return
        }

        // Check the setting appearance
        val settingChecker = getSettingChecker()
        // Every FnType other than NONE must have a setting key, or this throws.
        when (settingChecker.checkKey(fnType.settingKey!!)) {
            // Posted, so fnSubmenu and isFnSubmenuOpened keep their old values until the main
            // thread dispatches the post.
            SettingAppearance.ENABLED -> _fnSubmenu.postValue(fnType)
            // Appearances other than ENABLED and DISABLED_WITH_DIALOG_MESSAGE leave the sub menu
            // closed without any message.
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> showDialog(getSettingChecker().getKeyRestrictionDialogId(fnType.settingKey))
            else -> {}
        }
    }

    /**
     * Only posts the close event. The state of the sub menu is still opened.
     */
    fun closeFnSubmenuImmediately() {
        if (_fnSubmenu.value != ManualFnViewModel.FnType.NONE) {
            closeFnSubmenuEvent.postValue(Unit)
        }
    }

    @get:JvmName("isSecondLayerMenuVisibleValue")
    val isSecondLayerMenuVisible get() = isSecondLayerMenuVisible()
    fun isSecondLayerMenuVisible(): Boolean {
        return isSecondLayerMenuOpened.value == true
    }

    /**
     * Change [secondLayerMenu] to [NONE]
     */
    fun closeSecondLayerMenu() {

        // The CLOSE event is sent only when FN was open, and it is sent before the state is reset.
        if (secondLayerMenu.value == PortSecondLayerMenuType.FN) {
            // If FN menu is open, send FN menu closed event to Idd
            IddFnOperationEvent().operationType(IddFnOperationType.CLOSE).send()
        }
        _secondLayerMenu.value = PortSecondLayerMenuType.NONE
    }

    /**
     * Call this to open/close Fn menu and send event
     */
    fun onFnMenuButtonClicked() {
        // Any open second layer menu is closed, whichever it is; with LENS open, pressing Fn only
        // closes LENS and does not open FN.
        if (isSecondLayerMenuVisible()) {
            closeSecondLayerMenu()
        } else {
            launchSecondLayerMenu(PortSecondLayerMenuType.FN)
            // Send FN menu opened event to Idd
            IddFnOperationEvent().operationType(IddFnOperationType.OPEN).send()
        }
    }

    /**
     * Call this to open/close Lens menu
     */
    fun onLensButtonClicked() {
        if (isSecondLayerMenuVisible()) {
            closeSecondLayerMenu()
        } else {
            launchSecondLayerMenu(PortSecondLayerMenuType.LENS)
        }
    }

    /**
     * Launch second layer menu
     * @param type type of chosen menu
     */
    fun launchSecondLayerMenu(type: PortSecondLayerMenuType) {
        // NONE is ignored here; closing must go through closeSecondLayerMenu so that the IDD close
        // event is sent.
        if (type == PortSecondLayerMenuType.NONE) {
            return
        }
        _secondLayerMenu.value = type
    }

    /**
     * Change [landModeSecondLayerMenu] to [NONE]
     */
    fun closeLandModeSecondLayerMenu() {
        _landModeSecondLayerMenu.value = LandSecondLayerMenu.NONE
    }

    /**
     * Show chosen menu over the LandModePanel
     * @param type type of chosen menu
     */
    fun launchLandModeSecondLayerMenu(type: LandSecondLayerMenu) {
        // NONE is ignored; closeLandModeSecondLayerMenu is the way to reset.
        if (type == LandSecondLayerMenu.NONE) {
            return
        }
        _landModeSecondLayerMenu.value = type
    }

    /**
     * Store the current Fn sub menu type to relaunch the fn menu.
     */
    fun setRelaunchFnSubmenu() {
        if (_fnSubmenu.value != ManualFnViewModel.FnType.NONE) {
            relaunchFnSubmenu.postValue(_fnSubmenu.value)
        }
    }

    /**
     * Clear the relaunchFnSubmenu flag.
     */
    fun clearRelaunchFnSubmenu() {
        if (relaunchFnSubmenu.value != ManualFnViewModel.FnType.NONE) {
            relaunchFnSubmenu.postValue(ManualFnViewModel.FnType.NONE)
        }
    }

    /**
     * Relaunch the fn menu.
     */
    fun relaunchFnSubmenu(isPortrait: Boolean) {
        // The portrait FN layer is set synchronously before the Fn sub menu type is posted, so
        // menuLayer passes through SECOND_LAYER before reaching THIRD_LAYER.
        if (isPortrait) {
            launchSecondLayerMenu(PortSecondLayerMenuType.FN)
        }
        // The value is never null because it starts as NONE and is only set to non-null types; a
        // stored NONE is ignored by launchFnSubmenu. Since setRelaunchFnSubmenu posts, a call made
        // before that post is dispatched still reads NONE.
        launchFnSubmenu(relaunchFnSubmenu.value!!)
        clearRelaunchFnSubmenu()
    }
}
