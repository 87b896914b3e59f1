/*
 * Contract for sendable events: a type tag, a protobuf message and a text dump.
 */
package com.velnenor.photopro.idd.core

import com.google.protobuf.GeneratedMessageLite

interface IddEvent {

    val type: String

    fun getProbeEvent(): GeneratedMessageLite<*, *>?

    fun getProbeDump(): String?
}
