/*
 * Hosts a single web page in a bridged X5 WebView and connects it to native screens, uploads and
 * permissions. onCreate builds the upload and API clients, reads the start URL from the launching
 * Intent, builds the toolbar, pull-to-refresh and WebView clients, and starts loading. Each
 * onResume then builds a new ActionsCreator and registers the handlers the page can call. Many
 * handlers store a pending value (mFunction, mLiveData, mImageData, mPhone, mPermissionCameraCode)
 * before asking for a permission or starting a screen, and the granted-permission method or
 * onActivityResult reads it later. Flags set by touch gestures and page callbacks decide whether a
 * link opens a new LoadActivity or loads in place.
 */
package com.taldevio.uikit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldevio.business.API;
import com.taldevio.business.actions.base.ActionsCreator;
import com.taldevio.business.model.AppConfigModel;
import com.taldevio.business.store.AliPayStore;
import com.taldevio.business.store.AppStore;
import com.taldevio.business.store.FacebookStore;
import com.taldevio.business.store.QQStore;
import com.taldevio.business.store.UMengStore;
import com.taldevio.business.store.WeChatStore;
import com.taldevio.business.store.WeiboStore;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.listener.StatusListener;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieRealmHelper;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.event.EventOnForcePageReload;
import com.taldevio.nativeui.common.event.EventOnLoadHome;
import com.taldevio.nativeui.common.event.EventOnPageRefresh;
import com.taldevio.nativeui.common.event.EventOnPostSuccess;
import com.taldevio.nativeui.common.event.EventOnSelectCity;
import com.taldevio.nativeui.common.kumanIM.KMUserInfo;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.helper.VideoCoverHelper;
import com.taldevio.nativeui.realm.HNTakeOutLocal;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.KeyboardResizeHelper;
import com.taldevio.uikit.common.helper.LocationHelper;
import com.taldevio.uikit.common.helper.SkinHelper;
import com.taldevio.uikit.model.LoadUrl;
import com.taldevio.uikit.model.LocationInfo;
import com.taldevio.uikit.model.TakeOutLocalInfo;
import com.taldevio.uikit.ui.album.ChooseAlbumActivity;
import com.taldevio.uikit.ui.album.SaveAlbumActivity;
import com.taldevio.uikit.ui.chat.KumanChatActivity;
import com.taldevio.uikit.ui.city.CitySelectActivity;
import com.taldevio.uikit.ui.dynamic.ShortVideoRecordActivity;
import com.taldevio.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import com.taldevio.uikit.ui.friendcircle.AlbumSelectActivity;
import com.taldevio.uikit.ui.friendcircle.ShortVideoActivity;
import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.live.model.LiveInfo;
import com.taldevio.uikit.ui.live.ui.KumanLiveActivity;
import com.taldevio.uikit.ui.post.PostActivity;
import com.taldevio.uikit.ui.post.RecordDialogFragment;
import com.taldevio.uikit.ui.scan.CaptureActivity;
import com.taldevio.uikit.ui.share.ShareDialogFragment;
import com.taldevio.uikit.ui.update.UpdateChecker;
import com.taldevio.uiplatform.headview.CustomHeadView;
import com.taldevio.uiplatform.webview.BridgeWebChromeClient;
import com.taldevio.uiplatform.webview.BridgeWebView;
import com.taldevio.uiplatform.webview.BridgeWebViewClient;
import com.taldevio.uiplatform.webview.CallBackFunction;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoadActivity extends BaseActivity {

  /**
   * Request code used by open and openFromFragment. When a child LoadActivity is closed with the
   * back button, its onBackPressed returns RESULT_OK with an empty Intent. The data is then
   * non-null, so this activity's onActivityResult calls do_pageBack.
   */
  public static final int CODE_PAGE_BACK = 0x5a;
  /**
   * Bundle key for the LoadUrl parcelable. The three static open methods write it and initData
   * reads it.
   */
  private static final String EXTRA_LOAD_URL = "com.taldevio.uikit.ui.loadUrl";
  /**
   * The three camera codes choose which recorder requestCameraPermission opens once the shared
   * camera permission set is granted. The handler that starts the request stores the code in
   * mPermissionCameraCode first.
   */
  private static final int PERMISSION_CAMERA_DATING = 0x01;
  private static final int PERMISSION_CAMERA_AUTH_VIDEO = 0x02;
  private static final int PERMISSION_CAMERA_CIRCLE = 0x03;
  /**
   * Lists the three allowed codes. It is kept only in source and has no effect at runtime.
   */
  @IntDef({PERMISSION_CAMERA_DATING, PERMISSION_CAMERA_AUTH_VIDEO, PERMISSION_CAMERA_CIRCLE})
  @Retention(RetentionPolicy.SOURCE)
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private @interface PermissionCameraCode {}
  /**
   * Stays at its default 0 until a handler sets it. A value of 0 matches no case in
   * requestCameraPermission, so no recorder opens.
   */
  private int mPermissionCameraCode;
  /**
   * Built once in onCreate from the Realm cookie string read at that moment.
   */
  private HNClientFactory clientFactory;
  private UploadFileClientFactory uploadFileClientFactory;

  // 用户点击加载新网页下需要改变进度(有可能是广告)
  private boolean mIsAdvLoad = false;
  /**
   * After initData this holds a non-empty URL, falling back to the base URL. It is used for the
   * first load, for the cookie sync, and by the retry tap on the network-error image.
   */
  private String mUrl = "";
  /**
   * While true, the WebView touch listener consumes every event, so the page cannot be touched
   * during early loading. onProgressChanged clears it once progress passes 20, and no shown code
   * sets it back to true.
   */
  private boolean mIsInterceptTouch = true;
  private TextView mPostCircleTV;
  private CheckBox mMoreCheck;
  // 是否加载完毕
  private boolean mIsShowProgress = true;
  /**
   * The progress bar is shown and updated only while mIsShowProgress is true.
   */
  private ProgressBar mLoadPB;
  private IX5WebChromeClient.CustomViewCallback viewCallback;
  /**
   * These hint texts start from string resources in onCreate. refreshText replaces them when a
   * cached server site config exists.
   */
  private String mLivePermissionHintModel;
  private String mCameraPermissionHintModel;
  private String mWriteStoragePermissionHintModel;
  private String mToastSaveToAlbumModel;
  private String mSendMsgPermissionHintModel;
  private String mRecordPermissionHintModel;
  private FrameLayout mWebviewLayout;
  /**
   * Non-null while a full-screen custom view from the page is attached. onShowCustomView uses it
   * to refuse a second view, and onHideCustomView uses it to know there is something to remove.
   */
  private View customView = null;
  // 加载页面错误显示
  private boolean mIsShowErrorPage = false;
  /**
   * True between onResume and onPause. hideAppMenu and onPageRefresh check it so that only the
   * visible instance reacts.
   */
  private boolean mIsPageActivated = true;
  /**
   * Becomes true once localStorage has a waimai_local value. From then on onPageFinished stops
   * reading it.
   */
  private boolean mHasWaiMaiLocal = false;
  private ImageView mNetworkErrorIV;
  private TextView mTitleTV;
  /**
   * Used only to arm and disarm mCanLoadNewPage. Its result never stops the WebView from getting
   * the touch, except through mIsInterceptTouch.
   */
  private GestureDetector mGestureDetector;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Pairs with the unregister in onDestroy. While registered, this instance receives the
    // EventBus events handled further down.
    EventBus.getDefault().register(this);
    uploadFileClientFactory =
        new UploadFileClientFactory(CookieUtils.getRealmCookieStr(this.getApplicationContext()));
    clientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(this.getApplicationContext()));
    // Resource defaults are loaded before refreshText so that every hint has a value even when no
    // server config is cached.
    mSendMsgPermissionHintModel = getString(R.string.permission_hint_send_msg);
    mLivePermissionHintModel = getString(R.string.permission_hint_record_and_camera);
    mCameraPermissionHintModel = getString(R.string.permission_hint_camera);
    mWriteStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
    mToastSaveToAlbumModel = getString(R.string.toast_save_to_album);
    mRecordPermissionHintModel = getString(R.string.permission_hint_record_and_camera);

    // The layout must be set before initView, because getView looks up ids in this layout.
    setContentView(R.layout.activity_load);
    // 注册store
    registerStores();
    // 初始化数据
    initData();
    // 初始化布局
    initView();
    // 初始化文字内容
    refreshText();
    // Needs bwvContent, which initView has just assigned.
    keyboardResizeHelper = new KeyboardResizeHelper(bwvContent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mIsPageActivated = true;
    // Clears the flag set when this page launched another screen, so that in-page navigation loads
    // normally again after returning.
    mIsLimitLoadInCurrentPage = false;
    // A new ActionsCreator is built on every resume and replaces the field. The handlers below are
    // therefore registered again each time.
    initWebView();
    keyboardResizeHelper.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Drops any armed tap, so a late new-page callback cannot open another activity while this one
    // is in the background.
    mCanLoadNewPage = false;
    mIsPageActivated = false;
    keyboardResizeHelper.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);

    // The null check makes teardown run at most once. After it, EventBus handlers and UI callbacks
    // see a null WebView and skip their work.
    if (bwvContent == null) {
      return;
    }

    // Loading is stopped before the cache and history are cleared, and child views are removed
    // before destroy. The field is set to null last.
    bwvContent.stopLoading();
    bwvContent.clearCache(true);
    bwvContent.clearHistory();
    bwvContent.removeAllViews();
    bwvContent.destroy();
    bwvContent = null;
  }

  @Override
  protected void registerStores() {
    // Registers seven stores under fixed string keys. onCreate calls this before initData.
    registerStore("store_app_config", new AppStore());
    registerStore("store_qq", new QQStore());
    registerStore("store_wechat", new WeChatStore());
    registerStore("store_weibo", new WeiboStore());
    registerStore("store_umeng", new UMengStore());
    registerStore("store_alipay", new AliPayStore());
    registerStore("store_facebook", new FacebookStore());
  }

  @Override
  protected void initData() {
    super.initData();

    Intent intent = getIntent();
    if (intent == null || intent.getExtras() == null) {
      mIsAdvLoad = false;
      mUrl = API.getInstance().getBaseUrl();
      return;
    }

    LoadUrl loadUrl = intent.getExtras().getParcelable(EXTRA_LOAD_URL);
    mIsAdvLoad = loadUrl != null && loadUrl.isAdvLoad();
    mUrl = loadUrl == null ? "" : loadUrl.getUrl();
    if (TextUtils.isEmpty(mUrl)) {
      mUrl = API.getInstance().getBaseUrl();
    }
  }

  /**
   * Parses the cached multi-language JSON with Gson. If parsing gives null or there is no site
   * config, the resource defaults set in onCreate stay. Otherwise each hint field is replaced with
   * the value the getter returns, with no per-field fallback.
   */
  private void refreshText() {
    String jsonString = MultiLanguageUtils.getMultiLanguageJson(this.getApplicationContext());
    MultiLanguageTextResp multiLanguageTextResp =
        new Gson().fromJson(jsonString, MultiLanguageTextResp.class);
    TextSiteConfigResp siteConfigResp =
        multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
    if (siteConfigResp == null) {
      return;
    }

    mCameraPermissionHintModel = siteConfigResp.getTextCameraPermission();
    mLivePermissionHintModel = siteConfigResp.getTextRecordAndCameraPermission();
    mSendMsgPermissionHintModel = siteConfigResp.getTextSendMsgPermission();
    mWriteStoragePermissionHintModel = siteConfigResp.getTextWriteStoragePermission();
    mToastSaveToAlbumModel = siteConfigResp.getTextHasSaveImageToAlbum();
    mRecordPermissionHintModel = siteConfigResp.getTextRecordPermisson();
    mPostCircleTV.setText(siteConfigResp.getTextPublish());
  }

  /**
   * Sends the user to one of three targets, chosen by the first check that matches
   * moduleClassName: a native module screen, an EventOnLoadHome event, or a new LoadActivity for
   * the URL. After any of these, the app menu is toggled if an ActionsCreator exists.
   */
  final void redirectModuleHome(String moduleName, String moduleClassName, String url) {
    // 跳转模块
    if (isNativeModuleCode(moduleClassName)) {
      ModuleHomeActivity.open(this, moduleName, moduleClassName, url);
    } else if (isHomeNavCode(moduleClassName)) {
      EventBus.getDefault().post(new EventOnLoadHome(url));
    } else {
      LoadActivity.open(this, url);
    }
    if (actionsCreator != null) {
      actionsCreator.do_toggleAppMenu();
    }
  }

  private void uploadCirclePictures(List<String> picPathList) {
    // The progress dialog is added with commitAllowingStateLoss, so it also appears after the
    // state has been saved. Every exit path below dismisses it the same way.
    ProgressHintDialogFragment uploadProgress =
        ProgressHintDialogFragment.newInstance(ProgressHintDialogFragment.CONTENT_IN_UPLOADING);
    getSupportFragmentManager().beginTransaction().add(uploadProgress, "")
        .commitAllowingStateLoss();

    // Filled inside the compression callback. Paths whose compressed file FileKit cannot read are
    // skipped, so fewer images may be uploaded than were picked.
    List<byte[]> picDataList = new ArrayList<>();
    // 配置压缩画布对象
    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
    // Compresses all picked paths as one batch into files. One overall success flag comes back,
    // and a false flag fails the whole upload with "fail".
    Tiny.getInstance()
        .source(picPathList.toArray(new String[picPathList.size()]))
        .batchAsFile()
        .withOptions(options)
        .batchCompress((isSuccess, outfile, t) -> {
          if (!isSuccess) {
            uploadProgress.dismissAllowingStateLoss();
            if (mFunction != null) {
              mFunction.onCallBack("fail");
            }
            return;
          }
          for (String path : outfile) {
            byte[] imageBytes = FileKit.fileToStream(path);
            if (imageBytes != null) {
              picDataList.add(imageBytes);
            }
          }
          uploadFileClientFactory.batchUploadCircleImage(picDataList,
              new HNCallback<List<UploadResp>, HNError>() {
                @Override
                public void onFail(HNError error) {
                  uploadProgress.dismissAllowingStateLoss();
                  Toast.makeText(getApplicationContext(), error.msg(), Toast.LENGTH_LONG)
                      .show();
                  if (mFunction == null) {
                    return;
                  }
                  mFunction.onCallBack("fail");
                }

                @Override
                public void onSuccess(List<UploadResp> uploadRespList) {
                  uploadProgress.dismissAllowingStateLoss();
                  StringBuilder rspList = new StringBuilder();
                  // Builds a JSON array of quoted turl values. For example, two SUCCESS responses
                  // with turl a.jpg and b.jpg produce ["a.jpg","b.jpg"]. A comma is added only
                  // before items after the first.
                  for (int i = 0; i < uploadRespList.size(); i++) {
                    UploadResp uploadResp = uploadRespList.get(i);
                    String state = uploadResp.getState();
                    if (!"SUCCESS".equals(state)) {
                      // Any response whose state is not SUCCESS aborts the whole batch. onFail
                      // then dismisses the dialog, shows the state text as a toast and reports
                      // "fail".
                      onFail(new HNError<>(-1, state));
                      return;
                    }
                    if (i != 0) {
                      rspList.append(',');
                    }
                    rspList.append('\"').append(uploadResp.getTurl()).append('\"');
                  }
                  if (mFunction != null) {
                    mFunction.onCallBack("[" + rspList.toString() + "]");
                  }
                }
              });
        });

  }

  private void compressAndUploadCircleVideo(String coverPicPath, int duration) {
    // The dialog is shown before the path check. With an empty path it is dismissed at once, and
    // mFunction is not called.
    ProgressHintDialogFragment uploadProgress =
        ProgressHintDialogFragment.newInstance(ProgressHintDialogFragment.CONTENT_IN_UPLOADING);
    getSupportFragmentManager().beginTransaction().add(uploadProgress, "").commitAllowingStateLoss();

    if (TextUtils.isEmpty(coverPicPath)) {
      uploadProgress.dismissAllowingStateLoss();
      return;
    }

    if (duration <= 10) {
      uploadCircleVideo(uploadProgress, coverPicPath, duration);
    } else {
      uploadCircleVideo(uploadProgress, coverPicPath, duration);
    }
  }

  /**
   * Uploads in two stages. The video file is sent first. Its response is then turned into a
   * JsonObject, and a PNG thumbnail made from the same path is sent as the cover. If the video
   * upload fails, only a toast is shown and the page callback is not run.
   */
  private void uploadCircleVideo(@NonNull ProgressHintDialogFragment uploadProgress,
      String videoPath, int duration) {
    byte[] coverStream;
    Bitmap bitmap = VideoCoverHelper.createVideoThumbnail(videoPath);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 is ignored. The whole thumbnail is encoded into
    // memory before any upload starts.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    coverStream = baos.toByteArray();

    int finalDuration = duration;
    uploadFileClientFactory.uploadCircleVideo(videoPath, new HNCallback<UploadResp, HNError>() {
      @Override
      public void onFail(HNError error) {
        uploadProgress.dismissAllowingStateLoss();
        Toast.makeText(getApplicationContext(), error.msg(), Toast.LENGTH_LONG).show();
      }

      @Override
      public void onSuccess(UploadResp uploadResp) {
        JsonObject rspJson = new Gson().toJsonTree(uploadResp, UploadResp.class).getAsJsonObject();
        // Whether the cover upload succeeds or fails, mFunction receives a one-element array
        // holding the video response plus videoTime and videoPoster. For example, on cover failure
        // with an 8-second video the element ends with "videoTime":8,"videoPoster":"".
        uploadFileClientFactory.uploadCircleImage(coverStream, new HNCallback<UploadResp, HNError>() {
          @Override
          public void onFail(HNError error) {
            if (mFunction != null) {
              JsonArray jsonArray = new JsonArray();
              rspJson.addProperty("videoTime", finalDuration);
              rspJson.addProperty("videoPoster", "");
              jsonArray.add(rspJson);
              mFunction.onCallBack(jsonArray.toString());
            }
            uploadProgress.dismissAllowingStateLoss();
          }

          @Override
          public void onSuccess(UploadResp uploadResp) {
            String state = uploadResp.getState();
            // A state other than SUCCESS only shows a toast. The page still receives the cover's
            // turl as videoPoster.
            if (!"SUCCESS".equals(state)) {
              Toast.makeText(LoadActivity.this, state, Toast.LENGTH_SHORT).show();
            }
            if (mFunction != null) {
              JsonArray jsonArray = new JsonArray();
              rspJson.addProperty("videoTime", finalDuration);
              rspJson.addProperty("videoPoster", uploadResp.getTurl());
              jsonArray.add(rspJson);
              mFunction.onCallBack(jsonArray.toString());
            }
            uploadProgress.dismissAllowingStateLoss();
          }
        });
      }
    });
  }

  private void getLocalStorageUserKey() {
    // evaluateJavascript returns the result as JSON text. A missing key arrives as null or an
    // empty string, and a stored string arrives quoted with escaped inner quotes.
    bwvContent.evaluateJavascript("window.localStorage.getItem('waimai_local')", value -> {
      if (TextUtils.isEmpty(value) || "null".equals(value)) {
        mHasWaiMaiLocal = false;
        // No stored value: the current device location is written into localStorage, and
        // mHasWaiMaiLocal stays false. The next onPageFinished reads the key again and then copies
        // it into Realm.
        writeLocalStorage();
        return;
      }
      mHasWaiMaiLocal = true;
      // Unwraps the JSON string. All backslashes are removed and the outer quotes are cut off, so
      // "{\"lng\":1}" becomes {"lng":1}. Backslashes inside the stored text, such as in an
      // address, are removed as well.
      String tempTakeOutLocalLocalStorageKey = value.replace("\\", "");
      tempTakeOutLocalLocalStorageKey = tempTakeOutLocalLocalStorageKey
          .substring(1, tempTakeOutLocalLocalStorageKey.length() - 1);
      TakeOutLocalInfo takeOutLocalInfo =
          JSON.parseObject(tempTakeOutLocalLocalStorageKey, TakeOutLocalInfo.class);
      HNTakeOutLocal takeOutLocal = new HNTakeOutLocal();
      takeOutLocal.setLongitude(takeOutLocalInfo.getLongitude());
      takeOutLocal.setLatitude(takeOutLocalInfo.getLatitude());
      takeOutLocal.setAddress(takeOutLocalInfo.getAddress());

      // 为点外卖获取缓存的定位信息
      realm.executeTransaction(realm1 -> {
        realm1.delete(HNTakeOutLocal.class);
        realm1.copyToRealm(takeOutLocal);
      });
    });
  }

  private void writeLocalStorage() {
    String localLongitude = LocationUtils.getCurrentLongitude(this.getApplicationContext());
    String localLatitude = LocationUtils.getCurrentLatitude(this.getApplicationContext());
    String localAddress = LocationUtils.getCurrentLocationName(this.getApplicationContext());
    // Builds a single-quoted JavaScript string that holds JSON. Longitude and latitude are
    // inserted unquoted as numbers, and only the address is quoted. With lng 120.1, lat 30.2 and
    // address X, the script becomes
    // setItem('waimai_local','{"time":<ms>,"lng":120.1,"lat":30.2,"address":"X"}').
    String takeOutLocalLocalStorageKey =
        "'{\"time\":" + System.currentTimeMillis() + ",\"lng\":" + localLongitude + ",\"lat\":"
            + localLatitude + ",\"address\":\"" + localAddress + "\"}'";
    String description = "window.localStorage.setItem('waimai_local'," + takeOutLocalLocalStorageKey
        + ");";
    // The result of setItem is ignored.
    bwvContent.evaluateJavascript(description, value -> {
    });
  }

  private void initWebView() {
    // The start and end callbacks of the status listener do nothing. Each key below becomes ""
    // when appInfo.loginInfo is null, and is otherwise read through configValue from the matching
    // login section.
    actionsCreator = new ActionsCreator(this, bwvContent, new StatusListener() {
      @Override
      public void start() {
      }

      @Override
      public void end() {
      }
    }).withQQAppId(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getQQ(), "appid") : "")
        .withQQAppKey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getQQ(), "appkey") : "")
        .withWechatAppId(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getWechat(), "appid") : "")
        .withWechatSecret(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getWechat(), "appsecret") : "")
        .withWeiboAkey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getSina(), "akey") : "")
        .withWeiboSkey(appInfo.loginInfo != null ? configValue(appInfo.loginInfo.getSina(), "skey") : "");

    actionsCreator.init_umeng();
    actionsCreator.register_getAppInfo();
    actionsCreator.register_updateBadgeValue();
    actionsCreator.register_getPushStatus();
    actionsCreator.register_setPushStatus();
    actionsCreator.register_getCacheSize();
    actionsCreator.register_clearCache();
    actionsCreator.register_appLogout();
    actionsCreator.register_appLoginFinish();
    actionsCreator.register_umengShare(config -> {
      getSupportFragmentManager().beginTransaction()
          .add(ShareDialogFragment.newInstance(config, config.getUrl()), "")
          .commitAllowingStateLoss();
    });
    actionsCreator.register_shareImage(shareInfo -> {
      getSupportFragmentManager().beginTransaction()
          .add(ShareDialogFragment.newInstance(shareInfo, shareInfo.getUrl()), "")
          .commitAllowingStateLoss();
    });
    actionsCreator.register_qqLogin();
    actionsCreator.register_wechatLogin();
    actionsCreator.register_facebookLogin();
    actionsCreator.register_weiboLogin();
    actionsCreator.register_aliLogin();
    actionsCreator.register_alipay();
    actionsCreator.register_wechatPay();
    // Stores the page callback so the scan result can be returned to it. The scanner opens only
    // after the camera permission is granted.
    actionsCreator.register_qr_scan(function -> {
      mFunction = function;
      LoadActivityPermissionsDispatcher.requestScanPermissionWithPermissionCheck(this);
    });
    // Only the exact string "on" enables pull-to-refresh. Any other value disables it.
    actionsCreator.register_setDragRefresh(status -> {
      if (status.equals("on")) {
        enableRefresh();
      } else {
        disableRefresh();
      }
    });
    actionsCreator.register_getGeocoder();
    actionsCreator.register_pageReload();
    actionsCreator.register_createLive(liveInfoModel -> {
      // mLiveData must be set before the permission check, because requestLivePermission reads it
      // once the permission is granted.
      mLiveData = new LiveInfo(
          liveInfoModel.getPushUrl(),
          liveInfoModel.getPullUrl(),
          liveInfoModel.getWebUrl(),
          liveInfoModel.getCover(),
          liveInfoModel.getTitle(),
          liveInfoModel.isPortrait(),
          liveInfoModel.getResolution(),
          liveInfoModel.getLiveId(),
          liveInfoModel.getDuration(),
          liveInfoModel.getLimitDuration(),
          liveInfoModel.getStreamName());
      LoadActivityPermissionsDispatcher.requestLivePermissionWithPermissionCheck(LoadActivity.this);
    });
    // 触发开启私聊
    actionsCreator.register_invokePrivateChat(privateChatInfoModel -> {
      // A null model is ignored. Otherwise a chat opens with user info that carries only the two
      // ids.
      if (privateChatInfoModel == null) {
        return;
      }
      KumanChatActivity.open(this, new KMUserInfo(
          privateChatInfoModel.getSendId(), "", ""
      ), new KMUserInfo(
          privateChatInfoModel.getTargetId(), "", ""
      ));
    });
    actionsCreator.register_postTieBa(unused -> PostActivity.open(LoadActivity.this));
    actionsCreator.register_checkAppUpdate(__ -> new UpdateChecker(LoadActivity.this).checkForUpdates());
    actionsCreator.register_skipAppMap();
    actionsCreator.register_back();
    actionsCreator.register_invokeRecord(
        unused -> LoadActivityPermissionsDispatcher.requestRecordPermissionWithPermissionCheck(
            LoadActivity.this));
    actionsCreator.register_invokeVideo(unused -> {
      // The code is set before the shared camera request so requestCameraPermission knows which
      // recorder to open.
      mPermissionCameraCode = PERMISSION_CAMERA_AUTH_VIDEO;
      LoadActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(LoadActivity.this);
    });
    actionsCreator.register_invokePostDateDynamic(unused -> {
      mPermissionCameraCode = PERMISSION_CAMERA_DATING;
      LoadActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(LoadActivity.this);
    });
    actionsCreator.register_hideAppMenu(unused -> hideAppMenu());
    actionsCreator.register_invokeCity(unused -> CitySelectActivity.open(LoadActivity.this, false));
    actionsCreator.register_invokeHomepage();
    actionsCreator.register_pageClose();
    actionsCreator.register_pageRefresh();
    actionsCreator.register_changeLanguage();
    actionsCreator.register_saveImage(appModel -> {
      // Reads the poster from localStorage and unwraps it the same way as getLocalStorageUserKey.
      // A missing key ends the handler silently. The value is kept in mImageData for
      // requestWriteStoragePermission.
      bwvContent.evaluateJavascript("window.localStorage.getItem('huoniao_poster')", value -> {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
          return;
        }
        mImageData = value.replace("\\", "");
        mImageData = mImageData.substring(1, mImageData.length() - 1);
        LoadActivityPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(LoadActivity.this);
      });
    });
    actionsCreator.register_redirectNative(data -> {
      // Missing name, code or link fields become "". The routing happens later in
      // RedirectNativeCallback, after the function list has been fetched.
      JSONObject jsonObject = JSON.parseObject(data);
      String moduleTitle = jsonObject.getString("name") == null ? "" : jsonObject.getString("name");
      String moduleClassName =
          jsonObject.getString("code") == null ? "" : jsonObject.getString("code");
      String url = jsonObject.getString("link") == null ? "" : jsonObject.getString("link");
      clientFactory.getAllFuncInfoList(new RedirectNativeCallback(this, moduleTitle, moduleClassName, url));
    });
    actionsCreator.register_togglePostCircle(show -> {
      // Showing the post button hides the more checkbox. Hiding the button uses INVISIBLE, so it
      // keeps its space, and the checkbox is not restored.
      if (show) {
        mPostCircleTV.setEnabled(true);
        mPostCircleTV.setVisibility(View.VISIBLE);
        mMoreCheck.setVisibility(View.GONE);
      } else {
        mPostCircleTV.setEnabled(false);
        mPostCircleTV.setVisibility(View.INVISIBLE);
      }
    });
    actionsCreator.register_invokeCircleCapture(function -> {
      // The callback and the camera code are both stored before the request. The captured paths
      // come back through onActivityResult, and from there they go to the picture or video upload,
      // which reports to mFunction.
      mFunction = function;
      mPermissionCameraCode = PERMISSION_CAMERA_CIRCLE;
      LoadActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(LoadActivity.this);
    });
    actionsCreator.register_invokeCircleChooseAlbum(albumSelectParamModel -> {
      // Picks images or videos depending on isImage, up to the given maximum count. The page
      // callback is kept for the upload that follows.
      mFunction = albumSelectParamModel.getFunction();
      AlbumSelectActivity.openCircle(LoadActivity.this, true,
          !albumSelectParamModel.isImage(), albumSelectParamModel.getAlbumMaxCount());
    });
    actionsCreator.register_invokeCircleVideo(data -> ShortVideoActivity.open(LoadActivity.this, data));
  }

  /**
   * Pull-to-refresh starts only while the WebView is scrolled to the very top (getWebScrollY() ==
   * 0). A downward drag in the middle of the page scrolls the content instead.
   */
  private void enableRefresh() {
    mRefreshLayout.setPullRefreshEnable(true);
    mRefreshLayout.setMoveHeadWhenDisablePullRefresh(true);
    mRefreshLayout.setOnTopRefreshTime(
        () -> bwvContent != null && bwvContent.getWebScrollY() == 0);
  }

  private void disableRefresh() {
    mRefreshLayout.setPullRefreshEnable(false);
    mRefreshLayout.setMoveHeadWhenDisablePullRefresh(false);
    // The top check always returns false, so the header cannot start a refresh even if pulling is
    // enabled again elsewhere.
    mRefreshLayout.setOnTopRefreshTime(() -> false);
  }

  private void initView() {
    // Swipe-back works only from the left edge. Touching that edge disarms mCanLoadNewPage so the
    // swipe is not taken as a link tap.
    getSwipeBackLayout().setEdgeTrackingEnabled(
        SwipeBackLayout.EDGE_LEFT);
    getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
      @Override
      public void onScrollStateChange(int state, float scrollPercent) {

      }

      @Override
      public void onEdgeTouch(int edgeFlag) {
        mCanLoadNewPage = false;
      }

      @Override
      public void onScrollOverThreshold() {

      }
    });
    LinearLayout contentLL = getView(R.id.layout_root);
    // Top padding equal to the status bar height keeps the content below the status bar.
    contentLL.setPadding(0, super.getStatusBarHeight(), 0, 0);
    ImageView backIV = getView(R.id.iv_back);
    backIV.setOnClickListener(v -> onBackPressed());
    mTitleTV = getView(R.id.tv_title);
    mWebviewLayout = getView(R.id.layout_webview);
    mMoreCheck = getView(R.id.check_more);
    // Any change of the checkbox, checked or unchecked, toggles the app menu. Nothing happens
    // before the first onResume has built the ActionsCreator.
    mMoreCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (actionsCreator != null) {
        actionsCreator.do_toggleAppMenu();
      }
    });
    mPostCircleTV = getView(R.id.tv_post_circle);
    mPostCircleTV.setOnClickListener(v -> {
      if (actionsCreator != null) {
        actionsCreator.do_clickPostCircle();
      }
    });
    mLoadPB = getView(R.id.progress_load);
    mNetworkErrorIV = getView(R.id.iv_network_error);
    // Retry clears the error and limit flags, turns the progress display back on, and reloads
    // mUrl. That is the URL this activity was opened with, not necessarily the one that failed.
    mNetworkErrorIV.setOnClickListener(view -> {
      mIsShowErrorPage = false;
      mIsShowProgress = true;
      mIsLimitLoadInCurrentPage = false;
      if (bwvContent != null) {
        bwvContent.setVisibility(View.VISIBLE);
        bwvContent.loadUrl(mUrl);
      }
    });
    mRefreshLayout = getView(R.id.refreshLayout);
    mRefreshLayout.setCustomHeaderView(new CustomHeadView(this));
    mRefreshLayout.setPullRefreshEnable(true);
    // Load-more from the bottom is fully disabled. Only the top header is used.
    mRefreshLayout.setPullLoadEnable(false);
    mRefreshLayout.setMoveFootWhenDisablePullLoadMore(false);
    mRefreshLayout.setMoveForHorizontal(true);
    mRefreshLayout.setOnBottomLoadMoreTime(() -> false);
    enableRefresh();
    mRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        if (actionsCreator == null) {
          return;
        }
        // Pulling down reloads the page with the progress display on and clears the error flag, so
        // a new error can show the error image again. A release that is not a pull-down only shows
        // the navigation bar.
        if (isPullDown) {
          actionsCreator.do_hideNavigationBar();
          mIsShowProgress = true;
          mCanLoadNewPage = false;
          if (bwvContent != null) {
            bwvContent.reload();
          }
          mIsShowErrorPage = false;
        } else {
          actionsCreator.do_showNavigationBar();
        }
      }
    });

    bwvContent = getView(R.id.bwv_content);
    mGestureDetector = new GestureDetector(this,
        new MainGestureDetectorListener());
    // While loading is early the event is consumed. After that, the gesture detector's listener
    // returns false for each callback, so the WebView still receives every touch and the detector
    // only updates mCanLoadNewPage.
    bwvContent.setOnTouchListener((view, motionEvent) -> {
      if (mIsInterceptTouch) {
        return true;
      }
      return mGestureDetector.onTouchEvent(motionEvent);
    });

    bwvContent.setWebViewClient(new BridgeWebViewClient(bwvContent) {
      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        mCanLoadNewPage = false;
        if (!mIsShowErrorPage) {
          mNetworkErrorIV.setVisibility(View.GONE);
          String title = webView.getTitle();
          if (title == null || TextUtils.isEmpty(title) || title.contains("http")) {
            mTitleTV.setText("");
          } else {
            mTitleTV.setText(title);
          }
        }
        if (!mHasWaiMaiLocal) {
          getLocalStorageUserKey();
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url) && mIsLimitLoadInCurrentPage;
      }

      @Override
      public void onNewPage(String url) {
        if (TextUtils.isEmpty(url)) {
          return;
        }
        if (mCanLoadNewPage) {
          mIsLimitLoadInCurrentPage = true;
          LoadActivity.open(LoadActivity.this, url);
          mCanLoadNewPage = false;
        }
      }

      @Override
      public void onCurrentPageOpen(String url) {
        // Clears the limit flag and loads the URL inside this WebView.
        mIsLimitLoadInCurrentPage = false;
        if (bwvContent != null) {
          bwvContent.loadUrl(url);
        }
      }

      @Override
      public void onCallPhone(String telHeader, String realCallNum) {
        if (TextUtils.isEmpty(realCallNum)) {
          return;
        }
        // An empty number is ignored. Otherwise the limit flag is set and the dialer opens with
        // the number.
        mIsLimitLoadInCurrentPage = true;
        CommonUtil.goToDial(LoadActivity.this, realCallNum);
      }

      @Override
      public void onSendMsg(String smsHeader, String realMsgNum) {
        if (TextUtils.isEmpty(realMsgNum)) {
          return;
        }
        mIsLimitLoadInCurrentPage = true;
        // mPhone must be stored before the permission check, because requestSendMsgPermission
        // reads it.
        mPhone = realMsgNum;
        LoadActivityPermissionsDispatcher.requestSendMsgPermissionWithPermissionCheck(
            LoadActivity.this);
      }

      @Override
      public void onPageError(String errorDescription) {
        // Only the first error of a load hides the WebView and shows the retry image. Later errors
        // do nothing until retry or pull-to-refresh clears mIsShowErrorPage.
        if (mIsShowErrorPage) {
          return;
        }
        mIsShowErrorPage = true;
        if (bwvContent != null) {
          bwvContent.setVisibility(View.GONE);
        }
        if (mNetworkErrorIV != null) {
          mNetworkErrorIV.setVisibility(View.VISIBLE);
        }
      }
    });

    bwvContent.setWebChromeClient(new BridgeWebChromeClient() {
      @Override
      public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // While a custom view is already shown, a new one is refused at once through its own
        // callback.
        if (customView != null) {
          callback.onCustomViewHidden();
          return;
        }
        mWebviewLayout.addView(view);
        mWebviewLayout.bringToFront();
        // The view is placed over the WebView container and the screen is switched to landscape.
        // The callback is kept so the page can be told when the view is closed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        customView = view;
        viewCallback = callback;
      }

      @Override
      public void onHideCustomView() {
        super.onHideCustomView();
        if (customView == null) {
          return;
        }
        mWebviewLayout.removeView(customView);
        // Always returns to portrait, whatever the orientation was before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView = null;
        viewCallback.onCustomViewHidden();
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
          WebChromeClient.FileChooserParams fileChooserParams) {
        String acceptType = new Gson().toJson(fileChooserParams.getAcceptTypes());
        mUploadMessage = filePathCallback;

        if (acceptType.contains("video")) {
          ChooseAlbumActivity.open(LoadActivity.this, ChooseAlbumActivity.TYPE_VIDEO);
        } else {
          ChooseAlbumActivity.open(LoadActivity.this, ChooseAlbumActivity.TYPE_IMAGE);
        }
        // Returning true means this activity takes over the file chooser, and mUploadMessage must
        // be answered once. The branch in onActivityResult that reads the multiImageUri extra does
        // this.
        return true;
      }

      @Override
      public void onProgressChanged(WebView webView, int newProgress) {
        // 页面加载完毕
        if (!mIsShowProgress) {
          return;
        }
        mLoadPB.setVisibility(View.VISIBLE);
        mLoadPB.setProgress(newProgress);
        if (newProgress > 0x14) {
          mIsInterceptTouch = false;
        }
        if (mIsAdvLoad) {
          // For ad loads the bar is hidden at 100 only when the WebView also reports an original
          // URL. Otherwise 100 alone ends the progress display and stops the refresh animation.
          if (webView.getOriginalUrl() != null && newProgress == 100) {
            mIsShowProgress = false;
            mLoadPB.setVisibility(View.GONE);
            mRefreshLayout.stopRefresh();
            return;
          }
        } else {
          if (newProgress == 100) {
            mIsShowProgress = false;
            mLoadPB.setVisibility(View.GONE);
            mRefreshLayout.stopRefresh();
            return;
          }
        }
        super.onProgressChanged(webView, newProgress);
      }
    });
    // Cookies are synced for mUrl before the first loadUrl, so the first request already carries
    // them.
    CookieUtils.syncCookie(this.getApplicationContext(), mUrl);
    bwvContent.loadUrl(mUrl);
  }

  private void hideAppMenu() {
    // Only the active page hides its menu checkbox, by disabling it and making it invisible. The
    // page is not restored anywhere in this class.
    if (mIsPageActivated && mMoreCheck != null) {
      mMoreCheck.setEnabled(false);
      mMoreCheck.setClickable(false);
      mMoreCheck.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 995:
        // Answers the pending file chooser. A cancelled pick sends an array holding Uri.EMPTY. An
        // OK result with data sends the picked URIs from the extra. An OK result without data
        // sends null. The callback is cleared in every case so it is never answered twice.
        if (mUploadMessage == null) {
          return;
        }
        if (Activity.RESULT_OK != resultCode) {
          mUploadMessage.onReceiveValue(new Uri[] { Uri.EMPTY });
          mUploadMessage = null;
          return;
        }
        if (data != null) {
          List<Uri> uriList = data.getParcelableArrayListExtra(
              "SelectMultiImageActivity.multiImageUri");
          Uri uri[] = new Uri[uriList.size()];
          for (int i = 0; i < uriList.size(); i++) {
            uri[i] = uriList.get(i);
          }
          mUploadMessage.onReceiveValue(uri);
        } else {
          mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = null;
        break;
      case CODE_PAGE_BACK:
        // Runs only when the closed child returned data. A child that goes back through its non-ad
        // path always returns an empty Intent, so this page then gets do_pageBack.
        if (data == null) {
          return;
        }
        if (actionsCreator == null) {
          return;
        }
        actionsCreator.do_pageBack();
        break;
      case 3:
        if (data == null) {
          return;
        }
        // The recorder returns a path list and a video flag. For a video, the first path is passed
        // on as the file to upload, for example [clip.mp4] with duration 8. An empty or missing
        // list passes "".
        List<String> circlePictureList = data.getStringArrayListExtra("ShortVideoRecordActivity.circlePathList");
        boolean isCircleVideo = data.getBooleanExtra("ShortVideoRecordActivity.circleIsVideo", false);
        if (isCircleVideo) {
          int circleVideoTime = data.getIntExtra("ShortVideoRecordActivity.circleVideoDuration", 0);
          compressAndUploadCircleVideo(circlePictureList != null && !circlePictureList.isEmpty() ? circlePictureList.get(0) : "", circleVideoTime);
        } else {
          uploadCirclePictures(circlePictureList);
        }
        break;
      case 997:
        if (data == null) {
          return;
        }
        if (data.getExtras() == null) {
          return;
        }
        // 获取扫码的结果
        String result = data.getStringExtra("result");
        if (TextUtils.isEmpty(result)) {
          return;
        }
        if (data.getBooleanExtra("isBarCode", false)) {
          LoadActivity.open(LoadActivity.this,
              API.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result);
        } else {
          // 处理扫码结果
          if (result.contains("http")) {
            LoadActivity.open(LoadActivity.this, result);
          }
        }
        if (mFunction != null) {
          mFunction.onCallBack(result);
        }
        break;
      case SaveAlbumActivity.CODE_CANCEL:
        // A cancel from the save screen reports "fail" to the stored page callback.
        if (mFunction != null) {
          mFunction.onCallBack("fail");
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Ad loads use the superclass back handling. Other loads finish at once with RESULT_OK and an
    // empty Intent, so the opener's CODE_PAGE_BACK branch runs do_pageBack.
    if (mIsAdvLoad) {
      super.onBackPressed();
      return;
    }
    setResult(RESULT_OK, new Intent());
    finish();
  }

  /**
   * When set, the page's own navigation is overridden instead of loaded in place. It is set when
   * this page hands off to a new page, the dialer, SMS or home, and it is cleared on resume, on
   * current-page open and on retry.
   */
  private boolean mIsLimitLoadInCurrentPage = false;
  // 触摸新页面标识(确保用户触摸新页面才能正常加载)
  private boolean mCanLoadNewPage = false;

  /**
   * Arms mCanLoadNewPage on touch-down and disarms it on scroll, fling or long press. Only a plain
   * tap leaves it set when the bridge reports a new page.
   */
  class MainGestureDetectorListener implements GestureDetector.OnGestureListener {

    @Override
    public boolean onDown(MotionEvent motionEvent) {
      mCanLoadNewPage = true;
      return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
      mCanLoadNewPage = false;
      return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
      mCanLoadNewPage = false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
      mCanLoadNewPage = false;
      return false;
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPostSuccess(EventOnPostSuccess event) {
    String url = event.getUrl();
    if (bwvContent != null && url != null) {
      bwvContent.loadUrl(url);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPageReload(EventOnForcePageReload event) {
    // A language switch syncs only the language cookie. Any other forced reload re-syncs cookies
    // for mUrl. Both cases then reload the page.
    if (!event.isSwitchLang()) {
      CookieUtils.syncCookie(this.getApplicationContext(), mUrl);
    } else {
      String language = CookieRealmHelper.getAppLanguage(this.getApplicationContext());
      CookieUtils.syncCookieLanguage(this.getApplicationContext(), language);
    }
    if (bwvContent != null) {
      bwvContent.reload();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPageRefresh(EventOnPageRefresh event) {
    // Only the active page reloads, so pages that are in the background keep their state.
    if (mIsPageActivated && bwvContent != null) {
      bwvContent.reload();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSelectCity(EventOnSelectCity event) {
    // 发布页面选择城市不处理
    if (event.isFromPost()) {
      return;
    }
    if (event.getSiteCity() == null) {
      return;
    }
    if (bwvContent != null) {
      bwvContent.reload();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoadHome(EventOnLoadHome event) {
    String url = event.getUrl();
    // The limit flag is set before the top-activity check, so it stays set even when no home
    // screen is opened.
    mIsLimitLoadInCurrentPage = true;
    if (CommonUtil.isActivityTop(getApplicationContext(), HomeActivity.class)) {
      return;
    }
    HomeActivity.open(this, url, SkinHelper.getSKinConfig(getApplicationContext()));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result to the generated dispatcher, which calls the matching @NeedsPermission,
    // @OnPermissionDenied or @OnNeverAskAgain method below.
    LoadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,grantResults);
  }

  @NeedsPermission({ Manifest.permission.SEND_SMS })
  void requestSendMsgPermission() {
    // Reads mPhone, which onSendMsg stored before requesting the permission.
    CommonUtil.sendMsg(this, mPhone);
  }

  @OnPermissionDenied({ Manifest.permission.SEND_SMS })
  void showSendMsgPermissionDenied() {
    PermissionHelper.showPermissionDialog(this, mSendMsgPermissionHintModel);
  }

  @OnNeverAskAgain({ Manifest.permission.SEND_SMS })
  void showSendMsgPermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mSendMsgPermissionHintModel);
  }

  @NeedsPermission({ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO })
  void requestLivePermission() {
    // Reads mLiveData, which the createLive handler stored before requesting the permission.
    KumanLiveActivity.open(LoadActivity.this, mLiveData);
  }

  @OnPermissionDenied({ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO })
  void showLivePermissionDenied() {
    PermissionHelper.showPermissionDialog(this, mLivePermissionHintModel);
  }

  @OnNeverAskAgain({ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO })
  void showLivePermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mLivePermissionHintModel);
  }

  @NeedsPermission({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void requestWriteStoragePermission() {
    // Reads mImageData, which the saveImage handler stored from localStorage.
    SaveAlbumActivity.open(LoadActivity.this, SaveAlbumActivity.SAVE_IMAGE, mImageData);
  }

  @OnPermissionDenied({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void showWriteStoragePermissionDenied() {
    PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
  }

  @OnNeverAskAgain({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void showWriteStoragePermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mWriteStoragePermissionHintModel);
  }

  @NeedsPermission({ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void requestCameraPermission() {
    // The code stored by the calling handler picks the recorder: auth video, dating, or circle.
    // Only the circle flow stored mFunction to receive the captured paths later.
    switch (mPermissionCameraCode) {
      case PERMISSION_CAMERA_AUTH_VIDEO:
        ShortVideoRecordActivity.openAuthVideo(LoadActivity.this);
        break;
      case PERMISSION_CAMERA_DATING:
        ShortVideoRecordActivity.openDating(LoadActivity.this,
            true, true);
        break;
      case PERMISSION_CAMERA_CIRCLE:
        ShortVideoRecordActivity.openCircle(LoadActivity.this,
            true, true);
        break;
      default:
        break;
    }
  }

  @OnPermissionDenied({
      Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void showCameraPermissionDenied() {
    // Denying this four-permission set shows the live-stream hint text, not the camera hint.
    PermissionHelper.showPermissionDialog(this, mLivePermissionHintModel);
  }

  @OnNeverAskAgain({
      Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
  void showCameraPermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mLivePermissionHintModel);
  }

  @NeedsPermission({
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void requestRecordPermission() {
    // The record dialog is added with commitAllowingStateLoss, like the other dialogs in this
    // class.
    RecordDialogFragment recordDialogFragment = RecordDialogFragment.newInstance(true);
    getSupportFragmentManager().beginTransaction().add(recordDialogFragment, "")
        .commitAllowingStateLoss();
  }

  @OnPermissionDenied({
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void showRecordPermissionDenied() {
    PermissionHelper.showPermissionDialog(this, mRecordPermissionHintModel);
  }

  @OnNeverAskAgain({
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void showRecordPermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mRecordPermissionHintModel);
  }

  @NeedsPermission({ Manifest.permission.CAMERA })
  void requestScanPermission() {
    // Opens the scanner. Its result is read in onActivityResult and returned to the mFunction
    // stored by the qr_scan handler.
    CaptureActivity.open(LoadActivity.this);
  }

  @OnPermissionDenied({ Manifest.permission.CAMERA })
  void showScanPermissionDenied() {
    PermissionHelper.showPermissionDialog(this, mCameraPermissionHintModel);
  }

  @OnNeverAskAgain({ Manifest.permission.CAMERA })
  void showScanPermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mCameraPermissionHintModel);
  }

  @NeedsPermission({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
  void requestLocationPermission() {
    AppConfigModel appConfigModel = AppInfoUtils.getAppConfigs(getApplicationContext());
    String currentMapType;
    // Uses the configured map type, or a fixed default when the config value is empty.
    currentMapType = TextUtils.isEmpty(appConfigModel.getCurrentMapType()) ? "baidu" :
        appConfigModel.getCurrentMapType();
    LocationHelper locationHelper = new LocationHelper(getApplicationContext());
    locationHelper.startLocate(false, currentMapType, new HNCallback<LocationInfo, HNError>() {
      @Override
      public void onFail(HNError error) {
      }

      @Override
      public void onSuccess(LocationInfo locationInfo) {
      }
    }, null);
  }

  @OnPermissionDenied({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
  void showLocationDenied() {
    PermissionHelper.showPermissionDialog(this, mLocationPermissionHintModel);
  }

  @OnNeverAskAgain({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
  void showLocationNeverAskAgain() {
    PermissionHelper.showPermissionDialog(this, mLocationPermissionHintModel);
  }

  private String mPhone = "";
  /**
   * mPhone, mLiveData and mImageData are handoff values. Each is written just before a permission
   * request and read by the matching granted-permission method.
   */
  private LiveInfo mLiveData;
  private String mImageData;

  /**
   * Holds the WebView file-chooser callback between onShowFileChooser and onActivityResult. It is
   * null when no chooser is pending.
   */
  private ValueCallback<Uri[]> mUploadMessage = null;
  /**
   * Shared by scan, circle capture, album choice and uploads. Each handler overwrites it, so only
   * the most recent request's callback receives a result.
   */
  CallBackFunction mFunction = null;
  /**
   * Assigned in initView and set to null in onDestroy. Callbacks that may run later check it for
   * null.
   */
  private BridgeWebView bwvContent = null;
  /**
   * Null until the first onResume. The click and refresh listeners check it before use.
   */
  private ActionsCreator actionsCreator = null;
  private String mLocationPermissionHintModel;
  private XRefreshView mRefreshLayout;
  private KeyboardResizeHelper keyboardResizeHelper;

  /**
   * 跳转到应用内webview
   * @param activity 当前Activity
   * @param url webview的url
   */
  public static void open(Activity activity, String url) {
    // A null activity is ignored. The LoadUrl carries ad flag false, and the result comes back
    // under CODE_PAGE_BACK.
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, LoadActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRA_LOAD_URL, new LoadUrl(url, false));
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, CODE_PAGE_BACK);
  }

  public static void openFromFragment(Fragment fragment, String url) {
    // The result is delivered to the fragment's onActivityResult rather than the host activity's.
    // A detached fragment is ignored.
    if (fragment == null || fragment.getActivity() == null) {
      return;
    }
    Intent intent = new Intent(fragment.getActivity(), LoadActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRA_LOAD_URL, new LoadUrl(url, false));
    intent.putExtras(bundle);
    fragment.startActivityForResult(intent, CODE_PAGE_BACK);
  }

  public static void openAd(Activity activity, String url) {
    // Started with startActivity, so closing the page sends no result back to the caller.
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, LoadActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRA_LOAD_URL, new LoadUrl(url, false));
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
