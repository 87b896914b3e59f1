/*
 * Enumerates BT device pairing states: start, cancel, problem, go to setting, failed, unknown.
 */
package com.velnenor.photopro.idd.value

enum class IddBtDevicePairedType {
    UNKNOWN,
    START,
    CANCEL,
    ANY_PROBLEM,
    GO_TO_SETTING,
    FAILED
}
