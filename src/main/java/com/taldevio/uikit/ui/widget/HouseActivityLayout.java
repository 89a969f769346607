/*
 * Shows a horizontal strip of activity cards with a heading, a "more" link and a no-data message,
 * inflated from one layout into this LinearLayout. Callers set the texts with refreshText, the
 * cards with refreshHouseActivity and the more link with refreshMore. Every tap, on a card or on
 * the more link, ends in the single OnClickActivityListener as a link string. The listener is read
 * at tap time, so it may be set before or after the data.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.HouseActivity;
import com.taldevio.uikit.ui.house.adapter.HouseActivityAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HouseActivityLayout extends LinearLayout {
    private final Context mContext;

    private TextView mHouseActivityTextTV;
    private TextView mNextTV;
    private TextView mNoDataTV;
    private RecyclerView mActivitiesRecycler;
    private HouseActivityAdapter mHouseActivityAdapter;

    private OnClickActivityListener mListener;

    public HouseActivityLayout(Context context){
        this(context, null);
    }

    public HouseActivityLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HouseActivityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_house_activity,this);
        mHouseActivityTextTV = view.findViewById(R.id.tv_text_activity);
        mNextTV = view.findViewById(R.id.tv_next);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mActivitiesRecycler = view.findViewById(R.id.recycler_activity);

        // Nested scrolling is turned off for the strip, and the horizontal manager lays the cards
        // in one row.
        mActivitiesRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext
                , LinearLayoutManager.HORIZONTAL, false);
        mActivitiesRecycler.setLayoutManager(layoutManager);

        // A transparent paint 12dp wide goes to the decoration as both divider and edge paint,
        // with the last divider on, so cards are separated and bounded by blank gaps rather than
        // visible lines.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dip2px(mContext,12));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(paint)
                .edgePaint(paint)
                .showLastDivider(true)
                .build();
        mActivitiesRecycler.addItemDecoration(decoration);

        mHouseActivityAdapter = new HouseActivityAdapter(mContext);
        mActivitiesRecycler.setAdapter(mHouseActivityAdapter);
    }

    public void refreshText(String houseActivityText,String more,String noData,String statusTip,String endDate){
        mHouseActivityTextTV.setText(houseActivityText);
        mNextTV.setText(more);
        mNoDataTV.setText(noData);
        // Only the last two texts go to the adapter rather than to views in this layout.
        mHouseActivityAdapter.refreshText(statusTip,endDate);
    }

    public void refreshHouseActivity(List<HouseActivity> dataList){
        // A null or empty list hides the strip and shows the no-data text; the adapter is not
        // refreshed, so it keeps its previous items while hidden.
        if (dataList == null || dataList.isEmpty()){
            mActivitiesRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
        } else {
            mActivitiesRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);
            mHouseActivityAdapter.refresh(dataList);
            // The item callback's position and count are dropped; only the link reaches the
            // listener.
            mHouseActivityAdapter.setOnClickItemListener((position, count, link) -> {
                if(mListener != null){
                    mListener.onClickLink(link);
                }
            });
        }
    }

    public void refreshMore(String moreUrl){
        // An empty or null URL hides the more text; a non-empty one shows it and replaces its
        // click handler with one that forwards this URL.
        if(TextUtils.isEmpty(moreUrl)){
            mNextTV.setVisibility(GONE);
        } else {
            mNextTV.setVisibility(VISIBLE);
            mNextTV.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onClickLink(moreUrl);
                }
            });
        }

    }

    public void setOnClickActivityListener(OnClickActivityListener listener){
        this.mListener = listener;
    }

    public interface OnClickActivityListener{
        void onClickLink(String link);
    }
}
