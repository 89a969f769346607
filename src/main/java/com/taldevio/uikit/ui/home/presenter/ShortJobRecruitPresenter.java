package com.taldevio.uikit.ui.home.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.ShortJobInfo;
import com.taldevio.uikit.ui.home.adapter.ShortJobInfoAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a vertical list of ShortJobInfo entries for short-job recruiting, using the same layout
 * and adapter type as the application list, with a no-data text in its place when there are none.
 * getView must run first, because it creates the views and the adapter that refreshText and
 * refreshShortJobRecruit use; calling those before it fails on null fields. The last non-empty
 * list is copied into mShortJobRecruitList, and row taps go to OnClickShortRecruitListener.
 */
public class ShortJobRecruitPresenter extends BasePresenter {
    private final Activity mContext;
    private RecyclerView mJobApplyRecycler;
    private final List<ShortJobInfo> mShortJobRecruitList = new ArrayList<>();
    private ShortJobInfoAdapter mShortJobRecruitAdapter;
    private OnClickShortRecruitListener mListener;
    private TextView mNoDataTV;

    public ShortJobRecruitPresenter(Activity context) {
        mContext = context;
    }

    @Override
    public View getView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_job_apply, null);
        mNoDataTV = rootView.findViewById(R.id.tv_no_data);
        mJobApplyRecycler = rootView.findViewById(R.id.recycler_job_apply);
        // Nested scrolling is turned off so the list does not take part in nested scroll dispatch
        // with an enclosing scrolling parent.
        mJobApplyRecycler.setNestedScrollingEnabled(false);
        mJobApplyRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext
                , LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration itemDivider =
            new HorizontalDividerItemDecoration.Builder(mContext)
                .dash(1, ResourceUtils.getColor(mContext, R.color.color_e5e5e5)
                        , new float[]{10, 8, 10, 8})
                .build();
        mJobApplyRecycler.addItemDecoration(itemDivider);
        mShortJobRecruitAdapter = new ShortJobInfoAdapter(mContext);
        mJobApplyRecycler.setAdapter(mShortJobRecruitAdapter);
        mShortJobRecruitAdapter.setOnClickItemListener((position, type, item) -> {
            if (null != mListener) {
                mListener.onClickShortRecruit(item);
            }
        });
        // On the first getView the stored list is still empty, because refreshShortJobRecruit
        // cannot run before this method, so the view starts in its no-data state.
        refreshShortJobRecruit(mShortJobRecruitList);
        return rootView;
    }

    /**
     * Changes only the empty-state text; mNoDataTV exists only after getView.
     */
    public void refreshText(String noDataText) {
        mNoDataTV.setText(noDataText);
    }

    public void refreshShortJobRecruit(List<ShortJobInfo> list) {
        // For a null or empty list only the visibility changes; the stored list and the adapter
        // keep their previous items.
        if (null == list || list.isEmpty()) {
            mJobApplyRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
            return;
        }
        mJobApplyRecycler.setVisibility(View.VISIBLE);
        mNoDataTV.setVisibility(View.GONE);
        mShortJobRecruitList.clear();
        mShortJobRecruitList.addAll(list);
        mShortJobRecruitAdapter.refresh(mShortJobRecruitList);
    }

    public void setOnClickShortRecruitListener(OnClickShortRecruitListener listener) {
        mListener = listener;
    }

    /**
     * Receives the item the adapter reports for the tapped row; the listener is read at tap time,
     * so it may be set after getView.
     */
    public interface OnClickShortRecruitListener {
        void onClickShortRecruit(String mobile);
    }
}
