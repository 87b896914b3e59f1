/*
 * Builds one camera's status record in a single ContentValues: each put() asks the value to write
 * itself under the camera's prefix, and publish() sends a copy to the camera extension service.
 * The collected values are never cleared, so a later put() of the same key replaces the earlier
 * one, and each publish() resends everything gathered so far. putDefaultAll() only fills the
 * record; publish() still has to be called to send it.
 */
package com.velnenor.photopro.status;

import android.content.ContentValues;
import android.content.Context;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.status.eachcamera.Bokeh;
import com.velnenor.photopro.status.eachcamera.BurstShooting;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.eachcamera.FaceDetection;
import com.velnenor.photopro.status.eachcamera.FaceIdentification;
import com.velnenor.photopro.status.eachcamera.Hdr;
import com.velnenor.photopro.status.eachcamera.ObjectTracking;
import com.velnenor.photopro.status.eachcamera.PhotoLight;
import com.velnenor.photopro.status.eachcamera.PictureResolution;
import com.velnenor.photopro.status.eachcamera.PreviewMaxFps;
import com.velnenor.photopro.status.eachcamera.PreviewResolution;
import com.velnenor.photopro.status.eachcamera.SceneRecognition;
import com.velnenor.photopro.status.eachcamera.SlowMotion;
import com.velnenor.photopro.status.eachcamera.VideoRecordingFps;
import com.velnenor.photopro.status.eachcamera.VideoResolution;
import com.velnenor.photopro.status.eachcamera.VideoStabilizerStatus;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;

import java.util.Locale;

/**
 * Collects status values of one camera and publishes them together to the camera extension
 * service. Each key is stored behind the camera's prefix, e.g. "back_device_status".
 */
public class EachCameraStatusPublisher {

    /**
     * Keys here already carry mPrefix; put() fills it and publish() reads it.
     */
    private final ContentValues mValues = new ContentValues();
    private final String mPrefix;

    public EachCameraStatusPublisher(Context context, CameraInfo.CameraId cameraId) {
        // Locale.US keeps the lowercasing independent of the device language, so the prefix is the
        // same on every device.
        mPrefix = cameraId.name().toLowerCase(Locale.US) + "_";
    }

    public EachCameraStatusPublisher put(EachCameraStatusValue value) {
        // Returning this lets puts be chained, as putDefaultAll() does.
        value.putInto(mValues, mPrefix);
        return this;
    }

    /**
     * Puts the default of every value, as for a closed camera.
     */
    public EachCameraStatusPublisher putDefaultAll() {
        // Puts sixteen values, each built from its class's DEFAULT_VALUE, and each overwrites any
        // earlier value for the same prefixed key.
        return put(new DeviceStatus(DeviceStatus.DEFAULT_VALUE))
                .put(new PreviewResolution(PreviewResolution.DEFAULT_VALUE))
                .put(new PreviewMaxFps(PreviewMaxFps.DEFAULT_VALUE))
                .put(new PictureResolution(PictureResolution.DEFAULT_VALUE))
                .put(new PhotoLight(PhotoLight.DEFAULT_VALUE))
                .put(new SceneRecognition(SceneRecognition.DEFAULT_VALUE))
                .put(new FaceIdentification(FaceIdentification.DEFAULT_VALUE))
                .put(new FaceDetection(FaceDetection.DEFAULT_VALUE))
                .put(new Bokeh(Bokeh.DEFAULT_VALUE))
                .put(new VideoResolution(VideoResolution.DEFAULT_VALUE))
                .put(new VideoRecordingFps(VideoRecordingFps.DEFAULT_VALUE))
                .put(new VideoStabilizerStatus(VideoStabilizerStatus.DEFAULT_VALUE))
                .put(new SlowMotion(SlowMotion.DEFAULT_VALUE))
                .put(new Hdr(Hdr.DEFAULT_VALUE))
                .put(new BurstShooting(BurstShooting.DEFAULT_VALUE))
                .put(new ObjectTracking(ObjectTracking.DEFAULT_VALUE));
    }

    public void publish() {
        // Sending a copy means later puts on this publisher do not change what the service was
        // handed.
        CameraExtensionServiceUtil.getInstance().updateCameraStatus(new ContentValues(mValues));
    }
}
