/*
 * Hands view binding for a SettingsActivity target to SettingsActivityBinding and returns its
 * Unbinder.
 */
package com.seltatia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SettingsActivityBinding<>(target, finder, source);
    }
}
