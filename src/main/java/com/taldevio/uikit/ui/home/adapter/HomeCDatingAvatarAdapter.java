/*
 * Shows a row of circular user avatars that overlap one another. refresh replaces the list, and
 * the listener set by setOnClickDatingAvatarListener receives the tapped position and link.
 */
package com.taldevio.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.DatingUserAvatar;

import java.util.ArrayList;
import java.util.List;

public class HomeCDatingAvatarAdapter extends RecyclerView.Adapter<HomeCDatingAvatarAdapter.DatingAvatarHolder> {

    private final Context context;

    /**
     * The field is public, so it can also be assigned directly; it is read at tap time, not at
     * bind time.
     */
    public OnClickItemListener listener;

    public void setOnClickDatingAvatarListener(OnClickItemListener<String> listener) {
        this.listener = listener;
    }

    private final List<DatingUserAvatar> mDatingAvatarList = new ArrayList<>();

    public HomeCDatingAvatarAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DatingAvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_dating_avatar, parent, false);
        return new DatingAvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DatingAvatarHolder holder, int position) {

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.view.getLayoutParams();
        // Every avatar but the last gets a -40dp end margin so the next avatar covers part of it;
        // the last gets 0. The margin is set before the null check, so even a null entry keeps the
        // overlap.
        layoutParams.setMarginEnd(DensityUtil.dip2px(context, position == getItemCount() -1 ? 0 : -40));
        holder.view.setLayoutParams(layoutParams);


        DatingUserAvatar avatar = mDatingAvatarList.get(position);
        if (avatar == null) return;

        GlideUtils.loadCircle(context, avatar.getUserAvatarUrl(), 66 / 2,66 / 2,5 * 4,R.drawable.img_holder_avatar,
                holder.mAvatarIV);
        // Only the avatar image takes taps here, not the whole item view as in the other adapters
        // of this package.
        holder.mAvatarIV.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(position,0, avatar.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatingAvatarList.size();
    }

    /**
     * Clears and then copies the given list, which must not be null, and redraws every avatar.
     */
    public void refresh(List<DatingUserAvatar> userAvatarList) {
        mDatingAvatarList.clear();
        mDatingAvatarList.addAll(userAvatarList);
        notifyDataSetChanged();
    }

    static class DatingAvatarHolder extends RecyclerView.ViewHolder {
        private View view;
        private final ImageView mAvatarIV;

        DatingAvatarHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mAvatarIV = view.findViewById(R.id.iv_avatar);
        }

    }



}
