package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.DisplayFlash

/**
 * Tells whether the display flash is ready: always for DISPLAY_ON,
 * as given by [ready] for DISPLAY_AUTO, never otherwise.
 */
internal object DisplayFlashReadyMediator : (Boolean?, DisplayFlash?) -> Boolean? {
    /**
     * A null displayFlash falls to the else branch and gives false. With DISPLAY_AUTO, a null
     * ready stays null.
     */
    override fun invoke(ready: Boolean?, displayFlash: DisplayFlash?): Boolean? = when (displayFlash) {
        DisplayFlash.DISPLAY_ON ->
            true
        DisplayFlash.DISPLAY_AUTO ->
            ready
        else ->
            false
    }
}
