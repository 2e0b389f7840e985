/*
 * Handles the result of a config request. Failures are logged. A successful AppSettings is stored
 * in the shared dependencies only when no settings are stored yet, so the first saved config is
 * kept.
 */
package com.seltatia.network.callback;

import android.util.Log;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.seltatia.PrismaApplication;
import com.seltatia.data.AppSettings;

public class ConfigListener implements ServiceBinding<AppSettings> {

    @Override
    public void onRequestFailure(RetryContext retryContext) {
        Log.e(ConfigListener.class.getName(), "Error loading config", retryContext);
    }

    @Override
    public void onRequestSuccess(AppSettings appSettings) {
        try {
            // Any exception from the check or the save is swallowed, which leaves the stored
            // settings as they were.
            if (!PrismaApplication.getSharedDependencies().hasAppSettings()) {
                PrismaApplication.getSharedDependencies().saveAppSettings(appSettings);
            }
        } catch (Exception e) {
            // Ignore error
        }
    }

}
