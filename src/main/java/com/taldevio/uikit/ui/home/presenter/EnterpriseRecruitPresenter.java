/*
 * Shows enterprise recruitment entries in a vertical list, switches to a no-data text when there
 * is nothing to show, and passes item taps to an outside listener. getView inflates the layout and
 * wires the recycler, divider and adapter, then renders the cached list. refreshText and
 * refreshEnterpriseRecruit use the views created there, so getView must run before either of them.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.JobEnterpriseRecruit;
import com.taldevio.uikit.ui.home.adapter.JobEnterpriseRecruitAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseRecruitPresenter extends BasePresenter {
    private final Activity mContext;
    private TextView mNoDataTV;
    private RecyclerView mJobApplyRecycler;
    /**
     * Holds the last non-empty list given to refreshEnterpriseRecruit. The adapter is refreshed
     * with this list, not with the caller's.
     */
    private final List<JobEnterpriseRecruit> mEnterpriseRecruitList = new ArrayList<>();
    private JobEnterpriseRecruitAdapter mEnterpriseRecruitAdapter;
    private OnClickEnterpriseRecruitListener mListener;

    public EnterpriseRecruitPresenter(Activity context) {
        mContext = context;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_job_apply, null);
        mNoDataTV = view.findViewById(R.id.tv_no_data);
        mJobApplyRecycler = view.findViewById(R.id.recycler_job_apply);
        // Turning nested scrolling off keeps the recycler out of the nested-scroll handling of any
        // scrolling parent.
        mJobApplyRecycler.setNestedScrollingEnabled(false);
        mJobApplyRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                .dash(1, ResourceUtils.getColor(mContext, R.color.color_e5e5e5),
                        new float[]{10f, 8f, 10f, 8f})
                .build();
        mJobApplyRecycler.addItemDecoration(dividerItemDecoration);
        mEnterpriseRecruitAdapter = new JobEnterpriseRecruitAdapter(mContext);
        mJobApplyRecycler.setAdapter(mEnterpriseRecruitAdapter);
        // Only the serviceId of the tapped item is forwarded; itemType and type are dropped.
        // mListener is read at tap time, so the listener may be set before or after getView.
        mEnterpriseRecruitAdapter.setOnClickItemListener((itemType, type, serviceId) -> {
            if (null != mListener) {
                mListener.onClickEnterpriseRecruit(serviceId);
            }
        });
        // On the first call the cached list is empty, so this hides the recycler and shows the
        // no-data text.
        refreshEnterpriseRecruit(mEnterpriseRecruitList);
        return view;
    }

    /**
     * mNoDataTV and the adapter are null until getView has run.
     */
    public void refreshText(String textNoData, String textJob, String textNumberUnit) {
        mNoDataTV.setText(textNoData);
        mEnterpriseRecruitAdapter.refreshText(textJob, textNumberUnit);
    }

    public void refreshEnterpriseRecruit(List<JobEnterpriseRecruit> jobEnterpriseRecruitList) {
        // Null and empty input are handled alike: only visibility changes, and the cached list and
        // adapter keep their earlier contents. For example, a list of three jobs shows the
        // recycler, hides the no-data text and replaces the cache with those three items.
        if (null != jobEnterpriseRecruitList && !jobEnterpriseRecruitList.isEmpty()) {
            mJobApplyRecycler.setVisibility(View.VISIBLE);
            mNoDataTV.setVisibility(View.GONE);
            mEnterpriseRecruitList.clear();
            mEnterpriseRecruitList.addAll(jobEnterpriseRecruitList);
            mEnterpriseRecruitAdapter.refresh(mEnterpriseRecruitList);
        } else {
            mJobApplyRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickEnterpriseRecruitListener(OnClickEnterpriseRecruitListener listener) {
        mListener = listener;
    }

    public interface OnClickEnterpriseRecruitListener {
        void onClickEnterpriseRecruit(String serviceId);
    }
}
