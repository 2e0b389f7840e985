/*
 * Finishes the alpha hint fade started by HintFadeRunnable. When the disappear animation ends, it
 * sets the activity's alphaText to GONE, so the hint stays hidden and no longer takes layout
 * space.
 */
package com.seltatia.activity;

import android.view.View;
import android.view.animation.Animation;

class HintFadeListener implements Animation.AnimationListener {

  final HintFadeRunnable hintFade;

  HintFadeListener(HintFadeRunnable hintFade) {
    this.hintFade = hintFade;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Reaches the activity through the runnable that started the animation.
    hintFade.activity.alphaText.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
