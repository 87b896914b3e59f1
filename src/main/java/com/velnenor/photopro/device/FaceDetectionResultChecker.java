package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.Face;
import android.os.Handler;

/**
 * Turns the faces of each completed result into a {@link CaptureResultNotifier.FaceDetectionResult}
 * and posts it. The face with the highest score is the selected one. Results are posted while
 * faces are seen and once more when they are gone; where the platform draws the face frames
 * into the preview itself, only a change of the face count is posted.
 */
public class FaceDetectionResultChecker extends CaptureResultCheckerBase {

    private final CaptureResultNotifier.FaceDetectionCallback mCallback;
    private final boolean mIsYuvFrameDrawSupported;
    private int mLastFaceNum = 0;

    public FaceDetectionResultChecker(Handler handler,
            CaptureResultNotifier.FaceDetectionCallback callback, boolean isYuvFrameDrawSupported) {
        super(handler);
        mCallback = callback;
        mIsYuvFrameDrawSupported = isYuvFrameDrawSupported;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Face[] faces = resultHolder.getLatestValue(CaptureResult.STATISTICS_FACES);
        if (faces == null) {
            return;
        }
        int faceNum = faces.length;
        boolean changed = faceNum != mLastFaceNum;
        if (mIsYuvFrameDrawSupported ? !changed : (faceNum == 0 && !changed)) {
            return;
        }
        mLastFaceNum = faceNum;

        final CaptureResultNotifier.FaceDetectionResult result =
                new CaptureResultNotifier.FaceDetectionResult();
        result.faceNum = faceNum;
        int selected = -1;
        for (int i = 0; i < faceNum; i++) {
            Face face = faces[i];
            result.addFaceResult(face.getId(), face.getBounds(), face.getLeftEyePosition(),
                    face.getScore(), face.getId(), CaptureResultNotifier.FaceRectType.HUMAN_FACE);
            if (selected < 0 || face.getScore() > faces[selected].getScore()) {
                selected = i;
            }
        }
        result.setFrameResult(selected);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFaceDetection(result, false, false, false);
            }
        });
    }
}
