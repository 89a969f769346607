/*
 * Fills a fixed set of six ad slots, found in the layout at setup, from a list of banners and
 * forwards each slot's click link to an optional listener. The title starts as a string resource
 * and can be replaced with refreshText. refreshSpecialAds assigns banners to slots by index,
 * ignores banners beyond the sixth, and leaves slots without a banner showing their earlier
 * content.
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

public class TakeOutSpecialAdsLayout extends LinearLayout {

    /**
     * Slots in index order iv_ad1 to iv_ad6; banner i goes to slot i.
     */
    private final List<AdvTagLayout> adIVList = new ArrayList<>();

    private final Context mContext;

    private TextView mTitleTV;

    private final String specialAreaModel;

    @Nullable
    private OnClickSpecialAdsListener mListener;

    /**
     * on click ad listener
     */
    public interface OnClickSpecialAdsListener {
        /**
         * on click link
         *
         * @param link item link
         */
        void onClickLink(String link);
    }

    public TakeOutSpecialAdsLayout(Context context) {
        this(context, null);
    }

    public TakeOutSpecialAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutSpecialAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The default title is read before initView, then applied only after mTitleTV has been
        // found.
        this.specialAreaModel = ResourceUtils.getString(this.mContext, R.string.special_area);

        initView();

        refreshText(this.specialAreaModel);
    }

    private void initView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.layout_takeout_special_area_ads, this);
        mTitleTV = view.findViewById(R.id.tv_title);

        AdvTagLayout mAdIV1 = view.findViewById(R.id.iv_ad1);
        adIVList.add(mAdIV1);
        AdvTagLayout mAdIV2 = view.findViewById(R.id.iv_ad2);
        adIVList.add(mAdIV2);
        AdvTagLayout mAdIV3 = view.findViewById(R.id.iv_ad3);
        adIVList.add(mAdIV3);
        AdvTagLayout mAdIV4 = view.findViewById(R.id.iv_ad4);
        adIVList.add(mAdIV4);
        AdvTagLayout mAdIV5 = view.findViewById(R.id.iv_ad5);
        adIVList.add(mAdIV5);
        AdvTagLayout mAdIV6 = view.findViewById(R.id.iv_ad6);
        adIVList.add(mAdIV6);
    }

    /**
     * Forwards only when a listener is set; a click before setOnClickSpecialAdsListener does
     * nothing.
     */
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
     * refresh special ads
     *
     * @param bannerList banner list
     */
    public void refreshSpecialAds(List<Banner> bannerList) {
        // A null or empty list changes no slot, so the previous ads stay visible.
        if (bannerList != null && !bannerList.isEmpty()) {

            // only as many banners as there are ad slots
            int classLength = Math.min(bannerList.size(), adIVList.size());
            for (int i = 0; i < classLength; i++) {
                Banner mBanner = bannerList.get(i);
                AdvTagLayout mAdLayout = adIVList.get(i);

                // A null banner shows an empty image URL with no tag at position 3; a slot missing
                // from the layout is skipped.
                if (mAdLayout != null) {
                    mAdLayout.refreshAdv(mBanner == null ? "" : mBanner.getBannerUrl(),
                            mBanner != null && mBanner.isShowAdvTag(),
                            mBanner == null ? 3 : mBanner.getAdvTagPosition());
                    // The lambda captures this banner, replacing the slot's previous listener; a
                    // null banner forwards an empty link.
                    mAdLayout.setOnClickListener(v -> callback(mBanner == null ? "" : mBanner.getLink()));
                }
            }

        }
    }

    public void setOnClickSpecialAdsListener(OnClickSpecialAdsListener listener) {
        this.mListener = listener;
    }
}
