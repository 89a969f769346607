/*
 * Drives the portal's web pages through the JS bridge, and a WebView file input, into the album
 * picker, then checks what the app hands back or uploads. Each test first puts photos or a video
 * into the device media store, which setUp backs with MediaStoreProvider. It then opens a page
 * from the portal rule's server, triggers a bridge handler or file chooser, and walks the
 * activities that open with AppRunner.next and taps. Results are read from the bridge callback
 * script the page last loaded (answerTo), from the portal server's uploaded files and records, or
 * from the Uri array given to a file-chooser callback. In the album grid, position 0 is the
 * capture cell, so media starts at position 1.
 */
package com.taldevio.uikit.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldevio.AppRunner;
import com.taldevio.R;
import com.taldevio.uikit.model.PublishAlbum;
import com.taldevio.uikit.ui.dynamic.PublishAlbumActivity;
import com.taldevio.uikit.ui.dynamic.ShortVideoRecordActivity;
import com.taldevio.uiplatform.webview.BridgeWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.media.MediaStoreProvider;

/**
 * 门户网页经 JS 桥发部落（朋友圈）动态、交友动态和认证视频，网页的文件输入从相册选图：相册里是本机媒体库的照片和视频
 */
@RunWith(RobolectricTestRunner.class)
// 缩略图经 Glide 的 CenterCrop 画出：LEGACY 图形模式的 Canvas 什么也不画，缩略图是空的
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPostingTest {

    /**
     * Portal rule whose server supplies the base URL of every page opened here, the names of
     * uploaded files and the stored records the tests assert on.
     */
    @Rule
    public final AppRunner.Portal portal = new AppRunner.Portal(null);

    @Before
    public void setUp() throws Exception {
        // Registered before any media is added, so rows inserted by addVideo and
        // AppRunner.addPhoto go to a provider the album can query under the MediaStore authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Storage, camera and audio permissions are granted before each test so the album and the
        // recorders are not held up by runtime permission requests.
        AppRunner.grant(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** 手机录的一段视频（文件和媒体库里的一行，设备能解出它的首帧） */
    private static void addVideo(String name, long durationMs) throws Exception {
        // The video file lives in the Movies directory given by AppRunner.mediaFile, and its path
        // keys both the frame registered below and the media row.
        File file = AppRunner.mediaFile(Environment.DIRECTORY_MOVIES, name);
        // Gives the file fixed content so that it exists on disk before the row is built from it.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Bitmap firstFrame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        firstFrame.eraseColor(Color.GREEN);
        // Registers an 8x8 green bitmap as the frame at time 0 for this path, so a
        // MediaMetadataRetriever pointed at the file can return a first frame for the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, firstFrame);
        ContentValues row = AppRunner.mediaRow(file, "video/mp4");
        // Duration is stored in milliseconds. The 5000 used by the circle video test shows in the
        // grid as "00:05" and comes back in the answer as videoTime 5.
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        AppRunner.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** 相册格子里第 position 个（0 是拍摄） */
    private static RecyclerView.ViewHolder cell(Activity album, int position) throws InterruptedException {
        RecyclerView grid = album.findViewById(R.id.recycler_album);
        // Waits up to 5 s for two things: the adapter must hold more than position items, and that
        // position must have a bound holder. A position that exists in the adapter but is not laid
        // out yet would otherwise return null.
        AppRunner.waitUntil(v -> grid.getAdapter().getItemCount() > position
                && grid.findViewHolderForAdapterPosition(position) != null, 5000);
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** 网页收到的 App 对 handlerName 的回答（responseData） */
    private static String answerTo(Activity page, String handlerName) throws InterruptedException {
        // One-element array lets the polling lambda hand the last matching URL out to the code
        // below.
        String[] answer = new String[1];
        AppRunner.waitUntil(v -> {
            String url = AppRunner.lastLoadedUrl(page);
            answer[0] = url;
            // The callback names its request as "cb_" plus the handler, for example
            // "cb_chooseAlbum". Matching on the quoted responseId skips scripts loaded for other
            // calls.
            return url != null && url.contains("\"responseId\":\"cb_" + handlerName + "\"");
        }, 10000);
        String js = answer[0];
        // The result of waitUntil is not asserted here, so this check fails with the last loaded
        // script as its message when no answer came within 10 s.
        assertTrue(js, js != null && js.contains("cb_" + handlerName));
        // The payload is the text between the first "('" and the last "')" of the script. It is
        // then unescaped in this order: "%25" becomes "%", "\'" becomes "'", and "\\" becomes "\".
        // For example, "it\'s" comes out as "it's".
        String message = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"))
                .replace("%25", "%").replace("\\'", "'").replace("\\\\", "\\");
        // responseData is a string holding JSON of its own, which the callers parse again as an
        // array.
        return JsonParser.parseString(message).getAsJsonObject().get("responseData").getAsString();
    }

    @Test
    public void circlePostWithTwoPhotosAnswersTheirThumbnailUrls() throws Exception {
        // IMG_2 gets the larger third argument (2000). It is expected at position 1, ahead of
        // IMG_1, which the blue centre pixel checked below confirms.
        AppRunner.addPhoto("IMG_1.png", Color.RED, 1000);
        AppRunner.addPhoto("IMG_2.png", Color.BLUE, 2000);
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        // The bridge parameters are value "9" and filetype "image". The video test passes "video"
        // to get the video variant of the answer.
        AppRunner.callBridge(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"image\"}");
        Activity album = AppRunner.next(page, 1000);

        // 第一格是拍摄：画出相机，点它打开拍摄
        RecyclerView.ViewHolder camera = cell(album, 0);
        assertTrue(AppRunner.shows(camera.itemView));
        AppRunner.tap(camera.itemView);
        // Tapping the capture cell must open ShortVideoRecordActivity within 1 s.
        assertTrue(AppRunner.next(album, 1000) instanceof ShortVideoRecordActivity);

        // 两张照片，新的（蓝的）在前，缩略图画出照片
        RecyclerView.ViewHolder first = cell(album, 1);
        assertNotNull(first);
        ImageView picture = first.itemView.findViewById(R.id.iv_picture);
        // The thumbnail may not be set when the holder is bound, so the test waits up to 5 s for a
        // BitmapDrawable. The class-level NATIVE graphics mode is what puts real pixels in it.
        assertTrue(AppRunner.waitUntil(v -> picture.getDrawable() instanceof BitmapDrawable, 5000));
        Bitmap thumbnail = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Sampling the centre pixel, for example (4,4) of an 8x8 bitmap, stays inside the cropped
        // photo and avoids the edges.
        assertEquals(Color.BLUE, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));
        AppRunner.tap(first.itemView.findViewById(R.id.layout_select));
        // The second photo is looked up only after the first is selected, through cell, which
        // waits for its holder again.
        AppRunner.tap(cell(album, 2).itemView.findViewById(R.id.layout_select));
        AppRunner.tap(album.findViewById(R.id.tv_confirm));
        // Passes the album's result back to the page that started it. Without this, the bridge
        // never answers chooseAlbum.
        AppRunner.returnResult(page, album);

        String answer = answerTo(page, "chooseAlbum");
        JsonArray thumbnails = JsonParser.parseString(answer).getAsJsonArray();
        assertEquals(answer, 2, thumbnails.size());
        // Only the second entry is checked. Its URL must point under /uploads/ on the portal,
        // meaning the photo was uploaded before the answer was sent.
        assertTrue(answer, thumbnails.get(1).getAsString().contains("/uploads/"));
    }

    @Test
    public void circlePostWithAVideoAnswersItsUrlAndLengthInSeconds() throws Exception {
        addVideo("VID_1.mp4", 5000);
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.callBridge(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"video\"}");
        Activity album = AppRunner.next(page, 1000);

        RecyclerView.ViewHolder video = cell(album, 1);
        assertEquals("00:05", ((TextView) video.itemView.findViewById(R.id.tv_video_duration)).getText().toString());
        AppRunner.tap(video.itemView.findViewById(R.id.layout_select));
        AppRunner.tap(album.findViewById(R.id.tv_confirm));
        AppRunner.returnResult(page, album);

        String answer = answerTo(page, "chooseAlbum");
        // For a video the answer is an array of objects rather than of strings. The test reads the
        // first object's url, videoTime and videoPoster.
        JsonObject upload = JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(answer, upload.get("url").getAsString().endsWith(".mp4"));
        // 5000 ms from addVideo becomes 5 seconds.
        assertEquals(5, upload.get("videoTime").getAsInt());
        assertTrue(answer, upload.get("videoPoster").getAsString().contains("/uploads/"));
    }

    /** 登录后经桥发交友动态：相册里点照片看大图，在预览里点“完成”，到发布界面 */
    private Activity datingPublishScreen() throws Exception {
        AppRunner.addPhoto("IMG_3.png", Color.YELLOW, 3000);
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        // The "21" given here reappears in the auth video test as the suffix of the uploaded file
        // name.
        AppRunner.signIn(page, "7", "21");
        // The bridge call with an empty argument opens a recorder screen. Its album button leads
        // to the picker.
        AppRunner.callBridge(page, "invokePostDateDynamic", "");
        Activity recorder = AppRunner.next(page, 1000);
        // 拍照按钮和拍摄类型（黑底上的浅色字）看得见
        assertTrue(AppRunner.shows(recorder.findViewById(R.id.iv_capture_out)));
        for (int id : new int[]{R.id.tv_capture, R.id.tv_capture_15, R.id.tv_capture_60}) {
            TextView label = recorder.findViewById(id);
            // A luminance above 0.5 means a light text colour, for example white at 1.0, which
            // keeps the labels readable on the dark background.
            assertTrue(AppRunner.shows(label) && Color.luminance(label.getCurrentTextColor()) > 0.5f);
        }
        AppRunner.tap(recorder.findViewById(R.id.tv_upload_album_file));
        Activity album = AppRunner.next(recorder, 1000);

        // 点照片看大图，在预览里点“完成”
        AppRunner.tap(cell(album, 1).itemView);
        Activity preview = AppRunner.next(album, 1000);
        AppRunner.tap(preview.findViewById(R.id.tv_confirm));
        assertTrue(preview.isFinishing());

        // The publish screen is expected as the next activity started from the album, not from the
        // preview, which has just finished.
        Activity publish = AppRunner.next(album, 1000);
        assertNotNull(publish);
        assertEquals(PublishAlbumActivity.class, publish.getClass());
        return publish;
    }

    /** 门户存下了名字以 nameEnd 结尾的上传文件 */
    private boolean hasUpload(String nameEnd) {
        try {
            // uploadedFiles can throw IOException. Rethrowing it as an AssertionError lets this be
            // used inside waitUntil lambdas and turns a failed listing into a test failure.
            return portal.server().uploadedFiles().stream().anyMatch(name -> name.endsWith(nameEnd));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void datingPhotoPickedInThePreviewIsPublished() throws Exception {
        Activity publish = datingPublishScreen();
        TextView publishTV = publish.findViewById(R.id.tv_publish);
        // The publish button becomes usable only some time after the screen opens, so the test
        // waits up to 5 s before typing and tapping.
        assertTrue(AppRunner.waitUntil(v -> publishTV.isEnabled(), 5000));
        ((TextView) publish.findViewById(R.id.et_content)).setText("黄色的花");
        // 照片还在上传时提示稍候，用户再点
        assertTrue(AppRunner.waitUntil(v -> {
            // Taps only while the screen is still open. After a successful publish finishes it,
            // the loop stops without tapping a closing activity, and each retry covers the "please
            // wait" case while the photo is still uploading.
            if (!publish.isFinishing()) {
                AppRunner.tap(publishTV);
            }
            return publish.isFinishing();
        }, 10000));
        // The latest toast must be the success text, not the wait prompt from earlier taps.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // 圈子里点开这条新动态：短视频页从 circle.videoList 读出它的文字和发布人（登录的会员）
        String id = portal.server().records("circle_dynamic.json").get(0).get("id").getAsString();
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/index.html?module=circle");
        AppRunner.callBridge(page, "circlePlayVideo", "{\"id\":\"" + id + "\"}");
        RecyclerView videos = AppRunner.next(page, 2000).findViewById(R.id.recycler_short_video);
        // Waits up to 5 s for the short video list to lay out its first child before reading its
        // title and author.
        assertTrue(AppRunner.waitUntil(v -> videos.getChildCount() > 0, 5000));
        TextView title = videos.getChildAt(0).findViewById(R.id.tv_title);
        TextView author = videos.getChildAt(0).findViewById(R.id.tv_username);
        assertTrue(title.isShown() && author.isShown());
        assertEquals("黄色的花", title.getText().toString());
        // The author shows as "@" followed by the signed-in member's name.
        assertEquals("@城市用户", author.getText().toString());
    }

    @Test
    public void aPhotoRemovedBeforePublishingIsDeletedFromThePortal() throws Exception {
        Activity publish = datingPublishScreen();
        // The private adapter field is read by reflection and getRealPublishAlbumList is called on
        // it. The entries whose upload state the test polls come from there.
        List<PublishAlbum> photos = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(publish, "mAdapter"),
                "getRealPublishAlbumList");
        // The first photo has finished uploading once its online URL is set, which may take up to
        // 10 s.
        assertTrue(AppRunner.waitUntil(v -> photos.get(0).getOnlineUrl() != null, 10000));
        // Keeps the part after the last '/'. For example, ".../uploads/a1.png" gives "a1.png",
        // which hasUpload then matches as a suffix of the stored names.
        String uploaded = photos.get(0).getOnlineUrl().substring(photos.get(0).getOnlineUrl().lastIndexOf('/') + 1);
        assertTrue(hasUpload(uploaded));

        RecyclerView grid = publish.findViewById(R.id.recycler_publish_album);
        // Deleting the photo at position 0 of the publish grid must make the portal drop the same
        // file within 10 s.
        AppRunner.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        assertTrue(AppRunner.waitUntil(v -> !hasUpload(uploaded), 10000));
    }

    /** 设备的编码器：录完一段(stop)时视频文件写好了，能从中读出画面轨道 */
    @Implements(MediaRecorder.class)
    public static class EncodingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Runs the normal shadow stop first, then leaves behind what a device encoder would have
         * produced at the output path. That is a 2048-byte file, plus one AVC video track of
         * 720x1280 registered with ShadowMediaExtractor for that path, so a MediaExtractor opened
         * on the recording finds a video track. IOException is rethrown unchecked because stop()
         * declares no checked exceptions.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            byte[] frames = new byte[2048];
            try {
                Files.write(Paths.get(getOutputPath()), frames);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(getOutputPath()),
                    MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), frames);
        }
    }

    @Test
    @Config(shadows = EncodingMediaRecorder.class)
    public void authVideoIsStoredUnderTheDatingUid() throws Exception {
        // Camera id 0 is registered as back-facing so the recorder has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Registers a QUALITY_HIGH profile for camera 0 so a profile lookup for that camera and
        // quality returns one.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, 2, 1, 2, 5000000, 30, 720, 1280, 3, 96000, 44100, 1));
        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/user.html");
        AppRunner.signIn(page, "7", "21");
        AppRunner.callBridge(page, "invokeVideo", "");
        Activity recorder = AppRunner.next(page, 1000);
        // Robolectric never creates the preview surface by itself. Calling surfaceCreated on every
        // registered callback runs the recorder's preview setup as if the surface had appeared.
        ShadowSurfaceView.FakeSurfaceHolder preview = shadowOf((SurfaceView) recorder.findViewById(R.id.sv_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
            callback.surfaceCreated(preview);
        }

        // 录制按钮和录制速度（黑底上的浅色字，选中的“标准”衬白底）看得见
        assertTrue(AppRunner.shows(recorder.findViewById(R.id.iv_capture_record_out)));
        for (int id : new int[]{R.id.check_quite_slow, R.id.check_slow, R.id.check_normal, R.id.check_fast, R.id.check_quite_fast}) {
            RadioButton rate = recorder.findViewById(id);
            // The checked rate is exempt from the light-text check because it sits on a white
            // background.
            assertTrue(AppRunner.shows(rate) && (rate.isChecked() || Color.luminance(rate.getCurrentTextColor()) > 0.5f));
        }

        // 按下录制，录 3 秒，再按一下停下，点“好”
        AppRunner.tap(recorder.findViewById(R.id.view_capture_record));
        // Advancing the main looper clock by 3 s runs the tasks that recording schedules on it
        // during that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second tap stops recording, which reaches EncodingMediaRecorder.stop and writes the
        // file the upload reads.
        AppRunner.tap(recorder.findViewById(R.id.view_capture_record));
        AppRunner.tap(recorder.findViewById(R.id.iv_video_ok));

        assertTrue(AppRunner.waitUntil(v -> recorder.isFinishing(), 10000));
        // The upload name ends with the signed-in uid 21, as in "_datingAuthVideo_21.mp4".
        assertTrue(AppRunner.waitUntil(v -> hasUpload("_datingAuthVideo_21.mp4"), 10000));
    }

    @Test
    public void webFileInputChoosesAPhotoFromTheAlbum() throws Exception {
        // The returned file is kept because each chooser must hand back exactly Uri.fromFile of
        // it.
        File photo = AppRunner.addPhoto("IMG_4.png", Color.CYAN, 4000);
        // 第一次启动：启动页取来语言包（界面上的文字）
        AppRunner.grantLocation();
        Activity home = AppRunner.openHome();

        // 首页底部导航的网页（资讯）：文件输入选好的照片交给网页
        AppRunner.tap(home.findViewById(R.id.layout_nav2));
        // The tab's web view is created only after the nav tap, so the test waits up to 5 s for
        // it.
        assertTrue(AppRunner.waitUntil(v -> home.findViewById(R.id.webView) != null, 5000));
        // BridgeWebView is unwrapped to the WebView whose shadow holds the WebChromeClient.
        WebView tabWebView = (WebView) ((BridgeWebView) home.findViewById(R.id.webView)).getView();
        Uri[][] tabChosen = new Uri[1][];
        shadowOf(tabWebView).getWebChromeClient().onShowFileChooser(tabWebView, uris -> tabChosen[0] = uris, new FileInput("image/*"));
        Activity tabChoose = AppRunner.next(home, 1000);
        AppRunner.tap(tabChoose, "相册");
        Activity tabAlbum = AppRunner.next(tabChoose, 1000);
        AppRunner.tap(cell(tabAlbum, 1).itemView.findViewById(R.id.layout_select));
        AppRunner.tap(tabAlbum, "确定");
        // Results are returned innermost first: album to chooser, then chooser to home. Only the
        // second step reaches the file-chooser callback.
        AppRunner.returnResult(tabChoose, tabAlbum);
        AppRunner.returnResult(home, tabChoose);
        assertNotNull(tabChosen[0]);
        assertEquals(Uri.fromFile(photo), tabChosen[0][0]);

        Activity page = AppRunner.openPage(portal.server().baseUrl() + "/fabu.html");

        // 网页的 <input type="file" accept="image/*">
        WebView webView = (WebView) ((BridgeWebView) page.findViewById(R.id.bwv_content)).getView();
        Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, new FileInput("image/*"));
        Activity choose = AppRunner.next(page, 1000);
        // The chooser must offer album, capture and file options under its title.
        assertTrue(AppRunner.visibleText(choose).containsAll(Arrays.asList("选择上传方式", "相册", "拍摄", "文件")));

        // 相册的返回键离开相册，再点“相册”
        AppRunner.tap(choose, "相册");
        Activity left = AppRunner.next(choose, 1000);
        // Backing out of the first album must finish it and leave the chooser usable. The second
        // "相册" tap then opens a new album.
        AppRunner.tap(left.findViewById(R.id.iv_back));
        assertTrue(left.isFinishing());
        AppRunner.tap(choose, "相册");
        Activity album = AppRunner.next(choose, 1000);
        RecyclerView.ViewHolder first = cell(album, 1);
        assertTrue(AppRunner.visibleText(album).containsAll(Arrays.asList("全部图片", "我的相册", "取消")));
        AppRunner.tap(first.itemView.findViewById(R.id.layout_select));
        AppRunner.tap(album, "确定");
        AppRunner.returnResult(choose, album);
        AppRunner.returnResult(page, choose);

        assertNotNull(chosen[0]);
        assertEquals(Uri.fromFile(photo), chosen[0][0]);
    }

    /**
     * File-input parameters for the tests: multiple selection, a single accept type and capture
     * off. Title, filename hint and createIntent all return null.
     */
    private static class FileInput extends WebChromeClient.FileChooserParams {
        private final String accept;

        FileInput(String accept) {
            this.accept = accept;
        }

        @Override
        public int getMode() {
            return MODE_OPEN_MULTIPLE;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{accept};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
