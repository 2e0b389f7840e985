/*
 * Stops the preview and releases the given camera off the main thread; a null camera is skipped
 * and release errors are only logged.
 */
package com.seltatia.task;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

public class CameraReleaseTask extends AsyncTask<Void, Void, Void> {

  private final Camera camera;

  public CameraReleaseTask(Camera camera) {
    this.camera = camera;
  }

  @Override protected Void doInBackground(Void... params) {

    Log.i("CameraState", "Release");
    if (camera != null) {
      try {
        camera.stopPreview();
        // The preview is stopped before release, the same order CameraOpenTask uses.
        camera.release();
      } catch (Exception releaseException) {
        Log.e(CameraReleaseTask.class.getName(), "Error releasing camera", releaseException);
      }
    }

    return null;
  }
}
