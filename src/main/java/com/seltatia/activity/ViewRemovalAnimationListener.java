/*
 * Removes the given view from the activity's surfaceLayout when its animation ends, so the view
 * stays visible until it has finished animating out. Start and repeat events are ignored.
 */
package com.seltatia.activity;

import android.view.View;
import android.view.animation.Animation;

class ViewRemovalAnimationListener implements Animation.AnimationListener {

  final CameraActivity activity;
  final View view;

  ViewRemovalAnimationListener(CameraActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.surfaceLayout.removeView(view);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
