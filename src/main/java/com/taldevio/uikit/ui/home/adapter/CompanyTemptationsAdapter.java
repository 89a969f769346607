/*
 * Shows a plain list of company benefit strings, one TextView per row; refresh copies a new list
 * in and rebinds everything. No click handling is set up.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公司福利列表适配器
 */
public class CompanyTemptationsAdapter extends RecyclerView.Adapter<CompanyTemptationsAdapter.TemptationHolder> {
    private final List<String> mTemptationList;
    private final Context mContext;

    public CompanyTemptationsAdapter(Context context) {
        this.mTemptationList = new ArrayList<>();
        // Keeps the application context rather than the one passed in, so the adapter does not
        // hold on to the caller's context; rows are inflated with it.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public TemptationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_company_temptation, parent, false);
        return new TemptationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemptationHolder holder, int position) {
        final String temptation = mTemptationList.get(position);
        // Entries are set as given; a null entry shows as empty text.
        holder.mTemptationTV.setText(temptation);
    }

    @Override
    public int getItemCount() {
        return mTemptationList.size();
    }

    /**
     * Must be non-null; elements are copied into the adapter's own list.
     */
    public void refresh(List<String> temptations) {
        this.mTemptationList.clear();
        this.mTemptationList.addAll(temptations);
        this.notifyDataSetChanged();
    }

    static class TemptationHolder extends RecyclerView.ViewHolder {
        private final TextView mTemptationTV;

        TemptationHolder(View itemView) {
            super(itemView);
            this.mTemptationTV = itemView.findViewById(R.id.tv_temptation);
        }
    }
}
