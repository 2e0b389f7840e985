/*
 * Passes a click on the watermark row to the settings activity's shared onClick handler, after the
 * ButterKnife debouncing base class filters out rapid repeat clicks.
 */
package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddWatermarkClickListener extends DebouncingOnClickListener {
  final SettingsActivityBinding binding;

  final SettingsActivity activity;

  AddWatermarkClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
