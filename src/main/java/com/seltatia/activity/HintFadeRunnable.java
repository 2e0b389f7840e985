/*
 * Fades out the activity's alphaText with the alpha_disappear animation. The attached
 * HintFadeListener sets the view to GONE once the animation ends.
 */
package com.seltatia.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.seltatia.R;

class HintFadeRunnable implements Runnable {

  final CameraActivity activity;

  HintFadeRunnable(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_disappear);
    // The listener is attached before the animation starts, so the end event is not missed.
    animation.setAnimationListener(new HintFadeListener(this));
    activity.alphaText.startAnimation(animation);
  }
}
