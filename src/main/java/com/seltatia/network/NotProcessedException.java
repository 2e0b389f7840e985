/*
 * Thrown by StatusPollRequest while an upload is still processing, queued or received, and counted
 * by NotProcessedRetryPolicy.
 */
package com.seltatia.network;

import com.rentarex.service.core.component.error.RetryContext;

public class NotProcessedException extends RetryContext {
    public NotProcessedException(String msg) {
        super(msg);
    }
}
