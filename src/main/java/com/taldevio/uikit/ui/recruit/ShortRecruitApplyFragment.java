/*
 * Fragment that lists hourly job sign-up entries in a vertical RecyclerView, or shows a no-data
 * text when there are none. onCreate reads the phone and no-data label strings. onCreateView
 * builds the list with thin dividers and a ShortRecruitApplyAdapter, and refreshShortRecruitApply
 * later swaps the data and the visibility. refreshText lets the host replace both labels at
 * runtime. A phone tap in any row reaches the listener set by setOnClickShortRecruitApplyListener
 * as a plain phone string.
 */
package com.taldevio.uikit.ui.recruit;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.ShortJobInfo;
import com.taldevio.uikit.ui.recruit.adapter.ShortRecruitApplyAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 小时工招聘报名
 */
public class ShortRecruitApplyFragment extends Fragment {

    private View mView;
    private Activity mContext;
    private TextView mNoDataTV;
    private RecyclerView mShortRecruitApplyRecycler;
    private ShortRecruitApplyAdapter mShortRecruitApplyAdapter;
    private OnClickShortRecruitApplyListener mListener;

    /**
     * Holds the rows last accepted by refreshShortRecruitApply; the list is final and is refilled
     * in place.
     */
    private final List<ShortJobInfo> mShortRecruitApplyList = new ArrayList<>();
    /**
     * Label text handed to the adapter; starts from a string resource and is replaced by
     * refreshText.
     */
    private String mPhoneModel;
    private String mNoDataModel;

    public static ShortRecruitApplyFragment newInstance() {
        return new ShortRecruitApplyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity serves as the context for strings, inflation and the adapter, so
        // the fragment must be attached when onCreate runs.
        mContext = getActivity();
        mPhoneModel = mContext.getString(R.string.phone);
        mNoDataModel = mContext.getString(R.string.no_data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_job_apply, container, false);
        mNoDataTV = mView.findViewById(R.id.tv_no_data);
        mNoDataTV.setText(mNoDataModel);

        mShortRecruitApplyRecycler = mView.findViewById(R.id.recycler_job_apply);
        // Nested scrolling is turned off, so the list takes no part in a parent's nested
        // scrolling.
        mShortRecruitApplyRecycler.setNestedScrollingEnabled(false);
        mShortRecruitApplyRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor(mContext, R.color.color_f2f2f2));
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 0.5f));// 不能为0
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .paint(paint).showLastDivider(true).build();
        mShortRecruitApplyRecycler.addItemDecoration(itemDecoration);

        mShortRecruitApplyAdapter = new ShortRecruitApplyAdapter(mContext);
        mShortRecruitApplyAdapter.refreshText(mPhoneModel);
        mShortRecruitApplyRecycler.setAdapter(mShortRecruitApplyAdapter);
        // Only the phone argument is forwarded; the position and action values from the adapter
        // are ignored.
        mShortRecruitApplyAdapter.setOnClickItemListener((position, action, phone) -> {
            if (mListener != null) {
                mListener.onClickShortRecruitApply(phone);
            }
        });

        // On first creation the stored list is empty, so this hides the recycler and shows the
        // no-data text.
        refreshShortRecruitApply(mShortRecruitApplyList);
        return mView;
    }

    /**
     * Every view step is null-checked, so this can run before onCreateView. If onCreate has
     * already run, the strings stored here are the ones applied when the views are built.
     */
    public void refreshText(String phoneModel, String noDataModel) {
        mPhoneModel = phoneModel;
        mNoDataModel = noDataModel;
        if (mView != null) {
            mView.invalidate();
        }
        if (mNoDataTV != null) {
            mNoDataTV.setText(mNoDataModel);
        }
        if (mShortRecruitApplyAdapter != null) {
            mShortRecruitApplyAdapter.refreshText(mPhoneModel);
        }
    }

    /**
     * Relies on the recycler, the no-data text and the adapter made in onCreateView. A null or
     * empty list only hides the recycler and shows the no-data text, and the stored rows and the
     * adapter keep what they had. Otherwise the rows are copied into the stored list and handed to
     * the adapter.
     */
    public void refreshShortRecruitApply(List<ShortJobInfo> shortRecruitApplyList) {
        if (shortRecruitApplyList == null || shortRecruitApplyList.isEmpty()) {
            mShortRecruitApplyRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
            return;
        }
        mShortRecruitApplyRecycler.setVisibility(View.VISIBLE);
        mNoDataTV.setVisibility(View.GONE);

        mShortRecruitApplyList.clear();
        mShortRecruitApplyList.addAll(shortRecruitApplyList);
        mShortRecruitApplyAdapter.refresh(mShortRecruitApplyList);
    }

    /**
     * 点击招聘报名中的电话
     *
     * @param listener OnClickShortRecruitApplyListener
     */
    public void setOnClickShortRecruitApplyListener(OnClickShortRecruitApplyListener listener) {
        mListener = listener;
    }

    public interface OnClickShortRecruitApplyListener {
        void onClickShortRecruitApply(String phone);
    }
}
