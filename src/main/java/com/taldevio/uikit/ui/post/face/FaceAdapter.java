/*
 * Shows one page of faces as a grid of image cells and reports taps on them. refresh copies the
 * given faces into the adapter's own list and redraws every cell. onBindViewHolder sets each
 * cell's image and tag from its Face, and a tap passes that Face to whatever listener is set at
 * the moment of the tap.
 */
package com.taldevio.uikit.ui.post.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceViewHolder> {

    private final List<Face> mFaceList = new ArrayList<>();
    private final Context mContext;
    private OnClickFaceListener mOnClickFaceListener;

    /* package */ FaceAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_face, parent, false);
        return new FaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        Face face = mFaceList.get(position);
        holder.mFaceIV.setImageResource(face.getFaceResId());
        holder.mFaceIV.setTag(face.getName());
        // The lambda keeps this position's Face and reads the listener field only when the cell is
        // tapped, so a listener set after binding still gets the tap; with none set, taps are
        // ignored.
        holder.mView.setOnClickListener(v -> {
            if (mOnClickFaceListener != null) {
                mOnClickFaceListener.onSelectFace(face);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFaceList.size();
    }

    /**
     * Replaces the contents rather than the list reference, so later changes to the caller's list
     * do not reach the adapter.
     */
    public void refresh(List<Face> faceList) {
        mFaceList.clear();
        mFaceList.addAll(faceList);
        notifyDataSetChanged();
    }

    /* package */ void setOnClickFaceListener(OnClickFaceListener onClickFaceListener) {
        mOnClickFaceListener = onClickFaceListener;
    }

    /* package */ interface OnClickFaceListener {
        void onSelectFace(Face face);
    }

    /* package */ static class FaceViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final ImageView mFaceIV;

        /* package */ FaceViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mFaceIV = itemView.findViewById(R.id.iv_face);
        }
    }
}
