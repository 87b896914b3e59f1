/*
 * Extension helpers that give activities and fragments a ViewModelProvider, either the default one
 * for the owner or one backed by AndroidViewModelFactory for the application.
 */
package com.velnenor.photopro.view.viewmodel

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.velnenor.photopro.PhotoProActivity

/**
 * Works only on PhotoProActivity; any other activity causes a ClassCastException at the cast.
 * Returns that activity's existing provider instead of building a new one.
 */
fun Activity.getActivityViewModelProvider(): ViewModelProvider =
    (this as PhotoProActivity).activityViewModelProvider

/**
 * Builds a new provider on each call, but it uses the activity's ViewModelStore, so view models
 * persist between calls.
 */
fun Activity.getViewModelProvider(): ViewModelProvider =
    ViewModelProvider(this as ComponentActivity)

/**
 * [getViewModelProvider] in the plain call form that Kotlin callers use.
 */
@JvmName("getViewModelProviderOf")
fun getViewModelProvider(activity: Activity): ViewModelProvider = activity.getViewModelProvider()

val Fragment.viewModelProvider: ViewModelProvider
    get() = ViewModelProvider(this)

/**
 * requireActivity throws if the fragment is not attached, so this must be read only while the
 * fragment is attached.
 */
val Fragment.androidViewModelProvider: ViewModelProvider
    get() = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))

val Activity.androidViewModelProvider: ViewModelProvider
    get() = ViewModelProvider(this as ComponentActivity, ViewModelProvider.AndroidViewModelFactory(application))

/**
 * The fragment's own provider, as [viewModelProvider], in the call form that fragments use.
 */
@JvmName("getFragmentViewModelProvider")
fun Fragment.getViewModelProvider(): ViewModelProvider = viewModelProvider
