package com.seltatia.activity;

import android.view.View;

import butterknife.a.a_2;

class ShareClickListener extends a_2 {
  final com.seltatia.activity.SettingsActivityBinding binding;

  final com.seltatia.activity.SettingsActivity activity;

  ShareClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void a(View view) {
    activity.onShare();
  }
}
