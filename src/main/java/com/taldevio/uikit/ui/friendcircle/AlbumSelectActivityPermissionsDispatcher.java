/*
 * Gates two actions of AlbumSelectActivity behind runtime permissions. The camera action needs
 * camera, audio recording and external storage read and write; the album action needs storage
 * read. Each request method runs the action at once if every permission is already held; otherwise
 * it asks the system, tagging the request with its own code. onRequestPermissionsResult maps that
 * code back and either runs the action or reports the kind of denial.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AlbumSelectActivityPermissionsDispatcher {

    /**
     * The request codes let onRequestPermissionsResult tell which of the two flows a result
     * belongs to, so they must stay distinct.
     */
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 1;
    private static final int REQUEST_REQUESTREADALBUMPERMISSION = 2;
    /**
     * All four must be granted before the camera action runs; a partial grant counts as a denial.
     */
    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_REQUESTREADALBUMPERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};


    private AlbumSelectActivityPermissionsDispatcher() {
    }

    /**
     * When not everything is granted yet, the action does not run here; its outcome arrives later
     * through onRequestPermissionsResult.
     */
    static void requestCameraPermissionWithPermissionCheck(AlbumSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }
    }

    static void requestReadAlbumPermissionWithPermissionCheck(AlbumSelectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTREADALBUMPERMISSION)) {
            target.requestReadAlbumPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTREADALBUMPERMISSION, REQUEST_REQUESTREADALBUMPERMISSION);
        }
    }

    /**
     * Expects the request code and grant results the activity receives from the system, and
     * ignores codes not issued here. On denial, if no rationale should be shown for the group, the
     * denial is treated as never-ask-again; otherwise it is an ordinary denial.
     */
    static void onRequestPermissionsResult(AlbumSelectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
                        target.showCameraPermissionNeverAskAgain();
                    } else {
                        target.showCameraPermissionDenied();
                    }
                }
                break;
            case REQUEST_REQUESTREADALBUMPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestReadAlbumPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTREADALBUMPERMISSION)) {
                        target.showAlbumPermissionNeverAskAgain();
                    } else {
                        target.showAlbumPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
