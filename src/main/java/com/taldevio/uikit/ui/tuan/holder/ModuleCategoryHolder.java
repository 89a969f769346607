/*
 * Shows a horizontal row of category icons with a custom scroll indicator whose offset tracks the
 * row's scroll position. Categories are fetched at construction and on each reset, converted into
 * the entries the adapter expects, and a click opens the link of the category at the clicked
 * position through a listener set separately. An empty response hides the indicator, and a failure
 * leaves the row unchanged.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MallCategoryResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.home.adapter.FuncAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类专区
 */
public class ModuleCategoryHolder extends RecyclerView.ViewHolder {
    private Context context;

    private RecyclerView tuanCategoryRecycler;
    private FuncAdapter mTuanCategoryAdapter;

    private View mCategoryScrollThumb;
    /**
     * Maximum distance in pixels the thumb can move, 10dp, reached when the row is scrolled fully
     * to the end.
     */
    private int lineRange;
    /**
     * Fallback divisor used when the row has nothing to scroll, which avoids dividing by zero.
     */
    private int defaultScrollBarRange;
    private int scrollBarRange;
    private int realScrollX;
    private OnClickLinkListener listener;

    public ModuleCategoryHolder(Context context, TuanHomeClientFactory clientFactory, @NonNull View itemView) {
        super(itemView);

        this.context = context;
        this.lineRange = DensityUtil.dip2px(context, 10);
        this.defaultScrollBarRange = DensityUtil.dip2px(context, 10);

        initView(itemView);

        refreshTuanCategoryList(clientFactory);
    }

    private void initView(View itemView) {
        tuanCategoryRecycler = itemView.findViewById(R.id.recycler_tuan_category);
        tuanCategoryRecycler.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The number passed to the adapter is handed over unchanged; its meaning is defined by the
        // adapter.
        mTuanCategoryAdapter = new FuncAdapter(context, 6);
        tuanCategoryRecycler.setAdapter(mTuanCategoryAdapter);

        tuanCategoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scrollable distance is the total content width minus the visible width; the
                // offset is how far the row has moved.
                scrollBarRange = tuanCategoryRecycler.computeHorizontalScrollRange() - tuanCategoryRecycler.computeHorizontalScrollExtent();
                realScrollX = tuanCategoryRecycler.computeHorizontalScrollOffset();

                scrollBarRange = scrollBarRange == 0 ? defaultScrollBarRange : scrollBarRange;
                // Integer math maps the offset onto the thumb track; for example, with lineRange
                // 30 px, a scrollable distance of 600 and an offset of 300, the thumb moves 15 px.
                int translateX = lineRange * realScrollX / scrollBarRange;
                mCategoryScrollThumb.setTranslationX(translateX);
            }
        });

        // Looked up after the listener is added; this is harmless because onScrolled only runs
        // after initView has returned.
        mCategoryScrollThumb = itemView.findViewById(R.id.view_category_thumb);
    }

    public void resetLoad(TuanHomeClientFactory factory) {
        refreshTuanCategoryList(factory);
    }

    private void refreshTuanCategoryList(TuanHomeClientFactory factory) {
        factory.getTuanCategorys(new HNCallback<List<MallCategoryResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCategoryResp> responses) {
                if (responses != null && !responses.isEmpty()) {
                    // The thumb is shown only when categories exist and is hidden on an empty or
                    // null response.
                    mCategoryScrollThumb.setVisibility(View.VISIBLE);

                    final List<FuncResp> funcList = new ArrayList<>();
                    for (int i = 0; i < responses.size(); i++) {
                        MallCategoryResp categoryResp = responses.get(i);
                        // Each category becomes an entry with its name, icon and link, in the same
                        // order, so adapter positions match list indexes.
                        funcList.add(new FuncResp(categoryResp.getName(), categoryResp.getIconUrl(), categoryResp.getLink()));
                    }

                    mTuanCategoryAdapter.refresh(funcList);
                    // The handler captures this refresh's list, so each reload installs a new
                    // handler that matches the new data.
                    mTuanCategoryAdapter.setOnClickFuncListener((position, type, data) -> {
                        if (listener != null) {
                            // The link is taken from the captured list by position instead of from
                            // the click's data argument.
                            FuncResp response = funcList.get(position);
                            listener.onClickLink(response.getUrl());
                        }
                    });
                } else {
                    mCategoryScrollThumb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

}
