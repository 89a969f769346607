package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import portal.PortalServer;

/**
 * 门户配置皮肤2时，启动进入原生首页B，显示服务器的记录
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBTest {

    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        // 门户替身服务器的数据，App 配置的首页皮肤为 skin2
        Path portal = Files.createTempDirectory("portal-skin2");
        Path source = Paths.get("stubs/portal");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, portal.resolve(source.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path appConfig = portal.resolve("data/app_config.json");
        Files.writeString(appConfig, Files.readString(appConfig).replace("\"skin3\"", "\"skin2\""));

        Uri host = Uri.parse("http://" + AppRunner.app().getString(com.taldevio.R.string.portal_host));
        server = PortalServer.start(host.getPort(), portal);
        AppRunner.grantLocation();
        // 不是首次启动：不再经过引导页
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app()).edit().putBoolean("SplashActivity.guideShown", true).apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void skin2StartShowsHomeBWithTheServersRecords() throws Exception {
        Activity home = AppRunner.next(AppRunner.launch(), 10000);
        assertTrue(home instanceof HomeActivity);
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frameLayout_home) instanceof HomeBFragment);

        // 同城活动、求职招聘、推荐商家来自服务器
        assertTrue(AppRunner.waitUntil(v -> {
            List<String> texts = AppRunner.visibleText(home);
            return texts.contains("城市马拉松报名") && texts.contains("招聘店员 2 名") && texts.contains("老街面馆");
        }, 10000));
    }
}
