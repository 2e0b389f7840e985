/*
 * Binds a StylesFragment by building a StylesFragmentUnbinder, whose constructor does all view
 * lookup and listener wiring.
 */
package com.seltatia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class StylesFragment$$ViewBinder<T extends StylesFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new StylesFragmentUnbinder<>(target, finder, source);
  }
}
