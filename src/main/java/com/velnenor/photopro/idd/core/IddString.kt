/*
 * Requires implementers to override toString explicitly with their own string form.
 */
package com.velnenor.photopro.idd.core

interface IddString {

    override fun toString(): String
}
