package com.d.a.a.a;

import com.rentarex.service.core.component.error.RetryContext;

/**
 * Failure given instead of the answer when a request was cancelled.
 */
public class c_2 extends RetryContext {

    public c_2(String message) {
        super(message);
    }
}
