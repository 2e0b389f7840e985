package com.seltatia.network;

import com.d.a.a.c.a.e_2;

/**
 * Thrown by StatusPollRequest while an upload is still pending. NotProcessedRetryPolicy checks for
 * this type.
 */
public class NotProcessedException extends e_2 {
    public NotProcessedException(String msg) {
        super(msg);
    }
}
