package com.velnenor.photopro.view.viewmodel

import android.app.Activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel owner the class to provide activity based 'global' ViewModel.
 * You can get an instance by [androidx.lifecycle.ViewModelProvider] or [androidx.lifecycle.ViewModelProviders.of], with its class.
 * ActivityViewModel must have only one argument and its type must be Activity.
 * If you add parameter, you should also add parameter to construct parameter in
 * [getDefaultViewModelProviderFactory]
 */
class ActivityViewModelStoreOwner(private val activity: ComponentActivity) : ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory,
    LifecycleObserver {

    /**
     * Initializers and init blocks run in declaration order, so this registration happens before
     * `store` is assigned.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    private val store = ViewModelStore()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Clearing the store calls onCleared on every ViewModel created through this owner, so
        // their lifetime ends with the activity's ON_DESTROY.
        store.clear()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only ActivityViewModel subclasses are built; any other class throws.
                if (ActivityViewModel::class.java.isAssignableFrom(modelClass)) {
                    // Needs a public constructor taking exactly one Activity. getConstructor
                    // throws NoSuchMethodException otherwise.
                    return modelClass.getConstructor(Activity::class.java).newInstance(activity)
                } else {
                    throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
                }
            }
        }

    override val viewModelStore: ViewModelStore
        get() = store
}
