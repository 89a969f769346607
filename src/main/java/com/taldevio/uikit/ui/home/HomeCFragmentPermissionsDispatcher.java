/*
 * Runs the camera permission flow for HomeCFragment. requestCameraPermissionWithPermissionCheck
 * opens the fragment's scanner at once when CAMERA is already held, and otherwise asks the system
 * using request code 9. onRequestPermissionsResult matches that same code and calls the granted,
 * denied or never-ask-again handler, so it only runs because HomeCFragment forwards its permission
 * results here.
 */
package com.taldevio.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

final class HomeCFragmentPermissionsDispatcher {
    private static final int REQUEST_CAMERA_PERMISSION = 9;

    private static final String[] PERMISSION_CAMERA = new String[]{"android.permission.CAMERA"};

    private HomeCFragmentPermissionsDispatcher() {
    }

    static void requestCameraPermissionWithPermissionCheck(HomeCFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERA)) {
            target.requestCameraPermission();
        } else {
            target.requestPermissions(PERMISSION_CAMERA, 9);
        }
    }

    static void onRequestPermissionsResult(HomeCFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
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
