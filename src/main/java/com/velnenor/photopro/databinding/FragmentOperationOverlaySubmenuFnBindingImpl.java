/*
 * Concrete binding for the submenu fn layout: at construction it walks the root once, filling a
 * 43-slot array with views found by id or binding tag and with the bindings of two included
 * layouts, then hands the slots to the parent constructor. The two nested bindings, the mf slider
 * in slot 4 and the view dial in slot 5, are registered as contained bindings and observed as
 * local fields 1 and 0. Invalidation, pending checks, the lifecycle owner and each execute pass
 * are forwarded to both, while this binding sets no view values itself, so its dirty flags only
 * record that a pass is due.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationOverlaySubmenuFnBindingImpl extends FragmentOperationOverlaySubmenuFnBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 43 is the total slot count and must match the size given to mapBindings. Each
        // setIncludes call names the slot of the view that holds an include and the slot its
        // binding goes into: the root in slot 0 holds the mf slider include, bound into slot 4,
        // and slot 2 holds the view dial include, bound into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(43);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_overlay_mf_slider"},
            new int[] {4},
            new int[] {com.velnenor.photopro.R.layout.fragment_operation_overlay_mf_slider});
        sIncludes.setIncludes(2, 
            new String[] {"fragment_operation_view_dial"},
            new int[] {5},
            new int[] {com.velnenor.photopro.R.layout.fragment_operation_view_dial});
        // Views located by id take slot 3 and slots 6 to 42; slots 1 and 2 have no id entry, so
        // they are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.wb_palette, 3);
        sViewsWithIds.put(R.id.submenu_back_btn, 6);
        sViewsWithIds.put(R.id.submenu_close_btn, 7);
        sViewsWithIds.put(R.id.submenu_title_text, 8);
        sViewsWithIds.put(R.id.submenu_info_btn, 9);
        sViewsWithIds.put(R.id.focus_magnification_text, 10);
        sViewsWithIds.put(R.id.submenu_recycler_view, 11);
        sViewsWithIds.put(R.id.wb_palette_container, 12);
        sViewsWithIds.put(R.id.background_image_1, 13);
        sViewsWithIds.put(R.id.background_image_2, 14);
        sViewsWithIds.put(R.id.wb_temperature_ab_gm_container, 15);
        sViewsWithIds.put(R.id.white_balance_temperature_ab, 16);
        sViewsWithIds.put(R.id.white_balance_temperature_gm, 17);
        sViewsWithIds.put(R.id.white_balance_temperature_button_adjust, 18);
        sViewsWithIds.put(R.id.submenu_custom_white_balance, 19);
        sViewsWithIds.put(R.id.explain_text, 20);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_abgm_adjust, 21);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_temperature, 22);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_abgm_text, 23);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_ab, 24);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_gm, 25);
        sViewsWithIds.put(R.id.white_balance_custom_confirm_button_adjust, 26);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_cancel_and_set, 27);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_cancel, 28);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_set, 29);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_retry_and_done, 30);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_retry, 31);
        sViewsWithIds.put(R.id.white_balance_custom_bottom_button_done, 32);
        sViewsWithIds.put(R.id.submenu_white_balance_setting_bar, 33);
        sViewsWithIds.put(R.id.white_balance_bottom_button_adjust, 34);
        sViewsWithIds.put(R.id.bottom_info_container, 35);
        sViewsWithIds.put(R.id.abgm_text, 36);
        sViewsWithIds.put(R.id.white_balance_custom_ab, 37);
        sViewsWithIds.put(R.id.white_balance_custom_gm, 38);
        sViewsWithIds.put(R.id.white_balance_bottom_temperature, 39);
        sViewsWithIds.put(R.id.white_balance_bottom_button_set, 40);
        sViewsWithIds.put(R.id.manual_focus_control_container, 41);
        sViewsWithIds.put(R.id.start_focus_magnification, 42);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationOverlaySubmenuFnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentOperationOverlaySubmenuFnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed fields: field 0 is wbTemperaturePicker and field 1 is
        // submenuMfSlider, as onFieldChange dispatches them. The slots below follow the parent
        // constructor's argument order, not slot order; for example, submenuMainArea comes from
        // slot 1 and submenuMfSlider from slot 4.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[41]
            , (android.widget.Button) bindings[42]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.FrameLayout) bindings[1]
            , (com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) bindings[5]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.Button) bindings[28]
            , (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[27]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[31]
            , (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[30]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the root and on slots 1 and 2 are cleared once mapping has used them.
        this.mboundView0.setTag(null);
        this.submenuMainArea.setTag(null);
        // Registers the nested binding with this one, so a rebind it requests is routed here and
        // carried out by this binding's executeBindings through executeBindingsOn.
        setContainedBinding(this.submenuMfSlider);
        this.submenuWhiteBalanceTemperature.setTag(null);
        setContainedBinding(this.wbTemperaturePicker);
        setRootTag(root);
        // Runs only after every field is set, because invalidateAll calls into both nested
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Both nested bindings are invalidated before requestRebind, so the pass it schedules
        // finds them dirty and executeBindingsOn rebinds them.
        submenuMfSlider.invalidateAll();
        wbTemperaturePicker.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True whenever either nested binding still has work, even if this binding's own flags are
        // clear.
        if (submenuMfSlider.hasPendingBindings()) {
            return true;
        }
        if (wbTemperaturePicker.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on so both nested bindings use the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        submenuMfSlider.setLifecycleOwner(lifecycleOwner);
        wbTemperaturePicker.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId indexes the two observed fields; any other id returns false and schedules
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeWbTemperaturePicker((com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) object, fieldId);
            case 1 :
                return onChangeSubmenuMfSlider((com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWbTemperaturePicker(com.velnenor.photopro.databinding.FragmentOperationViewDialBinding WbTemperaturePicker, int fieldId) {
        // fieldId 0 means the whole object changed: the bit is set and true is returned, which
        // tells the base class to schedule a rebind. Any other fieldId is ignored. For example,
        // onFieldChange(0, picker, 0) moves mDirtyFlags from 0 to 0x1.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubmenuMfSlider(com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding SubmenuMfSlider, int fieldId) {
        // Same rule as for the picker, using bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the nested passes run, so a change raised
            // during those passes sets a fresh bit instead of being erased.
            mDirtyFlags = 0;
        }
        // Running each nested binding's pending pass is all this binding does for its views.
        executeBindingsOn(submenuMfSlider);
        executeBindingsOn(wbTemperaturePicker);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wbTemperaturePicker
        flag 1 (0x2L): submenuMfSlider
        flag 2 (0x4L): null
    flag mapping end*/
}
