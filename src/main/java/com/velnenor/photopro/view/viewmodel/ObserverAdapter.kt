/*
 * Wraps a plain function as a LiveData Observer. Each changed value is passed to the function, and
 * hashing and equality go by the wrapped function, so adapters built around the same function
 * match.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Any object that is both an Observer and a FunctionAdapter can compare equal, not only
        // this class.
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        return function(value)
    }
}
