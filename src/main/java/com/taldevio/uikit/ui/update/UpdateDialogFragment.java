/*
 * Shows an update prompt for the AppVersion passed in through the arguments and, on confirm,
 * downloads its APK and hands it to the system installer. onCreate reads the arguments and the
 * default progress text. onCreateDialog then builds the static UpdateHandler and the views, and
 * refreshText overrides labels from the multi-language JSON. During the download, the progress
 * listener posts percentages through mHandler to the progress dialog. The file is written to the
 * app-specific external "apk" folder. On O and later without install permission, the user is sent
 * to the unknown-sources settings, and onActivityResult resumes the install when they return.
 */
package com.taldevio.uikit.ui.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.taldevio.business.model.AppVersion;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.DownloadClientFactory;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class UpdateDialogFragment extends DialogFragment {
    private static final String TAG = UpdateDialogFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the parcelable AppVersion; onCreate reads it
     * back under the same key.
     */
    private static final String EXTRA_APP_VERSION = "com.taldevio.uikit.ui.update.extra.UpdateDialogFragment.appVersion";
    /**
     * Message "what" for download progress; UpdateHandler ignores any other value.
     */
    private static final int MSG_UPDATE_PROGRESS = 101;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int CODE_INSTALL_APK = 110;
    @SuppressLint("StaticFieldLeak")
    private static UpdateHandler mHandler;
    private Activity mActivity;
    private AppVersion mAppVersion;
    private TextView mCheckAndUpdateTextTV;
    private TextView mVersionTV;
    private TextView mCancelTV;
    private TextView mConfirmTV;

    /**
     * Progress dialog message: the resource string from onCreate, or the configured text (empty if
     * absent) once refreshText runs.
     */
    private String inDownloadModel;
    private ProgressDialog mUpdateProgressDialog;
    /**
     * 安装包 本地保存路径
     */
    private String destinationFilePath;

    /**
     * The AppVersion travels in the arguments bundle, so a fragment recreated by the system gets
     * it back in onCreate.
     */
    public static UpdateDialogFragment newInstance(AppVersion appVersion) {
        UpdateDialogFragment UpdateDialogFragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_APP_VERSION, appVersion);
        UpdateDialogFragment.setArguments(bundle);
        return UpdateDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default text, used unless refreshText finds a site config.
        inDownloadModel = getString(R.string.in_download);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        // Missing arguments or a missing parcelable both yield an empty AppVersion, so later calls
        // such as isForceUpdate always have an object.
        if (bundle == null) {
            mAppVersion = new AppVersion();
        } else {
            AppVersion appVersion = bundle.getParcelable(EXTRA_APP_VERSION);
            mAppVersion = appVersion == null ? new AppVersion() : appVersion;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages so none are handled after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must exist before downLoadApk runs, because the progress listener sends every update
        // through it.
        mHandler = new UpdateHandler(Looper.getMainLooper(), this);
        Dialog updateDialog = new Dialog(mActivity);
        //无标题
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor view is only a parent for resolving layout params (attachToRoot is false); it
        // stays null when the dialog has no window.
        ViewGroup decorView = null;
        Window window = updateDialog.getWindow();
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
        }
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fragment_update, decorView, false);
        initView(rootView);
        // Runs after initView because it writes into the TextViews that initView looked up.
        refreshText();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setContentView(rootView);
        // Together with setCanceledOnTouchOutside(false), back and outside taps cannot close the
        // dialog; only the cancel button or openInstallApk dismiss it.
        updateDialog.setCancelable(false);//用户不可取消
        return updateDialog;
    }

    private void initView(View rootView) {
        mCheckAndUpdateTextTV = rootView.findViewById(R.id.tv_text_check_and_update);
        TextView tvUpdateInfo = rootView.findViewById(R.id.tv_latest_update_info);
        tvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        mVersionTV = rootView.findViewById(R.id.tv_latest_version_info);
        // Formats the resource pattern with the version name; refreshText may overwrite this with
        // the configured pattern.
        mVersionTV.setText(String.format(
                mActivity.getString(R.string.formatter_latest_version_info),
                mAppVersion == null ? "" : String.valueOf(mAppVersion.getVersionName())
        ));
        if (mAppVersion != null && !TextUtils.isEmpty(mAppVersion.getUpdateNote())) {
            tvUpdateInfo.setText(mAppVersion.getUpdateNote());
        } else {
            tvUpdateInfo.setVisibility(View.GONE);
        }
        //取消按钮
        mCancelTV = rootView.findViewById(R.id.tv_cancel);
        mCancelTV.setOnClickListener(v -> dismiss());
        // A forced update hides cancel, leaving confirm as the only way out.
        if (mAppVersion.isForceUpdate()) {
            mCancelTV.setVisibility(View.GONE);
        } else {
            mCancelTV.setVisibility(View.VISIBLE);
        }
        //确定按钮
        mConfirmTV = rootView.findViewById(R.id.tv_confirm);
        mConfirmTV.setOnClickListener(v -> downLoadApk());
    }

    private void refreshText() {
        // A detached fragment keeps the resource texts.
        if (getActivity() == null) {
            return;
        }
        String jsonString = MultiLanguageUtils.getMultiLanguageJson(getActivity());
        // Gson returns null for null or empty JSON; that, or a response without site config,
        // leaves every resource text in place.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(jsonString, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfig == null) {
            return;
        }
        // Once a site config exists, each missing text becomes an empty string rather than the
        // resource default.
        mCheckAndUpdateTextTV.setText(textSiteConfig.getTextCheckAndUpdate() == null ? "" : textSiteConfig.getTextCheckAndUpdate());
        // The configured newest-version text is the format pattern, e.g. "New version %s" with
        // version name "2.1" gives "New version 2.1"; a missing pattern gives an empty label.
        mVersionTV.setText(String.format(
                textSiteConfig.getNewestVersion() == null ? "" : textSiteConfig.getNewestVersion(),
                String.valueOf(mAppVersion.getVersionName())
        ));
        mCancelTV.setText(textSiteConfig.getTextCancel() == null ? "" : textSiteConfig.getTextCancel());
        mConfirmTV.setText(textSiteConfig.getTextConfirm() == null ? "" : textSiteConfig.getTextConfirm());
        // Stored so the next progress dialog shows the configured download text.
        inDownloadModel = textSiteConfig.getTextInDownload() == null ? "" : textSiteConfig.getTextInDownload();
    }

    private void downLoadApk() {
        // Without an APK URL the tap does nothing and the update dialog stays open.
        if (mAppVersion == null || TextUtils.isEmpty(mAppVersion.getApkUrl())) {
            return;
        }
        String apkPath = mAppVersion.getApkUrl();
        // A new progress dialog is built on each confirm tap; the success and fail callbacks
        // dismiss this instance.
        mUpdateProgressDialog = new ProgressDialog(mActivity);
        mUpdateProgressDialog.setMessage(inDownloadModel);
        //显示确定进度
        mUpdateProgressDialog.setIndeterminate(false);
        //进度条样式
        mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //不可取消
        mUpdateProgressDialog.setCancelable(false);
        mUpdateProgressDialog.show();
        // Progress listener: each report becomes a percentage message handled by UpdateHandler on
        // the main looper.
        new DownloadClientFactory((bytesRead, contentLength, done) -> {
            Message message = new Message();
            message.what = MSG_UPDATE_PROGRESS;
            // 需要进行 bytesRead Long 到 Int的强制转换
            message.obj = (int) (bytesRead * 100 / contentLength);
            mHandler.sendMessage(message);
        }).downloadNewerApk(apkPath, new HNCallback<ResponseBody, HNError>() {
            @Override
            public void onSuccess(ResponseBody data) {
                // Declared outside the try so the finally block can close it on every path.
                BufferedSink bufferedSink = null;
                try {
                    File apkFileDir = mActivity.getExternalFilesDir("apk");
                    // getExternalFilesDir returns null when shared storage is unavailable; nothing
                    // is then written and the finally block has no sink to close.
                    if (apkFileDir == null) {
                        return;
                    }
                    String destinationDir = apkFileDir.getAbsolutePath() + "/";
                    String destinationFileName = mActivity.getPackageName() + ".apk";
                    // The name is derived from the package name, so each download overwrites the
                    // same file, and openInstallApk and onActivityResult read this field.
                    destinationFilePath = destinationDir + destinationFileName;
                    bufferedSink = Okio.buffer(Okio.sink(new File(destinationFilePath)));
                    // Copies the whole response body into the file; progress comes from the
                    // listener, not from this loop.
                    bufferedSink.writeAll(data.source());
                    mUpdateProgressDialog.dismiss();

                    //修改安装包的文件权限
                    String[] commends = {"chmod", "777", destinationFilePath};
                    ProcessBuilder processBuilder = new ProcessBuilder(commends);
                    try {
                        processBuilder.start();
                    } catch (Exception e) {
                        Log.e(TAG, "安装失败, error=" + e.getMessage());
                    }
                    // On O and later, installing needs canRequestPackageInstalls. Without it, the
                    // settings screen for this package opens and its result returns to
                    // onActivityResult with CODE_INSTALL_APK.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean b = mActivity.getPackageManager().canRequestPackageInstalls();
                        if (b) {
                            openInstallApk(destinationFilePath);
                        } else {
                            Logger.i(TAG + ", 打开未知来源页面");
                            Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                            Intent installPermissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            startActivityForResult(installPermissionIntent, CODE_INSTALL_APK);
                        }
                    } else {
                        openInstallApk(destinationFilePath);
                    }

                } catch (Exception e) {
                    // Any failure while writing or launching ends here; the progress dialog is
                    // dismissed and the update dialog stays.
                    e.printStackTrace();
                    mUpdateProgressDialog.dismiss();
                } finally {
                    if (bufferedSink != null) {
                        try {
                            bufferedSink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(HNError error) {
                // A failed download only closes the progress dialog, so the user can tap confirm
                // again.
                mUpdateProgressDialog.dismiss();
            }
        });
    }

    private void openInstallApk(String fileUrl) {
        // The update dialog is dismissed before the installer starts.
        dismiss();
        // 下载完成之后，开启程序开始安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            String authority = mActivity.getPackageName() + ".fileprovider";
            Uri apkUri = FileProvider.getUriForFile(mActivity, authority, new File(destinationFilePath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // setFlags replaces the read grant set above, which is why the grant is added again on
            // the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileUrl)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG + ",onActivityResult resultCode=" + resultCode + "  requestCode=" + requestCode);
        // Install resumes on RESULT_OK, or on O and later whenever permission is now granted, so
        // the result code alone does not decide.
        if (CODE_INSTALL_APK == requestCode && (Activity.RESULT_OK == resultCode
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && mActivity.getPackageManager().canRequestPackageInstalls()))) {
            openInstallApk(destinationFilePath);
        }
    }

    @SuppressLint("HandlerLeak")
    private static class UpdateHandler extends HNWeakHandler<UpdateDialogFragment> {

        UpdateHandler(Looper mainLooper, UpdateDialogFragment instance) {
            super(mainLooper, instance);
        }

        @Override
        protected void handleMessage(UpdateDialogFragment instance, Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                // obj holds the boxed int percentage from the progress listener, normally 0 to
                // 100.
                int progressNum = (int) msg.obj;
                instance.mUpdateProgressDialog.setProgress(progressNum);
            }
        }
    }
}
