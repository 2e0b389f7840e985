/*
 * Debounced click listener for the capture button; each accepted click calls
 * ShutterFragment.onImageCapture, which posts TAKE_PICTURE, while touch scaling is handled
 * separately.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ImageCaptureListener extends DebouncingOnClickListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  ImageCaptureListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onImageCapture();
  }
}
