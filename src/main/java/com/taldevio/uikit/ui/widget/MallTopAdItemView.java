/*
 * Displays one ad as an image with an optional ad tag above a title. The layout is inflated into
 * this view itself. refreshAdItem either hides the whole item for null data or fills in the image
 * and title from the ad response.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;

/**
 * 商城顶部广告小图（包括广告图片和文字）
 */
public class MallTopAdItemView extends LinearLayout {
    private AdvTagLayout adIconIV;
    private TextView adNameTV;

    private final Context context;
    /**
     * inflate is called with this as the root, so this holds the layout itself and its visibility
     * hides or shows the whole item.
     */
    private View view;

    public MallTopAdItemView(Context context) {
        this(context, null);
    }

    public MallTopAdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTopAdItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.view_mall_top_ad_item, this);

        adIconIV = view.findViewById(R.id.iv_ad_icon);
        adNameTV = view.findViewById(R.id.tv_ad_name);
    }

    public void refreshAdItem(ImageAdResp adData) {
        if (adData == null) {
            // Null data hides the item without clearing it, so the old image and title remain if
            // it is shown again.
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            // Hands the image URL, the ad-tag flag and the tag position to AdvTagLayout, which
            // draws the image and tag.
            adIconIV.refreshAdv(adData.getImgUrl(), adData.isShowAdvTag(), adData.getAdvMarkPosition());

            adNameTV.setText(adData.getTitle());
        }
    }
}
