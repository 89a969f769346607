/*
 * Receives the result of the auth video upload started from ShortVideoRecordActivity and only logs
 * it, using the activity's TAG as prefix: the error code and message on failure, a fixed line on
 * success.
 */
package com.taldevio.uikit.ui.dynamic;

import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.resp.UploadResp;

class AuthVideoUploadCallback implements HNCallback<UploadResp, HNError> {
	final ShortVideoRecordActivity activity;

	AuthVideoUploadCallback(ShortVideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(HNError error) {
		Logger.i(activity.TAG + ", uploadAuthVideo failed, errCode:" + error.code() + "  errMsg:"
				+ error.msg());
	}

	@Override
	public void onSuccess(UploadResp uploadResp) {
		//上传验证视频成功;
		Logger.i(activity.TAG + " upload auth video success");
	}
}
