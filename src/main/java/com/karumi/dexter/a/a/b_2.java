package com.karumi.dexter.a.a;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * Two overloads named a with different parameters.
 */
public interface b_2 {

  void a(MultiplePermissionsReport value);

  void a(List<PermissionRequest> items, PermissionToken value);
}
