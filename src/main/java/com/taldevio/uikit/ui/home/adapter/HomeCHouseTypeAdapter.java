/*
 * Shows house types as single-line text rows and reports taps on them. refresh(List) replaces the
 * adapter's list and redraws every row. Each bind sets the row text from the entry's name. When a
 * listener has been set, a tap passes the row position, a fixed 0 and the entry's URL.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.HouseType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCHouseTypeAdapter extends RecyclerView.Adapter<HomeCHouseTypeAdapter.HouseTypeHolder> implements
        BaseRecyclerAdapter<HouseType> {

    /**
     * Owned by the adapter: refresh copies the caller's elements in, so later edits to the
     * caller's list need another refresh to show.
     */
    private List<HouseType> houseTypeList = new ArrayList<>();
    private Context context;
    private OnClickItemListener listener;

    public HomeCHouseTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Until this is called the listener is null and taps on rows are ignored.
     */
    public void setOnClickItemListener(OnClickItemListener<String> onClickItemListener){
        listener = onClickItemListener;
    }

    @NonNull
    @Override
    public HouseTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_house_type, parent, false);
        return new HouseTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseTypeHolder holder, int position) {
        HouseType houseType = houseTypeList.get(position);
        if (houseType == null) return;

        holder.houseTypeTV.setText(houseType.getName());
        holder.houseTypeTV.setOnClickListener(v->{
            if (listener != null){
                listener.onClickItem(position, 0, houseType.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return houseTypeList.size();
    }

    @Override
    public void refresh(List<HouseType> houseTypes) {
        // Clear then addAll makes this a full replacement, and notifyDataSetChanged then rebinds
        // every row.
        houseTypeList.clear();
        houseTypeList.addAll(houseTypes);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<HouseType, Boolean> houseTypes) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfig) {

    }

    static class HouseTypeHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once per created holder and reused on each rebind.
         */
        private final TextView houseTypeTV;
        HouseTypeHolder(@NonNull View itemView) {
            super(itemView);
            houseTypeTV = itemView.findViewById(R.id.tv_house_type);
        }
    }
}
