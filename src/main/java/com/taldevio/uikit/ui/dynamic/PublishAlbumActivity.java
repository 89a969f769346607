/*
 * Screen for posting a dating moment: a grid of chosen photos or one video, plus a caption. Media
 * arrives as PublishAlbum lists in the launching intent. It comes both on first creation and,
 * because open() reorders an existing instance to the front, through onNewIntent. addAlbum hands
 * each list to the adapter according to the first item's view type. The adapter reports changes
 * back to enable the publish button and asks this screen to open the video player or the album
 * picker. publish() needs a numeric user id and an online URL for every item, then posts once,
 * guarded by mIsPublishing.
 */
package com.taldevio.uikit.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.taldevio.function.util.AccountUtils;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.realm.HNUserInfo;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.model.PublishAlbum;
import com.taldevio.uikit.ui.chat.ViewChatVideoActivity;
import com.taldevio.uikit.ui.friendcircle.AlbumSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布交友动态：选好的照片(最多9张)或视频(1个)加一段文字
 */
public class PublishAlbumActivity extends BaseActivity {
    private final String TAG = PublishAlbumActivity.class.getSimpleName();
    private static final String EXTRA_ALBUM_LIST = "PublishAlbumActivity.albumList";

    private static final int VIEW_TYPE_PHOTO = 100;
    private static final int VIEW_TYPE_VIDEO = 101;

    private EditText mContentET;
    private TextView mPublishTV;
    private PublishAlbumAdapter mAdapter;
    private HNClientFactory mClientFactory;
    /**
     * Set before postDynamic and cleared in both callbacks, so taps while a request is pending are
     * ignored.
     */
    private boolean mIsPublishing = false;

    /**
     * Hints start as bundled string resources; refreshText() replaces each one with the server
     * text when that text is non-null.
     */
    private String mInUploadHint;
    private String mLoginFirstHint;
    private String mPublishSuccessHint;

    /**
     * openWithPhoto and openWithVideo behave the same; addAlbum later picks the adapter method
     * from the list's first view type.
     */
    public static void openWithPhoto(Activity activity, List<PublishAlbum> publishAlbumList) {
        open(activity, publishAlbumList);
    }

    public static void openWithVideo(Activity activity, List<PublishAlbum> publishAlbumList) {
        open(activity, publishAlbumList);
    }

    private static void open(Activity activity, List<PublishAlbum> publishAlbumList) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, PublishAlbumActivity.class);
        // putParcelableArrayListExtra needs an ArrayList, hence the copy; a null list becomes an
        // empty one, which addAlbum ignores.
        intent.putParcelableArrayListExtra(EXTRA_ALBUM_LIST,
                publishAlbumList == null ? new ArrayList<>() : new ArrayList<>(publishAlbumList));
        // 从相册继续添加时回到已打开的发布界面
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_album);
        mClientFactory = new HNClientFactory(CookieUtils.getRealmCookieStr(getApplicationContext()));
        mInUploadHint = getString(R.string.publish_album_in_upload);
        mLoginFirstHint = getString(R.string.svr_login_first);
        mPublishSuccessHint = getString(R.string.publish_album_success);
        initView();
        refreshText();
        // Must follow initView(), which creates the mAdapter that addAlbum uses.
        addAlbum(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps later getIntent() calls pointing at the newest media list instead of the first
        // one.
        setIntent(intent);
        addAlbum(intent);
    }

    private void initView() {
        getView(R.id.tv_back).setOnClickListener(v -> finish());
        mContentET = getView(R.id.et_content);
        mPublishTV = getView(R.id.tv_publish);
        mPublishTV.setOnClickListener(v -> publish());
        // Stays disabled until the adapter reports at least one real item through the album-change
        // listener.
        mPublishTV.setEnabled(false);

        RecyclerView recyclerView = getView(R.id.recycler_publish_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PublishAlbumAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnAlbumChangeListener(() -> mPublishTV.setEnabled(mAdapter.getRealAlbumCount() > 0));
        mAdapter.setOnPlayVideoListener(videoPath -> ViewChatVideoActivity.open(this, videoPath, "", null));
        mAdapter.setOnOpenAddAlbumPageListener((showPhoto, showVideo, chooseNum) ->
                AlbumSelectActivity.openDating(this, showPhoto, showVideo, chooseNum));
    }

    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // Gson returns null for a null or empty JSON string, which reaches the early return and
        // keeps the resource texts.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null) {
            return;
        }
        ((TextView) getView(R.id.tv_back)).setText(resp.getTextBack());
        mPublishTV.setText(resp.getTextPublish());
        mContentET.setHint(resp.getTextSaySomething());
        if (resp.getTextPleaseWait() != null) {
            mInUploadHint = resp.getTextPleaseWait();
        }
        if (resp.getTextLoginFirstHint() != null) {
            mLoginFirstHint = resp.getTextLoginFirstHint();
        }
        if (resp.getTextPostSuccess() != null) {
            mPublishSuccessHint = resp.getTextPostSuccess();
        }
    }

    private void addAlbum(Intent intent) {
        List<PublishAlbum> albumList = intent == null ? null : intent.getParcelableArrayListExtra(EXTRA_ALBUM_LIST);
        if (albumList == null || albumList.isEmpty()) {
            return;
        }
        // Only the first item's view type is checked; a list whose first item is neither 101 nor
        // 100 adds nothing.
        if (albumList.get(0).getViewType() == VIEW_TYPE_VIDEO) {
            mAdapter.addVideo(albumList);
        } else if (albumList.get(0).getViewType() == VIEW_TYPE_PHOTO) {
            mAdapter.addPhoto(albumList);
        }
    }

    private void publish() {
        if (mIsPublishing) {
            return;
        }
        List<PublishAlbum> albumList = mAdapter.getRealPublishAlbumList();
        if (albumList == null || albumList.isEmpty()) {
            return;
        }
        HNUserInfo userInfo = AccountUtils.getHNUserInfo();
        int userId;
        try {
            // A missing user and a non-numeric id both become -1, which is treated as not logged
            // in.
            userId = userInfo == null ? -1 : Integer.parseInt(userInfo.getUserId());
        } catch (NumberFormatException e) {
            userId = -1;
        }
        if (userId < 0) {
            CommonUtil.toast(this, mLoginFirstHint);
            return;
        }
        // 照片/视频在加入列表时就开始上传，全部传完才能发布
        JsonArray data = new JsonArray();
        for (PublishAlbum album : albumList) {
            // Stops at the first item still lacking an online URL; nothing is posted and the array
            // built so far is dropped.
            if (TextUtils.isEmpty(album.getOnlineUrl())) {
                CommonUtil.toast(this, mInUploadHint);
                return;
            }
            data.add(album.getOnlineUrl());
        }
        // 1: 视频, 2: 照片
        int type = albumList.get(0).getAlbum().getType();
        String title = mContentET.getText().toString().trim();
        mIsPublishing = true;
        mClientFactory.postDynamic(userId, title, type, data, new HNCallback<Void, HNError>() {
            @Override
            public void onFail(HNError error) {
                // Cleared before the toast so tapping publish again retries.
                mIsPublishing = false;
                Logger.i(TAG + ", postDynamic failed, errCode:" + error.code() + "  errMsg:" + error.msg());
                CommonUtil.toast(PublishAlbumActivity.this, getString(R.string.publish_album_failed));
            }

            @Override
            public void onSuccess(Void aVoid) {
                mIsPublishing = false;
                CommonUtil.toast(PublishAlbumActivity.this, mPublishSuccessHint);
                finish();
            }
        });
    }
}
