/*
 * Binds the styles screen: it fills StylesFragment's list, spinner, share bar and two share button
 * fields, and wires the back button and three share buttons to click listeners. The views with
 * listeners are kept so unbind can detach them; unbind also nulls every field and may run only
 * once.
 */
package com.seltatia.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

public class StylesFragmentUnbinder<T extends StylesFragment> implements Unbinder {
  protected T target;

  private View shareInstagramView;

  private View shareFacebookView;

  private View backView;

  private View shareOthersView;

  protected StylesFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is not of the given class.
    target.stylesList = finder.findRequiredViewAsType(source, R.id.styles_list, "field 'stylesList'", RecyclerView.class);
    target.stylesProgressBar = finder.findRequiredViewAsType(source, R.id.styles_loading_bar, "field 'stylesProgressBar'", ProgressBar.class);
    target.shareLayout = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.share_instagram, "field 'shareInstagramButton' and method 'share'");
    target.shareInstagramButton = view;
    shareInstagramView = view;
    view.setOnClickListener(new ShareInstagramListener(this, target));
    view = finder.findRequiredView(source, R.id.share_facebook, "field 'shareFacebookButton' and method 'share'");
    target.shareFacebookButton = view;
    shareFacebookView = view;
    view.setOnClickListener(new ShareFacebookListener(this, target));
    view = finder.findRequiredView(source, R.id.styles_back_button, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new StylesBackListener(this, target));
    // The generic share button calls the same share method but has no field, so only the view is
    // kept.
    view = finder.findRequiredView(source, R.id.share_others, "method 'share'");
    shareOthersView = view;
    view.setOnClickListener(new ShareOthersListener(this, target));
  }

  @Override
  public void unbind() {
    // Clears every field the constructor set, then removes each listener it attached.
    target.stylesList = null;
    target.stylesProgressBar = null;
    target.shareLayout = null;
    target.shareInstagramButton = null;
    target.shareFacebookButton = null;
    shareInstagramView.setOnClickListener(null);
    shareInstagramView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareOthersView.setOnClickListener(null);
    shareOthersView = null;
    this.target = null;
  }
}
