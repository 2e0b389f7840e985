/*
 * Handles the result of a styles request: failures are logged with their cause, and each non-null
 * StylesResponse is saved to the shared dependencies, unlike ConfigListener, which keeps the first
 * config.
 */
package com.seltatia.network.callback;

import android.util.Log;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.seltatia.PrismaApplication;
import com.seltatia.network.model.StylesResponse;

public class StylesListener implements ServiceBinding<StylesResponse> {

    @Override
    public void onRequestFailure(RetryContext retryContext) {
        Log.e(getClass().getName(), "Error getting styles", retryContext);
    }

    @Override
    public void onRequestSuccess(StylesResponse stylesResponse) {
        // A null body is dropped without saving or logging.
        if (stylesResponse != null) {
            PrismaApplication.getSharedDependencies().saveStyles(stylesResponse);
        }
    }

}
