/*
 * Flash-sales widget that inflates its layout into itself and shows a title, an hh:mm:ss
 * countdown, an hour label and up to two ad images. Texts, ads and time are pushed in by callers
 * through the refresh methods. Taps on the section or either ad are turned into URLs and passed to
 * the listener set with setOnClickCellAdListener. The last hour value is kept, so a new pattern
 * from refreshText reformats the current hour.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;

import java.util.List;
import java.util.Locale;

public class AdsFlashSalesLayout extends LinearLayout {

    private final Context mContext;
    private LinearLayout mFlashSalesLayout;
    private TextView mFlashSaleTextTV;
    /**
     * 格式化文案模型
     */
    private String mHourFieldModel;
    /**
     * 小时
     */
    private int mHour = 0;
    private TextView mHourFieldTV;
    private TextView mHourTV;
    private TextView mMinuteTV;
    private TextView mSecondTV;
    private AdvTagLayout mSalesAdIV1;
    private AdvTagLayout mSalesAdIV2;
    /**
     * May be null; clicks are then ignored, and each click handler reads the listener at tap time.
     */
    private OnClickCellAdListener mListener;

    public AdsFlashSalesLayout(Context context) {
        this(context, null);
    }

    public AdsFlashSalesLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsFlashSalesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Default hour pattern from resources until refreshText supplies another.
        mHourFieldModel = mContext.getString(R.string.flash_sales_hour_field);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_ads_flash_sales, this);
        mFlashSalesLayout = rootView.findViewById(R.id.layout_flash_sales);
        mFlashSaleTextTV = rootView.findViewById(R.id.tv_text_flash_sale);
        mHourFieldTV = rootView.findViewById(R.id.tv_flash_sales_hour_field);
        mHourTV = rootView.findViewById(R.id.tv_hour);
        mMinuteTV = rootView.findViewById(R.id.tv_minute);
        mSecondTV = rootView.findViewById(R.id.tv_second);
        mSalesAdIV1 = rootView.findViewById(R.id.iv_sales_ad1);
        mSalesAdIV2 = rootView.findViewById(R.id.iv_sales_ad2);

    }

    public void refreshMore(String basePath) {
        // An empty base path leaves the section without a click handler; otherwise "base" becomes
        // the link "base/qianggou.html".
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        mFlashSalesLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickLink(basePath + "/qianggou.html");
            }
        });
    }

    public void refreshAds(List<ImageAdResp> salesAdList) {
        // A null or empty list leaves both slots as they were. A one-item list fills only the
        // first slot, items after the second are ignored, and a null entry gets an empty image, no
        // tag and tag position 3.
        if (salesAdList == null || salesAdList.isEmpty()) {
            return;
        }
        ImageAdResp adResp1 = salesAdList.get(0);
        // 默认标签位置 3：右下角
        mSalesAdIV1.refreshAdv((adResp1 == null ? "" : adResp1.getImgUrl()),
                (adResp1 != null && adResp1.isShowAdvTag()),
                (adResp1 == null ? 3 : adResp1.getAdvMarkPosition()));
        mSalesAdIV1.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickLink(adResp1 == null ? "" : adResp1.getLink());
            }
        });
        if (salesAdList.size() >= 2) {
            ImageAdResp adResp2 = salesAdList.get(1);
            mSalesAdIV2.refreshAdv((adResp2 != null ? adResp2.getImgUrl() : ""),
                    (adResp2 != null && adResp2.isShowAdvTag()),
                    (adResp2 == null ? 3 : adResp2.getAdvMarkPosition()));
            mSalesAdIV2.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickLink(adResp2 == null ? "" : adResp2.getLink());
                }
            });
        }
    }

    public void refreshText(String flashSale, String hourFieldModel) {
        mFlashSaleTextTV.setText(flashSale);
        // Stores the new pattern, then reapplies the stored hour so the label matches it.
        mHourFieldModel = hourFieldModel;
        refreshHourField(mHour);
    }

    public void refreshHourField(int hour) {
        mHour = hour;
        // The hour is the pattern's only argument, e.g. "%d hours left" with 5 gives "5 hours
        // left"; a null pattern gives empty text.
        mHourFieldTV.setText(String.format(Locale.getDefault(), mHourFieldModel == null ? "" : mHourFieldModel, hour));
    }

    public void refreshTime(int hour, int minute, int second) {
        // Values below 10 get a leading zero, so 7 shows as "07" and 12 as "12".
        mHourTV.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
        mMinuteTV.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
        mSecondTV.setText(second < 10 ? "0" + second : String.valueOf(second));
    }

    public void setOnClickCellAdListener(OnClickCellAdListener listener) {
        mListener = listener;
    }

    public interface OnClickCellAdListener {
        void onClickLink(String url);
    }
}
