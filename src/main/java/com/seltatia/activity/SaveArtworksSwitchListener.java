package com.seltatia.activity;

import android.widget.CompoundButton;

class SaveArtworksSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final com.seltatia.activity.SettingsActivityBinding binding;

  final com.seltatia.activity.SettingsActivity activity;

  SaveArtworksSwitchListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    activity.onToggle(button,isChecked);
  }
}
