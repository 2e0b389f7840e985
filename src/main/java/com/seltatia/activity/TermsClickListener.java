/*
 * Routes a click on a settings screen view to the activity's terms action.
 */
package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsClickListener extends DebouncingOnClickListener {
  final SettingsActivityBinding binding;

  final SettingsActivity activity;

  TermsClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  /**
   * Called through the debouncing base class, so rapid repeat taps never reach the handler twice.
   */
  @Override
  public void doClick(View view) {
    activity.onTermsClick();
  }
}
