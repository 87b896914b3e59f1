package com.velnenor.photopro.idd.value

internal enum class IddActionType {
    NOT_CHECKED,
    CHECKED,
    DISABLED
}
