package com.taldevio.uikit.ui.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.ui.live.model.LiveComment;
import com.taldevio.uikit.ui.live.model.LiveInfo;
import com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia.JZCustomMediaIjk;

import java.util.Locale;

/**
 * 直播页面：播放直播流，显示直播时长、观看人数和评论，可发送评论；退出前询问，超过限定时长时结束直播
 */
public class KumanLiveActivity extends BaseActivity {

    private static final String TAG = KumanLiveActivity.class.getSimpleName();

    private static final String EXTRA_LIVE_INFO = "KumanLiveActivity.liveInfo";

    /** 每隔多少秒刷新一次观看人数 */
    private static final int VIEWERS_REFRESH_SECONDS = 30;

    private LiveInfo mLiveInfo;

    private JzvdStd mPlayer;
    private TextView mLiveDurationTV;
    private TextView mViewersNumTV;
    private RecyclerView mCommentRV;
    private EditText mCommentET;
    private TextView mSendTV;
    private LiveCommentAdapter mCommentAdapter;

    private HNClientFactory mClientFactory;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 已直播的秒数 */
    private long mLiveSeconds;
    private boolean mIsTimeLimitShown = false;

    private String mLiveDurationModel;
    private String mViewersNumModel;

    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            mLiveSeconds++;
            showLiveDuration();
            if (mLiveSeconds % VIEWERS_REFRESH_SECONDS == 0) {
                requestViewersNum();
            }
            double limitMinutes = mLiveInfo.getLiveLimitTime();
            if (!mIsTimeLimitShown && limitMinutes > 0 && mLiveSeconds >= limitMinutes * 60) {
                // 超过限定时长，提示后结束直播
                mIsTimeLimitShown = true;
                Jzvd.releaseAllVideos();
                LiveTimeLimitDialogFragment.newInstance(limitMinutes)
                        .show(getSupportFragmentManager(), LiveTimeLimitDialogFragment.class.getSimpleName());
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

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
        mLiveInfo = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_LIVE_INFO);
        if (mLiveInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_kuman_live);
        mClientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        mLiveSeconds = mLiveInfo.getLastLiveTime();
        mLiveDurationModel = getString(R.string.live_duration);
        mViewersNumModel = getString(R.string.live_viewers_num);

        initView();
        refreshText();
        initData();
    }

    private void initView() {
        View topLayout = getView(R.id.layout_top);
        topLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        mPlayer = getView(R.id.player_live);
        mPlayer.setUp(mLiveInfo.getLivePullUrl(), "", Jzvd.SCREEN_NORMAL, JZCustomMediaIjk.class);
        if (!TextUtils.isEmpty(mLiveInfo.getLiveCoverUrl())) {
            GlideUtils.load(this, mLiveInfo.getLiveCoverUrl(), 0, 20, -1, mPlayer.posterImageView);
        }

        TextView titleTV = getView(R.id.tv_title);
        titleTV.setText(mLiveInfo.getLiveTitle());
        mLiveDurationTV = getView(R.id.tv_live_duration);
        mViewersNumTV = getView(R.id.tv_viewers_num);
        showLiveDuration();

        TextView exitTV = getView(R.id.tv_exit);
        exitTV.setOnClickListener(v -> onBackPressed());

        mCommentRV = getView(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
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
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        if (siteConfig.getTextSend() != null) mSendTV.setText(siteConfig.getTextSend());
        if (siteConfig.getTextSpeakYourOpinion() != null) mCommentET.setHint(siteConfig.getTextSpeakYourOpinion());
        if (siteConfig.getTextInLiveDuration() != null) mLiveDurationModel = siteConfig.getTextInLiveDuration();
        if (siteConfig.getTextOnLineNum() != null) mViewersNumModel = siteConfig.getTextOnLineNum();
        showLiveDuration();
    }

    /**
     * 开始播放、计时并取观看人数
     */
    @Override
    protected void initData() {
        mPlayer.startVideo();
        mHandler.postDelayed(mTickTask, 1000);
        requestViewersNum();
    }

    private void requestViewersNum() {
        mClientFactory.requestLiveViewersNum(String.valueOf(mLiveInfo.getLiveId()), new HNCallback<Integer, HNError>() {
            @Override
            public void onSuccess(Integer data) {
                if (data != null) {
                    runOnUiThread(() -> mViewersNumTV.setText(format(mViewersNumModel, String.valueOf(data))));
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i(TAG + ", requestLiveViewersNum failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void showLiveDuration() {
        long hours = mLiveSeconds / 3600;
        long minutes = mLiveSeconds % 3600 / 60;
        long seconds = mLiveSeconds % 60;
        String duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        mLiveDurationTV.setText(format(mLiveDurationModel, duration));
    }

    /**
     * 发送评论：先显示在评论列表，再交给服务器
     */
    private void sendComment() {
        String content = mCommentET.getText() == null ? "" : mCommentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        String userId = userInfo == null ? "" : userInfo.getUserId();
        String username = userInfo == null ? "" : userInfo.getNickName();
        String avatar = userInfo == null ? "" : userInfo.getAvatarUrl();

        mCommentET.setText("");
        mCommentAdapter.addComment(new LiveComment(username, content, avatar));
        mCommentRV.scrollToPosition(mCommentAdapter.getItemCount() - 1);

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
    }

    /**
     * 退出前询问（确认后 ExitLiveDialogFragment 关闭本页）
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        ExitLiveDialogFragment.newInstance()
                .show(getSupportFragmentManager(), ExitLiveDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mLiveInfo != null && mClientFactory != null) {
            reportLiveTime();
        }
    }

    /**
     * 上报本次直播时长（秒）
     */
    private void reportLiveTime() {
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        int userId;
        try {
            userId = userInfo == null ? 0 : Integer.parseInt(userInfo.getUserId());
        } catch (NumberFormatException e) {
            userId = 0;
        }
        mClientFactory.sendLiveTime(userId, String.valueOf(mLiveInfo.getLiveId()), String.valueOf(mLiveSeconds),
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

    private static String format(String model, String value) {
        try {
            return String.format(model, value);
        } catch (RuntimeException e) {
            return value;
        }
    }
}
