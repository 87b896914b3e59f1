/*
 * Supplies the Manual-mode settings screen by overriding the fragment factories so that the list
 * uses ManualMode detail fragments and never a secondary settings screen. Every item list comes
 * from one CameraSettingItemBuilder, so setUpSettingsItemBuilder must run before
 * createCameraSettingsFragment, updateSetting or getLatestItemList, which each dereference it with
 * !!. updateSetting rebuilds the list and pushes it to the list fragment and to whichever detail
 * fragment shows the last clicked item. On Back, a change to a custom key setting is reported as
 * an IddCustomKeyChangedEvent before the base handling runs.
 */
package com.velnenor.photopro

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velnenor.photopro.idd.event.IddCustomKeyChangedEvent
import com.velnenor.photopro.idd.value.IddCustomKey
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.util.getActivityRootView
import com.velnenor.photopro.util.reserveSystemBarMargin
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDetailFragment
import com.velnenor.photopro.view.setting.fragment.CameraSettingsFragment
import com.velnenor.photopro.view.setting.fragment.ManualModeCameraSettingsDetailFragment
import com.velnenor.photopro.view.setting.fragment.ManualModeCameraSettingsImageDetailFragment
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemBuilder
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemChangedListener

/**
 * Activity for the camera settings used in Manual mode.
 */
class ManualModeCameraSettingsActivity : CameraSettingsActivity(), CameraSettingsFragment.OnListItemClickListener {

  /**
   * Null until setUpSettingsItemBuilder assigns it; each later use asserts non-null, so any
   * earlier call throws NullPointerException.
   */
  private var mCameraSettingItemBuilder: CameraSettingItemBuilder? = null

  override fun createCameraSettingsFragment(isShowValueSettingDialog: Boolean): Fragment {
    // The third argument is CommonSettings.SAVE_DESTINATION only when the value dialog is
    // requested, otherwise null.
    return CameraSettingsFragment.newInstance(
        mCameraSettingItemBuilder!!.create(),
        shouldNotRemainRecentTask(),
        if (isShowValueSettingDialog) CommonSettings.SAVE_DESTINATION else null
    )
  }

  override fun createCameraSecondarySettingsFragment(
      key: SettingKey.Key<*>,
      isShowValueSettingDialog: Boolean
  ): Fragment? {
    // Manual mode has no secondary settings screen for any key.
    return null
  }

  override fun createDetailFragment(item: CameraSettingItem): CameraSettingsDetailFragment? {
    return ManualModeCameraSettingsDetailFragment.newInstance(item)
  }

  override fun createImageDetailFragment(item: CameraSettingItem): CameraSettingsDetailFragment? {
    return ManualModeCameraSettingsImageDetailFragment.newInstance(item)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When settings are not prepared, onCreate returns right after super, before any layout is
    // set.
    if (!CameraProSetting.getInstance().isPrepared()) {
      return
    }
    setContentView(R.layout.activity_manual_mode_settings)
    val rootView = getActivityRootView(this)
    reserveSystemBarMargin(rootView)
  }

  override fun updateSetting() {
    // Each call builds a fresh list from the current settings, so listeners get current values
    // rather than a cached copy.
    val itemList = mCameraSettingItemBuilder!!.create()
    val listFragment = supportFragmentManager.findFragmentByTag("CameraSettingsFragment")
    if (listFragment is CameraSettingItemChangedListener) {
      (listFragment as CameraSettingItemChangedListener).onItemListChanged(itemList)
    }
    // With no clicked item, no detail fragment needs an update.
    if (mLastClickedCameraSettingItem == null) {
      return
    }

    val detailFragment = supportFragmentManager.findFragmentByTag("ManualModeCameraSettingsDetailFragment")
    val imageDetailFragment = supportFragmentManager.findFragmentByTag("ManualModeCameraSettingsImageDetailFragment")
    for (category in itemList) {
      for (item in category.cameraSettingItems) {
        // Keys are compared by reference, so only the identical key object matches; an equal but
        // distinct key is skipped.
        if (item.key !== mLastClickedCameraSettingItem!!.key) {
          continue
        }
        // The detail fragment takes precedence; the image detail fragment gets the item only when
        // the detail fragment is absent or not a listener.
        if (detailFragment is CameraSettingItemChangedListener) {
          (detailFragment as CameraSettingItemChangedListener).onItemChanged(item)
        } else if (imageDetailFragment is CameraSettingItemChangedListener) {
          (imageDetailFragment as CameraSettingItemChangedListener).onItemChanged(item)
        }
      }
    }
  }

  override fun setUpSettingsItemBuilder() {
    // The one-shot flag and camera id both come from the launching intent.
    val isOneShotMode = getOneShotMode(intent).isEnabled()
    val cameraId = super.getCameraId(intent)
    mCameraSettingItemBuilder = CameraSettingItemBuilder(
        this,
        mCapturingMode,
        cameraId,
        CameraProSetting.getInstance(),
        mStorage,
        isOneShotMode
    )
  }

  /**
   * Clicks from the list fragment go to the base activity's list-click handling.
   */
  override fun onClick(item: CameraSettingItem) {
    super.onListItemClick(item)
  }

  override fun getLatestItemList(): List<CameraSettingCategoryItem?> {
    return mCameraSettingItemBuilder!!.create()
  }

  override fun onBackPressed() {
    val item = mLastClickedCameraSettingItem
    // Report the custom key setting only while a setting screen is still on the back stack
    if (item != null && supportFragmentManager.backStackEntryCount != 0) {
      val setting = CameraProSetting.getInstance()
      // FN and DISP report their extension data, while AEL reports the AEL_CUSTOM value itself;
      // any other key sends nothing.
      when (item.key) {
        CommonSettings.FUNCTION_CUSTOM -> sendIddEvent(IddCustomKey.FN, setting.get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA))
        CommonSettings.DISP_CUSTOM -> sendIddEvent(IddCustomKey.DISP, setting.get(CommonSettings.DISP_CUSTOM_EXTENSION_DATA))
        CommonSettings.AEL_CUSTOM -> sendIddEvent(IddCustomKey.AEL, setting.get(CommonSettings.AEL_CUSTOM))
        else -> {}
      }
    }
    // Runs after the event is sent, so the report happens before the back stack is popped.
    super.onBackPressed()
  }

  /**
   * Builds the event with the key and its new value, then sends it.
   */
  private fun sendIddEvent(key: IddCustomKey, after: Any?) {
    val event = IddCustomKeyChangedEvent()
    event.key(key)
        .after(after)
        .send()
  }
}
