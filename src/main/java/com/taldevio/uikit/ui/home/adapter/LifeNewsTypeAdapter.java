/*
 * Shows news categories in a RecyclerView, one text row per LifeNewsType. refresh copies the given
 * list into the adapter and redraws. Each bind writes the category text and attaches a click
 * handler that passes the position, a fixed 0 and the category's url to the listener set through
 * setOnClickItemListener, if there is one.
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
import com.taldevio.uikit.model.LifeNewsType;

import java.util.ArrayList;
import java.util.List;

public class LifeNewsTypeAdapter extends RecyclerView.Adapter<LifeNewsTypeAdapter.LifeNewsTypeViewHolder> {
    private final List<LifeNewsType> mLifeNewsTypeList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;

    public LifeNewsTypeAdapter(Context context) {
        // Keeps the application context, which onCreateViewHolder uses to inflate each row.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public LifeNewsTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_life_news_type, parent, false);
        return new LifeNewsTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LifeNewsTypeViewHolder holder, int position) {
        LifeNewsType lifeNewsType = mLifeNewsTypeList.get(position);
        // Null entries are skipped, leaving the recycled holder's previous text and click handler
        // in place.
        if(lifeNewsType == null) return;

        holder.mLifeNewsTypeTV.setText(lifeNewsType.getType());

        holder.mView.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onClickItem(position,0, lifeNewsType.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLifeNewsTypeList.size();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener){
        mListener = listener;
    }

    /**
     * The list is copied, so later edits to the caller's list do not appear until refresh runs
     * again.
     */
    public void refresh(List<LifeNewsType> lifeNewsTypeList) {
        mLifeNewsTypeList.clear();
        mLifeNewsTypeList.addAll(lifeNewsTypeList);
        notifyDataSetChanged();
    }

    static class LifeNewsTypeViewHolder extends RecyclerView.ViewHolder{
        private final View mView;

        private final TextView mLifeNewsTypeTV;

        LifeNewsTypeViewHolder(View view) {
            super(view);
            mView = view;

            mLifeNewsTypeTV = mView.findViewById(R.id.tv_life_news_type);
        }
    }
}
