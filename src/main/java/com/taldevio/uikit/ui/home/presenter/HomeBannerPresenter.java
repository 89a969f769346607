/*
 * Renders one banner image from a Banner model and reports taps with the banner's link. The corner
 * radius chosen at construction decides between the plain and the rounded image call. getView
 * reads the banner each time it runs, and the click handler reads the listener at tap time.
 */
package com.taldevio.uikit.ui.home.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.widget.AdvTagLayout;

public class HomeBannerPresenter extends BasePresenter {
    private final Context mContext;
    private final Banner mBannerInfo;
    private int radius;
    private OnClickAdvListener mListener;

    public HomeBannerPresenter(Context context, Banner bannerInfo, int radius) {
        mContext = context;
        mBannerInfo = bannerInfo;
        this.radius = radius;
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_adv, null);
        AdvTagLayout advTagLayout = view.findViewById(R.id.layout_adv);
        // A radius of 0 uses refreshAdv; any other value, negative included, goes to
        // refreshRoundAdv with that radius. With a null banner both paths get an empty URL, a
        // hidden tag and the fixed position value 3.
        if (radius == 0) {
            advTagLayout.refreshAdv(null != mBannerInfo ? mBannerInfo.getBannerUrl() : "",
                    null != mBannerInfo && mBannerInfo.isShowAdvTag(), null != mBannerInfo ? mBannerInfo.getAdvTagPosition() : 3);
        } else {
            advTagLayout.refreshRoundAdv(null != mBannerInfo ? mBannerInfo.getBannerUrl() : "", radius,
                    null != mBannerInfo && mBannerInfo.isShowAdvTag(), null != mBannerInfo ? mBannerInfo.getAdvTagPosition() : 3);
        }
        // A null banner yields an empty link. Without a listener the tap does nothing.
        advTagLayout.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClickAdv(null != mBannerInfo ? mBannerInfo.getLink() : "");
            }
        });
        return view;
    }

    public void setOnClickAdvListener(OnClickAdvListener listener) {
        mListener = listener;
    }

    public interface OnClickAdvListener {
        void onClickAdv(String targetUrl);
    }
}
