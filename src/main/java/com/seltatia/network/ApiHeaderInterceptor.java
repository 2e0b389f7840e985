/*
 * Adds four headers to every Retrofit request: a user agent built from a fixed version and the
 * device maker and model, the Android ID from AppUtils, and the default locale's country and
 * language.
 */
package com.seltatia.network;

import android.os.Build;

import com.seltatia.data.AppUtils;

import java.util.Locale;

import retrofit.RequestInterceptor;

public class ApiHeaderInterceptor implements RequestInterceptor {

    private String getUserAgent() {
        return String.format("Prisma (%s; %s; %s)", "1.0", Build.MANUFACTURER, Build.MODEL);
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", getUserAgent());
        request.addHeader("prisma-device-id", AppUtils.getAndroidId());
        // Locale is read again on each request, so a change of default locale applies from the
        // next call on.
        request.addHeader("prisma-client-region", Locale.getDefault().getCountry());
        request.addHeader("prisma-client-lang", Locale.getDefault().getLanguage());
    }
}
