/*
 * Shows a list of HouseActivity records as RecyclerView rows. Each row has a rounded image, a
 * start date, a title, a formatted sign-up count and a sign label. The owner fills the rows
 * through refresh, may swap the two label templates through refreshText, and receives taps through
 * the listener set with setOnClickItemListener. Both refresh methods redraw every row with
 * notifyDataSetChanged. Binding reads the list and the templates at that moment, so the latest
 * values show on the next bind.
 */
package com.taldevio.uikit.ui.house.adapter;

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
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.HouseActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseActivityAdapter extends RecyclerView.Adapter<HouseActivityAdapter.CityActivityHolder> {

    /**
     * Owned by the adapter and changed in place only by refresh. Entries may be null; binding
     * returns early for them, so such a row keeps whatever the reused view last showed.
     */
    private final List<HouseActivity> mHouseActivityList;

    private final Context mContext;
    private OnClickItemListener mListener;
    /**
     * Format template for the sign-up count. It starts from the activity_sign_num resource and can
     * be replaced by refreshText.
     */
    private String mSignNumModel;
    private String mSignModel;

    public HouseActivityAdapter(@NonNull Context context) {
        mHouseActivityList = new ArrayList<>();
        // Keeps only the application context, so the adapter holds no reference to the context
        // passed in. Inflation and image loading both use it.
        mContext = context.getApplicationContext();
        mSignNumModel = context.getString(R.string.activity_sign_num);
        mSignModel = context.getString(R.string.sign);
    }

    @NonNull
    @Override
    public CityActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_house_activity, parent, false);
        return new CityActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityActivityHolder holder, int position) {
        HouseActivity activity = mHouseActivityList.get(position);
        if (activity == null) {
            return;
        }
        // Passes 8 dp, converted to pixels for the screen density, as the first two radius
        // arguments and 0 as the last two.
        FrescoUtils.loadRoundImage(mContext, activity.getActivityImgUrl(), DensityUtil.dip2px(mContext, 8),
                DensityUtil.dip2px(mContext, 8), 0, 0, holder.mActivityIV);
        holder.mActivityStartTimeTV.setText(activity.getBeginDate());
        holder.mTitleTV.setText(activity.getTitle());
        // A null template is swapped for an empty string so String.format still has a format to
        // work with. For example, a template "%s signed" with a sign count of 12 makes the row
        // read "12 signed".
        holder.mSignNumTV.setText(String.format(mSignNumModel == null ? "" : mSignNumModel, activity.getSignNum()));
        holder.mSignTV.setText(mSignModel);
        // The listener is read when the click happens, so one set after binding still gets the
        // tap. It receives the bound position, a fixed 0 and the activity's link.
        holder.mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, activity.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHouseActivityList.size();
    }

    /**
     * Copies the given entries into the owned list, so later changes to the caller's list show
     * only after another refresh. A null argument makes addAll throw.
     */
    public void refresh(List<HouseActivity> activityList) {
        mHouseActivityList.clear();
        mHouseActivityList.addAll(activityList);
        notifyDataSetChanged();
    }

    /**
     * A null count template makes the count text empty at bind time. A null sign text is passed
     * straight to setText.
     */
    public void refreshText(String signNumModel, String signModel) {
        mSignNumModel = signNumModel;
        mSignModel = signModel;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        mListener = listener;
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binding never searches the
     * view tree again.
     */
    static class CityActivityHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final SimpleDraweeView mActivityIV;
        private final TextView mActivityStartTimeTV;
        private final TextView mTitleTV;
        private final TextView mSignNumTV;
        private final TextView mSignTV;

        CityActivityHolder(View view) {
            super(view);
            mView = view;
            mActivityIV = mView.findViewById(R.id.iv_activity);
            mActivityStartTimeTV = mView.findViewById(R.id.tv_start_time);
            mTitleTV = mView.findViewById(R.id.tv_title);
            mSignNumTV = mView.findViewById(R.id.tv_sign_num);
            mSignTV = mView.findViewById(R.id.tv_sign);
        }
    }

}
