/*
 * Hosts MemoryRecallFragment and reports RESULT_CANCELED unless the user leaves with Back, which
 * sets RESULT_OK. onCreate finishes at once when settings are not prepared; otherwise it prepares
 * camera settings for the current capturing mode and camera, passes the save flag from the intent
 * to MemoryRecallViewModel, and adds the fragment. A screen-off receiver is registered in onResume
 * and released in onDestroy. Dialog dismissals are forwarded to the fragment, and focus, shutter
 * and zoom keys are consumed.
 */
package com.velnenor.photopro

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.KeyEventTranslator
import com.velnenor.photopro.util.adjustMargin
import com.velnenor.photopro.util.isActivityPortrait
import com.velnenor.photopro.util.setNavigationBarVisibility
import com.velnenor.photopro.view.LayoutDependencyResolver
import com.velnenor.photopro.view.memoryrecall.fragment.MemoryRecallFragment
import com.velnenor.photopro.view.memoryrecall.viewmodel.MemoryRecallViewModel
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest
import com.velnenor.photopro.view.setting.fragment.SettingMessageDialogFragment
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

class MemoryRecallActivity : AppCompatActivity(), SettingMessageDialogFragment.OnMessageDialogDismissListener {

  /**
   * Created in onCreate, registered in onResume, and unregistered and cleared in onDestroy; stays
   * null if onCreate finished early.
   */
  private var mScreenOffReceiver: ScreenOffReceiver? = null

  /**
   * Looked up through the provider on each access rather than held in a field.
   */
  private val mrViewModel: MemoryRecallViewModel
    get() = getViewModelProvider(this).get(MemoryRecallViewModel::class.java)

  override fun onCreate(savedInstanceState: Bundle?) {
    if (CamLog.DEBUG) {
      CamLog.d("onCreate E")
    }
    super.onCreate(savedInstanceState)
    if (!CameraProSetting.getInstance().isPrepared()) {
      finish()
      return
    }
    setContentView(R.layout.activity_memory_recall)
    if (isActivityPortrait()) {
      findViewById<View>(R.id.content_frame)?.adjustMargin { params ->
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          params.bottomMargin = LayoutDependencyResolver.getNavigationBarMargin(this@MemoryRecallActivity) * 2
        } else {
          params.bottomMargin = LayoutDependencyResolver.getNavigationBarMargin(this@MemoryRecallActivity)
        }
      }
    }
    // Default result; only onBackPressed replaces it with RESULT_OK.
    setResult(RESULT_CANCELED, Intent())

    val manager = CameraProSetting.getInstance()
    // Prepares settings for the pair of the stored capturing mode and the current camera id.
    manager.prepareCameraSetting(
        Pair.create(manager.get(CommonSettings.CAPTURING_MODE), manager.currentCameraId)
    )
    setNavigationBarVisibility(isActivityPortrait())
    // Defaults to false when the extra is absent, and is set before the fragment is added.
    mrViewModel.isSaveMemoryRecall = intent.getBooleanExtra(EXTRA_IS_SAVE_MEMORY_RECALL, false)
    setupFragment()
    mScreenOffReceiver = ScreenOffReceiver()
    if (CamLog.DEBUG) {
      CamLog.d("onCreate X")
    }
  }

  override fun onResume() {
    super.onResume()
    mScreenOffReceiver?.registerTo(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    mScreenOffReceiver?.let { receiver ->
      receiver.unregisterFrom(this)
      mScreenOffReceiver = null
    }
  }

  private fun setupFragment() {
    val fm = supportFragmentManager
    // After recreation the fragment manager already holds the fragment, so a new one is added only
    // to an empty container, avoiding duplicates.
    if (fm.findFragmentById(R.id.content_frame) != null) {
      return
    }

    val ft = fm.beginTransaction()
    ft.add(
        R.id.content_frame, MemoryRecallFragment(),
        "MemoryRecallFragment"
    )
    // Commits synchronously, so the fragment is attached when this returns.
    ft.commitNow()
  }

  override fun onBackPressed() {
    if (CamLog.DEBUG) {
      CamLog.d("onBackPressed E")
    }
    // Set before super so the result is in place when the activity closes.
    setResult(RESULT_OK, Intent())
    super.onBackPressed()
    if (CamLog.DEBUG) {
      CamLog.d("onBackPressed X")
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    // Translated focus, shutter and zoom keys return true, so the platform's default handling
    // never sees them; other keys go to super.
    return when (KeyEventTranslator.translateKeyCode(keyCode)) {
      KeyEventTranslator.TranslatedKeyCode.FOCUS, KeyEventTranslator.TranslatedKeyCode.SHUTTER, KeyEventTranslator.TranslatedKeyCode.FOCUS_AND_SHUTTER_DOWN_KEY, KeyEventTranslator.TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY, KeyEventTranslator.TranslatedKeyCode.ZOOM_UP_KEY, KeyEventTranslator.TranslatedKeyCode.ZOOM_DOWN_KEY -> true
      else -> super.onKeyDown(keyCode, event)
    }
  }

  override fun onDismiss(request: MessageDialogRequest, what: Int) {
    // Found by the tag used in setupFragment; if it is missing or not a listener, the dismissal is
    // dropped.
    val mrDialogListener = supportFragmentManager.findFragmentByTag("MemoryRecallFragment")
    if (mrDialogListener is SettingMessageDialogFragment.OnMessageDialogDismissListener) {
      mrDialogListener.onDismiss(request, what)
    }
  }

  override fun finish() {
    super.finish()
    // Zero animation resources replace the closing transition, so the activity closes without
    // animation.
    overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
  }

  inner class ScreenOffReceiver : ScreenOffReceiverBase() {
    override fun onScreenOff() {
      if (CamLog.DEBUG) {
        CamLog.d("invoked")
      }
      // Clears the show-when-locked and turn-screen-on behaviour once the screen goes off.
      setShowWhenLocked(false)
      setTurnScreenOn(false)
      if (isFinishing || isDestroyed) {
      }
    }
  }

  companion object {
    /**
     * Intent extra read in onCreate to set the view model's save flag.
     */
    const val EXTRA_IS_SAVE_MEMORY_RECALL = "isSaveMemoryRecall"
  }
}
