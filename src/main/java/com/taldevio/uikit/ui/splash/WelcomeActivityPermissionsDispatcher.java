/*
 * Runs WelcomeActivity's requestLocationPermission once fine and coarse location are both granted,
 * and asks the system under request code 35 when they are not yet held. When the result arrives, a
 * refusal is split by whether the system would still show a rationale, so the activity can react
 * differently.
 */
package com.taldevio.uikit.ui.splash;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {

    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 35;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                    target.showLocationPermissionNeverAskAgain();
                } else {
                    target.showLocationPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
