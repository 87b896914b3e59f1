package com.velnenor.photopro.status;

/**
 * Represents the status of each camera on CameraProvider
 */
public interface EachCameraStatusValue extends CameraStatusValue {

}
