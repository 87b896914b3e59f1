/*
 * Wraps a FaceDetection setting and prints FACE_AND_EYE, ONLY_FACE, or OFF for any other value
 * through the else branch.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.FaceDetection

class IddFaceDetectionEyeAf(val value: FaceDetection): IddSettingValue {
    override fun toString(): String {
        return when(value){
            FaceDetection.FACE_AND_EYE_DETECTION -> "FACE_AND_EYE"
            FaceDetection.FACE_DETECTION -> "ONLY_FACE"
            else -> "OFF"
        }
    }
}
