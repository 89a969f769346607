/*
 * Shows city search results as a flat list of Chinese names, kept in the order given with no
 * sorting. refresh copies the supplied list and redraws. Tapping a row sends its position, type 0
 * and the SiteCityResp to the listener set with setOnClickCityListener, or does nothing when none
 * is set.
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
import java.util.List;

public class CitySearchResultAdapter extends RecyclerView.Adapter<CitySearchResultAdapter.CityResultViewHolder> {

    private final List<SiteCityResp> mCitySearchList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;

    CitySearchResultAdapter(Context context) {
        // Only the application context is kept, and it is used just to inflate rows.
        this.mContext = context.getApplicationContext();
    }

    class CityResultViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mCitySearchTV;

        CityResultViewHolder(View view) {
            super(view);
            this.mView = view;
            this.mCitySearchTV = mView.findViewById(R.id.tv_city_search);
        }
    }

    @NonNull
    @Override
    public CityResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_city_search, parent, false);
        return new CityResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityResultViewHolder holder, int position) {
        SiteCityResp cityResp = mCitySearchList.get(position);
        holder.mCitySearchTV.setText(cityResp.getChineseName());
        // A fresh click listener is set on every bind, replacing the one left from the holder's
        // previous item, so a tap always reports the city now shown.
        holder.mView.setOnClickListener(v -> {
            if (mListener == null) return;
            mListener.onClickItem(position, 0, cityResp);
        });
    }

    @Override
    public int getItemCount() {
        return mCitySearchList.size();
    }

    public void refresh(List<SiteCityResp> cityList) {
        // Passing an empty list clears the results. The caller's list is copied, so edits made to
        // it afterwards need another refresh to appear.
        mCitySearchList.clear();
        mCitySearchList.addAll(cityList);
        notifyDataSetChanged();
    }

    public void setOnClickCityListener(OnClickItemListener<SiteCityResp> listener) {
        this.mListener = listener;
    }

}
