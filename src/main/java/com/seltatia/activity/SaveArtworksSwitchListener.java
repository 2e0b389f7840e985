/*
 * Passes a change in the save-artworks switch's checked state to the activity's onToggle, along
 * with the switch itself, so the activity can tell which of its three switches changed.
 */
package com.seltatia.activity;

import android.widget.CompoundButton;

class SaveArtworksSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivityBinding binding;

  final SettingsActivity activity;

  SaveArtworksSwitchListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    activity.onToggle(button,isChecked);
  }
}
