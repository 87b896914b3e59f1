package com.velnenor.photopro.status;

/**
 * Represents the status of camera application.
 * #this type does not need camera id.
 */
public interface GlobalCameraStatusValue extends CameraStatusValue {

}
