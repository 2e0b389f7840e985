/*
 * Debounced click listener for one share button; it passes the clicked view to
 * StylesFragment.share, which posts SHARE carrying that view's id.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareFacebookListener extends DebouncingOnClickListener {
  final StylesFragmentUnbinder unbinder;

  final StylesFragment fragment;

  ShareFacebookListener(StylesFragmentUnbinder unbinder, StylesFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.share(view);
  }
}
