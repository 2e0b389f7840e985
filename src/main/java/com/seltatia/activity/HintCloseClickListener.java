/*
 * Set by CameraActivityBinding on the hint close view, it forwards clicks to
 * CameraActivity.onHintClose. DebouncingOnClickListener drops repeat clicks that come in quick
 * succession. The binding field is not read.
 */
package com.seltatia.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HintCloseClickListener extends DebouncingOnClickListener {
  final CameraActivityBinding binding;
  final CameraActivity activity;

  HintCloseClickListener(CameraActivityBinding binding, CameraActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onHintClose();
  }
}
