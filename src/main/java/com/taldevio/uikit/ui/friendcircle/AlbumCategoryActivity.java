/*
 * Lists the device's media grouped by the folder that holds each file, with an all-items category
 * first, and returns the tapped category to the screen that started it through open with request
 * code 991. onCreate runs initView, which builds the title and list and sets the tap handler, then
 * refreshText, which may replace the title from the multi-language config, then initData. initData
 * asks RequestAlbumHelper for the media list asynchronously. On success, groupByFolder turns the
 * list into categories held in mAlbumCategoryList and pushed to the adapter.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.BaseError;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.helper.RequestAlbumHelper;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.AlbumCategory;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumCategoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册分类：列出本机相册的文件夹（第一项为所有照片），选中后把分类返回给相册选择页
 */
public class AlbumCategoryActivity extends BaseActivity {

    /**
     * Instance tag used as the prefix of the failure log in initData.
     */
    private final String TAG = AlbumCategoryActivity.class.getSimpleName();

    /**
     * The caller must match this code in onActivityResult to receive the chosen category.
     */
    public static final int REQUEST_CODE = 991;
    /**
     * Key under which the tapped category is put into the result Intent.
     */
    private static final String EXTRA_ALBUM_CATEGORY = "AlbumCategoryActivity.albumCategory";

    private TextView mTitleTV;
    private AlbumCategoryAdapter mAlbumCategoryAdapter;
    /**
     * Reused across loads: each successful request clears and refills it rather than replacing it.
     */
    private final List<AlbumCategory> mAlbumCategoryList = new ArrayList<>();

    /**
     * 打开相册分类页，选中的分类在 onActivityResult(991) 的 "AlbumCategoryActivity.albumCategory" 中返回
     */
    public static void open(Activity activity) {
        // A caller that is closing or gone cannot receive a result, so nothing is started.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, AlbumCategoryActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_category);
        initView();
        refreshText();
        initData();
    }

    private void initView() {
        // Top padding equal to the value from getStatusBarHeight keeps the content below the
        // status bar.
        getView(R.id.layout_root).setPadding(0, getStatusBarHeight(), 0, 0);
        getView(R.id.iv_back).setOnClickListener(v -> finish());
        mTitleTV = getView(R.id.tv_title);

        RecyclerView recyclerView = getView(R.id.recycler_album_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAlbumCategoryAdapter = new AlbumCategoryAdapter(this);
        // Any row tap returns that row's category with RESULT_OK and closes; position and type are
        // ignored.
        mAlbumCategoryAdapter.setListener((position, type, category) -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_ALBUM_CATEGORY, category);
            setResult(RESULT_OK, data);
            finish();
        });
        recyclerView.setAdapter(mAlbumCategoryAdapter);
    }

    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        // If the config is missing or has no my-album text, the title keeps the layout's default.
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null || TextUtils.isEmpty(resp.getTextMyAlbum())) {
            return;
        }
        mTitleTV.setText(resp.getTextMyAlbum());
    }

    @Override
    protected void initData() {
        RequestAlbumHelper.requestAlbum(this, new HNCallback<List<Album>, BaseError>() {
            @Override
            public void onSuccess(List<Album> data) {
                // The callback can arrive after the screen has closed, so the list is left
                // untouched then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAlbumCategoryList.clear();
                mAlbumCategoryList.addAll(groupByFolder(data));
                mAlbumCategoryAdapter.refresh(mAlbumCategoryList);
            }

            @Override
            public void onFail(BaseError e) {
                // Failure is only logged, so the list keeps what it had, which is empty on the
                // first load.
                Logger.i(TAG + ", request album category error:" + e.toString());
            }
        });
    }

    /**
     * 第一项为所有照片，其后按所在文件夹分组（顺序同相册：最近添加的在前）
     */
    private static List<AlbumCategory> groupByFolder(List<Album> albumList) {
        // Null input yields an empty list, without even the all-items entry.
        List<AlbumCategory> categoryList = new ArrayList<>();
        if (albumList == null) {
            return categoryList;
        }
        // The all-items entry counts every element, including null or pathless ones that the
        // folder loop skips.
        categoryList.add(new AlbumCategory(AlbumCategory.CATEGORY_ALL, albumList.size(), albumList));

        // LinkedHashMap keeps folders in order of first appearance. For example, /a/X/1.jpg,
        // /b/Y/2.jpg, /a/X/3.jpg gives [ALL(3), X(2), Y(1)].
        Map<String, List<Album>> folderMap = new LinkedHashMap<>();
        for (Album album : albumList) {
            if (album == null || TextUtils.isEmpty(album.getPath())) {
                continue;
            }
            File parent = new File(album.getPath()).getParentFile();
            // The key is only the folder's last name component, so files in different directories
            // with the same name share one category. A path with no parent uses "".
            String folder = parent == null ? "" : parent.getName();
            List<Album> folderAlbums = folderMap.get(folder);
            if (folderAlbums == null) {
                folderAlbums = new ArrayList<>();
                folderMap.put(folder, folderAlbums);
            }
            folderAlbums.add(album);
        }
        for (Map.Entry<String, List<Album>> entry : folderMap.entrySet()) {
            categoryList.add(new AlbumCategory(entry.getKey(), entry.getValue().size(), entry.getValue()));
        }
        return categoryList;
    }
}
