/*
 * Debounced click listener for the styles screen's back button; each accepted click calls
 * StylesFragment.onBack, which triggers the activity's back press.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StylesBackListener extends DebouncingOnClickListener {
  final StylesFragmentUnbinder unbinder;

  final StylesFragment fragment;

  StylesBackListener(StylesFragmentUnbinder unbinder, StylesFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBack();
  }
}
