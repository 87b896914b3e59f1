/*
 * Gates a setting's appearance on camera state, so usable settings look disabled while the camera
 * is not ready or is busy.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.setting.SettingAppearance

internal object AppearanceMediator : (SettingAppearance, Boolean, Boolean) -> SettingAppearance {
    override fun invoke(appearance: SettingAppearance, ready: Boolean, busy: Boolean) =
        when (appearance) {
            // For example, ENABLED with ready true and busy true becomes DISABLED.
            SettingAppearance.ENABLED,
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE ->
                if (ready && !busy) appearance else SettingAppearance.DISABLED
            else ->
                appearance
        }
}
