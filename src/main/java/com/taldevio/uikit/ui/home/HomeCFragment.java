/*
 * Shows a home screen as a vertical list of modules, with camera scanning, city selection and
 * localized text. Creation loads the saved city, opens the city picker when none is stored, and
 * registers for EventBus events. Once the view exists, the fragment fetches the function list,
 * maps each known code to a fixed list position and only then builds the adapter; the later city,
 * text and pauseRoll calls reach the adapter only after it exists. Scans start through
 * HomeCFragmentPermissionsDispatcher and come back through onActivityResult as detail pages. City
 * choices arrive as events and are saved through SiteCityUtils, while verifyCityDomain clears a
 * saved city that the server does not accept.
 */
package com.taldevio.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldevio.business.API;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.SiteCityUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.FuncResp;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.SiteCityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseHomeFragment;
import com.taldevio.uikit.model.HomeCModuleInfo;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uikit.ui.ModuleHomeActivity;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.scan.CaptureActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Camera access is handled with PermissionsDispatcher annotations.
 * HomeCFragmentPermissionsDispatcher calls the annotated methods below from the same package, so
 * they must stay visible within it.
 */
@RuntimePermissions
public class HomeCFragment extends BaseHomeFragment {

    private final String TAG = HomeCFragment.class.getSimpleName();

    private Context mContext;

    private RecyclerView moduleContentRecycler;

    private HomeCModuleContentAdapter moduleContentAdapter;

    private HNClientFactory clientFactory;

    private String currentCity;
    private String currentCityDomain;

    /**
     * True while a city picker opened by this fragment is pending. It keeps onCreate and
     * verifyCityDomain from opening a second one, and onSelectCity clears it.
     */
    private boolean mIsOpenSelectCity = false;

    // 是否检查了首页信息
    private boolean mIsCheckModule = false;

    /**
     * Text for the camera permission dialog. It starts as the string resource set in onCreate and
     * is replaced by the localized site text whenever refreshText finds one.
     */
    private String mCameraPermissionHintModel;

    // Key 是模块位置, Value 是具体模块信息
    private SparseArray<HomeCModuleInfo> moduleContentTypeMap = new SparseArray<>();

    public HomeCFragment() {
    }

    /**
     * Camera permission available ,you can start camera now.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCameraPermission() {
        // Reached only once CAMERA is held, either directly from the dispatcher's check or after a
        // granted request. It opens the scanner screen.
        CaptureActivity.open(this);
    }

    /**
     * Camera permission has been  denied
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // Both refusal paths show the same dialog with mCameraPermissionHintModel. The activity
        // check skips the dialog when the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        PermissionHelper.showPermissionDialog(getActivity(), mCameraPermissionHintModel);
    }

    /**
     * Camera permission has been   never askAgain
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraPermissionNeverAskAgain() {
        if (getActivity() == null) {
            return;
        }
        PermissionHelper.showPermissionDialog(getActivity(), mCameraPermissionHintModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This forwarding is required: without it the dispatcher never sees request code 9, and no
        // camera handler runs after the system dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to generated function
        HomeCFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * newInstance
     */
    public static Fragment newInstance() {
        return new HomeCFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity all setup is skipped, which leaves mContext and clientFactory unset
        // and the fragment not registered with EventBus.
        if (getActivity() == null) {
            return;
        }
        mContext = getActivity().getApplicationContext();

        mCameraPermissionHintModel = getString(R.string.permission_hint_camera);

        // The client factory is built from the stored realm cookie and reused for both the module
        // list request and the city domain check.
        String cookie = CookieUtils.getRealmCookieStr(mContext);
        clientFactory = new HNClientFactory(cookie);

        // Registration here is paired with unregister in onDestroy, so city and reload events
        // arrive for as long as the fragment is created.
        EventBus.getDefault().register(this);

        // 检查上次打开APP时选择的城市
        currentCity = SiteCityUtils.getAppCityName(mContext);
        currentCityDomain = SiteCityUtils.getAppCityDomain(mContext);
        // With no saved city name, the picker opens once. The flag stays true until onSelectCity
        // receives a choice.
        if (TextUtils.isEmpty(currentCity) && !mIsOpenSelectCity) {
            // 当前没有选择城市时，打开城市选择列表
            mIsOpenSelectCity = true;
            CitySelectActivity.open(getActivity(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // pauseRoll and resumeRoll do nothing until the module list has answered and the adapter
        // exists.
        pauseRoll();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeRoll();
    }

    /**
     * 继续轮播
     */
    @Override
    public void resumeRoll() {
        if (moduleContentAdapter != null) {
            moduleContentAdapter.refreshPagePause(false);
        }
    }

    /**
     * 暂停轮播
     */
    @Override
    public void pauseRoll() {
        if (moduleContentAdapter != null) {
            moduleContentAdapter.refreshPagePause(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home_c, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        moduleContentRecycler = contentView.findViewById(R.id.recycler_module);
        moduleContentRecycler.setNestedScrollingEnabled(false);
        moduleContentRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The module list is requested as soon as the view exists. The recycler gets its adapter
        // only when that request answers, whether it succeeds or fails.
        refreshModuleNav(clientFactory);
    }

    private void initModuleAdapter(SparseArray<HomeCModuleInfo> moduleConfigs) {
        if (getActivity() == null) {
            return;
        }
        // realm is inherited from BaseHomeFragment. A new adapter replaces any earlier one on the
        // recycler.
        moduleContentAdapter = new HomeCModuleContentAdapter(getActivity(), realm, moduleConfigs);
        moduleContentRecycler.setAdapter(moduleContentAdapter);

        // The city label is passed to the adapter only when a city is saved.
        if (!TextUtils.isEmpty(currentCity)) {
            moduleContentAdapter.refreshCurrentCity(currentCity);
        }

        moduleContentAdapter.setOnClickHomeCListener(new HomeCModuleContentAdapter.OnClickHomeCItemListener() {
            @Override
            public void onClickSiteCity() {
                // 打开城市选择列表
                CitySelectActivity.open(getActivity(), false);
            }

            @Override
            public void onClickSearch() {
                // 打开搜索页
                SearchActivity.open(getActivity());
            }

            // Scanning goes through the dispatcher, which opens the scanner at once when CAMERA is
            // held and otherwise requests it with code 9.
            @Override
            public void onClickScan() {
                // 打开扫描页
                HomeCFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(HomeCFragment.this);
            }

            @Override
            public void onClickLink(String linkUrl) {
                openDetailPage(linkUrl);
            }

            @Override
            public void onClickNavModule(@NonNull FuncResp moduleInfo) {
                // A native module code opens the native module list screen unless the module asks
                // for its H5 page. Any other module opens its URL as a detail page, and
                // openDetailPage ignores an empty URL.
                if (isNativeModuleCode(moduleInfo.getCode()) && !moduleInfo.isShowH5()) {
                    // 原生模块列表页
                    if (getActivity() != null) {
                        ModuleHomeActivity.open(getActivity(), moduleInfo.getName(), moduleInfo.getCode(), moduleInfo.getUrl());
                    }
                } else {
                    // H5 内容详情页
                    openDetailPage(moduleInfo.getUrl());
                }
            }
        });

        // Text is applied last, so the new adapter receives the localized strings straight away.
        refreshText();
    }

    private void openDetailPage(String url) {
        // Null or empty URLs are dropped, so no blank page is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.openFromFragment(this, url);
    }

    /**
     * 刷新语言
     */
    private void refreshText() {
        if (getActivity() == null) {
            return;
        }
        // The stored language JSON is parsed whole. A null result or a missing site config leaves
        // the hint and the adapter text as they were.
        String languageJson = MultiLanguageUtils.getMultiLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp allText = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp multiLanguage = allText == null ? null : allText.getSiteConfig();
        if (multiLanguage == null) {
            return;
        }

        mCameraPermissionHintModel = multiLanguage.getTextCameraPermission();
        if (moduleContentAdapter != null) {
            moduleContentAdapter.refreshText(multiLanguage);
        }
    }

    /**
     * 刷新模块导航
     */
    private void refreshModuleNav(HNClientFactory clientFactory) {
        // Both outcomes go through checkHomeModuleExist. A failure passes null so that the fixed
        // modules still show.
        clientFactory.getAllFuncInfoList(new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                checkHomeModuleExist(null);
            }

            @Override
            public void onSuccess(List<FuncResp> list) {
                checkHomeModuleExist(list);
            }
        });
    }

    /**
     * 根据配置初始化首页内容
     *
     * @param moduleNavList 模块配置信息
     */
    private void checkHomeModuleExist(List<FuncResp> moduleNavList) {
        // 固定显示的模块
        moduleContentTypeMap.put(0, new HomeCModuleInfo(1, null));
        // Positions 0, 1, 4, 5 and 9 always get types 1, 2, 5, 6 and 10, with no server data.
        // Every type is its position plus one, and SparseArray keeps its keys in ascending order.
        moduleContentTypeMap.put(1, new HomeCModuleInfo(2, null));
        moduleContentTypeMap.put(4, new HomeCModuleInfo(5, null));
        moduleContentTypeMap.put(5, new HomeCModuleInfo(6, null));
        moduleContentTypeMap.put(9, new HomeCModuleInfo(10, null));

        // An empty or failed fetch still builds the adapter, using only the fixed modules.
        if (moduleNavList == null || moduleNavList.isEmpty()) {
            initModuleAdapter(moduleContentTypeMap);
            return;
        }

        // Each known code fills its own position. For example, "live" goes to key 7 with type 8,
        // and "circle" replaces the fixed entry at key 5 with one that carries server data. A
        // repeated code keeps its last entry, and unknown codes are skipped. The map is a field,
        // so entries from an earlier call stay in place.
        for (FuncResp moduleInfo : moduleNavList) {
            if ("article".equals(moduleInfo.getCode())) {
                // 资讯模块
                moduleContentTypeMap.put(2, new HomeCModuleInfo(3, moduleInfo));
            } else if ("shop".equals(moduleInfo.getCode())) {
                // 商城模块
                moduleContentTypeMap.put(3, new HomeCModuleInfo(4, moduleInfo));
            } else if ("circle".equals(moduleInfo.getCode())) {
                // 分销模块
                moduleContentTypeMap.put(5, new HomeCModuleInfo(6, moduleInfo));
            } else if ("dating".equals(moduleInfo.getCode())) {
                // 交友模块
                moduleContentTypeMap.put(6, new HomeCModuleInfo(7, moduleInfo));
            } else if ("live".equals(moduleInfo.getCode())) {
                // 直播模块
                moduleContentTypeMap.put(7, new HomeCModuleInfo(8, moduleInfo));
            } else if ("huodong".equals(moduleInfo.getCode())) {
                // 活动模块
                moduleContentTypeMap.put(8, new HomeCModuleInfo(9, moduleInfo));
            } else if ("tieba".equals(moduleInfo.getCode())) {
                // 贴吧模块
                moduleContentTypeMap.put(10, new HomeCModuleInfo(11, moduleInfo));
            } else if ("job".equals(moduleInfo.getCode())) {
                // 招聘模块
                moduleContentTypeMap.put(11, new HomeCModuleInfo(12, moduleInfo));
            } else if ("house".equals(moduleInfo.getCode())) {
                // 房产房产
                moduleContentTypeMap.put(12, new HomeCModuleInfo(13, moduleInfo));
            } else if ("renovation".equals(moduleInfo.getCode())) {
                // 家居建材
                moduleContentTypeMap.put(13, new HomeCModuleInfo(14, moduleInfo));
            } else if ("info".equals(moduleInfo.getCode())) {
                // 分类信息
                moduleContentTypeMap.put(14, new HomeCModuleInfo(15, moduleInfo));
            }
        }

        initModuleAdapter(moduleContentTypeMap);
    }

    @Override
    public void verifyCityDomain(){
        // Nothing is checked when no city domain is saved.
        String cityDomain = currentCityDomain;
        if(cityDomain == null || TextUtils.isEmpty(cityDomain)){
            return;
        }
        clientFactory.verifyCityDomain(cityDomain, new HNCallback<JsonObject, HNError>() {
            @Override
            public void onFail(HNError errObject) {
                // On failure the result is only logged, and the saved city is kept.
                Logger.i(TAG + ", verify current city domain failed, errCode:" + errObject.code() + "  errMsg:" + errObject.msg());
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // A state of 100 keeps the current city. Any other value clears the saved name, id
                // and domain both in memory and in storage, then opens the picker unless one is
                // already pending.
                int state = jsonObject.get("state").getAsInt();
                if(state == 100){
                    return;
                }
                // 当前城市站点已经不存在了
                currentCity = "";
                currentCityDomain = "";
                SiteCityUtils.updateAppCityName(mContext, "");
                SiteCityUtils.updateAppCityId(mContext, "");
                SiteCityUtils.updateAppCityDomain(mContext, "");
                if(!mIsOpenSelectCity){
                    mIsOpenSelectCity = true;
                    // 打开城市选择页 让用户重新选择一下站点
                    if (getActivity() != null) {
                        CitySelectActivity.open(getActivity(), false);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 997 is the only request code handled here. Results without extras or with an empty
        // "result" are ignored.
        if (requestCode == 997) {
            // 扫描结果
            if (data != null && data.getExtras() != null) {
                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                boolean isBarCode = data.getBooleanExtra("isBarCode", false);
                // A barcode becomes a shop barcode search URL on the API base URL, with the code
                // appended as is. For example, code 123 makes the URL end in "&code=123".
                if (isBarCode) {
                    String url = API.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result;
                    openDetailPage(url);
                    return;
                }

                // Non-barcode text opens only if it contains "http" somewhere in it; all other
                // scanned text is ignored.
                if (result.contains("http")) {
                    // 用户扫描到的网址
                    openDetailPage(result);
                }
            }
        }
    }

    /**
     * 收到EventBus，选择城市后更新当前城市
     *
     * @param event EventOnSelectCity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Cities picked while posting content are ignored, and they leave the pending-picker flag
        // as it was.
        if (event.isFromPost()) {
            // 用户发布内容时选择的城市，这里忽略
            return;
        }

        // The flag clears for any non-post event, even one without a city, so a later domain check
        // may open the picker again.
        mIsOpenSelectCity = false;
        SiteCityResp siteCityResp = event.getSiteCity();
        if (siteCityResp == null) {
            return;
        }

        // Picking the same Chinese name again changes nothing. Otherwise the name, id and domain
        // are saved together, so the next verifyCityDomain checks the new domain.
        if (currentCity.equals(siteCityResp.getChineseName())) {
            return;
        }

        currentCity = siteCityResp.getChineseName();
        currentCityDomain = siteCityResp.getDomain();
        SiteCityUtils.updateAppCityName(mContext, siteCityResp.getChineseName());
        SiteCityUtils.updateAppCityId(mContext, siteCityResp.getCityId());
        SiteCityUtils.updateAppCityDomain(mContext, siteCityResp.getDomain());
        if (moduleContentAdapter != null) {
            moduleContentAdapter.refreshCurrentCity(siteCityResp.getChineseName());
        }
    }

    /**
     * A forced reload re-reads the localized text into both the permission hint and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // 语言切换，重新更新Model
        refreshText();
    }
}
