/*
 * Maps custom and android layout attributes to view setters for data binding layouts. @JvmStatic
 * exposes each one as a static method, which is the form the generated binding code calls. Most of
 * them just forward a value to a view property. The resource-id setters skip 0 and -1, so a view
 * keeps its current icon, text or image while binding data is not ready. The orientation adapters
 * delegate to rotationView, and the two-argument overload lets a layout turn rotation off.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker
import com.velnenor.photopro.view.widget.DialPicker
import com.velnenor.photopro.view.widget.FnButton
import com.velnenor.photopro.view.widget.PushImageButton
import kotlin.math.roundToInt

/**
 * This object contains common binding adapter functions.
 * Common functions should call from data bindings.
 */
internal object BindingAdapters {

    /*
     * General Android view adapters.
     */

    @BindingAdapter("android:layout_marginEnd")
    @JvmStatic
    fun setMarginBottom(view: View, marginEnd: Float) {
        // The cast throws if the parent's params are not MarginLayoutParams. Assigning
        // layoutParams again makes the view request a new layout. The Float is rounded, so 12.5
        // becomes 13. This adapter sets marginEnd.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.marginEnd = marginEnd.roundToInt()
        }
    }

    @BindingAdapter("android:layout_marginTop")
    @JvmStatic
    fun setMarginTop(view: View, marginTop: Float) {
        // This works the same as the marginEnd adapter, but for topMargin.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.topMargin = marginTop.roundToInt()
        }
    }

    @BindingAdapter("binding:gone")
    @JvmStatic
    fun setGone(v: View, gone: Boolean) {
        // GONE frees the view's space, unlike the invisible adapter below, which keeps it.
        v.visibility = if (gone) View.GONE else View.VISIBLE
    }

    @BindingAdapter("binding:invisible")
    @JvmStatic
    fun setInvisible(v: View, invisible: Boolean) {
        v.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("binding:activated")
    @JvmStatic
    fun setActivated(v: View, activated: Boolean) {
        v.isActivated = activated
    }

    @BindingAdapter("binding:selected")
    @JvmStatic
    fun setSelected(v: View, selected: Boolean) {
        v.isSelected = selected
    }

    @BindingAdapter("binding:orientation")
    @JvmStatic
    fun setOrientation(v: View, orientation: OrientationService.LayoutOrientation) {
        v.rotationView(orientation)
    }

    /**
     * This overload is chosen only when both attributes are present. With followOrientation false
     * the rotation is left untouched rather than reset.
     */
    @BindingAdapter(value = ["binding:orientation", "binding:followOrientation"], requireAll = true)
    @JvmStatic
    fun setOrientation(v: View, orientation: OrientationService.LayoutOrientation, followOrientation: Boolean) {
        if (followOrientation) {
            v.rotationView(orientation)
        }
    }

    /*
     * Common PhotoPro widget adapters.
     */

    @BindingAdapter("binding:onPress")
    @JvmStatic
    fun setOnPressListener(v: PushImageButton, listener: PushImageButton.OnPressListener) {
        v.setOnPressListener(listener)
    }

    @BindingAdapter("binding:onRelease")
    @JvmStatic
    fun setOnReleaseListener(v: PushImageButton, listener: PushImageButton.OnReleaseListener) {
        v.setOnReleaseListener(listener)
    }

    @BindingAdapter("binding:icon")
    @JvmStatic
    fun setIcon(v: FnButton, icon: Int) {
        // 0 and -1 are ignored, so the button keeps its previous icon instead of being cleared.
        if (icon != 0 && icon != -1/* incomplete binding data */) {
            v.setIcon(icon)
        }
    }

    @BindingAdapter("binding:text")
    @JvmStatic
    fun setText(v: FnButton, text: Int) {
        if (text != 0 && text != -1/* incomplete binding data */) {
            // The same 0 and -1 guard applies here, leaving textId unchanged.
            v.textId = text
        }
    }

    @BindingAdapter("binding:appearance")
    @JvmStatic
    fun setAppearance(v: FnButton, appearance: SettingAppearance) {
        v.appearance = appearance
    }

    @BindingAdapter("binding:count")
    @JvmStatic
    fun setCount(v: DialPicker, count: Int) {
        // The count is forwarded as the dial's number of displayed columns.
        v.setDispColumnCount(count)
    }

    @BindingAdapter("binding:alpha")
    @JvmStatic
    fun setAlpha(v: View, alpha: Float) {
        v.alpha = alpha
    }

    @BindingAdapter("binding:enabled")
    @JvmStatic
    fun setEnabled(v: View, enable: Boolean) {
        v.isEnabled = enable
    }

    @BindingAdapter("binding:src")
    @JvmStatic
    fun setImageResource(v: ImageView, srcId: Int) {
        // The same guard keeps the current drawable when srcId is 0 or -1.
        if (srcId != 0 && srcId != -1/* incomplete binding data */) {
            v.setImageResource(srcId)
        }
    }

    /*
     * For Memory Recall bindings.
     */

    @JvmStatic
    @BindingAdapter("app:itemCount")
    fun setItemCount(v: MemoryRecallPicker, count: Int) {
        // The picker's itemCount property is set directly from the bound value.
        v.itemCount = count
    }
}
