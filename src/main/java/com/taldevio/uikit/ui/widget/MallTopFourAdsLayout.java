/*
 * Holds four ad slots and fills them in list order from a list of ads. Slot n is refreshed and
 * given a click handler only when the list has at least n entries. A click reports the link of
 * that slot's ad through one shared listener. The listener is read when the click happens, so it
 * may be set before or after refreshCellAds.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;

import java.util.List;

/**
 * 商城顶部4个广告小图容器
 */
public class MallTopFourAdsLayout extends LinearLayout {
    /**
     * These four slots are found by fixed ids, and slots 1 to 4 take list indices 0 to 3.
     */
    private MallTopAdItemView adItem1View;
    private MallTopAdItemView adItem2View;
    private MallTopAdItemView adItem3View;
    private MallTopAdItemView adItem4View;

    private final Context context;

    private OnClickLinkListener listener;

    public MallTopFourAdsLayout(Context context) {
        this(context, null);
    }

    public MallTopFourAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTopFourAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_mall_top_four_ads, this);

        adItem1View = rootView.findViewById(R.id.view_ad_item1);
        adItem2View = rootView.findViewById(R.id.view_ad_item2);
        adItem3View = rootView.findViewById(R.id.view_ad_item3);
        adItem4View = rootView.findViewById(R.id.view_ad_item4);
    }

    public void refreshCellAds(List<ImageAdResp> cellAds) {
        // A null or empty list returns at once, so every slot keeps its earlier content and click
        // handler.
        if (cellAds == null || cellAds.isEmpty()) return;

        // A null element is still passed on, and refreshAdItem hides the slot for it. Its click
        // handler then reports an empty string instead of a link.
        ImageAdResp imageAdResp1 = cellAds.get(0);
        adItem1View.refreshAdItem(imageAdResp1);
        // Each refresh replaces the slot's click handler, so the handler always reports the ad
        // this slot is currently showing.
        adItem1View.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(imageAdResp1 == null ? "" : imageAdResp1.getLink());
            }
        });

        // Slots beyond the list size are not touched. For example, a refresh with 4 ads followed
        // by one with 2 leaves slots 3 and 4 showing the older ads.
        if (cellAds.size() >= 2) {
            ImageAdResp imageAdResp2 = cellAds.get(1);
            adItem2View.refreshAdItem(imageAdResp2);
            adItem2View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAdResp2 == null ? "" : imageAdResp2.getLink());
                }
            });
        }

        if (cellAds.size() >= 3) {
            ImageAdResp imageAdResp3 = cellAds.get(2);
            adItem3View.refreshAdItem(imageAdResp3);
            adItem3View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAdResp3 == null ? "" : imageAdResp3.getLink());
                }
            });
        }

        // Entries after the fourth are ignored.
        if (cellAds.size() >= 4) {
            ImageAdResp imageAdResp4 = cellAds.get(3);
            adItem4View.refreshAdItem(imageAdResp4);
            adItem4View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAdResp4 == null ? "" : imageAdResp4.getLink());
                }
            });
        }
    }

    /**
     * May be null, and each click handler checks for that before reporting.
     */
    public void setOnClickAdsListener(OnClickLinkListener listener) {
        this.listener = listener;
    }
}
