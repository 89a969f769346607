/*
 * Shows a list of image ads in a RecyclerView, each row an AdvTagLayout image with a title under
 * it. Callers fill the rows through refresh, which replaces the whole list and redraws every row.
 * Taps go to the OnClickItemListener set with setOnClickItemListener. Each click handler reads the
 * listener at tap time, so the listener may be set before or after data arrives.
 */
package com.taldevio.uikit.ui.tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.ui.widget.AdvTagLayout;

import java.util.ArrayList;
import java.util.List;

public class TopAdsAdapter extends RecyclerView.Adapter<TopAdsAdapter.TopAdsHolder> {
    /**
     * Owned by the adapter; refresh copies entries into it, so later changes to the caller's list
     * reach the rows only when refresh is called again.
     */
    private final List<ImageAdResp> adsList = new ArrayList<>();
    public OnClickItemListener<String> listener;
    private Context context;

    public TopAdsAdapter(Context context) {
        // The application context is kept instead of the one passed in, so the adapter holds no
        // reference to the caller's context; inflation uses it as well.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public TopAdsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_tuan_top_ad, viewGroup, false);
        return new TopAdsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopAdsHolder holder, int position) {
        ImageAdResp imageAdResp = adsList.get(position);
        // A null entry returns early, leaving a recycled holder with the image, title and click
        // handler of its last binding.
        if (imageAdResp == null) {
            return;
        }
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                // The ad's link travels as the item payload, with 0 as the second argument.
                listener.onClickItem(position, 0, imageAdResp.getLink());
            }
        });
        // 15 is handed to refreshRoundAdv as given, and the ad's own fields decide whether the ad
        // tag shows and where.
        holder.adIcon.refreshRoundAdv(imageAdResp.getImgUrl(), 15, imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
        holder.adTitleTV.setText(imageAdResp.getTitle());
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    static class TopAdsHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final AdvTagLayout adIcon;
        private final TextView adTitleTV;

        TopAdsHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            adIcon = view.findViewById(R.id.iv_ad_icon);
            adTitleTV = view.findViewById(R.id.tv_ad_name);
        }
    }

    public void setOnClickItemListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared before addAll, so a null argument throws with the list already empty.
     */
    public void refresh(List<ImageAdResp> adResponses) {
        adsList.clear();
        adsList.addAll(adResponses);
        this.notifyDataSetChanged();
    }

}
