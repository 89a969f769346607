/*
 * Binds a list of user avatars into small circular images, one per row. refresh replaces the list
 * and redraws every row, and each bind loads the avatar URL through GlideUtils.loadCircle with
 * fixed arguments.
 */
package com.taldevio.uikit.ui.tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.TuanUserResp;
import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class TuanAvatarAdapter extends RecyclerView.Adapter<TuanAvatarAdapter.DatingAvatarHolder> {

    private final List<TuanUserResp> avatarList = new ArrayList<>();
    /**
     * The context is kept as passed, and both inflation and every image load use it.
     */
    private final Context mContext;

    public TuanAvatarAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public DatingAvatarHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_tuan_avatar, viewGroup, false);
        return new DatingAvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DatingAvatarHolder holder, int position) {
        TuanUserResp datingAvatarResp = avatarList.get(position);
        // A null entry skips the image load, so a recycled holder keeps whatever avatar it showed
        // before.
        if (datingAvatarResp == null) {
            return;
        }
        // The two 20 values, fit-center scaling and the img_holder_avatar drawable are passed to
        // GlideUtils unchanged for every row.
        GlideUtils.loadCircle(mContext, datingAvatarResp.getAvatar(), 20, 20, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mAvatarIV);
    }

    @Override
    public int getItemCount() {
        return avatarList.size();
    }

    static class DatingAvatarHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatarIV;

        DatingAvatarHolder(View view) {
            super(view);
            mAvatarIV = view.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * The list is cleared first and then filled with the given entries in order; a null argument
     * throws after the clear.
     */
    public void refresh(List<TuanUserResp> avatarResponses) {
        avatarList.clear();
        avatarList.addAll(avatarResponses);
        this.notifyDataSetChanged();
    }
}
