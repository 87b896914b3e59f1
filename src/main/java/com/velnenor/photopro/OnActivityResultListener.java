package com.velnenor.photopro;

import android.content.Intent;

/**
 * Listener called when activity result is delivered.
 */
public interface OnActivityResultListener {

    /**
     * Called when an activity result is delivered.
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *            used to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its
     *            setResult().
     * @param data An Intent, which can return result data to the caller (various data can be
     *            attached to Intent as "extras").
     * @return true if this listener consumed result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
