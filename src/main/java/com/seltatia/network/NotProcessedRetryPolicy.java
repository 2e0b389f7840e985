/*
 * Retry policy for status polling: each NotProcessedException spends one of 50 retries, while any
 * other error drops the count to zero at once; the timeout is a constant 1000.
 */
package com.seltatia.network;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.retry.RetryPolicy;

public class NotProcessedRetryPolicy implements RetryPolicy {

    /**
     * Instance state, so each policy object counts one polling run; after 50 pending results the
     * count reaches 0.
     */
    private int remainingRetries = 50;

    @Override
    public int getCurrentRetryCount() {
        return remainingRetries;
    }

    @Override
    public void onRetryAttempt(RetryContext retryContext) {
        if (retryContext.getCause() instanceof NotProcessedException) {
            remainingRetries--;
        } else {
            remainingRetries = 0;
        }
    }

    @Override
    public long getCurrentTimeout() {
        return 1000;
    }
}
