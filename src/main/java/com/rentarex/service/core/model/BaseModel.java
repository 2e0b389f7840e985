/*
 * Base class of every request. Subclasses supply the work in loadDataFromNetwork, and the module
 * reads the result class, the retry policy and the cancel flag from here while it runs the
 * request.
 */
package com.rentarex.service.core.model;

import com.rentarex.service.core.retry.DefaultRetryPolicy;
import com.rentarex.service.core.retry.RetryPolicy;

/**
 * A request run by a module: its result class, its retry policy and the work itself.
 */
public abstract class BaseModel<T> {

    /**
     * Must match the type the converter can read cached JSON back into.
     */
    private final Class<T> resultClass;

    /**
     * Policies keep state (retries left), so each request gets its own.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    /**
     * Set on the main thread, read by the worker running the request.
     */
    private volatile boolean cancelled;

    public BaseModel(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * Also the type cached results are read back as.
     */
    public Class<T> getResultClass() {
        return resultClass;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Must be set before the request is sent; execute reads the policy once, before the first
     * attempt.
     */
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Does the work, off the main thread. Anything thrown goes through the retry policy.
     */
    public abstract T loadDataFromNetwork() throws Exception;

    /**
     * No new attempt starts after this, and an answer not yet delivered becomes a cancellation.
     */
    public void cancel() {
        // An attempt that is already running is not interrupted; its outcome is turned into a
        // cancellation when it is delivered.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
