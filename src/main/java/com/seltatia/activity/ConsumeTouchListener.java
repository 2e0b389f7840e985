/*
 * A touch listener that returns true for every event, so every touch on the view it is set on is
 * consumed there and goes no further.
 */
package com.seltatia.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

  final CameraActivity activity;

  ConsumeTouchListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
