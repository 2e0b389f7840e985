/*
 * Hands view binding for a CameraActivity target to CameraActivityBinding, whose returned Unbinder
 * releases that binding again.
 */
package com.seltatia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CameraActivity$$ViewBinder<T extends CameraActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CameraActivityBinding<>(target, finder, source);
    }
}
