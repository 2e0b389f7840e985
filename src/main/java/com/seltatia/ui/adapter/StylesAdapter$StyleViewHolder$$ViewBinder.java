package com.seltatia.ui.adapter;

import butterknife.Unbinder;
import butterknife.a.g;

/**
 * Butter Knife entry point. All view lookups happen in the unbinder's constructor.
 */
public class StylesAdapter$StyleViewHolder$$ViewBinder<T extends StylesAdapter$StyleViewHolder> implements g<T> {
    public Unbinder a(butterknife.a.c_2 finder, T target, Object source) {
        return new StyleViewHolderUnbinder<>(target, finder, source);
    }
}
