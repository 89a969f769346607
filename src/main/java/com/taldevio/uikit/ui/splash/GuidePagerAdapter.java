package com.taldevio.uikit.ui.splash;

import com.taldevio.uikit.ui.home.adapter.BannerPagerAdapter;

/**
 * 引导页适配器：和首页 Banner 一样显示一组 View
 */
class GuidePagerAdapter extends BannerPagerAdapter {
}
