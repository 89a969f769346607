/*
 * Shows a home-page block of rental listings: a title and subtitle, a vertical list of listings or
 * a no-data message in its place, and an optional "view more" button. The host calls refreshText
 * for the labels, refreshRentHouse for the rows and refreshMore for the button. Each of these
 * touches its own views, so they can be called in any order. Row taps and the button both go
 * through a single OnClickRentHouseListener, which is read at tap time, so it can be set before or
 * after the data arrives.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.EstateRentInfo;
import com.taldevio.uikit.ui.home.adapter.EstateRentAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class RentHouseLayout extends HomeModuleLayout {
    private final Context mContext;
    private TextView mRentHouseTextTV;
    private TextView mRentHouseAdsTextTV;
    private TextView mNoDataTV;
    private TextView mViewMoreTV;
    private RecyclerView mRentRecycler;
    private EstateRentAdapter mRentAdapter;
    private OnClickRentHouseListener mListener;

    /**
     * Callback supplied by the host. onClickLink receives the link of a tapped listing, and
     * onClickModuleMore receives the same FuncResp last passed to refreshMore.
     */
    public interface OnClickRentHouseListener {
        void onClickLink(String link);

        void onClickModuleMore(@NonNull FuncResp funcResp);
    }

    public RentHouseLayout(Context context) {
        this(context, null);
    }

    public RentHouseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentHouseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rent_house, this);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mViewMoreTV = view.findViewById(R.id.tv_view_more);
        mRentHouseTextTV = view.findViewById(R.id.tv_text_rent_house);
        mRentHouseAdsTextTV = view.findViewById(R.id.tv_text_rent_house_ads);
        mRentRecycler = view.findViewById(R.id.recycler_rent_house);
        mRentRecycler.setNestedScrollingEnabled(false);
        // Not fixed-size, because the list height follows the number of listings, which can change
        // on every refresh.
        mRentRecycler.setHasFixedSize(false);
        mRentRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Rows are separated by a 1dp anti-aliased line in color e5e5e5. The divider builder takes
        // its thickness and color from this paint.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 1));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_e5e5e5));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .build();
        mRentRecycler.addItemDecoration(itemDecoration);
        mRentAdapter = new EstateRentAdapter(mContext, 12);
        mRentRecycler.setAdapter(mRentAdapter);
    }

    /**
     * Sets every static label in one call. areaText and recentPrice are handed to the adapter for
     * its rows rather than to a view of this layout.
     */
    public void refreshText(String title, String subTitle, String viewMoreText, String originalNoData,
                            String areaText, String recentPrice) {
        mRentHouseTextTV.setText(title);
        mRentHouseAdsTextTV.setText(subTitle);
        mViewMoreTV.setText(viewMoreText);
        mNoDataTV.setText(originalNoData);
        mRentAdapter.refreshText(areaText, recentPrice);
    }

    public void refreshRentHouse(List<EstateRentInfo> rentList) {
        // A null or empty list shows the no-data text instead of the list and returns before
        // touching the adapter, so the adapter's earlier rows remain but stay hidden until a
        // non-empty list arrives.
        if (rentList == null || rentList.isEmpty()) {
            mRentRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            return;
        }
        mRentRecycler.setVisibility(VISIBLE);
        mNoDataTV.setVisibility(GONE);
        mRentAdapter.refresh(rentList);
        // The item listener is attached again on every non-empty refresh. Only the link is
        // forwarded; position and type are dropped.
        mRentAdapter.setOnClickItemListener((position, type, link) -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    public void refreshMore(FuncResp rentHouseMore) {
        // A null FuncResp hides the button. A click listener set by an earlier non-null call stays
        // attached but cannot fire while the view is GONE.
        if (rentHouseMore == null) {
            mViewMoreTV.setVisibility(GONE);
        } else {
            mViewMoreTV.setVisibility(VISIBLE);
            mViewMoreTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickModuleMore(rentHouseMore);
                }
            });
        }
    }

    @Override
    public String moduleCode() {
        return "house";
    }

    public void setOnClickRentHouseListener(OnClickRentHouseListener listener) {
        mListener = listener;
    }
}
