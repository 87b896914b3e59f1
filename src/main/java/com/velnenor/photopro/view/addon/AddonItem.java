package com.velnenor.photopro.view.addon;

import android.view.View;

/**
 * Each item in recycler view. This class defines a special item displayed in addon bar. Use -1
 * as the title ID or icon ID to show no title or no icon.
 * <p/>
 * {@link #itemClickListener} could be null or valid.
 */
public class AddonItem {
    /** Title ID of resources. Could be -1. */
    public final int titleId;
    /** Icon ID of resources. Could be -1. */
    public final int iconId;
    /** OnClickListener, could be null. */
    public final View.OnClickListener itemClickListener;

    /**
     * Constructor.
     *
     * @param titleId Title ID of resources. Could be -1.
     * @param iconId Icon ID of resources. Could be -1.
     * @param listener OnClickListener, could be null.
     */
    public AddonItem(int titleId, int iconId, View.OnClickListener listener) {
        // Fields are final. -1 means no title or icon, and the adapter then clears that view.
        // Nothing here checks the values.
        this.titleId = titleId;
        this.iconId = iconId;
        this.itemClickListener = listener;
    }

}
