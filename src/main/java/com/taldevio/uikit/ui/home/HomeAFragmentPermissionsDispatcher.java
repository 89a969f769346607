/*
 * Runs the camera permission flow for HomeAFragment. If the permission is already granted,
 * requestCameraPermission is called straight away; otherwise the system is asked with this class's
 * request code. The fragment must forward its permission results to onRequestPermissionsResult,
 * which calls the fragment's granted, denied or never-ask-again handler.
 */
package com.taldevio.uikit.ui.home;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * 为 HomeAFragment 请求相机权限，并将请求结果分发到对应的处理方法。
 */
final class HomeAFragmentPermissionsDispatcher {
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 7;

    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    private HomeAFragmentPermissionsDispatcher() {
    }

    static void requestCameraPermissionWithPermissionCheck(@NonNull HomeAFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            target.requestPermissions(PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }
    }

    /**
     * Results carrying any other request code are ignored.
     */
    static void onRequestPermissionsResult(@NonNull HomeAFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else {
                    // After a denial, Android reports no rationale to show once the user has
                    // chosen not to be asked again, so that case goes to the never-ask-again
                    // handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
                        target.showCameraPermissionNeverAskAgain();
                    } else {
                        target.showCameraPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
