/*
 * Robolectric tests that drive the app from a signed-in portal web page through its native
 * screens. The first calls the page's bridge to write a forum post with a category, two album
 * photos and a voice clip, publishes it, and then finds it on the home screen, in the forum tabs
 * and in a share action. It then repeats the flow with a linked video, whose cover must match a
 * frame registered for that URL. The second test records a voice introduction and waits for its
 * upload. Both tests use recordPlayAndConfirm, which relies on the recorder shadow writing a file
 * on stop and on the player list that setUp fills.
 */
package com.taldevio.uikit.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.taldevio.AppRunner;
import com.taldevio.R;
import com.taldevio.uikit.ui.post.widget.PostContentLayout;
import com.taldevio.uikit.ui.post.widget.PostPictureLayout;
import com.taldevio.uikit.ui.post.widget.PostRecordLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import standin.media.MediaStoreProvider;


/**
 * 网页经桥发帖（分类、两张相册图片、一段录音，发布后网页转到新帖，贴吧列表里有它：登录会员的昵称、发布时间和分类，
 * 只在图片帖里，带着两张图片；再发一段网络视频，视频帖里有它的封面）和录交友语音介绍（录音、试听、确定）
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostAndRecordTest.DeviceRecorder.class)
public class PostAndRecordTest {

    /**
     * JUnit wraps each test with this portal object. The tests read its server for the base URL,
     * the stored post records and the uploaded file names.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);
    /**
     * Holds every MediaPlayer the app creates during a test, added by the create listener set in
     * setUp. recordPlayAndConfirm counts how many of them are playing right after the preview tap.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** 设备的录音机：停止时录到的声音已写在输出文件里 */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Runs the shadow's own stop first, then writes a fixed 12-byte content to the output path
         * the app configured. After stopping, the recording therefore exists as a non-empty file
         * that the preview, the post editor and the upload can use.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (java.io.IOException e) {
                // stop cannot declare IOException, so a failed write becomes an unchecked
                // exception and fails the recording step at once.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Recording and storage permissions are granted before any page opens, so neither test has
        // to answer a permission prompt.
        AppRunner.grant(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 设备的播放器能播任何录音文件（3 秒长）
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** 首次启动载入语言包后，在门户网页里登录 */
    private Activity loggedInPage(String url) throws Exception {
        AppRunner.openHome();
        Activity page = AppRunner.openPage(url);
        // The voice test later expects an upload name ending in _21, which matches the second
        // value passed here.
        AppRunner.signIn(page, "7", "21");
        return page;
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without advancing the clock.
        // Dialogs or views posted by the previous action then exist before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 录音面板：按住「长按录音」两秒后松开，在试听框里播放一遍再点确定；返回播放中的播放器数 */
    private long recordPlayAndConfirm() throws Exception {
        // Flushes pending work so that the record panel the caller just opened is the latest
        // dialog.
        idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        View holdButton = panel.findViewById(R.id.iv_record);
        // Both touch events share this down time, so they form one gesture. ACTION_UP takes the
        // clock value after the advance.
        long down = SystemClock.uptimeMillis();
        holdButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper clock by 2100 ms while the button is held. That is just over
        // two seconds, which the preview dialog must show as 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        holdButton.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // Releasing the button must close the panel. The preview dialog fetched next replaces it
        // as the latest dialog.
        assertFalse(panel.isShowing());

        Dialog playDialog = ShadowDialog.getLatestDialog();
        assertEquals("00:02", ((TextView) playDialog.findViewById(R.id.tv_record_duration)).getText().toString());
        TextView confirm = playDialog.findViewById(R.id.tv_confirm);
        assertEquals("确定", confirm.getText().toString());
        assertEquals("取消", ((TextView) playDialog.findViewById(R.id.tv_cancel)).getText().toString());
        assertNotNull(((ImageView) playDialog.findViewById(R.id.iv_record_play)).getDrawable());
        assertTrue(AppRunner.visibleText(playDialog.getWindow().getDecorView()).contains("试听"));
        AppRunner.tap(playDialog.findViewById(R.id.iv_record_play));
        // Counted after the preview tap and before confirm. The voice test expects exactly 1; the
        // forum test ignores the value.
        long playing = players.stream().filter(MediaPlayer::isPlaying).count();
        AppRunner.tap(confirm);
        idle();
        assertFalse(playDialog.isShowing());
        return playing;
    }

    @Test
    public void forumPostWithCategoryTwoPicturesAndVoiceIsPublishedOpenedAndListed() throws Exception {
        // Registers a media store provider under the MediaStore authority, so the album screen's
        // queries see the two photos added next.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AppRunner.addPhoto("IMG_0001.png", Color.BLACK, 1700000000L);
        AppRunner.addPhoto("IMG_0002.png", Color.BLACK, 1700000100L);
        Activity page = loggedInPage(portal.server().baseUrl() + "/index.html?module=tieba");
        AppRunner.callBridge(page, "postTieba", "");
        Activity post = AppRunner.next(page, 5000);

        chooseCategory(post, "户外活动");

        ((EditText) post.findViewById(R.id.et_post_title)).setText("周末去郊外徒步");
        ((EditText) post.findViewById(R.id.et_post_content)).setText("路线和装备见图");

        // 两张相册图片：图片 → 选择上传方式「相册」→ 勾选两张 → 确定
        AppRunner.tap(post, "图片");
        Activity choose = AppRunner.next(post, 5000);
        AppRunner.tap(choose, "相册");
        Activity album = AppRunner.next(choose, 5000);
        RecyclerView grid = album.findViewById(R.id.recycler_album);
        assertTrue(AppRunner.waitUntil(v -> grid.getChildCount() >= 3, 5000)); // 拍照格 + 两张
        // Child 0 is the camera cell, as the wait above notes, so children 1 and 2 are the two
        // photos. Tapping each one's select area ticks it.
        AppRunner.tap(grid.getChildAt(1).findViewById(R.id.layout_select));
        AppRunner.tap(grid.getChildAt(2).findViewById(R.id.layout_select));
        AppRunner.tap(album, "确定");
        // Results travel from the innermost screen outward: album to chooser, then chooser to
        // editor, the reverse of the order the screens were opened.
        AppRunner.returnResult(choose, album);
        AppRunner.returnResult(post, choose);
        // Blocks are counted from the content layout's view map, so two picture blocks must exist
        // before the voice clip is added.
        assertTrue(AppRunner.waitUntil(v -> contentCount(post, PostPictureLayout.class) == 2, 10000));

        // 一段录音
        AppRunner.tap(post, "录音");
        recordPlayAndConfirm();
        assertTrue(AppRunner.waitUntil(v -> contentCount(post, PostRecordLayout.class) == 1, 10000));

        AppRunner.tap(post, "发布");
        // Publishing must finish the editor. The page that launched it is then expected to load
        // the new post's URL with a numeric id, which is kept for the share check.
        assertTrue(AppRunner.waitUntil(v -> post.isFinishing(), 10000));
        String postUrl = AppRunner.lastLoadedUrl(page);
        assertTrue(postUrl, postUrl.matches(portal.server().baseUrl() + "/index\\.html\\?module=tieba&id=\\d+"));

        // 再打开 App：往下滑到首页的贴吧社区，列着新帖
        Activity home = AppRunner.next(AppRunner.launch(), 10000);
        // Each poll scrolls the section list 200 px and re-reads the visible text. A RecyclerView
        // only binds items near the viewport, so a section lower down appears only after
        // scrolling.
        RecyclerView sections = home.findViewById(R.id.recycler_module);
        assertTrue(AppRunner.waitUntil(v -> {
            sections.scrollBy(0, 200);
            return AppRunner.visibleText(home).contains("周末去郊外徒步");
        }, 10000));

        // 贴吧社区：新帖在推荐置顶的第一页，有作者（登录的会员）、发布时间（年-月-日 时:分）和分类；在图片帖里，不在视频帖里
        JsonObject published = portal.server().records("tieba_post.json").get(0);
        // The first stored post record is taken as the new post. Its pubdate must have the
        // year-month-day hour:minute form so the exact string can be searched in the forum list.
        String pubdate = published.get("pubdate").getAsString();
        assertTrue(pubdate, pubdate.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // Scrolls back to the top so the forum section's entry is on screen before it is tapped.
        sections.scrollToPosition(0);
        AppRunner.waitUntil(v -> AppRunner.visibleText(home).contains("贴吧社区"), 10000);
        AppRunner.tap(home, "贴吧社区");
        Activity forum = AppRunner.next(home, 10000);
        ViewPager pager = forum.findViewById(R.id.pager_post);
        // Only the ViewPager child whose left edge equals currentItem × pager width is searched,
        // which is the tab on screen. With width 1080 and item 1, only the child at left 1080
        // counts. Off-screen pages the pager keeps would otherwise give false matches.
        Predicate<String> onShownTab = text -> {
            ArrayList<View> found = new ArrayList<>();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    pager.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                }
            }
            return !found.isEmpty();
        };
        assertTrue(AppRunner.waitUntil(v -> onShownTab.test("周末去郊外徒步") && onShownTab.test("城市用户")
                && onShownTab.test(pubdate) && onShownTab.test("户外活动"), 10000));
        AppRunner.tap(forum, "图片帖");
        assertTrue(AppRunner.waitUntil(v -> onShownTab.test("周末去郊外徒步"), 10000));
        // 图片帖里新帖显示它的两张图片（多图的样子）
        View item = shownItem(pager, "周末去郊外徒步");
        // Both image slots being shown marks the multi-picture layout for a post with two photos.
        assertTrue(item.findViewById(R.id.iv_post_image1).isShown() && item.findViewById(R.id.iv_post_image2).isShown());
        // 新帖的分享数（0）可点，打开分享面板，微信分享它的页面
        TextView shareNum = item.findViewById(R.id.tv_share_num);
        assertEquals("0", shareNum.getText().toString());
        AppRunner.tap(shareNum);
        assertTrue(AppRunner.waitUntil(v -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        List<ShareAction> shared = ShareAction.getShared();
        // Only the most recent ShareAction is checked. Its web media URL must equal the post URL
        // captured after publishing.
        assertEquals(postUrl, ((UMWeb) shared.get(shared.size() - 1).getMedia()).getUrl());
        AppRunner.tap(forum, "视频帖");
        // Waiting for a known video post first proves the video tab has loaded, so the absence
        // check that follows cannot pass on an empty page.
        assertTrue(AppRunner.waitUntil(v -> onShownTab.test("骑行者"), 10000));
        assertFalse(onShownTab.test("周末去郊外徒步"));

        // 再发一帖，正文是一段网络视频：视频帖里有它和视频的封面（设备从视频取到的首帧）
        String videoUrl = portal.server().baseUrl() + "/video/short.mp4";
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Registers a 16×9 frame at time 0 for the video URL, with empty headers. The cover shown
        // later must equal it pixel for pixel via sameAs.
        ShadowMediaMetadataRetriever.addFrame(videoUrl, new HashMap<>(), 0, frame);
        // The original web page still hosts the bridge, so the second post starts from the same
        // page.
        AppRunner.callBridge(page, "postTieba", "");
        Activity videoPost = AppRunner.next(page, 5000);
        chooseCategory(videoPost, "户外活动");
        ((EditText) videoPost.findViewById(R.id.et_post_title)).setText("江边夜跑");
        AppRunner.tap(videoPost.findViewById(R.id.tv_post_link_video));
        // The link prompt is the latest AlertDialog. Its custom view is cast to EditText, and the
        // positive button submits the URL.
        AlertDialog linkDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(linkDialog).getView()).setText(videoUrl);
        AppRunner.tap(linkDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        AppRunner.tap(videoPost, "发布");
        assertTrue(AppRunner.waitUntil(v -> videoPost.isFinishing(), 10000));
        // The earlier forum screen is finished and the entry tapped again, so the new screen is
        // created after the video post exists.
        forum.finish();
        AppRunner.tap(home, "贴吧社区");
        Activity forumAgain = AppRunner.next(home, 10000);
        ViewPager videoPager = forumAgain.findViewById(R.id.pager_post);
        AppRunner.tap(forumAgain, "视频帖");
        // Polls until the row holding the title has a cover whose drawable is a BitmapDrawable
        // matching the registered frame. A missing row or cover keeps the poll going.
        assertTrue(AppRunner.waitUntil(v -> {
            View videoItem = shownItem(videoPager, "江边夜跑");
            ImageView cover = videoItem == null ? null : videoItem.findViewById(R.id.iv_video_cover);
            return cover != null && cover.getDrawable() instanceof BitmapDrawable && frame.sameAs(((BitmapDrawable) cover.getDrawable()).getBitmap());
        }, 10000));
    }

    /** 帖子页中正显示的一页上，显示这段文字的帖子；没有时为 null */
    private static View shownItem(ViewPager pager, String text) {
        // Looks in each on-screen page for the first view with the text, then walks up its parents
        // until one whose parent is a RecyclerView. That view is the list row. If no such ancestor
        // exists, the search moves on to the next pager child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                pager.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            for (View view = found.isEmpty() ? null : found.get(0); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.getParent() instanceof RecyclerView) {
                    return view;
                }
            }
        }
        return null;
    }

    /** 分类：服务器的一级分类，没有二级分类时就用它 */
    private static void chooseCategory(Activity post, String name) throws InterruptedException {
        // The previous latest dialog is remembered, so the wait succeeds only once a new category
        // dialog has appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppRunner.tap(post.findViewById(R.id.tv_post_category));
        assertTrue(AppRunner.waitUntil(v -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // The item position is found by exact text among the dialog's items, then clicked through
        // the dialog shadow.
        int index = Arrays.asList(shadowOf(categories).getItems()).indexOf(name);
        shadowOf(categories).clickOnItem(index);
        TextView categoryTV = post.findViewById(R.id.tv_post_category);
        // Waits until the chosen name shows on the category field, confirming the selection was
        // applied.
        assertTrue(AppRunner.waitUntil(v -> name.contentEquals(categoryTV.getText()), 5000));
    }

    /** 正文里这一类的内容块（图片、录音）数 */
    private static long contentCount(Activity post, Class<? extends View> type) {
        PostContentLayout content = post.findViewById(R.id.layout_post_content);
        // Counts the content map's views that are instances of the given class, so pictures and
        // recordings are counted separately.
        return content.getViewMap().values().stream().filter(type::isInstance).count();
    }

    @Test
    public void voiceIntroIsRecordedPlayedAndConfirmedFromThePage() throws Exception {
        Activity page = loggedInPage(portal.server().baseUrl() + "/user.html");
        AppRunner.callBridge(page, "invokeRecord", "");
        // Exactly one player must be playing after the preview tap.
        assertEquals(1, recordPlayAndConfirm());
        // 确定后语音介绍按交友的用户 id（21）上传到门户
        assertTrue(AppRunner.waitUntil(v -> {
            try {
                // Matches only the name's ending, so any prefix on the stored name is ignored.
                return portal.server().uploadedFiles().stream().anyMatch(name -> name.endsWith("_datingAuthVideo_21.mp3"));
            } catch (java.io.IOException e) {
                // uploadedFiles can throw IOException, which the lambda cannot pass on. It is
                // rethrown as an AssertionError so the test fails.
                throw new AssertionError(e);
            }
        }, 10000));
    }
}
