/*
 * Receives the result of a uCrop crop-and-save. Unless cancel was called first, it posts a
 * PICTURE_SAVED event with the saved file's path on the default EventBus. Crop failures are
 * ignored.
 */
package com.seltatia.activity;

import android.net.Uri;

import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import org.greenrobot.eventbus.EventBus;

class CropResultCallback implements BitmapCropCallback {

  final CropActivity activity;

  /**
   * Set by cancel and never cleared, so a cancelled callback stays silent for good.
   */
  private boolean cancelled;

  CropResultCallback(CropActivity activity) {
    this.activity = activity;
    cancelled = false;
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
    if (!cancelled) {
      // Only the path part of the result URI is posted; the width and height are not.
      EventBus.getDefault().post(new BusEvent(EventType.PICTURE_SAVED, resultUri.getPath()));
    }
  }

  @Override
  public void onCropFailure(Throwable t) {
  }
}
