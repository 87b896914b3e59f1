package com.velnenor.photopro.view.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-shot events: each value set is delivered once to each observer registered
 * when it was set. An observer registered later, or re-activated by its lifecycle, does not get
 * the old value again.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private val wrappers = mutableListOf<PendingObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val removed = wrappers.filter { it === observer || it.observer === observer }
        wrappers.removeAll(removed)
        removed.forEach { super.removeObserver(it) }
        if (removed.isEmpty()) {
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class PendingObserver<T>(val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
