package com.rentarex.service.core.retry;

import com.rentarex.service.core.component.error.RetryContext;

/**
 * Extend this class if want to listen
 * when retry attempt made and
 * you want configure this retry policy
 */
public class DefaultRetryPolicy implements RetryPolicy {

    /** The default retry count. */
    private static final int DEFAULT_RETRY_COUNT = 3;

    /** The default timeout. */
    private static final long DEFAULT_TIMEOUT = 2500L;

    /** The default backoff multiplier. */
    private static final float DEFAULT_BACKOFF = 1;

    /** The retry count this policy represents */
    private int retryCount = DEFAULT_RETRY_COUNT;

    /** The timeout in ms for this policy */
    private long timeoutMs = DEFAULT_TIMEOUT;

    /** The backoff multiplier for this policy */
    private float backoffMultiplier = DEFAULT_BACKOFF;

    /**
     * Default constructor
     */
    public DefaultRetryPolicy() {
        this(DEFAULT_RETRY_COUNT, DEFAULT_TIMEOUT, DEFAULT_BACKOFF);
    }

    // constructors ---------------------------------------------------------------------------------------------------
    public DefaultRetryPolicy(int retryCount, long timeout, float backoffMultiplier) {
        this.retryCount = retryCount;
        this.timeoutMs = timeout;
        this.backoffMultiplier = backoffMultiplier;
    }


    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    /**
     * Each attempt lowers the count by one and scales the timeout. The float product is truncated
     * to whole ms: backoff 1.5 gives 2500, 3750, 5625.
     */
    @Override
    public void onRetryAttempt(RetryContext context) {
        retryCount--;
        timeoutMs *= backoffMultiplier;
    }

    /**
     * With the default backoff of 1 this stays 2500 ms on every attempt.
     */
    @Override
    public long getCurrentTimeout() {
        return timeoutMs;
    }

}
