/*
 * Feeds the nested image strip of a second-hand listing row. refresh(List) replaces the stored
 * images and rebinds them, and each bind loads one image at 82x82 with center crop and a
 * placeholder drawable. The adapter has no click handling, and its map and text refresh overloads
 * leave it unchanged.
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
import com.taldevio.nativeui.server.resp.ResoldInfoResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HomeC多图适配器
 */
public class HomeCResoldImageAdapter extends RecyclerView.Adapter<HomeCResoldImageAdapter.ResoldImageHolder> implements BaseRecyclerAdapter<ResoldInfoResp.ResoldImage> {

    private Context context;

    /**
     * Backing list filled only by refresh(List) and read by getItemCount and onBindViewHolder.
     */
    private List<ResoldInfoResp.ResoldImage> imageList = new ArrayList<>();

    public HomeCResoldImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ResoldImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_homec_resold_multi_image, parent, false);
        return new ResoldImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResoldImageHolder holder, final int position) {
        final ResoldInfoResp.ResoldImage resoldImage = imageList.get(position);
        // A null image entry skips loading for that cell.
        if (resoldImage == null) {
            return;
        }

        GlideUtils.loadFix(
                context, resoldImage.getImage(),
                82, 82,
                0, GlideUtils.SCALE_CENTER_CROP,
                R.drawable.img_holder_no_image,
                holder.imageIV
        );
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public void refresh(List<ResoldInfoResp.ResoldImage> list) {
        // Clearing and then copying keeps the adapter's own list object, separate from the list
        // handed in by the listing row; notifyDataSetChanged then redraws every cell.
        imageList.clear();
        imageList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(Map<ResoldInfoResp.ResoldImage, Boolean> map) {

    }

    @Override
    public void refreshText(@NonNull TextSiteConfigResp textSiteConfigResp) {

    }

    /**
     * 内部组件
     */
    static class ResoldImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageIV;

        ResoldImageHolder(@NonNull View view) {
            super(view);

            // The single image view per cell, filled in onBindViewHolder.
            imageIV = view.findViewById(R.id.iv_image);
        }

    }

}
