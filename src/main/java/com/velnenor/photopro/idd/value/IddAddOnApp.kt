/*
 * Enumerates four add-on apps, from portrait selfie to Google Lens.
 */
package com.velnenor.photopro.idd.value

enum class IddAddOnApp {
    PORTRAIT_SELFIE,
    PANORAMA,
    CREATIVE_EFFECT,
    GOOGLE_LENS,
}
