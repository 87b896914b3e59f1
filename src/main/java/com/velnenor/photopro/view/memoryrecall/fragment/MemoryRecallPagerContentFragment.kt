/*
 * Inflates one page that shows the camera settings for the slot chosen by label, then fills it
 * from a settings holder supplied by the activity-scoped MemoryRecallViewModel. label must be set
 * before the view is created. It is written to the saved state and read back on recreation so the
 * page rebinds the same slot. One MemoryRecallViewBindHelper fills every group of the left panel
 * and the item list on the right.
 */
package com.velnenor.photopro.view.memoryrecall.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.velnenor.photopro.R
import com.velnenor.photopro.view.memoryrecall.viewmodel.MemoryRecallViewModel
import com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallViewBindHelper
import com.velnenor.photopro.view.viewmodel.getViewModelProvider
import kotlin.properties.Delegates

class MemoryRecallPagerContentFragment : Fragment() {

    /**
     * Delegates.notNull throws IllegalStateException if label is read before it is assigned, so it
     * must be set before onCreateView runs.
     */
    var label by Delegates.notNull<Int>()

    /**
     * As a getter, it looks the view model up on each access, so this page shares the instance
     * that the activity and its other fragments see.
     */
    private val mrViewModel get() = requireActivity().getViewModelProvider().get(MemoryRecallViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false lets the container supply layout params without attaching the view, which
        // onCreateView must leave to the framework.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_memory_recall_pager_content, container, false
        )

        // This must run before bindData, because a recreated fragment has no label set until the
        // saved value is read back here.
        savedInstanceState?.run {
            label = getInt(BACK_UP_LABEL)
        }

        bindData(view)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves label so that onCreateView can restore it after recreation.
        outState.putInt(BACK_UP_LABEL, label)
    }

    private fun bindData(layout: View) {
        val context = layout.context
        // In save mode the view model ignores label and uses current settings. Otherwise label
        // indexes MrMode values, and an out-of-range label throws IndexOutOfBoundsException here.
        val holder = mrViewModel.mrOriginHolder.invoke(label)
        val bindHelper = MemoryRecallViewBindHelper(context, holder)

        // Left-Panel
        layout.findViewById<View>(R.id.memory_recall_left_panel).run {
            // 1. Capturing Mode
            findViewById<View>(R.id.memory_recall_left_panel_capturing_mode).run {
                bindHelper.setCapturingMode(this)
                bindHelper.setShutterSpeed(this)
                bindHelper.setLens(this)
                bindHelper.setIso(this)
            }
            // 2. Aspect Ratio
            findViewById<View>(R.id.memory_recall_left_panel_aspect_ratio).run {
                bindHelper.setDriveMode(this)
                bindHelper.setAspectRatio(this)
                bindHelper.setResolution(this)
                bindHelper.setFileFormat(this)
            }
            // 3. Focus Mode
            findViewById<View>(R.id.memory_recall_left_panel_focus_mode).run {
                bindHelper.setFocusMode(this)
                bindHelper.setFocusArea(this)
                bindHelper.setMetering(this)
                bindHelper.setFlash(this)
                bindHelper.setCreativeLook(this)
                bindHelper.setWhiteBalance(this)
                bindHelper.setNightShooting(this)
                bindHelper.setFaceEye(this)
            }
            // 4. Whitebalance
            findViewById<View>(R.id.memory_recall_left_panel_white_balance).run {
                bindHelper.setABGM(this)
                bindHelper.setTemperature(this)
            }
            // 5. EV
            findViewById<View>(R.id.memory_recall_left_panel_ev).run {
                bindHelper.setEV(this)
            }
        } // End of Left-Panel

        // Right-Panel (List)
        layout.findViewById<ListView>(R.id.memory_recall_item_list).let {
            bindHelper.setItemList(it)
        }
    }

    companion object {
        private const val BACK_UP_LABEL = "BACK_UP_LABEL"
    }
}
