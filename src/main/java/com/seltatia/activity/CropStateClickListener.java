/*
 * Forwards clicks on the crop activity's gesture tab views to onStateSelected by view id. Views
 * already selected are skipped, so tapping the current tab again does nothing.
 */
package com.seltatia.activity;

import android.view.View;

class CropStateClickListener implements View.OnClickListener {

  final CropActivity activity;

  CropStateClickListener(CropActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!v.isSelected()) {
      activity.onStateSelected(v.getId());
    }
  }
}
