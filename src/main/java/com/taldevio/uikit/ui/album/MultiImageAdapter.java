/*
 * Lists Album images with a checkbox each and keeps their selection in a SparseBooleanArray keyed
 * by adapter position. refresh replaces the list and resets every position to unselected. Taps on
 * a row or its checkbox flip that position's flag and rebind the row. The two getters walk
 * positions in order and collect the selected entries as file Uris or as raw paths.
 */
package com.taldevio.uikit.ui.album;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择多张图片的列表适配器
 */
public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MultiImageViewHolder> {

  private final Context mContext;
  private final List<Album> mImageList = new ArrayList<>();
  /**
   * After refresh the keys are exactly 0 to n-1. The getters depend on this, since they use the
   * loop index both as the map key and as the list index.
   */
  private final SparseBooleanArray mImageMap = new SparseBooleanArray();

  MultiImageAdapter(Context context) {
    this.mContext = context;
  }

  @NonNull
  @Override
  public MultiImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext)
        .inflate(R.layout.recycler_item_select_multi_image, parent, false);
    return new MultiImageViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull MultiImageViewHolder holder, int position) {
    final Album image = mImageList.get(position);
    if (image == null) {
      return;
    }

    GlideUtils.load(mContext, image.getPath(), 0,
        GlideUtils.SCALE_CENTER_CROP, GlideUtils.NULL_HOLDER_ID, holder.coverIV);

    // Holders are recycled, so the checkbox is set both ways from the map rather than only when
    // selected.
    if (mImageMap.get(position)) {
      holder.selectCB.setChecked(true);
    } else {
      holder.selectCB.setChecked(false);
    }

    // The row and its checkbox both flip the same flag; notifyItemChanged rebinds the row so the
    // checkbox follows the map.
    holder.selectCB.setOnClickListener(view -> {
      mImageMap.put(position, !mImageMap.get(position));
      notifyItemChanged(position);
    });

    holder.view.setOnClickListener(view -> {
      mImageMap.put(position, !mImageMap.get(position));
      notifyItemChanged(position);
    });
  }

  /**
   * Selection order is position order. For three images with positions 0 and 2 selected, the
   * result holds file Uris for the first and third paths, in that order.
   */
  List<Uri> getSelectImageUriList() {
    List<Uri> imageUriList = new ArrayList<>();
    for (int keyIndex = 0; keyIndex < mImageMap.size(); keyIndex++) {
      if (mImageMap.get(keyIndex)) {
        Album image = mImageList.get(keyIndex);
        imageUriList.add(Uri.fromFile(new File(image.getPath())));
      }
    }
    return imageUriList;
  }

  /**
   * The same walk as getSelectImageUriList, returning the raw paths, so the two lists line up
   * index by index.
   */
  List<String> getSelectImagePathList() {
    List<String> imagePathList = new ArrayList<>();
    for (int keyIndex = 0; keyIndex < mImageMap.size(); keyIndex++) {
      if (mImageMap.get(keyIndex)) {
        Album image = mImageList.get(keyIndex);
        imagePathList.add(image.getPath());
      }
    }
    return imagePathList;
  }

  @Override
  public int getItemCount() {
    return mImageList.size();
  }

  /**
   * Every selection is cleared on refresh. For a five-item list, keys 0 to 4 are all set to false.
   */
  public void refresh(List<Album> imageList) {
    mImageList.clear();
    mImageList.addAll(imageList);
    notifyDataSetChanged();
    mImageMap.clear();
    for (int keyIndex = 0; keyIndex < imageList.size(); keyIndex++) {
      mImageMap.put(keyIndex, false);
    }
  }

  static class MultiImageViewHolder extends RecyclerView.ViewHolder {

    private final View view;
    private final ImageView coverIV;
    private final CheckBox selectCB;

    MultiImageViewHolder(View itemView) {
      super(itemView);
      view = itemView;
      coverIV = view.findViewById(R.id.iv_cover);
      selectCB = view.findViewById(R.id.cb_image_select);
    }
  }
}
