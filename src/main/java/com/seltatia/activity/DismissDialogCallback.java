/*
 * A dialog button callback for SettingsActivity that only dismisses the dialog it was pressed in;
 * the activity reference is not used.
 */
package com.seltatia.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {

  final SettingsActivity activity;

  DismissDialogCallback(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    materialDialog.dismiss();
  }
}
