/*
 * Builds a banner view from one Banner record: a rounded ad image with an optional ad tag, a title
 * line that hides when there is no title, and a click that passes the banner link to a listener. A
 * null Banner gives an empty image URL, no tag, a hidden title and an empty link.
 */
package com.taldevio.uikit.ui.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BasePresenter;
import com.taldevio.uikit.model.Banner;
import com.taldevio.uikit.ui.widget.AdvTagLayout;

public class NewsBannerPresenter extends BasePresenter {
    private final Context mContext;
    private final Banner mBannerInfo;
    private OnClickAdvListener mListener;

    public NewsBannerPresenter(Context mContext, Banner mBannerInfo) {
        this.mContext = mContext;
        this.mBannerInfo = mBannerInfo;
    }


    @Override
    public View getView() {
        // Inflated with a null parent, so the caller decides where the view is attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_banner, null);
        AdvTagLayout mLayoutBanner = view.findViewById(R.id.layout_banner);
        String url = mBannerInfo == null ? "" : mBannerInfo.getBannerUrl();
        boolean isShowAdvTag = mBannerInfo != null && mBannerInfo.isShowAdvTag();
        mLayoutBanner.refreshRoundAdv(url, 2, isShowAdvTag,
                mBannerInfo == null ? 3 : mBannerInfo.getAdvTagPosition());
        TextView textView = view.findViewById(R.id.tv_banner_title);
        if (mBannerInfo == null || mBannerInfo.getTitle().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(mBannerInfo.getTitle());
            textView.setVisibility(View.VISIBLE);
        }
        // The listener is read at click time, so setOnClickAdvListener can be called after getView
        // and still take effect.
        mLayoutBanner.setOnClickListener(view1 -> {
            if (mListener != null) {
                String link = mBannerInfo == null ? "" : mBannerInfo.getLink();
                mListener.onClickAdv(link);
            }
        });
        return view;
    }

    public void setOnClickAdvListener(OnClickAdvListener listener) {
        mListener = listener;
    }


    public interface OnClickAdvListener {
        void onClickAdv(String linkUrl);
    }
}
