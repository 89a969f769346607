/*
 * Gates CitySelectActivity's location work behind the fine and coarse location permissions.
 * requestLocationPermissionWithPermissionCheck calls target.requestLocationPermission() at once
 * when the permissions are already granted; otherwise it asks the system with request code 36. The
 * activity must forward its onRequestPermissionsResult here, and this method then reruns the same
 * activity method on a grant, or picks one of two denial handlers.
 */
package com.taldevio.uikit.ui.city;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CitySelectActivityPermissionsDispatcher {

    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 36;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private CitySelectActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(CitySelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CitySelectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                    // After a denial, no rationale to show means the user chose never to be asked
                    // again; a rationale still allowed means a plain denial.
                    target.showLocationNeverAskAgain();
                } else {
                    target.showLocationDenied();
                }
                break;
            default:
                break;
        }
    }
}
