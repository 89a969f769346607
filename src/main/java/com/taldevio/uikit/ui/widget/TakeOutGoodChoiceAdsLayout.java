/*
 * Fills a fixed set of three ad slots, found in the layout at setup, from a list of banners and
 * forwards each slot's click link to an optional listener. The title starts as a string resource
 * and can be replaced with refreshText. refreshGoodChoiceAds assigns banners to slots by index:
 * extra banners are ignored, and slots without a banner keep what they showed before.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class TakeOutGoodChoiceAdsLayout extends LinearLayout {

    /**
     * Slots in index order; banner i goes to slot i.
     */
    private final List<AdvTagLayout> adIVList = new ArrayList<>();

    private final Context mContext;

    private TextView mTitleTV;

    private final String goodChoiceModel;

    @Nullable
    private OnClickGoodChoiceAdsListener mListener;

    /**
     * on click ad listener
     */
    public interface OnClickGoodChoiceAdsListener {
        /**
         * on click link
         *
         * @param link item link
         */
        void onClickLink(String link);
    }

    public TakeOutGoodChoiceAdsLayout(Context context) {
        this(context, null);
    }

    public TakeOutGoodChoiceAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutGoodChoiceAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The default title is read before initView, then applied only once mTitleTV exists.
        this.goodChoiceModel = ResourceUtils.getString(this.mContext, R.string.good_choice_for_you);

        initView();

        refreshText(this.goodChoiceModel);
    }

    private void initView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_takeout_good_choice_ads, this);
        mTitleTV = view.findViewById(R.id.tv_title);

        AdvTagLayout mAdIV1 = view.findViewById(R.id.iv_ad1);
        adIVList.add(mAdIV1);
        AdvTagLayout mAdIV2 = view.findViewById(R.id.iv_ad2);
        adIVList.add(mAdIV2);
        AdvTagLayout mAdIV3 = view.findViewById(R.id.iv_ad3);
        adIVList.add(mAdIV3);
    }

    private void callback(String link) {
        if (mListener != null) {
            mListener.onClickLink(link);
        }
    }

    /**
     * refresh text
     *
     * @param textTitle text title
     */
    public void refreshText(String textTitle) {
        mTitleTV.setText(textTitle);
    }

    /**
     * refresh good choice advertisement
     *
     * @param adBannerInfoList ad banner info list
     */
    public void refreshGoodChoiceAds(List<Banner> adBannerInfoList) {
        if (adBannerInfoList != null && !adBannerInfoList.isEmpty()) {
            // only as many banners as there are ad slots
            int classLength = Math.min(adBannerInfoList.size(), adIVList.size());
            for (int i = 0; i < classLength; i++) {
                Banner mBanner = adBannerInfoList.get(i);
                AdvTagLayout mAdLayout = adIVList.get(i);

                // A slot missing from the layout is skipped and its banner goes unused.
                if (mAdLayout != null) {
                    // A null banner shows an empty image URL with no tag at position 3, and a
                    // click on it forwards an empty link.
                    mAdLayout.refreshAdv(mBanner == null ? "" : mBanner.getBannerUrl(),
                            mBanner != null && mBanner.isShowAdvTag(),
                            mBanner == null ? 3 : mBanner.getAdvTagPosition());
                    // Each call replaces the slot's previous click listener with one bound to this
                    // banner.
                    mAdLayout.setOnClickListener(v -> callback(mBanner == null ? "" : mBanner.getLink()));
                }
            }

        }
    }

    public void setOnClickGoodChoiceAdsListener(OnClickGoodChoiceAdsListener listener) {
        this.mListener = listener;
    }
}
