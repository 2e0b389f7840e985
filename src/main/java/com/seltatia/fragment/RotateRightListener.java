/*
 * Debounced click listener for the rotate-right button; each accepted click calls
 * CropFragment.onRotateRight, which posts ROTATE_IMAGE with plus 90.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RotateRightListener extends DebouncingOnClickListener {
  final CropFragmentUnbinder unbinder;

  final CropFragment fragment;

  RotateRightListener(CropFragmentUnbinder unbinder, CropFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onRotateRight();
  }
}
