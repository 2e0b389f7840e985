/*
 * Debounced click listener for another share button; the clicked view goes to
 * StylesFragment.share, so the posted SHARE event carries this button's id.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareInstagramListener extends DebouncingOnClickListener {
  final StylesFragmentUnbinder unbinder;

  final StylesFragment fragment;

  ShareInstagramListener(StylesFragmentUnbinder unbinder, StylesFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.share(view);
  }
}
