/*
 * Debounced click listener for the rotate-left button; each accepted click calls
 * CropFragment.onRotateLeft, which posts ROTATE_IMAGE with minus 90.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RotateLeftListener extends DebouncingOnClickListener {
  final CropFragmentUnbinder unbinder;

  final CropFragment fragment;

  RotateLeftListener(CropFragmentUnbinder unbinder, CropFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onRotateLeft();
  }
}
