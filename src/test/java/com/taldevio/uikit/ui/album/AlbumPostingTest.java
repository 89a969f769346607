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
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldevio.AppRunner;
import com.taldevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import portal.PortalServer;
import standin.media.MediaStoreProvider;

/**
 * 门户网页经 JS 桥发部落（朋友圈）动态、交友动态和认证视频，网页的文件输入从相册选图：相册里是本机媒体库的照片和视频
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AlbumPostingTest {

    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.startPortal(null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 相机拍下的一张照片，像设备一样记进媒体库 */
    private static File addPhoto(String name, int color, long dateAdded) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        AppRunner.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** 手机录的一段视频（文件和媒体库里的一行，设备能解出它的首帧） */
    private static File addVideo(String name, long durationMs) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Bitmap firstFrame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        firstFrame.eraseColor(Color.GREEN);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, firstFrame);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.SIZE, file.length());
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        AppRunner.app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** 相册格子里第 position 个（0 是拍摄） */
    private static RecyclerView.ViewHolder cell(Activity album, int position) throws InterruptedException {
        RecyclerView grid = album.findViewById(R.id.recycler_album);
        AppRunner.waitUntil(v -> grid.getAdapter().getItemCount() > position
                && grid.findViewHolderForAdapterPosition(position) != null, 5000);
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** 界面关闭时把结果交回打开它的界面 */
    private static void returnResult(Activity opener, Activity opened) {
        ShadowActivity shadowOpened = shadowOf(opened);
        assertTrue(opened.isFinishing());
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOpened.getResultCode(), shadowOpened.getResultIntent());
    }

    /** 网页收到的 App 对 handlerName 的回答（responseData） */
    private static String answerTo(Activity page, String handlerName) throws InterruptedException {
        String[] answer = new String[1];
        AppRunner.waitUntil(v -> {
            String url = AppRunner.lastLoadedUrl(page);
            answer[0] = url;
            return url != null && url.contains("\"responseId\":\"cb_" + handlerName + "\"");
        }, 10000);
        String js = answer[0];
        assertTrue(js, js.contains("cb_" + handlerName));
        String message = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"))
                .replace("%25", "%").replace("\\'", "'").replace("\\\\", "\\");
        return JsonParser.parseString(message).getAsJsonObject().get("responseData").getAsString();
    }

    @Test
    public void circlePostWithTwoPhotosAnswersTheirThumbnailUrls() throws Exception {
        addPhoto("IMG_1.png", Color.RED, 1000);
        addPhoto("IMG_2.png", Color.BLUE, 2000);
        Activity page = AppRunner.openPage(server.baseUrl() + "/user.html");
        AppRunner.callBridge(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"image\"}");
        Activity album = AppRunner.next(page, 1000);

        // 两张照片，新的在前，看得见缩略图
        RecyclerView.ViewHolder first = cell(album, 1);
        assertNotNull(first);
        ImageView picture = first.itemView.findViewById(R.id.iv_picture);
        AppRunner.waitUntil(v -> picture.getDrawable() instanceof BitmapDrawable, 5000);
        assertTrue(String.valueOf(picture.getDrawable()), picture.getDrawable() instanceof BitmapDrawable);
        first.itemView.findViewById(R.id.layout_select).performClick();
        cell(album, 2).itemView.findViewById(R.id.layout_select).performClick();
        album.findViewById(R.id.tv_confirm).performClick();
        returnResult(page, album);

        String answer = answerTo(page, "chooseAlbum");
        JsonArray thumbnails = JsonParser.parseString(answer).getAsJsonArray();
        assertEquals(answer, 2, thumbnails.size());
        assertTrue(answer, thumbnails.get(1).getAsString().contains("/uploads/"));
    }

    @Test
    public void circlePostWithAVideoAnswersItsUrlAndLengthInSeconds() throws Exception {
        addVideo("VID_1.mp4", 5000);
        Activity page = AppRunner.openPage(server.baseUrl() + "/user.html");
        AppRunner.callBridge(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"video\"}");
        Activity album = AppRunner.next(page, 1000);

        RecyclerView.ViewHolder video = cell(album, 1);
        assertEquals("00:05", ((TextView) video.itemView.findViewById(R.id.tv_video_duration)).getText().toString());
        video.itemView.findViewById(R.id.layout_select).performClick();
        album.findViewById(R.id.tv_confirm).performClick();
        returnResult(page, album);

        String answer = answerTo(page, "chooseAlbum");
        JsonObject upload = JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(answer, upload.get("url").getAsString().endsWith(".mp4"));
        assertEquals(5, upload.get("videoTime").getAsInt());
        assertTrue(answer, upload.get("videoPoster").getAsString().contains("/uploads/"));
    }
}
