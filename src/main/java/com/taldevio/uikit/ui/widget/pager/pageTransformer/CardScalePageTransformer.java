/*
 * Shrinks each ViewPager page as it moves off center, scaling it about the edge that faces the
 * center so side cards stay next to the current one.
 */
package com.taldevio.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardScalePageTransformer implements ViewPager.PageTransformer {

    //缩放比例
    final float SCALE_MAX = 0.8f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Works out to 1 - 0.2 * |position| with no lower bound, so position -0.5 gives 0.9, 1
        // gives 0.8 and 2 gives 0.6.
        float scale = 1 + (position < 0 ? (1 - SCALE_MAX) * position : -(1 - SCALE_MAX) * position);

        if (position < 0) {    //当形如  正常，偏移左 的时候，需要动态计算左边View的中心点
            page.setPivotX(page.getWidth());
            page.setPivotY(page.getHeight() / 2f);
        } else {           //当形如  偏移右，正常 的时候，需要动态计算右边View的中心点
            page.setPivotX(0);
            page.setPivotY(page.getHeight() / 2f);
        }

        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
