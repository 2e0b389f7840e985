/*
 * Application subclass that, on start, initialises the Dexter and Once libraries, Crashlytics
 * through Fabric, and a static PreferencesStorage that background tasks read settings from.
 */
package com.seltatia;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.karumi.dexter.Dexter;
import com.seltatia.data.PreferencesStorage;

import io.fabric.sdk.android.Fabric;

import jonathanfinerty.once.Once;

/**
 * Entry point of the Application
 */

public class PrismaApplication extends Application {

  //Dependencies
  private static Context appContext;
  public static PreferencesStorage getSharedDependencies() {
    return sharedDependencies;
  }
  /**
   * Set in onCreate; both static getters return null if called before the application has been
   * created.
   */
  private static PreferencesStorage sharedDependencies;

  public static Context getAppContext() {
    return appContext;
  }

  @Override public void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    Dexter.initialize(getApplicationContext());
    Once.initialise(getApplicationContext());

    sharedDependencies = new PreferencesStorage(getApplicationContext());

    Fabric.with(this, new Crashlytics());
  }
}
