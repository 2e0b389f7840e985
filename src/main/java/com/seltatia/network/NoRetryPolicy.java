package com.seltatia.network;

import com.d.a.a.c.a.e_2;
import com.rentarex.service.core.retry.b_2;

/**
 * Returns 0 from both a() and b() and ignores every error passed in.
 */
public class NoRetryPolicy implements b_2 {

    @Override
    public int a() {
        return 0;
    }

    @Override
    public void a(e_2 retryContext) {

    }

    @Override
    public long b() {
        return 0;
    }
}
