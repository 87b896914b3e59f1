/*
 * Mirrors the capture result's four face rectangle types one to one.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.device.CaptureResultNotifier

enum class IddFaceRectType {
    HUMAN_FACE,
    HUMAN_BODY,
    ANIMAL_FACE,
    ANIMAL_BODY;
    companion object {
        /**
         * The when has no else branch over the notifier's enum, so a new notifier type stops
         * compilation here until it is mapped.
         */
        fun valueOf(value: CaptureResultNotifier.FaceRectType): IddFaceRectType {
            return when (value) {
                CaptureResultNotifier.FaceRectType.HUMAN_FACE -> HUMAN_FACE
                CaptureResultNotifier.FaceRectType.HUMAN_BODY -> HUMAN_BODY
                CaptureResultNotifier.FaceRectType.ANIMAL_FACE -> ANIMAL_FACE
                CaptureResultNotifier.FaceRectType.ANIMAL_BODY -> ANIMAL_BODY
            }
        }
    }
}
