/*
 * Shows a strip of user avatars, each loaded by GlideUtils.loadCircle from the entry's avatar url,
 * with an avatar placeholder drawable passed along. Data enters only through refresh, which
 * replaces the adapter's own list and redraws every row. Rows have no click handling.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.DatingUserAvatar;

import java.util.ArrayList;
import java.util.List;

public class DatingAvatarAdapter extends RecyclerView.Adapter<DatingAvatarAdapter.DatingAvatarHolder> {


    private final Context mContext;

    /**
     * Filled only by refresh; the adapter keeps its own copy of the items.
     */
    private final List<DatingUserAvatar> mDatingAvatarList = new ArrayList<>();

    public DatingAvatarAdapter(Context context) {
        this.mContext = context;
    }

    static class DatingAvatarHolder extends RecyclerView.ViewHolder {
        private final ImageView mAvatarIV;

        DatingAvatarHolder(View view) {
            super(view);
            this.mAvatarIV = view.findViewById(R.id.iv_avatar);
        }
    }

    @NonNull
    @Override
    public DatingAvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.recycler_item_dating_avatar, parent, false);
        return new DatingAvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DatingAvatarHolder holder, int position) {
        DatingUserAvatar avatar =  this.mDatingAvatarList.get(position);
        // A null entry returns without loading, so the image view keeps its previous content.
        if (avatar == null) return;
        // Passes 36 and 36 straight to loadCircle together with the fit-center scale and the
        // placeholder.
        GlideUtils.loadCircle(this.mContext, avatar.getUserAvatarUrl(),
                              36, 36, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mAvatarIV);
    }

    @Override
    public int getItemCount() {
        return this.mDatingAvatarList.size();
    }

    /**
     * Clears, copies, then notifies, so getItemCount already reports the new size when the redraw
     * starts; a null argument throws from addAll.
     */
    public void refresh(List<DatingUserAvatar> datingAvatarList) {
        this.mDatingAvatarList.clear();
        this.mDatingAvatarList.addAll(datingAvatarList);
        notifyDataSetChanged();
    }
}
