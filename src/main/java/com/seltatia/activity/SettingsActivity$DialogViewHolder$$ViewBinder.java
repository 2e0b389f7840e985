/*
 * Hands view binding for a SettingsActivity.DialogViewHolder target to
 * SettingsDialogViewHolderBinding and returns the Unbinder it creates.
 */
package com.seltatia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingsActivity$DialogViewHolder$$ViewBinder<T extends SettingsActivity.DialogViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SettingsDialogViewHolderBinding<>(target, finder, source);
    }
}
