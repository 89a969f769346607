/*
 * Test that runs the app end to end against a local portal server, stepping screen by screen until
 * the home screen and stopping the server afterwards in every case.
 */
package com.taldevio;

import android.app.Activity;

import com.taldevio.uikit.ui.home.HomeActivity;
import com.taldevio.uikit.ui.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import portal.PortalServer;

/**
 * README 的启动命令：mvn -q test -Dtest=StartApp（-Dskin=skin1 / skin2：门户配置回答这个首页皮肤）
 * 启动本机的门户替身服务器，像 Android 一样启动 App（清单里的 Application，再到启动器界面），
 * 一直运行到首页加载完，打印经过的每个界面和上面的文字，把最后一个界面截图到 target/screen.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // System.getProperty returns null when -Dskin is omitted, and that null goes to
        // startPortal unchanged.
        PortalServer server = AppRunner.startPortal(System.getProperty("skin"));
        try {
            AppRunner.grantLocation();
            Activity screen = AppRunner.launch();
            // The loop ends after the home screen, or earlier once AppRunner.next yields null.
            // Each pass first handles the screen, then prints its class name and text.
            while (screen != null) {
                Activity current = screen;
                // The home-screen wait passes a constant-false condition, so only its 5000 limit
                // ends it.
                if (current instanceof HomeActivity) {
                    // 首页：等首页数据加载
                    AppRunner.waitUntil(v -> false, 5000);
                } else if (current instanceof WelcomeActivity) {
                    // 引导页：出现“跳过”后点击
                    AppRunner.waitUntil(v -> current.findViewById(com.taldevio.uikit.R.id.tv_skip).isShown(), 10000);
                    AppRunner.tap(current.findViewById(com.taldevio.uikit.R.id.tv_skip));
                }
                System.out.println("== " + current.getClass().getSimpleName());
                for (String text : AppRunner.visibleText(current)) {
                    System.out.println("   " + text);
                }
                screen = current instanceof HomeActivity ? null : AppRunner.next(current, 10000);
                // Only the last screen reached is captured, into target/screen.png relative to the
                // working directory.
                if (screen == null) {
                    File png = new File("target/screen.png");
                    AppRunner.screenshot(current, png);
                    System.out.println("screenshot: " + png.getAbsolutePath());
                }
            }
        } finally {
            // Runs even when a step throws, so the portal server does not outlive the test.
            server.stop();
        }
    }
}
