/*
 * Places the thermal notice overlays on the camera screen and opens the cooling-mode dialog from
 * their info buttons. The binder registers itself as a lifecycle observer when it is built. On
 * ON_CREATE it watches the activity's portrait flag and the thermal aspect ratio, and it re-runs
 * the basic-layout positioning whenever either one changes. The manual notice is constrained once
 * at that point. Each positioning pass clones the container's current ConstraintSet, rewires the
 * body's edges and margins, and applies the set back, using window bounds and dimension resources
 * for the sizes.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.util.ResourceUtil
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.ThermalViewModel
import com.velnenor.photopro.view.widget.OutlineTextView

/**
 * isBasicLayoutMode decides whether the manual notice gets constrained on create, and
 * isManualPortrait picks its portrait or horizontal arrangement.
 */
class ThermalNoticeViewBinder(
    private val binding: FragmentOperationThermalNoticeBinding,
    private val isBasicLayoutMode: Boolean,
    private val isManualPortrait: Boolean = false,
) : LifecycleObserver {
    private val settings = CameraProSetting.getInstance()

    /**
     * These getters read the binding on every access and use !!, so lifecycleOwner, activityVm and
     * thermalVm must be set on the binding before construction and stay set while callbacks run.
     */
    private val lifecycleOwner: LifecycleOwner get() = binding.lifecycleOwner!!
    private val activityViewModel: PhotoProActivityViewModel get() = binding.activityVm!!
    private val thermalViewModel: ThermalViewModel get() = binding.thermalVm!!
    private val context: Context get() = binding.root.context

    init {
        // If the owner is already past CREATED, the lifecycle registry still dispatches ON_CREATE
        // to this observer as it catches up.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Both observers ignore the emitted value and start a full pass, which reads the current
        // portrait flag and aspect ratio itself.
        activityViewModel.portrait.observe(lifecycleOwner) {
            adjustPositionByOrientation()
        }
        thermalViewModel.aspectRatio.observe(lifecycleOwner) {
            adjustPositionByOrientation()
        }

        // One listener is shared by all three info buttons, and no dialog opens while
        // messageController is null.
        val clickListener = View.OnClickListener {
            thermalViewModel.messageController?.showDialog(DialogId.COOLING_MODE, createCoolingModeText())
        }
        binding.basicNoticePort.findViewById<View>(R.id.basic_port_info_button)!!.setOnClickListener(clickListener)
        binding.basicNoticeLand.findViewById<View>(R.id.basic_land_info_button)!!.setOnClickListener(clickListener)
        binding.manualNotice.findViewById<View>(R.id.manual_info_button)!!.setOnClickListener(clickListener)

        // The manual arrangement is chosen once from the constructor flag and is not redone when
        // the portrait flag later changes.
        if (!isBasicLayoutMode) {
            adjustPositionForManualLayout(isManualPortrait)
        }
    }

    private fun adjustPositionForManualLayout(isPortrait: Boolean) {
        val consLayout = binding.manualNotice.findViewById<ConstraintLayout>(R.id.container)
        val consSet = ConstraintSet()
        // Cloning keeps every constraint already on the container, so only the body's edges
        // touched below change.
        consSet.clone(consLayout)
        if (isPortrait) {
            connectWhenPortrait(consSet)
        } else {
            connectWhenHorizon(consSet)
        }
        consSet.applyTo(consLayout)
    }

    /**
     * Pins all four sides of the body to the parent, which centers it. START and BOTTOM are
     * cleared first so the earlier horizontal anchors are dropped before reconnecting.
     */
    private fun connectWhenPortrait(consSet: ConstraintSet) {
        val body = R.id.manual_body
        consSet.clear(body, ConstraintSet.START)
        consSet.clear(body, ConstraintSet.BOTTOM)
        consSet.connect(body, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        consSet.connect(body, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        consSet.connect(body, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        consSet.connect(body, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    }

    /**
     * Anchors the body to the parent's bottom-start corner with dimension margins. END and TOP are
     * cleared so the body sits in that corner instead of being centered.
     */
    private fun connectWhenHorizon(consSet: ConstraintSet) {
        val leftMargin = context.resources.getDimensionPixelSize(R.dimen.thermal_hint_text_info_margin_left_manual)
        val bottomMargin = context.resources.getDimensionPixelSize(R.dimen.thermal_hint_text_info_margin_bottom_manual)
        val body = R.id.manual_body
        consSet.connect(body, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, leftMargin)
        consSet.connect(body, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin)
        consSet.clear(body, ConstraintSet.END)
        consSet.clear(body, ConstraintSet.TOP)
    }

    private fun adjustPositionByOrientation() {
        val cameraPar = settings.get(CommonSettings.CAPTURING_MODE)
        // The capturing-mode setting is checked here rather than isBasicLayoutMode, so the basic
        // notice is never moved while the stored mode is a manual one.
        if (cameraPar.layoutMode.isManualOperationMode) {
            return
        }
        val set = ConstraintSet()
        if (activityViewModel.portrait.value!!) {
            val rootLayout = binding.basicNoticePort.findViewById<ConstraintLayout>(R.id.port_root)
            val body = binding.basicNoticePort.findViewById<OutlineTextView>(R.id.basic_port_body)
            set.clone(rootLayout)
            body!!.width = textWidth()
            val id = body!!.id
            set.connect(id, ConstraintSet.TOP, ConstraintSet.UNSET, ConstraintSet.TOP)
            // In portrait the body is centered horizontally on the parent and lifted from the
            // bottom by getBottomMargin.
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.setMargin(id, ConstraintSet.TOP, 0)
            set.setMargin(id, ConstraintSet.BOTTOM, getBottomMargin())
            set.setMargin(id, ConstraintSet.START, 0)
            set.setMargin(id, ConstraintSet.END, 0)
            set.applyTo(rootLayout)
        } else {
            val rootLayout = binding.basicNoticeLand.findViewById<ConstraintLayout>(R.id.land_root)
            val body = binding.basicNoticeLand.findViewById<OutlineTextView>(R.id.basic_land_body)
            set.clone(rootLayout)
            body!!.width = textWidth()
            val id = body!!.id
            // In landscape the body is aligned to the finder Space for the current ratio. That
            // Space's start margin is set by getSquareMargin, so the body shifts along with it.
            val finderId = getFinderId()
            set.connect(id, ConstraintSet.TOP, ConstraintSet.UNSET, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, finderId, ConstraintSet.BOTTOM)
            set.connect(id, ConstraintSet.START, finderId, ConstraintSet.START)
            set.connect(id, ConstraintSet.END, finderId, ConstraintSet.END)
            set.setMargin(finderId, ConstraintSet.TOP, 0)
            set.setMargin(finderId, ConstraintSet.BOTTOM, 0)
            set.setMargin(finderId, ConstraintSet.START, getSquareMargin())
            set.setMargin(finderId, ConstraintSet.END, 0)
            set.setMargin(id, ConstraintSet.TOP, 0)
            set.setMargin(id, ConstraintSet.BOTTOM, getBottomMargin())
            set.setMargin(id, ConstraintSet.START, 0)
            set.setMargin(id, ConstraintSet.END, 0)
            set.applyTo(rootLayout)
        }
    }

    private fun getBottomMargin(): Int {
        val ctx = binding.root.context.applicationContext
        // Portrait margin equals the screen height minus a 3:4 finder height plus a dimension
        // margin. For example, 1080x2400 bounds give 2400 - 1440 + margin, which is 960 plus the
        // dimension.
        return if (activityViewModel.portrait.value!!) {
            val margin = ResourceUtil.getDimensionPixelSize(
                ctx,
                ctx.packageName,
                R.dimen.thermal_hint_text_body_margin_bottom_basic_port,
            )
            val size = ctx.getSystemService(Context.WINDOW_SERVICE)
                .let { it as WindowManager }
                .currentWindowMetrics.bounds
            val width = size.width()
            val height = size.height()
            // The finder area has a 3:4 aspect ratio
            val finderHeight = width * 4 / 3
            height - finderHeight + margin
        } else {
            ResourceUtil.getDimensionPixelSize(
                ctx,
                ctx.packageName,
                R.dimen.thermal_hint_text_body_margin_bottom_basic_land,
            )
        }
    }

    private fun textWidth(): Int {
        val ctx = binding.root.context.applicationContext
        val size = ctx.getSystemService(Context.WINDOW_SERVICE)
            .let { it as WindowManager }
            .currentWindowMetrics.bounds
        val aspectRatio = thermalViewModel.aspectRatio.value
        val marginLeft =
            if (isDisplayLargest() and !activityViewModel.portrait.value!! and (aspectRatio == AspectRatio.ONE_TO_ONE)) {
                ResourceUtil.getDimensionPixelSize(
                    ctx,
                    ctx.packageName,
                    R.dimen.thermal_hint_text_body_margin_left_basic_largest,
                )
            } else {
                ResourceUtil.getDimensionPixelSize(
                    ctx,
                    ctx.packageName,
                    R.dimen.thermal_hint_text_body_margin_left_basic,
                )
            }
        // The width is symmetric around the center, for example 2400 - 100 * 2 = 2200 for a 100 px
        // margin.
        return size.width() - marginLeft * 2
    }

    private fun getFinderId(): Int {
        return binding.basicNoticeLand.findViewById<Space>(
            if (thermalViewModel.aspectRatio.value == AspectRatio.ONE_TO_ONE) R.id.one_to_one else R.id.sixteen_to_nine,
        )!!.id
    }

    /**
     * Returns zero unless the ratio is ONE_TO_ONE. Otherwise it returns the area width plus the
     * gap between a 3:4 height and the window width; a width of 1080 gives 1440 - 1080 = 360 plus
     * the area width.
     */
    private fun getSquareMargin(): Int {
        if (thermalViewModel.aspectRatio.value != AspectRatio.ONE_TO_ONE) {
            return 0
        }
        val ctx = binding.root.context.applicationContext
        val rightAreaWidth = ResourceUtil.getDimensionPixelSize(ctx, ctx.packageName, R.dimen.photopro_left_area_width)

        val size = ctx.getSystemService(Context.WINDOW_SERVICE)
            .let { it as WindowManager }
            .currentWindowMetrics.bounds
        val width = size.width()
        val finderHeight = width * 4 / 3
        return rightAreaWidth + (finderHeight - width)
    }

    private fun isDisplayLargest(): Boolean {
        val metrics = binding.root.context.applicationContext.resources.displayMetrics
        // 480 is DisplayMetrics.DENSITY_XXHIGH, so xxhdpi and denser screens count as largest.
        return metrics.densityDpi >= 480
    }

    /**
     * Joins three strings with the platform line separator and adds no trailing separator.
     */
    private fun createCoolingModeText(): String {
        val sb = StringBuilder()
        sb.append(getString(R.string.photopro_strings_face_eye_af_settings_txt))
        sb.append(System.lineSeparator())
        sb.append(getString(R.string.photopro_strings_auto_scene_recognition_txt))
        sb.append(System.lineSeparator())
        sb.append(getString(R.string.photopro_strings_touch_to_adjust_object_tracking_txt))
        return sb.toString()
    }

    /**
     * Resolves the string through the application context rather than the view's context.
     */
    private fun getString(resource: Int): String {
        return ResourceUtil.getString(binding.root.context.applicationContext, resource)
    }
}
