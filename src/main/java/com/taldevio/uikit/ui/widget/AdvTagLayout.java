/*
 * A FrameLayout that inflates an image layout into itself and loads an ad image into one ImageView
 * through GlideUtils, with a placeholder drawable. It can also show a second tag ImageView pinned
 * to one corner. Each public refresh method loads the image and then hands off to refreshAdvTag.
 * The constructors run initView first, so both views are found before any refresh.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.uikit.R;

public class AdvTagLayout extends FrameLayout {
    private ImageView advIV;
    private ImageView advTagIV;
    private final Context context;

    public AdvTagLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdvTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Passing this as the root attaches the inflated layout to this view, so the children's layout
     * params are FrameLayout params.
     */
    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_adv_drawee_view, this);
        advIV = rootView.findViewById(R.id.iv_adv);
        advTagIV = rootView.findViewById(R.id.iv_adv_tag);
    }
    /**
     * The radius is passed to GlideUtils unchanged, with no unit conversion.
     */
    public void refreshRoundAdv(String imgUrl, int cornerRadius, boolean showTag, int advMarkPosition) {
        GlideUtils.load(context,imgUrl,cornerRadius,GlideUtils.SCALE_FIT_XY, R.drawable.shape_holder_home_rect,advIV);
        refreshAdvTag(showTag,advMarkPosition);

    }
    /**
     * Only topLeft and topRight are compared. When they match, topLeft is converted from pixels to
     * dip and used as the single radius. Otherwise the image loads with radius 0.
     */
    public void refreshRoundAdv(String imgUrl, float topLeft,float topRight,float bottomLeft,float bottomRight, boolean showTag, int advMarkPosition) {
        if (topLeft == topRight){
            GlideUtils.load(context,imgUrl, DensityUtil.px2dip(context,topLeft),GlideUtils.SCALE_FIT_XY, R.drawable.shape_holder_home_rect,advIV);
        } else {
            GlideUtils.load(context,imgUrl, 0,GlideUtils.SCALE_FIT_XY, R.drawable.shape_holder_home_rect,advIV);
        }

        refreshAdvTag(showTag,advMarkPosition);

    }

    /**
     * Loads with radius 0 and the same placeholder as the rounded variants.
     */
    public void refreshAdv(String imgUrl, boolean showTag, int advMarkPosition) {
        GlideUtils.load(context,imgUrl, 0,GlideUtils.SCALE_FIT_XY, R.drawable.shape_holder_home_rect,advIV);
        refreshAdvTag(showTag,advMarkPosition);

    }

    private void refreshAdvTag(boolean showTag, int advMarkPosition) {

        if (!showTag) {
            advTagIV.setVisibility(GONE);
            return;
        }
        advTagIV.setVisibility(VISIBLE);
        // The cast holds because initView attached the tag view to this FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advTagIV.getLayoutParams();
        // The corner margin is 5 dip, so at density 2 it becomes 10 px.
        int marginDefault = DensityUtil.dip2px(context, 5);

        // Positions 0 to 3 pick a corner, and the margin goes only on the two edges that meet at
        // that corner.
        switch (advMarkPosition) {
            case 0://LEFT_TOP
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.setMargins(marginDefault, marginDefault, 0, 0);
                advTagIV.setLayoutParams(layoutParams);
                break;
            case 1://RIGHT_TOP
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                layoutParams.setMargins(0, marginDefault, marginDefault, 0);
                advTagIV.setLayoutParams(layoutParams);
                break;
            case 2://LEFT_BOTTOM
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                layoutParams.setMargins(marginDefault, 0, 0, marginDefault);
                advTagIV.setLayoutParams(layoutParams);
                break;
            case 3://RIGHT_BOTTOM
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, marginDefault, marginDefault);
                advTagIV.setLayoutParams(layoutParams);
                break;
            // Any other position hides the tag even when showTag is true.
            default:
                advTagIV.setVisibility(GONE);
                break;
        }

    }

}
