/*
 * Hosts the home screen of one content module, picking either a dedicated activity or a fragment
 * from the module code. open() routes the code to an activity class and packs title, code and URL
 * into the intent, and onCreate reads them back, builds the view and fetches the other modules
 * from the server. That list fills a panel toggled by a checkbox, and its entry for the current
 * code supplies the share title, description and logo.
 */
package com.taldevio.uikit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldevio.function.util.CookieUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MoreModuleResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.house.HouseHomeFragment;
import com.taldevio.uikit.ui.mall.MallHomeActivity;
import com.taldevio.uikit.ui.news.NewsHomeActivity;
import com.taldevio.uikit.ui.postHome.PostHomeFragment;
import com.taldevio.uikit.ui.recruit.RecruitHomeFragment;
import com.taldevio.uikit.ui.resold.ResoldHomeFragment;
import com.taldevio.uikit.ui.takeout.TakeoutHomeActivity;
import com.taldevio.uikit.ui.tuan.TuanHomeActivity;
import com.taldevio.uikit.ui.widget.MoreModuleLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModuleHomeActivity extends BaseActivity {

  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_MODULE_URL = "moduleUrl";
  private static final String EXTRA_MODULE_CODE = "moduleCode";

  /**
   * Does nothing for a null or destroyed caller. Even when routeIntent picks another activity, for
   * example MallHomeActivity for "shop", the same three extras are attached.
   */
  public static void open(Activity activity, String title, String moduleCode, String moduleUrl) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }
    Intent moduleHomeIntent = routeIntent(activity, moduleCode);
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_TITLE, title);
    bundle.putString(EXTRA_MODULE_CODE, moduleCode);
    bundle.putString(EXTRA_MODULE_URL, moduleUrl);
    moduleHomeIntent.putExtras(bundle);
    activity.startActivity(moduleHomeIntent);
  }

  /**
   * The codes article, waimai, shop and tuan go to their own activities, and any other code,
   * including null, falls through to this class. The constant-first equals calls keep a null code
   * from throwing.
   */
  private static Intent routeIntent(Activity activity, String moduleCode) {
    Intent intent;
    if ("article".equals(moduleCode)) {
      intent = new Intent(activity, NewsHomeActivity.class);
    } else if ("waimai".equals(moduleCode)) {
      intent = new Intent(activity, TakeoutHomeActivity.class);
    } else if ("shop".equals(moduleCode)) {
      intent = new Intent(activity, MallHomeActivity.class);
    } else if ("tuan".equals(moduleCode)) {
      intent = new Intent(activity, TuanHomeActivity.class);
    } else {
      intent = new Intent(activity, ModuleHomeActivity.class);
    }
    return intent;
  }

  private String title;
  private String moduleCode;
  private String moduleUrl;
  private CheckBox moreCheck;
  private MoreModuleLayout moreModuleLayout;
  private Fragment currentFragment;
  private String shareTitle;
  private String shareDescription;
  private String shareLogo;
  /**
   * Static, so every instance in the process shares it. Opening the house module skips the city
   * check on its first resume. Returning to it from a detail page, or opening another module home
   * later, runs the check.
   */
  private static boolean isFirstOpen = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setContentView(R.layout.activity_module_home);
    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      // A missing bundle or missing key becomes an empty string, so the later equals calls and the
      // fragment choice work on a non-null value.
      title = bundle == null ? "" : bundle.getString(EXTRA_TITLE, "");
      moduleCode = bundle == null ? "" : bundle.getString(EXTRA_MODULE_CODE, "");
      moduleUrl = bundle == null ? "" : bundle.getString(EXTRA_MODULE_URL, "");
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
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getSwipeBackLayout().setEnableGesture(true);
    registerStores();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!isFirstOpen) {
      verifyHomeCityDomain();
    }
    if (isFirstOpen) {
      isFirstOpen = false;
    }
  }

  @Override
  protected void registerStores() {
  }

  private void initView() {
    LinearLayout layout_root = getView(R.id.layout_root);
    layout_root.setPadding(0, getStatusBarHeight(), 0, 0);
    ImageView ivBack = getView(R.id.iv_back);
    ivBack.setOnClickListener(v -> onBackPressed());
    TextView titleTv = getView(R.id.tv_title);
    titleTv.setText(title);

    moreModuleLayout = getView(R.id.layout_more_module);
    moreModuleLayout.setOnClickModuleListener(new MoreModuleLayout.OnClickModuleListener() {
      @Override
      public void onClickModule(@NonNull FuncResp resp) {
        // Native codes not forced to H5 open a module home. Picking the current module only
        // unchecks the box, which hides the panel, instead of stacking a copy of this screen.
        if (isNativeModuleCode(resp.getCode()) && !resp.isShowH5()) {
          if (moduleCode.equals(resp.getCode())) {
            moreCheck.setChecked(false);
            return;
          }
          ModuleHomeActivity.open(ModuleHomeActivity.this, resp.getName(), resp.getCode(), resp.getUrl());
        } else if (isHomeNavCode(resp.getCode())) {
          // Home navigation codes reopen HomeActivity with the current skin config. Everything
          // else goes to the web loader, and openDetailPage ignores empty URLs.
          HomeActivity.open(ModuleHomeActivity.this, resp.getUrl(), SkinHelper.getSKinConfig(getApplicationContext()));
        } else {
          openDetailPage(resp.getUrl());
        }
      }

      @Override
      public void onOpenShare() {
        // Unchecking hides the panel before the share sheet opens. The share fields stay null
        // until initData finds this module's entry.
        moreCheck.setChecked(false);
        openShare(shareTitle, shareDescription, moduleUrl, shareLogo);
      }
    });
    moreCheck = getView(R.id.check_more);
    // Each check change flips the panel between GONE and VISIBLE from its current state.
    // setChecked(false) on an already unchecked box fires no change and leaves the panel as it is.
    moreCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
        moreModuleLayout.setVisibility(View.GONE == moreModuleLayout.getVisibility() ? View.VISIBLE : View.GONE));

    // After recreation, the fragment manager has already restored the fragment in this container.
    // A new one is created and added only when none is found, which avoids two stacked fragments.
    currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout_home);
    if (currentFragment == null) {
      currentFragment = getOriginalFragment(moduleCode);
      getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_home, currentFragment).commit();
    }
  }

  private void openDetailPage(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    LoadActivity.open(this, url);
  }

  /**
   * Four codes get native home fragments, and any other code loads moduleUrl in a web page
   * fragment.
   */
  private Fragment getOriginalFragment(String code) {
    Fragment fragment;
    if ("house".equals(code)) {
      fragment = HouseHomeFragment.newInstance(false);
    } else if ("job".equals(code)) {
      fragment = RecruitHomeFragment.newInstance();
    } else if ("info".equals(code)) {
      fragment = ResoldHomeFragment.newInstance();
    } else if ("tieba".equals(code)) {
      fragment = PostHomeFragment.newInstance();
    } else {
      fragment = PageLoadFragment.newInstance(moduleUrl);
    }
    return fragment;
  }

  @Override
  protected void initData() {
    HNClientFactory clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
    clientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
      @Override
      public void onFail(HNError e) {
        if (moreCheck == null) {
          return;
        }
        moreCheck.setEnabled(false);
        // INVISIBLE rather than GONE keeps the space the box occupies, so the surrounding layout
        // does not shift.
        moreCheck.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onSuccess(List<MoreModuleResp> list) {
        if (moreCheck == null) {
          return;
        }
        moreCheck.setEnabled(true);
        moreCheck.setVisibility(View.VISIBLE);
        List<FuncResp> results = new ArrayList<>();
        for (MoreModuleResp resp : list) {
          FuncResp funcResp = new FuncResp();
          funcResp.setName(resp.getName());
          funcResp.setCode(resp.getCode());
          funcResp.setIconUrl(resp.getIconUrl());
          funcResp.setUrl(resp.getUrl());
          funcResp.setTitle(resp.getTitle());
          funcResp.setDescription(resp.getDescription());
          funcResp.setLogo(resp.getLogo());
          funcResp.setShowH5(resp.isShowH5());
          results.add(funcResp);
          // Share data comes from the entry whose code equals this module's. With several matches
          // the last one wins, and with none the share fields stay null. getCode() must be
          // non-null for every entry.
          if (resp.getCode().equals(moduleCode)) {
            shareTitle = resp.getTitle();
            shareDescription = resp.getDescription();
            shareLogo = resp.getLogo();
          }
        }
        moreModuleLayout.refreshModule(results);
      }
    });
  }

  private void verifyHomeCityDomain() {
    // Only the four codes that getOriginalFragment maps to native home fragments reach the cast,
    // which relies on those fragments being BaseHomeFragment subclasses. Web-page modules skip the
    // check.
    if ("house".equals(moduleCode) || "job".equals(moduleCode) ||
        "info".equals(moduleCode) || "tieba".equals(moduleCode)) {
      ((BaseHomeFragment) currentFragment).verifyCityDomain();
    }
  }
}
