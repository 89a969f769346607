/*
 * Renders the city list as one row per AlphaCity letter group. Each row shows the group's letter
 * and hosts a nested vertical RecyclerView driven by its own AlphaCityAdapter. A tap on a city in
 * any nested list is relayed to the single listener set with setOnClickCityListener. The position
 * it carries is the index inside that group, not across the whole list. refresh replaces all
 * groups and redraws.
 */
package com.taldevio.uikit.ui.city;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private final List<AlphaCity> mCityList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mListener;

    CityAdapter(Context context) {
        this.mContext = context.getApplicationContext();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        private final TextView alphaTV;
        private final AlphaCityAdapter alphaCityAdapter;

        /**
         * Each holder builds its nested list once: a layout manager, a 1dp light-grey divider and
         * a click relay. Binding then only swaps the data, so recycled holders keep this setup.
         */
        CityViewHolder(@NonNull View view) {
            super(view);
            this.alphaTV = view.findViewById(R.id.tv_alpha);
            RecyclerView alphaCityRecycler = view.findViewById(R.id.recycler_alpha_city);

            alphaCityAdapter = new AlphaCityAdapter(mContext);
            alphaCityAdapter.setOnAlphaCityListener((position, type, o) -> {
                // mListener is read when the click happens, so a listener set after the rows were
                // created still receives the taps.
                if (mListener == null) return;
                mListener.onClickItem(position, 0, (SiteCityResp) o);
            });

            alphaCityRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 1.0F));
            dividerPaint.setColor(Color.parseColor("#f8f8f8"));

            RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .paint(dividerPaint)
                    .build();
            alphaCityRecycler.addItemDecoration(dividerItemDecoration);
            alphaCityRecycler.setAdapter(alphaCityAdapter);
        }
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        AlphaCity alphaCity = mCityList.get(position);
        List<SiteCityResp> cityResps = alphaCity.getAlphaCityList();
        // The nested refresh sorts cityResps in place by city id, so this AlphaCity's own list is
        // reordered the first time it binds. A null list fails inside that sort.
        holder.alphaCityAdapter.refresh(cityResps);
        holder.alphaTV.setText(alphaCity.getAlpha());
    }

    @Override
    public int getItemCount() {
        return mCityList.size();
    }

    public void refresh(List<AlphaCity> alphaCityList) {
        mCityList.clear();
        mCityList.addAll(alphaCityList);
        notifyDataSetChanged();
    }

    void setOnClickCityListener(OnClickItemListener<SiteCityResp> listener) {
        this.mListener = listener;
    }
}
