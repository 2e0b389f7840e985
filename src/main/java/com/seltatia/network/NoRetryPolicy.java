package com.seltatia.network;

import com.rentarex.service.core.component.error.RetryContext;
import com.rentarex.service.core.retry.RetryPolicy;

/**
 * Returns 0 from both getCurrentRetryCount() and getCurrentTimeout() and ignores every error passed in.
 */
public class NoRetryPolicy implements RetryPolicy {

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void onRetryAttempt(RetryContext retryContext) {

    }

    @Override
    public long getCurrentTimeout() {
        return 0;
    }
}
