/*
 * Tells listeners that their request was cancelled or that its wait between attempts was
 * interrupted.
 */
package com.rentarex.service.core.component.error;

/**
 * Failure given instead of the answer when a request was cancelled.
 */
public class RequestCancelledException extends RetryContext {

    public RequestCancelledException(String message) {
        super(message);
    }
}
