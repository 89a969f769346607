/*
 * Shows a chooser for picking an image or video from the album, the camera or local files, and
 * returns the pick to the caller as an activity result. open() starts it with request code 995,
 * the file type and, optionally, a single-image flag. onCreate reads these and restores any
 * pending capture path. Click handlers go through ChooseAlbumActivityPermissionsDispatcher to the
 * permission-gated launchers, which start pickers under codes 999, 996 or 998. onActivityResult
 * packs one Uri and path into list extras and finishes. isChooseAlbum is set by the click handlers
 * before requestStoragePermission reads it, and mCapturePath is set before capture and read when
 * the capture returns.
 */
package com.taldevio.uikit.ui.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.taldevio.function.helper.PermissionHelper;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.AlbumUtils;
import com.taldevio.uikit.common.helper.ChooseAlbumHelper;
import com.taldevio.uikit.ui.friendcircle.AlbumSelectActivity;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumAdapter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择附件(相册/拍摄/本地文件)
 */
@RuntimePermissions
public class ChooseAlbumActivity extends BaseActivity {

  /**
   * Result extras that carry a Uri list and a path list. The album, file and capture branches of
   * onActivityResult each put at most one entry in each list.
   */
  public static final String EXTRA_MULTI_IMAGE_URI = "SelectMultiImageActivity.multiImageUri";
  public static final String EXTRA_MULTI_IMAGE_PATH = "SelectMultiImageActivity.multiImagePath";

  /**
   * TYPE_IMAGE is also the fallback when the intent has no file type extra.
   */
  public static final int TYPE_IMAGE = 1; //图片类型
  public static final int TYPE_VIDEO = 2;  //视频类型

  private static final String EXTRA_FILE_TYPE = "ChooseAlbumActivity.fileType";
  /**
   * Only the three-argument open() sets this, so the other entry points leave single-image mode
   * off.
   */
  private static final String EXTRA_IS_CHOOSE_SINGLE_IMAGE = "ChooseAlbumActivity.isChooseSingleImage"; //是否上传单张图片
  /**
   * Bundle key under which mCapturePath survives recreation while the camera app is in front.
   */
  private static final String STATE_CAPTURE_PATH = "ChooseAlbumActivity.capturePath";

  private TextView chooseAlbumStyleTextTV;
  private TextView albumTextTV;
  private TextView captureTextTV;
  private TextView fileTextTV;

  /**
   * Lets lint limit the open() fileType arguments to the two type constants. Source retention
   * means it leaves no trace at runtime.
   */
  @IntDef({TYPE_IMAGE, TYPE_VIDEO})
  @Retention(RetentionPolicy.SOURCE)
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private @interface FileType {

  }

  //点击拍照(拍摄图片/拍摄视频)时返回的Path
  private String mCapturePath = "";

  //文件类型(图片/视频)
  private int mFileType;
  private boolean mIsChooseSingleImage = false;

  /**
   * Filled from string resources in onCreate; refreshText may then replace them with site-config
   * texts. The permission dialogs show these.
   */
  private String mCameraPermissionHintModel;
  private String mStoragePermissionHintModel;

  /* 判断是从相册还是文件访问本地数据 */
  private boolean isChooseAlbum = true;

  /**
   * Does nothing when the caller is null or destroyed. The result arrives in the caller's
   * onActivityResult under request code 995.
   */
  public static void open(@NonNull Activity activity, @FileType int fileType) {
    if (activity == null || activity.isDestroyed()) {
      return;
    }
    Intent intent = new Intent(activity, ChooseAlbumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_FILE_TYPE, fileType);
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, 995);
  }

  /**
   * Starting through the fragment delivers the result to the fragment's onActivityResult instead
   * of the host activity's.
   */
  public static void open(@NonNull Fragment fragment, @FileType int fileType) {
    if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
      return;
    }
    Intent intent = new Intent(fragment.getActivity(), ChooseAlbumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_FILE_TYPE, fileType);
    intent.putExtras(bundle);
    fragment.startActivityForResult(intent, 995);
  }

  public static void open(Fragment fragment, @FileType int fileType, boolean isChooseSingleImage) {
    if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
      return;
    }
    Intent intent = new Intent(fragment.getActivity(), ChooseAlbumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_FILE_TYPE, fileType);
    bundle.putBoolean(EXTRA_IS_CHOOSE_SINGLE_IMAGE, isChooseSingleImage);
    intent.putExtras(bundle);
    fragment.startActivityForResult(intent, 995);
  }


  /**
   * Reached only once CAMERA is held. The helper reports the capture file path through the
   * callback, and it is stored so the 998 result can find the file. A file type other than the two
   * constants launches nothing.
   */
  @NeedsPermission(value = {Manifest.permission.CAMERA})
  void requestCameraPermission() {
    switch (mFileType) {
      case TYPE_IMAGE:
        ChooseAlbumHelper.openPhotoCapture(ChooseAlbumActivity.this, 998,
            captureUrl -> mCapturePath = captureUrl);
        break;
      case TYPE_VIDEO:
        /* 开启拍摄 */
        ChooseAlbumHelper.openVideoCapture(ChooseAlbumActivity.this, 998,
            captureUrl -> mCapturePath = captureUrl);
        break;
      default:
        break;
    }
  }

  /**
   * isChooseAlbum was set by the tapped row just before the permission check. False opens the file
   * picker (996). True opens the single-image album (999) in single mode, or otherwise the
   * multi-select screen limited to AlbumAdapter.IMAGE_MAX_COUNT images.
   */
  @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
  void requestStoragePermission() {
    if (!isChooseAlbum) {
      ChooseAlbumHelper.openFileImage(ChooseAlbumActivity.this, 996);
    } else {
      if (mIsChooseSingleImage) {
        ChooseAlbumHelper.openAlbumImage(ChooseAlbumActivity.this, 999);
      } else {
        AlbumSelectActivity.openMultiImageUpload(this, true, false, AlbumAdapter.IMAGE_MAX_COUNT);
      }
    }
  }

  /**
   * A denial and a never-ask-again answer show the same dialog, with the storage hint text.
   */
  @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
  void showStoragePermissionDenied() {
    PermissionHelper.showPermissionDialog(ChooseAlbumActivity.this, mStoragePermissionHintModel);
  }

  @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
  void showStoragePermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(ChooseAlbumActivity.this, mStoragePermissionHintModel);
  }

  /**
   * Camera refusals also use one dialog for both cases, with the camera hint text.
   */
  @OnPermissionDenied(value = {Manifest.permission.CAMERA})
  void showCameraPermissionDenied() {
    PermissionHelper.showPermissionDialog(ChooseAlbumActivity.this, mCameraPermissionHintModel);
  }

  @OnNeverAskAgain(value = {Manifest.permission.CAMERA})
  void showCameraPermissionNeverAskAgain() {
    PermissionHelper.showPermissionDialog(ChooseAlbumActivity.this, mCameraPermissionHintModel);
  }

  /**
   * The forward to the dispatcher is what runs the gated method after the user grants at the
   * system prompt. Without it, a first-time grant would launch nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ChooseAlbumActivityPermissionsDispatcher.onRequestPermissionsResult(ChooseAlbumActivity.this,
        requestCode, grantResults);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restoring the path lets a capture that finishes after the activity was recreated still be
    // turned into a result.
    if (savedInstanceState != null) {
      mCapturePath = savedInstanceState.getString(STATE_CAPTURE_PATH, "");
    }
    setContentView(R.layout.activity_choose_album);
    mCameraPermissionHintModel = getString(R.string.permission_hint_camera);
    mStoragePermissionHintModel = getString(R.string.permission_hint_write_storage);
    Intent intent = getIntent();
    // With no intent or no extras, the chooser falls back to multi-image selection. For example,
    // open(fragment, TYPE_VIDEO) gives mFileType 2 and mIsChooseSingleImage false.
    if (intent == null) {
      mFileType = TYPE_IMAGE;
      mIsChooseSingleImage = false;
    } else {
      Bundle bundle = intent.getExtras();
      mFileType = bundle == null ? TYPE_IMAGE : bundle.getInt(EXTRA_FILE_TYPE, TYPE_IMAGE);
      mIsChooseSingleImage = bundle != null && bundle.getBoolean(EXTRA_IS_CHOOSE_SINGLE_IMAGE, false);
    }
    // initView must run first, because refreshText writes into the TextViews it looks up.
    initView();
    refreshText();
  }

  private void initView() {
    chooseAlbumStyleTextTV = findViewById(R.id.tv_text_choose_album_style);
    albumTextTV = findViewById(R.id.tv_text_album);
    captureTextTV = findViewById(R.id.tv_text_capture);
    fileTextTV = findViewById(R.id.tv_text_file);

    FrameLayout chooseAlbumFL = findViewById(R.id.layout_choose_album);
    // Sets the flag before the permission check, since requestStoragePermission may run
    // immediately or only after the user answers the prompt.
    chooseAlbumFL.setOnClickListener(view -> {
      isChooseAlbum = true;
      switch (mFileType) {
        case TYPE_IMAGE:
          /* 从相册中选择照片 */
          ChooseAlbumActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(ChooseAlbumActivity.this);
          break;
        case TYPE_VIDEO:
          /* 从相册中选择视频 */
          ChooseAlbumHelper.openAlbumVideo(ChooseAlbumActivity.this, 999);
          break;
        default:
          break;
      }
    });

    FrameLayout chooseCaptureFL = findViewById(R.id.layout_choose_photo_capture);
    // The capture row serves both file types; requestCameraPermission picks photo or video from
    // mFileType.
    chooseCaptureFL.setOnClickListener(view ->
        ChooseAlbumActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(ChooseAlbumActivity.this));

    FrameLayout chooseFileFL = findViewById(R.id.layout_choose_file);
    // Clears the flag so that requestStoragePermission opens the file picker instead of the album.
    chooseFileFL.setOnClickListener(view -> {
      isChooseAlbum = false;
      switch (mFileType) {
        case TYPE_IMAGE:
          ChooseAlbumActivityPermissionsDispatcher.requestStoragePermissionWithPermissionCheck(ChooseAlbumActivity.this);
          break;
        case TYPE_VIDEO:
          /* 从本地文件选择视频 */
          ChooseAlbumHelper.openFileVideo(ChooseAlbumActivity.this, 996);
          break;
        default:
          break;
      }
    });

    LinearLayout rootLL = findViewById(R.id.layout_root);
    // A tap on the root layout outside the rows cancels with RESULT_CANCELED and no data.
    rootLL.setOnClickListener(view -> {
      setResult(RESULT_CANCELED, null);
      finish();
    });
  }

  /**
   * 刷新语言文本
   */
  private void refreshText() {
    // When the JSON yields no site config, the layout texts and resource hint strings stay as they
    // are.
    final String jsonString = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
    MultiLanguageTextResp multiLanguageResp = new Gson().fromJson(jsonString, MultiLanguageTextResp.class);
    TextSiteConfigResp textSiteConfigResp = multiLanguageResp == null ? null : multiLanguageResp.getSiteConfig();
    if (textSiteConfigResp == null) {
      return;
    }
    chooseAlbumStyleTextTV.setText(textSiteConfigResp.getTextChooseAlbumStyle());
    albumTextTV.setText(textSiteConfigResp.getTextAlbum());
    captureTextTV.setText(textSiteConfigResp.getTextCapture());
    fileTextTV.setText(textSiteConfigResp.getTextFile());
    // These hints replace the resource strings and are what the permission dialogs show
    // afterwards.
    mCameraPermissionHintModel = textSiteConfigResp.getTextCameraPermission();
    mStoragePermissionHintModel = textSiteConfigResp.getTextWriteStoragePermission();
  }


  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_CAPTURE_PATH, mCapturePath);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Fresh lists on each call; a successful branch adds exactly one Uri and at most one path.
    List<Uri> multiImageUri = new ArrayList<>();
    ArrayList<String> multiImagePath = new ArrayList<>();
    switch (requestCode) {
      // The result for 994 is handed to the caller unchanged, data included.
      case 994:
        setResult(resultCode, data);
        finish();
        break;
      case 999:     /* 从相册获取返回值(图片/视频) */
      case 996:     /* 从本地文件获取返回值(图片/视频) */
        // A non-OK pick is passed on with its own result code and data, so the caller sees the
        // cancel and the chooser closes.
        if (Activity.RESULT_OK != resultCode) {
          setResult(resultCode, data);
          finish();
          break;
        }
        multiImageUri.add(data.getData());
        // The path is added only when uri2File resolves a file, so the Uri list can hold one entry
        // while the path list is empty.
        File file = AlbumUtils.uri2File(this, data.getData());
        if (file != null) {
          multiImagePath.add(file.getPath());
        }
        // The extras are added to the picker's own returned intent, so whatever else it carried
        // also reaches the caller.
        data.putStringArrayListExtra(EXTRA_MULTI_IMAGE_PATH, multiImagePath);
        data.putParcelableArrayListExtra(EXTRA_MULTI_IMAGE_URI, (ArrayList<? extends Parcelable>) multiImageUri);
        setResult(RESULT_OK, data);
        finish();
        break;
      case 998:   /* 拍摄照片/视频返回值 */
        if (Activity.RESULT_OK != resultCode) {
          setResult(resultCode, data);
          finish();
          break;
        }
        // With no recorded capture path, no result is set and the activity stays open.
        if (TextUtils.isEmpty(mCapturePath)) {
          break;
        }
        /* 将照片Path转化为UrI:android N以上的版本,必须使用FileProvider方式,否则抛出异常 */
        Uri photoCaptureUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          String authority = getPackageName() + ".fileprovider";
          File photoCaptureFile = new File(mCapturePath);
          photoCaptureUri = FileProvider.getUriForFile(ChooseAlbumActivity.this, authority, photoCaptureFile);
        } else {
          File photoCaptureFile = new File(mCapturePath);
          photoCaptureUri = Uri.fromFile(photoCaptureFile);
        }
        // A new Intent is built, so the result does not depend on any data the capture app
        // returned. The path added to the list is the raw capture path, not the Uri.
        Intent intent = new Intent();
        multiImageUri.add(photoCaptureUri);
        multiImagePath.add(mCapturePath);
        intent.putParcelableArrayListExtra(EXTRA_MULTI_IMAGE_URI, (ArrayList<? extends Parcelable>) multiImageUri);
        intent.putStringArrayListExtra(EXTRA_MULTI_IMAGE_PATH, multiImagePath);
        setResult(RESULT_OK, intent);
        finish();
        break;
      // Other request codes are ignored and the chooser stays open.
      default:
        break;
    }
  }
}
