/*
 * Thin static wrappers over Context resource lookups. Colors and drawables go through
 * ContextCompat so they resolve consistently on older Android versions. The format overload
 * substitutes its arguments into the string resource in the manner of String.format.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 资源读取
 */
public class ResourceUtils {

    public static String getString(Context context, @StringRes int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, @StringRes int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
