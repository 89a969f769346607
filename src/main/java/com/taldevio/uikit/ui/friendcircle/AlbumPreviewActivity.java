/*
 * Full-screen horizontal pager for album items, where the user selects or deselects items and
 * confirms the choice. The input PreviewAlbumInfo comes through ExchangeDataHolder, and
 * loadPreviewInfo copies its item list so that changes stay local until confirm. toggleSelect
 * keeps mSelectAlbumCount, mSelectAlbumIndex and mCurrentAlbumType in step with the adapter's
 * flags. refreshSelectView redraws the select button, the thumbnail strip and the confirm label
 * from that state. confirm packs the state into a Bundle, posts it on EventBus with request code
 * 990 and closes the screen.
 */
package com.taldevio.uikit.ui.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldevio.function.util.MultiLanguageUtils;
import com.taldevio.nativeui.server.resp.MultiLanguageTextResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.base.BaseActivity;
import com.taldevio.uikit.common.ExchangeDataHolder;
import com.taldevio.uikit.common.event.EventOnPageIntent;
import com.taldevio.uikit.model.PreviewAlbumInfo;
import com.taldevio.uikit.model.SelectAlbum;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumAdapter;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumPreviewAdapter;
import com.taldevio.uikit.ui.friendcircle.adapter.AlbumPreviewSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jzvd.Jzvd;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册预览：左右翻看相册里的图片/视频，在这里选择，完成后把选择结果交回相册选择界面
 */
public class AlbumPreviewActivity extends BaseActivity {

    /**
     * The same key is used for the ExchangeDataHolder hand-off and for the result Bundle.
     */
    private static final String EXTRA_PREVIEW_ALBUM_INFO = "AlbumPreviewActivity.previewAlbumInfo";
    private static final String EXTRA_IS_POST = "AlbumPreviewActivity.isPost";
    /**
     * When this extra is absent, loadPreviewInfo reads 3, which is not the multi-image upload
     * type, so confirm treats the result as a post.
     */
    private static final String EXTRA_PAGE_TYPE = "AlbumPreviewActivity.pageType";
    // 相册选择界面按这个请求码接收预览结果
    private static final int REQUEST_CODE_PREVIEW = 990;
    private static final int PAGE_TYPE_MULTI_IMAGE_UPLOAD = 994;

    // 当前相册模式，0：未选择 1：正在选择视频 2：正在选择图片
    private static final int ALBUM_TYPE_NONE = 0;
    private static final int ALBUM_TYPE_VIDEO = 1;
    private static final int ALBUM_TYPE_PICTURE = 2;

    /**
     * Working copy built in loadPreviewInfo; it is filled with the current selection state only on
     * confirm.
     */
    private PreviewAlbumInfo mPreviewAlbumInfo;
    private int mPageType;
    /**
     * Number of items currently selected. It drives strip visibility, the confirm count and the
     * one-video limit.
     */
    private int mSelectAlbumCount;
    /**
     * Moves up and down together with the count. Picture selection stops once it reaches the max
     * count.
     */
    private int mSelectAlbumIndex;
    private int mCurrentAlbumType;
    /**
     * Starts at -1 so the first onPageSelected call, even for page 0, passes the same-page check.
     */
    private int mCurrentPosition = -1;

    private RecyclerView mPreviewRecycler;
    private LinearLayoutManager mPreviewLayoutManager;
    private AlbumPreviewAdapter mPreviewAdapter;
    private AlbumPreviewSelectAdapter mSelectAdapter;
    private RecyclerView mSelectRecycler;
    private TextView mSelectTV;
    private TextView mConfirmTV;

    private String mSelectText;
    /**
     * Label for the confirm button; refreshText may replace it with the config's finish text.
     */
    private String mConfirmText;

    public static void open(Activity activity, PreviewAlbumInfo previewAlbumInfo, int pageType) {
        // A null info returns silently, since there would be nothing to preview.
        if (activity == null || activity.isDestroyed() || previewAlbumInfo == null) {
            return;
        }
        // 相册可能很大，不放进 Intent
        ExchangeDataHolder.instance().set(EXTRA_PREVIEW_ALBUM_INFO, previewAlbumInfo);
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        // Without usable preview info the screen closes before any view is wired.
        if (!loadPreviewInfo()) {
            finish();
            return;
        }
        initView();
        refreshText();
        // initView already drew the select views with the default confirm label; this call redraws
        // them after refreshText may have changed it.
        refreshSelectView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private boolean loadPreviewInfo() {
        Object info = ExchangeDataHolder.instance().get(EXTRA_PREVIEW_ALBUM_INFO);
        if (!(info instanceof PreviewAlbumInfo) || ((PreviewAlbumInfo) info).getSelectAlbumList() == null) {
            return false;
        }
        PreviewAlbumInfo source = (PreviewAlbumInfo) info;
        // A missing extra defaults to 3.
        mPageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 3);
        mSelectAlbumCount = source.getSelectAlbumCount();
        mSelectAlbumIndex = source.getSelectAlbumIndex();
        mCurrentAlbumType = source.getCurrentAlbumType();

        // 复制一份，放弃预览时不影响相册界面
        List<SelectAlbum> albumList = new ArrayList<>();
        for (SelectAlbum album : source.getSelectAlbumList()) {
            // Each copy gets new selection flags but points at the same Album object as the
            // source.
            SelectAlbum copy = new SelectAlbum();
            copy.setAlbum(album.getAlbum());
            copy.setAlbumSelected(album.isAlbumSelected());
            copy.setShowShadow(album.isShowShadow());
            copy.setSelectOrder(album.getSelectOrder());
            albumList.add(copy);
        }
        mPreviewAlbumInfo = new PreviewAlbumInfo();
        // A non-positive max falls back to AlbumAdapter.IMAGE_MAX_COUNT.
        mPreviewAlbumInfo.setMaxAlbumCount(source.getMaxAlbumCount() > 0 ? source.getMaxAlbumCount() : AlbumAdapter.IMAGE_MAX_COUNT);
        mPreviewAlbumInfo.setPreviewStartPos(source.getPreviewStartPos());
        mPreviewAlbumInfo.setSelectAlbumList(albumList);
        return true;
    }

    private void initView() {
        mSelectText = getString(R.string.album_preview_select);
        mConfirmText = getString(R.string.album_preview_confirm);

        getView(R.id.iv_back).setOnClickListener(v -> finish());
        mSelectTV = getView(R.id.tv_select);
        mSelectTV.setOnClickListener(v -> toggleSelect(mCurrentPosition));
        mConfirmTV = getView(R.id.tv_confirm);
        mConfirmTV.setOnClickListener(v -> confirm());

        mPreviewRecycler = getView(R.id.recycler_album_preview);
        mPreviewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPreviewRecycler.setLayoutManager(mPreviewLayoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mPreviewRecycler);
        mPreviewAdapter = new AlbumPreviewAdapter(this, mSelectAlbumIndex);
        mPreviewAdapter.refreshCurrentAlbumType(mCurrentAlbumType);
        mPreviewRecycler.setAdapter(mPreviewAdapter);
        mPreviewAdapter.refresh(mPreviewAlbumInfo.getSelectAlbumList());
        mPreviewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The page changes only when scrolling settles; the snapped view's adapter
                // position becomes the current page.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = snapHelper.findSnapView(mPreviewLayoutManager);
                if (snapView != null) {
                    onPageSelected(mPreviewLayoutManager.getPosition(snapView));
                }
            }
        });

        mSelectRecycler = getView(R.id.recycler_album_preview_select);
        mSelectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectAdapter = new AlbumPreviewSelectAdapter(this);
        mSelectRecycler.setAdapter(mSelectAdapter);
        mSelectAdapter.refresh(getSelectedList());
        mSelectAdapter.setListener((position, column, album) -> {
            // The tapped thumbnail is looked up in the pager list with indexOf, and the pager
            // jumps there only if it is found.
            int pagePosition = mPreviewAdapter.getAlbumList().indexOf(album);
            if (pagePosition >= 0) {
                mPreviewRecycler.scrollToPosition(pagePosition);
                onPageSelected(pagePosition);
            }
        });

        int startPosition = mPreviewAlbumInfo.getPreviewStartPos();
        // An out-of-range start falls back to the first page; for example, a start of 12 with 10
        // items becomes 0.
        if (startPosition < 0 || startPosition >= mPreviewAdapter.getItemCount()) {
            startPosition = 0;
        }
        mPreviewRecycler.scrollToPosition(startPosition);
        // Called directly so mCurrentPosition and the select button reflect the start page at
        // once.
        onPageSelected(startPosition);
    }

    private void refreshText() {
        String multiLanguage = MultiLanguageUtils.getMultiLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(multiLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp resp = textResp == null ? null : textResp.getSiteConfig();
        if (resp == null) {
            return;
        }
        // The confirm label is replaced whenever the finish text is non-null, even if that text is
        // empty.
        mPreviewAdapter.refreshText(resp);
        if (resp.getTextFinish() != null) {
            mConfirmText = resp.getTextFinish();
        }
    }

    private void onPageSelected(int position) {
        // Same-page and out-of-range positions are ignored. Any playing video is stopped before
        // switching.
        if (position == mCurrentPosition || position < 0 || position >= mPreviewAdapter.getItemCount()) {
            return;
        }
        Jzvd.releaseAllVideos();
        mCurrentPosition = position;
        refreshSelectView();
    }

    /**
     * 选择/取消选择一个图片或视频，规则和相册选择界面一样：图片和视频不能混选，视频只能选一个
     */
    private void toggleSelect(int position) {
        // Also rejects -1, the value before any page has been selected.
        if (position < 0 || position >= mPreviewAdapter.getItemCount()) {
            return;
        }
        SelectAlbum album = mPreviewAdapter.getSelectAlbum(position);
        int albumType = album.getAlbum().getType();
        if (!album.isAlbumSelected()) {
            // A type that differs from the one already being selected is refused, so pictures and
            // videos cannot be mixed.
            if (mCurrentAlbumType != ALBUM_TYPE_NONE && mCurrentAlbumType != albumType) {
                return;
            }
            // 只能选图片时视频带遮罩
            if (mCurrentAlbumType == ALBUM_TYPE_NONE && album.isShowShadow()) {
                return;
            }
            // A video can be selected only when nothing is selected yet and its duration is within
            // AlbumAdapter.VIDEO_MAX_DURATION.
            if (albumType == ALBUM_TYPE_VIDEO && (mSelectAlbumCount >= 1
                    || album.getAlbum().getVideoDuration() > AlbumAdapter.VIDEO_MAX_DURATION)) {
                return;
            }
            // For example, with max 9 and index 9, a tenth picture is refused.
            if (albumType == ALBUM_TYPE_PICTURE && mSelectAlbumIndex >= mPreviewAlbumInfo.getMaxAlbumCount()) {
                return;
            }
        }
        // Deselecting skips every rule above. After this call, the code reads isAlbumSelected to
        // learn which way the toggle went.
        mPreviewAdapter.refreshAlbumSelectStatus(position);
        if (album.isAlbumSelected()) {
            mSelectAlbumCount++;
            mSelectAlbumIndex++;
            mCurrentAlbumType = albumType;
            mSelectAdapter.add(album);
        } else {
            mSelectAlbumCount--;
            mSelectAlbumIndex--;
            if (mSelectAlbumCount == 0) {
                // The type resets only when the last item is removed, which lets the other type be
                // chosen again.
                mCurrentAlbumType = ALBUM_TYPE_NONE;
            }
            mSelectAdapter.remove(album);
        }
        mPreviewAdapter.refreshCurrentAlbumType(mCurrentAlbumType);
        refreshSelectView();
    }

    private void refreshSelectView() {
        if (mCurrentPosition >= 0 && mCurrentPosition < mPreviewAdapter.getItemCount()) {
            SelectAlbum album = mPreviewAdapter.getSelectAlbum(mCurrentPosition);
            mSelectTV.setSelected(album.isAlbumSelected());
            // A selected item shows its order number; otherwise the button shows the select label.
            mSelectTV.setText(album.isAlbumSelected() ? String.valueOf(album.getSelectOrder()) : mSelectText);
            // The focus index is the item's place in the order-sorted selected list, or -1 when
            // the current item is not selected.
            int focusPosition = getSelectedList().indexOf(album);
            mSelectAdapter.refreshAlbumFocus(focusPosition);
            if (focusPosition >= 0) {
                mSelectRecycler.scrollToPosition(focusPosition);
            }
        }
        mSelectRecycler.setVisibility(mSelectAlbumCount > 0 ? View.VISIBLE : View.GONE);
        // For example, with label "Done" and 3 items selected, the button reads "Done(3)".
        mConfirmTV.setText(mSelectAlbumCount > 0
                ? mConfirmText + "(" + mSelectAlbumCount + ")" : mConfirmText);
    }

    /**
     * 已选的，按选择顺序
     */
    private List<SelectAlbum> getSelectedList() {
        List<SelectAlbum> selectedList = new ArrayList<>();
        for (SelectAlbum album : mPreviewAdapter.getAlbumList()) {
            if (album.isAlbumSelected()) {
                selectedList.add(album);
            }
        }
        // Sorting by selectOrder makes the strip and its focus indices follow the order of
        // picking, not page order.
        Collections.sort(selectedList, (a, b) -> Integer.compare(a.getSelectOrder(), b.getSelectOrder()));
        return selectedList;
    }

    private void confirm() {
        // Confirming with nothing selected tries to select the current item. If the rules refuse
        // it, for example an over-long video, the screen stays open.
        if (mSelectAlbumCount == 0) {
            // 没有选择时，完成就是选当前这个
            toggleSelect(mCurrentPosition);
            if (mSelectAlbumCount == 0) {
                return;
            }
        }
        mPreviewAlbumInfo.setSelectAlbumCount(mSelectAlbumCount);
        mPreviewAlbumInfo.setSelectAlbumIndex(mSelectAlbumIndex);
        mPreviewAlbumInfo.setCurrentAlbumType(mCurrentAlbumType);
        // The whole list with its flags is sent back, not only the selected items.
        mPreviewAlbumInfo.setSelectAlbumList(new ArrayList<>(mPreviewAdapter.getAlbumList()));
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PREVIEW_ALBUM_INFO, mPreviewAlbumInfo);
        // 朋友圈/交友：直接发布；多图上传：把图片交给网页
        bundle.putBoolean(EXTRA_IS_POST, mPageType != PAGE_TYPE_MULTI_IMAGE_UPLOAD);
        // The result goes out on EventBus rather than through setResult; the receiver recognises
        // it by the 990 code.
        EventBus.getDefault().post(new EventOnPageIntent<>(REQUEST_CODE_PREVIEW, bundle));
        finish();
    }
}
