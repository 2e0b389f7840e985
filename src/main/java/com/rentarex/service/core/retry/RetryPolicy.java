package com.rentarex.service.core.retry;

import com.rentarex.service.core.component.error.RetryContext;

/**
 * Implement this interface if you want to listen when retry attempt is made and you
 * want to provide a policy with such parameters
 */
public interface RetryPolicy {

    /**
     * Retries left; implementations decide how it changes per attempt.
     */
    int getCurrentRetryCount();

    /**
     * notify retries
     */
    public void onRetryAttempt(RetryContext context);

    /**
     * Timeout in ms for the next attempt.
     */
    long getCurrentTimeout();

}
