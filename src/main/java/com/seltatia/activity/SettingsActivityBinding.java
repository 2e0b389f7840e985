/*
 * Connects the settings screen's views to a SettingsActivity. The constructor finds each required
 * view, stores the toolbar and the three switches in the activity's fields, and attaches one
 * listener per view that calls an activity method. All three switches go to onToggle, the three
 * rows holding them go to the shared onClick, and six other rows each go to their own handler.
 * Every view that has a listener is also kept in a private field so unbind can detach it; unbind
 * must be called at most once, and only after the constructor, because it uses those fields and
 * then sets them to null.
 */
package com.seltatia.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

/**
 * T lets a subclass of SettingsActivity be bound; target is the activity whose fields are filled
 * in and whose methods the listeners call.
 */
public class SettingsActivityBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View saveOriginalSwitchView;

  private View saveArtworksSwitchView;

  private View addWatermarkSwitchView;

  private View saveOriginalLayout;

  private View saveArtworksLayout;

  private View addWatermarkLayout;

  private View openWebsiteView;

  private View termsOfUseView;

  private View privacyPolicyView;

  private View shareWithFriendsView;

  private View rateAppView;

  private View promoCodeView;

  /**
   * ButterKnife's findRequiredView throws if an id is missing from source and puts the description
   * string in that error, so a layout missing any of these ids fails at bind time.
   */
  protected SettingsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source,R.id.toolbar,"field 'toolbar'",Toolbar.class);
    // One local is reused for every lookup; only the per-view fields below keep each reference for
    // unbind.
    View view;
    view = finder.findRequiredView(source,R.id.save_original_switch,"field 'saveOriginalSwitch' and method 'onToggle'");
    // castView converts the view to the field's type; the same view is then cast to CompoundButton
    // to attach the listener, so each switch in the layout must be a CompoundButton.
    target.saveOriginalSwitch = finder.castView(view,R.id.save_original_switch,"field 'saveOriginalSwitch'");
    saveOriginalSwitchView = view;
    ((CompoundButton)saveOriginalSwitchView).setOnCheckedChangeListener(new SaveOriginalSwitchListener(this,target));
    view = finder.findRequiredView(source,R.id.save_artworks_switch,"field 'saveArtworksSwitch' and method 'onToggle'");
    target.saveArtworksSwitch = finder.castView(view,R.id.save_artworks_switch,"field 'saveArtworksSwitch'");
    saveArtworksSwitchView = view;
    ((CompoundButton)saveArtworksSwitchView).setOnCheckedChangeListener(new SaveArtworksSwitchListener(this,target));
    view = finder.findRequiredView(source,R.id.add_watermark_switch,"field 'addWatermarkSwitch' and method 'onToggle'");
    target.addWatermarkSwitch = finder.castView(view,R.id.add_watermark_switch,"field 'addWatermarkSwitch'");
    addWatermarkSwitchView = view;
    ((CompoundButton)addWatermarkSwitchView).setOnCheckedChangeListener(new AddWatermarkSwitchListener(this,target));
    // The three rows get click listeners but no activity field, and all three call the same
    // onClick with the row view, so onClick has to tell them apart by view.
    view = finder.findRequiredView(source,R.id.save_original_layout,"method 'onClick'");
    saveOriginalLayout = view;
    view.setOnClickListener(new SaveOriginalClickListener(this,target));
    view = finder.findRequiredView(source,R.id.save_artworks_layout,"method 'onClick'");
    saveArtworksLayout = view;
    view.setOnClickListener(new SaveArtworksClickListener(this,target));
    view = finder.findRequiredView(source,R.id.add_watermark_layout,"method 'onClick'");
    addWatermarkLayout = view;
    view.setOnClickListener(new AddWatermarkClickListener(this,target));
    // The remaining rows call handlers that take no arguments, so each needs its own listener
    // class instead of sharing one.
    view = finder.findRequiredView(source,R.id.open_website,"method 'onOpenSiteClick'");
    openWebsiteView = view;
    view.setOnClickListener(new OpenWebsiteClickListener(this,target));
    view = finder.findRequiredView(source,R.id.terms_of_use,"method 'onTermsClick'");
    termsOfUseView = view;
    view.setOnClickListener(new TermsClickListener(this,target));
    view = finder.findRequiredView(source,R.id.privacy_policy,"method 'onPrivacyPolicyUrl'");
    privacyPolicyView = view;
    view.setOnClickListener(new PrivacyPolicyClickListener(this,target));
    view = finder.findRequiredView(source,R.id.share_with_friends,"method 'onShare'");
    shareWithFriendsView = view;
    view.setOnClickListener(new ShareClickListener(this,target));
    view = finder.findRequiredView(source,R.id.rate_app,"method 'onRateClick'");
    rateAppView = view;
    view.setOnClickListener(new RateClickListener(this,target));
    view = finder.findRequiredView(source,R.id.activate_promo_code,"method 'onPromocodeClick'");
    promoCodeView = view;
    view.setOnClickListener(new PromoCodeClickListener(this,target));
  }

  @Override
  public void unbind() {
    // The activity's fields are cleared first, so the activity no longer holds these views after
    // unbinding.
    target.toolbar = null;
    target.saveOriginalSwitch = null;
    target.saveArtworksSwitch = null;
    target.addWatermarkSwitch = null;
    ((CompoundButton) saveOriginalSwitchView).setOnCheckedChangeListener(null);
    saveOriginalSwitchView = null;
    ((CompoundButton) saveArtworksSwitchView).setOnCheckedChangeListener(null);
    saveArtworksSwitchView = null;
    ((CompoundButton) addWatermarkSwitchView).setOnCheckedChangeListener(null);
    addWatermarkSwitchView = null;
    saveOriginalLayout.setOnClickListener(null);
    saveOriginalLayout = null;
    saveArtworksLayout.setOnClickListener(null);
    saveArtworksLayout = null;
    addWatermarkLayout.setOnClickListener(null);
    addWatermarkLayout = null;
    openWebsiteView.setOnClickListener(null);
    openWebsiteView = null;
    termsOfUseView.setOnClickListener(null);
    termsOfUseView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    shareWithFriendsView.setOnClickListener(null);
    shareWithFriendsView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    promoCodeView.setOnClickListener(null);
    promoCodeView = null;
    // target is cleared last; a second unbind would throw a NullPointerException at the first
    // statement.
    this.target = null;
  }
}
