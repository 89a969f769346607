/*
 * Camera screen that either takes a single photo or records a video in several parts and joins
 * them. The activity tracks UI state with three flags and a 100 ms main-thread tick. VideoRecorder
 * owns the Camera and one MediaRecorder per part; ClipManager keeps the saved part files and their
 * lengths, and RecordTimelineView draws them. Finishing merges the parts on a pool thread with
 * MediaMuxer. deliverAlbum then hands the file on according to mPageType: as a result intent, to
 * the publish screen, or as an upload. The camera opens in onResume or when the surface appears,
 * and is released in onPause and onDestroy.
 */
package com.taldevio.uikit.ui.dynamic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.common.event.EventOnSelectBeauty;
import com.taldevio.nativeui.common.event.EventOnSelectFilter;
import com.taldevio.nativeui.common.event.EventOnShortVideoDialogCancel;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.event.EventOnDeleteVideoPart;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.PublishAlbum;
import com.taldevio.uikit.ui.dynamic.dialog.DeletePartVideoActivity;
import com.taldevio.uikit.ui.dynamic.dialog.ExitVideoDialogFragment;
import com.taldevio.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import com.taldevio.uikit.ui.friendcircle.AlbumSelectActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumAdapter;
import com.taldevio.uikit.ui.widget.SVBeautyView;
import com.taldevio.uikit.ui.widget.SVBottomCaptureView;
import com.taldevio.uikit.ui.widget.SVCaptureRecordButton;
import com.taldevio.uikit.ui.widget.SVFilterView;
import com.taldevio.uikit.ui.widget.SVRecordRateView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频录制界面：拍照，或分段录制视频（Camera + MediaRecorder，分段最后用 MediaMuxer 拼接成一个视频），
 * 结果交给朋友圈（setResult）、交友动态（发布相册界面）或交友认证视频（直接上传）
 */
public class ShortVideoRecordActivity extends BaseActivity {
    final String TAG = ShortVideoRecordActivity.class.getSimpleName();

    private static final String EXTRA_PAGE_TYPE = "ShortVideoRecordActivity.pageType";
    private static final String EXTRA_ADD_VIDEO = "ShortVideoRecordActivity.addVideo";
    private static final String EXTRA_ADD_IMAGE = "ShortVideoRecordActivity.addImage";
    /**
     * Result extras read by the caller of openCircle; when this screen sets them, the path list
     * always holds exactly one entry.
     */
    private static final String EXTRA_CIRCLE_PATH_LIST = "ShortVideoRecordActivity.circlePathList";
    private static final String EXTRA_CIRCLE_IS_VIDEO = "ShortVideoRecordActivity.circleIsVideo";
    private static final String EXTRA_CIRCLE_VIDEO_DURATION = "ShortVideoRecordActivity.circleVideoDuration";

    // 2: 交友动态, 3: 朋友圈(请求码也是 3), 4: 交友认证视频
    private static final int PAGE_DATING = 2;
    private static final int PAGE_CIRCLE = 3;
    private static final int PAGE_AUTH_VIDEO = 4;

    /**
     * onActivityResult forwards only results that carry this code.
     */
    private static final int REQUEST_CIRCLE_ALBUM = 3;

    // 录制时长(毫秒)
    private static final int MIN_RECORD_DURATION = 2_000;
    /**
     * OK refuses totals below MIN_RECORD_DURATION; the tick ends recording once the total reaches
     * the 15 s or 60 s limit of the chosen mode.
     */
    private static final int SHORT_RECORD_DURATION = 15_000;
    private static final int LONG_RECORD_DURATION = 60_000;
    /**
     * Tick period in ms; the shown time and the limit check are only this precise, so a part can
     * run past the limit by at least one tick.
     */
    private static final long TICK_INTERVAL = 100L;

    private int mPageType = PAGE_DATING;
    private boolean mIsAddVideo = true;
    private boolean mIsAddImage = true;

    // 录制中/已录制了分段(一次录制过程)
    boolean mIsInRecord = false;
    // 当前没有在录分段
    boolean mIsVideoPause = true;
    // 已录满最长时长
    boolean mIsOnMaxDuration = false;

    VideoRecorder mRecorder;

    View mTopToolLayout;
    SVRecordRateView mRecordRateView;
    TextView mFilterTV;
    ImageView mDeleteBackIV;
    ImageView mVideoOKIV;
    SVBottomCaptureView mBottomCaptureView;
    TextView mUploadAlbumFileTV;
    SVCaptureRecordButton mCaptureIV;
    RecordTimelineView mRecordTimelineView;

    private TextView mRecordDurationTV;
    private TextView mSwitchCameraTV;
    private TextView mFlashLightTV;
    private TextView mBeautyTV;
    // 录制界面底部的美颜、滤镜选择
    private SVBeautyView mBeautyView;
    private SVFilterView mFilterView;

    /**
     * Photo, short or long recording; setCaptureType narrows it to the media the page allows.
     */
    private int mCaptureType = SVBottomCaptureView.TYPE_CAPTURE;
    private int mMaxDuration = SHORT_RECORD_DURATION;
    // 变速、美颜、滤镜：普通 Camera/MediaRecorder 录制不能处理画面，只记住用户的选择
    private float mRecordRate = 1.25f;
    private int mBeautyLevel = 0;
    private String mFilterAlias = "";

    /**
     * Resource text by default; refreshText replaces it when the server text is non-null.
     */
    private String mRecordTimeTooShortHint;

    private ProgressHintDialogFragment mProgressHintDialog;
    /**
     * Main-looper handler, used for the tick and for posting the merge result back from the pool
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * onRecordTick reposts this while a part records; stopRecordPart and onDestroy remove it.
     */
    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            onRecordTick();
        }
    };

    public static void openCircle(Activity activity, boolean isAddVideo, boolean isAddImage) {
        open(activity, PAGE_CIRCLE, isAddVideo, isAddImage);
    }

    public static void openDating(Activity activity, boolean isAddVideo, boolean isAddImage) {
        open(activity, PAGE_DATING, isAddVideo, isAddImage);
    }

    public static void openAuthVideo(Activity activity) {
        open(activity, PAGE_AUTH_VIDEO, true, false);
    }

    private static void open(Activity activity, int pageType, boolean isAddVideo, boolean isAddImage) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ShortVideoRecordActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_ADD_VIDEO, isAddVideo);
        intent.putExtra(EXTRA_ADD_IMAGE, isAddImage);
        // Only the circle page is started for a result, since it returns the file through
        // setResult; the other pages hand off by opening another screen or by uploading.
        if (pageType == PAGE_CIRCLE) {
            activity.startActivityForResult(intent, REQUEST_CIRCLE_ALBUM);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session, whether recording or not.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_short_video_record);
        // Needed for the delete-part, beauty, filter and dialog-cancel handlers below;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        // Must exist before initView(), because the surface callback and refreshText() both use
        // mRecorder.
        mRecorder = new VideoRecorder();
        initView();
        refreshText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera only if the surface already exists; otherwise surfaceCreated starts the
        // preview.
        mRecorder.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running part is stopped and kept (if valid) first, because releaseCamera would
        // otherwise cancel it and delete its file.
        if (!mIsVideoPause) {
            stopRecordPart();
        }
        mRecorder.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending tick; a merge result posted later still runs, but it returns early
        // because isDestroyed() is true.
        mHandler.removeCallbacksAndMessages(null);
        mRecorder.cancelRecording();
        mRecorder.releaseCamera();
        // Deletes every kept part file; the merged output file is not tracked by ClipManager.
        mRecorder.getClipManager().deleteAllPart();
    }

    @Override
    public void onBackPressed() {
        // Stops the running part first, so the exit dialog appears over a saved, paused recording.
        if (!mIsVideoPause) {
            stopRecordPart();
        }
        // While the session holds parts, back asks for confirmation instead of leaving.
        if (mIsInRecord) {
            ExitVideoDialogFragment exitVideoDialogFragment = ExitVideoDialogFragment.newInstance();
            exitVideoDialogFragment.setOnClickExitVideoListener(
                    new ExitRecordListener(this, exitVideoDialogFragment));
            exitVideoDialogFragment.show(getSupportFragmentManager(), "exitVideo");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择的朋友圈图片/视频，原样交给调用者
        if (requestCode == REQUEST_CIRCLE_ALBUM && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initData() {
        // Missing extras default to the dating page with both photo and video allowed.
        Intent intent = getIntent();
        mPageType = intent.getIntExtra(EXTRA_PAGE_TYPE, PAGE_DATING);
        mIsAddVideo = intent.getBooleanExtra(EXTRA_ADD_VIDEO, true);
        mIsAddImage = intent.getBooleanExtra(EXTRA_ADD_IMAGE, true);
        if (!mIsAddImage) {
            // 只能录视频
            mCaptureType = SVBottomCaptureView.TYPE_RECORD_SHORT;
        }
        mRecordTimeTooShortHint = getString(R.string.svr_record_time_too_short);
    }

    private void initView() {
        SurfaceView previewSV = getView(R.id.sv_preview);
        // The camera opens and previews as soon as the surface exists, and is released when the
        // surface is destroyed.
        previewSV.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                mRecorder.setSurface(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // MediaRecorder draws its preview into this surface, so a running part is stopped
                // before the surface goes away.
                if (!mIsVideoPause) {
                    stopRecordPart();
                }
                mRecorder.setSurface(null);
            }
        });

        mRecordTimelineView = getView(R.id.view_record_timeline);
        mRecordTimelineView.setMaxDuration(mMaxDuration);
        mRecordDurationTV = getView(R.id.tv_record_duration);

        mTopToolLayout = getView(R.id.layout_top_tool);
        getView(R.id.iv_close).setOnClickListener(v -> onBackPressed());
        mSwitchCameraTV = getView(R.id.tv_switch_camera);
        mSwitchCameraTV.setOnClickListener(v -> mRecorder.switchCamera());
        mFlashLightTV = getView(R.id.tv_flash_light);
        // The button's selected state follows the torch state returned; with no camera or no torch
        // support it becomes unselected.
        mFlashLightTV.setOnClickListener(v -> mFlashLightTV.setSelected(mRecorder.switchLight()));
        mBeautyView = getView(R.id.view_beauty);
        mFilterView = getView(R.id.view_filter);
        mBeautyTV = getView(R.id.tv_beauty);
        mBeautyTV.setOnClickListener(v -> {
            hideToolsForDialog();
            mBeautyView.setVisibility(View.VISIBLE);
        });
        mFilterTV = getView(R.id.tv_filter);
        mFilterTV.setOnClickListener(v -> {
            hideToolsForDialog();
            mFilterView.setVisibility(View.VISIBLE);
        });
        // 点预览画面收起美颜、滤镜的选择
        previewSV.setOnClickListener(v -> {
            if (mBeautyView.isShown() || mFilterView.isShown()) {
                mBeautyView.setVisibility(View.GONE);
                mFilterView.setVisibility(View.GONE);
                // Reuses the dialog-cancel handler with a null event to restore the tools; that
                // handler ignores its argument.
                onDialogCancel(null);
            }
        });

        mRecordRateView = getView(R.id.view_record_rate);
        mRecordRateView.setOnSelectRateListener(rate -> mRecordRate = rate);

        mDeleteBackIV = getView(R.id.iv_delete_back);
        mDeleteBackIV.setOnClickListener(v -> DeletePartVideoActivity.open(this));
        mVideoOKIV = getView(R.id.iv_video_ok);
        mVideoOKIV.setOnClickListener(v -> {
            // Example: parts of 800 ms and 900 ms total 1,700 ms, which is below 2,000, so the
            // hint shows and nothing is merged.
            if (mRecorder.getClipManager().getDuration() < MIN_RECORD_DURATION) {
                CommonUtil.toast(this, mRecordTimeTooShortHint);
                return;
            }
            finishRecording();
        });

        mCaptureIV = getView(R.id.view_capture_record);
        mCaptureIV.setOnClickListener(v -> onClickCapture());

        mUploadAlbumFileTV = getView(R.id.tv_upload_album_file);
        mUploadAlbumFileTV.setOnClickListener(v -> openAlbum());

        mBottomCaptureView = getView(R.id.view_bottom_capture);
        ((TextView) mBottomCaptureView.findViewById(R.id.tv_capture)).setText(R.string.svr_capture);
        ((TextView) mBottomCaptureView.findViewById(R.id.tv_capture_15)).setText(R.string.svr_capture_15);
        ((TextView) mBottomCaptureView.findViewById(R.id.tv_capture_60)).setText(R.string.svr_capture_60);
        mBottomCaptureView.setOnCaptureTypeChangeListener((prevType, newType) -> {
            // Mode changes are ignored while the session holds parts, so mMaxDuration cannot
            // change mid-session.
            if (!mIsInRecord) {
                setCaptureType(newType);
            }
        });
        if (mPageType == PAGE_AUTH_VIDEO) {
            // 认证视频：只录短视频，不能从相册选
            mUploadAlbumFileTV.setVisibility(View.GONE);
        }
        if (!mIsAddVideo) {
            mBottomCaptureView.hideVideoTypeView();
        }
        if (!mIsAddImage) {
            // Simulates a tap on the 15 s tab so the bottom view's selection matches the
            // video-only mode set in initData.
            mBottomCaptureView.findViewById(R.id.tv_capture_15).performClick();
        }
        setCaptureType(mCaptureType);
        // Initial state: no duration shown, and no delete or OK button until a part exists.
        hideRecordDuration(true, 0);
        mDeleteBackIV.setVisibility(View.INVISIBLE);
        mDeleteBackIV.setEnabled(false);
        mVideoOKIV.setVisibility(View.INVISIBLE);
        mVideoOKIV.setEnabled(false);
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null) {
            return;
        }
        mFilterTV.setText(resp.getTextFilter());
        mBeautyTV.setText(resp.getTextBeauty());
        mFlashLightTV.setText(resp.getTextFlashLight());
        // The label names the other camera, the one a tap switches to.
        mSwitchCameraTV.setText(mRecorder.isFrontCamera() ? resp.getTextBackCamera() : resp.getTextFrontCamera());
        mUploadAlbumFileTV.setText(resp.getTextAlbum());
        ((TextView) mBottomCaptureView.findViewById(R.id.tv_capture)).setText(resp.getTextCapture());
        mRecordRateView.refreshText(resp);
        if (resp.getTextRecordTimeTooShort() != null) {
            mRecordTimeTooShortHint = resp.getTextRecordTimeTooShort();
        }
    }

    private void setCaptureType(int captureType) {
        // On video-only pages any non-long type becomes short; e.g. TYPE_CAPTURE becomes
        // TYPE_RECORD_SHORT, and TYPE_RECORD_LONG stays.
        if (mPageType == PAGE_AUTH_VIDEO || !mIsAddImage) {
            // 只能录视频
            captureType = captureType == SVBottomCaptureView.TYPE_RECORD_LONG
                    ? SVBottomCaptureView.TYPE_RECORD_LONG : SVBottomCaptureView.TYPE_RECORD_SHORT;
        }
        // Applied last, so photo-only wins over the video-only rule above.
        if (!mIsAddVideo) {
            captureType = SVBottomCaptureView.TYPE_CAPTURE;
        }
        mCaptureType = captureType;
        if (captureType == SVBottomCaptureView.TYPE_CAPTURE) {
            mCaptureIV.showCaptureButton();
            mRecordRateView.setVisibility(View.INVISIBLE);
        } else {
            // The limit is set per mode and passed to the timeline, so its bar scales to 15 s or
            // 60 s.
            mMaxDuration = captureType == SVBottomCaptureView.TYPE_RECORD_LONG
                    ? LONG_RECORD_DURATION : SHORT_RECORD_DURATION;
            mRecordTimelineView.setMaxDuration(mMaxDuration);
            mCaptureIV.showCaptureRecordButton();
            mRecordRateView.setVisibility(View.VISIBLE);
        }
    }

    private void onClickCapture() {
        if (mCaptureType == SVBottomCaptureView.TYPE_CAPTURE) {
            takePhoto();
            return;
        }
        // The same button starts a part when paused and stops it while recording; once the limit
        // has been hit, it shows a full-video hint until a part is deleted.
        if (mIsVideoPause) {
            if (mIsOnMaxDuration) {
                showProgressHint(ProgressHintDialogFragment.CONTENT_VIDEO_TOO_FULL);
                return;
            }
            startRecordPart();
        } else {
            stopRecordPart();
        }
    }

    private void takePhoto() {
        mCaptureIV.animateCapture();
        File photoFile = new File(getMediaDir(Environment.DIRECTORY_PICTURES),
                "capture_" + System.currentTimeMillis() + ".jpg");
        // On success the saved path is delivered as a photo with duration 0; if saving fails,
        // nothing is delivered.
        mRecorder.takePicture(photoFile, path -> deliverAlbum(path, false, 0));
    }

    private void startRecordPart() {
        File partFile = new File(getMediaDir(Environment.DIRECTORY_MOVIES),
                "part_" + System.currentTimeMillis() + ".mp4");
        // On failure nothing changes: the flags and UI stay as they were, and VideoRecorder has
        // already deleted the file.
        if (!mRecorder.startRecording(partFile.getAbsolutePath())) {
            Logger.i(TAG + ", start recording failed");
            return;
        }
        mIsInRecord = true;
        mIsVideoPause = false;

        mTopToolLayout.setVisibility(View.INVISIBLE);
        mRecordRateView.setVisibility(View.INVISIBLE);
        mFilterTV.setVisibility(View.INVISIBLE);
        mDeleteBackIV.setVisibility(View.INVISIBLE);
        mDeleteBackIV.setEnabled(false);
        mVideoOKIV.setVisibility(View.INVISIBLE);
        mVideoOKIV.setEnabled(false);
        mUploadAlbumFileTV.setVisibility(View.INVISIBLE);
        mBottomCaptureView.hideUnselectedView();

        mCaptureIV.animateCaptureRecord();
        // Shows the saved parts' total in whole seconds; e.g. 4,700 ms passes 4, shown as 0
        // minutes and 4 seconds.
        hideRecordDuration(false, mRecorder.getClipManager().getDuration() / 1000);
        // Starts the tick loop; onRecordTick reposts itself until the part stops.
        mHandler.postDelayed(mTickTask, TICK_INTERVAL);
    }

    private void stopRecordPart() {
        // Cancels the tick first, so onRecordTick cannot act on a part that is being stopped.
        mHandler.removeCallbacks(mTickTask);
        mIsVideoPause = true;
        mCaptureIV.stopCaptureRecordAnimation();
        int partDuration = mRecorder.stopRecording();
        // A valid part becomes a fixed timeline segment; an invalid one (-1) only clears the
        // in-progress segment.
        if (partDuration > 0) {
            mRecordTimelineView.setDuration(partDuration);
            mRecordTimelineView.clipComplete();
        } else {
            mRecordTimelineView.setDuration(0);
        }
        // If no part has been kept, e.g. the very first part was too short, the screen returns to
        // its initial state.
        if (mRecorder.getClipManager().getPartCount() == 0) {
            resetRecordView();
            return;
        }
        hideRecordDuration(false, mRecorder.getClipManager().getDuration() / 1000);
        mDeleteBackIV.setVisibility(View.VISIBLE);
        mDeleteBackIV.setEnabled(true);
        mVideoOKIV.setVisibility(View.VISIBLE);
        mVideoOKIV.setEnabled(true);
    }

    private void onRecordTick() {
        if (mIsVideoPause) {
            return;
        }
        int partDuration = mRecorder.getCurrentPartDuration();
        // Saved parts plus the running part; e.g. 12,300 ms saved plus 2,750 ms running gives
        // 15,050 ms, which reaches the 15,000 ms limit.
        int totalDuration = mRecorder.getClipManager().getDuration() + partDuration;
        mRecordTimelineView.setDuration(partDuration);
        hideRecordDuration(false, totalDuration / 1000);
        if (totalDuration >= mMaxDuration) {
            // 录满了，结束录制
            mIsOnMaxDuration = true;
            stopRecordPart();
            // Finishes by itself only when a part was kept; the OK button's minimum-length check
            // is not applied here.
            if (mRecorder.getClipManager().getPartCount() > 0) {
                finishRecording();
            }
            return;
        }
        mHandler.postDelayed(mTickTask, TICK_INTERVAL);
    }

    /**
     * 录制界面回到初始状态
     */
    private void resetRecordView() {
        // Both callers run this only when ClipManager is already empty, so no part files remain to
        // delete.
        mIsInRecord = false;
        mIsVideoPause = true;
        mIsOnMaxDuration = false;
        hideRecordDuration(true, 0);

        mTopToolLayout.setVisibility(View.VISIBLE);
        mRecordRateView.setVisibility(View.VISIBLE);
        mFilterTV.setVisibility(View.VISIBLE);

        mDeleteBackIV.setVisibility(View.INVISIBLE);
        mDeleteBackIV.setEnabled(false);
        mVideoOKIV.setVisibility(View.INVISIBLE);
        mVideoOKIV.setEnabled(false);

        mBottomCaptureView.setVisibility(View.VISIBLE);
        mBottomCaptureView.showUnselectedView();
        if (mPageType != PAGE_AUTH_VIDEO) {
            mUploadAlbumFileTV.setVisibility(View.VISIBLE);
        }
        mCaptureIV.stopCaptureRecordAnimation();
        mRecordTimelineView.deleteAll();
    }

    /**
     * 显示/隐藏录制时长
     *
     * @param hide     是否隐藏
     * @param duration 录制时长，单位：秒
     */
    void hideRecordDuration(boolean hide, int duration) {
        if (hide) {
            mRecordDurationTV.setVisibility(View.GONE);
            return;
        }
        mRecordDurationTV.setVisibility(View.VISIBLE);
        // Seconds are split into minutes and seconds; e.g. 75 gives 1 and 15.
        mRecordDurationTV.setText(getString(R.string.svr_record_duration, duration / 60, duration % 60));
    }

    /**
     * 结束录制：把分段拼成一个视频
     */
    private void finishRecording() {
        // Inputs are captured on the main thread before the background merge; getVideoPathList
        // returns a copy, so later deletes do not change what is merged.
        final List<String> partList = mRecorder.getClipManager().getVideoPathList();
        // Rounded to whole seconds; e.g. 14,600 ms gives 15.
        final int durationSecond = Math.round(mRecorder.getClipManager().getDuration() / 1000f);
        final int orientationHint = mRecorder.getOrientationHint();
        final String outputPath = new File(getMediaDir(Environment.DIRECTORY_MOVIES),
                "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        showProgressHint(ProgressHintDialogFragment.CONTENT_IN_LOADING);
        ScheduleThreadPoolManager.getInstance().schedule(() -> {
            boolean success = VideoRecorder.mergeParts(partList, outputPath, orientationHint);
            // Results come back on the main thread; the dialog is dismissed before checking
            // whether the screen has closed meanwhile.
            mHandler.post(() -> {
                dismissProgressHint();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure the parts and the OK button stay as they were, so confirming again
                // retries the merge.
                if (!success) {
                    Logger.i(TAG + ", merge video parts failed");
                    return;
                }
                // Parts are deleted only after a successful merge; clearing mIsInRecord stops back
                // from asking for confirmation.
                mRecorder.getClipManager().deleteAllPart();
                mRecordTimelineView.deleteAll();
                mIsInRecord = false;
                deliverAlbum(outputPath, true, durationSecond);
            });
        }, 0L, TimeUnit.MILLISECONDS);
    }

    /**
     * 把拍好的照片/视频交给调用者
     */
    private void deliverAlbum(String path, boolean isVideo, int durationSecond) {
        switch (mPageType) {
            // Circle page: the single path is returned in the result extras and the screen closes.
            case PAGE_CIRCLE: {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(path);
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_CIRCLE_PATH_LIST, pathList);
                data.putExtra(EXTRA_CIRCLE_IS_VIDEO, isVideo);
                data.putExtra(EXTRA_CIRCLE_VIDEO_DURATION, isVideo ? durationSecond : 0);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
            case PAGE_DATING: {
                Album album = new Album();
                // Type 1 is video and 2 is photo, which PublishAlbumActivity reads when posting;
                // 101 and 100 match its video and photo view types.
                album.setType(isVideo ? 1 : 2);
                album.setPath(path);
                // Seconds go back to ms; photos pass 0.
                album.setVideoDuration(durationSecond * 1000L);
                List<PublishAlbum> publishAlbumList = new ArrayList<>();
                if (isVideo) {
                    publishAlbumList.add(new PublishAlbum(101, album));
                    PublishAlbumActivity.openWithVideo(this, publishAlbumList);
                } else {
                    publishAlbumList.add(new PublishAlbum(100, album));
                    PublishAlbumActivity.openWithPhoto(this, publishAlbumList);
                }
                finish();
            }
            break;
            case PAGE_AUTH_VIDEO:
                // The screen closes right after starting the upload, without waiting for its
                // result.
                uploadAuthVideo(path);
                finish();
                break;
            default:
                break;
        }
    }

    private void uploadAuthVideo(String path) {
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        if (userInfo == null) {
            CommonUtil.toast(this, getString(R.string.svr_login_first));
            return;
        }
        String datingUserId = userInfo.getDatingUserId();
        // An empty or non-digit dating user id is only logged; nothing is uploaded and no message
        // is shown.
        if (TextUtils.isEmpty(datingUserId) || !TextUtils.isDigitsOnly(datingUserId)) {
            Logger.i(TAG + ", uploadAuthVideo, bad dating user id:" + datingUserId);
            return;
        }
        new UploadFileClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()))
                .uploadDatingAuthVideo(Integer.parseInt(datingUserId), path, new AuthVideoUploadCallback(this));
    }

    private void openAlbum() {
        ComponentName caller = getCallingActivity();
        // Matched by the caller's class name, which is only known when this screen was started for
        // a result.
        if (caller != null && AlbumSelectActivity.class.getName().equals(caller.getClassName())) {
            // 从相册界面打开的，回到相册
            finish();
            return;
        }
        // The circle page stays open under the album, and the dating page closes; other pages do
        // nothing.
        if (mPageType == PAGE_CIRCLE) {
            AlbumSelectActivity.openCircle(this, mIsAddImage, mIsAddVideo, AlbumAdapter.IMAGE_MAX_COUNT);
        } else if (mPageType == PAGE_DATING) {
            AlbumSelectActivity.openDating(this, mIsAddImage, mIsAddVideo, AlbumAdapter.IMAGE_MAX_COUNT);
            finish();
        }
    }

    private void hideToolsForDialog() {
        // Hides the tools while the beauty or filter panel is open; onDialogCancel shows the same
        // four views again.
        mTopToolLayout.setVisibility(View.INVISIBLE);
        mFilterTV.setVisibility(View.INVISIBLE);
        mBottomCaptureView.setVisibility(View.INVISIBLE);
        mCaptureIV.setVisibility(View.INVISIBLE);
    }

    private void showProgressHint(int content) {
        // Dismisses any earlier dialog first, so at most one hint dialog is tracked.
        dismissProgressHint();
        mProgressHintDialog = ProgressHintDialogFragment.newInstance(content);
        mProgressHintDialog.show(getSupportFragmentManager(), "progressHint");
    }

    private void dismissProgressHint() {
        if (mProgressHintDialog != null) {
            // Allowing state loss lets this run from the merge callback even after the state has
            // been saved.
            mProgressHintDialog.dismissAllowingStateLoss();
            mProgressHintDialog = null;
        }
    }

    private File getMediaDir(String type) {
        File dir = getExternalFilesDir(type);
        // Falls back to internal storage when external storage is unavailable; the directory is
        // created if it is missing.
        if (dir == null) {
            dir = new File(getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteVideoPart(EventOnDeleteVideoPart event) {
        // Removes the last part from both ClipManager and the timeline so they stay aligned, and
        // clears the full flag so recording can resume.
        mRecorder.getClipManager().deletePart();
        mRecordTimelineView.deleteLast();
        mIsOnMaxDuration = false;
        if (mRecorder.getClipManager().getPartCount() == 0) {
            resetRecordView();
        } else {
            hideRecordDuration(false, mRecorder.getClipManager().getDuration() / 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBeauty(EventOnSelectBeauty event) {
        mBeautyLevel = event.getBeauty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFilter(EventOnSelectFilter event) {
        mFilterAlias = event.getFilterAlias() == null ? "" : event.getFilterAlias();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogCancel(EventOnShortVideoDialogCancel event) {
        // 美颜、滤镜弹窗关闭，工具栏回来
        mTopToolLayout.setVisibility(View.VISIBLE);
        mFilterTV.setVisibility(View.VISIBLE);
        mBottomCaptureView.setVisibility(View.VISIBLE);
        mCaptureIV.setVisibility(View.VISIBLE);
    }

    /**
     * 相机 + 分段录制
     */
    static class VideoRecorder {
        private final ClipManager mClipManager = new ClipManager();
        private Camera mCamera;
        /**
         * Stays -1 until a camera opens; used for the camcorder profile lookup.
         */
        private int mCameraId = -1;
        private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private SurfaceHolder mHolder;
        private MediaRecorder mMediaRecorder;
        private String mPartPath;
        /**
         * elapsedRealtime at the start of the current part; the part's length is measured from
         * this, not read from the file.
         */
        private long mPartStartTime;
        /**
         * Mounting angle of the open camera's sensor, applied to the recorder, to photos and to
         * the merged file.
         */
        private int mOrientationHint;
        private boolean mLightOn = false;

        ClipManager getClipManager() {
            return mClipManager;
        }

        int getOrientationHint() {
            return mOrientationHint;
        }

        boolean isFrontCamera() {
            return mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        void setSurface(SurfaceHolder holder) {
            // A null holder releases the camera, which also cancels any running part.
            mHolder = holder;
            if (holder == null) {
                releaseCamera();
            } else {
                startPreview();
            }
        }

        void startPreview() {
            if (mHolder == null) {
                return;
            }
            try {
                if (mCamera == null) {
                    openCamera();
                }
                // With no camera of the wanted facing, mCamera stays null and the preview is
                // skipped.
                if (mCamera == null) {
                    return;
                }
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                Logger.i("VideoRecorder, start preview failed:" + e);
            }
        }

        private void openCamera() {
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                // Picks the first camera id, counting from 0, whose facing matches.
                if (info.facing == mCameraFacing) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                return;
            }
            mCamera = Camera.open(cameraId);
            mCameraId = cameraId;
            // 竖屏：预览的旋转角度(前置摄像头是镜像)，录制和拍照按摄像头的安装角度旋转
            mCamera.setDisplayOrientation(isFrontCamera() ? (360 - info.orientation) % 360 : info.orientation);
            // Example: a front sensor at 270 gets preview rotation (360 - 270) % 360 = 90, while
            // 270 itself is kept for recording and photos.
            mOrientationHint = info.orientation;
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(parameters);
            }
            // A new camera starts with the torch off, so the flag is reset to match.
            mLightOn = false;
        }

        void releaseCamera() {
            // Any running part is cancelled and its file deleted first, since MediaRecorder holds
            // the unlocked camera.
            cancelRecording();
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                } catch (RuntimeException ignored) {
                }
                mCamera.release();
                mCamera = null;
            }
        }

        void switchCamera() {
            // Ignored while recording, because the recorder is bound to the current camera.
            if (mMediaRecorder != null) {
                return;
            }
            mCameraFacing = isFrontCamera()
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Release plus startPreview reopens with the new facing; if the surface is gone, no
            // camera is open until the next surface or onResume.
            releaseCamera();
            startPreview();
        }

        /**
         * 闪光灯开关，返回是否开着
         */
        boolean switchLight() {
            if (mCamera == null) {
                return false;
            }
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    return false;
                }
                // Toggles only when torch mode is supported; otherwise false is returned and the
                // flag is unchanged.
                mLightOn = !mLightOn;
                parameters.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                Logger.i("VideoRecorder, switch light failed:" + e);
            }
            return mLightOn;
        }

        void takePicture(File file, OnPictureTakenListener listener) {
            // No camera or a running part means no photo, and the listener is never called.
            if (mCamera == null || mMediaRecorder != null) {
                return;
            }
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                // Rotates the JPEG by the sensor angle, the same angle used for the recorded
                // video.
                parameters.setRotation(mOrientationHint);
                mCamera.setParameters(parameters);
                mCamera.takePicture(null, null, (data, camera) -> {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (IOException e) {
                        Logger.i("VideoRecorder, save picture failed:" + e);
                        return;
                    }
                    // Called only after the JPEG is fully written; a write failure leaves the
                    // listener uncalled.
                    listener.onPictureTaken(file.getAbsolutePath());
                });
            } catch (RuntimeException e) {
                Logger.i("VideoRecorder, take picture failed:" + e);
            }
        }

        boolean startRecording(String path) {
            // Needs an open camera and a surface, and refuses to start a second part while one is
            // running.
            if (mCamera == null || mHolder == null || mMediaRecorder != null) {
                return false;
            }
            MediaRecorder recorder = new MediaRecorder();
            try {
                // The camera must be unlocked for MediaRecorder to use it; lockCamera() takes it
                // back after the part.
                mCamera.unlock();
                recorder.setCamera(mCamera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Prefers this camera's 720p profile and falls back to its high-quality profile.
                recorder.setProfile(CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)
                        ? CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P)
                        : CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
                recorder.setOrientationHint(mOrientationHint);
                recorder.setOutputFile(path);
                recorder.setPreviewDisplay(mHolder.getSurface());
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                Logger.i("VideoRecorder, start recording failed:" + e);
                // Frees the recorder, relocks the camera for preview and removes the partial file,
                // so the caller sees no change.
                recorder.reset();
                recorder.release();
                lockCamera();
                new File(path).delete();
                return false;
            }
            mMediaRecorder = recorder;
            mPartPath = path;
            mPartStartTime = SystemClock.elapsedRealtime();
            return true;
        }

        int getCurrentPartDuration() {
            // Wall time in ms since the part started, not the file's real length; 0 when idle.
            return mMediaRecorder == null ? 0 : (int) (SystemClock.elapsedRealtime() - mPartStartTime);
        }

        /**
         * 结束当前分段，返回分段时长(毫秒)，分段无效时返回 -1
         */
        int stopRecording() {
            if (mMediaRecorder == null) {
                return -1;
            }
            // Measured before stop(), so the time spent stopping is not counted.
            int duration = getCurrentPartDuration();
            boolean success = true;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录得太短没有数据时 stop 会抛异常
                success = false;
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            lockCamera();
            File partFile = new File(mPartPath);
            // Only a stopped, non-empty file is kept in ClipManager; anything else is deleted and
            // -1 is returned.
            if (!success || !partFile.exists() || partFile.length() == 0) {
                partFile.delete();
                return -1;
            }
            mClipManager.addPart(mPartPath, duration);
            return duration;
        }

        /**
         * 取消当前分段的录制（不保留）
         */
        void cancelRecording() {
            if (mMediaRecorder == null) {
                return;
            }
            try {
                // Errors from stop are ignored, since the file is deleted anyway.
                mMediaRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            lockCamera();
            new File(mPartPath).delete();
        }

        private void lockCamera() {
            if (mCamera == null) {
                return;
            }
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }

        /**
         * 把分段视频依次拼接成一个视频
         */
        static boolean mergeParts(List<String> partList, String outputPath, int orientationHint) {
            if (partList == null || partList.isEmpty()) {
                return false;
            }
            MediaMuxer muxer = null;
            boolean started = false;
            try {
                // MP4 output with the rotation written as a container hint; samples are copied
                // without re-encoding.
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                muxer.setOrientationHint(orientationHint);
                // One 2 MB buffer is reused for every sample of every part.
                ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int videoTrack = -1;
                int audioTrack = -1;
                long timeOffset = 0;
                for (String part : partList) {
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(part);
                    // 分段的轨道 -> 输出的轨道
                    SparseIntArray trackMap = new SparseIntArray();
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime == null) {
                            continue;
                        }
                        if (mime.startsWith("video/")) {
                            // Output tracks come only from the first part, because MediaMuxer
                            // accepts no tracks after start(); later parts map their tracks onto
                            // these.
                            if (videoTrack < 0 && !started) {
                                videoTrack = muxer.addTrack(format);
                            }
                            if (videoTrack >= 0) {
                                trackMap.put(i, videoTrack);
                                extractor.selectTrack(i);
                            }
                        } else if (mime.startsWith("audio/")) {
                            if (audioTrack < 0 && !started) {
                                audioTrack = muxer.addTrack(format);
                            }
                            if (audioTrack >= 0) {
                                trackMap.put(i, audioTrack);
                                extractor.selectTrack(i);
                            }
                        }
                    }
                    // start() runs once, after the first part's tracks are registered.
                    if (!started) {
                        muxer.start();
                        started = true;
                    }
                    long lastSampleTime = 0;
                    int size;
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        // Samples whose track has no mapping are skipped, but they still count
                        // toward lastSampleTime.
                        int outTrack = trackMap.get(extractor.getSampleTrackIndex(), -1);
                        long sampleTime = extractor.getSampleTime();
                        if (outTrack >= 0) {
                            // Only the sync flag is carried over, as the key-frame flag.
                            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            // Shifts the timestamps by the running offset, so each part follows
                            // the previous one.
                            bufferInfo.set(0, size, timeOffset + sampleTime, flags);
                            muxer.writeSampleData(outTrack, buffer, bufferInfo);
                        }
                        // The largest sample time, in microseconds, across audio and video.
                        // Example: a last sample at 4,966,000 moves the offset from 0 to
                        // 4,999,000, so the next part's sample at 0 is written at 4,999,000.
                        lastSampleTime = Math.max(lastSampleTime, sampleTime);
                        extractor.advance();
                    }
                    extractor.release();
                    // 下一段接在这一段后面(留一帧的间隔)
                    timeOffset += lastSampleTime + 33_000;
                }
                muxer.stop();
                return true;
            } catch (IOException | RuntimeException e) {
                Logger.i("VideoRecorder, merge parts failed:" + e);
                // A failure removes the partial output; the part files are left for the caller.
                new File(outputPath).delete();
                return false;
            } finally {
                if (muxer != null) {
                    try {
                        // release() runs after both success and failure, and its own errors are
                        // ignored.
                        muxer.release();
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }

        interface OnPictureTakenListener {
            void onPictureTaken(String path);
        }
    }

    /**
     * 已录制的视频分段
     */
    static class ClipManager {
        /**
         * The two lists keep the same length and order: index i holds part i's file and its length
         * in ms.
         */
        private final List<String> mPartPathList = new ArrayList<>();
        private final List<Integer> mPartDurationList = new ArrayList<>();

        void addPart(String path, int duration) {
            mPartPathList.add(path);
            mPartDurationList.add(duration);
        }

        /**
         * 删除最后一段
         */
        void deletePart() {
            int last = mPartPathList.size() - 1;
            if (last < 0) {
                return;
            }
            // Deletes the newest part's file and drops its length at the same index.
            new File(mPartPathList.remove(last)).delete();
            mPartDurationList.remove(last);
        }

        void deleteAllPart() {
            for (String path : mPartPathList) {
                new File(path).delete();
            }
            mPartPathList.clear();
            mPartDurationList.clear();
        }

        int getPartCount() {
            return mPartPathList.size();
        }

        /**
         * 已录制总时长(毫秒)
         */
        int getDuration() {
            int duration = 0;
            for (int partDuration : mPartDurationList) {
                duration += partDuration;
            }
            return duration;
        }

        List<String> getVideoPathList() {
            // A copy, so the merge thread's list is unaffected by later deletes.
            return new ArrayList<>(mPartPathList);
        }
    }

    /**
     * 录制进度条：已录的分段 + 正在录的分段
     */
    public static class RecordTimelineView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Lengths in ms of finished parts, drawn left to right; the activity keeps this in step
         * with ClipManager through clipComplete, deleteLast and deleteAll.
         */
        private final List<Integer> mClipDurationList = new ArrayList<>();
        private int mCurrentDuration = 0;
        private int mMaxDuration = SHORT_RECORD_DURATION;

        public RecordTimelineView(Context context) {
            super(context);
        }

        public RecordTimelineView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setMaxDuration(int maxDuration) {
            // Clamped to at least 1, so onDraw never divides by zero.
            mMaxDuration = Math.max(1, maxDuration);
            invalidate();
        }

        void setDuration(int currentDuration) {
            mCurrentDuration = currentDuration;
            invalidate();
        }

        /**
         * Turns the in-progress length into a finished segment; the activity calls this after
         * setDuration with the part's final length.
         */
        void clipComplete() {
            mClipDurationList.add(mCurrentDuration);
            mCurrentDuration = 0;
            invalidate();
        }

        void deleteLast() {
            if (!mClipDurationList.isEmpty()) {
                mClipDurationList.remove(mClipDurationList.size() - 1);
            }
            invalidate();
        }

        void deleteAll() {
            mClipDurationList.clear();
            mCurrentDuration = 0;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            mPaint.setColor(0x66000000);
            canvas.drawRect(0, 0, width, height, mPaint);
            float left = 0;
            for (int duration : mClipDurationList) {
                // Each segment's width is its share of the max length, capped at the view width;
                // e.g. width 1,000 px with max 15,000 ms gives a 3,000 ms part 200 px.
                float right = Math.min(width, left + (float) width * duration / mMaxDuration);
                mPaint.setColor(0xFF219BFF);
                canvas.drawRect(left, 0, right, height, mPaint);
                // 分段之间的间隔
                mPaint.setColor(Color.WHITE);
                // A 2 px white strip at each segment's right edge marks the boundary; Math.max
                // keeps it inside segments narrower than 2 px.
                canvas.drawRect(Math.max(left, right - 2), 0, right, height, mPaint);
                left = right;
            }
            // The running part is drawn after the finished ones, with no boundary strip.
            if (mCurrentDuration > 0) {
                float right = Math.min(width, left + (float) width * mCurrentDuration / mMaxDuration);
                mPaint.setColor(0xFF219BFF);
                canvas.drawRect(left, 0, right, height, mPaint);
            }
        }
    }
}
