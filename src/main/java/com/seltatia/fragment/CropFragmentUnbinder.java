/*
 * Wires the crop screen's four buttons to CropFragment's click methods and keeps the views so
 * unbind can detach every listener again. The constructor runs once per bind; unbind clears the
 * listeners and drops all references, so it may run only once.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

public class CropFragmentUnbinder<T extends CropFragment> implements Unbinder {
  protected T target;

  private View rotateRightView;

  private View rotateLeftView;

  private View nextView;

  private View closeView;

  protected CropFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // ids must exist in the bound fragment_crop layout.
    view = finder.findRequiredView(source, R.id.rotate_right, "method 'onRotateRight'");
    rotateRightView = view;
    view.setOnClickListener(new RotateRightListener(this, target));
    view = finder.findRequiredView(source, R.id.rotate_left, "method 'onRotateLeft'");
    rotateLeftView = view;
    view.setOnClickListener(new RotateLeftListener(this, target));
    view = finder.findRequiredView(source, R.id.next, "method 'onNext'");
    nextView = view;
    view.setOnClickListener(new NextListener(this, target));
    view = finder.findRequiredView(source, R.id.close_button, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new CloseListener(this, target));
  }

  @Override
  public void unbind() {
    rotateRightView.setOnClickListener(null);
    rotateRightView = null;
    rotateLeftView.setOnClickListener(null);
    rotateLeftView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    this.target = null;
  }
}
