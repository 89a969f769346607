/*
 * Routes six runtime-permission groups for PageLoadFragment: each WithPermissionCheck method
 * checks its whole group against the fragment's host activity and either runs the fragment's
 * matching method at once or asks the fragment to request the group under its own request code (20
 * to 25). The fragment has to pass its onRequestPermissionsResult call on to this class's
 * onRequestPermissionsResult. That method uses the request code alone to find the group. It then
 * calls the same fragment method again when everything was granted, or one of the two denial
 * callbacks when anything was refused.
 */
package com.taldevio.uikit.ui;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class PageLoadFragmentPermissionsDispatcher {
  /**
   * Codes 20 to 25 must differ from each other and from any other code the fragment's result
   * handler sees, because the result switch picks the group by this number alone.
   */
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 20;

  private static final int REQUEST_REQUESTLIVEPERMISSION = 21;

  private static final int REQUEST_REQUESTRECORDPERMISSION = 22;

  private static final int REQUEST_REQUESTSCANPERMISSION = 23;

  private static final int REQUEST_REQUESTSENDMSGPERMISSION = 24;

  private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 25;

  /**
   * Every permission in an array must be held before the fragment method runs. If this four-entry
   * camera group has CAMERA and RECORD_AUDIO granted but storage denied, it still counts as
   * refused.
   */
  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_REQUESTLIVEPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_REQUESTRECORDPERMISSION = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_REQUESTSCANPERMISSION = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_REQUESTSENDMSGPERMISSION = new String[]{"android.permission.SEND_SMS"};

  private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private PageLoadFragmentPermissionsDispatcher() {
  }

  static void requestSendMsgPermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    // The host activity serves as the Context for the check, so the fragment must be attached when
    // this is called.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSENDMSGPERMISSION)) {
      target.requestSendMsgPermission();
    } else {
      // The request goes through the fragment, so the answer comes back to the fragment's
      // onRequestPermissionsResult rather than only to the activity's.
      target.requestPermissions(PERMISSION_REQUESTSENDMSGPERMISSION, REQUEST_REQUESTSENDMSGPERMISSION);
    }
  }

  static void requestLivePermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLIVEPERMISSION)) {
      target.requestLivePermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTLIVEPERMISSION, REQUEST_REQUESTLIVEPERMISSION);
    }
  }

  static void requestCameraPermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  static void requestRecordPermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTRECORDPERMISSION)) {
      target.requestRecordPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTRECORDPERMISSION, REQUEST_REQUESTRECORDPERMISSION);
    }
  }

  static void requestScanPermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSCANPERMISSION)) {
      target.requestScanPermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTSCANPERMISSION, REQUEST_REQUESTSCANPERMISSION);
    }
  }

  static void requestWriteStoragePermissionWithPermissionCheck(@NonNull PageLoadFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
      target.requestWriteStoragePermission();
    } else {
      target.requestPermissions(PERMISSION_REQUESTWRITESTORAGEPERMISSION, REQUEST_REQUESTWRITESTORAGEPERMISSION);
    }
  }

  /**
   * Permission names are not passed in; the request code alone tells which constant array the
   * grantResults belong to.
   */
  static void onRequestPermissionsResult(@NonNull PageLoadFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTSENDMSGPERMISSION:
      // verifyPermissions requires every entry to be granted. With the camera group, results of
      // granted, granted, denied, granted give false and lead to the denial branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestSendMsgPermission();
      } else {
        // After a refusal, no rationale to show means the system will no longer prompt for this
        // group, so the never-ask-again callback runs. Otherwise it is an ordinary denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSENDMSGPERMISSION)) {
          target.showSendMsgPermissionNeverAskAgain();
        } else {
          target.showSendMsgPermissionDenied();
        }
      }
      break;
      case REQUEST_REQUESTLIVEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestLivePermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLIVEPERMISSION)) {
          target.showLivePermissionNeverAskAgain();
        } else {
          target.showLivePermissionDenied();
        }
      }
      break;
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
      case REQUEST_REQUESTRECORDPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestRecordPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTRECORDPERMISSION)) {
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
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSCANPERMISSION)) {
          target.showScanPermissionNeverAskAgain();
        } else {
          target.showScanPermissionDenied();
        }
      }
      break;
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
      // Codes not issued by this class are ignored, so results of other requests sent through the
      // same handler cause no call.
      default:
      break;
    }
  }
}
