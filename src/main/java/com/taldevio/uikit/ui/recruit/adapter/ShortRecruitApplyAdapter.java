/*
 * Binds a list of short job postings to RecyclerView rows, showing a 1-based serial number, title,
 * phone, contact, recent date and a shared dial label in each row. Callers replace the whole list
 * with refresh and swap the dial label with refreshText, and both rebind every row. A row click
 * goes to the registered listener with the row position and the item's URL.
 */
package com.taldevio.uikit.ui.recruit.adapter;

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

public class ShortRecruitApplyAdapter extends RecyclerView.Adapter<ShortRecruitApplyAdapter.ShortRecruitApplyHolder> {
    private final Context mContext;
    private final List<ShortJobInfo> mShortJobInfoList = new ArrayList<>();

    private OnClickItemListener mListener;

    /**
     * Label shown in every row's dial view. It starts from the phone string resource and is
     * replaced by refreshText.
     */
    private String mDialModel;

    public ShortRecruitApplyAdapter(Context context) {
        // The application context is stored and used both for inflating rows and for reading the
        // initial label.
        this.mContext = context.getApplicationContext();
        mDialModel = mContext.getString(R.string.phone);
    }

    @NonNull
    @Override
    public ShortRecruitApplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_short_recruit_apply, parent, false);
        return new ShortRecruitApplyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortRecruitApplyHolder holder, int position) {
        final ShortJobInfo info = mShortJobInfoList.get(position);
        // A null entry leaves the holder untouched, so a recycled holder keeps its previous texts
        // and click handler.
        if (info == null) {
            return;
        }

        holder.mDialTextTV.setText(mDialModel);
        // Serial numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.mSerialNumTV.setText(String.valueOf(position + 1));
        holder.mTitleTV.setText(info.getTitle());
        holder.mPhoneTV.setText(info.getPhone());
        holder.mContactTV.setText(info.getContact());
        holder.mUpdateRecentDateTV.setText(info.getPublishRecentDate());
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                // The position passed is the one captured at this bind. The second argument is
                // always 0 and the payload is the item's URL.
                mListener.onClickItem(position, 0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShortJobInfoList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.mListener = listener;
    }

    /**
     * Every row reads mDialModel while binding, so changing the label needs a full rebind.
     */
    public void refreshText(String dialModel) {
        this.mDialModel = dialModel;
        notifyDataSetChanged();
    }

    public void refresh(List<ShortJobInfo> list) {
        // The list is cleared and refilled in place, so the adapter holds copies of the elements
        // rather than the caller's list. A null list makes addAll throw.
        mShortJobInfoList.clear();
        mShortJobInfoList.addAll(list);
        notifyDataSetChanged();
    }

    static class ShortRecruitApplyHolder extends RecyclerView.ViewHolder {
        private final TextView mSerialNumTV, mTitleTV, mPhoneTV, mContactTV, mUpdateRecentDateTV, mDialTextTV;
        private final View mView;

        ShortRecruitApplyHolder(View view) {
            super(view);
            this.mView = view;
            this.mSerialNumTV = this.mView.findViewById(R.id.tv_serial_num);
            this.mTitleTV = this.mView.findViewById(R.id.tv_title);
            this.mPhoneTV = this.mView.findViewById(R.id.tv_phone);
            this.mContactTV = this.mView.findViewById(R.id.tv_contact);
            this.mUpdateRecentDateTV = this.mView.findViewById(R.id.tv_update_recent_date);
            this.mDialTextTV = this.mView.findViewById(R.id.tv_dial_text);
        }
    }
}
