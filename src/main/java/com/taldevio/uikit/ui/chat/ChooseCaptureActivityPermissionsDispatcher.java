/*
 * Links ChooseCaptureActivity's camera action to the runtime permission check.
 * requestCameraPermissionWithPermissionCheck runs the capture at once if CAMERA is already held,
 * and otherwise asks for it with request code 5. The activity forwards onRequestPermissionsResult
 * here, and this class then starts the capture or shows the never-ask-again or denied dialog.
 */
package com.taldevio.uikit.ui.chat;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChooseCaptureActivityPermissionsDispatcher {
    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};
    /**
     * Results arriving with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 5;

    private ChooseCaptureActivityPermissionsDispatcher() {
    }

    static void requestCameraPermissionWithPermissionCheck(ChooseCaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }
    }

    static void onRequestPermissionsResult(ChooseCaptureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSION:
                // The capture runs only when every grant result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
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
