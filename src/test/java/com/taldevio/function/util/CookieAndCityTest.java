/*
 * Checks how the locally stored cookie string is combined with the saved language and city, and
 * how it reaches the web view's cookie store. On storing, the HN_siteCityInfo value in the passed
 * cookie is replaced by the saved city JSON and HN_lang is added. syncCookie then copies the pairs
 * to the page. Clearing the user cookie keeps only the city, and removeCookie empties the page
 * cookie.
 */
package com.taldevio.function.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 本地保存的 cookie、语言和城市，以及把它们带给网页的 CookieManager
 */
@RunWith(RobolectricTestRunner.class)
public class CookieAndCityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cookieKeepsTheCityAndLanguageAndReachesThePage() {
        // The language and city are saved first. The cookie stored next must carry them, even
        // though the string passed in holds an older city value.
        CookieRealmHelper.updateAppLanguage(context, "en");
        CookieRealmHelper.updateAppCityJson(context, "{\"cityid\":\"2\"}");
        // token 是补了 = 的 base64；rate 里的 % 不是转义
        CookieRealmHelper.updateCurrentCookie(context, "userid=9; token=YWJjZA==; rate=100%; HN_siteCityInfo=old", null);

        String stored = CookieUtils.getRealmCookieStr(context);
        assertTrue(stored.contains("userid=9"));
        assertTrue(stored.contains("token=YWJjZA=="));
        // The stale HN_siteCityInfo=old from the input is gone and the saved city JSON takes its
        // place.
        assertTrue(stored.contains("HN_siteCityInfo={\"cityid\":\"2\"}"));
        assertTrue(stored.contains("HN_lang=en"));

        // The second argument is null here. syncCookie builds the page cookie from the stored
        // string alone.
        CookieUtils.syncCookie(context, null);
        String pageCookie = CookieUtils.getCookie();
        assertTrue(pageCookie.contains("userid=9"));
        assertTrue(pageCookie.contains("token=YWJjZA=="));
        // rate=100% arrives unchanged, so the value is neither URL-decoded nor re-encoded on the
        // way.
        assertTrue(pageCookie.contains("rate=100%"));
        assertTrue(pageCookie.contains("HN_lang=en"));

        // 退出登录：只留下城市
        CookieRealmHelper.clearUserCookie(context);
        stored = CookieUtils.getRealmCookieStr(context);
        assertFalse(stored.contains("userid"));
        assertTrue(stored.contains("HN_siteCityInfo={\"cityid\":\"2\"}"));

        CookieUtils.removeCookie(context);
        // After removal the page cookie reads as the empty string, not null.
        assertEquals("", CookieUtils.getCookie());
    }
}
