/*
 * Concrete binding for a recommended setting row. It maps the root and seven child views into an
 * eight-slot array, then passes them to the base constructor in its parameter order. No variable
 * is stored and no field is observed, so the only state is a dirty flag. The flag is set by
 * invalidateAll and cleared by executeBindings.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class RecommendedSettingItemBindingImpl extends RecommendedSettingItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 follow the order of these puts, not the field order; slot 0 is the root.
        sViewsWithIds.put(R.id.setting_check_box, 1);
        sViewsWithIds.put(R.id.setting_key, 2);
        sViewsWithIds.put(R.id.current_setting_text, 3);
        sViewsWithIds.put(R.id.current_setting, 4);
        sViewsWithIds.put(R.id.recommended_setting_text, 5);
        sViewsWithIds.put(R.id.recommended_setting, 6);
        sViewsWithIds.put(R.id.description_split_line, 7);
    }

    public RecommendedSettingItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 8 is the root plus seven ids; adding an id needs a new slot and a larger
        // size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecommendedSettingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, so indices jump:
        // currentSetting reads slot 4, currentSettingText slot 3, and settingItem slot 0, the
        // root.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (CheckBox) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // settingItem is the root, so this clears the root's tag after mapping before setRootTag
        // links it to this binding.
        this.settingItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole row; it replaces the field's all-ones starting value
                // when the constructor runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flag ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
