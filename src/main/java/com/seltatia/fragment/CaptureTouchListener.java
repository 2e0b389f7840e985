/*
 * Forwards each touch on the capture button to ShutterFragment.onCaptureTouch and returns its
 * result, which decides whether the touch counts as consumed.
 */
package com.seltatia.fragment;

import android.view.MotionEvent;
import android.view.View;

class CaptureTouchListener implements View.OnTouchListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  CaptureTouchListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return fragment.onCaptureTouch(view, event);
  }
}
