/*
 * Context of a shot: during preview, during recording, or UNKNOWN.
 */
package com.velnenor.photopro.idd.value

enum class IddShootingContext {
    DURING_PREVIEW,
    DURING_RECORDING,
    UNKNOWN
}
