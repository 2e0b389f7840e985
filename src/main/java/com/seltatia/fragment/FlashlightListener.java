/*
 * Debounced click listener for the flashlight button; each accepted click calls
 * ShutterFragment.onFlashlight, which cycles the flash mode and posts it.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FlashlightListener extends DebouncingOnClickListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  FlashlightListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onFlashlight();
  }
}
