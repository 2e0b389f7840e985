package com.karumi.dexter.a.a;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * Implementation that ignores every callback.
 */
public class a_2 implements b_2 {

  /**
   * Empty on purpose; both callbacks do nothing.
   */
  @Override
  public void a(MultiplePermissionsReport value) {
  }

  @Override
  public void a(List<PermissionRequest> items, PermissionToken value) {
  }
}
