/*
 * Stand-in for the Crashlytics kit of a hosted crash reporting service that cannot be had here;
 * Fabric.with takes it and sends nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
