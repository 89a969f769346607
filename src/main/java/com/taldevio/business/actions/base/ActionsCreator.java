/*
 * Builds Action objects for one page and hands them to the shared HNDispatcher under a store id;
 * the type string inside each action tells that store what to do. A page creates one instance with
 * its Activity, WebView and status listener, may chain the with* setters to collect platform keys,
 * then calls the register_* and do_* methods. Most app methods go through the private app helper,
 * which wraps the listener in a map and targets "store_app_config". Login and payment methods send
 * no data at all. If no store is registered under an id, the dispatcher drops the action.
 */
package com.taldevio.business.actions.base;

import android.app.Activity;

import com.taldevio.business.actions.AlipayAction;
import com.taldevio.business.actions.AppAction;
import com.taldevio.business.actions.FacebookAction;
import com.taldevio.business.actions.QQAction;
import com.taldevio.business.actions.UMengAction;
import com.taldevio.business.actions.WeChatAction;
import com.taldevio.business.actions.WeiboAction;
import com.taldevio.business.dispatcher.HNDispatcher;
import com.taldevio.business.model.CircleAlbumCountModel;
import com.taldevio.business.model.ImageDataModel;
import com.taldevio.business.model.LiveInfoModel;
import com.taldevio.business.model.PrivateChatInfoModel;
import com.taldevio.business.model.ShareInfoModel;
import com.taldevio.function.listener.ResultListener;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.uiplatform.webview.BridgeWebView;
import com.taldevio.uiplatform.webview.CallBackFunction;

import java.util.HashMap;

/**
 * 页面用来向各 Store 发出动作：register_* 让 Store 向 WebView 注册 JS 接口，do_* 调用网页的 JS 接口
 */
public class ActionsCreator {

    /**
     * Shared with every other creator; stores register on this same dispatcher.
     */
    private final HNDispatcher dispatcher = HNDispatcher.getDefault();
    private final Activity activity;
    private final BridgeWebView webView;
    private final StatusListener statusListener;
    //友盟初始化用的各平台 appId / appKey
    private final HashMap<String, Object> umengKeys = new HashMap<>();

    /**
     * These three values are passed into every action this instance builds.
     */
    public ActionsCreator(Activity activity, BridgeWebView webView, StatusListener statusListener) {
        this.activity = activity;
        this.webView = webView;
        this.statusListener = statusListener;
    }

    /**
     * Each with* method puts one key into umengKeys and returns this for chaining; calling one
     * again overwrites the earlier value.
     */
    public ActionsCreator withQQAppId(String qqAppId) {
        umengKeys.put("qqAppId", qqAppId);
        return this;
    }

    public ActionsCreator withQQAppKey(String qqAppKey) {
        umengKeys.put("qqAppKey", qqAppKey);
        return this;
    }

    public ActionsCreator withWechatAppId(String wechatAppId) {
        umengKeys.put("wechatAppId", wechatAppId);
        return this;
    }

    public ActionsCreator withWechatSecret(String wechatSecret) {
        umengKeys.put("wechatSecret", wechatSecret);
        return this;
    }

    public ActionsCreator withWeiboAkey(String weiboAkey) {
        umengKeys.put("weiboAkey", weiboAkey);
        return this;
    }

    public ActionsCreator withWeiboSkey(String weiboSkey) {
        umengKeys.put("weiboSkey", weiboSkey);
        return this;
    }

    /**
     * Puts the listener under the key "listener". A null listener still gives a one-entry map, so
     * the store receives a map as data, not null.
     */
    private static HashMap<String, Object> listenerData(ResultListener<?> listener) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("listener", listener);
        return data;
    }

    /**
     * Sends one AppAction of the given type to "store_app_config", carrying the listener map.
     */
    private void app(String type, ResultListener<?> listener) {
        dispatcher.dispatch("store_app_config", new AppAction(type, listenerData(listener), activity, webView, statusListener));
    }

    /**
     * For types that return nothing: the data map holds a null listener.
     */
    private void app(String type) {
        app(type, null);
    }

    /* 友盟 */

    public void init_umeng() {
        // The action holds this same umengKeys map, not a copy, so keys added after this call are
        // seen only if the store reads the map later.
        dispatcher.dispatch("store_umeng", new UMengAction("type_umeng_init", umengKeys, activity, webView, statusListener));
    }

    /**
     * Both share methods go to "store_umeng" and differ only by type; the listener is typed for
     * ShareInfoModel results.
     */
    public void register_umengShare(ResultListener<ShareInfoModel> listener) {
        dispatcher.dispatch("store_umeng", new UMengAction("type_umeng_share", listenerData(listener), activity, webView, statusListener));
    }

    public void register_shareImage(ResultListener<ShareInfoModel> listener) {
        dispatcher.dispatch("store_umeng", new UMengAction("type_share_image", listenerData(listener), activity, webView, statusListener));
    }

    /* 登录与支付 */

    public void register_qqLogin() {
        // Login and payment actions carry null data, so these stores get only the page, the
        // WebView and the status listener.
        dispatcher.dispatch("store_qq", new QQAction("type_qq_login", null, activity, webView, statusListener));
    }

    public void register_wechatLogin() {
        dispatcher.dispatch("store_wechat", new WeChatAction("type_wechat_login", null, activity, webView, statusListener));
    }

    public void register_wechatPay() {
        dispatcher.dispatch("store_wechat", new WeChatAction("type_wechat_pay", null, activity, webView, statusListener));
    }

    public void register_facebookLogin() {
        dispatcher.dispatch("store_facebook", new FacebookAction("type_facebook_login", null, activity, webView, statusListener));
    }

    public void register_weiboLogin() {
        dispatcher.dispatch("store_weibo", new WeiboAction("type_weibo_login", null, activity, webView, statusListener));
    }

    /**
     * Both Alipay methods target "store_alipay"; only the type string separates login from
     * payment.
     */
    public void register_aliLogin() {
        dispatcher.dispatch("store_alipay", new AlipayAction("type_ali_login", null, activity, webView, statusListener));
    }

    public void register_alipay() {
        dispatcher.dispatch("store_alipay", new AlipayAction("type_alipay_pay", null, activity, webView, statusListener));
    }

    /* APP */

    public void register_getAppInfo() {
        app("type_get_app_info");
    }

    public void register_updateBadgeValue() {
        app("type_update_app_badge_value");
    }

    public void register_getPushStatus() {
        app("type_get_push_status");
    }

    public void register_setPushStatus() {
        app("type_set_push_status");
    }

    public void register_getCacheSize() {
        app("type_get_cache_size");
    }

    public void register_clearCache() {
        app("type_clear_cache");
    }

    public void register_appLogout() {
        app("type_app_logout");
    }

    public void register_appLoginFinish() {
        app("type_app_login_finish");
    }

    /**
     * The listener is typed for CallBackFunction rather than for a parsed model.
     */
    public void register_qr_scan(ResultListener<CallBackFunction> listener) {
        app("type_show_qrcode_scan", listener);
    }

    public void register_setDragRefresh(ResultListener<String> listener) {
        app("type_set_drag_refresh", listener);
    }

    public void register_getGeocoder() {
        app("type_get_geocoder");
    }

    public void register_pageReload() {
        app("type_page_reload");
    }

    /**
     * The listener is typed for LiveInfoModel, which holds the stream URLs and timing.
     */
    public void register_createLive(ResultListener<LiveInfoModel> listener) {
        app("type_create_live", listener);
    }

    public void register_invokePrivateChat(ResultListener<PrivateChatInfoModel> listener) {
        app("type_invoke_private_chat", listener);
    }

    public void register_postTieBa(ResultListener<String> listener) {
        app("type_post_tieba", listener);
    }

    public void register_checkAppUpdate(ResultListener<String> listener) {
        app("type_check_app_update", listener);
    }

    public void register_skipAppMap() {
        app("type_skip_app_map");
    }

    public void register_back() {
        app("type_go_back");
    }

    public void register_invokeRecord(ResultListener<String> listener) {
        app("type_invoke_record", listener);
    }

    public void register_invokeVideo(ResultListener<String> listener) {
        app("type_invoke_video", listener);
    }

    public void register_invokePostDateDynamic(ResultListener<String> listener) {
        app("type_invoke_post_date_dynamic", listener);
    }

    public void register_hideAppMenu(ResultListener<String> listener) {
        app("type_hide_app_menu", listener);
    }

    public void register_invokeCity(ResultListener<String> listener) {
        app("type_invoke_city", listener);
    }

    public void register_invokeHomepage() {
        app("type_invoke_homepage");
    }

    public void register_pageClose() {
        app("type_page_close");
    }

    public void register_pageRefresh() {
        app("type_page_refresh");
    }

    public void register_changeLanguage() {
        app("type_change_language");
    }

    public void register_saveImage(ResultListener<ImageDataModel> listener) {
        app("type_save_image", listener);
    }

    public void register_redirectNative(ResultListener<String> listener) {
        app("type_redirect_native", listener);
    }

    /**
     * The listener is typed for Boolean, unlike most others here, which take String.
     */
    public void register_togglePostCircle(ResultListener<Boolean> listener) {
        app("type_toggle_post_circle", listener);
    }

    public void register_invokeCircleCapture(ResultListener<CallBackFunction> listener) {
        app("type_invoke_circle_capture", listener);
    }

    /**
     * The listener is typed for CircleAlbumCountModel, which bundles a WebView callback with a
     * maximum count and an image-or-video flag.
     */
    public void register_invokeCircleChooseAlbum(ResultListener<CircleAlbumCountModel> listener) {
        app("type_invoke_circle_choose_album", listener);
    }

    public void register_invokeCircleVideo(ResultListener<String> listener) {
        app("type_invoke_circle_video", listener);
    }

    /**
     * The do_* methods also go to "store_app_config" with a null listener; only the type string
     * sets them apart from the register_* calls.
     */
    public void do_toggleAppMenu() {
        app("type_toggle_app_menu");
    }

    public void do_clickPostCircle() {
        app("type_click_post_circle");
    }

    public void do_showNavigationBar() {
        app("type_show_navigationbar");
    }

    public void do_hideNavigationBar() {
        app("type_hide_navigationbar");
    }

    /**
     * "type_page_back" is a different type from the "type_go_back" that register_back sends.
     */
    public void do_pageBack() {
        app("type_page_back");
    }
}
