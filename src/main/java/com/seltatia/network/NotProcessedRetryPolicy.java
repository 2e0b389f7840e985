package com.seltatia.network;

import com.d.a.a.c.a.e_2;
import com.rentarex.service.core.retry.b_2;

public class NotProcessedRetryPolicy implements b_2 {

    private int remainingRetries = 50;

    @Override
    public int a() {
        return remainingRetries;
    }

    @Override
    public void a(e_2 retryContext) {
        if (retryContext.getCause() instanceof NotProcessedException) {
            remainingRetries--;
        } else {
            remainingRetries = 0;
        }
    }

    @Override
    public long b() {
        return 1000;
    }
}
