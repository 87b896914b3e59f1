/*
 * Each public overload passes its sources to mediate with a combiner that casts the list entries
 * back by position, so the order of sources must match the combiner's parameters. mediate hangs
 * one observer on a MediatorLiveData for every source. On any change it rereads the current value
 * of all sources, so the combiner gets the latest of each rather than only the one that changed.
 * The receiver forms call the plain overloads with this as the first source.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Combines several LiveData into one. The combiner runs whenever any source changes:
 * [notNulls] only once every source holds a non-null value, [nullable] with whatever the sources
 * hold, nulls included.
 */
@Suppress("UNCHECKED_CAST")
object LiveDataMediators {

    fun <A, B, R> notNulls(a: LiveData<out A>, b: LiveData<out B>, f: (A, B) -> R): LiveData<R> =
        mediate(true, a, b) { f(it[0] as A, it[1] as B) }

    fun <A, B, C, R> notNulls(a: LiveData<out A>, b: LiveData<out B>, c: LiveData<out C>,
                              f: (A, B, C) -> R): LiveData<R> =
        mediate(true, a, b, c) { f(it[0] as A, it[1] as B, it[2] as C) }

    fun <A, B, C, D, R> notNulls(a: LiveData<out A>, b: LiveData<out B>, c: LiveData<out C>,
                                 d: LiveData<out D>, f: (A, B, C, D) -> R): LiveData<R> =
        mediate(true, a, b, c, d) { f(it[0] as A, it[1] as B, it[2] as C, it[3] as D) }

    fun <A, B, C, D, E, R> notNulls(a: LiveData<out A>, b: LiveData<out B>, c: LiveData<out C>,
                                    d: LiveData<out D>, e: LiveData<out E>,
                                    f: (A, B, C, D, E) -> R): LiveData<R> =
        mediate(true, a, b, c, d, e) { f(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E) }

    /**
     * The sixth source is named g because f is the combiner; its type is still F.
     */
    fun <A, B, C, D, E, F, R> notNulls(a: LiveData<out A>, b: LiveData<out B>, c: LiveData<out C>,
                                       d: LiveData<out D>, e: LiveData<out E>, g: LiveData<out F>,
                                       f: (A, B, C, D, E, F) -> R): LiveData<R> =
        mediate(true, a, b, c, d, e, g) {
            f(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E, it[5] as F)
        }

    fun <A, B, R> nullable(a: LiveData<out A>, b: LiveData<out B>, f: (A?, B?) -> R): LiveData<R> =
        mediate(false, a, b) { f(it[0] as A?, it[1] as B?) }

    fun <A, B, C, R> nullable(a: LiveData<out A>, b: LiveData<out B>, c: LiveData<out C>,
                              f: (A?, B?, C?) -> R): LiveData<R> =
        mediate(false, a, b, c) { f(it[0] as A?, it[1] as B?, it[2] as C?) }

    /**
     * With skipNulls true, a=1 and b=null sets nothing and the mediator keeps its earlier value;
     * once b becomes 2, combine gets [1, 2]. With skipNulls false it gets [1, null] at once.
     */
    private fun <R> mediate(skipNulls: Boolean, vararg sources: LiveData<*>,
                            combine: (List<Any?>) -> R): LiveData<R> {
        val mediator = MediatorLiveData<R>()
        val update = Observer<Any?> {
            val values = sources.map { it.value }
            if (!skipNulls || values.all { it != null }) {
                mediator.value = combine(values)
            }
        }
        // All sources share the one observer, so when the mediator becomes active each source that
        // already holds a value runs it, and combine may run once per such source.
        sources.forEach { mediator.addSource(it as LiveData<Any?>, update) }
        return mediator
    }

    // Receiver forms: the receiver is the first source.
    @JvmName("notNullsFrom")
    fun <A, B, R> LiveData<out A>.notNulls(b: LiveData<out B>, f: (A, B) -> R): LiveData<R> =
        LiveDataMediators.notNulls(this, b, f)

    /**
     * Java sees an extension as a static method with the receiver first, which would clash with
     * the plain overload of the same types; the distinct JVM name keeps them apart.
     */
    @JvmName("notNullsFrom")
    fun <A, B, C, R> LiveData<out A>.notNulls(b: LiveData<out B>, c: LiveData<out C>,
                                              f: (A, B, C) -> R): LiveData<R> =
        LiveDataMediators.notNulls(this, b, c, f)

    @JvmName("notNullsFrom")
    fun <A, B, C, D, R> LiveData<out A>.notNulls(b: LiveData<out B>, c: LiveData<out C>,
                                                 d: LiveData<out D>, f: (A, B, C, D) -> R): LiveData<R> =
        LiveDataMediators.notNulls(this, b, c, d, f)
}
