/*
 * Renders a face count as FACE_NUM_ followed by the number; the default count is zero.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.idd.core.IddString

class IddFaceNum(val value: Int = 0) : IddString {

    override fun toString(): String {
        return "FACE_NUM_$value"
    }
}
