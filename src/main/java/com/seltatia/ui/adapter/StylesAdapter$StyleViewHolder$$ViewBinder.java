/*
 * Implements ButterKnife's ViewBinder for StyleViewHolder. bind does every view lookup by
 * constructing a StyleViewHolderUnbinder and returns it for later unbinding.
 */
package com.seltatia.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class StylesAdapter$StyleViewHolder$$ViewBinder<T extends StylesAdapter.StyleViewHolder> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        return new StyleViewHolderUnbinder<>(target, finder, source);
    }
}
