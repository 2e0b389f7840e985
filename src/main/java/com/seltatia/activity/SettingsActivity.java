/*
 * Shows the app settings screen. Three switches mirror flags of the shared AppSettings, and the
 * other rows link out to the website, legal pages, store and share sheet. onCreate copies the
 * stored flags into the switches. Any switch change goes through onToggle, which writes that flag
 * and saves the whole settings object. Tapping a row only toggles its switch, so saving always
 * follows the same path. A SpiceManager is started in onStart and stopped in onStop.
 */
package com.seltatia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rentarex.service.core.SpiceManager;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppSettings;
import com.seltatia.network.PrismaSpiceService;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.add_watermark_switch)
    Switch addWatermarkSwitch;
    @BindView(R.id.save_artworks_switch)
    Switch saveArtworksSwitch;
    @BindView(R.id.save_original_switch)
    Switch saveOriginalSwitch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    SpiceManager spiceManager;

    /**
     * Views the parsed URL with ACTION_VIEW; the target comes from a string resource.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void showPromocodeSuccessDialog() {
        new MaterialDialog.Builder(this).title(R.string.promocode_dialog_success_title).content(R.string.promocode_dialog_success_message).positiveColorRes(R.color.dialog_button_color).positiveText(R.string.promocode_dialog_close).show();
    }

    /**
     * Each row toggles its own switch; the switch's checked-change binding then calls onToggle,
     * which saves the change.
     */
    @OnClick({R.id.save_original_layout, R.id.save_artworks_layout, R.id.add_watermark_layout})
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
        ButterKnife.bind(this);
        AppSettings settings = PrismaApplication.getSharedDependencies().getAppSettings();
        // These calls run after ButterKnife.bind, so a switch whose default state differs fires
        // onToggle and saves the same stored value back.
        saveOriginalSwitch.setChecked(settings.getSaveOriginalPhotos());
        saveArtworksSwitch.setChecked(settings.getSaveStyledPhotos());
        addWatermarkSwitch.setChecked(settings.getWatermarkEnabled());
        // Created here and started in onStart, so it exists before the first start.
        spiceManager = new SpiceManager(PrismaSpiceService.class);
    }

    @OnClick(R.id.open_website)
    public void onOpenSiteClick() {
        openUrl(getString(R.string.website));
    }

    @OnClick(R.id.privacy_policy)
    public void onPrivacyPolicyUrl() {
        openUrl(getString(R.string.privacy_policy_url));
    }

    @OnClick(R.id.activate_promo_code)
    public void onPromocodeClick() {
        // autoDismiss(false) keeps the dialog open after a button press; each button's callback
        // handles the dialog itself.
        new MaterialDialog.Builder(this).title(R.string.promocode_dialog_title).autoDismiss(false).customView(R.layout.promocode_cusom_view, false).positiveText(R.string.promocode_dialog_activate).positiveColorRes(R.color.dialog_button_color).negativeText(R.string.promocode_dialog_cancel).negativeColorRes(R.color.dialog_button_color).onNegative(new DismissDialogCallback(this)).onPositive(new PromocodeSubmitCallback(this)).show();
    }

    @OnClick(R.id.rate_app)
    public void onRateClick() {
        // Builds a market: URI for this app's package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store as a separate document task that is kept out of this activity's history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // no store app installed: open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick(R.id.share_with_friends)
    public void onShare() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share text is the google_play_url string formatted with this app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.google_play_url, getPackageName()));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spiceManager.shouldStop();
    }

    @OnClick(R.id.terms_of_use)
    public void onTermsClick() {
        openUrl(getString(R.string.terms_of_use_url));
    }

    @OnCheckedChanged({R.id.save_original_switch, R.id.save_artworks_switch, R.id.add_watermark_switch})
    public void onToggle(CompoundButton view, boolean isChecked) {
        // Only the flag of the changed switch is updated; the other two keep their stored values.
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
        // Saves after every toggle, so a change persists even if the screen is left at once.
        PrismaApplication.getSharedDependencies().saveAppSettings(appSettings);
    }

    /**
     * Holds the views of the promo code dialog's custom layout, bound by ButterKnife, with the
     * activity that opened it.
     */
    public static class DialogViewHolder {
        final SettingsActivity activity;
        @BindView(R.id.error_text)
        View errorText;
        @BindView(R.id.progress)
        View progress;
        @BindView(R.id.promocode_edit)
        EditText promocodeEdit;

        public DialogViewHolder(SettingsActivity activity, View dialogView) {
            this.activity = activity;
            ButterKnife.bind(this, dialogView);
        }
    }
}
