/*
 * Checks and requests write storage access for ViewLargeImageActivity and maps the answer onto its
 * save and dialog methods. A long press calls requestWriteStoragePermissionWithPermissionCheck,
 * which saves at once if access is held or asks with request code 34. The activity forwards the
 * system result to onRequestPermissionsResult, which saves only when verifyPermissions accepts the
 * results.
 */
package com.taldevio.uikit.ui.chat;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ViewLargeImageActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 34;

    private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ViewLargeImageActivityPermissionsDispatcher() {
    }

    static void requestWriteStoragePermissionWithPermissionCheck(ViewLargeImageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
            target.requestWriteStoragePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION, REQUEST_REQUESTWRITESTORAGEPERMISSION);
        }
    }

    /**
     * Results for any other request code are ignored. A refusal with no rationale to show is
     * treated as never ask again, and any other refusal as a plain denial.
     */
    static void onRequestPermissionsResult(ViewLargeImageActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTWRITESTORAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestWriteStoragePermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
                        target.showWriteStoragePermissionNeverAskAgain();
                    } else {
                        target.showWriteStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
