/*
 * Passes a setting to the model's operator under the setting's own key; does nothing while
 * operator is null.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.UserSettingValue

internal class SetSettingHandler(private val model: FnViewModel) {
    operator fun invoke(setting: UserSettingValue) {
        model.operator?.setSetting(setting.settingKey, setting)
    }
}
