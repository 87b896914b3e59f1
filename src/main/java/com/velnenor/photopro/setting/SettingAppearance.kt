/*
 * Five plain enum constants with no fields or methods of their own.
 */
package com.velnenor.photopro.setting

/**
 * Appearance of setting
 */
enum class SettingAppearance {
    ENABLED,
    DISABLED,
    DISABLED_WITH_DIALOG_MESSAGE,
    DISABLED_WITH_HINT_MESSAGE,
    INVISIBLE
}
