/*
 * Builds a three-item bottom navigation bar by inflating a fixed layout and setting each HomeNav
 * item's drawables and label. Taps are reported to a listener as POS_GROUP_BUY, POS_ORDER or
 * POS_MY. The bar never changes its own selection on a tap, so the caller resets items and then
 * selects one. Every change of state also restyles the label through refreshNavText. A selected
 * item gets true, size 10 and color_f73725, and an unselected one gets false, size 10 and
 * color_313233.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;

public class TuanBottomNavBar extends LinearLayout {

    /**
     * Kept from the constructor for inflating and for the string and color lookups in every
     * refresh method.
     */
    private Context context;

    private HomeNav navTuanView;

    private HomeNav navOrderView;

    private HomeNav navMyView;


    /**
     * Positions from 0 to 2, sent to the listener and used as the case values in both refresh
     * methods, so the two stay in step.
     */
    private final int POS_GROUP_BUY = 0;
    private final int POS_ORDER = 1;
    private final int POS_MY = 2;

    /**
     * Null until setOnClickNavItemListener is called, so taps before that are dropped.
     */
    private OnClickNavItemListener listener;

    public TuanBottomNavBar(Context context) {
        this(context, null);
    }

    public TuanBottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanBottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the children to the bar, so findViewById
        // searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_tuan_bottom_bar, this);
        navTuanView = view.findViewById(R.id.nav_tuan);
        navTuanView.refreshNav(R.drawable.img_mall_home_selected, R.drawable.img_mall_home_unselected, ResourceUtils.getString(context, R.string.group_buy));
        navTuanView.setOnClickListener(v -> {
            if (this.listener != null) {
                listener.onClickNavItem(POS_GROUP_BUY);
            }
        });

        navOrderView = view.findViewById(R.id.nav_order);
        navOrderView.refreshNav(R.drawable.img_mall_message_selected, R.drawable.img_mall_message_unselected, ResourceUtils.getString(context, R.string.order));
        navOrderView.setOnClickListener(v -> {
            if (this.listener != null) {
                listener.onClickNavItem(POS_ORDER);
            }
        });

        navMyView = view.findViewById(R.id.nav_my);
        navMyView.refreshNav(R.drawable.img_mall_my_selected, R.drawable.img_mall_my_unselected, ResourceUtils.getString(context, R.string.my));
        navMyView.setOnClickListener(v -> {
            if (this.listener != null) {
                listener.onClickNavItem(POS_MY);
            }
        });
    }

    /**
     * Each reset is paired with the same unselected text style used in
     * refreshBottomNavigationUnSelected, so both paths leave items looking the same.
     */
    public void resetAllBottomNavigation() {
        navTuanView.reset();
        navTuanView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
        navOrderView.reset();
        navOrderView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
        navMyView.reset();
        navMyView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
    }

    /**
     * Only the given item is changed. For a tap on POS_ORDER the caller would call
     * resetAllBottomNavigation and then refreshBottomNavigationSelected(1). Values other than 0 to
     * 2 are ignored.
     */
    public void refreshBottomNavigationSelected(int position) {
        switch (position) {
            case POS_GROUP_BUY:
                navTuanView.setSelected();
                // The selected style passes true and color_f73725; the unselected paths pass false
                // and color_313233, both at size 10.
                navTuanView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_ORDER:
                navOrderView.setSelected();
                navOrderView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_MY:
                navMyView.setSelected();
                navMyView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
        }
    }

    /**
     * Restores one item to the unselected icon and text style; unknown positions change nothing.
     */
    public void refreshBottomNavigationUnSelected(int position) {
        switch (position) {
            case POS_GROUP_BUY:
                navTuanView.reset();
                navTuanView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_ORDER:
                navOrderView.reset();
                navOrderView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_MY:
                navMyView.reset();
                navMyView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
        }
    }

    /**
     * Receives the tapped position, one of the POS constants.
     */
    public interface OnClickNavItemListener {

        void onClickNavItem(int position);
    }

    /**
     * A later call replaces the earlier listener, and null stops taps from being reported.
     */
    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        this.listener = listener;
    }
}
