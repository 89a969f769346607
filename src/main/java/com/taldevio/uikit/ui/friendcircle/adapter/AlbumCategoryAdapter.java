/*
 * Shows one row per album category, with a label built from the category name and count and a
 * cover taken from the category's first album. refresh copies the given categories into the
 * adapter's own list and rebinds everything. A tap on a row hands its position and the
 * AlbumCategory to the registered OnClickItemListener.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickItemListener;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.AlbumCategory;

import java.util.ArrayList;
import java.util.List;

public class AlbumCategoryAdapter extends RecyclerView.Adapter<AlbumCategoryAdapter.AlbumCategoryHolder> {

    private final Context mContext;

    /**
     * Filled only by refresh, which replaces the whole content.
     */
    private final List<AlbumCategory> mAlbumCategoryList = new ArrayList<>();

    private OnClickItemListener mListener;

    public AlbumCategoryAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public AlbumCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.recycler_item_album_category, parent, false);
        return new AlbumCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumCategoryHolder holder, int position) {
        AlbumCategory category = mAlbumCategoryList.get(position);
        if (category == null) {
            return;
        }

        // Name and count are formatted through the album_category_num string resource.
        String text = ResourceUtils.getString(mContext, R.string.album_category_num,
                category.getCategory(), category.getCount());
        holder.categoryTV.setText(text);

        // The cover is loaded only when the category has at least one album; otherwise this row's
        // image view is not touched.
        if (category.getAlbumList() != null && !category.getAlbumList().isEmpty()) {
            List<Album> albumList = category.getAlbumList();
            if (albumList != null && !albumList.isEmpty()) {
                Album album = albumList.get(0);
                GlideUtils.loadFix(mContext, album.getPath(), 80, 80, 8, GlideUtils.SCALE_CENTER_CROP,
                        R.drawable.shape_holder_home_rect, holder.coverIV);
            }
        }

        // The listener is read at tap time, so setListener can be called after binding; the second
        // argument is always 0.
        holder.view.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(position, 0, category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbumCategoryList.size();
    }

    public void setListener(OnClickItemListener<AlbumCategory> listener) {
        mListener = listener;
    }

    /**
     * Copies the references into the internal list, so later changes to the passed list do not
     * affect the adapter.
     */
    public void refresh(List<AlbumCategory> list) {
        mAlbumCategoryList.clear();
        mAlbumCategoryList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the cover image and label views of one category row.
     */
    static class AlbumCategoryHolder extends RecyclerView.ViewHolder {

        private final View view;

        private ImageView coverIV;

        private TextView categoryTV;

        AlbumCategoryHolder(View view) {
            super(view);
            this.view = view;
            coverIV = this.view.findViewById(R.id.iv_cover);
            categoryTV = this.view.findViewById(R.id.tv_category);
        }
    }
}
