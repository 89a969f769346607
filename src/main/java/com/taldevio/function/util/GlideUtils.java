/*
 * Static helpers that load images, GIF resources and first video frames into an ImageView through
 * Glide. They apply a chosen scale transformation, optional rounded or circular corners,
 * placeholders and fixed sizes. withOptions and withCircleOptions turn a SCALE_* code, a corner
 * radius in dp and a placeholder id into RequestOptions. The rounded and circular variants also
 * attach a thumbnail request for the placeholder drawable, built by loadRoundHolder or
 * loadCircleHolder. The max-params and fit-params methods attach a RequestListener instead. Once
 * the drawable is ready, it switches the view to FIT_XY and rewrites its layout params from the
 * image size. Every public method returns silently when context or destView is null.
 */
package com.taldevio.function.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.callback.HNValueCallback;
import com.taldevio.nativeui.common.error.HNError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    /**
     * Sentinel placeholder id: when given, withOptions sets no placeholder and loadCircle adds no
     * circle-cropped thumbnail request.
     */
    public static final int NULL_HOLDER_ID = -1;
    /**
     * Scale codes 20 to 23 are matched by withOptions and withCircleOptions. Any other value falls
     * to their default branch and adds no scale transformation.
     */
    public static final int SCALE_FIT_CENTER = 20;
    public static final int SCALE_CENTER = 21;
    public static final int SCALE_CENTER_CROP = 22;
    public static final int SCALE_FIT_XY = 23;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    @interface GlideScaleType {
    }

    /**
     * Loads a drawable resource with roundCorners as a radius in dp, with 0 meaning square
     * corners, rounded on all corners. When rounded, the placeholder drawable is also loaded as a
     * thumbnail request with the same radius and a center crop.
     */
    public static void load(Context context, @DrawableRes int resourceId, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        // The context was checked above, so withOptions cannot return null here.
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId);
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(resourceId).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            // Sets both a thumbnail request for the rounded placeholder and a 0.1 size multiplier
            // on the same builder.
            Glide.with(context).asDrawable().load(resourceId).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Same as the previous overload except that cornersType picks which corners of the main image
     * are rounded. The placeholder thumbnail from loadRoundHolder still rounds all corners.
     */
    public static void load(Context context, @DrawableRes int resourceId, int roundCorners, RoundedCornersTransformation.CornerType cornersType, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, cornersType, scaleType, placeHolderId);
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(resourceId).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).asDrawable().load(resourceId).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }

    }

    /**
     * URL variant of load. With roundCorners 0 only the placeholder set in the options is used;
     * otherwise the rounded placeholder thumbnail is added as well.
     */
    public static void load(Context context, String url, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId);
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).asDrawable().load(url).apply(options).thumbnail(placeHolder).thumbnail(0.1f).into(destView);
        }
    }

    /**
     * Bitmap variant of load, with the same rounding and placeholder handling as the URL overload.
     */
    public static void load(Context context, Bitmap bitmap, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId);
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(bitmap).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).asDrawable().load(bitmap).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Like the URL load, but override fixes the requested size to widthDp by heightDp converted to
     * px. The scale transformation then fits or crops to that box instead of the view's measured
     * size.
     */
    public static void loadFix(Context context, String url, int widthDp, int heightDp, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId);
        // The return value is not needed: a freshly built RequestOptions is changed in place, so
        // the override lands in options.
        options.override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).asDrawable().load(url).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Bitmap variant of loadFix; the override box and rounding behave the same way.
     */
    public static void loadFix(Context context, Bitmap bitmap, int widthDp, int heightDp, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId);
        options.override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));
        if (0 == roundCorners) {
            Glide.with(context).asDrawable().load(bitmap).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).asDrawable().load(bitmap).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Loads a drawable cropped to a circle at a fixed px size. withCircleOptions sets no
     * placeholder, so the only interim image is the circle-cropped placeHolderId thumbnail.
     * NULL_HOLDER_ID gives none at all.
     */
    public static void loadCircle(Context context, Drawable drawable, int widthDp, int heightDp, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withCircleOptions(scaleType);
        options.override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));
        if (NULL_HOLDER_ID == placeHolderId) {
            Glide.with(context).asDrawable().load(drawable).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadCircleHolder(context, placeHolderId);
            Glide.with(context).asDrawable().load(drawable).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * URL variant of loadCircle with the same sizing and placeholder rules.
     */
    public static void loadCircle(Context context, String url, int widthDp, int heightDp, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withCircleOptions(scaleType);
        options.override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));
        if (NULL_HOLDER_ID == placeHolderId) {
            Glide.with(context).asDrawable().load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadCircleHolder(context, placeHolderId);
            Glide.with(context).asDrawable().load(url).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Shows one video frame as a cover image. frame(0) asks Glide's video decoder for the frame at
     * time 0 microseconds, and the usual rounding and scale options from withOptions still apply.
     */
    public static void loadVideoCover(Context context, String url, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId)
                .frame(0);

        // 传递 frame option
        if (0 == roundCorners) {
            // No asDrawable call is needed here, since a request started with load on Glide.with
            // defaults to a Drawable result.
            Glide.with(context).load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).load(url).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Loads the first video frame like the overload above and also hands the decoded frame Bitmap
     * to callback. The callback receives the frame before it is scaled or rounded.
     */
    public static void loadVideoCover(Context context, String url, int roundCorners, int scaleType, int placeHolderId, ImageView destView, final HNValueCallback<Bitmap> callback) {
        if (context == null || destView == null) {
            return;
        }

        // OPTION_CLOSEST makes MediaMetadataRetriever return the frame closest to time 0 rather
        // than the nearest sync frame.
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId)
                .frame(0)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                // 只缓存视频数据：缓存的是变换后的帧时，再次加载不经过下面的变换，回调收不到帧
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // 视频帧先交给回调，再做 withOptions 的缩放和圆角（只设回调的变换会把它们换掉）
        @SuppressWarnings("unchecked")
        Transformation<Bitmap> scaleAndCorners = (Transformation<Bitmap>) options.getTransformations().get(Bitmap.class);
        // Pass-through transformation whose only job is to expose the decoded frame. It returns
        // the same Bitmap, so the scale and corner transformation chained after it receives the
        // frame unchanged.
        BitmapTransformation frameCallback = new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                // A null callback is allowed; the frame then just passes through.
                // skipMemoryCache(true) from withOptions keeps memory hits from bypassing this
                // step, so the callback runs on each load.
                if (null != callback) {
                    callback.onReceive(toTransform);
                }
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                try {
                    // The key bytes are the package name plus a fixed suffix, so this
                    // transformation adds the same constant to the cache key on every call within
                    // one app.
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // getTransformations is keyed by resource class and has no Bitmap entry when withOptions
        // added nothing. Examples are SCALE_FIT_XY or an unknown code with roundCorners 0, and
        // then only the callback transformation is set. Otherwise the callback runs first and the
        // original chain second.
        options = null == scaleAndCorners ? options.transform(frameCallback) : options.transform(frameCallback, scaleAndCorners);

        // 传递 frame option
        if (0 == roundCorners) {
            Glide.with(context).load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).load(url).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Video cover variant that also fixes the requested size to widthDp by heightDp in px. This
     * makes the scale transformation work against that box.
     */
    public static void loadVideoCover(Context context, String url, int widthDp, int heightDp, int roundCorners, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, scaleType, placeHolderId)
                .frame(0)
                .override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp));

        // 传递 frame option
        if (0 == roundCorners) {
            Glide.with(context).load(url).apply(options).into(destView);
        } else {
            RequestBuilder<Drawable> placeHolder = loadRoundHolder(context, roundCorners, placeHolderId);
            Glide.with(context).load(url).thumbnail(placeHolder).thumbnail(0.1f).apply(options).into(destView);
        }
    }

    /**
     * Loads the first video frame fitted into the target size with rounded corners. It then
     * resizes destView itself so the view stays within maxWidthDp by maxHeightDp.
     */
    public static void loadVideoCoverWithMaxParams(Context context, String url, int maxWidthDp, int maxHeightDp, int radiusDp, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }

        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(DensityUtil.dip2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL);
        // Unlike withOptions, these options keep the memory cache enabled and always round all
        // corners. A radiusDp of 0 still adds a RoundedCornersTransformation, with zero radius.
        RequestOptions options = RequestOptions.frameOf(0)
               .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolderId)
               .transforms(new FitCenter(), cornersTransformation);
        // Both listener callbacks return false, so Glide still puts the drawable into destView or
        // handles the failure itself. The listener only adjusts layout.
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // getSize delivers the size Glide resolved for the target, possibly only after
                // layout, so the view is resized inside that callback rather than right away.
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        // FIT_XY makes the drawable fill exactly the bounds computed below.
                        if (destView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            destView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = destView.getLayoutParams();

                        // Within both limits the view simply takes the target size. When width
                        // equals the max and height exceeds it, neither inner test passes, so the
                        // view gets the full max box.
                        if(width <= DensityUtil.dip2px(context, maxWidthDp) && height <= DensityUtil.dip2px(context, maxHeightDp) ) {
                            // 宽高都不大于最大宽高
                            layoutParams.width = width;
                            layoutParams.height = height;
                        } else {
                            // Only the height is over the limit here. The height then follows the
                            // drawable's aspect ratio from the width inside the padding. For
                            // example, width 300 with no padding and a 600 by 1200 drawable gives
                            // ratio 0.5 and height 600.
                            if(width < DensityUtil.dip2px(context, maxWidthDp)) {
                                // 宽小于最大宽，高大于最大高
                                float ratio = (float) (width - destView.getPaddingLeft() - destView.getPaddingRight())/ drawable.getIntrinsicWidth();
                                layoutParams.height = Math.round(drawable.getIntrinsicHeight() * ratio) + destView.getPaddingTop() + destView.getPaddingBottom();
                            } else if (height < DensityUtil.dip2px(context, maxHeightDp)) {
                                // Mirror case: the width exceeds the limit and is derived from the
                                // height inside the padding and the drawable's aspect ratio.
                                float ratio = (float) (height - destView.getPaddingTop() - destView.getPaddingBottom())/ drawable.getIntrinsicHeight();
                                layoutParams.width = Math.round(drawable.getIntrinsicWidth() * ratio) + destView.getPaddingLeft() + destView.getPaddingRight();
                            } else {
                                layoutParams.width = DensityUtil.dip2px(context, maxWidthDp);
                                layoutParams.height = DensityUtil.dip2px(context, maxHeightDp);
                            }
                        }
                        destView.setLayoutParams(layoutParams);
                    }
                });

                return false;
            }
        }).into(destView);
    }

    /**
     * Same as the URL overload but loads from a Uri. The sizing rules are duplicated, so a change
     * to one overload must be copied to the other.
     */
    public static void loadVideoCoverWithMaxParams(Context context, Uri uri, int maxWidthDp, int maxHeightDp, int radiusDp, int scaleType, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }

        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(DensityUtil.dip2px(context, radiusDp), 0, RoundedCornersTransformation.CornerType.ALL);
        RequestOptions options = RequestOptions.frameOf(0)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolderId)
                .transforms(new FitCenter(), cornersTransformation);
        Glide.with(context).load(uri).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        if (destView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            destView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = destView.getLayoutParams();

                        if(width <= DensityUtil.dip2px(context, maxWidthDp) && height <= DensityUtil.dip2px(context, maxHeightDp) ) {
                            // 宽高都不大于最大宽高
                            layoutParams.width = width;
                            layoutParams.height = height;
                        } else {
                            if(width < DensityUtil.dip2px(context, maxWidthDp)) {
                                // 宽小于最大宽，高大于最大高
                                float ratio = (float) (width - destView.getPaddingLeft() - destView.getPaddingRight())/ drawable.getIntrinsicWidth();
                                layoutParams.height = Math.round(drawable.getIntrinsicHeight() * ratio) + destView.getPaddingTop() + destView.getPaddingBottom();
                            } else if (height < DensityUtil.dip2px(context, maxHeightDp)) {
                                float ratio = (float) (height - destView.getPaddingTop() - destView.getPaddingBottom())/ drawable.getIntrinsicHeight();
                                layoutParams.width = Math.round(drawable.getIntrinsicWidth() * ratio) + destView.getPaddingLeft() + destView.getPaddingRight();
                            } else {
                                layoutParams.width = DensityUtil.dip2px(context, maxWidthDp);
                                layoutParams.height = DensityUtil.dip2px(context, maxHeightDp);
                            }
                        }
                        destView.setLayoutParams(layoutParams);
                    }
                });

                return false;
            }
        }).into(destView);
    }


    /**
     * Loads a GIF resource as a GifDrawable and hands it to callback on success. Failures are not
     * reported to callback. callback must be non-null because it is invoked without a check.
     */
    public static void loadGif(Context context, int resourceId, ImageView destView, final HNCallback<GifDrawable, HNError> callback) {
        if (context == null || destView == null) {
            return;
        }

        Glide.with(context).asGif().load(resourceId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    callback.onSuccess(resource);
                }
                // Returning false lets Glide still place the GIF in destView after the callback
                // has run.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(destView);
    }



    /**
     * Loads url with fitCenter. Once ready, it sets the view's height so the image fills the
     * view's current width at its own aspect ratio.
     */
    public static void loadFitParams(Context context, String url, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .placeholder(placeHolderId);
        Glide.with(context).asDrawable().load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (destView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    destView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams layoutParams = destView.getLayoutParams();
                // getWidth is 0 before layout. On an unmeasured view the computed height therefore
                // collapses to the vertical padding, or below it when horizontal padding is set.
                int viewWidth = destView.getWidth() - destView.getPaddingLeft() - destView.getPaddingRight();
                // Example: a view width of 1000 with 20 px padding on each side leaves 960. A 480
                // by 320 drawable then gives ratio 2 and a height of 640 plus the vertical
                // padding.
                float ratio = (float) viewWidth / drawable.getIntrinsicWidth();
                layoutParams.height = Math.round(drawable.getIntrinsicHeight() * ratio) + destView.getPaddingTop() + destView.getPaddingBottom();
                destView.setLayoutParams(layoutParams);
                return false;
            }
        }).apply(options).into(destView);
    }

    /**
     * Loads url center-cropped with rounded corners of radius dp. It then sizes the view from the
     * drawable's intrinsic size, capped at maxWidth by maxHeight dp.
     */
    public static void loadFitParams(Context context, String url, int radius, int maxWidth, int maxHeight, int placeHolderId, ImageView destView) {
        if (context == null || destView == null) {
            return;
        }

        RoundedCorners corners = new RoundedCorners(DensityUtil.dip2px(context, radius));
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transforms(new CenterCrop(), corners);
        // -1 has the same value as NULL_HOLDER_ID and means no placeholder is set.
        if (placeHolderId != -1) {
            options = options.placeholder(placeHolderId);
        }

        // 目标最大宽高(px)
        int dstMaxWidth = DensityUtil.dip2px(context, maxWidth);
        int dstMaxHeight = DensityUtil.dip2px(context, maxHeight);
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                if (destView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    destView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams layoutParams = destView.getLayoutParams();
                // 原图片大小px
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                Logger.i("loadFitParams intrinsicHeight=" + intrinsicHeight + " intrinsicWidth=" + intrinsicWidth
                        + " maxHeight=" + dstMaxHeight + " maxWidth=" + dstMaxWidth);
                // 宽高都不大于最大宽高
                if (intrinsicHeight <= dstMaxHeight && intrinsicWidth <= dstMaxWidth) {
                    // Both within limits: the view takes the drawable's own size, with no padding
                    // added.
                    layoutParams.width = intrinsicWidth;
                    layoutParams.height = intrinsicHeight;
                    //高大于最大高，宽小于最大宽
                }else if (intrinsicHeight >= dstMaxHeight && intrinsicWidth <= dstMaxWidth) {
                    // 最大高
                    layoutParams.height = dstMaxHeight;
                    // 原图片宽
                    layoutParams.width = intrinsicWidth;
                    //宽大于最大宽，高小于最大高
                } else if(intrinsicHeight <= dstMaxHeight && intrinsicWidth >= dstMaxWidth) {
                    // Only the width reaches its limit: the width is clamped and the intrinsic
                    // height kept, so as in the branch above, only one side changes.
                    layoutParams.height = intrinsicHeight;
                    layoutParams.width = dstMaxWidth;
                } else  if(intrinsicHeight >= dstMaxHeight && intrinsicWidth >= dstMaxWidth) {
                    //宽大于最大宽，高大于最大高，按比例宽高都缩小
                    if (intrinsicHeight >= intrinsicWidth) {
                        // 情况A：原始高不小于原始宽，以最大高为基准缩放
                        float widthRatio = (float) dstMaxHeight / intrinsicHeight;
                        // Example: an 800 by 1200 drawable (width by height) with limits of 600 by
                        // 600 px gives ratio 0.5. The width becomes 400 plus horizontal padding,
                        // and the clamped height gets no padding. Any size reaching this last
                        // branch exceeds both limits, since the earlier branches catch every other
                        // combination.
                        int viewWidth = Math.round(intrinsicWidth * widthRatio) + destView.getPaddingLeft() + destView.getPaddingRight();

                        layoutParams.height = dstMaxHeight;
                        layoutParams.width = viewWidth;
                    } else {
                        // 情况B：原始宽大于原始高，以最大宽为基准缩放
                        float heightRatio = (float) dstMaxWidth / intrinsicWidth;
                        // Example: a 1200 by 800 drawable with 600 by 600 limits gives ratio 0.5
                        // and a height of 400 plus vertical padding.
                        int viewHeight = Math.round(intrinsicHeight * heightRatio) + destView.getPaddingTop() + destView.getPaddingBottom();

                        layoutParams.width = dstMaxWidth;
                        layoutParams.height = viewHeight;
                    }
                }
                destView.setLayoutParams(layoutParams);
                return false;
            }
        }).into(destView);
    }

    /**
     * Builds the options shared by load, loadFix, loadVideoCover and loadRoundHolder. These are
     * RESOURCE disk caching of the transformed result, no memory cache, an optional placeholder,
     * and a scale transformation followed by rounding. Returns null only for a null context, which
     * every caller has already excluded.
     */
    private static RequestOptions withOptions(Context context, int roundCorners, RoundedCornersTransformation.CornerType cornerType, int scaleType, int placeHolderId) {
        if (context == null) {
            return null;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        RoundedCornersTransformation transformation = roundCorners(context, roundCorners, cornerType);
        if (placeHolderId != NULL_HOLDER_ID) {
            // The return value is ignored because a new RequestOptions is changed in place; the
            // transforms calls below rely on the same thing.
            options.placeholder(placeHolderId);
        }
        // transforms applies its arguments in order, so scaling happens before rounding. For
        // example, SCALE_CENTER_CROP with 8 gives CenterCrop and then an 8 dp radius in px.
        // SCALE_FIT_XY adds only the rounding. With 0 dp, SCALE_FIT_XY and any unknown code add no
        // transformation at all.
        switch (scaleType) {
            case SCALE_FIT_CENTER:
                if (null == transformation) {
                    options.transforms(new FitCenter());
                } else {
                    options.transforms(new FitCenter(), transformation);
                }
                break;
            case SCALE_CENTER:
                if (null == transformation) {
                    options.transforms(new CenterInside());
                } else {
                    options.transforms(new CenterInside(), transformation);
                }
                break;
            case SCALE_CENTER_CROP:
                if (null == transformation) {
                    options.transforms(new CenterCrop());
                } else {
                    options.transforms(new CenterCrop(), transformation);
                }
                break;
            case SCALE_FIT_XY:
                if (null != transformation) {
                    options.transforms(transformation);
                }
                break;
            default:
                break;
        }
        return options;
    }

    /**
     * Returns null for a radius of 0 so callers skip rounding. Any other value, negative included,
     * becomes a px radius through DensityUtil.dip2px with zero margin.
     */
    private static RoundedCornersTransformation roundCorners(Context context, int roundCorners, RoundedCornersTransformation.CornerType cornersType) {
        if (context == null || 0 == roundCorners) {
            return null;
        } else {
            return new RoundedCornersTransformation(DensityUtil.dip2px(context, roundCorners), 0, cornersType);
        }
    }

    /**
     * Uses the same caching as withOptions and ends each known scale code with CircleCrop. An
     * unknown code adds no transformation, so no circle crop is applied either.
     */
    private static RequestOptions withCircleOptions(int scaleType) {
        RequestOptions retValue = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        switch (scaleType) {
            case SCALE_FIT_CENTER:
                retValue.transforms(new FitCenter(), new CircleCrop());
                break;
            case SCALE_CENTER:
                retValue.transforms(new CenterInside(), new CircleCrop());
                break;
            case SCALE_CENTER_CROP:
                retValue.transforms(new CenterCrop(), new CircleCrop());
                break;

            case SCALE_FIT_XY:
                retValue.transforms(new CircleCrop());
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * Builds the thumbnail request used while rounded images load. It loads the placeholder
     * resource itself, always center-cropped with all corners rounded, and also sets placeHolderId
     * as its own placeholder.
     */
    private static RequestBuilder<Drawable> loadRoundHolder(Context context, int roundCorners, int placeHolderId) {
        RequestOptions options = withOptions(context, roundCorners, RoundedCornersTransformation.CornerType.ALL, SCALE_CENTER_CROP, placeHolderId);
        return Glide.with(context).asDrawable().load(placeHolderId).apply(options);
    }

    /**
     * Circle-cropped placeholder request for loadCircle. It skips the memory cache but keeps
     * Glide's default disk caching, unlike withCircleOptions.
     */
    private static RequestBuilder<Drawable> loadCircleHolder(Context context, int placeHolderId) {
        RequestOptions options = new RequestOptions().circleCrop()
                .skipMemoryCache(true);

        return Glide.with(context).asDrawable().load(placeHolderId).apply(options);
    }
}
