/*
 * Releases any previous camera, then opens the one facing the requested direction off the main
 * thread. It reports the camera and its id to the callback on the main thread.
 */
package com.seltatia.task;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.seltatia.data.MediaFiles;

public class CameraOpenTask extends AsyncTask<Void, Void, Void> {

  private final CameraCallback callback;
  private final Camera previousCamera;
  private final int cameraFacing;

  private Camera camera;
  private int cameraId;

  public CameraOpenTask(int cameraFacing, Camera previousCamera, CameraCallback cameraCallback) {
    this.cameraFacing = cameraFacing;
    this.previousCamera = previousCamera;
    callback = cameraCallback;
  }

  @Override protected Void doInBackground(Void... params) {
    Log.i("CameraState", "Open");
    // Freed first so the device is not still held when the new open runs; release errors are
    // logged and the open is still tried.
    if (previousCamera != null) {
      try {
        previousCamera.stopPreview();
        previousCamera.release();
      } catch (Exception releaseException) {
        Log.e(CameraOpenTask.class.getName(), "Error releasing camera", releaseException);
      }
    }

    cameraId = MediaFiles.findCameraIdByFacing(cameraFacing);

    // A camera held by another app, or a missing id, cannot be opened: -1 reports the failure.
    try {
      camera = Camera.open(cameraId);
    } catch (RuntimeException openException) {
      cameraId = -1;
    }

    return null;
  }

  @Override protected void onPostExecute(Void aVoid) {
    deliverResult(aVoid);
  }

  protected void deliverResult(Void aVoid) {
    if (callback != null) {
      // On failure camera is still null here, since only a successful open assigns it.
      callback.onCameraOpened(camera, cameraId);
    }
  }
}
