/*
 * A removable picture block for the post editor. setPictureBitmap shows the bitmap as is when it
 * fits the screen width. Wider bitmaps are scaled down to that width. The post URL is only kept
 * here for callers to read back, and delete-icon taps are passed to the
 * DeletePictureClickListener.
 */
package com.taldevio.uikit.ui.post.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldevio.uikit.R;

public class PostPictureLayout extends RelativeLayout {

    private ImageView mPictureIV;
    private DeletePictureClickListener deletePictureClickListener;
    private String mPostUrl;

    public PostPictureLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setPostUrl(String postUrl) {
        mPostUrl = postUrl;
    }

    public String getPostUrl() {
        return mPostUrl;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_post_picture, this);
        mPictureIV = view.findViewById(R.id.iv_picture);
        mPictureIV.setOnClickListener(v -> {

        });
        ImageView deletePicture = view.findViewById(R.id.iv_delete_picture);
        // The listener is read when the tap happens and must be set before the delete icon is
        // tapped.
        deletePicture.setOnClickListener(v -> deletePictureClickListener.onClick(v));

    }

    public void setPictureBitmap(Context context, Bitmap bitmap) {
        // A null bitmap, or a missing window service, leaves the image view unchanged.
        if (bitmap == null) {
            return;
        }
        //获得屏幕大小
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // A bitmap no wider than the screen is shown at its own size and never scaled up.
        if (bitmap.getWidth() <= screenWidth) {
            mPictureIV.setImageBitmap(bitmap);//显示原图
        } else {
            // Keeps the aspect ratio, e.g. on a 1080-pixel-wide screen a 2160x1440 bitmap gets
            // height 1080*1440/2160 = 720.
            int matchedHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();

            // The scaled bitmap is created with filtering turned on.
            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, matchedHeight, true);

            mPictureIV.setImageBitmap(bitmap);//显示经过缩放后的图片
        }
    }

    // 删除图片
    public void setDeletePictureClickListener(DeletePictureClickListener clickListener) {
        deletePictureClickListener = clickListener;
    }

    interface DeletePictureClickListener{
        void onClick(View v);
    }
}
