/*
 * Lists the OPEN and CLOSE operation types for an Fn action.
 */
package com.velnenor.photopro.idd.value

enum class IddFnOperationType {
    OPEN,
    CLOSE
}
