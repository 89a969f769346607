/*
 * Drives the app under Robolectric the way a device would: it starts the launcher activity,
 * follows each intent a screen starts into a new ActivityController, and pauses, stops and
 * destroys screens once the app finishes them. SCREENS is the shared state: start adds to it,
 * recreate looks up controllers in it, destroyFinished removes finished screens and screens from
 * an earlier test's Application, and the Portal rule empties it after each test. Taps first call
 * bringIntoView, then shows, which checks size, system-bar overlap and a hit test by touched. Only
 * then does performClick run. Other helpers run a stub portal server from a possibly edited copy
 * of stubs/portal, feed bridge messages to the WebView, add media-store rows and save screenshots;
 * waitUntil's looper idling drives anything posted to the main thread.
 */
package com.taldevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.taldevio.uikit.ui.LoadActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import portal.PortalServer;

/**
 * 像 Android 一样运行 App：从启动器打开 App，跟随它打开的界面，读出界面上的文字
 */
public final class AppRunner {

    // 打开过的界面，App 关闭(finish)它们后像 Android 一样销毁
    private static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 在 portal_host 的端口上启动门户替身服务器；skin 不为 null 时用一份数据副本，它的 App 配置回答这个首页皮肤 */
    public static PortalServer startPortal(String skin) throws IOException {
        return startPortal(skin, null, null, null);
    }

    /** 同 startPortal(skin)；dataFile 不为 null 时用一份数据副本，其中 dataFile 里的 from 换成 to */
    static PortalServer startPortal(String skin, String dataFile, String from, String to) throws IOException {
        // The port comes from the portal_host string resource, parsed as a URL authority; for
        // example "name:8080" gives 8080, and a value without a port gives -1.
        int port = Uri.parse("http://" + app().getString(com.taldevio.R.string.portal_host)).getPort();
        if (skin == null && dataFile == null) {
            return PortalServer.start(port);
        }
        // Edits go into a temp copy so that stubs/portal stays unchanged for other tests.
        Path portal = Files.createTempDirectory("portal");
        Path source = Paths.get("stubs/portal");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk lists the source directory itself first, then its contents in pre-order,
            // so each directory is created before its files; the root maps onto the already
            // existing temp directory, which is why REPLACE_EXISTING is needed.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, portal.resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (skin != null) {
            Path appConfig = portal.resolve("data/app_config.json");
            // The quotes are part of the match, so only a JSON string value equal to skin3 is
            // replaced; skin "skin1" turns every "skin3" into "skin1".
            Files.writeString(appConfig, Files.readString(appConfig).replace("\"skin3\"", "\"" + skin + "\""));
        }
        if (dataFile != null) {
            Path data = portal.resolve("data/" + dataFile);
            String records = Files.readString(data);
            // Fails at once when the text is absent, so a test never runs silently against
            // unchanged data; replace then swaps every occurrence, not just the first.
            if (!records.contains(from)) {
                throw new IllegalArgumentException(dataFile + " has no " + from);
            }
            Files.writeString(data, records.replace(from, to));
        }
        return PortalServer.start(port, portal);
    }

    /** 测试期间的门户替身服务器（JUnit 规则）：测试前启动（skin 同 startPortal）并同意定位，测试后停止 */
    public static class Portal extends ExternalResource {
        private final String mSkin;
        private PortalServer mServer;

        public Portal(String skin) {
            mSkin = skin;
        }

        @Override
        protected void before() throws Throwable {
            mServer = startPortal(mSkin);
            grantLocation();
            // FileProvider 记住它第一次读到的 App 目录：设备上这些目录不变，Robolectric 却给每个测试一套新的
            java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        }

        @Override
        protected void after() {
            // Finished screens get their full teardown first; screens still open are then simply
            // dropped from the list.
            destroyFinished();
            SCREENS.clear();
            mServer.stop();
        }

        public PortalServer server() {
            return mServer;
        }

        /** 换一份数据重启：dataFile 里的 from 换成 to，门户就给出另一种回答 */
        public void restartWith(String dataFile, String from, String to) throws IOException {
            // The old server is stopped before the new one starts because both use the same port.
            mServer.stop();
            mServer = startPortal(mSkin, dataFile, from, to);
        }
    }

    /** 用户同意定位权限 */
    public static void grantLocation() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 用户同意这些权限，如 Android 13 起所答：清单的目标 SDK 是 33 及以上时，旧的存储权限不问就被拒绝 */
    public static void grant(String... permissions) {
        // With a target SDK of 33 or higher, any permission ending in _EXTERNAL_STORAGE is
        // skipped, so READ_EXTERNAL_STORAGE stays denied while READ_MEDIA_IMAGES is granted; with
        // target 32, every permission is granted.
        boolean mediaModel = app().getApplicationInfo().targetSdkVersion >= 33;
        for (String permission : permissions) {
            if (!mediaModel || !permission.endsWith("_EXTERNAL_STORAGE")) {
                shadowOf(app()).grantPermissions(permission);
            }
        }
    }

    /** 按清单里的启动器入口打开 App */
    public static Activity launch() throws Exception {
        // The package manager returns the intent for the activity the manifest marks as
        // MAIN/LAUNCHER.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; its class is loaded by name, and asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume and makes the activity visible; the
        // controller is kept so that destroyFinished and recreate can reach it later.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    /** 让主线程处理消息（网络回调也在主线程），直到条件成立或超时 */
    public static boolean waitUntil(Predicate<Void> condition, long timeoutMs) throws InterruptedException {
        // Each round idles the main looper so posted work and callbacks run, then tests the
        // condition, then sleeps 20 ms so background threads can progress; with timeoutMs 0 the
        // loop never runs and the result is false.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.test(null)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** 等待当前界面打开下一个界面，并把它打开；App 已关闭的界面随后销毁，如 Android 一样 */
    public static Activity next(Activity current, long timeoutMs) throws Exception {
        // A one-element array lets the lambda keep the intent; getNextStartedActivity takes the
        // intent off the queue, so the first non-null result must be saved.
        Intent[] started = new Intent[1];
        waitUntil(v -> (started[0] = shadowOf(current).getNextStartedActivity()) != null, timeoutMs);
        // On timeout this returns null instead of throwing, and finished screens are still torn
        // down.
        Activity opened = started[0] == null ? null : start(started[0]);
        destroyFinished();
        return opened;
    }

    private static void destroyFinished() {
        // SCREENS is static, so controllers left from an earlier test belong to another
        // Application; they are dropped without lifecycle calls.
        SCREENS.removeIf(screen -> screen.get().getApplication() != app());
        // The loop walks a copy because it removes entries from SCREENS; pause, stop and destroy
        // follow the lifecycle order.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(SCREENS)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                SCREENS.remove(screen);
            }
        }
    }

    /** 被打开的界面关闭时，把它的结果交回打开它的界面 */
    /** 像旋转屏幕那样重建这个界面，返回新的实例 */
    public static Activity recreate(Activity activity) {
        // Matching is by identity; the controller's recreate replaces the activity, so
        // screen.get() afterwards returns the new instance.
        for (ActivityController<? extends Activity> screen : SCREENS) {
            if (screen.get() == activity) {
                screen.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return screen.get();
            }
        }
        // Only activities started through start are in SCREENS; for example, openPage's host
        // activity is never added.
        throw new IllegalArgumentException("not opened by AppRunner: " + activity);
    }

    public static void returnResult(Activity opener, Activity opened) {
        // A result exists only after the opened screen has called finish; receiveResult delivers
        // it to the opener's onActivityResult, matched through the opened screen's own intent.
        if (!opened.isFinishing()) {
            throw new AssertionError(opened + " is not finishing");
        }
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** 首次启动：引导页点“跳过”进入首页 */
    public static Activity openHome() throws Exception {
        // The launcher screen opens the guide screen; once its skip control is shown, the tap
        // opens home, and each step waits at most 10 s.
        Activity welcome = next(launch(), 10000);
        View skip = welcome.findViewById(com.taldevio.uikit.R.id.tv_skip);
        waitUntil(v -> skip.isShown(), 10000);
        tap(skip);
        return next(welcome, 10000);
    }

    /** 首次启动进入首页 C，点模块导航里的这个模块，返回它打开的模块首页 */
    public static Activity openModule(String name) throws Exception {
        Activity home = openHome();
        // Waits until the module name is among the visible texts, since the home content arrives
        // asynchronously.
        waitUntil(v -> visibleText(home).contains(name), 10000);
        tap(home, name);
        return next(home, 10000);
    }

    /** 像用户一样点击显示这段文字的条目（文字所在的可点击的那一层） */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** 在这个界面层（如对话框的）里点击显示这段文字的条目（文字滑到屏幕上后要看得见） */
    public static void tap(View root, String text) {
        // find returns the first shown TextView whose text is exactly equal; visibility is checked
        // on that text view, and then the click goes to its nearest clickable ancestor, or to
        // itself if it is clickable.
        View view = find(root, text);
        if (view != null && !shows(bringIntoView(view))) {
            throw new AssertionError("can't be seen, so can't be tapped: " + text);
        }
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + text);
        }
        view.performClick();
    }

    /** 像用户一样点击这个控件：滑到屏幕上后它要看得见（shows），看不见就测试失败 */
    public static void tap(View control) {
        if (!shows(bringIntoView(control))) {
            // The error names the control by its resource entry name, or by toString when it has
            // no id.
            String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
            throw new AssertionError("can't be seen, so can't be tapped: " + name + " (" + control.getWidth() + "x" + control.getHeight() + ")");
        }
        control.performClick();
    }

    /** 不在屏幕上时像用户一样把控件滑出来：翻到它所在的那一页，拉开收起的顶栏，滚动它外面的列表 */
    private static View bringIntoView(View view) {
        // Idling first lets pending layout and posted work finish before the position is judged.
        shadowOf(Looper.getMainLooper()).idle();
        if (shows(view)) {
            return view;
        }
        // Every ancestor level is visited, so a view inside a ViewPager page inside an
        // AppBarLayout gets both adjustments.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager && ((View) child.getParent()).getWidth() > 0) {
                ViewPager pager = (ViewPager) child.getParent();
                // The page index is left divided by width; a child at left 2160 in a 1080-wide
                // pager gives page 2, and scrollTo then aligns that page exactly.
                pager.setCurrentItem(child.getLeft() / pager.getWidth(), false);
                pager.scrollTo(child.getLeft() - pager.getPaddingLeft(), 0);
            } else if (child.getParent() instanceof AppBarLayout) {
                // 在顶栏里：像手指一样拖动顶栏，直到它整个露出来
                AppBarLayout bar = (AppBarLayout) child.getParent();
                AppBarLayout.Behavior drag = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
                int[] at = new int[2];
                int[] box = new int[2];
                view.getLocationInWindow(at);
                ((View) bar.getParent()).getLocationInWindow(box);
                // by is how far the view's top sits above the parent's padded top (pulls the bar
                // down) minus how far its bottom sits below the parent's bottom; a view 120 px
                // above the top of an unpadded parent gives by = 120.
                int by = Math.max(0, box[1] + ((View) bar.getParent()).getPaddingTop() - at[1]) - Math.max(0, at[1] + view.getHeight() - box[1] - ((View) bar.getParent()).getHeight());
                // The new offset is clamped to [-totalScrollRange, 0]; an offset of -200 plus 120
                // becomes -80, the bar's fully open position is 0.
                drag.setTopAndBottomOffset(Math.max(-bar.getTotalScrollRange(), Math.min(0, drag.getTopAndBottomOffset() + by)));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // With immediate = true, scrolling ancestors move at once to bring the whole view
        // rectangle on screen; the idle that follows lets the new layout settle.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static View find(View view, String text) {
        // isShown also requires every ancestor to be visible, so hidden subtrees are not searched.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the exact characters of any CharSequence, spans included; nothing
        // is trimmed.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 像 App 打开门户网页一样，在 LoadActivity 里打开这个网址 */
    public static Activity openPage(String url) throws Exception {
        // A bare Activity acts as the opener; it is not added to SCREENS, and LoadActivity must
        // start within 1 s or this returns null.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadActivity.open(host, url);
        return next(host, 1000);
    }

    /** 会员在门户网页登录：网页留下会员的 cookie（userid），再经桥（appLoginFinish）把会员交给 App */
    public static void signIn(Activity page, String userId, String datingUserId) {
        // The cookie is set on the portal host with an expiry far in the future so it is not a
        // session cookie; nickname and username in the bridge message are fixed.
        android.webkit.CookieManager.getInstance().setCookie("http://" + app().getString(com.taldevio.R.string.portal_host),
                "userid=" + userId + "; Expires=Fri, 31 Dec 2100 23:59:59 GMT");
        callBridge(page, "appLoginFinish", "{\"userid\":\"" + userId + "\",\"nickname\":\"城市用户\",\"username\":\"city_user\","
                + "\"dating_uid\":\"" + datingUserId + "\"}");
    }

    /** 网页经 JS 桥调用 App（与门户网页发出的消息相同），返回网页此时最后收到的 javascript: 地址（App 的回答） */
    public static String callBridge(Activity page, String handlerName, String data) {
        // BridgeWebView wraps the platform WebView; getView returns it so Robolectric's shadow can
        // be used.
        android.webkit.WebView view = (android.webkit.WebView) ((BridgeWebView) page.findViewById(com.taldevio.R.id.bwv_content)).getView();
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.addProperty("data", data);
        message.addProperty("callbackId", "cb_" + handlerName);
        // The message goes as a one-element JSON array, URL-encoded into the queue URL that the
        // WebViewClient intercepts; the last loaded URL is read right after, so a reply loaded
        // later is not seen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/" + Uri.encode("[" + message + "]"));
        return lastLoadedUrl(page);
    }

    public static String lastLoadedUrl(Activity page) {
        return shadowOf((android.webkit.WebView) ((BridgeWebView) page.findViewById(com.taldevio.R.id.bwv_content)).getView()).getLastLoadedUrl();
    }

    /** 界面上看得见的文字，一行一个 */
    public static List<String> visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** 这个 View 里看得见的文字 */
    public static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Unlike find, only each view's own visibility is checked, and on-screen position is
        // ignored; texts are listed depth-first, empty ones skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** 用户看得见的控件：整个显示在屏幕上，有宽有高，画出了图片、文字或底色；中心不在（布局到它下面的）状态栏下，手指点中心时点到的是它 */
    public static boolean shows(View view) {
        // getGlobalVisibleRect gives the part not clipped by ancestors or the window; it must
        // equal the full size, so a half-clipped control counts as unseen.
        Rect seen = new Rect();
        if (!(draws(view) && view.isShown() && view.getGlobalVisibleRect(seen) && !seen.isEmpty()
                && seen.width() == view.getWidth() && seen.height() == view.getHeight())) {
            return false;
        }
        View root = view.getRootView();
        // 状态栏高度：与 App 的 getStatusBarHeight 读同一个系统尺寸
        int statusBar = systemDimen(root, "status_bar_height");
        // 不适应系统栏的窗口（Android 15 上目标 SDK 35 的 App）整个布局到状态栏和导航栏下面
        boolean underBars = !fitsSystemBars(root);
        // A centre in the top status-bar strip is rejected when layout is fullscreen or the window
        // lies under the bars; for example, with a 63 px bar, centre y = 40 is rejected. Under the
        // bars, a centre within the bottom navigation-bar height is rejected too.
        if (((root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 || underBars) && seen.centerY() < statusBar
                || underBars && seen.centerY() >= root.getHeight() - systemDimen(root, "navigation_bar_height")) {
            return false;
        }
        // 接住手指的是它、它里面的控件，或（它自己不可点击时）包着它的那一层
        View touched = touched(root, seen.exactCenterX(), seen.exactCenterY());
        // When nothing clickable lies under the centre, the control still counts as seen.
        return touched == null || isIn(touched, view) || isIn(view, touched);
    }

    private static int systemDimen(View root, String name) {
        // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return root.getResources().getDimensionPixelSize(root.getResources().getIdentifier(name, "dimen", "android"));
    }

    /** 这个根 View 的窗口让内容避开系统栏（浮动的对话框窗口不占系统栏的位置，也算） */
    private static boolean fitsSystemBars(View root) {
        try {
            // Reads the decor view's private mWindow field; a null window counts as fitting the
            // bars.
            java.lang.reflect.Field field = root.getClass().getDeclaredField("mWindow");
            field.setAccessible(true);
            Window window = (Window) field.get(root);
            return window == null || window.isFloating() || window.decorFitsSystemWindows();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 不是窗口的 DecorView（如弹出菜单的）：由打开它的窗口定位置
            return true;
        }
    }

    /** 手指在 (x, y)（view 里的坐标）按下时接住它的控件：Z 序（含 elevation）和绘制顺序里最上面、看得见、可点击的那个 */
    private static View touched(View view, float x, float y) {
        // x and y are local to this view; points outside its bounds hit nothing.
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            // List.sort is stable, so children with equal Z keep drawing order, and walking from
            // the end tries the topmost child first.
            children.sort(Comparator.comparingDouble(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                // Converts to the child's coordinates: x 300 with scrollX 0, child left 200 and
                // translationX 20 gives 80.
                View touched = touched(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (touched != null) {
                    return touched;
                }
            }
        }
        // A view with no clickable child under the point is returned only if it is clickable or
        // long-clickable, otherwise the parent goes on to lower children and then itself.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isIn(View view, View group) {
        // True when view is group or any ancestor of view is group.
        return view == group || view.getParent() instanceof View && isIn((View) view.getParent(), group);
    }

    /** 画出了图片、文字（或空时的提示）或底色；一层布局画出的是它里面看得见、有大小的控件 */
    private static boolean draws(View view) {
        // A zero-sized or non-VISIBLE view never counts as drawing, even with a background.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view.getBackground() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && (((TextView) view).getText().length() > 0 || !TextUtils.isEmpty(((TextView) view).getHint()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (draws(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 把刷新布局里的内容滚到底，再像手指一样在它上面从下往上拖（上拉加载更多） */
    public static void pullUp(ViewGroup refreshLayout) {
        // 滚到底；这时才到的回答把内容撑高了，就再滚到底，如用户一样
        View content = refreshLayout.getChildAt(0);
        // The first pass always scrolls; up to nine more follow while the content can still scroll
        // down, so content that grows after a response is followed to the bottom.
        for (int i = 0; i < 10 && (i == 0 || content.canScrollVertically(1)); i++) {
            content.scrollTo(0, Integer.MAX_VALUE / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drag starts 10 px above the bottom centre, makes ten moves of 60 px upward 16 ms
        // apart, and lifts 600 px higher at 200 ms.
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() - 10;
        long time = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** 相机拍下的一张一色的照片，像设备一样记进媒体库（测试注册了 MediaStoreProvider） */
    public static File addPhoto(String name, int color, long dateAdded) throws IOException {
        File file = mediaFile(Environment.DIRECTORY_DCIM, name);
        // The 64 indexes fill the 8×8 image: i % 8 gives the column and i / 8 gives the row.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, color);
        }
        ImageIO.write(image, "png", file);
        ContentValues row = mediaRow(file, "image/png");
        // DATE_ADDED comes from the caller, so a test sets the order in which photos sort by date.
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** 设备公共目录里的一个文件 */
    public static File mediaFile(String directory, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        // The mkdirs result is ignored; it is false when the directory already exists.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** 媒体库里这个文件的一行 */
    public static ContentValues mediaRow(File file, String mimeType) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // The size is read at call time, so the file must already be written; a missing file gives
        // 0.
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        return row;
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out, because createBitmap throws for a zero width or height;
        // PNG is lossless, so quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
