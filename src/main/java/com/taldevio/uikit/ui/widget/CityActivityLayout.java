/*
 * Home-page module that lists city activities in a horizontal RecyclerView under a title and an
 * optional "more" link. When there are no activities, a no-data text replaces the list.
 * refreshText supplies the titles plus two strings the adapter shows on items; refreshCityActivity
 * fills the adapter and refreshMore shows or hides the more link. Taps on an item and on the more
 * link both forward only a link string to one OnClickActivityListener. moduleCode reports a fixed
 * code for this module.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.CityActivity;
import com.taldevio.uikit.ui.home.adapter.CityActivityAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class CityActivityLayout extends HomeModuleLayout {
    private final Context mContext;

    private TextView mCityActivityTextTV;
    private TextView mNextTV;
    private TextView mNoDataTV;
    private RecyclerView mActivitiesRecycler;

    private CityActivityAdapter mCityActivityAdapter;

    private OnClickActivityListener mListener;

    public CityActivityLayout(Context context) {
        this(context, null);
    }

    public CityActivityLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityActivityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_city_activity, this);
        mCityActivityTextTV = view.findViewById(R.id.tv_text_activity);
        mNextTV = view.findViewById(R.id.tv_next);
        mNoDataTV = view.findViewById(R.id.tv_no_data);

        mActivitiesRecycler = view.findViewById(R.id.recycler_activity);
        // Disabled so the list does not join nested scrolling with its parent.
        mActivitiesRecycler.setNestedScrollingEnabled(false);
        // 自动横向
        mActivitiesRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // A transparent 12 dp stroke serves as the divider and edge paint, and the last divider is
        // drawn too, so items get spacing with nothing visible.
        Paint dividerHorizontal = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerHorizontal.setStrokeWidth(DensityUtil.dip2px(mContext, 12));
        dividerHorizontal.setColor(ResourceUtils.getColor(mContext, R.color.transparent));
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .paint(dividerHorizontal)
                .edgePaint(dividerHorizontal)
                .showLastDivider(true)
                .build();
        mActivitiesRecycler.addItemDecoration(verticalDividerItemDecoration);

        mCityActivityAdapter = new CityActivityAdapter(mContext);
        mActivitiesRecycler.setAdapter(mCityActivityAdapter);
    }

    public void refreshText(String activityTitle, String activityMoreTitle,
                            String noDataTitle, String activityApplyMemberText,
                            String activityApplyButtonText) {
        mCityActivityTextTV.setText(activityTitle);
        mNextTV.setText(activityMoreTitle);
        mNoDataTV.setText(noDataTitle);

        // The adapter receives the member and button texts it shows on each item.
        mCityActivityAdapter.refreshText(activityApplyMemberText, activityApplyButtonText);
    }

    /**
     * 刷新同城活动模块
     *
     * @param fromNet 请求实体类
     */
    public void refreshCityActivity(List<CityActivity> fromNet) {
        // Null or empty hides the list and shows the no-data text; the adapter keeps its previous
        // items.
        if (fromNet == null || fromNet.isEmpty()) {
            mActivitiesRecycler.setVisibility(GONE);
            mNoDataTV.setVisibility(VISIBLE);
            return;
        } else {
            mActivitiesRecycler.setVisibility(VISIBLE);
            mNoDataTV.setVisibility(GONE);
        }

        mCityActivityAdapter.refresh(fromNet);
        // 添加监听
        mCityActivityAdapter.setOnClickItemListener((position, cityActivity, link) -> {
            if (mListener != null) {
                mListener.onClickLink(link);
            }
        });
    }

    /**
     * 刷新查看更多按钮
     *
     * @param link 查看更多按钮链接
     */
    public void refreshMore(String link) {
        // A null or empty link hides the more text; otherwise each call replaces its click
        // listener with one forwarding this link.
        if (TextUtils.isEmpty(link)) {
            mNextTV.setVisibility(GONE);
        } else {
            mNextTV.setVisibility(VISIBLE);
            mNextTV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickLink(link);
                }
            });
        }
    }

    @Override
    public String moduleCode() {
        // A constant code that does not depend on the loaded data.
        return "huodong";
    }

    public void setOnClickActivityListener(OnClickActivityListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the link of the tapped activity or of the more button.
     */
    public interface OnClickActivityListener {
        void onClickLink(String link);
    }
}
