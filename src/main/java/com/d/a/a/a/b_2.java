package com.d.a.a.a;

import com.rentarex.service.core.component.error.RetryContext;

/**
 * Failure given when a request is not run because no network is available.
 */
public class b_2 extends RetryContext {

    public b_2(String message) {
        super(message);
    }
}
