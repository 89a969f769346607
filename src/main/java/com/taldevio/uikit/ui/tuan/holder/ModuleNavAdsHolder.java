/*
 * Shows a five-column grid of navigation image ads fetched from the client factory when
 * constructed and again on each resetLoad, and forwards each clicked ad's url to the listener
 * registered through setOnClickLinkListener.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.adapter.TopAdsAdapter;

import java.util.List;

public class ModuleNavAdsHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TopAdsAdapter mTopNavAdsAdapter;
    private OnClickLinkListener listener;

    public ModuleNavAdsHolder(Context context, TuanHomeClientFactory clientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        initView(itemView);
        //广告
        refreshTopNavAds(clientFactory);
    }

    private void initView(View inflate) {
        RecyclerView recyclerTopAds = inflate.findViewById(R.id.recycler_top_ads);
        recyclerTopAds.setHasFixedSize(true);
        recyclerTopAds.setLayoutManager(new GridLayoutManager(context, 5));
        mTopNavAdsAdapter = new TopAdsAdapter(context);
        recyclerTopAds.setAdapter(mTopNavAdsAdapter);
        // Position and type from the adapter are dropped and only the url goes on; the listener is
        // read at click time, so it may be set after construction.
        mTopNavAdsAdapter.setOnClickItemListener((pos, type, url) -> {
            if (listener != null) {
                listener.onClickLink(url);
            }
        });
    }

    public void resetLoad(TuanHomeClientFactory clientFactory) {
        refreshTopNavAds(clientFactory);
    }

    private void refreshTopNavAds(TuanHomeClientFactory clientFactory) {
        clientFactory.getTopNavAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // A null or empty result keeps the ads already in the adapter instead of clearing
                // them.
                if (result == null || result.isEmpty()) {
                    return;
                }
                mTopNavAdsAdapter.refresh(result);
            }

            // Failures are ignored, so the grid keeps its earlier contents, which stay empty if no
            // load ever succeeded.
            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

}
