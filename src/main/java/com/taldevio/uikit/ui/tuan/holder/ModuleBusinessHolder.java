/*
 * Shows a vertical list of nearby shops, fetched once at construction and again on each reset,
 * using the device coordinates read when the holder was created. A non-empty response replaces the
 * list contents, an empty one swaps in a no-data text, and a failure changes nothing. Clicks on an
 * item and on the title are forwarded as links to a listener that is set separately, and text
 * strings can be replaced from the site config.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanBusinessResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.adapter.TuanBusinessAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;

import java.util.List;

/**
 * 好店专区
 */
public class ModuleBusinessHolder extends RecyclerView.ViewHolder {
    private Context context;
    private String latitude;
    private String longitude;

    private RecyclerView businessRecycler;

    private TextView titleTV;
    private TextView noDataTV;

    private TuanBusinessAdapter tuanBusinessAdapter;

    private OnClickLinkListener listener;

    public ModuleBusinessHolder(Context context, TuanHomeClientFactory clientFactory, @NonNull View itemView) {
        super(itemView);

        this.context = context;
        // The coordinates are read only here; resetLoad reuses them, so a reload does not pick up
        // a new location.
        this.longitude = LocationUtils.getCurrentLongitude(context);
        this.latitude = LocationUtils.getCurrentLatitude(context);

        initView(itemView);
        refreshBusinessList(clientFactory);
    }

    private void initView(View itemView) {
        titleTV = itemView.findViewById(R.id.tv_title);
        noDataTV = itemView.findViewById(R.id.tv_no_data);

        SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.iv_tuan_business_bg);
        // The background image is a local drawable loaded once per holder, independent of the data
        // request.
        FrescoUtils.loadDrawableRes(R.drawable.img_tuan_business_bg, simpleDraweeView);

        businessRecycler = itemView.findViewById(R.id.recycler_tuan_business);
        // Nested scrolling is turned off so that the inner vertical list does not scroll by itself
        // inside the outer scrolling page.
        businessRecycler.setNestedScrollingEnabled(false);
        businessRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        tuanBusinessAdapter = new TuanBusinessAdapter(context);
        businessRecycler.setAdapter(tuanBusinessAdapter);

        // The adapter's item data is passed straight to the link listener, and the listener is
        // read at click time so it may be set later.
        tuanBusinessAdapter.setOnClickItemListener((position, type, data) -> {
            if (listener != null) {
                listener.onClickLink(data);
            }
        });
    }

    public void resetLoad(TuanHomeClientFactory factory) {
        refreshBusinessList(factory);
    }

    private void refreshBusinessList(TuanHomeClientFactory factory) {
        factory.getNewestBusinessList(longitude, latitude, new HNCallback<List<TuanBusinessResp>, HNError>() {
            @Override
            public void onSuccess(List<TuanBusinessResp> businessList) {
                // Only a non-empty list is shown; null or empty shows the no-data text and hides
                // the list.
                if (businessList != null && !businessList.isEmpty()) {
                    noDataTV.setVisibility(View.GONE);
                    businessRecycler.setVisibility(View.VISIBLE);

                    tuanBusinessAdapter.refresh(businessList);
                } else {
                    noDataTV.setVisibility(View.VISIBLE);
                    businessRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });
    }

    public void refreshMore(final String serverUrl) {
        // With an empty URL the title gets no click handler and stays inert.
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }

        titleTV.setOnClickListener(v -> {
            if (listener != null) {
                // The title opens the shop listing page below the given server URL.
                listener.onClickLink(serverUrl + "/haodian.html");
            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        if (textSiteConfigResp != null) {
            titleTV.setText(textSiteConfigResp.getTextRecommendBusiness());
            noDataTV.setText(textSiteConfigResp.getTextNoData());

            // The adapter gets the same config so its item text matches the section's current
            // wording.
            tuanBusinessAdapter.refreshText(textSiteConfigResp);
        }
    }
}
