package com.rentarex.service.core.component.error;

/**
 * Thrown when a module cannot create its service component.
 */
public class ComponentException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComponentException(String message) {
        super(message);
    }

    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
