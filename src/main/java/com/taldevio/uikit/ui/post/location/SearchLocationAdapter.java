/*
 * Shows Location rows in a RecyclerView. Each row has the place name and, when it is non-empty,
 * the address. refresh replaces the adapter's own copy of the list and redraws every row. A click
 * is reported as the row view plus the item's current adapter position, and the listener looks up
 * the Location itself in the list it passed in.
 */
package com.taldevio.uikit.ui.post.location;

import android.content.Context;
import android.text.TextUtils;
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
 * 选择定位信息页的地点列表：附近地点或搜索结果
 */
public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.LocationViewHolder> {

    public interface OnLocationClickListener {
        void onLocationClick(View v, int position);
    }

    private final Context mContext;
    /**
     * This is the adapter's own list: refresh copies references into it, so later changes to the
     * caller's list do not show until refresh is called again.
     */
    private final List<Location> mLocationList = new ArrayList<>();
    private OnLocationClickListener mListener;

    public SearchLocationAdapter(Context context) {
        this.mContext = context;
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {

        private final TextView mLocationNameTV;
        private final TextView mLocationAddressTV;

        LocationViewHolder(View view) {
            super(view);
            mLocationNameTV = view.findViewById(R.id.tv_location_name);
            mLocationAddressTV = view.findViewById(R.id.tv_location_address);
        }
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_search_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Location location = mLocationList.get(position);
        holder.mLocationNameTV.setText(location.getLocationName());
        holder.mLocationAddressTV.setText(location.getAddress());
        // An empty or null address hides the second line, so a row with only a name does not keep
        // a blank TextView.
        holder.mLocationAddressTV.setVisibility(TextUtils.isEmpty(location.getAddress()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than taken from onBindViewHolder,
            // because rows can move after binding; NO_POSITION means the row is being removed, and
            // that click is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mListener.onLocationClick(v, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }

    public void refresh(List<Location> locationList) {
        mLocationList.clear();
        // A null list only clears the adapter and leaves it empty.
        if (locationList != null) {
            mLocationList.addAll(locationList);
        }
        notifyDataSetChanged();
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        this.mListener = listener;
    }
}
