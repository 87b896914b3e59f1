package com.velnenor.photopro.idd.value

internal enum class IddBtDevicePairedType {
    UNKNOWN,
    START,
    CANCEL,
    ANY_PROBLEM,
    GO_TO_SETTING,
    FAILED
}
