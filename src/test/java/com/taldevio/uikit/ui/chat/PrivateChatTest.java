package com.taldevio.uikit.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.chat.model.HNChatMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 网页发起私聊（invokePrivateChat）：再次打开的聊天显示双方的历史消息、对方的昵称，列表里的语音能播放
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void reopenedChatShowsBothSidesAndPlaysVoice() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.callBridge(page, "appLoginFinish", AppRunner.login("7", "21"));
        AppRunner.callBridge(page, "invokePrivateChat", "{\"sendId\":\"21\",\"targetId\":\"2\"}");
        Activity chat = AppRunner.next(page, 5000);

        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(chat).contains("周末一起去爬山吗？"), 10000));
        assertEquals("小雨", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(HNChatMsg.TYPE_LEFT, viewTypeOf(chat, "周末一起去爬山吗？"));
        assertEquals(HNChatMsg.TYPE_RIGHT, viewTypeOf(chat, "好啊，周六上午十点"));

        // 对方的语音：设备上的播放器能取到这段语音
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(portal.server().baseUrl() + "/media/voice_2.amr"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        AppRunner.tap(chat, "3\"");
        assertTrue(AppRunner.waitUntil(v -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED, 5000));
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        View voiceItem = chatRV.getLayoutManager().findViewByPosition(chatRV.getAdapter().getItemCount() - 1);
        GifImageView voiceGif = voiceItem.findViewById(R.id.gif_voice);
        assertTrue(((GifDrawable) voiceGif.getDrawable()).isRunning());
    }

    private static int viewTypeOf(Activity chat, String text) {
        RecyclerView chatRV = chat.findViewById(R.id.rv_chat);
        for (int i = 0; i < chatRV.getChildCount(); i++) {
            TextView textTV = chatRV.getChildAt(i).findViewById(R.id.tv_text);
            if (textTV != null && textTV.isShown() && text.contentEquals(textTV.getText())) {
                return chatRV.getChildViewHolder(chatRV.getChildAt(i)).getItemViewType();
            }
        }
        return -1;
    }
}
