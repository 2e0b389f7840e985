/*
 * Stand-in for the Fabric SDK entry point of a hosted crash reporting service that cannot be had
 * here: it takes the kits and reports nothing; crashes stay in the device log.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
