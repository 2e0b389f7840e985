/*
 * Debounced click listener for the crop screen's close button; each accepted click calls
 * CropFragment.onClose, and ButterKnife's base class filters rapid repeat clicks.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseListener extends DebouncingOnClickListener {
  final CropFragmentUnbinder unbinder;

  final CropFragment fragment;

  CloseListener(CropFragmentUnbinder unbinder, CropFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClose();
  }
}
