/*
 * The submit button callback of the promocode dialog. It reads the typed code, hides any earlier
 * error, shows the progress view, and runs a StylesRequest for that code through the activity's
 * spiceManager. PromocodeStylesCallback handles the reply.
 */
package com.seltatia.activity;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seltatia.network.request.StylesRequest;

class PromocodeSubmitCallback implements MaterialDialog.SingleButtonCallback {

  final SettingsActivity activity;

  PromocodeSubmitCallback(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    SettingsActivity.DialogViewHolder viewHolder = new SettingsActivity.DialogViewHolder(activity, materialDialog.getCustomView());
    // The code is sent exactly as typed; an empty string is not filtered here.
    String promocode = viewHolder.promocodeEdit.getText().toString();
    viewHolder.errorText.setVisibility(View.GONE);
    viewHolder.progress.setVisibility(View.VISIBLE);
    activity.spiceManager.execute(new StylesRequest(promocode), new PromocodeStylesCallback(activity, materialDialog, promocode));
  }
}
