/*
 * Zooms pages down to no less than 80% as they slide up to one page off center, and shifts them
 * sideways by an amount built from the width and height they lost. A single lastPosition field is
 * shared by every page, so a call that repeats the previous call's position does nothing.
 */
package com.taldevio.uikit.ui.widget.pager.pageTransformer;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.function.util.Logger;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_SMALL = 0.8f;
    private static final float SCALE_LARGE = 1.0f;
    private Context context;

    private float lastPosition = 0;

    private final String TAG = ZoomOutPageTransformer.class.getSimpleName();

    public ZoomOutPageTransformer(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (lastPosition == position){
            return;
        }
        lastPosition = position;

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position <= 1.0f && position >= -1.0f){
            //calculate scale
            float scale = Math.max(SCALE_SMALL, SCALE_LARGE - Math.abs(position)); //the cur view scale range:[0.8, 1.0]
            Logger.i(TAG + ", position=" + position + " scale=" + scale);

            float vertMargin = pageHeight * (SCALE_LARGE - scale) / 2;
            float horzMargin = pageWidth * (SCALE_LARGE - scale) / 2;
            if (position != 0){
                // On a 1000x1000 page at scale 0.9 both margins are 50, so the shift is 50 - 25 =
                // 25 pixels.
                view.setTranslationX(horzMargin - vertMargin / 2);
            }else{
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

}
