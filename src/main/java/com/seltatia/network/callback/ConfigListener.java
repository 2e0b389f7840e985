package com.seltatia.network.callback;

import android.util.Log;

import com.d.a.a.c.a.e_2;
import com.d.a.a.e.a.c_2;
import com.seltatia.PrismaApplication;
import com.seltatia.data.AppSettings;

public class ConfigListener implements c_2<AppSettings> {

    @Override
    public void a(e_2 retryContext) {
        Log.e(ConfigListener.class.getName(), "Error loading config", retryContext);
    }

    @Override
    public void a(AppSettings appSettings) {
        // The first config wins: a later response never replaces a stored one, and any error while
        // storing is dropped.
        try {
            if (!PrismaApplication.getSharedDependencies().hasConfig()) {
                PrismaApplication.getSharedDependencies().setConfig(appSettings);
            }
        } catch (Exception e) {
            // Ignore error
        }
    }

}
