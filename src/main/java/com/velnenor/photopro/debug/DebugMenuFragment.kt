/*
 * Builds the debug menu in code: a vertical list inside a ScrollView with one button and two
 * switches. The button starts an activity named by a string. Each switch takes its first state
 * from DebugParameterUtils.isEnabled and writes every toggle back through setEnabled under its own
 * key.
 */
package com.velnenor.photopro.debug

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.velnenor.photopro.R

/**
 * The debug menu: opens the debug camera settings and turns the debug switches of
 * [DebugParameterUtils] on and off.
 */
class DebugMenuFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // onCreateView runs while the fragment is attached, so requireContext returns a context
        // here.
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

        list.addView(Button(context).apply {
            setText(R.string.debug_menu_camera_settings_txt)
            setOnClickListener {
                // The activity is named only by string, so it is resolved at click time. If no
                // such activity is declared, startActivity throws ActivityNotFoundException.
                startActivity(Intent().setClassName(context, DEBUG_CAMERA_SETTINGS_ACTIVITY))
            }
        })
        // Each switch pairs a label with one preference key. A new setting needs a key constant
        // and another line like this.
        list.addView(createSwitch(R.string.debug_menu_zoom_x3_limitation_disabled_txt,
            DebugParameterUtils.KEY_MAX_ZOOM_RATIO_TO_X3_LIMITATION_DISABLED))
        list.addView(createSwitch(R.string.debug_menu_device_state_transition_restrict_txt,
            DebugParameterUtils.KEY_DEVICE_STATE_TRANSITION_RESTRICT_ENABLED))

        // The ScrollView lets the list scroll once it is taller than the screen.
        return ScrollView(context).apply { addView(list) }
    }

    companion object {
        private const val DEBUG_CAMERA_SETTINGS_ACTIVITY =
            "com.velnenor.photopro.debug.DebugCameraSettingsActivity"
    }

    private fun createSwitch(textId: Int, key: String): Switch {
        val context = requireContext()
        return Switch(context).apply {
            setText(textId)
            // On a user build isEnabled returns false whatever is stored, so the switch opens
            // unchecked there.
            isChecked = DebugParameterUtils.isEnabled(context, key)
            // Set after isChecked, so the initial state isn't written back. Each later toggle is
            // saved at once under key.
            setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
                DebugParameterUtils.setEnabled(context, key, checked)
            }
        }
    }
}
