/*
 * Supplies Gson as the converter and builds a component with one NetworkModule. That module shares
 * the converter and gets a cache directory, which is null unless a subclass overrides
 * getCacheDirectory.
 */
package com.rentarex.service.core.retrofit;

import android.app.Application;

import com.google.gson.Gson;
import com.rentarex.service.core.component.ServiceComponent;
import com.rentarex.service.core.component.error.ComponentException;
import com.rentarex.service.core.component.network.NetworkModule;

import java.io.File;

import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * Module supporting use of retrofit
 */
public abstract class RetrofitModule extends BaseRetrofitModule {

    @Override
    public ServiceComponent createComponent(Application app) throws ComponentException {
        ServiceComponent component = new ServiceComponent();
        // getConverter is lazy, so this works whether or not onCreate has built the adapter yet.
        component.addModule(new NetworkModule(app, getConverter(), getCacheDirectory()));

        return component;
    }

    @Override
    protected Converter createConverter() {
        return new GsonConverter(new Gson());
    }

    public File getCacheDirectory() {
        return null;
    }
}
