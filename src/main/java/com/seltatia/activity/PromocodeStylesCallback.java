/*
 * Handles the styles response for a promocode submitted in the settings dialog. Either way the
 * progress view is hidden. A failed request, or a null or empty style list, shows the error text.
 * The code is accepted only when the response holds a style whose model is not among the stored
 * styles. In that case the dialog closes, the success dialog opens, the response is passed to
 * saveStyles, and the code is recorded.
 */
package com.seltatia.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.seltatia.PrismaApplication;
import com.seltatia.network.model.Style;
import com.seltatia.network.model.StylesResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PromocodeStylesCallback implements ServiceBinding<StylesResponse> {

  final SettingsActivity activity;
  private final MaterialDialog dialog;
  /**
   * Built over the dialog's custom view, giving access to its progress and error views.
   */
  private final SettingsActivity.DialogViewHolder viewHolder;
  private final String promocode;

  public PromocodeStylesCallback(SettingsActivity activity, MaterialDialog dialog, String promocode) {
    this.activity = activity;
    this.dialog = dialog;
    viewHolder = new SettingsActivity.DialogViewHolder(activity, dialog.getCustomView());
    this.promocode = promocode;
  }

  private void showError() {
    viewHolder.errorText.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRequestFailure(RetryContext error) {
    viewHolder.progress.setVisibility(View.GONE);
    showError();
  }

  @Override
  public void onRequestSuccess(StylesResponse response) {
    viewHolder.progress.setVisibility(View.GONE);
    if (response == null || response.getStyles() == null || response.getStyles().size() == 0) {
      showError();
      return;
    }

    List<Style> styles = PrismaApplication.getSharedDependencies().getStyles().getStyles();
    // Stored models go into a set for fast lookup. For example, with stored models {a, b}, a
    // response of {a, c} is accepted because c is new, while a response of {a, b} shows the error.
    Set<String> existingModels = new HashSet<>();
    for (Style style : styles) {
      existingModels.add(style.getModel());
    }

    // The promocode is accepted only if it unlocks at least one style not available yet
    for (Style style : response.getStyles()) {
      if (!existingModels.contains(style.getModel())) {
        dialog.dismiss();
        activity.showPromocodeSuccessDialog();
        // The whole response is passed to saveStyles, not only the new styles.
        PrismaApplication.getSharedDependencies().saveStyles(response);
        PrismaApplication.getSharedDependencies().addPromoCode(promocode);
        return;
      }
    }

    showError();
  }
}
