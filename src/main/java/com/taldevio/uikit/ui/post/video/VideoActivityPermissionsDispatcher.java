/*
 * Runs VideoActivity.requestVideoPermission only once both external-storage permissions are held.
 * requestVideoPermissionWithPermissionCheck runs it at once if both are already granted. Otherwise
 * it asks the system using request code 32. The activity must pass its permission result to
 * onRequestPermissionsResult, which then runs the action, or reports never-ask-again or a plain
 * denial.
 */
package com.taldevio.uikit.ui.post.video;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTVIDEOPERMISSION = 32;

    private static final String[] PERMISSION_REQUESTVIDEOPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private VideoActivityPermissionsDispatcher() {
    }

    static void requestVideoPermissionWithPermissionCheck(VideoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
            target.requestVideoPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION, REQUEST_REQUESTVIDEOPERMISSION);
        }
    }

    static void onRequestPermissionsResult(VideoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Results for any other request code fall through the switch and are ignored.
            case REQUEST_REQUESTVIDEOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestVideoPermission();
                } else {
                    // A denied result for which no rationale should be shown is treated as a
                    // permanent refusal; otherwise it is an ordinary denial that may be asked
                    // again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
                        target.showVideoPermissionNeverAskAgain();
                    } else {
                        target.showVideoPermissionDenied();
                    }
                }
                break;
        }
    }
}
