/*
 * Robolectric tests of the short-video screen opened from the circle web page through the
 * circlePlayVideo bridge call, checked against what the portal server shows and stores.
 * signedInVideos opens the page, signs in, calls the bridge and waits until the video list has
 * children. likes and commentUp read the state of one item, and commentUp leaves the comment
 * dialog open for the caller. Several tests call signedInVideos again, which builds a new screen
 * that reloads its state from the server, to prove that likes, follows and replies were kept. Each
 * dialog is read with ShadowDialog.getLatestDialog after the main looper is idled, so a lookup
 * must come after the tap that shows that dialog.
 */
package com.taldevio.uikit.ui.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taldevio.AppRunner;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.friendcircle.adapter.PlayVideoAdapter;
import com.taldevio.uikit.ui.widget.videoPlayer.HNShortVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import cn.jzvd.JZMediaSystem;

/**
 * 部落网页点开一条短视频：从点开的那条起的短视频列表，播放服务器上的视频，并把浏览量报给服务器；
 * 登录的会员写下的评论署着会员的昵称和发布时间；赞、关注和回复的回复重新打开时还在；视频下挂着商品
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * Every test shares this rule, and all page URLs and record files come from its server.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    /** 会员登录后，圈子网页打开第一条短视频：短视频界面，列表里已有视频 */
    private Activity signedInVideos() throws Exception {
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/index.html?module=circle");
        AppRunner.signIn(page, "7", "21");
        AppRunner.callBridge(page, "circlePlayVideo", "{\"id\":\"1\"}");
        // The videos screen is the page's next activity within 2000 ms, and waiting for a child
        // lets callers read getChildAt(0) right away.
        Activity videos = AppRunner.next(page, 2000);
        RecyclerView recycler = videos.findViewById(R.id.recycler_short_video);
        assertTrue(AppRunner.waitUntil(v -> recycler.getChildCount() > 0, 5000));
        return videos;
    }

    /** 视频的赞数、赞过没有、关注的“+”在不在，如 "3 +"、"4 赞过" */
    private static String likes(View item) {
        // The string is built as count, then a liked mark, then a plus when the follow button
        // shows; for example 3 not liked with follow shown gives "3 +", and 4 liked with follow
        // hidden gives "4 赞过".
        return ((TextView) item.findViewById(R.id.tv_up_num)).getText() + (((CheckBox) item.findViewById(R.id.iv_up)).isChecked() ? " 赞过" : "")
                + (AppRunner.shows(item.findViewById(R.id.iv_follow)) ? " +" : "");
    }

    /** 点开视频的评论框，已有那条评论的赞 */
    private static CheckBox commentUp(View item) throws Exception {
        AppRunner.tap(item.findViewById(R.id.layout_comment));
        // Idling the main looper lets the dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_comment);
        // Waiting for exactly one row makes child 0 the existing comment; the dialog is left open.
        assertTrue(AppRunner.waitUntil(v -> list.getChildCount() == 1, 5000));
        return list.getChildAt(0).findViewById(R.id.cb_comment_up);
    }

    @Test
    public void likesAndFollowAreThereWhenReopenedAndUnlikingLowersTheCount() throws Exception {
        // 赞视频（3 个赞）、关注小林、赞已有的评论（2 个赞）
        Activity videos = signedInVideos();
        View item = ((RecyclerView) videos.findViewById(R.id.recycler_short_video)).getChildAt(0);
        // The starting state is 3 likes, not liked, and the owner not yet followed.
        assertEquals("3 +", likes(item));
        AppRunner.tap(item.findViewById(R.id.layout_up));
        AppRunner.tap(item.findViewById(R.id.iv_follow));
        CheckBox commentUp = commentUp(item);
        assertEquals("2", commentUp.getText().toString());
        AppRunner.tap(commentUp);
        // After the tap the comment's count goes from 2 to 3 and its box becomes checked once the
        // server answers.
        assertTrue(AppRunner.waitUntil(v -> "3".contentEquals(commentUp.getText()) && commentUp.isChecked(), 5000));

        // 重新打开：4 个赞、赞过、已关注；评论 3 个赞、赞过。取消两个赞
        AppRunner.tap(videos.findViewById(R.id.iv_close));
        View again = ((RecyclerView) signedInVideos().findViewById(R.id.recycler_short_video)).getChildAt(0);
        // "4 赞过" with no plus shows that both the earlier like and the follow were kept.
        assertEquals("4 赞过", likes(again));
        CheckBox commentUpAgain = commentUp(again);
        assertTrue(commentUpAgain.isChecked());
        assertEquals("3", commentUpAgain.getText().toString());
        AppRunner.tap(commentUpAgain);
        assertTrue(AppRunner.waitUntil(v -> "2".contentEquals(commentUpAgain.getText()), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.tap(again.findViewById(R.id.layout_up));
        // Unliking lowers the count from 4 to 3 and drops the liked mark, and there is still no
        // plus because the follow stays.
        assertTrue(AppRunner.waitUntil(v -> likes(again).equals("3"), 5000));

        // 再打开：回到 3 个和 2 个赞，都没赞过
        View third = ((RecyclerView) signedInVideos().findViewById(R.id.recycler_short_video)).getChildAt(0);
        // On the third opening both counts are back to 3 and 2 with nothing liked, so the unlikes
        // were stored too.
        assertEquals("3", likes(third));
        CheckBox commentUpThird = commentUp(third);
        assertFalse(commentUpThird.isChecked());
        assertEquals("2", commentUpThird.getText().toString());
    }

    @Test
    public void commentIsSignedWithTheMemberAndDatedAndRepliesShowUnderIt() throws Exception {
        Activity videos = signedInVideos();
        RecyclerView recycler = videos.findViewById(R.id.recycler_short_video);

        // 评论框：已有的评论，写一句发送；新评论在最上面，署着会员的昵称，时间是 年-月-日 时:分
        AppRunner.tap(recycler.getChildAt(0).findViewById(R.id.layout_comment));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.recycler_comment);
        // The dialog starts with one existing comment, so a second row means the new comment
        // arrived.
        assertTrue(AppRunner.waitUntil(v -> list.getChildCount() == 1, 5000));
        ((EditText) comments.findViewById(R.id.et_comment)).setText("夜景真美");
        AppRunner.tap(comments.findViewById(R.id.tv_send));
        assertTrue(AppRunner.waitUntil(v -> list.getChildCount() == 2, 5000));
        // New comments are listed first, so the sent comment is at index 0.
        View mine = list.getChildAt(0);
        assertEquals("夜景真美", ((TextView) mine.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("城市用户", ((TextView) mine.findViewById(R.id.tv_comment_name)).getText().toString());
        // Both the new and the existing comment must show a date in year-month-day hour:minute
        // form; a failing check reports the date itself.
        for (int i = 0; i < 2; i++) {
            String date = ((TextView) list.getChildAt(i).findViewById(R.id.tv_comment_date)).getText().toString();
            assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        }

        // 已有的评论带着它的回复（和回复的回复）：第一条回复和“展开2条回复”；点开是回复框，标题数着两条回复
        TextView more = list.getChildAt(1).findViewById(R.id.tv_view_more);
        list.scrollBy(0, list.getHeight()); // 滑到它的底
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRunner.shows(more));
        assertEquals("展开2条回复", more.getText().toString());
        AppRunner.tap(more);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog replies = ShadowDialog.getLatestDialog();
        RecyclerView replyList = replies.findViewById(R.id.recycler_reply);
        TextView title = replies.findViewById(R.id.tv_title);
        // The reply dialog is ready only when both reply rows and the title counting them have
        // loaded.
        assertTrue(AppRunner.waitUntil(v -> replyList.getChildCount() == 2 && "2条回复".contentEquals(title.getText()), 5000));

        // 回复那条回复的回复（id 3）：新回复有自己的 id，记着它回复的那条；评论重新加载后是“展开3条回复”
        AppRunner.tap(replyList.getChildAt(1));
        ((TextView) replies.findViewById(R.id.et_reply)).setText("好啊");
        // The second reply row was tapped before typing, and that makes the new reply answer it;
        // it is stored below with pid 3.
        AppRunner.tap(replies.findViewById(R.id.tv_send));
        // The count is read from the comment list under the dialog, which reloads after the reply
        // is sent, and goes from 2 to 3.
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(list).contains("展开3条回复"), 5000));
        JsonObject reply = portal.server().records("member_reply.json").get(0);
        assertEquals("好啊", reply.get("content").getAsString());
        assertEquals("3", reply.get("pid").getAsString());
        // The new reply gets an id of its own that differs from the reply it answers.
        assertNotEquals("3", reply.get("id").getAsString());

        // 重新打开回复框：回复的回复读作“回复阿杰：好啊”
        replies.dismiss();
        // Reopening the reply dialog loads the replies from the server again, including the one
        // just stored.
        AppRunner.tap(list.getChildAt(1).findViewById(R.id.tv_view_more));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reloaded = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_reply);
        assertTrue(AppRunner.waitUntil(v -> AppRunner.visibleText(reloaded).contains("回复阿杰：好啊"), 5000));
        // 再打开视频：评论数从服务器的评论数出来，1 条变 2 条
        View again = ((RecyclerView) signedInVideos().findViewById(R.id.recycler_short_video)).getChildAt(0);
        // The reopened item's comment count comes from the server, one more than the single
        // comment there before.
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void shortVideoFromCirclePagePlaysAndCountsTheView() throws Exception {
        String videoUrl = portal.server().baseUrl() + "/video/short.mp4";
        // 设备的解码器在这里没有：告诉 MediaPlayer 的 shadow 这个 1 秒的视频（服务器 www/video/short.mp4）
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/index.html?module=circle");
        AppRunner.callBridge(page, "circlePlayVideo", "{\"id\":\"1\"}");
        Activity videos = AppRunner.next(page, 2000);
        // The bridge must start ShortVideoActivity itself, not some other screen.
        assertTrue(videos instanceof ShortVideoActivity);

        RecyclerView recycler = videos.findViewById(R.id.recycler_short_video);
        PlayVideoAdapter adapter = (PlayVideoAdapter) recycler.getAdapter();
        // Both videos must be in the adapter, and the first must be laid out, before any item is
        // read.
        assertTrue(AppRunner.waitUntil(v -> adapter.getItemCount() == 2 && recycler.getChildCount() > 0, 5000));
        // The list starts at the tapped video, so id 1 comes before id 2.
        assertEquals("1", adapter.getVideoInfo(0).getId());
        assertEquals("2", adapter.getVideoInfo(1).getId());
        // 关闭、更多和关注视频主人（未关注）的按钮看得见
        assertTrue(AppRunner.shows(videos.findViewById(R.id.iv_close)));
        assertTrue(AppRunner.shows(videos.findViewById(R.id.iv_more)));
        // The follow button shows because this visitor is not signed in and follows nobody.
        assertTrue(AppRunner.shows(recycler.getChildAt(0).findViewById(R.id.iv_follow)));

        // 第一条停稳就开始播放：播放器拿到服务器的视频地址；画面的 TextureView 有了 surface（设备上画出来时）后 MediaPlayer 开播
        HNShortVideoPlayer player = recycler.getChildAt(0).findViewById(R.id.video_player);
        assertEquals(videoUrl, player.jzDataSource.getCurrentUrl().toString());
        // Nothing draws the view under Robolectric, so the test fires onSurfaceTextureAvailable
        // itself with a 64 by 112 texture; playback only starts after this.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 112);
        assertTrue(AppRunner.waitUntil(v -> {
            // mediaInterface is cast to JZMediaSystem to reach its MediaPlayer, which stays null
            // until playback is set up, hence the null check.
            MediaPlayer mediaPlayer = ((JZMediaSystem) player.mediaInterface).mediaPlayer;
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }, 5000));
        assertEquals(DataSource.toDataSource(videoUrl), shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).getDataSource());

        // The view is counted once a circle_click record with id 1 reaches the server, which is
        // polled for up to 5 s.
        assertTrue(AppRunner.waitUntil(v -> portal.server().records("circle_click.json").stream()
                .anyMatch(click -> "1".equals(click.get("id").getAsString())), 5000));

        // 两件商品的视频显示第一件，点开是“2件商品”的清单；一件的那条显示它的链接卡片，能关掉
        TextView goods = recycler.getChildAt(0).findViewById(R.id.tv_goods);
        // A video with two goods shows the first one's name on tv_goods.
        assertEquals("华为 Mate 手机", goods.getText().toString());
        AppRunner.tap(goods);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog goodsDialog = ShadowDialog.getLatestDialog();
        assertEquals("2件商品", ((TextView) goodsDialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(AppRunner.visibleText(goodsDialog.findViewById(R.id.recycler_goods)).containsAll(Arrays.asList("华为 Mate 手机", "无线蓝牙耳机")));
        goodsDialog.dismiss();
        // The list is scrolled to the second video and the looper idled so it is laid out;
        // otherwise findViewByPosition would return null.
        recycler.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View second = recycler.getLayoutManager().findViewByPosition(1);
        assertEquals("有机大米 10 斤", ((TextView) second.findViewById(R.id.tv_link_content)).getText().toString());
        AppRunner.tap(second.findViewById(R.id.iv_link_close));
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the link card leaves the tv_link_style1 view showing instead.
        assertTrue(AppRunner.shows(second.findViewById(R.id.tv_link_style1)));

        // 点关闭离开短视频
        AppRunner.tap(videos.findViewById(R.id.iv_close));
        // Closing finishes the activity rather than going to another screen.
        assertTrue(videos.isFinishing());
    }

    @Test
    public void signedInUserFollowsCommentsAndOpensTheReportWithTheScreensButtons() throws Exception {
        // 第一次启动：启动页取来语言包（界面上的文字）
        AppRunner.openHome();
        // The home screen is opened first, so the launch has loaded the texts the dialogs below
        // show.
        Activity videos = signedInVideos();
        RecyclerView recycler = videos.findViewById(R.id.recycler_short_video);
        View item = recycler.getChildAt(0);

        // 关注：服务器记下关注视频主人小林（userid 2），提示关注成功
        AppRunner.tap(item.findViewById(R.id.iv_follow));
        // The follow is confirmed on screen by the success hint on the item.
        assertTrue(AppRunner.waitUntil(v -> item.findViewById(R.id.tv_follow_success).isShown(), 5000));
        // On the server the follow is a member_action record that has a "for" field and id 2, the
        // video owner's user id.
        assertTrue(portal.server().records("member_action.json").stream()
                .anyMatch(action -> action.has("for") && "2".equals(action.get("id").getAsString())));

        // 评论：写一句，点“发送”，服务器记下这条视频的评论
        AppRunner.tap(item.findViewById(R.id.layout_comment));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog comments = ShadowDialog.getLatestDialog();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("夜景真美");
        TextView send = comments.findViewById(R.id.tv_send);
        assertTrue(AppRunner.shows(send));
        assertEquals("发送", send.getText().toString());
        AppRunner.tap(send);
        // The comment is stored with aid 1, the id of the video it belongs to.
        assertTrue(AppRunner.waitUntil(v -> portal.server().records("member_comment.json").stream()
                .anyMatch(comment -> "夜景真美".equals(comment.get("content").getAsString())
                        && "1".equals(comment.get("aid").getAsString())), 5000));
        comments.dismiss();

        // 更多 → 举报：打开举报这条视频的表单
        AppRunner.tap(videos.findViewById(R.id.iv_more));
        shadowOf(Looper.getMainLooper()).idle();
        // The "more" button opens a dialog whose report entry opens the form as the next latest
        // dialog.
        TextView report = ShadowDialog.getLatestDialog().findViewById(R.id.tv_report);
        assertEquals("举报", report.getText().toString());
        AppRunner.tap(report);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The form's title is the reported video's title.
        assertEquals("江边的晚霞", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void rewardOpensTheOrderPageWithItsAmountUnpaid() throws Exception {
        // 一件商品的视频，链接卡片显示着：打赏 → 其他金额 20 → 打赏：网页打开这条视频的打赏订单，金额 20，未支付
        AppRunner.openHome();
        Activity videos = signedInVideos();
        RecyclerView recycler = videos.findViewById(R.id.recycler_short_video);
        recycler.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View second = recycler.getLayoutManager().findViewByPosition(1);
        // A video with a single item of goods shows the second link card style, and its reward
        // button is used here.
        assertTrue(AppRunner.shows(second.findViewById(R.id.layout_link_style2)));
        AppRunner.tap(second.findViewById(R.id.layout_rewards));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        AppRunner.tap(reward.findViewById(R.id.tv_other_money));
        ((EditText) reward.findViewById(R.id.et_reward_money)).setText("20");
        // The typed 20 is sent as the reward, and the web page that opens is the videos screen's
        // next activity.
        AppRunner.tap(reward.findViewById(R.id.tv_rewards));
        // 网页里显示的是这个网址的回答
        String url = AppRunner.lastLoadedUrl(AppRunner.next(videos, 2000));
        // The test fetches the loaded URL itself and reads the body as UTF-8, so the checks apply
        // to the server's answer; the typed 20 appears as 20.0.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("新开的面馆味道不错") && page.contains("20.0 元") && page.contains("未支付"));
        // 支付状态是门户自己的，网址写上“已支付”也还是未支付
        String paid = new String(new java.net.URL(url + "&paystate=" + Uri.encode("已支付")).openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
        // The paystate parameter added to the query must not change the status; the order still
        // reads as unpaid.
        assertTrue(paid, paid.contains("支付状态：未支付"));
    }
}
