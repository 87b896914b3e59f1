/*
 * Specializes the camera settings activity for basic mode: a CameraSettingItemBuilder produces
 * category item lists, which go to a top-level list fragment, a secondary list fragment scoped to
 * one setting key, and detail or image-detail fragments for a single item. updateSetting rebuilds
 * the lists and pushes them into whichever of those fragments are attached, finding each by its
 * class simple name used as a tag. While resumed, the activity listens for audio device changes,
 * refreshes the lists and leaves the mic image detail page once an external mic is connected. The
 * title resource is kept in a field and saved across recreation. setUpSettingsItemBuilder must run
 * before any method that dereferences the builder with !!.
 */
package com.velnenor.photopro

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.idd.event.IddLongTimeUsageGuideShowedEvent
import com.velnenor.photopro.idd.value.IddShowFrom
import com.velnenor.photopro.recorder.AudioDeviceManager
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.getActivityRootView
import com.velnenor.photopro.util.reserveSystemBarMargin
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest
import com.velnenor.photopro.view.setting.ContextualSettingList
import com.velnenor.photopro.view.setting.fragment.BasicModeCameraSettingsDetailFragment
import com.velnenor.photopro.view.setting.fragment.BasicModeCameraSettingsImageDetailFragment
import com.velnenor.photopro.view.setting.fragment.BasicModeSecondarySettingsFragment
import com.velnenor.photopro.view.setting.fragment.BasicModeSettingsFragment
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDetailFragment
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemBuilder
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource

class BasicModeCameraSettingsActivity : CameraSettingsActivity(),
    BasicModeSettingsFragment.OnListItemClickListener,
    BasicModeSecondarySettingsFragment.OnListItemClickListener {

    /**
     * Title resource currently shown; setActionBarTitle keeps it in step with the action bar so
     * onSaveInstanceState can save it.
     */
    private var mTitleRes = R.string.photopro_strings_menu_title_txt
    /**
     * Stays null until setUpSettingsItemBuilder runs; every use goes through !!, so an earlier
     * call throws NullPointerException.
     */
    private var mCameraSettingItemBuilder: CameraSettingItemBuilder? = null

    /**
     * Registered in onResume and unregistered in onPause, so callbacks are handled only while the
     * activity is resumed.
     */
    private val audioResourceChangedListener: AudioDeviceManager.AudioResourceChangedListener =
        object : AudioDeviceManager.AudioResourceChangedListener {
            override fun onAudioResourceChanged() {
                // Lists are refreshed first, so every attached page shows current values whether
                // or not the page is left below.
                updateSetting()

                // If an external mic is connected, go back to the previous page.
                if (AudioDeviceManager.getInstance().isExternalMicConnected) {

                    // The page is left only when the last clicked item is the MIC setting and the
                    // image detail fragment is attached; any other page stays open.
                    mLastClickedCameraSettingItem?.let {
                        if (CameraSettings.MIC == it.key) {

                            // Get the image detail fragment.
                            val imageDetailFragment = supportFragmentManager
                                .findFragmentByTag(BasicModeCameraSettingsImageDetailFragment::class.java.simpleName)
                                as BasicModeCameraSettingsImageDetailFragment?
                            if (imageDetailFragment != null) {
                                // Go back to previous page.
                                onBackPressed()
                            }
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (CamLog.DEBUG) CamLog.d("onCreate E")

        super.onCreate(savedInstanceState)

        // When the settings are not prepared, the base class has still run, but no layout or
        // action bar setup happens.
        if (!CameraProSetting.getInstance().isPrepared) {
            return
        }

        setContentView(R.layout.activity_basic_mode_settings)
        getActivityRootView().reserveSystemBarMargin()

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // A restored bundle supplies the title that was saved; on a fresh start the default
            // menu title is used.
            val titleRes = savedInstanceState?.getInt(KEY_TITLE_RES) ?: mTitleRes
            setActionBarTitle(titleRes)
        }

        if (CamLog.DEBUG) CamLog.d("onCreate X")
    }

    override fun onResume() {
        super.onResume()

        AudioDeviceManager.getInstance().registerAudioResourceChangedListener(
            audioResourceChangedListener)
        AudioDeviceManager.getInstance().init()

        // Started from the notification action: the capturing mode and camera id extras are copied
        // onto a new intent for RecommendedSettingsActivity with the same action.
        if ("com.velnenor.photopro.intent.action.ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY" == intent.action) {
            val settingsIntent = Intent(
                this,
                RecommendedSettingsActivity::class.java
            )
            val capturingMode = intent.getStringExtra(
                "extra_capturing_mode")
            val cameraId = intent.getStringExtra("extra_camera_id")
            settingsIntent.putExtra("extra_capturing_mode",
                capturingMode)
            settingsIntent.putExtra("extra_camera_id", cameraId)
            settingsIntent.action =
                "com.velnenor.photopro.intent.action.ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY"
            startActivityForResult(settingsIntent, 0)
            // Clearing the action keeps later onResume calls, such as on return from the
            // recommended settings screen, from launching it again.
            intent.action = null

            IddLongTimeUsageGuideShowedEvent().from(IddShowFrom.NOTIFICATION).send()
        }
    }

    override fun onPause() {
        super.onPause()
        AudioDeviceManager.getInstance().unregisterAudioResourceChangedListener(
            audioResourceChangedListener)
        // Pairs with the register and init calls in onResume.
        AudioDeviceManager.getInstance().deinit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TITLE_RES, mTitleRes)
    }

    override fun createCameraSettingsFragment(isShowValueSettingDialog: Boolean): Fragment {
        // The top-level list always comes from the builder set up for the current mode, camera and
        // one-shot state.
        val settingItems = mCameraSettingItemBuilder!!.create()
        return BasicModeSettingsFragment.newInstance(
            settingItems, shouldNotRemainRecentTask(), isShowValueSettingDialog)
    }

    override fun createCameraSecondarySettingsFragment(
        key: SettingKey.Key<*>?,
        isShowValueSettingDialog: Boolean
    ): Fragment {
        // A null key yields the top-level list; any other key yields a list built only for that
        // key.
        val settingItems = getLatestItemList(key)
        return BasicModeSecondarySettingsFragment.newInstance(
            key, settingItems, shouldNotRemainRecentTask(), isShowValueSettingDialog
        )
    }

    override fun createDetailFragment(item: CameraSettingItem): CameraSettingsDetailFragment {
        // The title is set before the fragment is returned and is remembered for recreation
        // through mTitleRes.
        setActionBarTitle(item.titleResId)
        return BasicModeCameraSettingsDetailFragment.newInstance(item)
    }

    override fun createImageDetailFragment(item: CameraSettingItem):
            CameraSettingsDetailFragment {
        setActionBarTitle(item.titleResId)
        return BasicModeCameraSettingsImageDetailFragment.newInstance(item)
    }

    override fun updateSetting() {
        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(BasicModeSettingsFragment::class.java.simpleName)
        val secondaryFragment: Fragment? =
            supportFragmentManager.findFragmentByTag(
                BasicModeSecondarySettingsFragment::class.java.simpleName
            )

        val settingItems: List<CameraSettingCategoryItem>
        // With a secondary page open, settingItems holds its key-scoped list and the top list is
        // rebuilt separately; the matching below then searches only the secondary list.
        if (secondaryFragment != null) {
            settingItems = getLatestItemList((secondaryFragment as BasicModeSecondarySettingsFragment).mSettingKey)

            // update secondary setting items
            (secondaryFragment as? CameraSettingItemChangedListener)?.onItemListChanged(
                settingItems
            )

            // update top setting items
            (fragment as? CameraSettingItemChangedListener)?.onItemListChanged(
                mCameraSettingItemBuilder!!.create()
            )
        } else {
            // update top setting items
            settingItems = mCameraSettingItemBuilder!!.create()
            (fragment as? CameraSettingItemChangedListener)?.onItemListChanged(settingItems)
        }

        // With no item clicked yet, no detail page can need updating.
        mLastClickedCameraSettingItem ?: return

        val detailFragment: Fragment? =
            supportFragmentManager.findFragmentByTag(
                BasicModeCameraSettingsDetailFragment::class.java.simpleName)
        val imageDetailFragment: Fragment? =
            supportFragmentManager.findFragmentByTag(
                BasicModeCameraSettingsImageDetailFragment::class.java.simpleName
            )

        // Keys are compared by reference. For each matching item, the detail fragment is updated
        // if it implements the listener, otherwise the image detail fragment; if neither does,
        // nothing is updated.
        for (category in settingItems) {
            for (item in category.cameraSettingItems) {
                if (item.key === mLastClickedCameraSettingItem.key) {
                    if (detailFragment is CameraSettingItemChangedListener) {
                        detailFragment.onItemChanged(item)
                    } else if (imageDetailFragment is CameraSettingItemChangedListener) {
                        imageDetailFragment.onItemChanged(item)
                    }
                }
            }
        }
    }

    override fun setUpSettingsItemBuilder() {
        // The one-shot flag and camera id are read from the launching intent.
        val isOneShotModeOn = getOneShotMode(intent).isEnabled
        val cameraId = getCameraId(intent)
        // Which items appear depends on capturing mode, camera id, one-shot state and 4K support.
        val contextualSettingList = ContextualSettingList(
            is4KVideoSizeSupported())
        mCameraSettingItemBuilder = CameraSettingItemBuilder(
            this, mCapturingMode, cameraId, CameraProSetting.getInstance(), mStorage,
            isOneShotModeOn,
            contextualSettingList.get(mCapturingMode, cameraId, isOneShotModeOn)
        )
    }

    override fun onClick(item: CameraSettingItem) {
        // For example, a click on VIDEO_CODEC while VIDEO_HDR is HDR_ON shows the restriction
        // message dialog and returns without opening the item; any other click goes to
        // onListItemClick.
        if (item?.key === CameraSettings.VIDEO_CODEC &&
            CameraProSetting.getInstance().get(
                CameraSettings.VIDEO_HDR as SettingKey.Key<VideoHdr?>
            ) === VideoHdr.HDR_ON
        ) {
            val request = MessageDialogRequest()
            request.mDialogId = CameraSettingResource.getRestrictMessageDialogId(
                CameraSettings.VIDEO_CODEC as SettingKey.Key<*>,
                CameraProSetting.getInstance())
            showSettingMessageDialog(request)
            return
        }
        onListItemClick(item)
    }

    override fun getLatestItemList(key: SettingKey.Key<*>?): List<CameraSettingCategoryItem> {
        return if (key == null) {
            mCameraSettingItemBuilder!!.create()
        } else {
            // A new builder is made on every call, using the contextual list for this key instead
            // of the mode and camera lookup used by the shared builder.
            CameraSettingItemBuilder(
                this, mCapturingMode, getCameraId(intent), CameraProSetting.getInstance(), mStorage,
                getOneShotMode(intent).isEnabled,
                ContextualSettingList(is4KVideoSizeSupported()).get(key)
            ).create()
        }
    }

    /**
     * The id is stored even when there is no action bar, so the title is still saved for
     * recreation.
     */
    fun setActionBarTitle(resId: Int) {
        mTitleRes = resId
        supportActionBar?.setTitle(resId)
    }

    /**
     * True when any of the three 4K sizes is among the VIDEO_SIZE options; !! throws if getOptions
     * returns null.
     */
    private fun is4KVideoSizeSupported(): Boolean {
        val options = CameraProSetting.getInstance()
            .getOptions(CameraSettings.VIDEO_SIZE as SettingKey.Key<VideoSize>)!!
        return options.contains(VideoSize.FOUR_K_UHD) ||
                options.contains(VideoSize.FOUR_K_UHD_60FPS) ||
                options.contains(VideoSize.FOUR_K_UHD_120FPS)
    }

    companion object {
        /**
         * Bundle key under which mTitleRes is saved and read back in onCreate.
         */
        private const val KEY_TITLE_RES = "titleRes"
    }
}
