/*
 * Static helpers for cache sizing and clearing across the internal and external cache directories,
 * human-readable size formatting and app version lookup. It also checks connectivity and the top
 * activity, and starts the dialer and SMS composer.
 */
package com.taldevio.function.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 通用工具：缓存、版本、网络、拨号短信等
 */
public class CommonUtil {

    // 获取应用缓存（内部与外部缓存目录）的总大小
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    // 清理应用缓存
    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        // Only the contents are removed; both cache directories themselves remain.
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Adds up file lengths recursively. A missing file counts as 0, a plain file counts its
     * length, and a directory whose listFiles returns null counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    // 删除目录下的所有内容，保留目录本身
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Each child is emptied before delete is called, because File.delete fails on a non-empty
        // directory. Failed deletes are ignored.
        for (File child : files) {
            deleteDir(child);
            child.delete();
        }
    }

    /**
     * Picks the largest unit whose value is at least 1 and rounds half-up to two decimals. For
     * example, 1536 bytes is 1.5 KB, giving "1.50KB", and 3145728 bytes gives "3.00MB". Anything
     * under 1024 bytes gives "0K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    public static boolean isNetworkOK(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // 判断某个Activity是否处于栈顶
    public static boolean isActivityTop(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested, and the activity is matched by its fully
        // qualified class name.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityClass.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    // 跳转到拨号界面
    public static void goToDial(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    // 跳转到发短信界面
    public static void sendMsg(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        context.startActivity(intent);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
