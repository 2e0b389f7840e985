/*
 * Debounced click listener for the camera switch button; each accepted click calls
 * ShutterFragment.onRotateCamera, which disables the buttons and posts ROTATE_CAMERA.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RotateCameraListener extends DebouncingOnClickListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  RotateCameraListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onRotateCamera();
  }
}
