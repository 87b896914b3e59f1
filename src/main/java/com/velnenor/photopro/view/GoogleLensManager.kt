/*
 * Wraps LensApi to find out whether Lens can run and to pass that answer on. onResume forwards to
 * the library and starts an availability check. The check's callback stores the result, writes it
 * to the "google-lens" preferences and calls the listener. onPause only forwards to the library.
 * isAvailable reads false until the first callback has arrived, because mAvailable stays null
 * until then.
 */
package com.velnenor.photopro.view

import android.content.Context
import com.google.lens.sdk.LensApi
import com.velnenor.photopro.setting.SharedPreferencesAccessor
import com.velnenor.photopro.util.CamLog

/**
 * Manager class controlling Google Lens.
 */
class GoogleLensManager(context: Context, listener: AvailableChangeListener) {

    protected val mContext: Context
    private val mLensApi: LensApi
    private var mStateChangeListener: AvailableChangeListener?
    private var mAvailable: BooleanArray?
    private var mGoogleLensPrefsAccessor: SharedPreferencesAccessor? = null
    protected var mId: String? = null
    public val MODE_NAME : String ="GOOGLE_LENS"

    /**
     * Interface definition for a callback to be invoked
     * when Whether Google Lens is available is changed.
     */
    interface AvailableChangeListener {
        fun onChanged(available: Boolean)
    }

    init {
        mContext = context
        mLensApi = LensApi(context)
        mAvailable = null
        mStateChangeListener = listener
    }

    fun onResume() {
        mLensApi.onResume()
        checkLensAvailable()
    }

    fun onPause()  {
        mLensApi.onPause()
    }

    val isAvailable: Boolean
        get() = mAvailable?.let { it[0] } ?: false

    private fun checkLensAvailable() {
        // Only a result code of 0 counts as available; every other code is treated as unavailable
        // and is logged when verbose logging is on.
        mLensApi.checkLensAvailability { checkLensResult: Int ->
            val lensAvailable = if (checkLensResult == 0) true else {
                if (CamLog.VERBOSE) {
                    CamLog.d("lens_availability: false")
                }
                false
            }
            // The result is stored before the listener runs, so isAvailable already returns the
            // new value inside onChanged.
            mAvailable = booleanArrayOf(lensAvailable)
            updateCachedGoogleLensAvailability(lensAvailable)
            mStateChangeListener?.onChanged(lensAvailable)
        }
    }

    private fun updateCachedGoogleLensAvailability(available: Boolean) {
        // The preferences accessor is created on the first write or read and is then reused by
        // both paths.
        if (mGoogleLensPrefsAccessor == null) {
            mGoogleLensPrefsAccessor = SharedPreferencesAccessor(mContext, "google-lens")
        }
        mGoogleLensPrefsAccessor?.let { accessor ->
            accessor.writeBoolean("GOOGLE_LENS_AVAILABLE", available, false)
            accessor.apply()
        }
    }

    private val cachedGoogleLensAvailability: Boolean
        private get() {
            if (mGoogleLensPrefsAccessor == null) {
                mGoogleLensPrefsAccessor = SharedPreferencesAccessor(mContext, "google-lens")
            }
            return mGoogleLensPrefsAccessor!!.readBoolean("GOOGLE_LENS_AVAILABLE", false)
        }
}
