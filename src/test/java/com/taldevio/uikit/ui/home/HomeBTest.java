/*
 * Checks that with skin2 the launch goes straight to HomeActivity with HomeBFragment in the home
 * container, and that its sections show the server's records. setUp marks the guide as shown
 * before the launch, so no guide page comes between them. The test then checks the activity row's
 * signup count and price, the shop list ordered by distance, dialing the first shop, and opening
 * search.
 */
package com.taldevio.uikit.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 门户配置皮肤2时，启动进入原生首页B，显示服务器的记录
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal("skin2");

    /**
     * The flag is written before any launch, so the first activity after AppRunner.launch can be
     * the home.
     */
    @Before
    public void setUp() throws Exception {
        // 不是首次启动：不再经过引导页
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app()).edit().putBoolean("SplashActivity.guideShown", true).apply();
    }

    @Test
    public void skin2StartShowsHomeBWithTheServersRecords() throws Exception {
        Activity home = AppRunner.next(AppRunner.launch(), 10000);
        assertTrue(home instanceof HomeActivity);
        // The home's container must hold HomeBFragment, the fragment for skin2.
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frameLayout_home) instanceof HomeBFragment);

        // 同城活动、求职招聘、推荐商家来自服务器
        assertTrue(AppRunner.waitUntil(v -> {
            List<String> texts = AppRunner.visibleText(home);
            return texts.contains("城市马拉松报名") && texts.contains("招聘店员 2 名") && texts.contains("老街面馆");
        }, 10000));

        // 同城活动显示报名人数（huodong_reg.json 里这项活动的报名）和收费活动的价格
        RecyclerView activities = home.findViewById(R.id.recycler_activity);
        List<String> activity = AppRunner.visibleText(activities);
        // The count comes from the signup records for this activity, three in all, and the price
        // shows because the activity is paid.
        assertTrue(activity.toString(), activity.contains("城市马拉松报名") && activity.contains("3人已报名") && activity.contains("¥ 50"));

        // 推荐商家显示地址、离设备的距离和拨号按钮，由近到远排，点按钮拨商家的电话
        RecyclerView shops = home.findViewById(R.id.recycler_business);
        // Each shop gives three texts in the list: name, address and distance. The order runs
        // nearest first: 430m, 900m, 1.6km, 3.1km. Distances under a kilometre show in m, and
        // longer ones in km with one decimal.
        assertEquals(Arrays.asList("老街面馆", "老街18号", "430m", "便民家政", "建设路3号", "900m",
                "江边烧烤", "江边路66号", "1.6km", "星光影城", "新城大道9号", "3.1km"), AppRunner.visibleText(shops));
        View shop = shops.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("老街面馆", ((TextView) shop.findViewById(R.id.tv_business_name)).getText().toString());
        ImageView call = shop.findViewById(R.id.iv_call_phone);
        // isShown together with a drawable means the button is on screen with its icon, not merely
        // in the layout.
        assertTrue(call.isShown() && call.getDrawable() != null);
        AppRunner.tap(call);
        Intent dial = shadowOf(home).getNextStartedActivity();
        // The app opens the dialer with ACTION_DIAL rather than placing the call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        // 顶部一行在状态栏下面：点搜索打开搜索页
        AppRunner.tap(home.findViewById(R.id.iv_search));
        // The dial intent was already taken above, so the next started activity is the search
        // page.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
