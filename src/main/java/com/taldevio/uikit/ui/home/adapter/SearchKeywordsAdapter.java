/*
 * Shows search keywords as a RecyclerView list in which at most one position is highlighted, with
 * color_f7482d text and a visible indicator view. refresh copies in the keyword list and
 * selectKeyword moves the highlight, and each of them rebinds every row. A tap only reports the
 * position and keyword to the listener, so the caller must call selectKeyword for the highlight to
 * follow the tap.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.SearchKeywords;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordsAdapter extends RecyclerView.Adapter<SearchKeywordsAdapter.SearchKeywordsViewHolder> {
    private final List<SearchKeywords> mSearchKeywordList;
    private final Context mContext;
    private OnClickKeywordListener mOnClickKeywordListener;

    /**
     * Index of the highlighted row. It starts at 0, so the first keyword is highlighted until
     * selectKeyword is called, and an index outside the list highlights nothing.
     */
    private int mSelectPosition;

    public SearchKeywordsAdapter(Context context) {
        mSearchKeywordList = new ArrayList<>();
        this.mSelectPosition = 0;

        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public SearchKeywordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_search_keywords, parent, false);
        return new SearchKeywordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchKeywordsViewHolder holder, final int position) {
        SearchKeywords item = mSearchKeywordList.get(position);
        if (item == null) {
            return;
        }
        holder.mKeywordTV.setText(item.getKeyword());

        holder.mView.setOnClickListener(v -> {
            if (mOnClickKeywordListener != null) {
                mOnClickKeywordListener.onClickKeyword(position, item);
            }
        });

        // Both branches set the text color and indicator visibility, because recycled holders keep
        // the state of the row they last showed. For example, with selection 2, row 2 gets
        // color_f7482d and a visible indicator, while rows 0 and 1 get color_38383b and a hidden
        // one.
        if (position == mSelectPosition) {
            holder.mKeywordTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_f7482d));
            holder.mKeywordView.setVisibility(View.VISIBLE);
        } else {
            holder.mKeywordTV.setTextColor(ResourceUtils.getColor(mContext, R.color.color_38383b));
            holder.mKeywordView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mSearchKeywordList.size();
    }

    public void refresh(List<SearchKeywords> searchKeywordsList) {
        mSearchKeywordList.clear();
        mSearchKeywordList.addAll(searchKeywordsList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds the whole list so both the previously and the newly highlighted rows redraw.
     */
    public void selectKeyword(int itemIndex) {
        this.mSelectPosition = itemIndex;
        notifyDataSetChanged();
    }

    public void setOnClickKeywordListener(OnClickKeywordListener onClickKeywordListener) {
        this.mOnClickKeywordListener = onClickKeywordListener;
    }

    public interface OnClickKeywordListener {
        void onClickKeyword(int position, SearchKeywords keyword);
    }

    static class SearchKeywordsViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final CheckedTextView mKeywordTV;
        private final View mKeywordView;

        SearchKeywordsViewHolder(View view) {
            super(view);
            mView = view;
            mKeywordTV = mView.findViewById(R.id.tv_keyword);
            mKeywordView = mView.findViewById(R.id.view_search_indicator);
        }
    }
}
