/*
 * Handles uCrop image loading for CropActivity. On success it fades the crop view to full opacity
 * over 300 ms and refreshes the options menu. On failure it sets the error result and finishes.
 * Rotation and scale updates are ignored.
 */
package com.seltatia.activity;

import android.view.animation.AccelerateInterpolator;

import com.yalantis.ucrop.view.TransformImageView;

class CropTransformListener implements TransformImageView.TransformImageListener {

  final CropActivity activity;

  CropTransformListener(CropActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadComplete() {
    // ViewPropertyAnimator starts on its own, so no start call is needed.
    activity.cropView.animate().alpha(1.0F).setDuration(300L)
        .setInterpolator(new AccelerateInterpolator());
    activity.supportInvalidateOptionsMenu();
  }

  @Override
  public void onLoadFailure(Exception e) {
    activity.sendError(e);
    activity.finish();
  }

  @Override
  public void onRotate(float currentAngle) {
  }

  @Override
  public void onScale(float currentScale) {
  }

}
