/*
 * Handles the two buttons of the exit dialog shown over ShortVideoRecordActivity. Exit dismisses
 * the dialog and finishes the activity. Retry dismisses the dialog, clears the activity's
 * recording flags, cancels the recorder and deletes every clip part. It then puts the capture
 * screen back into its starting layout by writing directly to the activity's views and fields.
 */
package com.taldevio.uikit.ui.dynamic;

import android.view.View;

import com.taldevio.uikit.ui.dynamic.dialog.ExitVideoDialogFragment;

/**
 * 类描述：退出短视频录制界面，弹窗的接口
 * @see ExitVideoDialogFragment.OnClickExitVideoListener
 */
class ExitRecordListener implements ExitVideoDialogFragment.OnClickExitVideoListener {
	final ShortVideoRecordActivity activity;
	final ExitVideoDialogFragment exitVideoDialogFragment;

	ExitRecordListener(ShortVideoRecordActivity activity, ExitVideoDialogFragment exitVideoDialogFragment) {
		this.activity = activity;
		this.exitVideoDialogFragment = exitVideoDialogFragment;
	}

	@Override
	public void onExit() {
		exitVideoDialogFragment.dismiss();
		activity.finish();
	}

	@Override
	public void onCaptureRecordRetry() {
		exitVideoDialogFragment.dismiss();
		activity.mIsOnMaxDuration = false;
		activity.mIsInRecord = false;
		activity.mIsVideoPause = true;
		activity.mRecorder.cancelRecording();
		// With every clip part deleted there is nothing left to undo or confirm, which is why
		// initView hides and disables the delete-back and OK buttons and empties the timeline.
		activity.mRecorder.getClipManager().deleteAllPart();
		initView();
	}

	/**
	 * 初始化录制界面
	 */
	private void initView() {
		activity.hideRecordDuration(true, 0);

		activity.mTopToolLayout.setVisibility(View.VISIBLE);
		activity.mRecordRateView.setVisibility(View.VISIBLE);
		activity.mFilterTV.setVisibility(View.VISIBLE);

		activity.mDeleteBackIV.setVisibility(View.INVISIBLE);
		activity.mDeleteBackIV.setEnabled(false);

		activity.mVideoOKIV.setVisibility(View.INVISIBLE);
		activity.mVideoOKIV.setEnabled(false);

		activity.mBottomCaptureView.setVisibility(View.VISIBLE);
		activity.mBottomCaptureView.showUnselectedView();
		activity.mUploadAlbumFileTV.setVisibility(View.VISIBLE);

		activity.mCaptureIV.stopCaptureRecordAnimation();
		activity.mRecordTimelineView.deleteAll();
	}
}
