package com.rentarex.service.core.component.error;

/**
 * Thrown when a module cannot create its service component.
 */
public class ComponentException extends Exception {
}
