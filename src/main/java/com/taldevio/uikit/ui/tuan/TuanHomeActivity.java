/*
 * Hosts the group-buy home screen as three fragment pages switched by a bottom navigation bar.
 * onCreate reads the isHome flag, then initView adds the home fragment as page 0 and initData
 * appends the order page and the user-center page as pages 1 and 2. That call order fixes which
 * nav position maps to which page. Each page is wrapped in a LoadStatusFragment whose first-load
 * flag tells refreshCurrentPage whether to add the fragment before showing it.
 */
package com.taldevio.uikit.ui.tuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldevio.business.API;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.LoadStatusFragment;
import com.taldevio.uikit.ui.PageLoadFragment;
import com.taldevio.uikit.ui.widget.TuanBottomNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TuanHomeActivity extends BaseActivity {

	private static final String EXTRA_IS_HOME = "isHome";

	/**
	 * Read once from the launch intent. It stays false when the intent has no extras.
	 */
	private boolean isHome = false;

	private TuanBottomNavBar bottomNavBar;
	private final List<LoadStatusFragment> pageList = new ArrayList<>();
	private Fragment currentFragment;
	/**
	 * Index the nav bar and page list treat as selected. refreshCurrentPage updates it even when
	 * no page exists at that index.
	 */
	private int currentPosition = 0;
	/**
	 * Previously selected nav position, used only to clear its highlight on the next switch.
	 */
	private int lastPosition = 0;

	/**
	 * 打开拼团首页
	 * 
	 * @param activity activity
	 * @param isHome   为true时按返回键退出app
	 */
	public static void open(Activity activity, boolean isHome) {
		Context context = activity;
		// Nothing is started for a null or destroyed activity.
		if (activity != null && !activity.isDestroyed()) {
			context.startActivity(createIntent(context, isHome));
		}
	}

	private static Intent createIntent(Context context, boolean isHome) {
		Intent intent = new Intent(context, TuanHomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_IS_HOME, isHome);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_tuan_home);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			isHome = bundle != null && bundle.getBoolean(EXTRA_IS_HOME, false);
		}
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getSwipeBackLayout().setEnableGesture(true);
		registerStores();
	}

	@Override
	public void onBackPressed() {
		if (isHome) {
			exit();
		} else {
			super.onBackPressed();
		}
	}

	private void initView() {
		bottomNavBar = getView(R.id.layout_bottom_nav_bar);
		bottomNavBar.setOnClickNavItemListener(position -> {
			// Tapping the already selected item does nothing, so no transaction is made.
			if (currentPosition == position) {
				return;
			}
			bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
			bottomNavBar.refreshBottomNavigationSelected(position);
			refreshCurrentPage(position);
			lastPosition = position;
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fx = fm.beginTransaction();
		// After recreation the fragment manager may already hold fragments in the home container.
		// Removing them before adding a fresh home fragment leaves only one there.
		for (Fragment restored : fm.getFragments()) {
			if (restored != null && restored.getId() == R.id.frameLayout_home) {
				fx.remove(restored);
			}
		}
		TuanHomeFragment tuanHomeFragment = TuanHomeFragment.newInstance(isHome);
		// false marks the home fragment as already added by the transaction below, so switching
		// back to page 0 only shows it.
		pageList.add(new LoadStatusFragment(tuanHomeFragment, false));
		currentFragment = tuanHomeFragment;
		fx.add(R.id.frameLayout_home, tuanHomeFragment).show(tuanHomeFragment).commit();
	}

	@Override
	protected void initData() {
		super.initData();
		// 订单、我的：用户中心的网页
		AppConfigModel appConfigModel = AppInfoUtils.getAppConfigs(getApplicationContext());
		// Falls back to the API base URL when the config has no user index. The order page is that
		// URL with /order-tuan.html appended, and the user page is the URL itself.
		String userCenterUrl = TextUtils.isEmpty(appConfigModel.getUserIndex()) ? API.getInstance().getBaseUrl() : appConfigModel.getUserIndex();
		// true makes refreshCurrentPage add these fragments on their first selection rather than
		// now.
		pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(userCenterUrl + "/order-tuan.html"), true));
		pageList.add(new LoadStatusFragment(PageLoadFragment.newInstance(userCenterUrl), true));
		bottomNavBar.resetAllBottomNavigation();
		// currentPosition is still 0 here, so the home item starts highlighted.
		bottomNavBar.refreshBottomNavigationSelected(currentPosition);
	}

	private void refreshCurrentPage(int position) {
		currentPosition = position;
		// An index past the last page, e.g. 3 with three pages, returns and leaves the shown
		// fragment unchanged.
		if (pageList.size() < position + 1) {
			return;
		}
		LoadStatusFragment statusFragment = pageList.get(position);
		Fragment targetFragment = statusFragment.getFragment();
		FragmentTransaction fx = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			fx.hide(currentFragment);
		}
		// The flag is cleared in the same step, so later selections of this page only hide and
		// show it.
		if (statusFragment.isFirstLoad()) {
			fx.add(R.id.frameLayout_home, targetFragment);
			statusFragment.setFirstLoad(false);
		}
		// commitAllowingStateLoss lets the switch proceed even after the activity state has been
		// saved.
		fx.show(targetFragment).commitAllowingStateLoss();
		currentFragment = targetFragment;
	}

	@Override
	protected void registerStores() {
	}

}
