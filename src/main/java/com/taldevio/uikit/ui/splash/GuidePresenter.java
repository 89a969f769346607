/*
 * Builds one full-screen guide page: getView inflates the guide layout, loads the image URL into
 * it with center cropping, and turns a tap on the image into an onSlide callback that carries the
 * page index fixed at construction.
 */
package com.taldevio.uikit.ui.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;

/**
 * 一张引导图，点击时告知它的位置
 */
class GuidePresenter {
    private final Context mContext;
    private final String mImageUrl;
    private final int mPosition;
    private OnSlideListener mListener;

    GuidePresenter(Context context, String imageUrl, int position) {
        mContext = context;
        mImageUrl = imageUrl;
        mPosition = position;
    }

    View getView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_guide, parent, false);
        ImageView guideIV = view.findViewById(R.id.iv_guide);
        GlideUtils.load(mContext, mImageUrl, 0, GlideUtils.SCALE_CENTER_CROP, GlideUtils.NULL_HOLDER_ID, guideIV);
        // The listener is read at tap time, so setOnSlideListener may be called before or after
        // getView; with no listener set, the tap is ignored.
        guideIV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSlide(mPosition);
            }
        });
        return view;
    }

    void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    interface OnSlideListener {
        void onSlide(int position);
    }
}
