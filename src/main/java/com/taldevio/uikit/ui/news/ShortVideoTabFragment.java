/*
 * Shows short videos in a two-column staggered grid, with its own paging state kept in currentPage
 * and isLoadMore. Requests carry the current user id and city. Each response is mapped into
 * NewsInfo items, which either replace the adapter contents (first page) or are appended to them.
 * An empty first page shows a no-data text instead of the grid. Tapping an item opens its url. The
 * like action calls the server and, on success, updates only that row through the adapter.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.taldevio.nativeui.server.resp.NewsInfoResp;
import com.taldevio.nativeui.server.resp.PageInfoResp;
import com.taldevio.nativeui.server.resp.PageNewsInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.NewsInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.news.adapter.NewsShortVideoAdapter;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoTabFragment extends BaseTabFragment {
    private Context mContext;
    private SmartRefreshLayout mRefreshLoadLayout;
    private RecyclerView mShortVideoRecycler;
    private TextView mNoDataTV;

    private NewsHomeClientFactory newsClientFactory;
    /**
     * The page number the next request will ask for. It starts at 1 and is set back to 1 by
     * resetLoad.
     */
    private int currentPage = 1;
    /**
     * Whether the server reported more pages after the last successful response; onLoadMore
     * requests nothing while this is false.
     */
    private boolean isLoadMore = false;
    private int mCurrentCityId;
    private String mCurrentUserId;

    private NewsShortVideoAdapter mShortVideoAdapter;

    public static ShortVideoTabFragment newInstance(){
        Bundle bundle = new Bundle();
        ShortVideoTabFragment fragment = new ShortVideoTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));

        String cityId = SiteCityUtils.getAppCityId(mContext);
        mCurrentCityId = Integer.parseInt(cityId);

        HNUserInfo hnUserInfo = AccountUtils.getHNUserInfo();
        // Falls back to the user id "0" when no signed-in user info is available.
        mCurrentUserId = (hnUserInfo == null) ? "0" : hnUserInfo.getUserId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View root = layoutInflater.inflate(R.layout.fragment_short_video_tab, container, false);

        initView(root);
        refreshText();
        refreshData();

        return root;
    }

    private void initView(View root){
        mRefreshLoadLayout = root.findViewById(R.id.refreshLayout);
        mRefreshLoadLayout.setRefreshFooter(new NewsFooter(mContext));
        mRefreshLoadLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore){
                    mShortVideoRecycler.setVisibility(View.VISIBLE);
                    // currentPage was already advanced past the last loaded page by
                    // doLoadMoreSuccess.
                    loadPageNews(currentPage, mCurrentUserId, mCurrentCityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        mShortVideoRecycler = root.findViewById(R.id.recycler_short_video);
        mShortVideoRecycler.setNestedScrollingEnabled(false);
        // Two columns that scroll vertically; items of different heights are packed into whichever
        // column is shorter.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mShortVideoRecycler.setLayoutManager(layoutManager);

        mShortVideoAdapter = new NewsShortVideoAdapter(mContext);
        mShortVideoRecycler.setAdapter(mShortVideoAdapter);
        // 102: open the video page, 101: like the video
        mShortVideoAdapter.setListener((position, type, obj)->{
            if (type == NewsShortVideoAdapter.NAME_DETAIL_URL){
                openDetailPage((String) obj);
            }else if (type == NewsShortVideoAdapter.NAME_IS_UP){
                refreshUpStatus(position, mCurrentUserId, (String)obj);
            }
        });

        mNoDataTV = root.findViewById(R.id.tv_no_data);
    }

    private void refreshData(){
        // resetLoad empties the adapter first, so old items disappear while the first page loads.
        resetLoad();
        loadPageNews(currentPage, mCurrentUserId, mCurrentCityId);
    }

    private void refreshText(){
        if (getActivity() == null){
            return;
        }
        String jsonText = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonText, MultiLanguageTextResp.class);
        TextSiteConfigResp ssc = (multiLanguageTextResp == null) ? null : multiLanguageTextResp.getSiteConfig();
        if (ssc == null){
            return;
        }
        mNoDataTV.setText(ssc.getTextNoData());
    }

    private void openDetailPage(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    private void loadPageNews(int page, String userId, int cityId){
        newsClientFactory.getShortVideoNewsList(page, userId, cityId, new HNCallback<PageNewsInfoResp, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                mRefreshLoadLayout.setEnableLoadMore(false);

                doLoadNewsFail();
            }

            @Override
            public void onSuccess(PageNewsInfoResp pageNewsInfoResp) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();

                doLoadMoreSuccess(pageNewsInfoResp);
            }

        });
    }

    private void doLoadNewsFail(){
        // Page 1 means the failed request was a refresh, so an empty refresh shows the no-data
        // text. On later pages the null list is ignored and the loaded items stay.
        if (currentPage == 1){
            load(true, null);
        }else {
            load(false, null);
        }
    }

    private void doLoadMoreSuccess(PageNewsInfoResp pageNewsInfoResp){
        if (pageNewsInfoResp == null){
            return;
        }

        // The refresh flag is taken before currentPage is overwritten with the server's page.
        boolean isRefresh = currentPage == 1;
        PageInfoResp pir = pageNewsInfoResp.getPageInfo();

        // Example: the server reports page 1 of 3, so isLoadMore is true and currentPage becomes
        // 2. With page 3 of 3, isLoadMore is false and currentPage stays 3. A missing page info
        // always disables load-more.
        currentPage = (pir == null) ? currentPage : pir.getCurrentPage();
        isLoadMore = pir != null && (currentPage < pir.getTotalPage());
        if (isLoadMore){
            mRefreshLoadLayout.setEnableLoadMore(true);
            currentPage = currentPage + 1;
        }else {
            mRefreshLoadLayout.setEnableLoadMore(false);
        }

        List<NewsInfo> newsInfos = new ArrayList<>();
        NewsInfo newsInfo;
        for (NewsInfoResp newsInfoResp : pageNewsInfoResp.getInfoList()){
            newsInfo = new NewsInfo();
            newsInfo.setId(newsInfoResp.getId());
            newsInfo.setTitle(newsInfoResp.getTitle());
            newsInfo.setImageUrl(newsInfoResp.getSingleImageUrl());
            newsInfo.setUploader(newsInfoResp.getUploader());
            // The uploader avatar is always set to an empty string and never taken from the
            // response.
            newsInfo.setUploaderAvatar("");
            newsInfo.setUpNum(newsInfoResp.getUpNum());
            newsInfo.setUrl(newsInfoResp.getUrl());
            // The response's isZan flag sets whether the current user has already liked the video.
            newsInfo.setUp(newsInfoResp.isZan());
            newsInfos.add(newsInfo);
        }

        load(isRefresh, newsInfos);
    }

    private void refreshNews(List<NewsInfo> newsInfos){
        // A null or empty list on a refresh hides the grid and shows the no-data text.
        if (newsInfos == null || newsInfos.isEmpty()){
            mNoDataTV.setVisibility(View.VISIBLE);
            mShortVideoRecycler.setVisibility(View.GONE);
            return;
        }

        mNoDataTV.setVisibility(View.GONE);
        mShortVideoRecycler.setVisibility(View.VISIBLE);
        mShortVideoAdapter.refresh(newsInfos);
    }

    private void loadMoreNews(List<NewsInfo> newsInfos){
        // An empty load-more page leaves the existing items and views unchanged.
        if (newsInfos == null || newsInfos.isEmpty()){
            return;
        }

        mNoDataTV.setVisibility(View.GONE);
        mShortVideoRecycler.setVisibility(View.VISIBLE);
        mShortVideoAdapter.loadMore(newsInfos);
    }

    /**
     * Routes items to replace the adapter contents on a refresh, or to be appended otherwise.
     */
    private void load(boolean isRefresh, List<NewsInfo> newsInfos){
        if (isRefresh){
            refreshNews(newsInfos);
        }else {
            loadMoreNews(newsInfos);
        }
    }

    private void resetLoad(){
        currentPage = 1;
        isLoadMore = false;
        mShortVideoAdapter.refresh(new ArrayList<>());
    }

    private void refreshUpStatus(int position, String currentUserId, String videoId){
        // On success only the row at the clicked position is updated through the adapter. On
        // failure nothing changes, so the row keeps its old like state.
        newsClientFactory.upShortVideo(currentUserId, videoId, new HNCallback<String, HNError>() {
            @Override
            public void onSuccess(String strData) {
                mShortVideoAdapter.refreshShortVideoUp(position);
            }

            @Override
            public void onFail(HNError hnError) {

            }

        });
    }
}
