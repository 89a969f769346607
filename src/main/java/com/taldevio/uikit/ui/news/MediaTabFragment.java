/*
 * Shows the media categories for the app's current city as a vertical list, next to a child
 * fragment area that holds one category's page. onCreate reads the city id and the home-tab flag.
 * onCreateView then builds the views, applies the localized no-data text and starts the category
 * request. A successful response fills the adapter and builds one ClassifiedMediaFragment per
 * category. Tapping a row swaps the page at the same index into the child area. A failed or empty
 * response shows the no-data text and hides the data layout.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.NewsHomeClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.NewsMediaCategoryResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseTabFragment;
import com.taldevio.uikit.model.NewsMediaCategory;
import com.taldevio.uikit.ui.news.adapter.MediaCategoryAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MediaTabFragment extends BaseTabFragment {
    private static final String EXTRA_IS_HOME_TAB = "isHomeTAB";
    private Context mContext;
    private boolean mIsHomeTab = false;
    private LinearLayout mDataLayout;
    private TextView mNoDataTV;
    private MediaCategoryAdapter mCategoryAdapter;
    /**
     * Pages for the last successful fetch, one per non-null category in adapter order, so a row
     * position indexes straight into this list; cleared and rebuilt on each refreshPage call.
     */
    private final List<ClassifiedMediaFragment> mPageFragmentList = new ArrayList<>();
    private int mCurrentCityId;

    public static MediaTabFragment newInstance(boolean isHomeTAB) {
        Bundle args = new Bundle();
        MediaTabFragment fragment = new MediaTabFragment();
        args.putBoolean(EXTRA_IS_HOME_TAB, isHomeTAB);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The stored city id is a string; Integer.parseInt throws NumberFormatException if it is
        // not a plain integer, which fails onCreate.
        mCurrentCityId = Integer.parseInt(SiteCityUtils.getAppCityId(mContext));
        Bundle bundle = getArguments();
        // Missing arguments or a missing key both leave the fragment in non-home mode.
        mIsHomeTab = bundle != null && bundle.getBoolean(EXTRA_IS_HOME_TAB, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_media_tab, container, false);
        // initView must run first, because refreshText writes to mNoDataTV and the fetch callbacks
        // use mCategoryAdapter and the layouts it looks up.
        initView(view);
        refreshText();
        initData();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void initView(View view) {
        // As the home tab, the root is padded down by the status bar height so the content starts
        // below the status bar.
        if (mIsHomeTab) {
            FrameLayout mLayoutRoot = view.findViewById(R.id.layout_root);
            mLayoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);
        }
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_media_category);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // One white paint with a 20dp stroke is given as both the inner and edge divider paint,
        // with the last divider shown.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 20));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_ffffff));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint).edgePaint(paint).showLastDivider(true).build());
        mCategoryAdapter = new MediaCategoryAdapter(mContext);
        mRecyclerView.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setListener((viewId, position, data) -> {
            NewsMediaCategory category = (NewsMediaCategory) data;
            if (category == null) {
                return;
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction myFragmentTransaction = fragmentManager.beginTransaction();
            // The position is used unchanged as an index into mPageFragmentList, which works
            // because onSuccess never adds null categories, so refreshPage skips none and the two
            // lists stay the same length and order.
            myFragmentTransaction.replace(R.id.frameLayout_media, mPageFragmentList.get(position));
            myFragmentTransaction.commit();
        });
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mDataLayout = view.findViewById(R.id.layout_data);
    }

    private void initData() {
        refreshMediaCategory(mCurrentCityId);
    }

    private void refreshText() {
        // Without an activity there is no application context to read the language JSON from, so
        // the layout's own text stays.
        if (getActivity() == null) {
            return;
        }
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, and the null checks below then keep the
        // default text.
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (siteConfigResp == null) {
            return;
        }
        mNoDataTV.setText(siteConfigResp.getTextNoData());
    }

    /**
     * 刷新自媒体分类
     */
    private void refreshMediaCategory(int curCityId) {
        // The client carries the realm cookie string, so the category request is made with the
        // user's current cookies.
        NewsHomeClientFactory newsHomeClientFactory = new NewsHomeClientFactory(CookieUtils.getRealmCookieStr(mContext));
        newsHomeClientFactory.getMediaCategoryList(curCityId, new HNCallback<List<NewsMediaCategoryResp>, HNError>() {
            @Override
            public void onFail(HNError data) {
                // On failure the category list and pages are left as they were; only the
                // visibility switches to the no-data state.
                mNoDataTV.setVisibility(View.VISIBLE);
                mDataLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NewsMediaCategoryResp> data) {
                if (data == null || data.isEmpty()) {
                    mNoDataTV.setVisibility(View.VISIBLE);
                    mDataLayout.setVisibility(View.GONE);
                    return;
                }
                List<NewsMediaCategory> categoryList = new ArrayList<>();
                for (NewsMediaCategoryResp categoryResp : data) {
                    NewsMediaCategory category = new NewsMediaCategory();
                    category.setId(categoryResp.getId());
                    category.setTypename(categoryResp.getTypename());
                    categoryList.add(category);
                }
                // mDataLayout is not touched here, so it keeps whatever visibility it already has.
                mNoDataTV.setVisibility(View.GONE);
                mCategoryAdapter.refresh(categoryList);
                refreshPage(categoryList);
            }
        });
    }

    /**
     * Rebuilds the page list before the isAdded check, so indices stay valid for later clicks even
     * when no transaction is run.
     */
    private void refreshPage(List<NewsMediaCategory> categoryList) {
        mPageFragmentList.clear();
        for (NewsMediaCategory category : categoryList) {
            if (category == null) {
                continue;
            }
            mPageFragmentList.add(ClassifiedMediaFragment.newInstance(category.getId()));
        }
        // A callback arriving after the fragment is detached must not use getChildFragmentManager,
        // so it stops here.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction myFragmentTransaction = fragmentManager.beginTransaction();
        // The first page shown is created with category id "0", not taken from mPageFragmentList.
        ClassifiedMediaFragment fragment = ClassifiedMediaFragment.newInstance("0");
        myFragmentTransaction.replace(R.id.frameLayout_media, fragment);
        myFragmentTransaction.commit();
    }
}
