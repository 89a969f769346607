/*
 * Reaches into a Material TabLayout through reflection to get the private LinearLayout that holds
 * its tab views. It then strips each tab's padding and gives it new layout params, so every tab
 * wraps its content and is separated by fixed margins. Both overloads convert dp margins to
 * pixels. On a reflection failure they print the stack trace and leave the tabs unchanged.
 */
package com.taldevio.function.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.taldevio.function.util.DensityUtil;

import java.lang.reflect.Field;

public class TabLayoutHelper {
    /**
     * Gives every tab except the last an end margin, so the margin acts only as a gap between
     * tabs; for example, marginEnd 16 with three tabs puts 16dp after the first and second tabs
     * only.
     */
    public static void applyIndicatorWidth(@NonNull Context context, @NonNull TabLayout tabs, int marginEnd){
        Class<?> tabLayout = tabs.getClass();
        try {
            // Depends on the private field name slidingTabIndicator; if no such field exists,
            // NoSuchFieldException is caught below and nothing changes.
            Field tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);

            int realMarginEnd = DensityUtil.dip2px(context, marginEnd);
            for(int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // WRAP_CONTENT width with weight 0 makes each tab only as wide as its content,
                // replacing any params the TabLayout had assigned.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                if(i < ll_tab.getChildCount() - 1) {
                    params.setMarginEnd(realMarginEnd);
                }

                child.setLayoutParams(params);
                // setLayoutParams already schedules a relayout; invalidate also requests a redraw
                // of the tab.
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies both margins to every tab, including the first and last, so the outer edges of the
     * strip also get them.
     */
    public static void applyIndicatorWidth(@NonNull Context context, @NonNull TabLayout tabs, int marginStart, int marginEnd){
        Class<?> tabLayout = tabs.getClass();
        try {
            Field tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);

            int realMarginEnd = DensityUtil.dip2px(context, marginEnd);
            int realMarginStart = DensityUtil.dip2px(context, marginStart);
            for(int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.setMarginEnd(realMarginEnd);
                params.setMarginStart(realMarginStart);

                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
