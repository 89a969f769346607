/*
 * Gates each of seven LoadActivity actions behind a fixed set of runtime permissions. A caller
 * invokes one of the WithPermissionCheck methods. If every permission in that action's array is
 * already granted, the matching LoadActivity method runs at once; otherwise the system dialog is
 * requested with that action's request code. The activity must hand its permission result to
 * onRequestPermissionsResult, which maps the code back to the same array and either runs the
 * action or calls its denied or never-ask-again handler. Each action is tied to exactly one array
 * and one code, and the class keeps no other state.
 */
package com.taldevio.uikit.ui;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoadActivityPermissionsDispatcher {

  /**
   * Holds only static members and is never instantiated.
   */
  private LoadActivityPermissionsDispatcher() {
  }

  /**
   * The camera action needs all four of these. The same array is reused for the rationale check
   * after a denial, so adding a permission here changes both the pre-check and the denial
   * handling.
   */
  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{
      "android.permission.CAMERA",
      "android.permission.RECORD_AUDIO",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request codes 13 through 19 are distinct across the seven actions, and
   * onRequestPermissionsResult relies on this because it picks the branch by code alone. A new
   * action needs a code not already used.
   */
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 13;

  /**
   * Runs the send-message action immediately if SEND_SMS is already held. Otherwise the request is
   * asynchronous, and the action runs later only through onRequestPermissionsResult with code 18,
   * so callers must not assume it ran on return.
   */
  static void requestSendMsgPermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTSENDMSGPERMISSION)) {
      target.requestSendMsgPermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTSENDMSGPERMISSION,
          REQUEST_REQUESTSENDMSGPERMISSION);
    }
  }

  /**
   * The live action needs camera and microphone together, a subset of the camera action's set.
   */
  private static final String[] PERMISSION_REQUESTLIVEPERMISSION = new String[]{
      "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQUESTLIVEPERMISSION = 14;

  static void requestLivePermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTLIVEPERMISSION)) {
      target.requestLivePermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTLIVEPERMISSION,
          REQUEST_REQUESTLIVEPERMISSION);
    }
  }

  /**
   * A single-permission set, so the check passes or fails on write access alone.
   */
  private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[]{
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 19;

  static void requestWriteStoragePermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
      target.requestWriteStoragePermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTWRITESTORAGEPERMISSION,
          REQUEST_REQUESTWRITESTORAGEPERMISSION);
    }
  }

  static void requestCameraPermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTCAMERAPERMISSION,
          REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  /**
   * The record action uses the camera set without CAMERA.
   */
  private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[]{
      "android.permission.RECORD_AUDIO",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTRECORDPERMISSION = 16;

  static void requestRecordPermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTRECORDPERMISSION)) {
      target.requestRecordPermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTRECORDPERMISSION,
          REQUEST_REQUESTRECORDPERMISSION);
    }
  }

  /**
   * The scan action needs only CAMERA, so a user who already granted the camera action's set
   * passes this check without a dialog.
   */
  private static final String[] PERMISSION_REQUESTSCANPERMISSION = new String[]{
      "android.permission.CAMERA"};

  private static final int REQUEST_REQUESTSCANPERMISSION = 17;

  static void requestScanPermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTSCANPERMISSION)) {
      target.requestScanPermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTSCANPERMISSION,
          REQUEST_REQUESTSCANPERMISSION);
    }
  }

  /**
   * The location action asks for fine and coarse together, and both must be granted for the action
   * to run.
   */
  private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[]{
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_REQUESTLOCATIONPERMISSION = 15;

  static void requestLocationPermissionWithPermissionCheck(
      LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target,
        PERMISSION_REQUESTLOCATIONPERMISSION)) {
      target.requestLocationPermission();
    } else {
      ActivityCompat.requestPermissions(target,
          PERMISSION_REQUESTLOCATIONPERMISSION,
          REQUEST_REQUESTLOCATIONPERMISSION);
    }
  }

  private static final String[] PERMISSION_REQUESTSENDMSGPERMISSION = new String[]{
      "android.permission.SEND_SMS"};

  private static final int REQUEST_REQUESTSENDMSGPERMISSION = 18;

  /**
   * The activity's own permission callback must forward here. No permissions array is taken,
   * because each branch reuses its constant array for the rationale check.
   */
  static void onRequestPermissionsResult(LoadActivity target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERAPERMISSION:
        // verifyPermissions treats the group as granted only when every result is granted. Denying
        // one of the camera action's four permissions therefore sends the whole request to the
        // denied path.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCameraPermission();
        } else {
          // After a denial, a false rationale result means the system will no longer show the
          // dialog for this set, so the never-ask-again handler runs. A true result means the user
          // can still be asked, so the plain denied handler runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.showCameraPermissionNeverAskAgain();
          } else {
            target.showCameraPermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTLIVEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLivePermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTLIVEPERMISSION)) {
            target.showLivePermissionNeverAskAgain();
          } else {
            target.showLivePermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTLOCATIONPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocationPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.showLocationNeverAskAgain();
          } else {
            target.showLocationDenied();
          }
        }
        break;
      case REQUEST_REQUESTRECORDPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestRecordPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTRECORDPERMISSION)) {
            target.showRecordPermissionNeverAskAgain();
          } else {
            target.showRecordPermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTSCANPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestScanPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTSCANPERMISSION)) {
            target.showScanPermissionNeverAskAgain();
          } else {
            target.showScanPermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTSENDMSGPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestSendMsgPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTSENDMSGPERMISSION)) {
            target.showSendMsgPermissionNeverAskAgain();
          } else {
            target.showSendMsgPermissionDenied();
          }
        }
        break;
      case REQUEST_REQUESTWRITESTORAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestWriteStoragePermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
              PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
            target.showWriteStoragePermissionNeverAskAgain();
          } else {
            target.showWriteStoragePermissionDenied();
          }
        }
        break;
      // Codes from other permission requests in the activity land here and are left untouched.
      default:
        break;
    }
  }
}
