/*
 * Shows the device's album pictures in a three-column grid and returns the user's picks to the
 * caller. initView builds the grid and its adapter, then initData loads pictures into that adapter
 * asynchronously. refreshText then swaps in server-provided labels, and it needs the views that
 * initView found. Finish returns the selected URIs and paths with RESULT_OK, while back or the
 * back arrow returns RESULT_CANCELED with no data.
 */
package com.taldevio.uikit.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.BaseError;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.RequestAlbumHelper;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择
 */

public class SelectMultiImageActivity extends BaseActivity {

    private Context mContext;

    private TextView mTitleTV;
    private TextView mFinishTV;
    private MultiImageAdapter mMultiImageAdapter;

    public static void open(Activity activity) {
        // Does nothing for a null or destroyed activity; otherwise the caller receives the result
        // under request code 994.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, SelectMultiImageActivity.class), 994);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_select_multi_image);

        // This order matters: initData refreshes the adapter created in initView, and refreshText
        // sets text on views found in initView.
        initView();
        initData();
        refreshText();
    }

    @Override
    public void onBackPressed() {
        // The back arrow also comes here, so both exits give the caller a cancel result with no
        // intent.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    private void initView() {
        LinearLayout mTopLayout = findViewById(R.id.layout_root);
        // The top padding equals the status bar height, which keeps the title bar below it.
        mTopLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        mTitleTV = findViewById(R.id.tv_title);
        ImageView mBackIV = findViewById(R.id.iv_back);
        mBackIV.setOnClickListener(view -> onBackPressed());

        RecyclerView mImageListView = findViewById(R.id.recycler_image);
        mImageListView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // One transparent paint with a 2dp stroke serves both dividers, so the grid cells are
        // separated by 2dp gaps instead of drawn lines.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //分隔线宽
        paint.setStrokeWidth(DensityUtil.dip2px(mContext, 2));
        paint.setColor(ResourceUtils.getColor(mContext, R.color.transparent));

        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(mContext)
                .showLastDivider(true)
                .paint(paint)
                .build();

        // The horizontal decoration receives the vertical one so it can take its spacing into
        // account. The vertical decoration is then added in its own right as well.
        mImageListView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mContext)
                .paint(paint)
                .showLastDivider(true)
                .verticalDivider(verticalDividerItemDecoration)
                .build()
        );
        mImageListView.addItemDecoration(verticalDividerItemDecoration);
        mMultiImageAdapter = new MultiImageAdapter(mContext);
        mImageListView.setAdapter(mMultiImageAdapter);
        mFinishTV = getView(R.id.tv_finish);
        mFinishTV.setOnClickListener(view -> {

            List<Uri> uriList = mMultiImageAdapter.getSelectImageUriList();
            List<String> stringList = mMultiImageAdapter.getSelectImagePathList();

            Intent intent = new Intent();
            // Both casts need the adapter to return ArrayList instances, since the extras API only
            // accepts ArrayList.
            intent.putParcelableArrayListExtra("SelectMultiImageActivity.multiImageUri", (ArrayList<Uri>) uriList);
            intent.putStringArrayListExtra("SelectMultiImageActivity.multiImagePath", (ArrayList<String>) stringList);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initData() {
        // Loading is asynchronous: until onSuccess arrives, the grid stays empty, and the adapter
        // is replaced with the new album list.
        RequestAlbumHelper.requestAlbumPicture(mContext, new HNCallback<List<Album>, BaseError>() {
            @Override
            public void onSuccess(List<Album> albumList) {
                mMultiImageAdapter.refresh(albumList);
            }

            @Override
            public void onFail(BaseError baseError) {
            }
        });
    }

    private void refreshText() {
        String multiLanguageJson = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        // If the stored JSON is absent or has no site config, the layout's own title and finish
        // text remain.
        if (siteConfig == null) {
            return;
        }

        mTitleTV.setText(siteConfig.getTextAlbum());
        mFinishTV.setText(siteConfig.getTextFinish());
    }
}
