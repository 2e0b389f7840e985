/*
 * Routes a click on a settings screen view to the activity's share action.
 */
package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShareClickListener extends DebouncingOnClickListener {
  final SettingsActivityBinding binding;

  final SettingsActivity activity;

  ShareClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  /**
   * ButterKnife's base class calls this only for debounced clicks, so quick repeat taps are
   * dropped.
   */
  @Override
  public void doClick(View view) {
    activity.onShare();
  }
}
