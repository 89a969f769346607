/*
 * Routes the take-out home fragment's location permission request. If fine and coarse location are
 * both already held, it calls the fragment's requestLocationPermission directly. Otherwise it asks
 * the system, and onRequestPermissionsResult later either calls requestLocationPermission on a
 * grant or picks a denial callback.
 */
package com.taldevio.uikit.ui.takeout;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class TakeOutHomeFragmentPermissionsDispatcher {
  private static final int REQUEST_REQUESTLOCATIONPERMISSION = 31;

  private static final String[]  PERMISSION_REQUESTLOCATIONPERMISSION =  new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private TakeOutHomeFragmentPermissionsDispatcher() { }

  static void requestLocationPermissionWithPermissionCheck(TakeOutHomeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(),PERMISSION_REQUESTLOCATIONPERMISSION)) {
      target.requestLocationPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTLOCATIONPERMISSION,REQUEST_REQUESTLOCATIONPERMISSION);
    }
  }

  static void onRequestPermissionsResult(TakeOutHomeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTLOCATIONPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
         target.requestLocationPermission();
        } else {
          // A denial with no rationale to show takes the never-ask-again branch; a denial with a
          // rationale takes the plain denied branch.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.showLocationNeverAskAgain();
          } else {
            target.showLocationDenied();
         }
        }
        break;
      default:
        break;
    }
  }
}
