/*
 * Runs the host side of a live broadcast: the camera preview on a SurfaceView hands every frame to
 * a LivePusher streaming to the push URL carried in the LiveInfo extra. A main-thread Handler
 * ticks once a second and advances one elapsed-seconds counter, which drives the duration label,
 * the periodic viewer and online count requests, the time-limit stop and the report sent on
 * destroy. Incoming chat-room comments come through a global RongIMClient listener filtered to the
 * joined room; outgoing ones are shown at once, posted to the server and relayed into the room.
 * Setup runs onCreate, initView, refreshText, initData; onDestroy undoes it.
 */
package com.taldevio.uikit.ui.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.LiveOnlineResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.live.model.LiveComment;
import com.taldevio.uikit.ui.live.model.LiveInfo;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.util.Locale;

import standin.live.LivePusher;

/**
 * 主播的直播页面（网页 createLive 打开）：相机预览并推流到 pushUrl，显示直播时长、观看人数、在线人数，
 * 加入直播的聊天室，显示聊天室里的评论，可发送评论；退出前询问，超过限定时长时结束直播
 */
public class KumanLiveActivity extends BaseActivity {

    private static final String TAG = KumanLiveActivity.class.getSimpleName();

    /**
     * Key of the Parcelable LiveInfo extra; open writes it and onCreate reads it back.
     */
    private static final String EXTRA_LIVE_INFO = "KumanLiveActivity.liveInfo";

    /** 每隔多少秒刷新一次观看人数和在线人数 */
    private static final int VIEWERS_REFRESH_SECONDS = 30;

    /**
     * Set once in onCreate and never null afterwards, since onCreate finishes the activity when
     * the extra is missing.
     */
    private LiveInfo mLiveInfo;

    /**
     * Null whenever no preview is running; startPreview sets it and releaseCamera clears it.
     */
    private Camera mCamera;
    /**
     * Created with the activity and outlives camera restarts, so pushing continues while the
     * surface is gone and picks up frames again once preview restarts.
     */
    private final LivePusher mPusher = new LivePusher();
    /** 加入的聊天室，加入前为 null */
    private String mChatRoomId;

    private TextView mLiveDurationTV;
    private TextView mViewersNumTV;
    private TextView mOnlineNumTV;
    private RecyclerView mCommentRV;
    private EditText mCommentET;
    private TextView mSendTV;
    private LiveCommentAdapter mCommentAdapter;

    /**
     * Built in onCreate from the stored cookie string; stays null when onCreate exits early, which
     * onDestroy checks for.
     */
    private HNClientFactory mClientFactory;

    /**
     * Bound to the main looper so mTickTask can touch views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 已直播的秒数 */
    private long mLiveSeconds;
    /**
     * Keeps the time-limit dialog and stopLive to a single run.
     */
    private boolean mIsTimeLimitShown = false;

    /**
     * Format patterns with one %s slot, filled by format(); refreshText may replace them with
     * server-supplied text.
     */
    private String mLiveDurationModel;
    private String mViewersNumModel;
    private String mOnlineNumModel;

    /**
     * Reschedules itself every second until the time limit is reached or onDestroy clears the
     * handler.
     */
    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            mLiveSeconds++;
            showLiveDuration();
            // The counter resumes from the last live time, so refreshes fall on multiples of 30
            // total seconds, not 30 seconds after this page opened.
            if (mLiveSeconds % VIEWERS_REFRESH_SECONDS == 0) {
                requestViewersNum();
                requestOnlineNum();
            }
            double limitMinutes = mLiveInfo.getLiveLimitTime();
            // The limit is in minutes and counts earlier sessions too; with a limit of 1.5 the
            // stop fires once the counter reaches 90, and zero or less means no limit.
            if (!mIsTimeLimitShown && limitMinutes > 0 && mLiveSeconds >= limitMinutes * 60) {
                // 超过限定时长，提示后结束直播
                mIsTimeLimitShown = true;
                stopLive();
                LiveTimeLimitDialogFragment.newInstance(limitMinutes)
                        .show(getSupportFragmentManager(), LiveTimeLimitDialogFragment.class.getSimpleName());
                // Returning without posting again ends the tick, so the duration label freezes at
                // the limit.
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Silently does nothing when the caller is gone or there is no live info to pass on.
     */
    public static void open(Activity activity, LiveInfo liveInfo) {
        if (activity == null || activity.isDestroyed() || liveInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, KumanLiveActivity.class);
        intent.putExtra(EXTRA_LIVE_INFO, liveInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or extra closes the page before any view, pusher or chat work starts.
        mLiveInfo = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_LIVE_INFO);
        if (mLiveInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_kuman_live);
        mClientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        // Starts from the seconds already broadcast, so the label, limit check and final report
        // carry on from the earlier total.
        mLiveSeconds = mLiveInfo.getLastLiveTime();
        mLiveDurationModel = getString(R.string.live_duration);
        mViewersNumModel = getString(R.string.live_viewers_num);
        mOnlineNumModel = getString(R.string.live_online_num);

        // initView must run first because refreshText writes into mSendTV and mCommentET and calls
        // showLiveDuration.
        initView();
        refreshText();
        initData();
    }

    private void initView() {
        View topLayout = getView(R.id.layout_top);
        // Pads the top bar by the status bar height so it sits below the system bar.
        topLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        SurfaceView previewSV = getView(R.id.sv_preview);
        previewSV.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // The camera opens only once a surface exists, because setPreviewDisplay needs a
                // ready holder.
                startPreview(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Dropping the surface (for example when the page goes to the background) frees
                // the camera; a new surface opens it again.
                releaseCamera();
            }
        });

        TextView titleTV = getView(R.id.tv_title);
        titleTV.setText(mLiveInfo.getLiveTitle());
        mLiveDurationTV = getView(R.id.tv_live_duration);
        mViewersNumTV = getView(R.id.tv_viewers_num);
        mOnlineNumTV = getView(R.id.tv_online_num);
        showLiveDuration();

        TextView exitTV = getView(R.id.tv_exit);
        exitTV.setOnClickListener(v -> onBackPressed());

        mCommentRV = getView(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short comment list pinned to the bottom, next to the
        // input.
        layoutManager.setStackFromEnd(true);
        mCommentRV.setLayoutManager(layoutManager);
        mCommentAdapter = new LiveCommentAdapter(this);
        mCommentRV.setAdapter(mCommentAdapter);

        mCommentET = getView(R.id.et_comment);
        mSendTV = getView(R.id.tv_send);
        mSendTV.setOnClickListener(v -> sendComment());
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // Parse or empty-input failures give null here, and the defaults loaded from resources
        // stay in place.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        if (siteConfig.getTextSend() != null) mSendTV.setText(siteConfig.getTextSend());
        if (siteConfig.getTextSpeakYourOpinion() != null) mCommentET.setHint(siteConfig.getTextSpeakYourOpinion());
        // The duration pattern accepts an empty string, while the viewer and online patterns below
        // are only replaced by non-empty text.
        if (siteConfig.getTextInLiveDuration() != null) mLiveDurationModel = siteConfig.getTextInLiveDuration();
        if (!TextUtils.isEmpty(siteConfig.getTextViewNum())) mViewersNumModel = siteConfig.getTextViewNum();
        if (!TextUtils.isEmpty(siteConfig.getTextOnLineNum())) mOnlineNumModel = siteConfig.getTextOnLineNum();
        showLiveDuration();
    }

    /**
     * 开始推流、计时，取观看人数和在线人数，加入聊天室
     */
    @Override
    protected void initData() {
        // Pushing starts before any camera frame exists; frames arrive later through the preview
        // callback.
        mPusher.startPush(mLiveInfo.getLivePushUrl());
        // The first tick comes one second from now, so the label shows the resumed time until
        // then.
        mHandler.postDelayed(mTickTask, 1000);
        requestViewersNum();
        requestOnlineNum();
        joinChatRoom();
    }

    /**
     * 相机预览显示在画面上，预览的每一帧交给推流
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            // Opens the first back-facing camera; a device without one gives null and the page
            // runs without preview.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Only rotates what is drawn on screen; the bytes handed to the preview callback keep
            // the sensor's orientation.
            mCamera.setDisplayOrientation(mLiveInfo.isLivePortrait() ? 90 : 0);
            mCamera.setPreviewDisplay(holder);
            // The size is read once, and every pushed frame is tagged with it.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewCallback((data, camera) -> mPusher.pushFrame(data, size.width, size.height));
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.i(TAG + ", start preview failed:" + e);
            // Any failure after open still releases the camera so it isn't left locked.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        // The callback is cleared first so no frame reaches the pusher from a camera that is
        // stopping or released.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /**
     * 结束直播：停止推流和预览
     */
    private void stopLive() {
        // Called both at the time limit and in onDestroy; after the first call mCamera is null and
        // releaseCamera returns at once.
        mPusher.stopPush();
        releaseCamera();
    }

    private void requestViewersNum() {
        mClientFactory.requestLiveViewersNum(String.valueOf(mLiveInfo.getLiveId()), new HNCallback<Integer, HNError>() {
            @Override
            public void onSuccess(Integer data) {
                if (data != null) {
                    // The view update goes through runOnUiThread, whatever thread the callback
                    // arrives on.
                    runOnUiThread(() -> mViewersNumTV.setText(format(mViewersNumModel, String.valueOf(data))));
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", requestLiveViewersNum failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void requestOnlineNum() {
        mClientFactory.requestLiveOnLineNum(String.valueOf(mLiveInfo.getLiveId()), new HNCallback<LiveOnlineResp, HNError>() {
            @Override
            public void onSuccess(LiveOnlineResp data) {
                // Shows the getInfo value of the response as the online count.
                runOnUiThread(() -> mOnlineNumTV.setText(format(mOnlineNumModel, String.valueOf(data.getInfo()))));
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", requestLiveOnLineNum failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    /**
     * 向服务器要直播的聊天室，用登录后存下的融云 token 连上聊天服务再加入，显示聊天室里的评论
     */
    private void joinChatRoom() {
        // Registers the custom comment type so the library can build LiveComment contents for
        // messages received in the room.
        RongIMClient.registerMessageType(LiveComment.class);
        // This listener is global to the library and replaces any earlier one; onDestroy sets it
        // back to null.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            // Before a room is joined mChatRoomId is null, so the equals check fails and every
            // message is passed over.
            if (message.getConversationType() != Conversation.ConversationType.CHATROOM
                    || !message.getTargetId().equals(mChatRoomId) || !(message.getContent() instanceof LiveComment)) {
                return false;
            }
            runOnUiThread(() -> showComment((LiveComment) message.getContent()));
            return true;
        });
        mClientFactory.requestLiveChatRoom(getLoginUserId(), mLiveInfo.getLiveId(), new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String roomId) {
                // The server reply can arrive after the page closed; connecting then would join a
                // room nobody leaves.
                if (isDestroyed()) {
                    return;
                }
                HNUserInfo userInfo = AccountUtils.getHNUserInfo();
                // Connects with the chat token saved for the logged-in user, or null when no user
                // info is stored.
                RongIMClient.connect(userInfo == null ? null : userInfo.getChatToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess() {
                        enterChatRoom(roomId);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.i(TAG + ", connect to chat failed, errCode:" + errorCode);
                    }
                });
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", requestLiveChatRoom failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void enterChatRoom(String roomId) {
        // Set before the join is confirmed so incoming messages for this room pass the filter at
        // once; cleared again if joining fails.
        mChatRoomId = roomId;
        // The 20 goes to the library's message count argument of joinChatRoom.
        RongIMClient.getInstance().joinChatRoom(roomId, 20, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.i(TAG + ", joinChatRoom failed, errCode:" + errorCode);
                mChatRoomId = null;
            }
        });
    }

    private void showComment(LiveComment comment) {
        mCommentAdapter.addComment(comment);
        // Scrolls to the newly appended comment, which is always the last item.
        mCommentRV.scrollToPosition(mCommentAdapter.getItemCount() - 1);
    }

    private void showLiveDuration() {
        // For 3725 seconds this gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05; hours
        // are not wrapped at 24.
        long hours = mLiveSeconds / 3600;
        long minutes = mLiveSeconds % 3600 / 60;
        long seconds = mLiveSeconds % 60;
        String duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        mLiveDurationTV.setText(format(mLiveDurationModel, duration));
    }

    /**
     * 发送评论：先显示在评论列表，再交给服务器和聊天室
     */
    private void sendComment() {
        // Whitespace-only input is trimmed to empty and nothing is sent.
        String content = mCommentET.getText() == null ? "" : mCommentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        String userId = userInfo == null ? "" : userInfo.getUserId();
        String username = userInfo == null ? "" : userInfo.getNickName();
        String avatar = userInfo == null ? "" : userInfo.getAvatarUrl();

        // The field is cleared and the comment shown before any network call, so the list shows it
        // whatever the server or chat room reply.
        mCommentET.setText("");
        LiveComment comment = new LiveComment(username, content, avatar);
        showComment(comment);

        // The server copy is sent even when no chat room was joined; a null user id is passed as
        // an empty string.
        mClientFactory.sendComment(userId == null ? "" : userId, String.valueOf(mLiveInfo.getLiveId()), "", content, "app",
                new HNCallback<Void, HNError>() {
                    @Override
                    public void onSuccess(Void data) {
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", sendComment failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                    }
                });
        // Without a joined room the comment stays local and on the server only.
        if (mChatRoomId == null) {
            return;
        }
        // Wraps the same LiveComment object that was shown locally as a chat-room message to the
        // joined room.
        Message message = Message.obtain(mChatRoomId, Conversation.ConversationType.CHATROOM, comment);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.i(TAG + ", send comment to chat room failed, errCode:" + errorCode);
            }
        });
    }

    /**
     * 退出前询问（确认后 ExitLiveDialogFragment 关闭本页）
     */
    @Override
    public void onBackPressed() {
        // Both the back key and the exit text end up here; the page is closed from the dialog, not
        // by this method.
        ExitLiveDialogFragment.newInstance()
                .show(getSupportFragmentManager(), ExitLiveDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so mTickTask never runs against a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        // Both are null only when onCreate finished early, in which case nothing was started and
        // nothing needs undoing.
        if (mLiveInfo != null && mClientFactory != null) {
            stopLive();
            RongIMClient.setOnReceiveMessageListener(null);
            if (mChatRoomId != null) {
                RongIMClient.getInstance().quitChatRoom(mChatRoomId, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
            // Reports the total seconds, including those carried over from getLastLiveTime.
            reportLiveTime();
        }
    }

    /**
     * 上报本次直播时长（秒）
     */
    private void reportLiveTime() {
        mClientFactory.sendLiveTime(getLoginUserId(), String.valueOf(mLiveInfo.getLiveId()), String.valueOf(mLiveSeconds),
                new HNCallback<JsonObject, HNError>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                    }

                    @Override
                    public void onFail(HNError error) {
                        Logger.i(TAG + ", sendLiveTime failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                    }
                });
    }

    /**
     * A missing user or a non-numeric id such as "abc" both give 0.
     */
    private static int getLoginUserId() {
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        try {
            return userInfo == null ? 0 : Integer.parseInt(userInfo.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Fills the pattern's slot with the value; a pattern without a slot comes back unchanged,
     * since extra arguments are ignored.
     */
    private static String format(String model, String value) {
        try {
            // A pattern that does not fit a string argument, such as one using %d, throws here,
            // and the bare value is shown instead.
            return String.format(model, value);
        } catch (RuntimeException e) {
            return value;
        }
    }
}
