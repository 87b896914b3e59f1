package com.velnenor.photopro.mediasaving;

import com.velnenor.photopro.R;

/**
 * Special class that can be used in constructor becoming around 3 types.
 * Indicating the type by using the enum class. Also notify isSuccess from
 * this inner class.
 */
public enum MediaSavingResult {
    /** Information of success of saving media. */
    SUCCESS(true, -1, -1),
    /** Information of failure of saving media. */
    FAIL(false, R.string.photopro_strings_store_fail_txt, 0),
    /** Failure result of saving media caused by memory full. */
    FAIL_MEMORY_FULL(false, R.string.photopro_strings_memory_full_save_failed_txt, 0),
    ;

    /**
     * Only SUCCESS carries -1 for both ids. Both failures share result code 0, so callers tell
     * them apart by the text id or the constant itself.
     */
    public final boolean mSuccess;
    public final int mTextId;
    public final int mResultCode;

    /**
     * Create MediaSavingResult type.
     *
     * @param success If store is success or not.
     * @param resultCode Result code.
     * @param textId Resource id of text for showing toast when save failed.
     */
    private MediaSavingResult(boolean success, int textId, int resultCode) {
        // The constants pass the text id before the result code, matching this parameter order.
        mSuccess = success;
        mTextId = textId;
        mResultCode = resultCode;
    }
}
