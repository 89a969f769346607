/*
 * Renders share entries as icon-and-name cells in a RecyclerView and forwards taps to one listener
 * as position, action id 0 and the entry. refresh(List) replaces the whole list and redraws every
 * cell, while refreshItemInfo renames one entry in place and redraws only that cell. The map-based
 * refresh and refreshText required by BaseRecyclerAdapter do nothing.
 */
package com.taldevio.uikit.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.PlatformHolder>
        implements BaseRecyclerAdapter<PlatformInfo> {
    private final List<PlatformInfo> mPlatformInfoList = new ArrayList<>();
    private final Context mContext;
    private OnClickItemListener mOnClickShareListener;

    SharePlatformAdapter(Context context) {
        // Keeps only the application context, so the adapter holds no activity reference and cells
        // inflate with the application's theme.
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public PlatformHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.recycler_item_share_platform, parent, false);
        return new PlatformHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformHolder holder, int position) {
        PlatformInfo info = mPlatformInfoList.get(position);
        // A null entry returns early, leaving the recycled holder showing its previous content.
        if (info == null) {
            return;
        }
        String name = info.getName();
        holder.platformNameTV.setText(name);
        holder.platformIconIV.setImageResource(info.getPlatformIcon());

        // The captured position stays current because every list change goes through
        // notifyDataSetChanged or notifyItemChanged, which rebind the affected cells.
        holder.view.setOnClickListener(v -> {
            if (mOnClickShareListener != null) {
                mOnClickShareListener.onClickItem(position, 0, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlatformInfoList.size();
    }

    @Override
    public void refresh(@NonNull List<PlatformInfo> matchList) {
        // Copies the references, not the entries, so renaming an item later also changes the
        // caller's object.
        mPlatformInfoList.clear();
        mPlatformInfoList.addAll(matchList);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(@NonNull Map<PlatformInfo, Boolean> dataMap) {
    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfig) {
    }

    void setOnClickShareListener(OnClickItemListener<PlatformInfo> onClickShareListener) {
        mOnClickShareListener = onClickShareListener;
    }

    void refreshItemInfo(int index, String name) {
        // index must be within the current list, or List.get throws IndexOutOfBoundsException.
        PlatformInfo info = mPlatformInfoList.get(index);
        info.setName(name);
        notifyItemChanged(index);
    }

    static class PlatformHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView platformIconIV;
        private final TextView platformNameTV;

        PlatformHolder(View itemView) {
            super(itemView);
            view = itemView;

            platformIconIV = view.findViewById(R.id.iv_platform_icon);
            platformNameTV = view.findViewById(R.id.tv_name);
        }
    }
}
