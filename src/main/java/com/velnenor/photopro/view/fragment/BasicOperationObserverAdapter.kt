/*
 * Wraps a plain Kotlin function as a LiveData Observer and passes each changed value to it.
 * Equality and hash code depend only on the wrapped function, so two adapters around the same
 * function compare equal.
 */
package com.velnenor.photopro.view.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapter for observer of LiveData.
 */
internal class BasicOperationObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) { function(value)
        }

        override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int = getFunctionDelegate().hashCode()
    }
