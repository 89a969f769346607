package com.taldevio.uikit.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.taldevio.AppRunner;
import com.taldevio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/**
 * 网页经桥检查更新：服务器的版本更新 → 更新对话框 → 确定后从门户替身服务器下载安装包 → 请求安装
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void pageChecksUpdateDownloadsTheNewerApkAndAsksToInstall() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");

        // 页面先取 App 信息（当前版本），再检查更新
        assertTrue(AppRunner.callBridge(page, "getAppInfo", "").contains("1.0.0"));
        // The bridge result is not checked; the update dialog that follows is the effect under
        // test.
        AppRunner.callBridge(page, "checkAppUpdate", "");

        // 服务器的 1.1.0 比 1.0.0 新：弹出更新对话框，写着新版本和更新说明
        assertTrue(AppRunner.waitUntil(v -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_latest_version_info)).getText().toString().contains("1.1.0"));
        assertEquals("1. 新增同城活动\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_latest_update_info)).getText().toString());

        // 确定：下载安装包；还没允许安装未知来源的应用，先打开这个设置
        AppRunner.tap(dialog.findViewById(R.id.tv_confirm));
        ShadowActivity shadowPage = shadowOf(page);
        // peek leaves the request queued, so the get on the next line returns the same settings
        // request.
        assertTrue(AppRunner.waitUntil(v -> shadowPage.peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult settings = shadowPage.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());

        // 用户允许后回到 App：请求安装下载好的安装包
        shadowOf(page.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowPage.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowPage.getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed out as a content URI under this file-provider authority, not as a
        // file path.
        assertEquals("com.taldevio.fileprovider", install.getData().getAuthority());
        try (InputStream apk = page.getContentResolver().openInputStream(install.getData())) {
            // Reading through the content resolver proves that the downloaded file exists behind
            // the URI with exactly this length.
            assertEquals(22, apk.readAllBytes().length);
        }
        // The dialog must close once installation is requested; a shorter 1-second wait is enough
        // here.
        assertTrue(AppRunner.waitUntil(v -> !dialog.isShowing(), 1000));
    }
}
