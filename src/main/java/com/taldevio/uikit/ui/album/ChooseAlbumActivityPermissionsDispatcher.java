/*
 * Handles the two runtime-permission checks of ChooseAlbumActivity: CAMERA under request code 3
 * and READ_EXTERNAL_STORAGE under request code 4. The activity itself is the Context for the check
 * and the target of ActivityCompat.requestPermissions. The activity's onRequestPermissionsResult
 * override forwards here. A full grant reruns the gated method. A refusal calls the
 * never-ask-again callback when no rationale is due, or the denied callback otherwise.
 */
package com.taldevio.uikit.ui.album;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChooseAlbumActivityPermissionsDispatcher {
  /**
   * These codes share the activity's result handler with nothing else shown, and must stay
   * distinct so the switch can tell camera from storage.
   */
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 3;

  private static final int REQUEST_REQUESTSTORAGEPERMISSION = 4;

  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_REQUESTSTORAGEPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private ChooseAlbumActivityPermissionsDispatcher() {
  }

  static void requestCameraPermissionWithPermissionCheck(@NonNull ChooseAlbumActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      // ActivityCompat sends the answer to the activity's onRequestPermissionsResult, which must
      // pass it back to this class.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  static void requestStoragePermissionWithPermissionCheck(@NonNull ChooseAlbumActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION)) {
      target.requestStoragePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSION, REQUEST_REQUESTSTORAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(@NonNull ChooseAlbumActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERAPERMISSION:
      // Every entry in grantResults must be granted before the capture launcher is rerun.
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
      case REQUEST_REQUESTSTORAGEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestStoragePermission();
      } else {
        // No rationale after a refusal means the system will no longer prompt, so the
        // never-ask-again callback runs instead of the plain denied one.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGEPERMISSION)) {
          target.showStoragePermissionNeverAskAgain();
        } else {
          target.showStoragePermissionDenied();
        }
      }
      break;
      // Unknown codes are ignored, so the activity's other permission results pass through with no
      // callback.
      default:
      break;
    }
  }
}
