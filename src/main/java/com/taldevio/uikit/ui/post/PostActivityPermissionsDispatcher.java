/*
 * Gates four PostActivity actions (image, location, record and video) behind Android runtime
 * permissions. Each ...WithPermissionCheck method runs the matching PostActivity method at once
 * when every permission in its group is already held. Otherwise it asks the system for that group
 * under a request code that belongs to that action alone. The activity must forward its
 * permission-result callback to onRequestPermissionsResult, where the request code picks the
 * group. A full grant reruns the same action, and a denial shows either a "never ask again"
 * message or a plain "denied" message.
 */
package com.taldevio.uikit.ui.post;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Holds no state; every member is static, and the private constructor keeps the class from being
 * instantiated.
 */
final class PostActivityPermissionsDispatcher {
    /**
     * Request codes link each permission prompt to its result. Each code must differ from the
     * other three and from any other request code the activity uses, or a result would reach the
     * wrong action.
     */
    private static final int REQUEST_REQUESTIMAGEPERMISSION = 26;

    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 27;

    private static final int REQUEST_REQUESTRECORDPERMISSION = 28;

    private static final int REQUEST_REQUESTVIDEOPERMISSION = 29;

    /**
     * Permission groups are all-or-nothing: hasSelfPermissions needs every entry granted, so
     * adding an entry makes the whole action depend on it. The same array goes to the prompt and
     * to the rationale check, so both look at the same set.
     */
    private static final String[] PERMISSION_REQUESTIMAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_REQUESTVIDEOPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private PostActivityPermissionsDispatcher() {
    }

    /**
     * When the group is already held, the action runs synchronously. When it is not, the action
     * runs later, if at all, from onRequestPermissionsResult.
     */
    static void requestLocationPermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    /**
     * Example: with RECORD_AUDIO granted but neither storage permission, the check fails and all
     * three permissions are requested again under the record code.
     */
    static void requestRecordPermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTRECORDPERMISSION)) {
            target.requestRecordPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
        }
    }

    static void requestVideoPermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
            target.requestVideoPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTVIDEOPERMISSION, REQUEST_REQUESTVIDEOPERMISSION);
        }
    }

    static void requestImagePermissionWithPermissionCheck(PostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTIMAGEPERMISSION)) {
            target.requestImagePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTIMAGEPERMISSION, REQUEST_REQUESTIMAGEPERMISSION);
        }
    }

    /**
     * Entry point for the activity's permission-result callback. Unknown request codes fall to
     * default and are ignored, so prompts the activity issues under its own codes are not
     * affected. No permission names are passed in because each code maps to one fixed group.
     */
    static void onRequestPermissionsResult(PostActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTIMAGEPERMISSION:
                // Any entry in grantResults that is not granted sends the case to the denial
                // branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestImagePermission();
                } else {
                    // When the rationale check is false after a denial, the refusal is treated as
                    // permanent and the never-ask-again message is shown. When it is true, the
                    // plain denied message is shown, and a later prompt is still possible.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTIMAGEPERMISSION)) {
                        target.showImageNeverAskAgain();
                    } else {
                        target.showImageDenied();
                    }
                }
                break;
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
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
            case REQUEST_REQUESTVIDEOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestVideoPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTVIDEOPERMISSION)) {
                        target.showVideoPermissionNeverAskAgain();
                    } else {
                        target.showVideoPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
