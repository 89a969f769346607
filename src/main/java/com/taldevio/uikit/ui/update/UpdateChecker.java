/*
 * Checks whether a newer app version exists and, if so, shows an update dialog. When the network
 * is up, it sends the stored cookie with an update request. The returned version name is compared
 * segment by segment with the installed versionName, and only a strictly newer server version adds
 * UpdateDialogFragment to the activity. No dialog appears without a network, on a failed request,
 * or when the server returns no version.
 */
package com.taldevio.uikit.ui.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.taldevio.business.model.AppVersion;
import com.taldevio.function.util.CommonUtil;
import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HNClientFactory;

import java.util.Arrays;

public class UpdateChecker {
    private final String TAG = UpdateChecker.class.getSimpleName();
    private final FragmentActivity mActivity;

    public UpdateChecker(FragmentActivity activity) {
        mActivity = activity;
    }

    public void checkForUpdates() {
        if (mActivity == null) {
            return;
        }
        // 检查当前网络环境
        if (CommonUtil.isNetworkOK(mActivity.getApplicationContext())) {
            String cookie = CookieUtils.getRealmCookieStr(mActivity);
            HNClientFactory mFactory = new HNClientFactory(cookie);
            mFactory.getUpdateInfo(new HNCallback<AppVersion, HNError>() {
                @Override
                public void onSuccess(AppVersion appVersion) {
                    compareAppVersionAndNotice(appVersion);
                }

                @Override
                public void onFail(HNError hnError) {
                    // Failures are only logged; the caller is not told.
                    Logger.i(TAG + ",getAppConfigInfo failed, errCode:" + hnError.code() + "  errMsg:" + hnError.msg());
                }
            });
        }
    }

    /**
     * 判断是否需要更新
     * @param version1 服务端版本号
     * @param version2 本地版本号
     * @return true - 需要更新   false - 不需要更新
     */
    private boolean isNeedUpdate(@NonNull String version1, @NonNull String version2) {
        // Splits on literal dots; the longer version sets the length, and missing segments count
        // as 0. Example: for "1.10.2" against "1.9", "1.9" is padded to 1, 9, 0; 1 equals 1, then
        // 10 > 9 gives true. Equal versions run through every segment and return false.
        String[] va = version1.split("\\.");
        String[] vb = version2.split("\\.");
        // 位数不同时按最大位数比较，不足的位补0
        int len = Math.max(va.length, vb.length);
        // 初始化两组新的数字数组，并将原始值赋值给新的数组
        String[] vaNew = getFilledArray(Arrays.copyOf(va, len), "0");
        String[] vbNew = getFilledArray(Arrays.copyOf(vb, len), "0");

        boolean needUpdate = false;
        for (int i = 0; i < len; i++) {
            // 从字符串中取出数字(可能是纯字符串输入，如abc)
            int ta = getValidCode(vaNew[i]);
            int tb = getValidCode(vbNew[i]);

            if (ta > tb) {
                //version1 > version2
                needUpdate = true;
                break;
            } else if (ta < tb) {
                //version1 < version2
                needUpdate = false;
                break;
            }
        }
        return needUpdate;
    }

    private int getValidCode(String digitsStr) {
        if (TextUtils.isEmpty(digitsStr)) {
            return 0;
        }

        String digits = digitsStr;
        // Non-digit characters are stripped, so "2b3" reads as 23 and "abc" as 0; a digit run too
        // long for an int makes parseInt throw NumberFormatException.
        if (!TextUtils.isDigitsOnly(digitsStr)) {
            digits = digitsStr.replaceAll("\\D", "");
        }
        if (digits.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    /**
     * 拆分后的子字符串，将null或为空的初始化为defaultValue
     *
     * @param inNumber     拆分后的子字符数组
     * @param defaultValue 初始化默认值
     */
    private String[] getFilledArray(String[] inNumber, String defaultValue) {
        if (inNumber == null) {
            return null;
        }
        int inSize = inNumber.length;
        String[] outNumber = new String[inSize];
        for (int i = 0; i < inSize; i++) {
            // Builds a new array rather than changing the input; a null array gives null.
            if (inNumber[i] == null || TextUtils.isEmpty(inNumber[i])) {
                outNumber[i] = defaultValue;
            } else {
                outNumber[i] = inNumber[i];
            }

        }
        return outNumber;
    }

    private void compareAppVersionAndNotice(AppVersion appVersion) {
        if (appVersion == null) {
            Log.e(TAG, "已经是最新版本");
            return;
        }
        PackageManager manager; // 获取PackageManager
        PackageInfo info = null; // 获取PackageInfo
        try {
            Context context = mActivity.getApplicationContext();
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);

            String appLocalVersionName = info.versionName;
            // An empty server version name counts as already up to date.
            if (TextUtils.isEmpty(appVersion.getVersionName())) {
                Log.e(TAG, "已经是最新版本");
                return;
            }

            boolean upGradeFlag = isNeedUpdate(appVersion.getVersionName(), appLocalVersionName);
            if (upGradeFlag) {
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state; it is added with an empty tag.
                mActivity.getSupportFragmentManager().beginTransaction()
                        .add(UpdateDialogFragment.newInstance(appVersion), "").commitAllowingStateLoss();
            } else {
                Log.e(TAG, "已经是最新版本");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the error is logged and no dialog is shown.
            Log.e(TAG, e.getMessage());
        }
    }
}
