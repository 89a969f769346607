/*
 * Builds a four-item bottom navigation bar by inflating a fixed layout into this LinearLayout and
 * giving each HomeNav item its two drawables and a label. Taps are reported only as a position
 * index from 0 to 3. The bar never changes its own selection on a tap. The caller moves the
 * highlight by calling resetAllBottomNavigation or refreshBottomNavigationUnSelected, then
 * refreshBottomNavigationSelected. initView runs from the constructor, so all four item fields are
 * set before any public method can be called.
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

public class TakeoutBottomNavBar extends LinearLayout {

    /**
     * Kept from the constructor for inflating the layout and looking up strings in initView.
     */
    private final Context context;

    private HomeNav navTakeoutView;

    private HomeNav navRunnerView;

    private HomeNav navOrderView;

    private HomeNav navMyView;

    /**
     * Stays null until setOnClickNavItemListener is called, so taps before that are dropped.
     */
    private OnClickNavItemListener listener;


    public TakeoutBottomNavBar(Context context) {
        this(context, null);
    }

    public TakeoutBottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeoutBottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children to the bar itself, so
        // findViewById below searches inside this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_takeout_bottom_bar, this);
        navTakeoutView = view.findViewById(R.id.view_takeout);
        navTakeoutView.refreshNav(R.drawable.img_takeout_home_selected, R.drawable.img_takeout_home_unselected, ResourceUtils.getString(context, R.string.takeout));
        // The index sent here must match the case values in refreshBottomNavigationSelected and
        // refreshBottomNavigationUnSelected: 0 takeout, 1 runner, 2 order, 3 my.
        navTakeoutView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(0);
            }
        });

        navRunnerView = view.findViewById(R.id.view_runner);
        navRunnerView.refreshNav(R.drawable.img_takeout_runner_selected, R.drawable.img_takeout_runner_unselected, ResourceUtils.getString(context, R.string.takeout_runner));
        navRunnerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(1);
            }
        });

        navOrderView = view.findViewById(R.id.view_order);
        navOrderView.refreshNav(R.drawable.img_takeout_order_selected, R.drawable.img_takeout_order_unselected, ResourceUtils.getString(context, R.string.order));
        navOrderView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(2);
            }
        });

        navMyView = view.findViewById(R.id.view_my);
        navMyView.refreshNav(R.drawable.img_takeout_my_selected, R.drawable.img_takeout_my_unselected, ResourceUtils.getString(context, R.string.my));
        navMyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(3);
            }
        });
    }

    /**
     * Resets all four items and does not notify the listener.
     */
    public void resetAllBottomNavigation() {
        navTakeoutView.reset();
        navRunnerView.reset();
        navOrderView.reset();
        navMyView.reset();
    }

    /**
     * Only the given item is changed and the others are left as they are. For a tap on position 2
     * the caller would call resetAllBottomNavigation and then refreshBottomNavigationSelected(2).
     * Values outside 0 to 3 match no case and change nothing.
     */
    public void refreshBottomNavigationSelected(int position) {
        switch (position) {
            case 0:
                navTakeoutView.setSelected();
                break;
            case 1:
                navRunnerView.setSelected();
                break;
            case 2:
                navOrderView.setSelected();
                break;
            case 3:
                navMyView.setSelected();
                break;
        }
    }

    /**
     * Resets one item by the same 0 to 3 mapping; other values are ignored.
     */
    public void refreshBottomNavigationUnSelected(int position) {
        switch (position) {
            case 0:
                navTakeoutView.reset();
                break;
            case 1:
                navRunnerView.reset();
                break;
            case 2:
                navOrderView.reset();
                break;
            case 3:
                navMyView.reset();
                break;
        }
    }

    /**
     * Receives the tapped item's index, 0 to 3.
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
