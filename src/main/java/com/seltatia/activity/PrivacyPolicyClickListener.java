package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrivacyPolicyClickListener extends DebouncingOnClickListener {
  final com.seltatia.activity.SettingsActivityBinding binding;

  final com.seltatia.activity.SettingsActivity activity;

  PrivacyPolicyClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onPrivacyPolicyUrl();
  }
}
