/*
 * Builds a bottom bar of five navigation items from a layout resource, giving each its selected
 * and unselected images, its label and a click handler. A click only reports the item's fixed
 * index, 0 to 4, to the listener; the bar never changes its own selection. The host decides what
 * is selected and calls the reset, select and unselect methods with the same indices, so the bar's
 * look is driven entirely from outside.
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

public class MallBottomNavBar extends LinearLayout {

    /**
     * Read at click time, so it may be set after the view is built; while it is null, clicks are
     * ignored.
     */
    private MallBottomNavBar.OnClickNavItemListener listener;

    private final Context context;

    // 配置tab索引
    private final int POS_MALL = 0;
    /**
     * These indices are both what clicks report and what the select and unselect methods accept; a
     * value outside 0 to 4 matches no case and changes nothing.
     */
    private final int POS_CATEGORY = 1;
    private final int POS_CART = 2;
    private final int POS_MESSAGE = 3;
    private final int POS_MY = 4;

    private HomeNav navMallView;
    private HomeNav navCategoryView;
    private HomeNav navCartView;
    private HomeNav navMessageView;
    private HomeNav navMyView;

    public MallBottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public MallBottomNavBar(Context context) {
        this(context, null);
    }

    public MallBottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mall_bottom_bar, this);

        navMallView = view.findViewById(R.id.nav_mall);
        // Each item receives its selected image, its unselected image and its label. The same
        // pattern repeats for the other four items, each bound to its own view id and index.
        navMallView.refreshNav(
                R.drawable.img_mall_home_selected,
                R.drawable.img_mall_home_unselected,
                ResourceUtils.getString(context, R.string.mall)
        );
        // The click only reports POS_MALL; highlighting the item is left to the listener calling
        // refreshBottomNavigationSelected.
        navMallView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClickNavItem(POS_MALL);
            }
        });

        navCategoryView = view.findViewById(R.id.nav_category);
        navCategoryView.refreshNav(
                R.drawable.img_mall_category_selected,
                R.drawable.img_mall_category_unselected,
                ResourceUtils.getString(context, R.string.category)
        );
        navCategoryView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClickNavItem(POS_CATEGORY);
            }
        });

        navCartView = view.findViewById(R.id.nav_cart);
        navCartView.refreshNav(
                R.drawable.img_mall_cart_selected,
                R.drawable.img_mall_cart_unselected,
                ResourceUtils.getString(context, R.string.cart)
        );
        navCartView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClickNavItem(POS_CART);
            }
        });

        navMessageView = view.findViewById(R.id.nav_message);
        navMessageView.refreshNav(
                R.drawable.img_mall_message_selected,
                R.drawable.img_mall_message_unselected,
                ResourceUtils.getString(context, R.string.message)
        );
        navMessageView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClickNavItem(POS_MESSAGE);
            }
        });

        navMyView = view.findViewById(R.id.nav_my);
        navMyView.refreshNav(
                R.drawable.img_mall_my_selected,
                R.drawable.img_mall_my_unselected,
                ResourceUtils.getString(context, R.string.my)
        );
        navMyView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClickNavItem(POS_MY);
            }
        });
    }

    /**
     * Puts all five items into the unselected look (false, 10 and the 313233 colour), the same as
     * calling refreshBottomNavigationUnSelected for every index. Selecting one item does not
     * unselect the others, so this or a single unselect is needed before moving the highlight.
     */
    public void resetAllBottomNavigation() {
        // 重置所有bottom navigation状态
        navMallView.reset();
        navMallView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));

        navCategoryView.reset();
        navCategoryView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));

        navCartView.reset();
        navCartView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));

        navMessageView.reset();
        navMessageView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));

        navMyView.reset();
        navMyView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
    }

    public void refreshBottomNavigationSelected(int page) {
        // Only the given item changes, and an item selected earlier stays highlighted. The
        // selected text uses the f73725 colour with the same 10 as the unselected state, so only
        // the flag and the colour differ between states.
        switch (page) {
            case POS_MALL:
                navMallView.setSelected();
                navMallView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_CATEGORY:
                navCategoryView.setSelected();
                navCategoryView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_CART:
                navCartView.setSelected();
                navCartView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_MESSAGE:
                navMessageView.setSelected();
                navMessageView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
            case POS_MY:
                navMyView.setSelected();
                navMyView.refreshNavText(true, 10, ResourceUtils.getColor(context, R.color.color_f73725));
                break;
        }
    }

    public void refreshBottomNavigationUnSelected(int page) {
        // Mirrors refreshBottomNavigationSelected for one item and restores the same look
        // resetAllBottomNavigation gives every item.
        switch (page) {
            case POS_MALL:
                navMallView.reset();
                navMallView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_CATEGORY:
                navCategoryView.reset();
                navCategoryView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_CART:
                navCartView.reset();
                navCartView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_MESSAGE:
                navMessageView.reset();
                navMessageView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
            case POS_MY:
                navMyView.reset();
                navMyView.refreshNavText(false, 10, ResourceUtils.getColor(context, R.color.color_313233));
                break;
        }
    }

    /**
     * Replaces any earlier listener; one listener serves all five items.
     */
    public void setOnClickNavItemListener(MallBottomNavBar.OnClickNavItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickNavItemListener {
        /**
         * position is one of the POS_ indices, 0 to 4, of the clicked item.
         */
        void onClickNavItem(int position);
    }
}
