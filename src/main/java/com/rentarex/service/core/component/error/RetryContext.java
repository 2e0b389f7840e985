/*
 * Base type of every failure a listener receives, whether built from a message or wrapping a
 * thrown exception.
 */
package com.rentarex.service.core.component.error;

/**
 * The error every failed request reaches its listeners and retry policy as. When a request throws,
 * the thrown exception is the cause.
 */
public class RetryContext extends Exception {

    /**
     * Used by subclasses for failures with no underlying exception.
     */
    public RetryContext(String message) {
        super(message);
    }

    /**
     * Used when an attempt throws, keeping the original exception as the cause.
     */
    public RetryContext(Throwable cause) {
        super(cause);
    }
}
