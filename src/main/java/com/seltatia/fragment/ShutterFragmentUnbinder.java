/*
 * Connects the shutter screen's views to ShutterFragment: it fills the fragment's four button
 * fields and attaches a click listener per click method, plus a touch listener on the capture
 * button. Views are looked up in the constructor and kept so unbind can detach every listener and
 * clear the fields. Unbind nulls everything, so it may run only once per bind.
 */
package com.seltatia.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.seltatia.R;

public class ShutterFragmentUnbinder<T extends ShutterFragment> implements Unbinder {
  protected T target;

  private View galleryView;

  private View captureView;

  private View rotateCameraView;

  private View flashlightView;

  private View settingsView;

  protected ShutterFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails with its quoted description when the id is missing, and castView fails
    // when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.gallery_button, "field 'galleryButton' and method 'onGalleryClick'");
    target.galleryButton = finder.castView(view, R.id.gallery_button, "field 'galleryButton'");
    galleryView = view;
    view.setOnClickListener(new GalleryClickListener(this, target));
    view = finder.findRequiredView(source, R.id.capture_button, "field 'captureButton', method 'onImageCapture', and method 'onCaptureTouch'");
    target.captureButton = finder.castView(view, R.id.capture_button, "field 'captureButton'");
    captureView = view;
    view.setOnClickListener(new ImageCaptureListener(this, target));
    // The capture button carries both listeners; onCaptureTouch returns false, so the click
    // listener still receives the tap.
    view.setOnTouchListener(new CaptureTouchListener(this, target));
    view = finder.findRequiredView(source, R.id.rotate_camera, "field 'rotateButton' and method 'onRotateCamera'");
    target.rotateButton = finder.castView(view, R.id.rotate_camera, "field 'rotateButton'");
    rotateCameraView = view;
    view.setOnClickListener(new RotateCameraListener(this, target));
    view = finder.findRequiredView(source, R.id.flashlight_button, "field 'flashlightButton' and method 'onFlashlight'");
    target.flashlightButton = finder.castView(view, R.id.flashlight_button, "field 'flashlightButton'");
    flashlightView = view;
    view.setOnClickListener(new FlashlightListener(this, target));
    // Settings has a click method but no field, so only the view is kept.
    view = finder.findRequiredView(source, R.id.settings, "method 'onSettings'");
    settingsView = view;
    view.setOnClickListener(new SettingsListener(this, target));
  }

  @Override
  public void unbind() {
    // Clears the fragment's fields first, then removes each listener the constructor attached.
    target.galleryButton = null;
    target.captureButton = null;
    target.rotateButton = null;
    target.flashlightButton = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    captureView.setOnClickListener(null);
    captureView.setOnTouchListener(null);
    captureView = null;
    rotateCameraView.setOnClickListener(null);
    rotateCameraView = null;
    flashlightView.setOnClickListener(null);
    flashlightView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    this.target = null;
  }
}
