/*
 * Lists FuncResp entries by name as tappable rows and reports the tapped entry to an
 * OnClickItemListener. refresh swaps in a copy of the given list and redraws every row. The
 * listener is read only when a row is clicked, so it may be set before or after the data arrives.
 */
package com.taldevio.uikit.ui.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeAdapter.HouseTypeHolder> {

    /**
     * Filled only by refresh. A null entry is skipped at bind time rather than removed.
     */
    private final List<FuncResp> mHouseTypeList;
    private final Context mContext;
    private OnClickItemListener mListener;

    public HouseTypeAdapter(Context context) {
        mHouseTypeList = new ArrayList<>();
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public HouseTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_house_type, parent, false);
        return new HouseTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseTypeHolder holder, int position) {
        // A null entry returns before any text or click handler is set, so the reused row keeps
        // what it showed before.
        FuncResp houseTypeResp = mHouseTypeList.get(position);
        if (houseTypeResp == null) {
            return;
        }
        holder.mHouseTypeTV.setText(houseTypeResp.getName());
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                // Passes the whole FuncResp object rather than a link, together with the bound
                // position and a fixed 0.
                mListener.onClickItem(position, 0, houseTypeResp);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHouseTypeList.size();
    }

    /**
     * Copies the entries, so the caller's list can change afterwards without affecting the rows
     * until the next refresh.
     */
    public void refresh(List<FuncResp> houseTypeList) {
        mHouseTypeList.clear();
        mHouseTypeList.addAll(houseTypeList);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<FuncResp> listener) {
        mListener = listener;
    }

    /**
     * Keeps the row root for clicks and the name view, which is found once when the row is
     * created.
     */
    static class HouseTypeHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView mHouseTypeTV;

        HouseTypeHolder(View view) {
            super(view);
            mView = view;
            mHouseTypeTV = mView.findViewById(R.id.check_area);
        }

    }

}
