/*
 * Holds a Fragment together with a flag for whether it is on its first load. Both values are set
 * in the constructor and can be replaced through the setters; the class does nothing else with
 * them.
 */
package com.taldevio.uikit.base;

import androidx.fragment.app.Fragment;

/**
 * 加载状态的Fragment模型
 */
public class LoadStatusFragment {
    // Fragment页面
    private Fragment fragment;
    // 是否为首次加载页面
    private boolean isFirstLoad;

    public LoadStatusFragment(Fragment fragment, boolean isFirstLoad) {
        this.fragment = fragment;
        this.isFirstLoad = isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }
}
