/*
 * Lists the cities of one letter group vertically by Chinese name, one row per SiteCityResp.
 * refresh sorts the given list by numeric city id, copies it and redraws everything. A tap passes
 * the row position, type 0 and the city to the registered OnClickItemListener. CityAdapter creates
 * one of these inside each letter row.
 */
package com.taldevio.uikit.ui.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlphaCityAdapter extends RecyclerView.Adapter<AlphaCityAdapter.AlphaCityViewHolder> {

    private final List<SiteCityResp> mAlphaCityList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;

    AlphaCityAdapter(Context context) {
        // Keeps only the application context, which is used to inflate rows, so the adapter does
        // not retain the caller's Activity.
        this.mContext = context.getApplicationContext();
    }

    class AlphaCityViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mAlphaCityTV;


        AlphaCityViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mAlphaCityTV = mView.findViewById(R.id.tv_alpha_city);
        }
    }

    @NonNull
    @Override
    public AlphaCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_alpha_city, parent, false);
        return new AlphaCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlphaCityViewHolder holder, int position) {
        SiteCityResp cityResp = mAlphaCityList.get(position);
        holder.mAlphaCityTV.setText(cityResp.getChineseName());
        holder.mView.setOnClickListener(v -> {
            // mListener is read when the tap happens, so a listener set after binding still
            // receives taps; while it is null, taps do nothing.
            if (mListener == null) return;
            mListener.onClickItem(position, 0, cityResp);
        });
    }

    @Override
    public int getItemCount() {
        return mAlphaCityList.size();
    }

    public void refresh(List<SiteCityResp> alphaCityResps) {
        // The sort below reorders the caller's own list in place. A city id that is not an integer
        // makes the sort throw after this list has already been emptied.
        mAlphaCityList.clear();

        //按Id排序
        Collections.sort(alphaCityResps, new CityIdComparator());

        mAlphaCityList.addAll(alphaCityResps);
        notifyDataSetChanged();
    }

    public void setOnAlphaCityListener(OnClickItemListener<SiteCityResp> listener) {
        this.mListener = listener;
    }

}
