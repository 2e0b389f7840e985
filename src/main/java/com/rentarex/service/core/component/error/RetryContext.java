package com.rentarex.service.core.component.error;

/**
 * The error every failed request reaches its listeners and retry policy as. When a request throws,
 * the thrown exception is the cause.
 */
public class RetryContext extends Exception {

    private static final long serialVersionUID = 1L;

    public RetryContext(String message) {
        super(message);
    }

    public RetryContext(String message, Throwable cause) {
        super(message, cause);
    }

    public RetryContext(Throwable cause) {
        super(cause);
    }
}
