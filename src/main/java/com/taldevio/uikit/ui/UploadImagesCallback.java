/*
 * Completes an image upload for LoadActivity. On success, Gson turns each upload result into JSON,
 * and the array's string goes to the activity's mFunction callback when it is set. On failure, the
 * error message is shown as a long toast. Both paths close the progress dialog with the
 * state-loss-tolerant dismiss, so closing it after the activity saved its state does not throw.
 */
package com.taldevio.uikit.ui;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;

import java.util.List;

class UploadImagesCallback implements HNCallback<List<UploadResp>, HNError> {

  final LoadActivity activity;
  final ProgressHintDialogFragment uploadProgress;

  UploadImagesCallback(LoadActivity activity, ProgressHintDialogFragment uploadProgress) {
    this.activity = activity;
    this.uploadProgress = uploadProgress;
  }

  @Override
  public void onFail(HNError e) {
    Toast.makeText(activity.getApplicationContext(), e.msg(), Toast.LENGTH_LONG).show();
    uploadProgress.dismissAllowingStateLoss();
  }

  @Override
  public void onSuccess(List<UploadResp> uploads) {
    if (activity.mFunction != null) {
      JsonArray jsonArray = new JsonArray();
      for (UploadResp uploadResp : uploads) {
        jsonArray.add(new Gson().toJsonTree(uploadResp, UploadResp.class));
      }
      activity.mFunction.onCallBack(jsonArray.toString());
    }
    uploadProgress.dismissAllowingStateLoss();
  }
}
