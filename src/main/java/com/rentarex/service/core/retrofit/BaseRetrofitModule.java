/*
 * Builds one Retrofit RestAdapter when the module is created and gives requests a cached service
 * proxy for the interface they name. onCreate must run first, because getOrCreateService calls the
 * adapter that onCreate builds. The adapter builder takes the endpoint and converter from
 * subclasses. The converter is made once and reused, so the same instance serves every caller of
 * getConverter.
 */
package com.rentarex.service.core.retrofit;

import com.rentarex.service.core.BaseModule;
import com.rentarex.service.core.model.RequestHolder;
import com.rentarex.service.core.model.binding.ServiceBinding;
import com.rentarex.service.core.model.retrofit.RetrofitBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

/**
 * Module for providing convenient support for using Retrofit
 */
public abstract class BaseRetrofitModule extends BaseModule {

    private RestAdapter restAdapter;
    private RestAdapter.Builder adapterBuilder;

    /**
     * Cache keyed by interface class, so the adapter creates each interface at most once and later
     * requests share that proxy.
     */
    private Map<Class<?>, Object> services = new HashMap<>();
    protected List<Class<?>> serviceClasses = new ArrayList<>();
    private Converter converter;

    protected <T> T getOrCreateService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = restAdapter.create(clazz);
            services.put(clazz, service);
        }

        return (T) service;
    }

    @Override
    public void injectService(RequestHolder<?> holder, Set<ServiceBinding<?>> listeners) {
        // Only RetrofitBinding requests get a service; other requests go straight to the base
        // injection below.
        if (holder.getRequest() instanceof RetrofitBinding) {
            RetrofitBinding binding = ((RetrofitBinding)holder.getRequest());
            Object service = getOrCreateService(binding.getRetrofitedInterfaceClass());
            binding.setService(service);
        }

        super.injectService(holder, listeners);
    }

    protected void addServiceClass(Class<?> clazz) {
        serviceClasses.add(clazz);
    }

    protected abstract Converter createConverter();

    @Override
    public void onCreate() {
        super.onCreate();

        adapterBuilder = createAdapterBuilder();
        restAdapter = adapterBuilder.build();
    }

    protected abstract String getEndpoint();

    protected RestAdapter.Builder createAdapterBuilder() {
        return new RestAdapter.Builder()
                .setEndpoint(getEndpoint())
                .setConverter(getConverter());
    }

    /**
     * Final and lazy, so every caller gets the one converter that createConverter returned the
     * first time.
     */
    protected final Converter getConverter() {
        if (converter == null) {
            converter = createConverter();
        }

        return converter;
    }
}
