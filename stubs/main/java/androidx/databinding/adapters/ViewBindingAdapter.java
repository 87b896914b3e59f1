/*
 * Stand-in for the AndroidX data binding adapters library (not served by any registry): the
 * View adapters the generated bindings call.
 */
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    /** android:onClick with android:clickable: sets the listener, then the clickable state. */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
