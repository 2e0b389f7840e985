/*
 * Saves a captured photo. The file is an external one when the app settings ask to save original
 * photos, and an internal one otherwise. The bytes, the file and a front-camera flag then go to a
 * PictureSaveTask.
 */
package com.seltatia.activity;

import android.hardware.Camera;

import com.seltatia.PrismaApplication;
import com.seltatia.task.PictureSaveTask;
import com.seltatia.data.MediaFiles;

import java.io.File;

class PictureSaveCallback implements Camera.PictureCallback {

  final CameraActivity activity;

  PictureSaveCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    File output;
    if (PrismaApplication.getSharedDependencies().getAppSettings().getSaveOriginalPhotos()) {
      output = MediaFiles.createExternalImageFile(activity);
    } else {
      output = MediaFiles.createInternalImageFile(activity);
    }
    // The flag is true only when activity.cameraId equals CAMERA_FACING_FRONT.
    new PictureSaveTask(data, output, activity.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT).execute();
  }
}
