/*
 * Fills a RecyclerView with short job postings, each row showing title, contact, phone and publish
 * date. refresh copies the given list into the adapter's own list and rebinds every row. Tapping a
 * row passes its bound position, a fixed 0 and the posting's URL to the listener from
 * setOnClickItemListener. With no listener set, the tap is ignored.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.ShortJobInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortJobInfoAdapter extends RecyclerView.Adapter<ShortJobInfoAdapter.ShortJobInfoViewHolder> {
    private final List<ShortJobInfo> mShortJobInfoList;
    private final Context mContext;
    private OnClickItemListener mListener;

    public ShortJobInfoAdapter(Context context) {
        mShortJobInfoList = new ArrayList<>();
        // The application context is kept instead of the passed one, so the adapter holds no
        // reference to the caller's context, such as an Activity.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public ShortJobInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_short_job_info, parent, false);
        return new ShortJobInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortJobInfoViewHolder holder, final int position) {
        final ShortJobInfo model = mShortJobInfoList.get(position);
        // A null entry is skipped, so the holder keeps its previous text and click listener.
        if (model == null) {
            return;
        }
        holder.mTitleTV.setText(model.getTitle());
        holder.mContactTV.setText(model.getContact());
        holder.mPhoneTV.setText(model.getPhone());
        holder.mPublishDateTV.setText(model.getPublishDate());

        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, model.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShortJobInfoList.size();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器接口
     */
    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.mListener = listener;
    }

    /**
     * The argument must not be null, as addAll is called on it. Its elements are copied, so later
     * changes to the caller's list are not shown until the next refresh.
     */
    public void refresh(List<ShortJobInfo> shortJobInfoList) {
        mShortJobInfoList.clear();
        mShortJobInfoList.addAll(shortJobInfoList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the four text views once, at creation. mView is the whole row and receives the tap.
     */
    static class ShortJobInfoViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mTitleTV;
        private final TextView mPhoneTV;
        private final TextView mContactTV;
        private final TextView mPublishDateTV;

        ShortJobInfoViewHolder(View view) {
            super(view);
            mView = view;

            mTitleTV = mView.findViewById(R.id.tv_title);
            mPhoneTV = mView.findViewById(R.id.tv_job_phone);
            mContactTV = mView.findViewById(R.id.tv_job_contact);
            mPublishDateTV = mView.findViewById(R.id.tv_publish_date);
        }
    }
}
