/*
 * Runs three KumanChatActivity actions (record, storage and location) only when their runtime
 * permissions are held. Each ...WithPermissionCheck method calls its action at once if every
 * listed permission is already granted. Otherwise it asks the system for the whole set under that
 * action's request code. The activity must forward the permission result to
 * onRequestPermissionsResult, which maps the code back to the action. A grant runs the action; a
 * refusal calls the never-ask-again handler when no rationale should be shown, and the denied
 * handler otherwise.
 */
package com.taldevio.uikit.ui.chat;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class KumanChatActivityPermissionsDispatcher {
    /**
     * Request codes 10, 11 and 12 must stay distinct, since onRequestPermissionsResult tells the
     * three flows apart by code alone.
     */
    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 10;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_REQUESTRECORDPERMISSION = 11;

    /**
     * Recording needs audio access plus both storage permissions. All three must be granted before
     * requestRecordPermission runs.
     */
    private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_REQUESTSTORAGEPERMISSION = 12;

    private static final String[] PERMISSION_REQUESTSTORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds only static helpers and is never instantiated.
     */
    private KumanChatActivityPermissionsDispatcher() {
    }

    static void requestRecordPermissionWithPermissionCheck(KumanChatActivity target) {
        // hasSelfPermissions checks the whole array, so a single missing permission sends the full
        // set to the system request.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTRECORDPERMISSION)) {
            target.requestRecordPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
        }
    }

    static void requestStoragePermissionWithPermissionCheck(KumanChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION)) {
            target.requestStoragePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION, REQUEST_REQUESTSTORAGEPERMISSION);
        }
    }

    static void requestLocationPermissionWithPermissionCheck(KumanChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    /**
     * requestCode chooses the flow, and grantResults holds the answers for that flow's
     * permissions. An unknown code reaches default and does nothing.
     */
    static void onRequestPermissionsResult(KumanChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                // The action runs again only when verifyPermissions accepts every grant result.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    // After a refusal, a false rationale result is treated as never-ask-again; a
                    // true one means an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                        target.showLocationPermissionNeverAskAgain();
                    } else {
                        target.showLocationPermissionDenied();
                    }
                }
                break;
            case REQUEST_REQUESTRECORDPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestRecordPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORDPERMISSION)) {
                        target.showRecordNeverAskAgain();
                    } else {
                        target.showRecordDenied();
                    }
                }
                break;
            case REQUEST_REQUESTSTORAGEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStoragePermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGEPERMISSION)) {
                        target.showStoragePermissionNeverAskAgain();
                    } else {
                        target.showStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
