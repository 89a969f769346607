package com.taldevio.uikit.ui.tuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class TuanHomeActivity extends BaseActivity {

	private static final String EXTRA_IS_HOME = "isHome";

	private boolean isHome = false;

	/**
	 * 打开拼团首页
	 * 
	 * @param activity activity
	 * @param isHome   为true时按返回键退出app
	 */
	public static void open(Activity activity, boolean isHome) {
		Context context = activity;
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
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fx = fm.beginTransaction();
		TuanHomeFragment tuanHomeFragment = TuanHomeFragment.newInstance(isHome);
		fx.add(R.id.frameLayout_home, tuanHomeFragment).show(tuanHomeFragment).commit();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void registerStores() {
	}

}
