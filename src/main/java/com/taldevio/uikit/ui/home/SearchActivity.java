/*
 * Runs the search screen, which loads search categories from the server, hot-search tags from a
 * second client and history tags from the Realm store. The base URL of the selected category lives
 * in mSearchUrlBuilder; the first category fills it once loaded, and tapping a category replaces
 * it. Searching or tapping a history tag appends a keyword to that base URL and opens it in
 * LoadActivity. Hot tags open their own URL instead. Each manual search is merged into a history
 * list capped at 10 entries, written through SearchRealmHelper, and then reread so the list and
 * tags match the store.
 */
package com.taldevio.uikit.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.HomeAClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.HotSearchResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.SearchRealmHelper;
import com.taldevio.uikit.model.SearchKeywords;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.home.adapter.SearchKeywordsAdapter;
import com.taldevio.uikit.ui.widget.SearchFlowLayout;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 搜索页面
 */
public class SearchActivity extends BaseActivity {

    private Context mContext;
    private HNClientFactory clientFactory;
    private TextView mHistorySearchTextTV, mHotSearchTextTV, mSearchTV;
    private EditText mSearchET;
    private SearchKeywordsAdapter mSearchKeywordsAdapter;
    /**
     * Categories built from the server's function list, in server order; only filled by
     * initSearchKeywords.
     */
    private final List<SearchKeywords> mSearchKeywordsList = new ArrayList<>();
    /**
     * In-memory copy of the stored history, oldest first; refreshHistorySearchTag replaces it from
     * Realm after every save and on each resume.
     */
    private final List<SearchKeywords> mHistoryKeywordsList = new ArrayList<>();
    private final List<SearchKeywords> mHotKeywordsList = new ArrayList<>();
    private SearchFlowLayout mHistorySearchFlowLayout, mHotSearchFlowLayout;
    /**
     * Base URL of the selected category; empty until categories load or one is tapped, and both
     * search paths refuse to run while it is empty.
     */
    private final StringBuilder mSearchUrlBuilder = new StringBuilder();

    /**
     * A null activity makes this a no-op rather than a crash.
     */
    public static void open(Activity fromActivity) {
        if (fromActivity == null) {
            return;
        }
        Intent intent = new Intent(fromActivity, SearchActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The cookie string is read once here, so this client keeps the cookie in effect when the
        // screen was created; initSearchKeywords uses it.
        clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(mContext));
        setContentView(R.layout.activity_search);
        // initView must run before refreshText, because refreshText writes into the TextViews that
        // initView assigns.
        initView();
        refreshText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen clears the query and rereads history, so entries saved by the
        // last search show up.
        mSearchET.clearFocus();
        mSearchET.setText("");
        refreshHistorySearchTag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // 顶部留出状态栏高度
        ((LinearLayout) getView(R.id.layout_root)).setPadding(0, super.getStatusBarHeight(), 0, 0);
        // 返回键
        ((ImageView) getView(R.id.iv_back)).setOnClickListener(v-> finish());
        mHistorySearchTextTV = getView(R.id.tv_text_history_search);
        mHotSearchTextTV = getView(R.id.tv_text_hot_search);
        // 搜索栏
        mSearchET = getView(R.id.et_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchTV = getView(R.id.tv_search);
        // Checks the category first, then the keyword, and only then saves history and opens the
        // page. With a category URL ending in "kw=" and the keyword "abc", the opened address ends
        // in "kw=abc".
        mSearchTV.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mSearchUrlBuilder.toString())) {
                Toast.makeText(mContext, "请先选择分类", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mSearchET.getText().toString())) {
                Toast.makeText(mContext, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                return;
            }
            // 记录历史搜索记录到缓存
            refreshHistorySearchCache(new SearchKeywords(mSearchET.getText().toString(), ""));
            // 记录历史搜索记录到数据库
            SearchRealmHelper.refreshHistorySearchList(realm, mHistoryKeywordsList);
            // This replaces mHistoryKeywordsList with what Realm now holds, so the stored order
            // wins over the in-memory edit.
            refreshHistorySearchTag();
            // 分类地址保持不变，关键词只拼接到本次打开的地址上
            LoadActivity.open(this, mSearchUrlBuilder.toString() + mSearchET.getText().toString());
        });
        // 搜索分类
        RecyclerView mSearchKeywordsRV = getView(R.id.recycler_search_keywords);
        mSearchKeywordsRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSearchKeywordsRV.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .space(48)
                .build());
        mSearchKeywordsAdapter = new SearchKeywordsAdapter(mContext);
        mSearchKeywordsRV.setAdapter(mSearchKeywordsAdapter);
        // Tapping a category clears the old base URL before appending the new one; a null item
        // leaves it empty, which blocks searching until another category is chosen.
        mSearchKeywordsAdapter.setOnClickKeywordListener((position, searchKeywords) -> {
            mSearchUrlBuilder.delete(0, mSearchUrlBuilder.length());
            mSearchUrlBuilder.append(searchKeywords == null ? "" : searchKeywords.getUrl());
            mSearchKeywordsAdapter.selectKeyword(position);
        });
        // The category load is asynchronous; until it succeeds the base URL stays empty and
        // searches show the "choose a category" toast.
        initSearchKeywords();
        // 历史搜索标签
        mHistorySearchFlowLayout = getView(R.id.flowLayout_history_search);
        // A history tag is searched under the currently selected category, not a stored URL,
        // because saved entries carry an empty URL; an empty keyword does nothing.
        mHistorySearchFlowLayout.setOnClickSearchTagListener(searchKeywords -> {
            if (TextUtils.isEmpty(mSearchUrlBuilder.toString())) {
                Toast.makeText(mContext, "请先选择分类", Toast.LENGTH_SHORT).show();
                return;
            }
            String keyword = searchKeywords == null ? "" : searchKeywords.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                LoadActivity.open(this, mSearchUrlBuilder.toString() + keyword);
            }
        });
        // 热门搜索标签
        mHotSearchFlowLayout = getView(R.id.flowLayout_hot_search);
        // Hot tags skip the category check and open their own URL; a null tag passes an empty
        // string.
        mHotSearchFlowLayout.setOnClickSearchTagListener(searchKeywords -> LoadActivity.open(this,
                searchKeywords == null ? "" : searchKeywords.getUrl()));
        initHotSearchKeywords();
    }

    /** 设置多语言包文本数据 */
    private void refreshText() {
        String multiLanguageStr = MultiLanguageUtils.getMultiLanguageJson(this.getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageStr, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        // If the language JSON is missing or has no site config, the views keep their layout text.
        if (null == textSiteConfigResp) return;
        mHistorySearchTextTV.setText(textSiteConfigResp.getTextHistorySearch());
        mHotSearchTextTV.setText(textSiteConfigResp.getTextHotSearch());
        mSearchTV.setText(textSiteConfigResp.getTextSearch());
        mSearchET.setHint(textSiteConfigResp.getTextSearchHint());
    }

    /** 刷新历史搜索缓存列表 */
    private void refreshHistorySearchCache(SearchKeywords searchKeywords) {
        // Entries match only when both keyword and URL are equal; manual searches always save an
        // empty URL, so matching here comes down to the keyword.
        if (null == searchKeywords) return;
        int matchIndex = -1;
        for (int i = 0; i < mHistoryKeywordsList.size(); i++) {
            SearchKeywords historySearchItem = mHistoryKeywordsList.get(i);
            if (searchKeywords.getKeyword().equals(historySearchItem.getKeyword()) &&
                    searchKeywords.getUrl().equals(historySearchItem.getUrl())) {
                matchIndex = i;
                break;
            }
        }
        if (matchIndex != -1) {
            // A repeat is appended before the old copy is removed; adding at the end does not
            // shift matchIndex, so the older copy is removed and the entry moves to newest without
            // changing the size.
            mHistoryKeywordsList.add(searchKeywords);
            mHistoryKeywordsList.remove(matchIndex);
            return;
        }
        mHistoryKeywordsList.add(searchKeywords);
        // Caps history at 10: with 10 entries, a new keyword makes 11, and index 0, the oldest, is
        // dropped.
        if (mHistoryKeywordsList.size() > 10) {
            mHistoryKeywordsList.remove(0);
        }
    }

    /** 获取热门搜索数据 */
    private void initHotSearchKeywords() {
        new HomeAClientFactory(CookieUtils.getRealmCookieStr(mContext))
                .getHotSearchList(new HNCallback<List<HotSearchResp>, HNError>() {
                    @Override
                    public void onSuccess(List<HotSearchResp> dataList) {
                        // An empty or null reply leaves the hot tags as they are, and onFail
                        // ignores errors the same way.
                        if (dataList == null  || dataList.isEmpty()) {
                            return;
                        }
                        // The hot list is only appended to and never cleared; it relies on being
                        // loaded once from initView.
                        for(HotSearchResp hotSearchResp : dataList) {
                            SearchKeywords searchKeywords = new SearchKeywords(hotSearchResp.getHtmlKeyword(), hotSearchResp.getUrl());
                            mHotKeywordsList.add(searchKeywords);
                        }
                        mHotSearchFlowLayout.addTagViewList(mHotKeywordsList, false);
                    }

                    @Override
                    public void onFail(HNError hnError) {
                    }
                });
    }

    /** 刷新历史搜索列表 */
    private void refreshHistorySearchTag() {
        mHistoryKeywordsList.clear();
        mHistoryKeywordsList.addAll(SearchRealmHelper.getHistorySearchList(realm));
        // Realm is read a second time here, so the tags are built from a separate list from the
        // one the cache edits.
        mHistorySearchFlowLayout.addTagViewList(SearchRealmHelper.getHistorySearchList(realm), true);
    }

    /** 搜索分类 */
    private void initSearchKeywords() {
        clientFactory.getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> dataList) {
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Functions with an empty code are skipped; name becomes the label and searchUrl
                // becomes the base URL.
                for(FuncResp funcResp: dataList) {
                    if (!TextUtils.isEmpty(funcResp.getCode())) {
                        SearchKeywords searchKeywords = new SearchKeywords(funcResp.getName(), funcResp.getSearchUrl());
                        mSearchKeywordsList.add(searchKeywords);
                    }
                }
                mSearchKeywordsAdapter.refresh(mSearchKeywordsList);
                if (mSearchKeywordsList.isEmpty()) {
                    return;
                }
                // The first category becomes the default base URL, so searching works without
                // tapping a category; with no usable categories, the builder is left as it was.
                mSearchUrlBuilder.delete(0, mSearchUrlBuilder.length());
                mSearchUrlBuilder.append(mSearchKeywordsList.get(0).getUrl());
            }

            @Override
            public void onFail(HNError error) {
            }
        });
    }

}
