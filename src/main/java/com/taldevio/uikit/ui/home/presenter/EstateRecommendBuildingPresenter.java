/*
 * Shows recommended estate buildings in a vertical list, switches to a no-data text when there is
 * nothing to show, and forwards two kinds of events, an item tap and a phone call request, to one
 * outside listener. getView builds the views and adapter, then renders the cached list.
 * refreshText and refreshBuildingRecommend act on the views made there, so getView has to be
 * called first. The latest non-empty list is copied into mEstateBuildingInfoList, and the adapter
 * is refreshed with that copy.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.ui.home.adapter.EstateBuildingRecommendAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EstateRecommendBuildingPresenter extends BasePresenter {
    private final Activity mContext;
    private TextView mNoDataTV;
    private RecyclerView mBuildingRecommendRecycler;
    /**
     * Keeps the last non-empty list from refreshBuildingRecommend. The adapter receives this list
     * rather than the caller's list.
     */
    private final List<EstateRecommendBuildingInfo> mEstateBuildingInfoList = new ArrayList<>();
    private EstateBuildingRecommendAdapter mBuildingRecommendAdapter;
    private OnClickRecommendBuildingListener mListener;

    public EstateRecommendBuildingPresenter(Activity context) {
        mContext = context;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_estate, null);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mBuildingRecommendRecycler = view.findViewById(R.id.recycler_estate);
        // Nested scrolling is turned off so the recycler does not join the nested-scroll handling
        // of a scrolling parent.
        mBuildingRecommendRecycler.setNestedScrollingEnabled(false);
        mBuildingRecommendRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .dash(1, ResourceUtils.getColor(mContext, R.color.color_e5e5e5),
                        new float[]{10f, 8f, 10f, 8f})
                .build();
        mBuildingRecommendRecycler.addItemDecoration(dividerItemDecoration);
        mBuildingRecommendAdapter = new EstateBuildingRecommendAdapter(mContext);
        mBuildingRecommendRecycler.setAdapter(mBuildingRecommendAdapter);
        // Both callbacks read mListener when the event fires, so a listener set after getView
        // still receives events. With no listener set, taps and call requests are ignored.
        mBuildingRecommendAdapter.setOnClickItemListener(new EstateBuildingRecommendAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String serviceId) {
                if (null != mListener) {
                    mListener.onClickRecommendBuilding(serviceId);
                }
            }

            @Override
            public void onCallPhone(String phone) {
                if (null != mListener) {
                    mListener.onCallPhone(phone);
                }
            }
        });
        // Right after construction the cache is empty, so the first call shows the no-data text
        // and hides the list.
        refreshBuildingRecommend(mEstateBuildingInfoList);
        return view;
    }

    /**
     * A null config leaves all texts unchanged. Otherwise the no-data text is set here, and the
     * four sale-state labels plus the price unit go to the adapter in that order. Like
     * refreshBuildingRecommend, this needs getView to have run.
     */
    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        if (null == textSiteConfigResp) {
            return;
        }
        mNoDataTV.setText(textSiteConfigResp.getTextNoData());
        mBuildingRecommendAdapter.refreshText(textSiteConfigResp.getTextForSale(), textSiteConfigResp.getTextOnSale(),
                textSiteConfigResp.getTextOutOfSale(), textSiteConfigResp.getTextEndSale(), textSiteConfigResp.getTextEstatePriceUnit());
    }

    public void refreshBuildingRecommend(List<EstateRecommendBuildingInfo> estateRecommendBuildingInfoList) {
        // A null or empty list only toggles visibility to the no-data text, and the cache and
        // adapter keep their previous items. For example, two buildings make the recycler visible
        // and replace the cache with those two.
        if (null != estateRecommendBuildingInfoList && !estateRecommendBuildingInfoList.isEmpty()) {
            mBuildingRecommendRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);
            mEstateBuildingInfoList.clear();
            mEstateBuildingInfoList.addAll(estateRecommendBuildingInfoList);
            mBuildingRecommendAdapter.refresh(mEstateBuildingInfoList);
        } else {
            mBuildingRecommendRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickRecommendBuildingListener(OnClickRecommendBuildingListener listener) {
        mListener = listener;
    }

    public interface OnClickRecommendBuildingListener {
        void onClickRecommendBuilding(String serviceId);

        void onCallPhone(String phone);
    }
}
