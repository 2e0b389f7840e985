/*
 * Binds a CropFragment by building a CropFragmentUnbinder, whose constructor does all view lookup
 * and listener wiring.
 */
package com.seltatia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CropFragment$$ViewBinder<T extends CropFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CropFragmentUnbinder<>(target, finder, source);
  }
}
