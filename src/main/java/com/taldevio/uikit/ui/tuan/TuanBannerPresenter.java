/*
 * Builds one banner view: getView inflates the slide-banner layout, fills its AdvTagLayout from
 * the Banner and sets a click that sends the banner link to the OnClickAdvListener. The listener
 * field is read only when the click happens, so it can be set before or after getView.
 */
package com.taldevio.uikit.ui.tuan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.widget.AdvTagLayout;

public class TuanBannerPresenter extends BasePresenter {

    private final Context mContext;

    private final Banner mBannerInfo;

    private OnClickAdvListener mListener;

    /**
     * Corner radius. Zero selects the square refreshAdv path and any other value selects
     * refreshRoundAdv.
     */
    private int radius;

    public TuanBannerPresenter(Context mContext, Banner mBannerInfo, int radius) {
        this.mContext = mContext;
        this.mBannerInfo = mBannerInfo;
        this.radius = radius;
    }

    public interface OnClickAdvListener {
        void onClickAdv(String link);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tuan_slide_banner, null);
        AdvTagLayout layout = view.findViewById(R.id.layout_adv);
        // With a null banner, both paths get an empty URL, a hidden tag and tag position 3.
        if (radius == 0) {
            layout.refreshAdv(mBannerInfo != null ? mBannerInfo.getBannerUrl() : "",
                    mBannerInfo != null && mBannerInfo.isShowAdvTag(),
                    mBannerInfo != null ? mBannerInfo.getAdvTagPosition() : 3);
        } else {
            layout.refreshRoundAdv(mBannerInfo != null ? mBannerInfo.getBannerUrl() : "",
                    radius, mBannerInfo != null && mBannerInfo.isShowAdvTag(),
                    mBannerInfo != null ? mBannerInfo.getAdvTagPosition() : 3);
        }
        layout.setOnClickListener(view1 -> {
            if (mListener != null) {
                // A null banner still fires the callback, with an empty string as the link.
                mListener.onClickAdv(mBannerInfo == null ? "" : mBannerInfo.getLink());
            }
        });
        return view;
    }

    public void setOnClickAdvListener(OnClickAdvListener listener) {
        this.mListener = listener;
    }

}
