/*
 * Lists the media outlets of one news category for the current city and user, paging through
 * NewsHomeClientFactory with a SmartRefreshLayout for pull-to-refresh and load-more. A refresh
 * resets currentPage and isLoadMore and empties the adapter before requesting page 1. Each
 * response sets the next page and whether load-more stays on, then load() replaces or appends the
 * rows. Rows report a follow tap, which sends a request and flips that row's state on success, or
 * a link tap, which opens LoadActivity. Localized texts come from stored multi-language JSON.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewsMediaResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsMediaResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.news.adapter.MediaAdapter;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻主页-分类-媒体
 *
 */
public class ClassifiedMediaFragment extends BaseTabFragment {
    /**
     * Argument key under which newInstance stores the category id.
     */
    private static final String EXTRA_MEDIA_CATEGORY_ID = "com.taldevio.uikit.ui.news.ClassifiedMediaFragment.mediaCategoryId";
    private Context mContext;
    private SmartRefreshLayout mRefreshLoadLayout;
    private RecyclerView mMediaRecycler;
    private MediaAdapter mMediaAdapter;
    private TextView mNoDataTV;
    private NewsHomeClientFactory newsClientFactory;

    private int mCurrentCityId;
    /**
     * User id sent with list and follow requests, "0" when no account is signed in. Each follow
     * tap re-reads it, so later page loads send the newer id too.
     */
    private String mCurrentUserId;

    private String mCategoryId;
    /**
     * Next page to request. The value 1 also marks a response as a first-page result.
     */
    private int currentPage = 1;
    /**
     * True only while the last successful response reported more pages; onLoadMore skips its
     * request while this is false.
     */
    private boolean isLoadMore = false;

    public static ClassifiedMediaFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MEDIA_CATEGORY_ID, id);
        ClassifiedMediaFragment fragment = new ClassifiedMediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getContext();
        this.newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        // The stored city id must be a decimal integer string, otherwise Integer.parseInt throws
        // NumberFormatException and creation fails.
        this.mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        this.mCurrentUserId = userInfo == null ? "0" : userInfo.getUserId();

        Bundle arguments = getArguments();
        // The default "0" covers both a missing bundle and a bundle without the key.
        this.mCategoryId = arguments == null ? "0" : arguments.getString(EXTRA_MEDIA_CATEGORY_ID, "0");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.frament_classified_media, container, false);
        initView(view);
        // refreshText must follow initView, because it writes to the no-data label and the
        // adapter, both created there.
        refreshText();
        refreshData();
        return view;
    }

    private void initView(View view) {
        mMediaRecycler = view.findViewById(R.id.recycler_media);
        mMediaRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mMediaAdapter = new MediaAdapter(mContext);
        mMediaRecycler.setAdapter(mMediaAdapter);
        mMediaAdapter.setListener((position, type, data) -> {
            // The tap type picks the action. For both types data is cast to String, holding a
            // media id or a URL.
            if (type == MediaAdapter.NAME_MEDIA_ID) {
                //关注、取消关注
                // 网络请求（关注、取消关注）；打开页面后才登录的，用现在的账号与 cookie
                HNUserInfo user = AccountUtils.getHNUserInfo();
                // User and cookie are read again at tap time, so an account signed in after the
                // page opened is used. Replacing the client also makes later page loads send the
                // new cookie.
                mCurrentUserId = user == null ? "0" : user.getUserId();
                newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
                refreshConcernMediaStatus(position, mCurrentUserId, (String) data);
            } else if (type == MediaAdapter.NAME_MEDIA_URL) {
                //跳转，(媒体详情)
                String url = (String) data;
                openDetailPage(url);
            }
        });
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mRefreshLoadLayout = view.findViewById(R.id.refreshLayout);
        NewsFooter newsFooter = new NewsFooter(mContext);
        mRefreshLoadLayout.setRefreshFooter(newsFooter);
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore) {
                    // Made visible again in case an empty first page that still reported more
                    // pages had hidden the list behind the no-data label.
                    mMediaRecycler.setVisibility(View.VISIBLE);
                    loadPageMedia(currentPage, mCurrentUserId, mCurrentCityId, mCategoryId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新数据
                refreshData();
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // The reset must come first: it sets currentPage back to 1, which is both the page
        // requested and the value doLoadMoreSuccess uses to choose replacing over appending.
        resetLoad();
        loadPageMedia(currentPage, mCurrentUserId, mCurrentCityId, mCategoryId);
    }

    /**
     * 刷新多语言适配
     */
    private void refreshText() {
        // Without an attached activity there is no application context to read from, so the
        // default texts stay.
        if (getActivity() == null) {
            return;
        }
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        // Gson returns null for null JSON, which the next line treats like missing site config and
        // leaves the texts unchanged.
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }
        mNoDataTV.setText(textSiteConfigResp.getTextNoData());
        mNoDataTV.setText(textSiteConfigResp.getTextNoData());
        // The adapter receives the whole site config, so row texts use the same language as the
        // label.
        mMediaAdapter.refreshText(textSiteConfigResp);
    }

    /**
     * 进入媒体详情页
     *
     * @param url 媒体详情页地址url
     */
    private void openDetailPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    /**
     * 刷新媒体的关注状态
     *
     * @param position 列表位置
     * @param userId   用户Id
     * @param mediaId  媒体Id
     */
    private void refreshConcernMediaStatus(int position, String userId, String mediaId) {
        // On success the adapter flips the follow state of the row at position. Failures are
        // ignored and the row keeps its previous state.
        newsClientFactory.concernMedia(userId, mediaId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String data) {
                mMediaAdapter.refreshMediaConcern(position);
            }

            @Override
            public void onFail(HNError fail) {

            }
        });
    }

    /**
     * 获取媒体列表
     *
     * @param page       页码，从1开始
     * @param userId     用户Id
     * @param siteCityId 城市Id
     * @param categoryId 新闻类别Id
     */
    private void loadPageMedia(int page, String userId, int siteCityId, String categoryId) {
        // The client takes the category id before the city id, the reverse of this method's
        // parameter order.
        newsClientFactory.getClassifiedMediaList(page, userId, categoryId, siteCityId, new HNCallback<PageNewsMediaResp, HNError>() {
            @Override
            public void onFail(HNError fail) {
                // Both finish calls run on either outcome, because the same request serves
                // pull-to-refresh and load-more.
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                // A failure turns load-more off; only a later successful response with more pages
                // turns it back on.
                mRefreshLoadLayout.setEnableLoadMore(false);
                //媒体请求失败
                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageNewsMediaResp data) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                //媒体请求成功
                doLoadMoreSuccess(data);
            }
        });
    }

    /**
     * 获取新闻列表失败
     */
    private void doLoadNewsFail() {
        // A failure on the first page refreshes with null, which shows the no-data label. A
        // failure on a later page appends nothing and keeps the rows already shown.
        if (currentPage == 1) {
            load(true, null);
        } else {
            load(false, null);
        }
    }

    /**
     * 获取新闻列表成功
     */
    private void doLoadMoreSuccess(PageNewsMediaResp resp) {
        // A null response returns early, leaving the paging state and the list untouched.
        if (resp == null) {
            return;
        }
        // Read before currentPage is overwritten below, because it records whether this response
        // answered a first-page request.
        boolean isFirstPage = currentPage == 1;
        PageInfoResp pageInfo = resp.getPageInfo();
        // Example: page 2 of 2 sets currentPage to 2, isLoadMore false and load-more off. Page 1
        // of 4 gives isLoadMore true and raises currentPage to 2 for the next pull.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        isLoadMore = pageInfo != null && currentPage < pageInfo.getTotalPage();
        if (isLoadMore) {
            //还有更多数据
            mRefreshLoadLayout.setEnableLoadMore(true);
            ++currentPage;
        } else {
            //没有更多数据
            mRefreshLoadLayout.setEnableLoadMore(false);
        }
        // Server media objects go to the adapter as they are, with no mapping step.
        load(isFirstPage, resp.getMediaList());
    }

    /**
     * 刷新数据
     *
     * @param mediaList 媒体集合
     */
    private void refreshMedia(List<NewsMediaResp> mediaList) {
        // An empty or missing first page swaps the list for the no-data label.
        if (mediaList == null || mediaList.isEmpty()) {
            mNoDataTV.setVisibility(View.VISIBLE);
            mMediaRecycler.setVisibility(View.GONE);
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mMediaRecycler.setVisibility(View.VISIBLE);
        mMediaAdapter.refresh(mediaList);
    }

    /**
     * 加载更多数据
     *
     * @param mediaList 加载更多媒体集合
     */
    private void loadMoreMedia(List<NewsMediaResp> mediaList) {
        // An empty follow-up page leaves the current rows and visibility unchanged.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        mNoDataTV.setVisibility(View.GONE);
        mMediaRecycler.setVisibility(View.VISIBLE);
        mMediaAdapter.loadMore(mediaList);
    }

    /**
     * 新闻加载
     *
     * @param isRefresh 是否刷新
     * @param infoList  新闻列表集合
     */
    private void load(boolean isRefresh, List<NewsMediaResp> infoList) {
        if (isRefresh) {
            //刷新
            refreshMedia(infoList);
        } else {
            //加载更多
            loadMoreMedia(infoList);
        }
    }

    /**
     * 重置加载状态
     */
    private void resetLoad() {
        currentPage = 1;
        isLoadMore = false;
        // The adapter is cleared immediately, so the list is blank until the new first page
        // arrives.
        mMediaAdapter.refresh(new ArrayList<>());
    }
}
