/*
 * Passes a debounced click on the save-artworks row to the activity's shared onClick, with the row
 * view, so onClick can tell this row from the other two.
 */
package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveArtworksClickListener extends DebouncingOnClickListener {
  final SettingsActivityBinding binding;

  final SettingsActivity activity;

  SaveArtworksClickListener(SettingsActivityBinding binding, SettingsActivity activity) {
    this.binding = binding;

    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
