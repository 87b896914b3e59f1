/*
 * Lets an implementing value expose itself as a Number.
 */
package com.velnenor.photopro.idd.core

interface IddNumber {

    fun toNumber(): Number
}
