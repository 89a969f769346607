/*
 * Runs the camera permission flow for HomeBFragment. requestCameraPermissionWithPermissionCheck
 * calls the fragment's camera method at once when CAMERA is already held, and otherwise asks the
 * system using request code 8. onRequestPermissionsResult matches that same code and calls the
 * granted, denied or never-ask-again handler, so it only runs if the fragment forwards its
 * permission results here.
 */
package com.taldevio.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

final class HomeBFragmentPermissionsDispatcher {
    private static final int REQUEST_CAMERA_PERMISSION = 8;

    private static final String[] PERMISSION_CAMERA = new String[]{"android.permission.CAMERA"};

    private HomeBFragmentPermissionsDispatcher() {
    }

    static void requestCameraPermissionWithPermissionCheck(HomeBFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERA)) {
            target.requestCameraPermission();
        } else {
            target.requestPermissions(PERMISSION_CAMERA, 8);
        }
    }

    static void onRequestPermissionsResult(HomeBFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
                    // Reached when the request was refused and no rationale may be shown, which
                    // the platform reports once the user has picked never ask again.
                    target.showCameraPermissionNeverAskAgain();
                } else {
                    target.showCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
