/*
 * Receives the camera and its id from CameraOpenTask; null and -1 on failure.
 */
package com.seltatia.task;

import android.hardware.Camera;

public interface CameraCallback {
  public void onCameraOpened(Camera openedCamera, int cameraId);
}
