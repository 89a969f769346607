/*
 * Shows the device's photos and videos in a four-column grid so the user can pick media, then
 * delivers the picks in one of three ways chosen by a page type (2, 3 or 994) set by the static
 * open methods. onCreate and onNewIntent both read the intent extras, build the views and adapter,
 * apply site-config texts and then request storage permission through the generated
 * PermissionsDispatcher class; a grant loads every media item into the grid. Adapter callbacks
 * keep mSelectAlbumList and two counters in step and swap the Cancel and Confirm buttons. The
 * category picker and the preview screen report back through onActivityResult and a sticky
 * EventBus event. Confirm either returns paths or URIs to the caller as an activity result or
 * opens the publish screen.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.BaseError;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.event.EventOnPageIntent;
import com.taldevio.uikit.common.helper.RequestAlbumHelper;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.AlbumCategory;
import com.taldevio.uikit.model.PreviewAlbumInfo;
import com.taldevio.uikit.model.PublishAlbum;
import com.taldevio.uikit.model.SelectAlbum;
import com.taldevio.uikit.ui.dynamic.PublishAlbumActivity;
import com.taldevio.uikit.ui.dynamic.ShortVideoRecordActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumAdapter;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 朋友圈相册选择
 */
@RuntimePermissions
public class AlbumSelectActivity extends BaseActivity {

    /**
     * Log prefix, used only when loading media fails.
     */
    private final String TAG = AlbumSelectActivity.class.getSimpleName();
    /**
     * Intent extra keys written by open and read back by initData.
     */
    private static final String EXTRA_ADD_IMAGE = "AlbumSelectActivity.addImage";
    private static final String EXTRA_ADD_VIDEO = "AlbumSelectActivity.addVideo";
    private static final String EXTRA_MAX_PHOTO = "AlbumSelectActivity.maxPhoto";
    private static final String EXTRA_PAGE_TYPE = "AlbumSelectActivity.pageType";

    /**
     * The visible panel; dispatchTouchEvent treats any touch-down outside its on-screen bounds as
     * a dismiss.
     */
    private RelativeLayout mRootLayout;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Items backing the grid, each wrapping an Album with its selected and shaded flags; the
     * adapter is refreshed from this list after every rebuild.
     */
    private final List<SelectAlbum> mAlbumList = new ArrayList<>();
    /**
     * Picked albums in the order they were picked; the confirm handlers read item 0 for the media
     * type and the video duration.
     */
    private final List<Album> mSelectAlbumList = new ArrayList<>();
    /**
     * Both move by one on each select and unselect, but mAlbumSelectIndex starts from an offset
     * set in showAlbumData, so the two can differ.
     */
    private int mAlbumSelectCount, mAlbumSelectIndex;
    private TextView mTitleTV, mCancelTV, mConfirmTV, mPicsNumTV;
    private boolean mIsAddImage = false;
    private boolean mIsAddVideo = false;
    /**
     * Remaining photo slots from the caller; showAlbumData turns it into the starting selection
     * index.
     */
    private int mAlbumMaxCount = 0;
    // 2: dating, 3: circle, 994: multi image upload
    private int mPageType = 2;
    /**
     * Category now shown in the grid; stays null until the first load succeeds, and
     * onActivityResult uses that null state to skip the "所有照片" category.
     */
    private AlbumCategory mCurrentAlbumCategory;
    private Activity mActivity;

    /**
     * Denial dialog texts, first taken from string resources in onCreate and replaced by
     * refreshText when a site config is present.
     */
    private String mReadStoragePermissionModel;
    private String mCameraPermissionHintModel;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated dispatcher, which calls the matching annotated method
        // below.
        AlbumSelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once all four permissions are held; page type 3 opens circle recording, 2 opens
     * dating recording, and any other value, including 994, opens auth video recording.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestCameraPermission() {
        if (mPageType == 3) {
            ShortVideoRecordActivity.openCircle(this, mIsAddVideo, true);
        } else if (mPageType == 2) {
            ShortVideoRecordActivity.openDating(this, mIsAddVideo, true);
        } else {
            ShortVideoRecordActivity.openAuthVideo(this);
        }
    }

    /**
     * Both a plain denial and a "never ask again" denial show the same hint dialog.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showCameraPermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mCameraPermissionHintModel);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showCameraPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mCameraPermissionHintModel);
    }

    /**
     * The grant path for the album; requestAllAlbum runs only after read-storage permission is
     * held.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void requestReadAlbumPermission() {
        requestAllAlbum();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showAlbumPermissionDenied() {
        PermissionHelper.showPermissionDialog(this, mReadStoragePermissionModel);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showAlbumPermissionNeverAskAgain() {
        PermissionHelper.showPermissionDialog(this, mReadStoragePermissionModel);
    }

    /**
     * The three public entry points differ only in the page type they pass, which later picks the
     * confirm behaviour.
     */
    public static void openDating(Activity context, boolean isAddImage, boolean isAddVideo, int albumMaxCount) {
        open(context, isAddImage, isAddVideo, albumMaxCount, 2);
    }

    public static void openCircle(Activity context, boolean isAddImage, boolean isAddVideo, int albumMaxCount) {
        open(context, isAddImage, isAddVideo, albumMaxCount, 3);
    }

    public static void openMultiImageUpload(Activity context, boolean isAddImage, boolean isAddVideo, int albumMaxCount) {
        open(context, isAddImage, isAddVideo, albumMaxCount, 994);
    }

    private static void open(Activity context, boolean isAddImage, boolean isAddVideo, int albumMaxCount, int pageType) {
        Intent intent = new Intent(context, AlbumSelectActivity.class);
        intent.putExtra(EXTRA_ADD_IMAGE, isAddImage);
        intent.putExtra(EXTRA_ADD_VIDEO, isAddVideo);
        intent.putExtra(EXTRA_MAX_PHOTO, albumMaxCount);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        // With REORDER_TO_FRONT an existing instance in the task is brought forward and gets
        // onNewIntent instead of a fresh onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The request code equals the page type, so callers of the circle and upload modes receive
        // 3 or 994 in their onActivityResult; dating mode gets no result back.
        if (pageType == 3 || pageType == 994) {
            context.startActivityForResult(intent, pageType);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
        initWindowParams();
        initView();
        refreshText();
        mAlbumSelectCount = 0;
        mAlbumSelectIndex = 0;
        mAlbumAdapter.clearAllState();
        mSelectAlbumList.clear();
        mAlbumList.clear();
        AlbumSelectActivityPermissionsDispatcher.requestReadAlbumPermissionWithPermissionCheck(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any sticky EventOnPageIntent already posted straight to
        // onPageReturn.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_album_select);
        mActivity = this;
        mReadStoragePermissionModel = getString(R.string.permission_hint_write_storage);
        mCameraPermissionHintModel = getString(R.string.permission_hint_record_and_camera);
        // initData must run before initView, because initView picks the adapter mode from
        // mIsAddImage and mIsAddVideo.
        initData(getIntent());
        initWindowParams();
        initView();
        refreshText();
        // Media is loaded only through this permission path; on denial the grid stays empty and a
        // hint dialog is shown.
        AlbumSelectActivityPermissionsDispatcher.requestReadAlbumPermissionWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() for the vertical slide-out animation to take effect.
        overridePendingTransition(R.anim.translate_vertical_in, R.anim.translate_vertical_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-based, matching getGlobalVisibleRect, so a tap above or
        // beside the panel (for example on the dimmed area) closes the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            mRootLayout.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                finish();
            }
        }
        // The event is still dispatched after finish(), first to the window's views and then to
        // onTouchEvent.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private void initData(Intent intent) {
        // With no intent the previous flag values are kept; a missing page type falls back to 2
        // (dating).
        if (intent == null) {
            return;
        }
        mIsAddImage = intent.getBooleanExtra(EXTRA_ADD_IMAGE, false);
        mIsAddVideo = intent.getBooleanExtra(EXTRA_ADD_VIDEO, false);
        mAlbumMaxCount = intent.getIntExtra(EXTRA_MAX_PHOTO, 0);
        mPageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 2);
    }

    private void initWindowParams() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims whatever lies behind this window to 70 percent.
        attributes.dimAmount = 0.7f;
        getWindow().setAttributes(attributes);
        setFinishOnTouchOutside(true);
    }

    private void initView() {
        mRootLayout = findViewById(R.id.layout_root);
        // Top padding equal to the status bar height keeps the panel content below the status bar.
        mRootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTitleTV = findViewById(R.id.tv_title);
        findViewById(R.id.tv_my_album).setOnClickListener(v ->
                AlbumCategoryActivity.open(this));
        mCancelTV = findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> finish());
        mConfirmTV = findViewById(R.id.tv_confirm);
        mConfirmTV.setOnClickListener(v -> {
            // With nothing picked, Confirm does nothing.
            if (mSelectAlbumList.isEmpty()) {
                return;
            }
            // The first pick's type decides the dating branch: type 2 is published as photos with
            // code 100, type 1 as videos with code 101.
            int type = mSelectAlbumList.get(0).getType();
            switch (mPageType) {
                case 3: // circle
                    Intent intent = new Intent();
                    ArrayList<String> stringList = new ArrayList<>();
                    for (Album album : mSelectAlbumList) {
                        stringList.add(album.getPath());
                    }
                    intent.putStringArrayListExtra(
                            "ShortVideoRecordActivity.circlePathList", stringList);
                    // The video flag and duration follow the adapter's current album type, not the
                    // picks; for any type other than 1 or 2 these two extras are left out.
                    if (mAlbumAdapter.getCurrentAlbumType() == 2) {
                        intent.putExtra("ShortVideoRecordActivity.circleIsVideo", false);
                        intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", 0);
                    } else if (mAlbumAdapter.getCurrentAlbumType() == 1) {
                        // The first pick's duration is divided by 1000 and truncated, so 15500
                        // becomes 15.
                        int duration = (int) (mSelectAlbumList.get(0).getVideoDuration() / 1000);
                        intent.putExtra("ShortVideoRecordActivity.circleIsVideo", true);
                        intent.putExtra("ShortVideoRecordActivity.circleVideoDuration", duration);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                case 2: // dating
                    if (2 == type) {
                        List<PublishAlbum> publishAlbumList = new ArrayList<>();
                        for (Album album : mSelectAlbumList) {
                            publishAlbumList.add(new PublishAlbum(100, album));
                        }
                        PublishAlbumActivity.openWithPhoto(mActivity, publishAlbumList);
                    } else if (1 == type) {
                        List<PublishAlbum> publishAlbumList = new ArrayList<>();
                        for (Album album : mSelectAlbumList) {
                            publishAlbumList.add(new PublishAlbum(101, album));
                        }
                        PublishAlbumActivity.openWithVideo(mActivity, publishAlbumList);
                    }
                    // Dating mode hands the picks to the publish screen and closes without setting
                    // a result, since it was started without startActivityForResult.
                    finish();
                    return;
                case 994: // multi image upload
                    List<Uri> uriList = new ArrayList<>();
                    ArrayList<String> pathList = new ArrayList<>();
                    for (Album album : mSelectAlbumList) {
                        pathList.add(album.getPath());
                        // Each pick is sent twice, as a file URI and as a raw path, under two
                        // parallel keys.
                        uriList.add(Uri.fromFile(new File(album.getPath())));
                    }
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", (ArrayList<? extends Parcelable>) uriList);
                    result.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", pathList);
                    setResult(RESULT_OK, result);
                    finish();
                    return;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_album);
        // Four columns, with 1dp transparent dividers in both directions acting only as spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(mActivity, 1));
        paint.setColor(ResourceUtils.getColor(mActivity, R.color.transparent));
        VerticalDividerItemDecoration verticalItemDecoration = new VerticalDividerItemDecoration
                .Builder(mActivity).paint(paint).showLastDivider(true).build();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mActivity).paint(paint)
                .verticalDivider(verticalItemDecoration)
                .showLastDivider(true).build());
        recyclerView.addItemDecoration(verticalItemDecoration);
        // Mixed picking builds the adapter with false and album type 0; image-only builds it with
        // true and type 2.
        if (mIsAddImage && mIsAddVideo) {
            mAlbumAdapter = new AlbumAdapter(mActivity, false, mAlbumMaxCount);
            mAlbumAdapter.refreshCurrentAlbumType(0);
        } else if (mIsAddImage) {
            mAlbumAdapter = new AlbumAdapter(mActivity, true, mAlbumMaxCount);
            mAlbumAdapter.refreshCurrentAlbumType(2);
        }

        recyclerView.setAdapter(mAlbumAdapter);
        // mAlbumList is still empty here, so the grid starts blank until the load finishes.
        mAlbumAdapter.refresh(mAlbumList);
        mAlbumAdapter.setOnSelectAlbumListener(new AlbumAdapter.OnSelectAlbumListener() {
            @Override
            public void onPhotoSelect(Album album) {
                // The first pick swaps Cancel for Confirm.
                if (mConfirmTV.getVisibility() != View.VISIBLE) {
                    mCancelTV.setVisibility(View.GONE);
                    mConfirmTV.setVisibility(View.VISIBLE);
                }
                mAlbumSelectCount++;
                mAlbumSelectIndex++;
                mSelectAlbumList.add(album);
            }

            @Override
            public void onPhotoUnselected(Album album) {
                mAlbumSelectCount--;
                mAlbumSelectIndex--;
                // Removing by object relies on the adapter passing the same Album that was added
                // on select.
                mSelectAlbumList.remove(album);
                // When the count drops back to zero, Cancel replaces Confirm.
                if (mAlbumSelectCount == 0) {
                    mCancelTV.setVisibility(View.VISIBLE);
                    mConfirmTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoSelect(Album album) {
                if (mConfirmTV.getVisibility() != View.VISIBLE) {
                    mCancelTV.setVisibility(View.GONE);
                    mConfirmTV.setVisibility(View.VISIBLE);
                }
                mAlbumSelectCount++;
                mAlbumSelectIndex++;
                mSelectAlbumList.add(album);
            }

            @Override
            public void onVideoUnselected(Album album) {
                mAlbumSelectCount--;
                mAlbumSelectIndex--;
                mSelectAlbumList.remove(album);
                if (mAlbumSelectCount == 0) {
                    mCancelTV.setVisibility(View.VISIBLE);
                    mConfirmTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoTimeOut(Album album) {
                CommonUtil.toast(mActivity, "视频时长太长！");
            }

            @Override
            public void onPreview(int position, SelectAlbum album) {
                PreviewAlbumInfo previewAlbumInfo = new PreviewAlbumInfo();
                // The preview is always given a cap of 9, whatever mAlbumMaxCount is.
                previewAlbumInfo.setMaxAlbumCount(9);
                previewAlbumInfo.setSelectAlbumCount(mAlbumSelectCount);
                previewAlbumInfo.setSelectAlbumIndex(mAlbumSelectIndex);
                // The preview list skips the first entry of the adapter's list, so the position
                // shifts down by one to match, e.g. grid position 3 opens the preview at index 2.
                previewAlbumInfo.setPreviewStartPos(position - 1);
                previewAlbumInfo.setCurrentAlbumType(mAlbumAdapter.getCurrentAlbumType());
                previewAlbumInfo.setSelectAlbumList(mAlbumAdapter.getAlbumList().subList(1, mAlbumAdapter.getItemCount()));
                AlbumPreviewActivity.open(mActivity, previewAlbumInfo, mPageType);
            }
        });
        mAlbumAdapter.setOnClickCaptureListener(v ->
                AlbumSelectActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this));
        mPicsNumTV = findViewById(R.id.tv_album_pics_num);
        // Formatting with an empty string shows the label without a count until the media has
        // loaded.
        mPicsNumTV.setText(String.format(getString(R.string.album_pics_num), ""));
    }

    private void requestAllAlbum() {
        RequestAlbumHelper.requestAlbum(mActivity, new HNCallback<List<Album>, BaseError>() {
            @Override
            public void onFail(BaseError e) {
                // A failed load is only logged; the grid stays empty.
                Logger.i(TAG + ", request photo video error:" + e.toString());
            }

            @Override
            public void onSuccess(List<Album> data) {
                // Wraps everything loaded as the default category whose label onActivityResult
                // compares against.
                mCurrentAlbumCategory = new AlbumCategory("所有照片", data.size(), data);
                showAlbumData(data);
            }
        });
    }

    private void showAlbumData(List<Album> albumList) {
        // Any category switch drops all selection state and resets both buttons.
        mAlbumAdapter.clearAllState();
        mAlbumList.clear();
        mSelectAlbumList.clear();
        mAlbumSelectCount = 0;
        // Starting index equals slots already used: with mAlbumMaxCount 9 it is 0, with 4 it is 5.
        mAlbumSelectIndex = 9 - mAlbumMaxCount + mAlbumSelectCount;
        mCancelTV.setVisibility(View.VISIBLE);
        mConfirmTV.setVisibility(View.GONE);
        // Mixed mode shades nothing; image-only mode shades type 1 items; when neither flag
        // combination matches, the grid stays empty.
        if (mIsAddVideo && mIsAddImage) {
            for (Album album : albumList) {
                SelectAlbum selectAlbum = new SelectAlbum();
                selectAlbum.setAlbum(album);
                selectAlbum.setAlbumSelected(false);
                selectAlbum.setShowShadow(false);
                mAlbumList.add(selectAlbum);
            }
        } else if (mIsAddImage) {
            for (Album album : albumList) {
                SelectAlbum selectAlbum = new SelectAlbum();
                selectAlbum.setAlbum(album);
                selectAlbum.setAlbumSelected(false);
                if (1 == album.getType()) {
                    selectAlbum.setShowShadow(true);
                } else {
                    selectAlbum.setShowShadow(false);
                }
                mAlbumList.add(selectAlbum);
            }
        }

        mAlbumAdapter.refresh(mAlbumList);
        // The count uses the resource format string, not the site-config one that refreshText
        // applies.
        mPicsNumTV.setText(String.format(getString(R.string.album_pics_num), String.valueOf(mAlbumList.size())));
    }

    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // If the stored JSON yields no object or no site config, the resource texts set by the
        // layout and onCreate stay in place.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null) {
            return;
        }
        mTitleTV.setText(resp.getTextAllPics());
        ((TextView) findViewById(R.id.tv_my_album)).setText(resp.getTextMyAlbum());
        mCancelTV.setText(resp.getTextCancel());
        mConfirmTV.setText(resp.getTextConfirm());
        mPicsNumTV.setText(String.format(resp.getTextNumberOfPhotos(), ""));

        mReadStoragePermissionModel = resp.getTextWriteStoragePermission();
        mCameraPermissionHintModel = resp.getTextRecordAndCameraPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave this screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                if (data == null) {
                    return;
                }
                // A request code 3 result that carries data is handed unchanged to this screen's
                // own caller, which then closes.
                setResult(RESULT_OK, data);
                finish();
                break;
            case AlbumCategoryActivity.REQUEST_CODE: // album category chosen
                AlbumCategory albumCategory = data.getParcelableExtra("AlbumCategoryActivity.albumCategory");
                // Because && binds tighter than ||, this returns on a null pick, or on the "所有照片"
                // pick when nothing has loaded yet.
                if (albumCategory == null || mCurrentAlbumCategory == null &&
                        albumCategory.getCategory().equals("所有照片")) {
                    return;
                } else if (mCurrentAlbumCategory == null || !mCurrentAlbumCategory.getCategory()
                        .equals(albumCategory.getCategory())) {
                    mCurrentAlbumCategory = albumCategory;
                    mTitleTV.setText(mCurrentAlbumCategory.getCategory());
                    showAlbumData(mCurrentAlbumCategory.getAlbumList());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky and main-thread: a result posted while this screen was hidden is delivered on
     * registration or right away if already registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageReturn(EventOnPageIntent intent) {
        // returning from the album preview page
        if (intent.getRequestCode() == 990) {
            Bundle bundle = (Bundle) intent.getData();
            PreviewAlbumInfo previewAlbumInfo = bundle.getParcelable("AlbumPreviewActivity.previewAlbumInfo");
            if (previewAlbumInfo == null) {
                return;
            }
            boolean isPublish = bundle.getBoolean("AlbumPreviewActivity.isPost", false);
            // The selection is rebuilt from the preview's flags, so picks changed during preview
            // replace the grid's own.
            mSelectAlbumList.clear();
            for (SelectAlbum album : previewAlbumInfo.getSelectAlbumList()) {
                if (album.isAlbumSelected()) {
                    mSelectAlbumList.add(album.getAlbum());
                }
            }
            if (mSelectAlbumList.isEmpty()) {
                mCancelTV.setVisibility(View.VISIBLE);
                mConfirmTV.setVisibility(View.GONE);
            } else {
                mCancelTV.setVisibility(View.GONE);
                mConfirmTV.setVisibility(View.VISIBLE);
            }
            mAlbumList.clear();
            // The grid takes over the preview's list, and the counters and adapter index are
            // restored to the preview's values.
            mAlbumList.addAll(previewAlbumInfo.getSelectAlbumList());
            mAlbumAdapter.refresh(mAlbumList);
            mAlbumSelectCount = previewAlbumInfo.getSelectAlbumCount();
            mAlbumSelectIndex = previewAlbumInfo.getSelectAlbumIndex();
            mAlbumAdapter.refreshSelectIndexAndAlbumType(mAlbumSelectIndex, previewAlbumInfo.getCurrentAlbumType());
            // Publishing in dating mode reuses the Confirm handler, which opens the publish
            // screen.
            if (isPublish && mPageType == 2) {
                // 交友：和网格里的确定一样，去发布界面
                mConfirmTV.callOnClick();
            } else if (isPublish) {
                Intent returnData = new Intent();
                ArrayList<String> stringList = new ArrayList<>();
                for (Album album : mSelectAlbumList) {
                    stringList.add(album.getPath());
                }
                returnData.putStringArrayListExtra(
                        "ShortVideoRecordActivity.circlePathList", stringList);
                if (mAlbumAdapter.getCurrentAlbumType() == 2) {
                    returnData.putExtra("ShortVideoRecordActivity.circleIsVideo", false);
                    returnData.putExtra("ShortVideoRecordActivity.circleVideoDuration", 0);
                } else if (mAlbumAdapter.getCurrentAlbumType() == 1) {
                    int duration = (int) (mSelectAlbumList.get(0).getVideoDuration() / 1000);
                    returnData.putExtra("ShortVideoRecordActivity.circleIsVideo", true);
                    returnData.putExtra("ShortVideoRecordActivity.circleVideoDuration", duration);
                }
                setResult(RESULT_OK, returnData);
                finish();
            } else {
                List<Uri> uriList = new ArrayList<>();
                ArrayList<String> pathList = new ArrayList<>();
                for (Album album : mSelectAlbumList) {
                    pathList.add(album.getPath());
                    uriList.add(Uri.fromFile(new File(album.getPath())));
                }
                Intent result = new Intent();
                result.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", (ArrayList<? extends Parcelable>) uriList);
                result.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", pathList);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }
}
