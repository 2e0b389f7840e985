package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveArtworksClickListener extends DebouncingOnClickListener {
  final com.seltatia.activity.SettingsActivityBinding binding;

  final com.seltatia.activity.SettingsActivity activity;

  SaveArtworksClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
