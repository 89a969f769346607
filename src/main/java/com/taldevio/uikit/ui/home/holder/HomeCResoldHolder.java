/*
 * Shows a home-page card listing resold items. The constructor finds the views, fills the labels
 * from a text config and asks the client factory for the list. Its callback then shows either the
 * nested list or the no-data label, never both. Clicks on the more label, the view-more area and
 * every list row are passed as links to one shared listener, which may be null, so each click
 * checks it first.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.ResoldInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCResoldAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;

import java.util.List;

public class HomeCResoldHolder extends RecyclerView.ViewHolder {
    private TextView resoldInfoTV, moreTV, noDataTV, viewMoreTV;
    private FrameLayout viewMoreLayout;
    /**
     * Last texts taken from the config; refreshText overwrites them only when it is given a
     * non-null config.
     */
    private String resoldInfoModel, moreModel, noDataModel, viewMoreModel;
    private RecyclerView resoldRecycler;
    private HomeCResoldAdapter resoldAdapter;

    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;
    private Context context;

    /**
     * Order matters: context must be stored before initView, which builds the layout manager and
     * adapter with it. initView must also run before refreshText, which writes into the TextViews
     * that initView looks up.
     */
    public HomeCResoldHolder(Context context, HomeCClientFactory factory, TextSiteConfigResp configResp, HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        initView(itemView);
        refreshText(configResp);
        resetLoad(factory);
    }

    /**
     * Re-requests the list; the rows shown now stay until the new callback replaces them or hides
     * the list.
     */
    public void resetLoad(HomeCClientFactory factory) {
        refreshResoldInfoList(factory);
    }

    public void refreshText(TextSiteConfigResp configResp) {
        // A null config leaves the current labels unchanged.
        if (configResp == null) {
            return;
        }
        resoldInfoModel = configResp.getTextResoldInfo();
        resoldInfoTV.setText(resoldInfoModel);
        moreModel = configResp.getTextMore();
        moreTV.setText(moreModel);
        noDataModel = configResp.getTextNoData();
        noDataTV.setText(noDataModel);
        viewMoreModel = configResp.getTextViewMore();
        viewMoreTV.setText(viewMoreModel);
    }

    public void refreshMore(final String link) {
        // A null or empty link returns early, so any earlier click handlers stay in place; until a
        // non-empty link arrives, this method sets no handler on either target.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        moreTV.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });
        viewMoreLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });
    }

    private void initView(View view) {
        resoldInfoTV = view.findViewById(R.id.tv_resold_info);
        moreTV = view.findViewById(R.id.tv_more);
        viewMoreTV = view.findViewById(R.id.tv_view_more);
        viewMoreLayout = view.findViewById(R.id.layout_view_more);
        noDataTV = view.findViewById(R.id.tv_no_data);
        resoldRecycler = view.findViewById(R.id.recycler_resold_info);
        // Nested scrolling is turned off so the outer list keeps the scroll gestures while this
        // inner list sits inside it.
        resoldRecycler.setNestedScrollingEnabled(false);
        resoldRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        resoldAdapter = new HomeCResoldAdapter(context);
        resoldRecycler.setAdapter(resoldAdapter);
        // Row clicks report text, position and link; only the link is passed on.
        resoldAdapter.setOnClickItemListener((text, pos, link) -> {
            if (listener != null) {
                listener.onClickLink(link);
            }
        });
    }

    private void refreshResoldInfoList(HomeCClientFactory factory) {
        factory.getResoldInfoList(new HNCallback<List<ResoldInfoResp>, HNError>() {
            @Override
            public void onSuccess(List<ResoldInfoResp> respList) {
                // A null or empty list is handled like a failure: the no-data label is shown and
                // the list hidden.
                if (respList == null || respList.isEmpty()) {
                    noDataTV.setVisibility(View.VISIBLE);
                    resoldRecycler.setVisibility(View.GONE);
                    return;
                }
                noDataTV.setVisibility(View.GONE);
                resoldRecycler.setVisibility(View.VISIBLE);
                resoldAdapter.refresh(respList);
            }

            @Override
            public void onFail(HNError error) {
                noDataTV.setVisibility(View.VISIBLE);
                resoldRecycler.setVisibility(View.GONE);
            }
        });
    }
}
