/*
 * Full-screen activity that shows a single FeatureContentFragment in tutorial mode. onCreate
 * closes the activity at once if the settings singleton is not prepared, locks landscape unless
 * the caller allowed rotation, and adds the fragment only on first creation. Back presses pop
 * fragments while more than one entry is on the back stack, otherwise the activity finishes, and
 * finish replaces the close animation with none.
 */
package com.velnenor.photopro

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.view.LayoutDependencyResolver

open class ContextualTutorialActivity : AppCompatActivity() {
    /**
     * Stays 0 unless the activity locks to landscape, in which case it holds the Landscape
     * ordinal; it is passed to the fragment as key_orientation.
     */
    private var mOrientation = 0
    protected val STATE_FINISH_WHEN_SCREEN_OFF = "finish_when_screen_off"
    protected var mIsFinishWhenScreenOff = false
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // A settings singleton that is not prepared ends the activity before any layout is set.
        if (!CameraProSetting.getInstance().isPrepared()) {
            finish()
            return
        }
        requestedOrientation
        // The extra defaults to false, so rotation stays locked to landscape unless the caller
        // passes true.
        if (!intent.getBooleanExtra(CAN_ROTATE_KEY, false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mOrientation = OrientationService.LayoutOrientation.Landscape.ordinal
        }
        // Android requires window features to be requested before setContentView adds content.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setContentView(R.layout.activity_feature_list_main)
        findViewById<View>(R.id.feature_list_action_bar)!!.visibility = View.GONE
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedState == null) {
            showContentFragment()
        } else {
            mIsFinishWhenScreenOff = savedState.getBoolean(STATE_FINISH_WHEN_SCREEN_OFF)
        }
    }

    /**
     * @see android.app.Activity.onResume
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so system UI is hidden again after returning from another screen.
        LayoutDependencyResolver.requestToRemoveSystemUi(window.decorView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (CamLog.VERBOSE) {
            CamLog.d("onBackPressed()")
        }
        //don't exit from app if the fragment show. Show the contents when it popped
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            // showContentFragment puts the tutorial fragment on the back stack, so a count of 1
            // means only it remains; popping it would leave an empty container, so the activity
            // finishes instead.
            finish()
        }
    }

    protected fun showContentFragment() {
        val fragment: FeatureContentFragment
        var bundle: Bundle? = null
        bundle = Bundle()
        // If the extra is absent this yields null, and null is then stored in the fragment
        // arguments.
        val types = intent.getSerializableExtra(
                "key_contextual_tutorial_type",
                ArrayList::class.java
        )
        bundle.putInt("key_orientation", mOrientation)
        bundle.putSerializable("key_contextual_tutorial_type", types)
        bundle.putBoolean("key_is_contextual_tutorial", true)
        fragment = FeatureContentFragment()
        fragment.setArguments(bundle)
        val ft = supportFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.replace(R.id.contents, fragment, "feature_content_fragment")
        // Adds the first back stack entry, which onBackPressed counts when choosing between
        // popping and finishing.
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the activity with no transition.
        overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
    }

    companion object {
        const val CAN_ROTATE_KEY = "contextual_tutorial_orientation_key"
    }
}
