/*
 * Connects a web page to the native Android app. Each handled AppAction type either calls a
 * handler on the page (navigation bar, menu, page back, post button) or registers a named handler
 * that the page can call later. Registered handlers parse the page's JSON string with fastjson, or
 * with Gson for the live payload. They then answer through the bridge's CallBackFunction, pass a
 * parsed model or the callback itself to the ResultListener stored under "listener" in the
 * action's data map, post EventBus events, or run commands through the store's control object.
 * Login, logout and push handlers keep account, cookie, push-binding and token state in step,
 * sharing the push switch state in AppInfoModel.INSTANCE.pushStatus.
 */
package com.taldevio.business.store;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taldevio.business.actions.AppAction;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.business.model.AppInfoModel;
import com.taldevio.business.model.CircleAlbumCountModel;
import com.taldevio.business.model.HNUserInfoModel;
import com.taldevio.business.model.ImageDataModel;
import com.taldevio.business.model.LiveInfoModel;
import com.taldevio.business.model.MapDataModel;
import com.taldevio.business.model.PrivateChatInfoModel;
import com.taldevio.business.store.base.Store;
import com.taldevio.function.command.BadgeCommand;
import com.taldevio.function.command.LogoutCommand;
import com.taldevio.function.command.PushBindCommand;
import com.taldevio.function.command.PushOffCommand;
import com.taldevio.function.command.PushOnCommand;
import com.taldevio.function.command.PushUnBindCommand;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.receiver.BadgeReceiver;
import com.taldevio.function.receiver.LogoutReceiver;
import com.taldevio.function.receiver.PushBindReceiver;
import com.taldevio.function.receiver.PushOffReceiver;
import com.taldevio.function.receiver.PushOnReceiver;
import com.taldevio.function.receiver.PushUnBindReceiver;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.common.event.EventOnPageRefresh;
import com.taldevio.nativeui.map.BaiduMapActivity;
import com.taldevio.nativeui.map.GaoDeMapActivity;
import com.taldevio.nativeui.map.GoogleMapActivity;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.ChatClientFactory;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.HNTokenResp;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Store for AppAction messages that works through webView, activity, control and statusListener,
 * none of which are declared in this class; several handlers check activity for null before using
 * it.
 */
public class AppStore extends Store<AppAction> {

    /**
     * Prefix for log lines, the simple class name, so a push log reads like "AppStore,
     * getPushStatus status=on".
     */
    final String TAG = AppStore.class.getSimpleName();

    /**
     * Routes the action by its type string to one private method; an unknown type reaches default
     * and does nothing. A case that needs a listener proceeds only when the data map is non-null,
     * and takes the listener from its "listener" key; a missing key gives a null listener, which
     * most handlers test before calling it.
     */
    @Override
    public void onAction(AppAction action) {
        super.onAction(action);
        // Action data is read as a string-keyed map; a null payload is allowed and only stops the
        // listener-taking cases, while a payload of another type fails at this cast.
        Map<String, Object> dataMap = (Map<String, Object>) action.getData();
        switch (action.getType()) {
            //显示导航栏
            case "type_show_navigationbar":
                showNavigationBar();
                break;
            //隐藏导航栏
            case "type_hide_navigationbar":
                hideNavigationBar();
                break;
            //弹出或收起app的菜单
            case "type_toggle_app_menu":
                toggleAppMenu();
                break;
            //获取APP的设备信息
            case "type_get_app_info":
                getAppInfo();
                break;
            //App的退出登录
            case "type_app_logout":
                logout();
                break;
            //APP的登录成功
            case "type_app_login_finish":
                loginFinish();
                break;
            //更新APP底部的icon右上角数字
            case "type_update_app_badge_value":
                updateBadge();
                break;
            //获取推送的开关状态
            case "type_get_push_status":
                getPushStatus();
                break;
            //设置推送的开关状态
            case "type_set_push_status":
                setPushStatus();
                break;
            //更新缓存的容量
            case "type_get_cache_size":
                getCacheSize();
                break;
            //清理缓存
            case "type_clear_cache":
                clearCache();
                break;
            //展示二维码扫码界面
            case "type_show_qrcode_scan":
                // QR scanning, like the circle capture case, hands over the bridge callback itself
                // rather than a parsed value, so the native side can answer the page once it has a
                // result.
                if (dataMap != null)
                    showQRCodeScan((ResultListener<CallBackFunction>) dataMap.get("listener"));
                break;
            //是否开启下拉刷新
            case "type_set_drag_refresh":
                if (dataMap != null)
                    setDragRefresh((ResultListener<String>) dataMap.get("listener"));
                break;
            //获取当前定位信息
            case "type_get_geocoder":
                getGeocoder();
                break;
            //页面强制性重载
            case "type_page_reload":
                pageReload();
                break;
            //发起视频交友
            case "type_create_live":
                if (dataMap != null)
                    showCreateLive((ResultListener<LiveInfoModel>) dataMap.get("listener"));
                break;
            //发起单聊
            case "type_invoke_private_chat":
                if (dataMap != null)
                    invokePrivateChat((ResultListener<PrivateChatInfoModel>) dataMap.get("listener"));
                break;
            //跳转到贴吧
            case "type_post_tieba":
                if (dataMap != null)
                    postTieBa((ResultListener<String>) dataMap.get("listener"));
                break;
            //检查APP更新
            case "type_check_app_update":
                if (dataMap != null)
                    checkAppUpdate((ResultListener<String>) dataMap.get("listener"));
                break;
            //跳转到map地图
            case "type_skip_app_map":
                skipAppMap();
                break;
            //点击返回上一页
            case "type_go_back":
                goBack();
                break;
            //录音接口
            case "type_invoke_record":
                if (dataMap != null) {
                    invokeRecord((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //录视频接口
            case "type_invoke_video":
                if (dataMap != null) {
                    invokeVideo((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //发布约会动态
            case "type_invoke_post_date_dynamic":
                if (dataMap != null) {
                    invokePostDateDynamic((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //隐藏app内的菜单
            case "type_hide_app_menu":
                if (dataMap != null) {
                    hideAppMenu((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //跳转到选择城市
            case "type_invoke_city":
                if (dataMap != null) {
                    invokeCity((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //跳转到首页
            case "type_invoke_homepage":
                invokeHomepage();
                break;
            //关闭当前页面
            case "type_page_close":
                pageClose();
                break;
            //通知H5执行页面后退
            case "type_page_back":
                pageBack();
                break;
            //页面刷新
            case "type_page_refresh":
                pageRefresh();
                break;
            //改变语言区域
            case "type_change_language":
                changeLanguage();
                break;
            //保存图片到本地相册
            case "type_save_image":
                if (dataMap != null) {
                    saveImage((ResultListener<ImageDataModel>) dataMap.get("listener"));
                }
                break;
            //原生界面的page跳转
            case "type_redirect_native":
                if (dataMap != null) {
                    redirectNative((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            //显示或隐藏发帖按钮
            case "type_toggle_post_circle":
                if (dataMap != null) {
                    showOrHidePostCircle((ResultListener<Boolean>) dataMap.get("listener"));
                }
                break;
            //点击发帖按钮
            case "type_click_post_circle":
                clickPostCircle();
                break;
            //部落里拍照
            case "type_invoke_circle_capture":
                if (dataMap != null) {
                    invokeCircleCapture((ResultListener<CallBackFunction>) dataMap.get("listener"));
                }
                break;
            //部落里选择相册
            case "type_invoke_circle_choose_album":
                if (dataMap != null) {
                    invokeCircleChooseAlbum((ResultListener<CircleAlbumCountModel>) dataMap.get("listener"));
                }
                break;
            //部落里播放视频
            case "type_invoke_circle_video":
                if (dataMap != null) {
                    invokeCircleVideo((ResultListener<String>) dataMap.get("listener"));
                }
                break;
            default:
                break;
        }
    }

    //点击发帖按钮
    private void clickPostCircle() {
        // Native-to-page call with an empty payload; the page's reply is ignored.
        webView.callHandler("clickFabuCircleBtn", "", data -> {

        });
    }

    //显示或隐藏发帖按钮
    private void showOrHidePostCircle(ResultListener<Boolean> listener) {
        // Registered when this action is dispatched; from then on a page call with {"value":"on"}
        // gives the listener true, while any other value, including a missing key read as "",
        // gives false.
        webView.registerHandler("toggleFabuCircleBtn", (data, function) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            String status = jsonObject.getString("value") == null ? "" : jsonObject.getString("value");
            if (listener != null) {
                listener.onResult("on".equals(status) ? true : false);
            }
        });
    }

    //原生界面的page跳转
    private void redirectNative(ResultListener<String> listener) {
        webView.registerHandler("redirectNative", (data, function) -> {
            if (listener != null) {
                // The data string is forwarded exactly as the page sent it, with no parsing here.
                listener.onResult(data);
            }
        });
    }

    //保存图片到本地相册
    private void saveImage(ResultListener<ImageDataModel> listener) {
        webView.registerHandler("saveImage", (data, function) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            String url = jsonObject.getString("value") == null ? "" : jsonObject.getString("value");
            // The model keeps both the "value" URL, "" if absent, and the bridge callback, so the
            // listener can also reply to the page through the model.
            ImageDataModel model = new ImageDataModel(url);
            model.setFunction(function);
            if (listener != null) {
                listener.onResult(model);
            }
            // The page is answered with "success" as soon as the listener call returns, whatever
            // the listener went on to do with the model.
            if (function != null) {
                function.onCallBack("success");
            }
        });
    }

    //更新语言
    private void changeLanguage() {
        webView.registerHandler("changeLanguage", (data, function) -> {
            // A null payload is ignored; otherwise the "region" value, or "" if absent, becomes
            // the new language.
            if (data == null) return;
            JSONObject jsonObject = JSON.parseObject(data);
            String newLang = jsonObject.getString("region") == null ? "" : jsonObject.getString("region");
            // The language is written to the account store and to the stored app settings, and the
            // current cookie is saved again, all before the cookie string for the request below is
            // read.
            AccountUtils.updateLanguage(activity, newLang);
            CookieRealmHelper.updateAppLanguage(activity, newLang);
            CookieRealmHelper.updateCurrentCookie(activity, CookieUtils.getCookie(), "");
            // Requests the text set for the new language; its result is handled by
            // AppStoreLanguageCallback, which is given this store.
            new HNClientFactory(CookieUtils.getRealmCookieStr(activity))
                    .getMultiLanguageText(newLang, new AppStoreLanguageCallback(this));
        });
    }

    //页面刷新
    private void pageRefresh() {
        webView.registerHandler("pageRefresh", (data, function) -> {
            // Posts to the default EventBus so that its registered subscribers refresh; the page's
            // data is not used.
            EventBus.getDefault().post(new EventOnPageRefresh());
        });
    }

    //关闭当前页面
    private void pageClose() {
        webView.registerHandler("pageClose", (data, function) -> {
            // Closes the hosting activity on request; with no activity the call does nothing.
            if (activity != null) activity.finish();
        });
    }

    //跳转到选择城市
    private void invokeCity(ResultListener<String> listener) {
        webView.registerHandler("goToCity", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //跳转到首页
    private void invokeHomepage() {
        webView.registerHandler("goToIndex", (data, function) -> {
            // Posts EventOnLoadHome with an empty string argument; loading the home page is left
            // to its subscribers.
            EventBus.getDefault().post(new EventOnLoadHome(""));
        });
    }

    //发布约会动态
    private void invokePostDateDynamic(ResultListener<String> listener) {
        webView.registerHandler("invokePostDateDynamic", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //录视频接口
    private void invokeVideo(ResultListener<String> listener) {
        webView.registerHandler("invokeVideo", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //录音接口
    private void invokeRecord(ResultListener<String> listener) {
        webView.registerHandler("invokeRecord", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //部落界面点击返回
    private void pageBack() {
        // Native-to-page call asking the page to go back; the reply is discarded.
        webView.callHandler("pageBack", "", data -> {

        });
    }

    //点击返回上一页
    private void goBack() {
        webView.registerHandler("goBack", (data, function) -> {
            // Sends the page's request through the activity's normal back handling rather than
            // finishing it directly.
            if (activity != null) activity.onBackPressed();
        });
    }

    //跳转到map地图
    private void skipAppMap() {
        webView.registerHandler("skipAppMap", (data, function) -> {
            // Nothing opens without an activity to start from.
            if (activity == null) return;
            // The payload is mapped onto MapDataModel; a null model gives empty strings for
            // latitude, longitude, name and address in every branch below.
            MapDataModel mapDataModel = JSON.parseObject(data, MapDataModel.class);
            AppConfigModel configModel = AppInfoUtils.getAppConfigs(activity);
            String type;
            // The configured map type picks the screen, and an empty setting falls back to
            // "baidu".
            if (TextUtils.isEmpty(configModel.getCurrentMapType())) {
                type = "baidu";
            } else {
                type = configModel.getCurrentMapType();
            }
            // Example: a configured type of "amap" fails the first two tests and opens
            // GaoDeMapActivity; a type matching none of the three strings opens nothing.
            if ("baidu".equals(type)) {
                BaiduMapActivity.open(activity,
                        mapDataModel == null ? "" : mapDataModel.getLatitude(),
                        mapDataModel == null ? "" : mapDataModel.getLongitude(),
                        mapDataModel == null ? "" : mapDataModel.getLocationName(),
                        mapDataModel == null ? "" : mapDataModel.getLocationAddress());
            } else if ("google".equals(type)) {
                GoogleMapActivity.open(activity,
                        mapDataModel == null ? "" : mapDataModel.getLatitude(),
                        mapDataModel == null ? "" : mapDataModel.getLongitude(),
                        mapDataModel == null ? "" : mapDataModel.getLocationName(),
                        mapDataModel == null ? "" : mapDataModel.getLocationAddress());
            } else if ("amap".equals(type)) {
                GaoDeMapActivity.open(activity,
                        mapDataModel == null ? "" : mapDataModel.getLatitude(),
                        mapDataModel == null ? "" : mapDataModel.getLongitude(),
                        mapDataModel == null ? "" : mapDataModel.getLocationName(),
                        mapDataModel == null ? "" : mapDataModel.getLocationAddress());
            }
        });
    }

    //检查APP更新
    private void checkAppUpdate(ResultListener<String> listener) {
        webView.registerHandler("checkAppUpdate", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //跳转到贴吧
    private void postTieBa(ResultListener<String> listener) {
        webView.registerHandler("postTieba", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //隐藏app内的菜单
    private void hideAppMenu(ResultListener<String> listener) {
        webView.registerHandler("hideAppMenu", (data, function) -> {
            // Page data is forwarded unparsed to the listener.
            if (listener != null) listener.onResult(data);
        });
    }

    //发起单聊
    private void invokePrivateChat(ResultListener<PrivateChatInfoModel> listener) {
        webView.registerHandler("invokePrivateChat", (data, function) -> {
            // A null payload is dropped.
            if (data == null) return;
            PrivateChatInfoModel infoModel = JSON.parseObject(data, PrivateChatInfoModel.class);
            // The listener is called only when the parsed model has both a send id and a target
            // id; a payload lacking either produces no call and no reply to the page.
            if (infoModel != null && infoModel.getSendId() != null && infoModel.getTargetId() != null) {
                listener.onResult(infoModel);
            }
        });
    }

    //视频交友
    private void showCreateLive(ResultListener<LiveInfoModel> listener) {
        webView.registerHandler("createLive", (data, function) -> {
            if (data == null) return;
            // Parsed with Gson rather than fastjson; the resulting model goes to the listener as
            // is.
            LiveInfoModel infoModel = new Gson().fromJson(data, LiveInfoModel.class);
            if (listener != null) {
                listener.onResult(infoModel);
            }
        });
    }

    //页面强制性重载
    private void pageReload() {
        webView.registerHandler("pageReload", (data, function) -> {
            // The event is posted from a Runnable queued on a Handler bound to the current
            // thread's Looper, so it fires on a later pass of that thread's message loop rather
            // than inside the bridge call; new Handler() needs that thread to have a Looper.
            new Handler().post(() -> {
                EventBus.getDefault().post(new EventOnForcePageReload(false));
            });
        });
    }

    //获取当前定位信息
    private void getGeocoder() {
        webView.registerHandler("getGeocoder", (data, function) -> {
            // Without an activity the page gets no answer at all.
            if (activity == null) return;
            // Builds a reply of the form
            // {"point":{"lng":..,"lat":..},"address":..,"name":..,"province":..,"city":..,"district":..}
            // from the location values LocationUtils returns for the activity.
            JSONObject json = new JSONObject();
            JSONObject point = new JSONObject();
            point.put("lng", LocationUtils.getCurrentLongitude(activity));
            point.put("lat", LocationUtils.getCurrentLatitude(activity));
            json.put("point", point);
            json.put("address", LocationUtils.getCurrentAddress(activity));
            json.put("name", LocationUtils.getCurrentLocationName(activity));
            json.put("province", LocationUtils.getCurrentProvince(activity));
            json.put("city", LocationUtils.getCurrentCity(activity));
            json.put("district", LocationUtils.getCurrentDistrict(activity));
            // The JSON text goes back through the bridge callback as the page's answer.
            function.onCallBack(json.toJSONString());
        });
    }

    //展示二维码扫码界面
    private void showQRCodeScan(ResultListener<CallBackFunction> listener) {
        webView.registerHandler("QRCodeScan", (data, function) -> {
            // Only the callback is passed on; the page's data is not read.
            if (listener != null) listener.onResult(function);
        });
    }

    //是否开启下拉刷新
    private void setDragRefresh(ResultListener<String> listener) {
        webView.registerHandler("setDragRefresh", (data, function) -> {
            // A null payload, or one that fastjson does not turn into an object, is ignored.
            if (data == null) return;
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject == null) return;
            // The "value" string is null when the key is absent and is handed over unchanged, so
            // the listener sees "true", "false", null or whatever the page sent.
            String isDragRefresh = jsonObject.getString("value");
            if (listener != null) {
                listener.onResult(isDragRefresh);
            }
        });
    }

    //更新缓存的容量
    private void getCacheSize() {
        webView.registerHandler("updateCacheSize", (data, function) -> {
            if (activity == null) return;
            // Size is measured with the application context, and the page gets back the string
            // CommonUtil returns.
            String cacheSize = CommonUtil.getTotalCacheSize(activity.getApplicationContext());
            if (function != null) {
                function.onCallBack(cacheSize);
            }
        });
    }

    //清理缓存
    private void clearCache() {
        webView.registerHandler("cleanCache", (data, function) -> {
            if (activity == null) return;
            // Clearing runs inside the handler before the reply; the page is then answered with a
            // fixed Chinese message saying the cache was cleared.
            CommonUtil.clearCache(activity);
            if (function != null) {
                function.onCallBack("缓存清理成功");
            }
        });
    }

    //更新APP底部的icon右上角数字
    private void updateBadge() {
        webView.registerHandler("updateAPPBadgeValue", (data, function) -> {
            if (data == null) return;
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject == null) return;
            // The "badge" value stays a string, null if the key is absent, and is passed along as
            // given.
            String badgeValue = jsonObject.getString("badge");
            //更新小红点
            Map<String, Object> params = new HashMap<>();
            params.put("com.taldevio.business.Constant.activity", activity);
            params.put("com.taldevio.business.Constant.badgeCount", badgeValue);
            // The activity and count go to BadgeCommand under constant-named keys with no result
            // callback, so the "success" reply below confirms only that the command was issued.
            control.doCommand(new BadgeCommand(new BadgeReceiver()), params, null);
            if (function != null) {
                function.onCallBack("success");
            }
        });
    }

    /**
     * Answers the page with the shared push state from AppInfoModel.INSTANCE, which
     * refreshPushStatus and loginFinish update; the value is logged first, and nothing is sent
     * when the page gave no callback.
     */
    private void getPushStatus() {
        webView.registerHandler("getAppPushStatus", (data, function) -> {
            if (function != null) {
                Logger.i(TAG + ", getPushStatus status=" + AppInfoModel.INSTANCE.pushStatus);
                function.onCallBack(AppInfoModel.INSTANCE.pushStatus);
            }
        });
    }

    //前端命令APP刷新推送的开关状态，并回调结果
    private void setPushStatus() {
        webView.registerHandler("setAppPushStatus", (data, function) -> {
            // Null or non-object payloads are ignored.
            if (data == null) return;
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject == null) return;
            String pushStatus = jsonObject.getString("pushStatus");
            //更新
            HNUserInfo userInfo = AccountUtils.getHNUserInfo();
            // The cached user's id, or "" when no user is cached, goes with the requested state to
            // refreshPushStatus, which sends the reply.
            String userId = userInfo == null ? "" : userInfo.getUserId();
            refreshPushStatus(pushStatus, userId, function);
        });
    }

    /**
     * Runs the push-on command for "on" and the push-off command for every other value, including
     * "off" and "", both with the activity and user id; pushStatus must be non-null because equals
     * is called on it.
     */
    private void refreshPushStatus(String pushStatus, String userId, CallBackFunction function) {
        Map<String, Object> params1 = new HashMap<>();
        params1.put("com.taldevio.business.Constant.activity", activity);
        params1.put("com.taldevio.business.Constant.userId", userId);
        if (pushStatus.equals("on")) {
            //开启推送
            control.doCommand(new PushOnCommand(new PushOnReceiver()), params1, result -> {
                // A null result returns before replying, so the page gets no answer in that case.
                if (result == null) return;
                // Only a true result records "on"; a false result leaves the earlier state, and
                // that earlier state is what the page receives.
                if ((boolean) result) {
                    AppInfoModel.INSTANCE.pushStatus = "on";
                }
                //回调结果
                if (function != null) {
                    function.onCallBack(AppInfoModel.INSTANCE.pushStatus);
                }
            });
        } else {
            //关闭推送
            control.doCommand(new PushOffCommand(new PushOffReceiver()), params1, result -> {
                // Switching off ignores the command's result and always records "off" before
                // replying.
                AppInfoModel.INSTANCE.pushStatus = "off";
                //回调结果
                if (function != null) {
                    function.onCallBack(AppInfoModel.INSTANCE.pushStatus);
                }
            });
        }
    }

    //请求融云的token并保存
    private void requestThenSaveToken(int datingUserId) {
        // The cookie string is read once and shared by two independent requests; neither waits for
        // the other, so one token can be saved while the other request fails.
        String cookieStr = CookieUtils.getRealmCookieStr(activity);
        //请求融云IMToken
        new HNClientFactory(cookieStr)
                .requestRCToken(datingUserId, "dating", new HNCallback<String, HNError>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(TAG + ", requestRCToken success");
                        // The RC token string is stored through AccountUtils on success.
                        AccountUtils.updateRCToken(result);
                    }

                    @Override
                    public void onFail(HNError err) {
                        // A failure is only logged with its error code and message.
                        Logger.i(TAG + ", requestRCToken failed, errCode:" + err.code() + "  errMsg:" + err.msg());
                    }
                });
        //请求kuman的IM token
        new ChatClientFactory(cookieStr)
                .requestKumanToken(datingUserId, new HNCallback<HNTokenResp, HNError>() {
                    @Override
                    public void onSuccess(HNTokenResp result) {
                        Logger.i(TAG + ", request kumanToken success");
                        // Only the token field of the response is kept.
                        AccountUtils.updateIMToken(result.getToken());
                    }

                    // A failed token request is ignored with no log and no retry.
                    @Override
                    public void onFail(HNError err) {

                    }
                });

    }

    //APP的登录成功
    private void loginFinish() {
        webView.registerHandler("appLoginFinish", (data, function) -> {
            Logger.i(TAG + ", 登录成功 data=" + data);
            // A null payload is logged above and then ignored.
            if (data == null) return;
            // Each field falls back to "" when the payload does not parse into a model, so a
            // cached user with an empty id can be saved.
            HNUserInfoModel userInfoModel = JSON.parseObject(data, HNUserInfoModel.class);
            //设置缓存实体
            HNUserInfo userInfo = new HNUserInfo();
            userInfo.setUserId(userInfoModel == null ? "" : userInfoModel.getUserId());
            userInfo.setNickName(userInfoModel == null ? "" : userInfoModel.getNickName());
            userInfo.setUserName(userInfoModel == null ? "" : userInfoModel.getUserName());
            userInfo.setAvatarUrl(userInfoModel == null ? "" : userInfoModel.getAvatarUrl());
            userInfo.setDatingUserId(userInfoModel == null ? "" : userInfoModel.getDatingUserId());
            //保存用户信息
            AccountUtils.updateHNUserInfo(userInfo);
            //存入realm数据库中
            CookieRealmHelper.updateCurrentCookie(activity, CookieUtils.getCookie(), "");
            //刷新绑定推送
            Map<String, Object> params = new HashMap<>();
            params.put("com.taldevio.business.Constant.activity", activity);
            params.put("com.taldevio.business.Constant.userId", userInfo.getUserId());
            // Binds push for the new user; a true result marks push as on, while false or null
            // leave the shared state as it was.
            control.doCommand(new PushBindCommand(new PushBindReceiver()), params, result -> {
                if (result == null) return;
                if ((boolean) result) { //成功
                    AppInfoModel.INSTANCE.pushStatus = "on";
                }
            });
            //请求token
            String datingUserId = userInfoModel == null ? "" : userInfoModel.getDatingUserId();
            if (!TextUtils.isEmpty(datingUserId) && TextUtils.isDigitsOnly(datingUserId)) {
                // isDigitsOnly does not limit length, so a digit string beyond the int range, such
                // as "3000000000", makes parseInt throw here.
                requestThenSaveToken(Integer.parseInt(datingUserId));
            }
        });
    }

    //APP的退出登录
    private void logout() {
        webView.registerHandler("appLogout", (data, function) -> {
            // Without a statusListener the logout does nothing; otherwise it is started before any
            // logout step.
            if (statusListener == null) return;
            statusListener.start();
            //登录的回调
            UMAuthListener umAuthListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            };
            //注销命令
            Map<String, Object> params = new HashMap<>();
            params.put("com.taldevio.business.Constant.activity", activity);
            params.put("com.taldevio.business.Constant.umAuthListener", umAuthListener);
            HNUserInfo userInfo = AccountUtils.getHNUserInfo();
            // The user id is read before AccountUtils.clearHNUserInfo runs further down; in the
            // other order both commands would get "".
            params.put("com.taldevio.business.Constant.userId", userInfo == null ? "" : userInfo.getUserId());
            //注销从友盟中登出
            control.doCommand(new LogoutCommand(new LogoutReceiver()), params, null);
            //注销push绑定的id
            control.doCommand(new PushUnBindCommand(new PushUnBindReceiver()), params, null);
            //注销从本地缓存中清理数据
            AccountUtils.clearHNUserInfo();
            //换别人登录的时候，cookie就不能用之前的了，要清理掉
            if (activity != null) {
                // Cookies are cleared from both stores and the activity is finished only when an
                // activity exists; the cached user info above is cleared in either case.
                CookieRealmHelper.clearUserCookie(activity.getApplicationContext());
                CookieUtils.removeCookie(activity.getApplicationContext());
                activity.finish();
            }
        });
    }

    //获取APP的设备信息
    private void getAppInfo() {
        webView.registerHandler("getAppInfo", (data, function) -> {
            // Reply example: {"device":"android","version":"<version
            // name>","pushToken":..,"title":"<brand> <product>","serial":..}; version and serial
            // become "" without an activity.
            JSONObject appInfo = new JSONObject();
            appInfo.put("device", "android"); //注意：是小写
            //版本信息
            appInfo.put("version", activity == null ? "" : CommonUtil.getVersionName(activity));
            appInfo.put("pushToken", AppInfoModel.INSTANCE.pushToken);
            // Build.BRAND and Build.PRODUCT are joined by a single space to form the device title.
            appInfo.put("title", Build.BRAND + " " + Build.PRODUCT);
            appInfo.put("serial", activity != null ? AppInfoUtils.getSpDeviceUniqueValue(activity) : "");
            function.onCallBack(appInfo.toJSONString());
        });
    }

    //显示导航栏
    private void showNavigationBar() {
        // Native-to-page call with an empty payload; the reply is ignored.
        webView.callHandler("showNavigationBar", "", data -> {

        });
    }

    //隐藏导航栏
    private void hideNavigationBar() {
        // Native-to-page call with an empty payload; the reply is ignored.
        webView.callHandler("hideNavigationBar", "", data -> {

        });
    }

    //弹出或收起app的菜单
    private void toggleAppMenu() {
        // Native-to-page call with an empty payload; the reply is ignored.
        webView.callHandler("toggleAppMenu", "", data -> {

        });
    }

    //部落里播放视频
    private void invokeCircleVideo(ResultListener<String> listener) {
        webView.registerHandler("circlePlayVideo", (data, function) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // The page's "id" field is what gets passed on as videoUrl, and "" when it is missing.
            String videoUrl = jsonObject.getString("id") == null ? "" : jsonObject.getString("id");
            if (listener != null) {
                listener.onResult(videoUrl);
            }
        });
    }

    //调用部落里拍照
    private void invokeCircleCapture(ResultListener<CallBackFunction> listener) {
        // Registered as "invokeCircleDynamic"; the page's data is not read and only the callback
        // is passed on.
        webView.registerHandler("invokeCircleDynamic", (data, function) -> {
            if (listener != null) {
                listener.onResult(function);
            }
        });
    }

    //调用部落里的相册选择
    private void invokeCircleChooseAlbum(ResultListener<CircleAlbumCountModel> listener) {
        webView.registerHandler("chooseAlbum", (data, function) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // Example: {"value":"9","filetype":"image"} yields a count of 9 and true, while
            // {"filetype":"video"} yields 0 and false; a count that is not a whole number makes
            // parseInt throw.
            String countStr = jsonObject.getString("value") == null ? "" : jsonObject.getString("value");
            String mineType = jsonObject.getString("filetype") == null ? "" : jsonObject.getString("filetype");
            if (listener != null) {
                listener.onResult(new CircleAlbumCountModel(
                        function,
                        TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr),
                        "image".equals(mineType)));
            }
        });
    }
}
