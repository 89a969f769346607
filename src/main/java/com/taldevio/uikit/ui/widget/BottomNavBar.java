/*
 * Bottom navigation bar with five slots inflated from a layout: four HomeNav items and a middle
 * slot made of two stacked ImageViews, one for each state. Tapping a slot reports its index 0–4 to
 * the listener. refreshAllNav stores the server entries, gives entries 0, 1, 3 and 4 to the
 * HomeNav slots, and loads entry 2's two image URLs with Glide. Until refreshAllNav has stored a
 * non-empty list, the reset and selection methods do nothing. Selection is set from outside by
 * index through refreshBottomNavigationSelected and refreshBottomNavigationUnSelected.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.BottomNavigationResp;
import com.taldevio.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavBar extends LinearLayout {
    /**
     * 首页Nav
     */
    private HomeNav navHomeLayout;
    /**
     * 第二个Nav
     */
    private HomeNav navLayout2;
    /**
     * 第四个Nav
     */
    private HomeNav navLayout4;
    /**
     * 第五个Nav
     */
    private HomeNav navLayout5;
    /**
     * 第三个Nav--未选中图标
     */
    private ImageView navUnselectedIV3;
    /**
     * 第三个Nav--选中图标
     */
    private ImageView navSelectedIV3;

    private final Context context;

    private OnClickNavItemListener listener;

    /**
     * Copy of the last list given to refreshAllNav; its size gates the reset and selection
     * methods.
     */
    private final List<BottomNavigationResp> navInfoList = new ArrayList<>();

    public BottomNavBar(Context context) {
        this(context, null);
    }

    public BottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this);
        // 首页
        navHomeLayout = view.findViewById(R.id.layout_nav_home);
        navHomeLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(0);
            }
        });
        // 第二个Nav
        navLayout2 = view.findViewById(R.id.layout_nav2);
        navLayout2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(1);
            }
        });
        // 第三个
        navUnselectedIV3 = view.findViewById(R.id.iv_nav3_unselected);
        navSelectedIV3 = view.findViewById(R.id.iv_nav3_selected);
        // The middle slot is a plain FrameLayout, so its state is just which of the two icons is
        // visible.
        FrameLayout navLayout3 = view.findViewById(R.id.layout_nav3);
        navLayout3.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(2);
            }
        });
        // 第四个Nav
        navLayout4 = view.findViewById(R.id.layout_nav4);
        navLayout4.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(3);
            }
        });
        // 第五个Nav
        navLayout5 = view.findViewById(R.id.layout_nav5);
        navLayout5.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNavItem(4);
            }
        });
    }

    /**
     * 显示未读消息
     *
     * @param count 未读消息总数
     */
    public void showUnreadMsg(int count) {
        // The unread count is shown on the fourth slot only.
        if (navLayout4 != null) {
            navLayout4.showUnreadMsg(count);
        }
    }

    /**
     * 重置所有底部Nav为未选中状态
     */
    public void resetAllBottomNavigation() {
        // Nothing is reset before refreshAllNav has stored entries.
        if (navInfoList.isEmpty()) return;

        navHomeLayout.reset();
        navLayout2.reset();
        navLayout4.reset();
        navLayout5.reset();
        // 中间布局
        if (navInfoList.size() >= 3) {
            navUnselectedIV3.setVisibility(View.VISIBLE);
            navSelectedIV3.setVisibility(View.GONE);
        }
    }

    /**
     * 根据传入的下标选中底部Nav
     *
     * @param currentLinkPosition 选中TabLayout的位置
     */
    public void refreshBottomNavigationSelected(int currentLinkPosition) {
        int size = navInfoList.size();
        if (navInfoList.isEmpty()) return;
        // Index 2 switches the middle icons, and only when a non-null third entry exists; indices
        // outside 0–4 are ignored.
        switch (currentLinkPosition) {
            case 0:
                navHomeLayout.setSelected();
                break;
            case 1:
                navLayout2.setSelected();
                break;
            case 2:
                if (size >= 3) {
                    BottomNavigationResp entity = navInfoList.get(2);
                    // A null third entry leaves the icons unchanged.
                    if (entity == null) return;
                    navSelectedIV3.setVisibility(View.VISIBLE);
                    navUnselectedIV3.setVisibility(View.GONE);
                }
                break;
            case 3:
                navLayout4.setSelected();
                break;
            case 4:
                navLayout5.setSelected();
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的下标重置底部Nav
     *
     * @param currentLinkPosition 选中TabLayout的位置
     */
    public void refreshBottomNavigationUnSelected(int currentLinkPosition) {
        int size = navInfoList.size();
        if (navInfoList.isEmpty()) return;
        // Mirrors the selection switch: each index restores its slot's unselected state.
        switch (currentLinkPosition) {
            case 0:
                navHomeLayout.reset();
                break;
            case 1:
                navLayout2.reset();
                break;
            case 2:
                if (size >= 3) {
                    BottomNavigationResp entity = navInfoList.get(2);
                    if (entity == null) return;
                    navSelectedIV3.setVisibility(View.GONE);
                    navUnselectedIV3.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                navLayout4.reset();
                break;
            case 4:
                navLayout5.reset();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新所有Nav数据
     *
     * @param info 所有Navigation信息
     */
    public void refreshAllNav(Context context, List<BottomNavigationResp> info) {
        int size = info.size();
        // info must not be null; an empty list returns early and keeps the previous entries and
        // icons.
        if (info.isEmpty()) return;

        navInfoList.clear();
        navInfoList.addAll(info);

        navHomeLayout.refreshNav(info.get(0));
        // Slots without an entry receive null; with three entries, slots four and five both get
        // null.
        navLayout2.refreshNav(size >= 2 ? info.get(1) : null);
        navLayout4.refreshNav(size >= 4 ? info.get(3) : null);
        navLayout5.refreshNav(size >= 5 ? info.get(4) : null);
        // 第3个，显示中间的大图标----size不小于3
        if (size >= 3) {
            BottomNavigationResp entity = info.get(2);
            // A null third entry returns before any image loads, so the middle icons keep their
            // earlier images.
            if (entity == null) return;
            // Uses the context argument, not the field, fit-center scaling and no placeholder; the
            // selected icon loads into the second view the same way.
            GlideUtils.load(context, entity.getUnselectedImageUrl(), 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, navUnselectedIV3);
            GlideUtils.load(context, entity.getSelectedImageUrl(), 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, navSelectedIV3);
        }
    }

    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        this.listener = listener;
    }

    /**
     * pos is the slot index 0–4 assigned in initView.
     */
    public interface OnClickNavItemListener {
        void onClickNavItem(int pos);
    }
}
