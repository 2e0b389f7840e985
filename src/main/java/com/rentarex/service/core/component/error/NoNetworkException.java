/*
 * Marks a request that was never attempted because the device was offline. No retry policy sees
 * it.
 */
package com.rentarex.service.core.component.error;

/**
 * Failure given when a request is not run because no network is available.
 */
public class NoNetworkException extends RetryContext {

    public NoNetworkException(String message) {
        super(message);
    }
}
