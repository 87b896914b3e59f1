/*
 * Holds the ON and OFF lock states; the default enum toString gives their names.
 */
package com.velnenor.photopro.idd.value

enum class IddLock : IddSettingValue {
    ON, OFF
}
