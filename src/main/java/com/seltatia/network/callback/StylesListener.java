package com.seltatia.network.callback;

import android.util.Log;

import com.d.a.a.c.a.e_2;
import com.d.a.a.e.a.c_2;
import com.seltatia.PrismaApplication;
import com.seltatia.network.model.StylesResponse;

public class StylesListener implements c_2<StylesResponse> {

    @Override
    public void a(e_2 retryContext) {
        Log.e(getClass().getName(), "Error getting styles", retryContext);
    }

    @Override
    public void a(StylesResponse stylesResponse) {
        // A null response leaves the stored styles untouched. Any non-null response replaces them.
        if (stylesResponse != null) {
            PrismaApplication.getSharedDependencies().setStyles(stylesResponse);
        }
    }

}
