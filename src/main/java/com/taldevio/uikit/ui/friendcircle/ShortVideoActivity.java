/*
 * Shows a vertical, page-snapping feed of short videos for one dynamic id. Pages come from the
 * community client one at a time and are appended as the user reaches the end. A child-attach
 * listener records which item became current and which one left the screen; the idle-scroll
 * listener then starts the current item's player and reports a view count, but only when the
 * position has changed. The very first item is started from the attach callback instead. Item
 * actions from the adapter open dialogs, links or sharing, or call the like and follow endpoints,
 * redirecting to the login page when no user is signed in.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.taldevio.business.API;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.CommunityClientFactory;
import com.taldevio.nativeui.server.resp.CommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.PageCommunityVideoInfoResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.callback.SVOperateCallback;
import com.taldevio.uikit.common.callback.SVResult;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.PlayVideoAdapter;
import com.taldevio.uikit.ui.widget.videoPlayer.HNShortVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class ShortVideoActivity extends BaseActivity {

    private final String TAG = ShortVideoActivity.class.getSimpleName();
    /**
     * Intent extra key for the dynamic id, written by both open overloads and read back in
     * onCreate.
     */
    private static final String EXTRA_DYNAMIC_ID = "ShortVideoActivity.dynamicId";

    private Context mContext;
    private CommunityClientFactory mCommunityClientFactory;
    private String mDynamicId;
    private RecyclerView mVideoRecycler;
    private SmartRefreshLayout mLoadLayout;
    private TextView mPublishVideoHintTV;
    private PlayVideoAdapter mPlayVideoAdapter;

    /**
     * Next page number to request; starts at 1 and is replaced in doLoadMoreSuccess from the
     * server's page info.
     */
    private int currentPage = 1;
    /**
     * Static, so each onCreate replaces it; it is used only to post the delayed hint-hiding
     * runnable, and its pending callbacks are cleared in onDestroy.
     */
    private static ShortVideoHandler mHandler;
    /**
     * True only when the last page response reported more pages; the load-more listener does
     * nothing while it is false.
     */
    private boolean isLoadMore = false;

    private final String LOGIN_URL = API.getInstance().getBaseUrl() + "/login.html";
    /**
     * Adapter position of the most recently attached item, treated as the item on screen.
     */
    private int mCurrentPosition = 0;
    /**
     * Position of the most recently detached item, or of the item last started after scrolling
     * settled; compared with mCurrentPosition to detect a page change.
     */
    private int mLastPosition = 0;
    /**
     * Item view of the most recently attached child, used by start, pause and resume; null until
     * the first item is attached.
     */
    private View mCurrentView;

    /**
     * 跳转短视频播放详情
     *
     * @param dynamicId 动态ID
     */
    public static void open(Fragment fragment, String dynamicId) {
        // Does nothing when the fragment is not attached to an activity.
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), ShortVideoActivity.class);
            intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
            fragment.startActivity(intent);
        }
    }

    public static void open(Activity activity, String dynamicId) {
        // Does nothing for a null or destroyed activity.
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, ShortVideoActivity.class);
            intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();
        // Must exist before initView, which posts the hint runnable to it.
        mHandler = new ShortVideoHandler(Looper.getMainLooper(), this);

        String realmCookieStr = CookieUtils.getRealmCookieStr(mContext);
        mCommunityClientFactory = new CommunityClientFactory(realmCookieStr);

        Intent intent = getIntent();
        // Falls back to an empty id when there is no intent; a missing extra still gives null.
        mDynamicId = intent == null ? "" : intent.getStringExtra(EXTRA_DYNAMIC_ID);

        // Order matters: initView creates the hint view and adapter that refreshText writes into,
        // and initData then requests the first page.
        setContentView(R.layout.activity_short_video);
        initView();
        refreshText();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume no item is attached yet, so resumeVideo returns early on the null
        // view.
        resumeVideo(mCurrentView);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo(mCurrentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players and drops pending handler callbacks so the delayed hint animation
        // cannot run after destroy.
        Jzvd.releaseAllVideos();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        RelativeLayout layout_func = getView(R.id.layout_func);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_func.getLayoutParams();
        // Adds the status-bar height to the existing top margin so the toolbar sits below the
        // status bar.
        layoutParams.topMargin += super.getStatusBarHeight();
        layout_func.setLayoutParams(layoutParams);

        mLoadLayout = getView(R.id.refreshLayout);
        //加载更多
        mLoadLayout.setEnableAutoLoadMore(true);
        // currentPage was already advanced to the next page by doLoadMoreSuccess, so this requests
        // the page after the last one shown.
        mLoadLayout.setOnLoadMoreListener(refreshLayout -> {
            if (isLoadMore) {
                mVideoRecycler.setVisibility(View.VISIBLE);
                loadPageVideo(mDynamicId, currentPage);
            }
        });

        getView(R.id.iv_close).setOnClickListener(v -> onBackPressed());
        getView(R.id.iv_more).setOnClickListener(v -> {
            SVMoreDialogFragment fragment = SVMoreDialogFragment.newInstance();
            // commitAllowingStateLoss lets the dialog be added even after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
            fragment.setListener((v1, action, value) -> {
                switch (action) {
                    // The homepage action only closes this activity; the report action reports the
                    // video at mCurrentPosition.
                    case SVMoreDialogFragment.NAME_SV_HOMEPAGE:
                        fragment.dismiss();
                        finish();
                        break;
                    case SVMoreDialogFragment.NAME_SV_REPORT:
                        fragment.dismiss();
                        CommunityVideoInfoResp videoInfo = mPlayVideoAdapter.getVideoInfo(mCurrentPosition);
                        getSupportFragmentManager().beginTransaction()
                                .add(SVReportDialogFragment.newInstance(videoInfo), "").commitAllowingStateLoss();
                        break;
                    case SVMoreDialogFragment.NAME_SV_PUBLISH:
                        fragment.dismiss();
                        LoadActivity.open(ShortVideoActivity.this, API.getInstance().getBaseUrl() + "/u/fabu_circle.html");
                        break;
                }
            });
        });

        mPublishVideoHintTV = getView(R.id.tv_publish_video_hint);
        // The hint slides in at once; after 5000 ms the runnable slides it out and hides it.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_slide_in);
        mPublishVideoHintTV.startAnimation(animation);
        Runnable runnable = () -> {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_slide_out);
            mPublishVideoHintTV.startAnimation(anim);
            mPublishVideoHintTV.setVisibility(View.GONE);
        };
        mHandler.postDelayed(runnable, 5000);

        mVideoRecycler = getView(R.id.recycler_short_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mVideoRecycler.setLayoutManager(layoutManager);
        mPlayVideoAdapter = new PlayVideoAdapter(this);
        mVideoRecycler.setAdapter(mPlayVideoAdapter);

        // Makes each fling settle on exactly one item, so one video fills the page at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mVideoRecycler);

        mVideoRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                mCurrentPosition = mVideoRecycler.getChildAdapterPosition(view);
                mCurrentView = view;
                // Only the initial item is started here. Trace: the first item attaches with
                // current=0 and last=0, so it starts and its view is counted. Swiping to item 1
                // attaches it (current=1) and then detaches item 0 (last=0); the idle callback
                // sees 1 != 0, starts item 1 and sets last=1.
                if (mCurrentPosition == 0 && mLastPosition == 0) {
                    Logger.i(TAG + "滚动聚焦, current=" + mCurrentPosition + ", last=" + mLastPosition);
                    startVideo(mCurrentView);

                    CommunityVideoInfoResp videoInfo = mPlayVideoAdapter.getVideoInfo(mCurrentPosition);
                    if (videoInfo != null)
                        mCommunityClientFactory.updateViewCount(videoInfo.getId());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Detached views no longer bound to the adapter give -1 and are ignored.
                mLastPosition = mVideoRecycler.getChildAdapterPosition(view);
                if (mLastPosition == -1) {
                    return;
                }
                Logger.i(TAG + "滚动聚焦离开, last=" + mLastPosition + ", current=" + mCurrentPosition);
                if (mLastPosition != mCurrentPosition) {
                    // Leaving an item stops playback, unless the playing video is in full screen.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        mVideoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.i(TAG + "SCROLL_STATE_IDLE, current=" + mCurrentPosition + ", last=" + mLastPosition);
                    // The check prevents an idle state on the same page from restarting the video
                    // or counting it twice.
                    if (mCurrentPosition != mLastPosition) {
                        startVideo(mCurrentView);
                        mLastPosition = mCurrentPosition;
                        CommunityVideoInfoResp videoInfo = mPlayVideoAdapter.getVideoInfo(mCurrentPosition);
                        if (videoInfo != null)
                            mCommunityClientFactory.updateViewCount(videoInfo.getId());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The type of value depends on the action: a list for goods, a URL string for links, a
        // CommunityVideoInfoResp for share and rewards, and an SVResult for like and follow.
        mPlayVideoAdapter.setListener((position, action, value) -> {
            switch (action) {
                case PlayVideoAdapter.N_CLICK_COMMENT:
                    CommunityVideoInfoResp videoInfo = mPlayVideoAdapter.getVideoInfo(position);
                    getSupportFragmentManager().beginTransaction()
                            .add(SVCommentDialogFragment.newInstance(videoInfo), "").commitAllowingStateLoss();
                    break;
                case PlayVideoAdapter.N_CLICK_GOODS: {
                    getSupportFragmentManager().beginTransaction()
                            .add(SVGoodsDialogFragment.newInstance((List) value), "").commitAllowingStateLoss();
                    break;
                }
                case PlayVideoAdapter.N_CLICK_LINK:
                    LoadActivity.open(ShortVideoActivity.this, (String) value);
                    break;
                case PlayVideoAdapter.N_CLICK_SHARE: {
                    CommunityVideoInfoResp videoInfoResp = (CommunityVideoInfoResp) value;
                    openShare(videoInfoResp.getContent(), "", videoInfoResp.getUrl(), videoInfoResp.getCover());
                    break;
                }
                case PlayVideoAdapter.N_CLICK_REWARDS:
                    getSupportFragmentManager().beginTransaction()
                            .add(SVRewardsDialogFragment.newInstance((CommunityVideoInfoResp) value), "").commitAllowingStateLoss();
                    break;
                case PlayVideoAdapter.N_CLICK_UP:
                    upVideo((SVResult<CommunityVideoInfoResp>) value);
                    break;
                case PlayVideoAdapter.N_CLICK_FOLLOW:
                    followVideoOwner((SVResult<CommunityVideoInfoResp>) value);
                    break;
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadPageVideo(mDynamicId, currentPage);
    }

    /**
     * Reads the stored multi-language JSON. If it parses to nothing or has no site config, the
     * layout's own texts stay.
     */
    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp multiLanguageResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = multiLanguageResp == null ? null : multiLanguageResp.getSiteConfig();
        if (siteConfigResp == null) {
            return;
        }
        mPublishVideoHintTV.setText(siteConfigResp.getTextPublishVideoHint());
        mPlayVideoAdapter.refreshText(siteConfigResp);
    }

    /**
     * Ignores null or empty URLs.
     */
    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadActivity.open(this, url);
    }

    /**
     * Toggles following of the video's author. Without a signed-in user, it opens the login page
     * instead.
     */
    private void followVideoOwner(SVResult<CommunityVideoInfoResp> result) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        CommunityVideoInfoResp data = result.getData();
        if (data == null) {
            return;
        }
        String followType = data.getFollowType();
        String userId = data.getUserId();

        final SVOperateCallback callback = result.getCallback();
        mCommunityClientFactory.followOrNot(userId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String resp) {
                // With no callback the response is dropped and followType is not flipped.
                if (callback == null) {
                    return;
                }
                // followType flips "0" to "1" and "1" to "0"; any other value is passed back
                // unchanged.
                if ("0".equals(followType)) {
                    data.setFollowType("1");
                } else if ("1".equals(followType)) {
                    data.setFollowType("0");
                }
                callback.onSuccess(data);

            }

            @Override
            public void onFail(HNError error) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Toggles the current user's like on a video and updates the item's like state and count only
     * after the server call succeeds.
     */
    private void upVideo(SVResult<CommunityVideoInfoResp> result) {
        if (AccountUtils.getHNUserInfo() == null) {
            openDetailPage(LOGIN_URL);
            return;
        }
        CommunityVideoInfoResp data = result.getData();
        if (data == null) {
            return;
        }
        String videoId = data.getId();
        String postUserId = data.getUserId();
        // The user was checked above, so this normally yields the signed-in user's id.
        String likeUserId = AccountUtils.getHNUserInfo() == null ? "" : AccountUtils.getHNUserInfo().getUserId();
        boolean isUp = data.isUp();

        final SVOperateCallback callback = result.getCallback();
        mCommunityClientFactory.upOrNotVideo(videoId, postUserId, likeUserId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String resp) {
                // Example: with isUp false and upCount "12", success sets isUp true and upCount
                // "13"; unliking from "13" gives "12". An empty count is read as 0.
                data.setUp(!isUp);
                int newUpCount = TextUtils.isEmpty(data.getUpCount()) ? 0 : Integer.parseInt(data.getUpCount());
                if (data.isUp()) {
                    newUpCount = newUpCount + 1;
                } else {
                    newUpCount = newUpCount - 1;
                }
                data.setUpCount(String.valueOf(newUpCount));
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            // On failure the item keeps its previous like state and the callback is not called.
            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * The videoId passed in is the dynamic id from the intent, which the server uses to select the
     * feed.
     */
    private void loadPageVideo(String videoId, int page) {
        mCommunityClientFactory.getCommunityVideoInfoList(videoId, page, new HNCallback<PageCommunityVideoInfoResp, HNError>() {
            @Override
            public void onSuccess(PageCommunityVideoInfoResp resp) {
                doLoadMoreSuccess(resp);
            }

            @Override
            public void onFail(HNError error) {
                doLoadVideoFail();
            }
        });
    }

    /**
     * Stops the load-more footer first. If the first page fails, refreshing with no list hides the
     * recycler; a failed later page leaves the shown items as they are.
     */
    private void doLoadVideoFail() {
        mLoadLayout.finishLoadMore();

        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * Always appends, including for the first page, so the adapter receives its first list through
     * loadMore.
     */
    private void doLoadMoreSuccess(PageCommunityVideoInfoResp resp) {
        mLoadLayout.finishLoadMore();
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();

        // Example: the server reports page 1 of 3, so isLoadMore becomes true and currentPage
        // becomes 2 for the next request. Page 3 of 3 turns load-more off. Missing page info keeps
        // currentPage and also turns load-more off.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();

        if (isLoadMore) {
            mLoadLayout.setEnableLoadMore(true);
            currentPage = currentPage + 1;
        } else {
            mLoadLayout.setEnableLoadMore(false);
        }

        load(false, resp.getInfoList());
    }

    /**
     * An empty or null list hides the whole recycler; otherwise the adapter's list is replaced.
     */
    private void refreshVideo(List<CommunityVideoInfoResp> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            mVideoRecycler.setVisibility(View.GONE);
            return;
        }
        mVideoRecycler.setVisibility(View.VISIBLE);
        mPlayVideoAdapter.refresh(videoList);
    }

    /**
     * An empty or null list changes nothing, so a failed or empty later page keeps the current
     * items.
     */
    private void loadMoreVideo(List<CommunityVideoInfoResp> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        mVideoRecycler.setVisibility(View.VISIBLE);
        mPlayVideoAdapter.loadMore(videoList);

    }

    private void load(boolean isRefresh, List<CommunityVideoInfoResp> videoList) {
        if (isRefresh) {
            refreshVideo(videoList);
        } else {
            loadMoreVideo(videoList);
        }
    }

    /**
     * Starts the player inside the item view that is currently on screen.
     */
    private void startVideo(View view) {
        HNShortVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.initAndStartVideo();
    }

    /**
     * Skips the call when no item has been attached yet.
     */
    private void pauseVideo(View view) {
        if (view == null) {
            return;
        }

        HNShortVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.pause();
    }

    private void resumeVideo(View view) {
        if (view == null) {
            return;
        }

        HNShortVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.resume();
    }

    /**
     * Handles no messages; the activity uses it only to post runnables on the main looper.
     */
    private static class ShortVideoHandler extends HNWeakHandler<ShortVideoActivity> {
        ShortVideoHandler(Looper looper, ShortVideoActivity activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(ShortVideoActivity activity, Message msg) {
        }
    }
}
