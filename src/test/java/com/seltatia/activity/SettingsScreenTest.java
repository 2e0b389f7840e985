/*
 * Drives the settings screen of a started app under Robolectric. openSettings starts the app when
 * no camera screen is up yet, clicks its settings button and builds SettingsActivity from the
 * intent that click started; tap then clicks one view of that screen and returns the activity the
 * click started, if any. The switch test checks that each change is stored at once, is read back
 * on a second visit, and that each link sends its URL. The promo-code tests submit a code through
 * the dialog and check the stored codes and style models. The settings field holds the open
 * screen, which closeSettings destroys after each test unless the test cleared it.
 */
package com.seltatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seltatia.PrismaApplication;
import com.seltatia.R;
import com.seltatia.data.AppSettings;
import com.seltatia.data.PreferencesStorage;
import com.seltatia.network.model.Style;

import jonathanfinerty.once.Once;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import standin.AndroidHost;

/** The settings jobs: the switches and links, and promo codes. */
public class SettingsScreenTest extends AppScreens {

    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.seltatia";

    /**
     * Null until openSettings runs, and set back to null by the promo test once it has destroyed
     * the screen itself.
     */
    private ActivityController<SettingsActivity> settings;

    @After
    public void closeSettings() {
        // Skips a test that failed before opening the screen, and one that already destroyed and
        // cleared it.
        if (settings != null) {
            settings.pause().stop().destroy();
        }
    }

    @Test
    public void switchesSaveAtOnceShowOnNextVisitAndLinksOpen() throws Exception {
        openSettings();
        // The rows are clicked, not the switches, so each row must change and store its setting;
        // storage is read right after, with no restart.
        for (int row : new int[] {R.id.save_original_layout, R.id.save_artworks_layout, R.id.add_watermark_layout}) {
            tap(row);
        }
        AppSettings saved = storage().getAppSettings();
        assertTrue(saved.getSaveOriginalPhotos() && saved.getSaveStyledPhotos() && saved.getWatermarkEnabled());

        // Destroying and rebuilding the screen makes the switches show what was stored rather than
        // the state of the old views.
        settings.pause().stop().destroy();
        openSettings(); // the next visit
        for (int id : new int[] {R.id.save_original_switch, R.id.save_artworks_switch, R.id.add_watermark_switch}) {
            Switch checked = settings.get().findViewById(id);
            assertTrue(checked.isChecked());
            // Clicking the switch itself turns each setting off, and the check that follows
            // requires all three to be false in storage.
            checked.performClick();
        }
        saved = storage().getAppSettings();
        assertFalse(saved.getSaveOriginalPhotos() || saved.getSaveStyledPhotos() || saved.getWatermarkEnabled());

        assertEquals("https://www.seltatia.com/", tap(R.id.open_website).getDataString());
        assertEquals("https://www.seltatia.com/terms", tap(R.id.terms_of_use).getDataString());
        assertEquals("https://www.seltatia.com/privacy", tap(R.id.privacy_policy).getDataString());
        // The share tap starts an intent that carries the share intent in EXTRA_INTENT, as a
        // chooser does, so the store link is read from that inner intent's EXTRA_TEXT.
        Intent shared = tap(R.id.share_with_friends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));

        // An activity start with no app for its intent fails, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, a market: link can only start while some app handles that
        // scheme, so one viewer is installed for market and one for http.
        ComponentName store = installViewer("com.android.vending", "market");
        installViewer("com.android.browser", "http");
        assertEquals("market://details?id=com.seltatia", tap(R.id.rate_app).getDataString());
        // With the market viewer removed, the same tap must give the http store page, which only
        // the browser viewer handles.
        packages().removeActivity(store);
        assertEquals("http://" + STORE_PAGE, tap(R.id.rate_app).getDataString());
    }

    @Test
    public void promoCodeWithNewStylesIsStoredAndItsStylesStayAfterNextStart() throws Exception {
        openSettings();
        MaterialDialog dialog = submitPromoCode("SPRING2017");
        // submitPromoCode returns the entry dialog, so a different latest dialog means the app has
        // shown its answer.
        AndroidHost.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        MaterialDialog success = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Code activated", success.getTitleView().getText().toString());
        // On success the entry dialog is closed.
        assertFalse(dialog.isShowing());
        assertEquals(Set.of("SPRING2017"), storage().getPromoCodes());
        // storedModels returns a TreeSet, so comparing it with this Set ignores order.
        Set<String> unlocked = Set.of("charcoal", "daguerre", "negative", "poster", "blossom", "mirrorlake");
        assertEquals(unlocked, storedModels());

        settings.pause().stop().destroy();
        // Cleared so that closeSettings does not destroy the screen a second time.
        settings = null;
        closeApp();
        // A start's styles reply is reused for 3 s; the next start comes later, as a user's would.
        File reply = new File(RuntimeEnvironment.getApplication().getCacheDir(), "service_cache_styles_cache");
        AndroidHost.waitFor("the styles reply to age", () -> System.currentTimeMillis() - reply.lastModified() > 3000);
        // The time of the reply file before the start, so the wait below ends only once the next
        // start has written a new reply.
        long before = reply.lastModified();
        startApp();
        // Marks the "BlendingHint" tag done, so any check of that tag through Once finds it done.
        Once.markDone("BlendingHint");
        AndroidHost.waitFor("the styles reply of the next start", () -> reply.lastModified() != before);
        takePhoto(jpeg(1080, 1920));
        // After a photo the stored models and the list still hold all six styles, so the next
        // start kept the styles the code unlocked.
        assertEquals(unlocked, storedModels());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.styles_list)).getAdapter().getItemCount());
    }

    @Test
    public void unknownCodeKeepsDialogOpenWithItsError() throws Exception {
        openSettings();
        // The server answers an unknown code with the default styles: nothing new.
        MaterialDialog dialog = submitPromoCode("WINTER1999");
        // The error view is looked up once; the wait then polls its visibility while the main
        // looper runs.
        View error = dialog.getCustomView().findViewById(R.id.error_text);
        AndroidHost.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        // A failed code stores no code and leaves the four models of the start.
        assertTrue(storage().getPromoCodes().isEmpty());
        assertEquals(4, storedModels().size());
    }

    /** Opens the settings from the camera screen, starting the app first if needed. */
    private void openSettings() throws Exception {
        // activity is the inherited camera screen, null before the first start of a test.
        if (activity == null) {
            startApp();
            Once.markDone("BlendingHint");
            // storedModels and the promo checks read the stored styles, so the start must have
            // saved them first.
            AndroidHost.waitFor("the styles of the start", () -> storage().getStyles() != null);
        }
        activity.findViewById(R.id.settings).performClick();
        // The click only records an intent; settle runs the main looper, and the intent from
        // nextStarted builds SettingsActivity, which setup takes through its start.
        settle();
        settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup();
    }

    /** Taps a view of the settings and gives back the activity that the tap started, if any. */
    private Intent tap(int id) {
        settings.get().findViewById(id).performClick();
        settle();
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once; a click that starts nothing gives null.
        return shadowOf(settings.get()).getNextStartedActivity();
    }

    private MaterialDialog submitPromoCode(String code) {
        // The tap opens the promo dialog, taken as the latest dialog; the code is typed and the
        // positive button pressed, with no wait for the answer.
        tap(R.id.activate_promo_code);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.promocode_edit)).setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /** Installs an app whose activity shows the VIEW intents of the scheme. */
    private static ComponentName installViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // not match the app's VIEW intents.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages().addActivityIfNotPresent(viewer);
        packages().addIntentFilterForActivity(viewer, filter);
        return viewer;
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static PreferencesStorage storage() {
        return PrismaApplication.getSharedDependencies();
    }

    private static Set<String> storedModels() {
        // A TreeSet, so a model that occurs twice counts once in the size checks.
        Set<String> models = new TreeSet<>();
        for (Style style : storage().getStyles().getStyles()) {
            models.add(style.getModel());
        }
        return models;
    }
}
