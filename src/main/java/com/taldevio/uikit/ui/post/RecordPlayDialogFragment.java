/*
 * Plays back the latest recording in a bottom dialog and lets the user discard it, confirm it or
 * listen to it. Playback uses a MediaPlayer on the file path from RecordMp3Util. Meanwhile a task
 * on ScheduleThreadPoolManager ticks once a second and posts countdown or stop messages to a
 * main-looper handler, which updates the time text and resets the player. The counter, the
 * duration and the handler are static, so the static task reads whatever the latest instance set.
 * Confirm posts EventOnRecordFinish with the duration and path and uploads the file for a dating
 * voice intro; cancel deletes the recording.
 */
package com.taldevio.uikit.ui.post;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnRecordFinish;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.post.record.RecordMp3Util;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RecordPlayDialogFragment extends DialogFragment {
    private final String TAG = RecordPlayDialogFragment.class.getSimpleName();

    private TextView mCancelTV;
    private TextView mConfirmTV;
    private TextView mRecordTimeTV;
    private ImageView mRecordPlayIV;
    private String mRecordPath;
    private RecordMp3Util mRecordInstance;
    private MediaPlayer mRecordPlayer;

    private boolean mIsPlaying = false;
    /**
     * Set on the first tap of the play button and never cleared; onDismiss uses it to choose how
     * to clean up the player.
     */
    private boolean mIsPlayEver = false;
    private static int mRecordDuration; // 录音时长，单位：秒
    /**
     * Static count of elapsed playback seconds; the tick task increments it, and every stop path
     * sets it back to 0.
     */
    private static int mCountDown; // 录音播放倒计时
    private ScheduledFuture countDownFuture;

    private boolean mIsDatingVoiceIntro = false; // 是否录用于【开启交友模式】语音介绍
    /**
     * Replaced in each onCreateDialog. The static tick task sends through it, so it must exist
     * before the task is scheduled.
     */
    private static RecordPlayHandler handler;

    private static final int MSG_UPDATE_COUNTDOWN = 110;
    private static final int MSG_STOP_PLAY = 111;

    private static final String EXTRA_IS_DATING_VOICE_INTRO = "com.taldevio.nativeui.post.widget.RecordPlayDialogFragment.isDatingVoiceIntro";
    private static final String EXTRA_RECORD_TIME = "com.taldevio.nativeui.post.widget.RecordPlayDialogFragment.recordTime";

    // 用于播放录音倒计时
    private static final Runnable mUpdateRecordCountDownTask = new Runnable() {
        @Override
        public void run() {
            // Trace with a duration of 3: the tick at delay 0 makes the count 1, and the counts 2
            // and 3 follow a second apart. The next tick sees 4 > 3, resets the count to 0 and
            // sends MSG_STOP_PLAY about three seconds after start.
            mCountDown++;
            if (mCountDown > mRecordDuration) {
                mCountDown = 0;
                handler.sendEmptyMessage(MSG_STOP_PLAY);
            } else {
                // msg.obj holds the count as an Integer, which handleMessage casts back with
                // (int).
                Message message = new Message();
                message.what = MSG_UPDATE_COUNTDOWN;
                message.obj = mCountDown;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Both values travel in the arguments; initData copies recordTime into the static
     * mRecordDuration.
     */
    public static RecordPlayDialogFragment newInstance(boolean isDatingVoiceIntro, int recordTime) {
        RecordPlayDialogFragment recordPlayDialogFragment = new RecordPlayDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_DATING_VOICE_INTRO, isDatingVoiceIntro);
        args.putInt(EXTRA_RECORD_TIME, recordTime);
        recordPlayDialogFragment.setArguments(args);

        return recordPlayDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the duration is set before initView displays it.
        // getActivity() must not be null here, because onCreate dereferences it.
        initData();
        mRecordInstance = RecordMp3Util.getInstance(getActivity().getApplicationContext());
        mRecordPlayer = new MediaPlayer();
        // setRecordPath throws when the recorder reports an empty path, so the fragment fails at
        // creation rather than at play time.
        setRecordPath(mRecordInstance.getRecordFilePath());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup viewGroup = null;
        Window window = dialog.getWindow();
        if (window != null) {
            viewGroup = (ViewGroup) window.getDecorView();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_play_record, viewGroup, false);
        // Posts to the main looper, so the handler touches views only on the UI thread.
        handler = new RecordPlayHandler(Looper.getMainLooper(), this);

        initView(view);
        refreshText();
        dialog.setContentView(view);
        // An outside tap does not close this dialog; the user has to choose cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        setLocation(dialog);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown and stop messages so none are handled after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancels queued messages and the tick task before the player is released below, so no
        // tick or queued stop runs against the released player.
        handler.removeCallbacksAndMessages(null);
        ScheduleThreadPoolManager.getInstance().cancelTask(countDownFuture);
        // If play was never tapped, the player never left the idle state, so it is reset and
        // released without stop(), which MediaPlayer does not allow in that state.
        if (!mIsPlayEver) {
            mRecordPlayer.reset();
            mRecordPlayer.release();
            mRecordPlayer = null;

            super.onDismiss(dialogInterface);
            return;
        }
        if (mRecordPlayer != null) {
            // stop() is called only while playing. After playback ends on its own, MSG_STOP_PLAY
            // has already stopped and reset the player.
            if (mIsPlaying) {
                mRecordPlayer.stop();
            }
            mRecordPlayer.reset();
            mRecordPlayer.release();
            mRecordPlayer = null;
        }
        super.onDismiss(dialogInterface);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // getInt returns 0 when the key is missing, which leaves the duration at 0.
            mRecordDuration = bundle.getInt(EXTRA_RECORD_TIME);
            mIsDatingVoiceIntro = bundle.getBoolean(EXTRA_IS_DATING_VOICE_INTRO, false);
        }
    }

    private void initView(View view) {
        mCancelTV = view.findViewById(R.id.tv_cancel);
        // Cancel stops playback and the ticker if they are running, then deletes the recording
        // file before dismissing.
        mCancelTV.setOnClickListener(v -> {
            if (mIsPlaying) {
                mIsPlaying = false;
                mCountDown = 0;
                stopPlay();
                mRecordPlayIV.setImageResource(R.drawable.img_record_start);
                setRecordTime(mRecordDuration);
                ScheduleThreadPoolManager.getInstance().cancelTask(countDownFuture);
            }
            mRecordInstance.deleteRecord();
            dismiss();
        });

        mConfirmTV = view.findViewById(R.id.tv_confirm);
        // Confirm halts playback the same way as cancel but keeps the file. The event carries the
        // path, and receivers such as RecordDialogFragment dismiss on it.
        mConfirmTV.setOnClickListener(v -> {
            if (mIsPlaying) {
                mIsPlaying = false;
                mCountDown = 0;
                stopPlay();
                mRecordPlayIV.setImageResource(R.drawable.img_record_start);
                setRecordTime(mRecordDuration);
                ScheduleThreadPoolManager.getInstance().cancelTask(countDownFuture);
            }
            // 发送录音文件信息
            EventBus.getDefault().post(new EventOnRecordFinish(mRecordDuration, mRecordInstance.getRecordFilePath()));
            // The upload runs only for a dating voice intro, and dismiss is called without waiting
            // for its result.
            if (mIsDatingVoiceIntro) {
                uploadDatingVoiceIntro(mRecordInstance.getRecordFilePath());
            }
            dismiss();
        });

        mRecordTimeTV = view.findViewById(R.id.tv_record_duration);
        setRecordTime(mRecordDuration);

        mRecordPlayIV = view.findViewById(R.id.iv_record_play);
        mRecordPlayIV.setOnClickListener(v -> {
            // Marks that the player may have been prepared, which onDismiss checks before calling
            // stop.
            mIsPlayEver = true;
            if (!mIsPlaying) {
                mIsPlaying = true;
                // play() clears mIsPlaying when an I/O error occurs, so this check skips the icon
                // change and the ticker when the file could not be prepared.
                play();
                if (!mIsPlaying) {
                    return;
                }
                mRecordPlayIV.setImageResource(R.drawable.bitmap_record_play);
                setRecordTime(mRecordDuration);
                // Ticks at once and then every second. The future is kept so that every stop path
                // can cancel it.
                countDownFuture = ScheduleThreadPoolManager.getInstance().scheduleWithFixedDelay(
                        mUpdateRecordCountDownTask, 0L, 1L, TimeUnit.SECONDS);
            } else {
                // A second tap stops playback early, puts the counter back to 0 and shows the full
                // duration again.
                mIsPlaying = false;
                mCountDown = 0;
                stopPlay();
                mRecordPlayIV.setImageResource(R.drawable.img_record_start);
                setRecordTime(mRecordDuration);
                ScheduleThreadPoolManager.getInstance().cancelTask(countDownFuture);
            }
        });
    }

    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // Localized cancel and confirm labels come from a JSON string. If that JSON or its site
        // config is missing, the layout's default texts stay, and a null label becomes an empty
        // string.
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        mCancelTV.setText(textSiteConfigResp.getTextCancel() == null ? "" : textSiteConfigResp.getTextCancel());
        mConfirmTV.setText(textSiteConfigResp.getTextConfirm() == null ? "" : textSiteConfigResp.getTextConfirm());
    }

    private void setLocation(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom at full width and leaves the height as it is.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void setRecordPath(String path) {
        // TextUtils.isEmpty covers both null and an empty string.
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("recordPath cannot be null");
        }
        mRecordPath = path;
    }

    private void play() {
        if (mRecordPlayer == null) {
            return;
        } else {
            try {
                // The data source is set again on every play. That is why every stop path resets
                // the player: reset puts it back in the idle state, where a new data source is
                // accepted.
                mRecordPlayer.setDataSource(mRecordPath);
                mRecordPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // Reset returns the player to idle, so a later tap can try again.
                mRecordPlayer.reset();
                mIsPlaying = false;
                return;
            }
            mRecordPlayer.start();
        }
    }

    private void stopPlay() {
        if (mRecordPlayer != null) {
            mRecordPlayer.stop();
            mRecordPlayer.reset();
        }
    }

    private void setRecordTime(int time) {
        // Pads single digits: 7 becomes "07" and 12 stays "12". The result fills the record_time
        // string resource.
        if (time < 10) {
            mRecordTimeTV.setText(getActivity().getString(R.string.record_time, "0" + time));
        } else {
            mRecordTimeTV.setText(getActivity().getString(R.string.record_time, String.valueOf(time)));
        }
    }

    private static class RecordPlayHandler extends HNWeakHandler<RecordPlayDialogFragment> {
        RecordPlayHandler(Looper looper, RecordPlayDialogFragment object) {
            super(looper, object);
        }

        @Override
        protected void handleMessage(RecordPlayDialogFragment object, Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNTDOWN:
                    // Same padding as setRecordTime, applied to the count the tick task placed in
                    // msg.obj.
                    int time = (int) msg.obj;
                    if (time < 10) {
                        object.mRecordTimeTV.setText(object.getString(R.string.record_time, "0" + time));
                    } else {
                        object.mRecordTimeTV.setText(object.getString(R.string.record_time, String.valueOf(time)));
                    }
                    break;
                case MSG_STOP_PLAY:
                    // Playback has reached its end: the ticker is cancelled and the player stopped
                    // and reset, while mCountDown stays as is because the tick task has already
                    // set it to 0. The text keeps the last count shown.
                    object.mIsPlaying = false;
                    if (object.mRecordPlayer != null) {
                        ScheduleThreadPoolManager.getInstance().cancelTask(object.countDownFuture);
                        object.mRecordPlayer.stop();
                        object.mRecordPlayer.reset();
                    }
                    object.mRecordPlayIV.setImageResource(R.drawable.img_record_start);
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadDatingVoiceIntro(String path) {
        // Reads the whole file into a byte array; a null result skips the upload.
        byte[] videoTicket = FileKit.fileToStream(path);
        if (null == videoTicket) {
            return;
        }

        HNUserInfo hnUserInfo = AccountUtils.getHNUserInfo();
        if (null == hnUserInfo) {
            return;
        }
        // 语音介绍按交友的用户 id 存
        String datingUserId = hnUserInfo.getDatingUserId();
        // The dating user id must be non-empty and all digits before it is parsed to an int;
        // otherwise nothing is uploaded.
        if (TextUtils.isEmpty(datingUserId) || !TextUtils.isDigitsOnly(datingUserId)) {
            return;
        }
        int userID = Integer.parseInt(datingUserId);
        String cookieRealmID = CookieUtils.getRealmCookieStr(getActivity());
        // The upload client is built with the stored cookie string for the current activity.
        UploadFileClientFactory uploadFileClientFactory = new UploadFileClientFactory(cookieRealmID);
        // The result is only logged; no success or failure reaches the user.
        uploadFileClientFactory.uploadDatingRecord(userID, videoTicket, new HNCallback<UploadResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", uploadDatingRecord failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }

            @Override
            public void onSuccess(UploadResp response) {
                Log.e(TAG, "post voice recommend  success");
            }
        });
    }
}
