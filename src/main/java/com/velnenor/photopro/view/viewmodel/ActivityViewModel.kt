package com.velnenor.photopro.view.viewmodel

import android.app.Activity

import androidx.lifecycle.ViewModel

/**
 * Base class for ViewModels whose lifetime follows the origin activity, created through
 * [ActivityViewModelStoreOwner]. The activity is passed as the only constructor argument.
 */
open class ActivityViewModel(activity: Activity) : ViewModel()
