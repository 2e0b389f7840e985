/*
 * A camera shutter callback that ignores the capture moment; the activity reference is stored but
 * never read.
 */
package com.seltatia.activity;

import android.hardware.Camera;

class CameraShutterCallback implements Camera.ShutterCallback {

  final CameraActivity activity;

  CameraShutterCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShutter() {
  }

}
