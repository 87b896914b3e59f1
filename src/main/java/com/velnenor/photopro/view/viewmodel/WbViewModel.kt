/*
 * Holds the white-balance editing state for the camera screen. Current values are read fresh from
 * the shared settings' extension data for the selected white balance, then copied into temp fields
 * to be edited. A successful custom capture also fills those fields through the listener callback.
 * applyTempValue writes them back into a new extension-data object. Camera actions go to the
 * operator only when one is assigned.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.velnenor.photopro.configuration.parameters.WbExtensionData
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator

class WbViewModel : ViewModel(), CameraEventListener {

    val settings: CameraProSetting = CameraProSetting.getInstance()
    var operator: CameraOperator? = null
    /**
     * Stays empty until assignCurrentValueToTemp or a successful custom result fills it;
     * applyTempValue skips the ratio while it is empty.
     */
    private var tempWbRatio: Array<Int> = arrayOf()
    var tempCustomGm = 0f
    var tempAbGm: Pair<Float, Float> = Pair(0f, 0f)
        set(value) {
            if (value != field) {
                field = value
                operator?.changeAbGm(value.first , value.second )
            }
        }
    var tempCustomTemperature = 0f
    val onBackPressedEvent: LiveEvent<Unit> = LiveEvent()

    val selectedWhiteBalance: WhiteBalance
        get() = settings[CameraSettings.WHITE_BALANCE] as WhiteBalance

    val currentTemperature: Float
        get() = ((settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData).getTemperature(selectedWhiteBalance.value))

    private val currentRatio: IntArray
        get() = ((settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData).getCustomRatio(selectedWhiteBalance.value, settings.currentCameraId))

    private val currentAb: Float
        get() = ((settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData).getAbGmValue(selectedWhiteBalance.value))[0]

    private val currentGm: Float
        get() = ((settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData).getAbGmValue(selectedWhiteBalance.value))[1]

    private val currentCustomGm: Float
        get() = ((settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData).getCustomGm(selectedWhiteBalance.value))

    val wbSubmenuType = MutableLiveData(WbSubmenuType.SELECT)
    fun isNeedHideOverlayViews() = isNeedHideOverlayViews
    @get:JvmName("isNeedHideOverlayViewsValue")
    val isNeedHideOverlayViews: LiveData<Boolean> = wbSubmenuType.map {
        it.isNeedHideOverlayMenu
    }

    val onCustomFinished: LiveEvent<Boolean> = LiveEvent()

    /**
     * A positive result needs non-null ratio, temperature and gm, because each !! throws
     * otherwise; a negative result emits false, and zero does nothing.
     */
    override fun onWbCustomFinished(result: Int, ratio: IntArray?, temperature: Float?, gm : Float?, whiteBalance: String?) {
        if (result > 0) {
            tempCustomGm = gm!!
            // AB goes back to the initial value while GM takes the captured gm, and the setter
            // pushes the pair to the operator.
            tempAbGm = Pair(WhiteBalance.INITIAL_AB_GM_VALUE[0], gm)
            tempCustomTemperature = temperature!!
            tempWbRatio = ratio!!.toTypedArray()
            onCustomFinished.value = true
        } else if (result < 0) {
            onCustomFinished.value = false
        }
    }

    /**
     * Call before editing so that the temp fields start from the stored values.
     */
    fun assignCurrentValueToTemp() {
        tempAbGm = Pair(currentAb, currentGm)
        tempCustomGm = currentCustomGm
        tempCustomTemperature = currentTemperature
        tempWbRatio = currentRatio.toTypedArray()
    }

    fun applyTempValue() {
        val wbType = selectedWhiteBalance.value
        // Edits go into this new object, which is saved only if it then differs from the stored
        // value.
        val temp = WbExtensionData(settings[CameraSettings.WB_EXTENSION_DATA] as WbExtensionData)
        // Ratio, temperature and custom GM are written only for a custom white balance; AB/GM is
        // written for any.
        if (WhiteBalance.isWhiteBalanceCustom(selectedWhiteBalance)) {
            tempWbRatio.let {
                // An empty ratio means no custom ratio was fetched yet
                if (it.isNotEmpty() && !temp.getCustomRatio(wbType, settings.currentCameraId).contentEquals(it.toIntArray())) {
                    temp.setCustomRatio(wbType, it.toIntArray())
                }
            }
            val tempT = tempCustomTemperature
            if (tempT!= temp.getTemperature(wbType)) {
                temp.setTemperature(wbType, tempT)
            }
            val tempGm = tempCustomGm
            if (tempGm!= temp.getCustomGm(wbType)) {
                temp.setCustomGm(wbType, tempGm)
            }

        }
        // Compared with the stored pair, so an unchanged pair leaves the new object untouched.
        if (tempAbGm != Pair(currentAb, currentGm)){
            temp.setAbGmValue(wbType, floatArrayOf(tempAbGm.first,tempAbGm.second))
        }
        // If nothing differs, the settings are not written and finishCustomWb is not called.
        if (settings[CameraSettings.WB_EXTENSION_DATA] != temp) {
            settings[CameraSettings.WB_EXTENSION_DATA] = temp
            finishCustomWb()
        }
    }

    fun prepareFetchCustomWb() = operator?.prepareFetchCustomWb()

    fun fetchCustomWb() = operator?.fetchCustomWb()

    fun finishCustomWb() = operator?.finishCustomWb()

    fun changeWhiteBalance(whiteBalance : WhiteBalance) = operator?.changeWhiteBalance(whiteBalance)

    fun onBackPressed() {
        onBackPressedEvent.value = Unit
    }

    enum class WbSubmenuType {
        SELECT,
        FETCH,
        CONFIRM,
        PALETTE,
        FAIL,
        TEMPERATURE;

        /**
         * FETCH, CONFIRM and FAIL count as custom menus; the overlay-hiding check also includes
         * PALETTE.
         */
        fun isCustomMenu() = isCustomMenu
        @get:JvmName("isCustomMenuValue")
        val isCustomMenu : Boolean
            get() = (this == CONFIRM || this == FAIL || this == FETCH)

        val isNeedHideOverlayMenu : Boolean
            get() = (this == CONFIRM || this == FAIL ||  this == FETCH || this == PALETTE)
    }
}
