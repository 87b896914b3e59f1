/*
 * Stand-in for the AndroidX data binding adapters library (not served by any registry): the
 * CompoundButton adapters the generated bindings call.
 */
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    /** android:checked; setting the state it already has would re-fire its listener, so it is skipped. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
