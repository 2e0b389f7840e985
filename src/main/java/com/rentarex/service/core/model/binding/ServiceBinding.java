package com.rentarex.service.core.model.binding;

import com.rentarex.service.core.component.error.RetryContext;

/**
 * Listener of one request. Exactly one of the two methods is called per request, on the main
 * thread.
 */
public interface ServiceBinding<T> {

    /**
     * Failure: the request failed, found no network or was cancelled.
     */
    void onRequestFailure(RetryContext e);

    /**
     * Success: the result of the request, from the network or from the cache. May be null.
     */
    void onRequestSuccess(T result);
}
