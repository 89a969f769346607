/*
 * Opens a private chat between member 21 and member 2 through the page's invokePrivateChat bridge
 * call and checks it against the portal's data. The first test checks message sides by item view
 * type, voice playback through ShadowMediaPlayer, that a long own message is fully shown, and that
 * chat settings saved to dating_chat_setting.json come back when the chat is reopened. The second
 * test sends location and video messages and finds them among the portal's dating_message.json
 * records through sentMessage. Between its steps, it switches the configured map by editing
 * app_config.json and launching the app again. messageView and viewTypeOf find a message by its
 * exact text among the list's laid-out children.
 */
package com.taldevio.uikit.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taldevio.AppRunner;
import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.chat.model.HNChatMsg;

import cn.jzvd.JzvdStd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * 网页发起私聊（invokePrivateChat）：再次打开的聊天显示双方的历史消息、对方的昵称和最后一次的聊天设置，列表里的语音能播放，自己发的长消息整条看得见；
 * 按门户配置的地图（高德、谷歌）选好的位置发出并存在门户上；刚拍摄发出的视频点开播放的是上传后的地址
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /**
     * Portal rule serving the pages and holding the records for messages, chat settings and app
     * configuration.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    // 长消息按文字的真实宽度排开：LEGACY 图形模式里每个字只有 1px 宽
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reopenedChatShowsBothSidesAndPlaysVoice() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.signIn(page, "7", "21");
        // sendId 21 and targetId 2 match the uid and touid that sentMessage filters on and the
        // touid checked in the chat settings.
        AppRunner.callBridge(page, "invokePrivateChat", "{\"sendId\":\"21\",\"targetId\":\"2\"}");
        Activity chat = AppRunner.next(page, 5000);

        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(chat).contains("周末一起去爬山吗？"), 10000));
        assertEquals("小雨", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // TYPE_LEFT marks the other member's message and TYPE_RIGHT the signed-in member's own. A
        // message not laid out gives -1 and fails both checks.
        assertEquals(HNChatMsg.TYPE_LEFT, viewTypeOf(chat, "周末一起去爬山吗？"));
        assertEquals(HNChatMsg.TYPE_RIGHT, viewTypeOf(chat, "好啊，周六上午十点"));

        // 对方的语音：设备上的播放器能取到这段语音
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(portal.server().baseUrl() + "/media/voice_2.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The create listener is installed before the tap, so the shadow of the player the app
        // creates for the voice ends up in player[0].
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // The voice message is tapped through its visible length label.
        AppRunner.tap(chat, "3\"");
        assertTrue(AppRunner.waitUntil(v -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED, 5000));
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        // The last adapter position is taken to be the voice message, so its GIF is checked for
        // running while the player is started.
        View voiceItem = chatRV.getLayoutManager().findViewByPosition(chatRV.getAdapter().getItemCount() - 1);
        GifImageView voiceGif = voiceItem.findViewById(R.id.gif_voice);
        assertTrue(((GifDrawable) voiceGif.getDrawable()).isRunning());

        // 发出一条长消息：整条显示在窗口里，不被头像挤出左边
        String longText = "周六上午十点在山脚下的停车场集合，记得带上水、午饭和雨衣，山上风大，多穿一件外套";
        ((EditText) chat.findViewById(R.id.et_input)).setText(longText);
        AppRunner.tap(chat.findViewById(R.id.tv_send));
        // Waits until the sent text is laid out as an own (right-side) message. shows then checks
        // that the whole TextView is within the window.
        assertTrue(AppRunner.waitUntil(v -> viewTypeOf(chat, longText) == HNChatMsg.TYPE_RIGHT, 5000));
        assertTrue(AppRunner.shows(messageView(chat, longText)));

        // 聊天设置：置顶是门户上的，点开免打扰；再次打开这段聊天，显示最后一次的设置
        assertTrue(((CheckBox) chat.findViewById(R.id.cb_top)).isChecked());
        assertFalse(((CheckBox) chat.findViewById(R.id.cb_mute)).isChecked());
        AppRunner.tap(chat, "免打扰");
        // Waits up to 5 s for the mute tap to be stored as a chat setting record. That record's
        // touid must be the chat partner, "2".
        assertTrue(AppRunner.waitUntil(v -> !portal.server().records("dating_chat_setting.json").isEmpty(), 5000));
        assertEquals("2", portal.server().records("dating_chat_setting.json").get(0).get("touid").getAsString());
        // Finishing the chat and calling the bridge again opens a fresh chat activity, which has
        // to load the settings anew.
        chat.finish();
        AppRunner.callBridge(page, "invokePrivateChat", "{\"sendId\":\"21\",\"targetId\":\"2\"}");
        Activity reopened = AppRunner.next(page, 5000);
        CheckBox mute = reopened.findViewById(R.id.cb_mute);
        assertTrue(AppRunner.waitUntil(v -> mute.isChecked(), 10000));
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_top)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.cb_stealth)).isChecked());
    }

    @Test
    public void locationPickedOnTheConfiguredMapIsSentAndKept() throws Exception {
        // 第一次启动取来门户的 App 配置，地图是高德（cfg_map）
        AppRunner.openHome();
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.signIn(page, "7", "21");
        AppRunner.callBridge(page, "invokePrivateChat", "{\"sendId\":\"21\",\"targetId\":\"2\"}");
        Activity chat = AppRunner.next(page, 5000);

        // 位置 → 高德地图上定位到设备所在，附近第一个地点已选中 → 发送
        AppRunner.tap(chat, "位置");
        Activity amap = AppRunner.next(chat, 5000);
        // Waits up to 5 s for the nearby list to show its first place, which the picker has
        // already selected when "发送" is tapped.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(amap).contains("天安门广场"), 5000));
        AppRunner.tap(amap, "发送");
        assertTrue(amap.isFinishing());
        assertTrue(AppRunner.waitUntil(v -> sentMessage("location", "天安门广场") != null, 5000));
        // The AMap static map URL carries longitude first, "116.397827,39.90374". The Google URLs
        // below put latitude first in markers, "39.916345,116.397155".
        assertTrue(sentMessage("location", "天安门广场").get("url").getAsString().startsWith("http://restapi.amap.com/v3/staticmap?location=116.397827,39.90374&"));
        assertTrue(AppRunner.visibleText(chat).contains("天安门广场"));

        // 拍摄 → 视频：设备的相机把录好的视频写进交给它的文件；发出后点开，播放的是上传到门户的地址
        AppRunner.grant(Manifest.permission.CAMERA);
        AppRunner.tap(chat, "拍摄");
        Activity capture = AppRunner.next(chat, 5000);
        AppRunner.tap(capture.findViewById(R.id.tv_capture_video));
        // Plays the part of the device camera: the next started intent carries an EXTRA_OUTPUT
        // Uri, the test writes bytes into it, and then it answers RESULT_OK.
        Intent camera = shadowOf(capture).getNextStartedActivity();
        try (OutputStream out = capture.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        // Passes the capture screen's result to the chat, which then sends the video.
        AppRunner.returnResult(chat, capture);
        // Passing "" matches any video message from 21 to 2, because every string contains the
        // empty string.
        assertTrue(AppRunner.waitUntil(v -> sentMessage("video", "") != null, 10000));
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        // The newest message is at the last adapter position, and its layout_video opens the
        // player.
        AppRunner.tap(chatRV.getLayoutManager().findViewByPosition(chatRV.getAdapter().getItemCount() - 1).findViewById(R.id.layout_video));
        Activity viewer = AppRunner.next(chat, 5000);
        // The player's current URL must equal the URL stored with the message on the portal.
        assertEquals(sentMessage("video", "").get("url").getAsString(),
                ((JzvdStd) viewer.findViewById(R.id.player_video)).jzDataSource.getCurrentUrl());

        // 门户改用谷歌地图，App 再次启动时取来；位置 → 点附近的故宫博物院 → 发送
        portal.server().records("app_config.json").get(0).addProperty("cfg_map", "google");
        AppRunner.next(AppRunner.launch(), 10000);
        assertEquals("google", AppInfoUtils.getAppConfigs(AppRunner.app()).getCurrentMapType());
        // 这次启动按设备的位置逆地理编码取到城市和区（离它最近的地点：中国国家博物馆）
        assertEquals("北京市", LocationUtils.getCurrentCity(AppRunner.app()));
        assertEquals("东城区", LocationUtils.getCurrentDistrict(AppRunner.app()));
        AppRunner.tap(chat, "位置");
        Activity google = AppRunner.next(chat, 5000);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(google).contains("故宫博物院"), 5000));
        // "颐和园" must not appear in the nearby list shown for the device location.
        assertFalse(AppRunner.visibleText(google).contains("颐和园"));
        // 搜索地点：列出名称或地址含关键字的地点
        EditText search = google.findViewById(R.id.et_search);
        search.setText("博物");
        View found = google.findViewById(R.id.recycler_location_search);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(found).contains("中国国家博物馆"), 5000));
        // Search results list each place's name followed by its address, in this order.
        assertEquals(Arrays.asList("故宫博物院", "中国北京市东城区景山前街4号", "中国国家博物馆", "中国北京市东城区东长安街16号"),
                AppRunner.visibleText(found));
        // Clears the search so the nearby list is used again when "故宫博物院" is tapped.
        search.setText("");
        AppRunner.tap(google, "故宫博物院");
        AppRunner.tap(google, "发送");
        assertTrue(AppRunner.waitUntil(v -> sentMessage("location", "故宫博物院") != null, 5000));
        assertTrue(sentMessage("location", "故宫博物院").get("url").getAsString().startsWith("https://maps.googleapis.com/maps/api/staticmap?"));
        assertTrue(sentMessage("location", "故宫博物院").get("url").getAsString().contains("&markers=39.916345,116.397155&"));
        // 搜索到的地点也带着它的坐标发出
        AppRunner.tap(chat, "位置");
        Activity searched = AppRunner.next(chat, 5000);
        ((EditText) searched.findViewById(R.id.et_search)).setText("国家");
        View museums = searched.findViewById(R.id.recycler_location_search);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(museums).contains("中国国家博物馆"), 5000));
        AppRunner.tap(museums, "中国国家博物馆");
        AppRunner.tap(searched, "发送");
        assertTrue(AppRunner.waitUntil(v -> sentMessage("location", "中国国家博物馆") != null, 5000));
        // A place picked from the search results is sent with its own coordinates, latitude first,
        // in markers.
        assertTrue(sentMessage("location", "中国国家博物馆").get("url").getAsString().contains("&markers=39.905055,116.401353&"));
    }

    /** 门户存下的交友用户 21 发给 2 的这一类（位置、视频…）、含这段文字的消息 */
    private JsonObject sentMessage(String type, String text) {
        // Keeps records from uid 21 to touid 2 whose content contains the quoted type, for example
        // "\"location\"", together with the given text. It returns the first match, or null so
        // that callers' waits keep polling.
        return portal.server().records("dating_message.json").stream()
                .filter(msg -> "21".equals(msg.get("uid").getAsString()) && "2".equals(msg.get("touid").getAsString())
                        && msg.get("content").getAsString().contains("\"" + type + "\"")
                        && msg.get("content").getAsString().contains(text))
                .findFirst().orElse(null);
    }

    /** 列表里显示这段文字的消息 */
    private static View messageView(Activity chat, String text) {
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        // Only children currently laid out are scanned, so a message scrolled out of the list is
        // reported as not found (null).
        for (int i = 0; i < chatRV.getChildCount(); i++) {
            TextView textTV = chatRV.getChildAt(i).findViewById(R.id.tv_text);
            // The text must match exactly and be shown. Because the TextView itself is returned,
            // shows checks the text's own bounds.
            if (textTV != null && textTV.isShown() && text.contentEquals(textTV.getText())) {
                return textTV;
            }
        }
        return null;
    }

    private static int viewTypeOf(Activity chat, String text) {
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        View message = messageView(chat, text);
        // findContainingItemView climbs from the TextView to the item's root view to get its
        // holder and view type. If no message matches, the result is -1.
        return message == null ? -1 : chatRV.getChildViewHolder(chatRV.findContainingItemView(message)).getItemViewType();
    }
}
