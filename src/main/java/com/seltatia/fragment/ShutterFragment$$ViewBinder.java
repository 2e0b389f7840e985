/*
 * Binds a ShutterFragment by building a ShutterFragmentUnbinder, whose constructor does all view
 * lookup and listener wiring.
 */
package com.seltatia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ShutterFragment$$ViewBinder<T extends ShutterFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ShutterFragmentUnbinder<>(target, finder, source);
  }
}
