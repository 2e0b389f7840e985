/*
 * Copies the promocode field, progress view and error text, found by id in a given source, into a
 * SettingsActivity.DialogViewHolder, and sets them back to null on unbind. The promocode callbacks
 * read these three fields.
 */
package com.seltatia.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

public class SettingsDialogViewHolderBinding<T extends SettingsActivity.DialogViewHolder> implements Unbinder {
  protected T target;

  protected SettingsDialogViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.promocodeEdit = finder.findRequiredViewAsType(source, R.id.promocode_edit, "field 'promocodeEdit'", EditText.class);
    target.progress = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.errorText = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
  }

  @Override
  public void unbind() {
    target.promocodeEdit = null;
    target.progress = null;
    target.errorText = null;
    // Call unbind at most once, because a second call would dereference the now-null target.
    this.target = null;
  }
}
