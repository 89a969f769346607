/*
 * Thin helpers over Fresco's SimpleDraweeView that load an image from a URL string, a local file
 * path or a drawable resource, and set rounded corners with or without a border. The rounding
 * methods build a new GenericDraweeHierarchy on every call, which replaces any hierarchy settings
 * the view already had. loadRoundImage sets the hierarchy before it sets the image URI.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoUtils {
    public static void loadImage(String imageUrl, SimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView == null) {
            return;
        }
        // A null or empty URL is parsed as "" so that Uri.parse is never handed null.
        simpleDraweeView.setImageURI(Uri.parse(TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
    }

    public static void loadFile(String imagePath, SimpleDraweeView simpleDraweeView) {
        // Builds a "file" scheme URI from the raw path; unlike loadImage, this method does not
        // check the view for null.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(imagePath).build();
        simpleDraweeView.setImageURI(uri);
    }

    public static void loadDrawableRes(@DrawableRes int resId,SimpleDraweeView simpleDraweeView){
        // The resource id becomes a Fresco resource URI, so the drawable goes through the same
        // pipeline as remote images.
        Uri uri = UriUtil.getUriForResourceId(resId);
        simpleDraweeView.setImageURI(uri);
    }

    /**
     * 显示边框
     *
     * @param context
     * @param radius      圆角
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     * @param draweeView  图片控件
     */
    public static void showBorder(Context context,
                                  int radius, int borderWidth, int borderColor,
                                  SimpleDraweeView draweeView) {
        RoundingParams roundingParams = new RoundingParams();
        // The same radius is applied to all four corners.
        roundingParams.setCornersRadius(radius);
        // RoundingParams.setBorder takes the color first and the width second.
        roundingParams.setBorder(borderColor, borderWidth);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(roundingParams).build();
        draweeView.setHierarchy(hierarchy);
    }

    /**
     * 不显示边框，只保留圆角
     */
    public static void hideBorder(Context context, int radius, SimpleDraweeView draweeView) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(radius);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(roundingParams).build();
        draweeView.setHierarchy(hierarchy);
    }

    public static void loadRoundImage(Context context, String photo, float topLeft, float topRight, float bottomRight, float bottomLeft, SimpleDraweeView sdv_pic) {
        if (context == null || sdv_pic == null) {
            return;
        }
        RoundingParams roundingParams = new RoundingParams();
        // The arguments follow Fresco's order: top-left, top-right, bottom-right, bottom-left.
        roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder. newInstance(context.getResources()).setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();
        sdv_pic.setHierarchy(hierarchy);
        sdv_pic.setImageURI(Uri.parse(TextUtils.isEmpty(photo) ? "" : photo));
    }
}
