/*
 * Shows a vertical list of NewestResume entries, with a no-data text in its place when there are
 * none. getView must run first, because it creates the text view, the recycler and the adapter
 * that refreshText and refreshResume use; calling those on a presenter with no view yet fails on
 * null fields. The presenter keeps its own copy of the last non-empty list in mResumeList. Row
 * taps are forwarded to OnClickNewestResumeListener with the item the adapter reports.
 */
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
import com.taldevio.uikit.model.NewestResume;
import com.taldevio.uikit.ui.home.adapter.NewestResumeAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewestResumePresenter extends BasePresenter {
    private final Activity mContext;
    private RecyclerView mJobApplyRecycler;
    private final List<NewestResume> mResumeList = new ArrayList<>();
    private NewestResumeAdapter mResumeAdapter;
    private OnClickNewestResumeListener mListener;
    private TextView mNoDataTV;

    public NewestResumePresenter(Activity context) {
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
        mJobApplyRecycler.setLayoutManager(new FullyLinearLayoutManager(mContext,
            LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration itemDivider =
            new HorizontalDividerItemDecoration.Builder(mContext)
                .dash(1, ResourceUtils.getColor(mContext, R.color.color_e5e5e5)
                        , new float[]{10,8,10,8})
                .build();
        mJobApplyRecycler.addItemDecoration(itemDivider);
        mResumeAdapter = new NewestResumeAdapter(mContext);
        mJobApplyRecycler.setAdapter(mResumeAdapter);
        mResumeAdapter.setOnClickItemListener((position, type, item) -> {
            if (null != mListener) {
                mListener.onClickNewestResume(item);
            }
        });
        // On the first getView the stored list is still empty, because refreshResume cannot run
        // before this method, so the view starts in its no-data state.
        refreshResume(mResumeList);
        return rootView;
    }

    /**
     * Sets the empty-state text and passes the three row texts to the adapter; this needs getView
     * to have run.
     */
    public void refreshText(String noDataText, String textNickName, String textJob
            , String textLocation) {
        mNoDataTV.setText(noDataText);
        mResumeAdapter.refreshText(textNickName, textJob, textLocation);
    }

    public void refreshResume(List<NewestResume> list) {
        // For a null or empty list only the visibility changes; the stored list and the adapter
        // keep whatever they held before.
        if (null == list || list.isEmpty()) {
            mJobApplyRecycler.setVisibility(View.GONE);
            mNoDataTV.setVisibility(View.VISIBLE);
            return;
        }
        mJobApplyRecycler.setVisibility(View.VISIBLE);
        mNoDataTV.setVisibility(View.GONE);
        mResumeList.clear();
        mResumeList.addAll(list);
        mResumeAdapter.refresh(mResumeList);
    }

    public void setOnClickNewestResumeListener(OnClickNewestResumeListener listener) {
        mListener = listener;
    }

    public interface OnClickNewestResumeListener {
        void onClickNewestResume(String mobile);
    }
}
