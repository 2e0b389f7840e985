/*
 * Pairs a result-typed model with a Retrofit interface class; BaseRetrofitModule.injectService
 * reads that class and sets the created service here before the request runs.
 */
package com.rentarex.service.core.model.retrofit;

import com.rentarex.service.core.model.BaseModel;

/**
 * Service binding to be used for implementing retrofit service requests
 */

public abstract class RetrofitBinding<T, R> extends BaseModel<T> {

    private Class<R> interfaceClass;
    /**
     * Null until injectService sets it, so getService cannot be relied on before injection.
     */
    private R service;

    public RetrofitBinding(Class<T> resultClass, Class<R> interfaceClass) {
        super(resultClass);

        this.interfaceClass = interfaceClass;
    }

    public Class<R> getRetrofitedInterfaceClass() {
        return interfaceClass;
    }

    public R getService() {
        return service;
    }

    public void setService(R service) {
        this.service = service;
    }
}
