/*
 * A Dexter multiple-permission listener for the camera activity. Once every requested permission
 * is granted, it restores the activity's initial state and posts a PERMISSIONS_GRANTED event on
 * the default EventBus. A partial grant does nothing.
 */
package com.seltatia.activity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.seltatia.data.BusEvent;
import com.seltatia.data.EventType;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class CameraPermissionListener implements MultiplePermissionsListener {

  final CameraActivity activity;

  CameraPermissionListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionsChecked(MultiplePermissionsReport report) {
    if (report.areAllPermissionsGranted()) {
      // The activity is restored before subscribers hear about the grant, so they see it already
      // in its initial state.
      activity.restoreInitialState();
      EventBus.getDefault().post(new BusEvent(EventType.PERMISSIONS_GRANTED));
    }
  }

  @Override
  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
    // No rationale screen: the system is asked again.
    token.continuePermissionRequest();
  }
}
