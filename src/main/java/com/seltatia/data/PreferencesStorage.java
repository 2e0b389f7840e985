/*
 * Stores app state in a private SharedPreferences file under three keys: styles and app settings
 * as Gson JSON strings, and promo codes as a string set. A missing styles entry reads as null, but
 * missing settings read as a default all-false AppSettings; hasAppSettings tells the two cases
 * apart. Writes use apply, so they reach disk asynchronously but later reads see them at once.
 */
package com.seltatia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltatia.network.model.StylesResponse;

import java.util.HashSet;
import java.util.Set;

public class PreferencesStorage {
    private SharedPreferences preferences;
    private Gson gson;

    public PreferencesStorage(Context context) {
        preferences = context.getSharedPreferences("Prisma", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public StylesResponse getStyles() {
        String stylesJson = preferences.getString("prisma_styles", null);
        return stylesJson != null ? gson.fromJson(stylesJson, StylesResponse.class) : null;
    }

    public void saveAppSettings(AppSettings appSettings) {
        preferences.edit().putString("app_settings", gson.toJson(appSettings)).apply();
    }

    public void saveStyles(StylesResponse styles) {
        preferences.edit().putString("prisma_styles", gson.toJson(styles)).apply();
    }

    public void addPromoCode(String promoCode) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> codes = new HashSet<String>(getPromoCodes());
        // Because it is a set, adding a code that is already stored leaves the saved set
        // unchanged.
        codes.add(promoCode);
        preferences.edit().putStringSet("promo_codes", codes).apply();
    }

    public boolean hasAppSettings() {
        return preferences.contains("app_settings");
    }

    public AppSettings getAppSettings() {
        String settingsJson = preferences.getString("app_settings", null);
        AppSettings appSettings;
        if (settingsJson != null) {
            appSettings = gson.fromJson(settingsJson, AppSettings.class);
        } else {
            appSettings = new AppSettings();
        }
        return appSettings;
    }

    public Set<String> getPromoCodes() {
        // Returns an empty set when no codes have been saved, so callers never get null from this
        // key.
        return preferences.getStringSet("promo_codes", new HashSet<String>());
    }
}
