/*
 * A camera picture callback that discards the data it receives; the activity reference is stored
 * but never read.
 */
package com.seltatia.activity;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {

  final CameraActivity activity;

  EmptyPictureCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
  }

}
