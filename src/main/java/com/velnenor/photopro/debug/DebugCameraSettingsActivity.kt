/*
 * Builds a debug screen that lists the current capturing mode, camera id, display mode and the
 * camera setting rows, and lets each be changed through dialogs that write into the
 * CameraProSetting singleton. Startup waits for PlatformCapability to be prepared, asks for
 * permissions when preparation reports them denied, and only then runs setup, which creates the
 * geotag manager, storage, stored settings and the RecyclerView adapter. Each value stored from
 * this screen is followed by prepareData, which re-reads the mode and camera id into fields and
 * rebuilds the whole row list for the adapter. isSetupCompleted keeps onResume and
 * onActivityResult from using the lateinit fields or running setup twice.
 */
package com.velnenor.photopro.debug

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R
import com.velnenor.photopro.SetupWizardActivity
import com.velnenor.photopro.calibration.ui.SpiritLevelCalibrationActivity
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.controller.launcher.RequestCode
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.mediasaving.location.GeotagManager
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.setting.SettingsFactory
import com.velnenor.photopro.setting.StoredSettings
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.PermissionsUtil
import com.velnenor.photopro.util.getActivityRootView
import com.velnenor.photopro.util.reserveSystemBarMargin
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.util.capability.PlatformCapability.PrepareResult
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest
import com.velnenor.photopro.view.setting.ContextualSettingList
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemBuilder
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType
import java.util.concurrent.TimeUnit

/**
 * Hosts the list and all of its selection dialogs; every dialog writes through
 * CameraProSetting.getInstance() and then refreshes settingsAdapter.
 */
class DebugCameraSettingsActivity : AppCompatActivity() {
    companion object {
        /**
         * Upper bound for each single wait on PlatformCapability.awaitPrepare;
         * checkCapabilityIsReady can wait twice in a row, so startup may block for up to 4000 ms
         * there.
         */
        private const val PREPARE_PLATFORM_CAPABILITY_TIME_OUT_MILLIS = 2000L
    }

    /**
     * A callback of the selector.
     */
    interface OnSettingItemClickListener {
        /**
         * Called when item in the list is selected.
         *
         * @param item the selected item.
         * @param position the position of selected item.
         */
        fun onClick(item: DebugCameraSettingItem, position: Int)
    }

    /**
     * Created and given its resource in setup; used only by onSettingValueChanged to check whether
     * a Geotag value may be set.
     */
    private lateinit var geotagManager: GeotagManager
    /**
     * Set to true as the last step of setup, so it is true only once every lateinit field below
     * has been assigned.
     */
    private var isSetupCompleted = false
    private lateinit var settingsAdapter: DebugCameraSettingsAdapter
    private lateinit var storage: Storage
    private lateinit var storedSettings: StoredSettings
    /**
     * Checked only when PlatformCapability reports PERMISSION_DENIED; it lists just the camera
     * permission.
     */
    private val REQUESTED_CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    /**
     * Cached by prepareData from the current settings; showCameraIdSelectDialog reuses it, so it
     * must have been read before that dialog opens.
     */
    private lateinit var capturingMode: CapturingMode
    /**
     * Cached by prepareData like capturingMode and used to preselect the row in the camera id
     * dialog.
     */
    private lateinit var cameraId: CameraInfo.CameraId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If permissions are still missing, setup is deferred until onActivityResult reports the
        // permission request as granted.
        if (isCameraPermissionsGranted()) {
            setup()
        } else {
            checkAndRequestSelfPermissions(RequestCode.REQUEST_MANDATORY_PERMISSIONS)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read settings when resuming the activity
        if (isSetupCompleted) {
            // The adapter gets no rows in initRecyclerView, so this refresh is what fills the list
            // after setup and reflects changes made on other screens.
            settingsAdapter.updateItems(prepareData())
        }
    }

    private fun setup() {
        // On failure an error dialog is already showing and will finish the activity, so no layout
        // is set and isSetupCompleted stays false.
        if (!checkCapabilityIsReady()) {
            return
        }

        setContentView(R.layout.activity_debug_camera_settings)

        getActivityRootView().reserveSystemBarMargin()
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        geotagManager = GeotagManager(this)
        geotagManager.assignResource()
        storage = (application as PhotoProApplication).storage
        // storedSettings must exist before any dialog runs, since reset and message dialogs both
        // read it.
        storedSettings = SettingsFactory.create(applicationContext, storage)

        initRecyclerView()
        isSetupCompleted = true
    }

    private fun initRecyclerView() {
        // Click events from rows are forwarded to handleOnClick with the row and its adapter
        // position.
        settingsAdapter = DebugCameraSettingsAdapter(this, object : OnSettingItemClickListener {
            override fun onClick(item: DebugCameraSettingItem, position: Int) {
                this@DebugCameraSettingsActivity.handleOnClick(item, position)
            }
        })

        findViewById<RecyclerView>(R.id.settings_recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(this@DebugCameraSettingsActivity)
            adapter = settingsAdapter
        }
    }

    private fun prepareData(): List<DebugCameraSettingItem> {
        val settings = CameraProSetting.getInstance()
        // Both values are read fresh on every rebuild, so the header rows and the cached fields
        // always match the singleton after a change.
        capturingMode = settings.get(CommonSettings.CAPTURING_MODE) as CapturingMode
        cameraId = settings.get(CommonSettings.CAMERA_ID) as CameraInfo.CameraId
        // Prepares the per-mode, per-camera settings before the setting items are built, so the
        // built items reflect this pair.
        settings.prepareCameraSetting(Pair(capturingMode, cameraId))

        // Item types: 0 = category, 1 = setting item, 2 = capturing mode, 3 = camera id, 4 = display mode
        val data = mutableListOf<DebugCameraSettingItem>()
        // The three header rows always come first with a second argument of 0; only setting and
        // category rows carry a category resource id.
        data.add(DebugCameraSettingItem(2, 0, capturingMode = capturingMode))
        data.add(DebugCameraSettingItem(3, 0, cameraId = cameraId))

        val displayMode = CameraProSetting.getInstance().get(CommonSettings.DISPLAY_MODE) as DisplayMode?
        data.add(DebugCameraSettingItem(4, 0, displayMode = displayMode))

        // The debug range of the contextual list decides which settings the builder includes.
        val debugRange = ContextualSettingList(false).debug
        val categories = CameraSettingItemBuilder(this,
            capturingMode,
            cameraId,
            CameraProSetting.getInstance(),
            storage,
            false,
            debugRange).create()
        // Rows are flattened as one category row followed by its items; for example, categories of
        // 3 and 2 items give 3 headers + 2 + 5 + 2 = 10 rows in all.
        for (category in categories) {
            val categoryNameResId = category.categoryNameResId
            data.add(DebugCameraSettingItem(0, categoryNameResId))

            for (item in category.cameraSettingItems) {
                data.add(DebugCameraSettingItem(1, category.categoryNameResId, item = item))
            }
        }
        return data
    }

    private fun handleOnClick(selectedItem: DebugCameraSettingItem, position: Int) {
        // Category rows (type 0) match no branch, so tapping them does nothing.
        when (selectedItem.type) {
            2 -> {
                showCapturingModeSelectDialog()
            }
            3 -> {
                showCameraIdSelectDialog()
            }
            4 -> {
                showDisplayModeSelectDialog(selectedItem.displayMode)
            }
            1 -> {
                handleOnClickSettingItem(selectedItem)
            }
        }
    }

    private fun handleOnClickSettingItem(debugSettingItem: DebugCameraSettingItem) {
        // Only type 1 rows carry an item; without one there is nothing to change.
        val settingItem = debugSettingItem.item ?: return

        // A restricted item with a real dialog id shows its restriction message and is not
        // changed; a restricted item without one falls through to the normal handling.
        if (settingItem.isRestricted &&
            settingItem.restrictMessageDialogId != DialogId.DLG_INVALID) {
            val messageDialogRequest = MessageDialogRequest()
            messageDialogRequest.mDialogId = settingItem.restrictMessageDialogId
            showSettingMessageDialog(messageDialogRequest)
            return
        }

        // Layout type wins over key: switch and value layouts are handled generically, and only
        // other layouts are dispatched by setting key.
        when (settingItem.settingLayoutType) {
            SettingLayoutType.SWITCH,
            SettingLayoutType.SWITCH_DETAIL -> {
                toggleSwitch(settingItem)
            }
            SettingLayoutType.VALUES,
            SettingLayoutType.VALUES_DETAIL -> {
                showValueSelectDialog(settingItem)
            }
            else -> {
                when (settingItem.key) {
                    CommonSettings.RESET_SETTINGS -> {
                        showResetDataConfirmation()
                    }
                    CommonSettings.HORIZONTAL_LEVEL_METER -> {
                        // Launch the spirit level calibration
                        val intent: Intent = Intent(this, SpiritLevelCalibrationActivity::class.java)
                        // The calibration screen is started for a result under its own request
                        // code.
                        startActivityForResult(intent, RequestCode.REQUEST_SPIRIT_LEVEL_CALIBRATION)
                    }
                    CommonSettings.TUTORIAL -> {
                        val intent =  Intent(this, SetupWizardActivity::class.java)
                        // The wizard is opened with the Tutorial extra set to true.
                        intent.putExtra("Tutorial", true)
                        startActivity(intent)
                    }
                    // Just handle as normal
                    CameraSettings.EV,
                    CameraSettings.ISO,
                    CameraSettings.SHUTTER_SPEED,
                    CameraSettings.WHITE_BALANCE -> {
                        showValueSelectDialog(settingItem)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    private fun toggleSwitch(settingItem: CameraSettingItem) {
        var newValue: UserSettingValue? = null
        var appearance: SettingAppearance? = null
        // The new value is the first option that is not selected; for a two-option switch with ON
        // selected this picks OFF, and if every option is selected or the list is empty nothing
        // changes.
        for (item in settingItem.options) {
            if (!item.isSelected) {
                newValue = item.value
                appearance = item.appearance
                break
            }
        }
        if (newValue != null && appearance != null) {
            // The option's own appearance is passed on, so a disabled option is not stored but
            // handled by onSettingValueChanged.
            onSettingValueChanged(settingItem.key, newValue, appearance)
        }
    }

    private fun showValueSelectDialog(settingItem: CameraSettingItem) {
        // Rows are drawn greyed out unless ENABLED, but the adapter also lets
        // DISABLED_WITH_DIALOG_MESSAGE rows be tapped so their message can appear.
        val valueList = ValueArrayAdapter(this, settingItem.options)
        AlertDialog.Builder(this).apply {
            setSingleChoiceItems(
                valueList,
                getSelectedValuePos(settingItem)
            ) { dialog: DialogInterface, which: Int ->
                val item: CameraSettingItem.CameraSettingValueItem = settingItem.options[which]
                // Only these two appearances are acted on, which matches
                // ValueArrayAdapter.isEnabled. A DISABLED_WITH_DIALOG_MESSAGE pick closes the
                // dialog, and onSettingValueChanged shows its restriction message instead of
                // storing it. The key comes from the picked value, not from settingItem.
                when (item.appearance) {
                    SettingAppearance.ENABLED,
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> {
                        onSettingValueChanged(item.value.settingKey, item.value, item.appearance)
                        dialog.dismiss()
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            create()
            show()
        }
    }

    private fun showCapturingModeSelectDialog() {
        // Only these four modes are offered, and adapterStrings below must stay in the same order
        // because a pick is mapped back by index.
        val adapterValues = arrayOf(
            CapturingMode.I_AUTO,
            CapturingMode.MANUAL_P,
            CapturingMode.MANUAL_S,
            CapturingMode.MANUAL_M)

        val adapterStrings = arrayOf(
            getString(R.string.photopro_strings_mode_auto_fullname_txt),
            getString(R.string.photopro_strings_mode_p_fullname_txt),
            getString(R.string.photopro_strings_mode_s_fullname_txt),
            getString(R.string.photopro_strings_mode_m_fullname_txt))

        // Get selected position
        var selectedPos = 0
        // Keeps the last matching index; if the current mode is not one of the four, position 0 is
        // preselected.
        for (i in adapterValues.indices) {
            val value = adapterValues[i]
            if (value == capturingMode) {
                selectedPos = i
            }
        }

        AlertDialog.Builder(this).apply {
            setSingleChoiceItems(
                adapterStrings,
                selectedPos
            ) { dialog: DialogInterface, which: Int ->
                CameraProSetting.getInstance().apply {
                    // The camera id is read again from settings rather than from the cached field,
                    // and the new mode is applied together with it.
                    changeCameraSetting(adapterValues[which], get(CommonSettings.CAMERA_ID) as CameraInfo.CameraId?)
                }
                // Rebuilding re-reads capturingMode and cameraId, so the cached fields pick up the
                // change.
                settingsAdapter.updateItems(prepareData())
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    private fun showCameraIdSelectDialog() {
        // The three lens labels below map to these ids by index, so both arrays must keep the same
        // order.
        val adapterValues = arrayOf(
            CameraInfo.CameraId.ULTRA_WIDE,
            CameraInfo.CameraId.WIDE,
            CameraInfo.CameraId.TELE)

        val adapterStrings = arrayOf(
            getString(R.string.photopro_strings_lens_16mm_txt),
            getString(R.string.photopro_strings_lens_24mm_txt),
            getString(R.string.photopro_strings_lens_70mm_txt))

        // Get selected position
        var selectedPos = 0
        for (i in adapterValues.indices) {
            val value = adapterValues[i]
            if (value == cameraId) {
                selectedPos = i
            }
        }

        AlertDialog.Builder(this).apply {
            setSingleChoiceItems(
                adapterStrings,
                selectedPos
            ) { dialog: DialogInterface, which: Int ->
                CameraProSetting.getInstance().apply {
                    // Uses the capturingMode field cached by the last prepareData, pairing it with
                    // the chosen camera id.
                    changeCameraSetting(capturingMode, adapterValues[which])
                }
                settingsAdapter.updateItems(prepareData())
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    private fun showDisplayModeSelectDialog(displayMode: DisplayMode?) {
        // Every DisplayMode value is offered and labelled by its enum name.
        val displayModes = DisplayMode.values()
        val adapterValues = Array(displayModes.size) {
            displayModes[it]
        }
        val adapterStrings = Array(displayModes.size) {
            displayModes[it].name
        }

        // Get selected position
        var selectedPos = 0
        for (i in adapterValues.indices) {
            val value = adapterValues[i]
            // A null displayMode matches nothing, so position 0 is preselected.
            if (value == displayMode) {
                selectedPos = i
            }
        }

        AlertDialog.Builder(this).apply {
            setSingleChoiceItems(
                adapterStrings,
                selectedPos
            ) { dialog: DialogInterface, which: Int ->
                CameraProSetting.getInstance().apply {
                    set(CommonSettings.DISPLAY_MODE, adapterValues[which])
                }
                settingsAdapter.updateItems(prepareData())
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    private fun showResetDataConfirmation() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.photopro_strings_reset_settings_txt)
            setMessage(R.string.photopro_strings_reset_settings_confirm_title_txt)
            setPositiveButton(R.string.photopro_strings_ok_txt) { dialog: DialogInterface, _: Int ->
                storedSettings.clearAllSettings(storage)
                CameraProSetting.getInstance().resetCameraSetting()
                settingsAdapter.updateItems(prepareData())
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    /**
     * Show dialog.
     *
     * @param request requested.
     * @return true if dialog is requested.
     */
    private fun showSettingMessageDialog(request: MessageDialogRequest): Boolean {
        var result = false
        // Nothing is shown when the user chose never to see this message type or the activity is
        // finishing; the return value is then false.
        if (!storedSettings.messageSettings.isNeverShow(request.mDialogId.getMessageType()) &&
            !isFinishing) {
            val messageDialogFragment =
                SettingMessageDialogFragment.newInstance(request, false)
            val fragmentManager: androidx.fragment.app.FragmentManager =
                supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(messageDialogFragment, "SettingMessageDialogFragment")
            // Allows the commit even after the activity state has been saved, instead of throwing.
            transaction.commitAllowingStateLoss()
            // Runs the transaction at once so the dialog fragment is added before this method
            // returns.
            fragmentManager.executePendingTransactions()
            result = true
        }
        return result
    }

    private fun <T> onSettingValueChanged(key: SettingKey.Key<T>, value: T, appearance: SettingAppearance) {
        // Read before any checks so the value can be compared with the new one below.
        val previousValue = CameraProSetting.getInstance().get(key)
        // For the GEOTAG key, if geotagManager.canSetGeotag returns false a location message is
        // shown and nothing is stored, whatever the appearance.
        if (CommonSettings.GEOTAG == key &&
            !geotagManager.canSetGeotag(value as Geotag, this,
                R.style.Theme_CameraSettings)) {
            // location service disabled
            val messageDialogRequest = MessageDialogRequest()
            messageDialogRequest.mDialogId = DialogId.LOCATION_SERVICE_DISABLE_ON_CONTEXTUAL_SETTINGS
            showSettingMessageDialog(messageDialogRequest)
            return
        }
        // Not changed
        if (previousValue === value) return

        // Only appearances outside these four branches store the value and rebuild the list. Of
        // the four disabled or invisible ones, only DISABLED_WITH_DIALOG_MESSAGE shows a message.
        when (appearance) {
            SettingAppearance.DISABLED -> {
            }
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE -> {
                showValueDisabledDialog(value as UserSettingValue)
            }
            SettingAppearance.DISABLED_WITH_HINT_MESSAGE -> {
            }
            SettingAppearance.INVISIBLE -> {
            }
            else -> {
                // The value is stored in the singleton and then the whole list is rebuilt so
                // dependent rows show their new state.
                CameraProSetting.getInstance().set(key, value)
                settingsAdapter.updateItems(prepareData())
            }
        }
    }

    /**
     * Asks SettingAppearanceChecker which restriction message applies to this value and shows it
     * only when one exists; a null item throws at the !! below.
     */
    private fun showValueDisabledDialog(item: UserSettingValue?) {
        val checker = SettingAppearanceChecker(CameraProSetting.getInstance())
        val messageId = checker.getValueRestrictionDialogId(item!!)
        if (messageId !== DialogId.DLG_INVALID) {
            val messageDialogRequest = MessageDialogRequest()
            messageDialogRequest.mDialogId = messageId
            showSettingMessageDialog(messageDialogRequest)
        }
    }

    /**
     * Returns the index of the first selected option; e.g. options [A, B selected, C] give 1, and
     * when none is selected the loop ends at options.size, here 3.
     */
    private fun getSelectedValuePos(settingItem: CameraSettingItem): Int {
        var position = 0
        for (item in settingItem.options) {
            if (item.isSelected) {
                break
            }
            position++
        }
        return position
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun isCameraPermissionsGranted(): Boolean {
        // Blocks up to the timeout; only a PERMISSION_DENIED result leads to an actual permission
        // check, and any other result, including a timeout, counts as granted.
        val prepareResult: PrepareResult =
            PlatformCapability.awaitPrepare(PREPARE_PLATFORM_CAPABILITY_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
        return if (prepareResult == PrepareResult.PERMISSION_DENIED) {
            PermissionsUtil.arePermissionsGranted(this, REQUESTED_CAMERA_PERMISSIONS)
        } else {
            true
        }
    }

    private fun checkCapabilityIsReady(): Boolean {
        // The first wait tells whether a retry is worthwhile: a timed-out preparation is not
        // restarted.
        val prepareResult: PrepareResult =
            PlatformCapability.awaitPrepare(PREPARE_PLATFORM_CAPABILITY_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)

        // check if PlatformCapability is prepared, if preparation is failed, try again.
        if (!PlatformCapability.isPrepared() ||
            PlatformCapability.hasDeviceError()) {
            if (prepareResult != PrepareResult.TIMED_OUT) { // try PlatformCapability.prepare() again,if it is not timed out.
                // Starts a new preparation that loads all camera settings when it completes, then
                // waits for it once more with the same timeout.
                PlatformCapability.prepareAsync() { CameraProSetting.getInstance().loadAllCameraSettings() }
                PlatformCapability.awaitPrepare(PREPARE_PLATFORM_CAPABILITY_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
            }
            // Still unprepared after the retry means a fatal error; a device error alone with
            // preparation done passes and returns true.
            if (!PlatformCapability.isPrepared()) { // if preparation is still failed, show error and exit.
                // for debug build should show different error message
                val messageResId: Int
                // Only debug builds with no available camera ids get the no-camera message; every
                // other failure uses the fatal error text.
                if (CamLog.DEBUG &&
                    PlatformCapability.getAvailableCameraIdsMap().isEmpty()) {
                    // has no camera
                    messageResId = R.string.photopro_strings_no_camera_device_txt
                } else {
                    // otherwise, show error and exit
                    messageResId = R.string.photopro_strings_error_fatal_txt
                }
                // Marks the device error globally before the dialog, so later checks of
                // hasDeviceError see it.
                PlatformCapability.setDeviceError(true)
                // The dialog cannot be cancelled; the OK button only dismisses it, and the dismiss
                // listener then finishes the activity.
                val alertDialog = android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.photopro_strings_error_dialog_title_txt)
                    .setMessage(messageResId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.photopro_strings_ok_txt, null)
                    .setOnDismissListener { super.finish() }
                    .create()
                val window: Window = alertDialog.window!!
                // Keeps the screen on while the error dialog is visible.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                alertDialog.show()
                return false
            }
        }
        return true
    }

    private fun checkAndRequestSelfPermissions(requestCode: Int) {
        PermissionsUtil.checkAndRequestSelfPermissions(this, requestCode)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful mandatory-permission result while capability is still
        // unprepared; other results are left to the superclass.
        if (!PlatformCapability.isPrepared() &&
            requestCode == RequestCode.REQUEST_MANDATORY_PERMISSIONS &&
            resultCode == RESULT_OK) {
            // Missing permissions end the activity; otherwise setup runs once, guarded by
            // isSetupCompleted.
            if (!PermissionsUtil.arePermissionsGranted(this)) {
                finish()
            } else {
                if (!isSetupCompleted) {
                    setup()
                }
            }
        }
    }

    /**
     * Backs the value selection dialog, drawing each option with its name, check state and enabled
     * look.
     */
    private class ValueArrayAdapter(
        context: Context,
        objects: List<CameraSettingItem.CameraSettingValueItem>
    ) : ArrayAdapter<CameraSettingItem.CameraSettingValueItem>(context, R.layout.fragment_setting_list_dialog_item, R.id.checked_text, objects) {

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Reuses the recycled row when given, otherwise inflates the dialog item layout.
            val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.fragment_setting_list_dialog_item, parent, false)
            val item = getItem(position)
                ?: return view
            val checkedTextView = view
                .findViewById<CheckedTextView>(R.id.checked_text)!!
            checkedTextView.setTextColor(
                checkedTextView.context.getColorStateList(R.color.settings_list_item_title_color))
            checkedTextView.setText(item.nameResId)
            checkedTextView.isChecked = item.isSelected
            // Only ENABLED options look enabled; DISABLED_WITH_DIALOG_MESSAGE options look
            // disabled but stay tappable through isEnabled.
            checkedTextView.isEnabled = item.appearance == SettingAppearance.ENABLED
            // Screen readers get the option's extra accessibility text as the row description.
            view.contentDescription = item.additionalTextForAccessibility
            return view
        }

        /**
         * Tappable rows are ENABLED or DISABLED_WITH_DIALOG_MESSAGE, matching the two appearances
         * the dialog click handler acts on.
         */
        override fun isEnabled(position: Int): Boolean {
            val item = getItem(position)
            return item != null && (item.appearance == SettingAppearance.ENABLED ||
                    item.appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE)
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }
}
