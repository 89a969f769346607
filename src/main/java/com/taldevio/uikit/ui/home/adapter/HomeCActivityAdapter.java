/*
 * Displays a row of city activities, each card showing a cover image, a title and a formatted
 * start time. refresh replaces the list and redraws it; a tap on a card reports its position and
 * link through the listener set by setOnClickActivityListener. Cards overlap their right-hand
 * neighbour through a negative end margin, except the last one.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.nativeui.server.resp.CityActivityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCActivityAdapter extends RecyclerView.Adapter<HomeCActivityAdapter.ActivityHolder>
        implements BaseRecyclerAdapter<CityActivityResp> {
    
    private OnClickItemListener listener;
    
    /**
     * Format pattern from R.string.homec_time_start; each card fills it with the activity's
     * year-date value through String.format.
     */
    private String startTimeModel;

    private final List<CityActivityResp> activityList = new ArrayList<>();
    
    private Context context;

    public HomeCActivityAdapter(Context context) {
        this.context = context;
        startTimeModel = context.getString(R.string.homec_time_start);
    }
    
    public void setOnClickActivityListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_activity, parent, false);
        return new ActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityHolder holder, int position) {

        // The cast holds because RecyclerView gives each item view RecyclerView.LayoutParams,
        // which is a MarginLayoutParams subclass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // An end margin of -20dp on every card but the last pulls the next card 20dp over it,
        // while the last card gets 0 so it does not hang past the end of the list. For a list of
        // 3, positions 0 and 1 get -20dp and position 2 gets 0. The margin is set on every bind
        // because holders are recycled between positions.
        layoutParams.setMarginEnd(DensityUtil.dip2px(context, position == getItemCount() -1 ? 0 : -20));
        holder.view.setLayoutParams(layoutParams);

        CityActivityResp activity = activityList.get(position);
        if (activity == null) return;
        holder.titleTV.setText(activity.getTitle());
        FrescoUtils.loadImage(activity.getActivityImgUrl(), holder.coverIV);
        holder.startTimeTV.setText(String.format(startTimeModel, activity.getActivityYearDate()));
        
        // The position is captured at bind time and sent with a second argument of 0 and the
        // activity's link.
        holder.view.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(position,0, activity.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    @Override
    public void refresh(List<CityActivityResp> cityActivityList) {
        // Clears before copying so that the list holds only the new items.
        activityList.clear();
        activityList.addAll(cityActivityList);

        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<CityActivityResp, Boolean> map) {
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp resp) {

    }

    static class ActivityHolder extends RecyclerView.ViewHolder {

        private final View view;

        private final SimpleDraweeView coverIV;
        private final TextView titleTV;
        private final TextView startTimeTV;

        ActivityHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            coverIV = view.findViewById(R.id.iv_cover);
            titleTV = view.findViewById(R.id.tv_name);
            startTimeTV = view.findViewById(R.id.tv_start_time);
        }
    }
}
