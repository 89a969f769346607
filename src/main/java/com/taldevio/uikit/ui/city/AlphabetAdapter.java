/*
 * Lists index letters vertically, one TextView per string, for the side bar that CityAlphaBar
 * builds. refresh replaces the whole list and redraws it. Tapping a row reports its position and
 * letter through OnAlphaClickListener, and taps are ignored while no listener is set.
 */
package com.taldevio.uikit.ui.city;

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

public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.CityAlphabetViewHolder> {

    private OnAlphaClickListener mListener;

    private final List<String> mAlphabet = new ArrayList<>();
    private final Context mContext;

    AlphabetAdapter(Context context) {
        // Stores the application context instead of the passed one; it is needed only to inflate
        // rows.
        this.mContext = context.getApplicationContext();
    }

    static class CityAlphabetViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mAlphaTV;

        CityAlphabetViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mAlphaTV = this.mView.findViewById(R.id.tv_alpha);
        }
    }

    @NonNull
    @Override
    public CityAlphabetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_city_alphabet, parent, false);
        return new CityAlphabetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityAlphabetViewHolder holder, int position) {
        String alpha = mAlphabet.get(position);
        holder.mAlphaTV.setText(alpha);
        // position is captured at bind time, and refresh calls notifyDataSetChanged, which rebinds
        // the visible rows so their captured positions match the new list.
        holder.mView.setOnClickListener(v -> {
            if (mListener == null) return;
            mListener.onAlphaClick(position, alpha);
        });
    }

    @Override
    public int getItemCount() {
        return mAlphabet.size();
    }

    public void refresh(List<String> alphabet) {
        mAlphabet.clear();
        // The incoming list is copied, so later edits to the caller's list show up only after
        // another refresh.
        mAlphabet.addAll(alphabet);
        notifyDataSetChanged();
    }

    void setOnAlphaClickListener(OnAlphaClickListener listener) {
        this.mListener = listener;
    }

    interface OnAlphaClickListener {
        void onAlphaClick(int position, String alpha);
    }
}
