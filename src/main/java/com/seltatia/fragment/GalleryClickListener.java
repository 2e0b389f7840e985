/*
 * Debounced click listener for the gallery button; each accepted click calls
 * ShutterFragment.onGalleryClick, which posts a PICK_FROM_GALLERY event on the bus.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryClickListener extends DebouncingOnClickListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  GalleryClickListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onGalleryClick();
  }
}
