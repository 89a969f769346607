/*
 * Drives a live broadcast that a web page starts through the bridge. The test signs in so the chat
 * token is stored, calls createLive, and builds KumanLiveActivity from the started intent. It
 * feeds the camera preview and checks the frames reach the push URL, delivers a chat room comment
 * and checks the counts, then exits and checks the duration record on the server. Permissions must
 * be granted and the token stored before createLive, and the activity is destroyed before the
 * duration record is awaited.
 */
package com.taldevio.uikit.ui.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.taldevio.AppRunner;
import com.taldevio.R;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.uikit.ui.live.model.LiveComment;
import com.taldevio.uikit.ui.live.ui.KumanLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.rong.imlib.RongIMClient;
import standin.live.LivePusher;

/**
 * 网页经桥发起直播（相机和录音权限已允许）：主播的相机预览推流到 pushUrl，用登录时存下的融云 token 连上聊天服务（App 启动时
 * 已用 config.xml 的 App Key 初始化融云，没初始化时连不上）后
 * 加入聊天室，聊天室里的评论和观看、在线人数显示出来；退出直播时把这场直播的时长报给服务器
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    /**
     * This is the push URL passed in the createLive data, and the pushed-frame counters are read
     * back by this exact string.
     */
    private static final String PUSH_URL = "rtmp://127.0.0.1/live/city_live_1";

    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Test
    public void createLiveShowsPreviewPushesAndShowsRoomCommentsAndCounts() throws Exception {
        // Permissions are granted before the live screen exists, so it finds camera and audio
        // already allowed.
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        // Signs in with the ids 7 and 21. The duration record must later carry 7, and the token
        // awaited below is the one for 21.
        AppRunner.signIn(page, "7", "21");
        // 登录后 App 向门户要来融云 token（im_token.json 里交友用户 21 的）存下
        assertTrue(AppRunner.waitUntil(v -> AccountUtils.getHNUserInfo() != null
                && "rc-token-21".equals(AccountUtils.getHNUserInfo().getChatToken()), 5000));
        // The data holds liveId 1, which is the id later expected in live_time.json; duration and
        // limitDuration ride along with it.
        AppRunner.callBridge(page, "createLive", "{\"pushUrl\":\"" + PUSH_URL + "\",\"pullUrl\":\"http://127.0.0.1/live/city_live_1.flv\","
                + "\"title\":\"城市美食探店直播\",\"liveId\":1,\"duration\":0,\"limitDuration\":60,\"streamName\":\"city_live_1\"}");
        // The bridge call starts the activity later, and Robolectric only records the intent, so
        // the test builds the activity itself from that intent.
        assertTrue(AppRunner.waitUntil(v -> shadowOf(page).peekNextStartedActivity() != null, 5000));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(KumanLiveActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<KumanLiveActivity> controller = Robolectric.buildActivity(KumanLiveActivity.class, started).setup();
        Activity live = controller.get();

        // 画面的 Surface 建好：相机预览显示在上面，预览的帧推到 pushUrl
        SurfaceView preview = live.findViewById(R.id.sv_preview);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is told surfaceCreated by hand; that is what brings up the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read from the activity's field mCamera through reflection.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(live, "mCamera"));
        assertTrue(camera.isPreviewing());
        assertSame(preview.getHolder(), camera.getPreviewDisplay());
        // One frame is sized for 640x480 YUV 4:2:0: 307200 luma bytes plus half as many chroma
        // bytes, 460800 in all. Setting the first byte to 42 tells this frame apart from the
        // all-zero frame pushed before it.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        frame[0] = 42;
        camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        camera.invokePreviewCallback(frame);
        // Two preview callbacks give two pushes, and the last frame pushed must equal the marked
        // frame byte for byte.
        assertEquals(2, LivePusher.framesPushedTo(PUSH_URL));
        assertArrayEquals(frame, LivePusher.lastFramePushedTo(PUSH_URL));

        // 观众在直播的聊天室里评论；观看人数（live.detail 的 click）和在线人数（live_viewer.json 里这场直播的 3 位观众）
        RongIMClient.getInstance().deliverChatRoomMessage("live_chatroom_1", new LiveComment("看客小王", "主播好！", ""));
        // The comment goes to the chat room live_chatroom_1. The viewer count 128 and the online
        // count 3 come from the server's records and are awaited together with the comment.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(live).contains("主播好！")
                && AppRunner.visibleText(live).contains("128人观看")
                && AppRunner.visibleText(live).contains("3人在线"), 10000));
        assertTrue(AppRunner.visibleText(live).contains("看客小王"));
        // 评论行在相机画面上是白字，如直播界面的其它文字；名字和评论之间留有空隙
        assertEquals(Color.WHITE, ((TextView) live.findViewById(R.id.tv_comment)).getCurrentTextColor());
        // The comment's left edge lies past the name's right edge, which means there is a gap
        // between them in the row.
        assertTrue(live.findViewById(R.id.tv_comment).getLeft() > live.findViewById(R.id.tv_username).getRight());
        // The chat client must be connected with the token stored at sign-in.
        assertEquals("rc-token-21", RongIMClient.getInstance().getConnectedToken());

        // 返回键 → 确定退出：界面结束后被销毁，直播时长按这场直播的 id（1）和主播（7）报给服务器
        live.onBackPressed();
        // Idling the main looper lets the exit dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        AppRunner.tap(exit.findViewById(R.id.tv_confirm));
        assertTrue(live.isFinishing());
        // The duration report is awaited only after destroy, so the controller is destroyed first;
        // finishing is checked just before.
        controller.destroy();
        assertTrue(AppRunner.waitUntil(v -> portal.server().records("live_time.json").stream()
                .anyMatch(time -> "1".equals(time.get("id").getAsString()) && "7".equals(time.get("uid").getAsString())), 5000));
    }
}
