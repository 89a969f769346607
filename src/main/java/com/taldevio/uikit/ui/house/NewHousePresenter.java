/*
 * Shows a vertical list of recommended buildings, or a no-data message when there are none, and
 * passes item taps and phone requests to an OnClickNewHouseListener. getView inflates the layout,
 * creates the recycler, divider and NewHouseAdapter, and stores them in fields. It must therefore
 * run before refreshText or refreshNewHouse, which use those fields. refreshNewHouse copies
 * incoming items into a list the presenter owns and gives that list to the adapter. refreshText
 * sends configured labels to the no-data text and to the adapter.
 */
package com.taldevio.uikit.ui.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.EstateRecommendBuildingInfo;
import com.taldevio.uikit.ui.house.adapter.NewHouseAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewHousePresenter extends BasePresenter {

    private final Activity mContext;
    /**
     * Owned copy of the last non-empty list passed to refreshNewHouse; it is filled only there.
     */
    private final List<EstateRecommendBuildingInfo> mNewHouseList = new ArrayList<>();

    /**
     * These three are assigned in getView; until then they are null.
     */
    private NewHouseAdapter mNewHouseAdapter;
    private RecyclerView mNewHouseRecycler;
    private TextView mNoDataTV;

    public NewHousePresenter(Activity mContext) {
        this.mContext = mContext;
    }


    @Override
    public View getView() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_estate, null);
        mNoDataTV = view.findViewById(R.id.tv_no_data);

        mNewHouseRecycler = view.findViewById(R.id.recycler_estate);
        // With nested scrolling disabled, this list does not exchange nested scroll events with an
        // enclosing scrolling parent.
        mNewHouseRecycler.setNestedScrollingEnabled(false);
        mNewHouseRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The divider is a line half a dp thick, converted to pixels for the screen density, drawn
        // in color_e5e5e5.
        Paint paint = new Paint();
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration
                .Builder(mContext)
                .paint(paint)
                .build();
        mNewHouseRecycler.addItemDecoration(dividerItemDecoration);
        mNewHouseAdapter = new NewHouseAdapter(mContext);
        mNewHouseRecycler.setAdapter(mNewHouseAdapter);
        // Adapter callbacks go through mListener, which is read at tap time, so a listener set
        // after getView still receives them; with none set, taps are ignored.
        mNewHouseAdapter.setOnClickItemListener(new NewHouseAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String s) {
                if (null != mListener) {
                    mListener.onClickNewHouse(s);
                }
            }
            @Override
            public void onCallPhone(String phone) {
                if (null != mListener) {
                    mListener.onCallPhone(phone);
                }
            }
        });
        // On the first call nothing has been loaded yet, so this shows the no-data text.
        refreshNewHouse(mNewHouseList);
        return view;
    }

    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        // A null config leaves the current texts as they are. The nine labels are passed by
        // position, so their order must match the parameters of NewHouseAdapter.refreshText.
        if (textSiteConfigResp == null) return;
        mNoDataTV.setText(textSiteConfigResp.getTextNoData());
        mNewHouseAdapter.refreshText(
                textSiteConfigResp.getTextForSale(),
                textSiteConfigResp.getTextOnSale(),
                textSiteConfigResp.getTextOutOfSale(),
                textSiteConfigResp.getTextEndSale(),
                textSiteConfigResp.getTextEstatePriceUnit(),
                textSiteConfigResp.getTextEstateSize(),
                textSiteConfigResp.getTextPending(),
                textSiteConfigResp.getTextFullView(),
                textSiteConfigResp.getTextSandTable()
        );
    }

    public void refreshNewHouse(List<EstateRecommendBuildingInfo> recommendBuildingList) {
        // Null or empty input only switches to the no-data view; the items stored earlier stay in
        // the list and the adapter.
        if (recommendBuildingList == null || recommendBuildingList.isEmpty()) {
            mNewHouseRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
            return;
        }
        mNewHouseRecycler.setVisibility(View.VISIBLE);
        mNoDataTV.setVisibility(View.GONE);
        // The adapter receives the presenter's own list, not the caller's, so later changes to the
        // caller's list do not reach it until the next call.
        mNewHouseList.clear();
        mNewHouseList.addAll(recommendBuildingList);
        mNewHouseAdapter.refresh(mNewHouseList);
    }

    private NewHousePresenter.OnClickNewHouseListener mListener;

    public void setOnClickNewHouseListener(NewHousePresenter.OnClickNewHouseListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the caller; receives the string from a tapped item and the phone string from
     * a call request.
     */
    public interface OnClickNewHouseListener {
        void onClickNewHouse(String url);

        void onCallPhone(String phone);
    }
}
