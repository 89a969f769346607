/*
 * Shows a list of plain text labels, one per string, each inflated from the company-temptation
 * item layout; refresh replaces the whole list and redraws it.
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

public class HomeCCompanyTemptationsAdapter extends RecyclerView.Adapter<HomeCCompanyTemptationsAdapter.TemptationHolder> {


    private final Context mContext;
    private final List<String> mTemptationList = new ArrayList<>();

    public HomeCCompanyTemptationsAdapter(Context context) {
        // Keeps the application context, so holding this adapter does not keep an activity alive;
        // item views are inflated with this context.
        this.mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public TemptationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_homec_company_temptation, parent, false);
        return new TemptationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemptationHolder holder, int position) {
        String temptationName = mTemptationList.get(position);
        holder.mTemptationTV.setText(temptationName);
    }

    @Override
    public int getItemCount() {
        return mTemptationList.size();
    }

    /**
     * Clears and then copies the given strings, which must not be null; each string is shown as
     * given.
     */
    public void refresh(List<String> temptations) {
        mTemptationList.clear();
        mTemptationList.addAll(temptations);
        notifyDataSetChanged();
    }


    static class TemptationHolder extends RecyclerView.ViewHolder {
        private final TextView mTemptationTV;

        TemptationHolder(@NonNull View itemView) {
            super(itemView);
            mTemptationTV = itemView.findViewById(R.id.tv_temptation);
        }
    }
}
