/*
 * Debounced click listener for the settings button; each accepted click calls
 * ShutterFragment.onSettings, which posts a SETTINGS event on the bus.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsListener extends DebouncingOnClickListener {
  final ShutterFragmentUnbinder unbinder;

  final ShutterFragment fragment;

  SettingsListener(ShutterFragmentUnbinder unbinder, ShutterFragment fragment) {
    this.unbinder = unbinder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSettings();
  }
}
