package com.seltatia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppSettings;
import com.seltatia.network.PrismaSpiceService;

/**
 * Settings screen. Each switch writes through to the shared AppSettings and saves them at once.
 */
public class SettingsActivity extends android.support.v7.a.w {
    @BindView
    Switch addWatermarkSwitch;
    @BindView
    Switch saveArtworksSwitch;
    @BindView
    Switch saveOriginalSwitch;
    @BindView
    Toolbar toolbar;
    com.d.a.a.a_2 spiceManager;

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void showPromocodeSuccessDialog() {
        new com.afollestad.materialdialogs.m(this).a(R.string.promocode_dialog_success_title).b(R.string.promocode_dialog_success_message).d(R.color.dialog_button_color).c(R.string.promocode_dialog_close).c();
    }

    /**
     * Tapping a row toggles its switch; the save happens in onToggle.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_original_layout:
                saveOriginalSwitch.toggle();
                return;
            case R.id.save_artworks_layout:
                saveArtworksSwitch.toggle();
                return;
            case R.id.add_watermark_layout:
                addWatermarkSwitch.toggle();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding runs before the setChecked calls below. Restoring a true value fires onToggle,
        // which saves the same settings back.
        ButterKnife.bind(this);
        AppSettings settings = PrismaApplication.getSharedDependencies().getAppSettings();
        saveOriginalSwitch.setChecked(settings.getSaveOriginalPhotos());
        saveArtworksSwitch.setChecked(settings.getSaveStyledPhotos());
        addWatermarkSwitch.setChecked(settings.getWatermarkEnabled());
        spiceManager = new com.d.a.a.a_2(PrismaSpiceService.class);
    }

    @OnClick
    public void onOpenSiteClick() {
        openUrl(getString(R.string.website));
    }

    @OnClick
    public void onPrivacyPolicyUrl() {
        openUrl(getString(R.string.privacy_policy_url));
    }

    @OnClick
    public void onPromocodeClick() {
        new com.afollestad.materialdialogs.m(this).a(R.string.promocode_dialog_title).a(false).a(R.layout.promocode_cusom_view, false).c(R.string.promocode_dialog_activate).d(R.color.dialog_button_color).f(R.string.promocode_dialog_cancel).e(R.color.dialog_button_color).b(new DismissDialogCallback(this)).a(new PromocodeSubmitCallback(this)).c();
    }

    @OnClick
    public void onRateClick() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of this app's back stack and task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no store app installed: open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick
    public void onShare() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // google_play_url takes the package name as its only format argument.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.google_play_url, new Object[]{getPackageName()}));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spiceManager.c();
    }

    @OnClick
    public void onTermsClick() {
        openUrl(getString(R.string.terms_of_use_url));
    }

    /**
     * Unknown ids fall through to the save, which writes the settings unchanged.
     */
    @OnCheckedChanged
    public void onToggle(CompoundButton view, boolean isChecked) {
        AppSettings appSettings = PrismaApplication.getSharedDependencies().getAppSettings();
        switch (view.getId()) {
            case R.id.save_original_switch:
                appSettings.setSaveOriginalPhotos(isChecked);
                break;
            case R.id.save_artworks_switch:
                appSettings.setSaveStyledPhotos(isChecked);
                break;
            case R.id.add_watermark_switch:
                appSettings.setWatermarkEnabled(isChecked);
                break;
        }
        // The whole settings object is saved after every single change.
        PrismaApplication.getSharedDependencies().saveAppSettings(appSettings);
    }
}
