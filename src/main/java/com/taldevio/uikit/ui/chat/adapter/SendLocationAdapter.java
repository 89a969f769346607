/*
 * Shows a list of Location items in a RecyclerView and keeps at most one row selected, marked by a
 * check icon. refresh and refreshSearch both replace the rows through setData and then reset the
 * selection: refresh selects the first row and refreshSearch selects none. Both then redraw the
 * whole list. Tapping a row moves the selection, redraws only the old and new rows, and passes the
 * tapped Location to the listener set with setOnClickItemListener.
 */
package com.taldevio.uikit.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.post.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送位置页的地点列表，点击的地点打勾选中
 */
public class SendLocationAdapter extends RecyclerView.Adapter<SendLocationAdapter.LocationViewHolder> {

    private final Context mContext;
    private final List<Location> mLocationList = new ArrayList<>();
    private OnClickItemListener<Location> mListener;
    /**
     * Index into mLocationList of the checked row, or NO_POSITION when nothing is checked.
     * onBindViewHolder compares every bound position against it.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public SendLocationAdapter(Context context) {
        this.mContext = context;
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {

        private final TextView mLocationNameTV;
        private final TextView mLocationAddressTV;
        private final ImageView mSelectedIV;

        LocationViewHolder(View view) {
            super(view);
            mLocationNameTV = view.findViewById(R.id.tv_location_name);
            mLocationAddressTV = view.findViewById(R.id.tv_location_address);
            mSelectedIV = view.findViewById(R.id.iv_location_selected);
        }
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_send_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        Location location = mLocationList.get(position);
        holder.mLocationNameTV.setText(location.getLocationName());
        holder.mLocationAddressTV.setText(location.getAddress());
        // An address that is null or empty hides the address line, leaving the name alone in the
        // row.
        holder.mLocationAddressTV.setVisibility(TextUtils.isEmpty(location.getAddress()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        holder.mSelectedIV.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not taken from the bound position, because the
            // holder may have moved since binding. NO_POSITION means the item is no longer laid
            // out, so the click is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            int oldPosition = mSelectedPosition;
            mSelectedPosition = adapterPosition;
            // Rebinding the previously selected row clears its check. For example, with row 0
            // selected, a tap on row 3 rebinds rows 0 and 3, and only row 3 shows the icon.
            if (oldPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(adapterPosition);
            if (mListener != null) {
                // The second argument is always 0 in this adapter.
                mListener.onClickItem(adapterPosition, 0, mLocationList.get(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLocationList.size();
    }

    /**
     * 附近地点：默认选中第一个
     */
    public void refresh(List<Location> locationList) {
        setData(locationList);
        // An empty list gets NO_POSITION, so no bind or click ever refers to index 0 of an empty
        // list.
        mSelectedPosition = mLocationList.isEmpty() ? RecyclerView.NO_POSITION : 0;
        notifyDataSetChanged();
    }

    /**
     * 搜索结果：点击后才选中
     */
    public void refreshSearch(List<Location> locationList) {
        setData(locationList);
        mSelectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<Location> listener) {
        this.mListener = listener;
    }

    /**
     * Copies the caller's elements into the adapter's own list, so later changes to the caller's
     * list do not change the rows. A null argument leaves the list empty.
     */
    private void setData(List<Location> locationList) {
        mLocationList.clear();
        if (locationList != null) {
            mLocationList.addAll(locationList);
        }
    }
}
