/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves:
 * what an activity with a swipe-back edge offers. */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** 滑出屏幕并关闭当前页面 */
    void scrollToFinishActivity();
}
