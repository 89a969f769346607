/*
 * Shows a paged news list for the one category id passed in the fragment arguments, using a news
 * client built from the stored cookie and the app's current city. onCreate gathers the client,
 * city and category, then onCreateView builds the views, applies the localized texts and requests
 * the first page. Paging state lives in NewsInfoLayout. Each successful response copies the
 * server's current page into it, and when more pages exist it moves one page ahead so the next
 * load-more asks for the following page. Pull-to-refresh resets the layout and reloads. A failed
 * request turns off load-more until a later success turns it back on.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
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
import com.taldevio.uikit.ui.widget.NewsInfoLayout;
import com.taldevio.uikit.ui.widget.footer.NewsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OtherNewsTabFragment extends BaseTabFragment {
    /**
     * Bundle key for the category id, written by newInstance and read back in onCreate.
     */
    private final static String EXTRA_CATEGORY_ID = "com.taldevio.uikit.ui.news.OtherNewsTabFragment.categoryId";
    private Context mContext;
    private SmartRefreshLayout mRefreshLoadLayout;
    private NewsInfoLayout mPageNewsInfoLayout;

    private NewsHomeClientFactory newsClientFactory;
    private String mNewsCategoryId;
    private int mCurrentCityId;

    /**
     * The category id goes into the fragment arguments rather than a field, so a fragment that
     * Android recreates still has it.
     */
    public static OtherNewsTabFragment newInstance(String categoryId){
        Bundle bundle = new Bundle();
        OtherNewsTabFragment fragment = new OtherNewsTabFragment();
        bundle.putString(EXTRA_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        newsClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));

        String cityId = SiteCityUtils.getAppCityId(mContext);
        // The stored city id must be a decimal integer string, because parseInt throws on anything
        // else and fragment creation would fail.
        mCurrentCityId = Integer.parseInt(cityId);

        Bundle bundle = getArguments();
        // Missing arguments or a missing key both give an empty category id, and that empty id is
        // still sent with every request.
        mNewsCategoryId = (bundle == null) ? "" : bundle.getString(EXTRA_CATEGORY_ID, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context captured in onCreate rather than the inflater the framework
        // passed in.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View root = layoutInflater.inflate(R.layout.fragment_other_news_tab, container, false);

        initView(root);
        // Order matters: initView must run first, because refreshText and refreshData both use
        // mPageNewsInfoLayout, which initView assigns.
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
                // Requests the page the layout already holds, which is one ahead of the last
                // loaded page, and only when the last success reported more pages.
                if (mPageNewsInfoLayout.isLoadMore()){
                    mPageNewsInfoLayout.setVisibility(View.VISIBLE);
                    loadPageNews(mPageNewsInfoLayout.getCurrentPage(), mCurrentCityId, mNewsCategoryId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        mPageNewsInfoLayout = root.findViewById(R.id.layout_news);
        // Taps on an item report its url, and openDetailPage ignores empty ones.
        mPageNewsInfoLayout.setListener((url)->{
            openDetailPage(url);
        });


        View tailView = root.findViewById(R.id.view_tail);
        // The tail view in this layout is always hidden for this tab.
        tailView.setVisibility(View.GONE);
    }

    private void refreshData(){
        // The reset runs before the page is read, so the request uses the layout's reset page, and
        // doLoadMoreSuccess later treats a response for page 1 as a refresh.
        mPageNewsInfoLayout.resetLoad();
        loadPageNews(mPageNewsInfoLayout.getCurrentPage(), mCurrentCityId, mNewsCategoryId);
    }

    private void refreshText(){
        if (getActivity() == null){
            return;
        }
        String jsonText = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        // If the JSON parses to nothing, or has no site config, the method returns early and the
        // layout keeps its current texts.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonText, MultiLanguageTextResp.class);
        TextSiteConfigResp ssc = (multiLanguageTextResp == null) ? null : multiLanguageTextResp.getSiteConfig();
        if (ssc == null){
            return;
        }
        mPageNewsInfoLayout.refreshText(ssc);
    }

    private void openDetailPage(String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    private void loadPageNews(int page, int cityId, String categoryId){
        // Both callbacks stop the refresh and load-more indicators together, since either gesture
        // may have started this request.
        newsClientFactory.getOtherCategoryNewsList(categoryId, cityId, page, new HNCallback<PageNewsInfoResp, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();
                // Load-more stays disabled after a failure until a later success turns it back on.
                mRefreshLoadLayout.setEnableLoadMore(false);

                doLoadNewsFail(mPageNewsInfoLayout);
            }

            @Override
            public void onSuccess(PageNewsInfoResp pageNewsInfoResp) {
                mRefreshLoadLayout.finishLoadMore();
                mRefreshLoadLayout.finishRefresh();

                doLoadMoreSuccess(pageNewsInfoResp);
            }

        });
    }

    private void doLoadNewsFail(NewsInfoLayout layout){
        if (layout == null){
            return;
        }

        // A failure on page 1 counts as a failed refresh; a failure on any later page counts as a
        // failed load-more. Either way the layout receives a null list.
        if (layout.getCurrentPage() == 1){
            layout.load(true, null);
        }else {
            layout.load(false, null);
        }
    }

    private void doLoadMoreSuccess(PageNewsInfoResp pageNewsInfoResp){
        if (pageNewsInfoResp == null){
            return;
        }

        // The refresh flag is taken before the page is overwritten, because the lines below change
        // getCurrentPage.
        boolean isRefresh = mPageNewsInfoLayout.getCurrentPage() == 1;
        PageInfoResp pir = pageNewsInfoResp.getPageInfo();
        // Without page info the layout keeps its own page, and then isLoadMore below is false.
        int currentPage = (pir == null) ? mPageNewsInfoLayout.getCurrentPage() : pir.getCurrentPage();
        mPageNewsInfoLayout.setCurrentPage(currentPage);

        // Example: the server reports page 2 of 5, so isLoadMore is true and the stored page
        // becomes 3 for the next load-more. With page 5 of 5 it is false, and the page stays 5.
        boolean isLoadMore = pir != null && (mPageNewsInfoLayout.getCurrentPage() < pir.getTotalPage());
        mPageNewsInfoLayout.setLoadMore(isLoadMore);
        if (mPageNewsInfoLayout.isLoadMore()){
            mRefreshLoadLayout.setEnableLoadMore(true);
            currentPage = mPageNewsInfoLayout.getCurrentPage() + 1;
            mPageNewsInfoLayout.setCurrentPage(currentPage);
        }else {
            mRefreshLoadLayout.setEnableLoadMore(false);
        }

        List<NewsInfo> newsInfos = new ArrayList<>();
        NewsInfo newsInfo;
        for (NewsInfoResp newsInfoResp : pageNewsInfoResp.getInfoList()){
            newsInfo = new NewsInfo();
            // No item in this tab is marked as pinned to the top.
            newsInfo.setTop(false);
            newsInfo.setTitle(newsInfoResp.getTitle());
            newsInfo.setDescription(newsInfoResp.getDescription());
            newsInfo.setSource(newsInfoResp.getSource());
            newsInfo.setType(newsInfoResp.getType());
            newsInfo.setPublishDate(newsInfoResp.getPublishDate());
            newsInfo.setImageUrl(newsInfoResp.getSingleImageUrl());
            newsInfo.setGroupImages(newsInfoResp.getGroupImgUrls());
            newsInfo.setViewNum(newsInfoResp.getViewNum());
            newsInfo.setLargeImage(newsInfoResp.isShowLargeImage());
            newsInfo.setUrl(newsInfoResp.getUrl());
            newsInfo.setVideoDuration(newsInfoResp.getVideoDuration());
            newsInfo.setVideoUrl(newsInfoResp.getVideoUrl());
            newsInfos.add(newsInfo);
        }

        // The mapped items go to the layout together with the refresh flag taken before the page
        // changed.
        mPageNewsInfoLayout.load(isRefresh, newsInfos);
    }
}
