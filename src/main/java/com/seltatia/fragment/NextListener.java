/*
 * Debounced click listener for the crop screen's next button; each accepted click calls
 * CropFragment.onNext, which posts CROP_IMAGE.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextListener extends DebouncingOnClickListener {
  final CropFragmentUnbinder unbinder;

  final CropFragment fragment;

  NextListener(CropFragmentUnbinder unbinder, CropFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onNext();
  }
}
