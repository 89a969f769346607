/*
 * Drives the album picker grid: refresh puts a synthetic capture tile at position 0 ahead of the
 * supplied video and picture items, and each item's Album type picks its row layout. The click
 * listeners set in onBindViewHolder lock the adapter into either video or picture mode through
 * mCurrentAlbumType, count selections in mSelectIndex and grey items out by setting each
 * SelectAlbum's shadow flag before asking RecyclerView to rebind. Results go out through
 * OnSelectAlbumListener and OnClickCaptureListener, and the host can push state back through
 * refreshSelectIndexAndAlbumType, refreshCurrentAlbumType and clearAllState. refresh must run
 * before any method that reaches for the capture tile at index 0.
 */
package com.taldevio.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.SelectAlbum;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择相册适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes, compared directly with Album.getType(), so they must match the values the
     * Album objects carry; mCurrentAlbumType reuses them, with 0 meaning nothing is selected.
     */
    private static final int ALBUM_VIDEO = 1;

    private static final int ALBUM_PICTURE = 2;

    private static final int ALBUM_CAPTURE = 3;

    /**
     * Cap on mSelectIndex; the count runs up to this total, including any starting offset derived
     * from mMaxSelectAlbumCount.
     */
    public static final int IMAGE_MAX_COUNT = 9;

    /**
     * Limit in milliseconds, compared with getVideoDuration(), the same value onBindViewHolder
     * divides by 1000 to show seconds; a video longer than one minute triggers onVideoTimeOut
     * instead of preview or selection.
     */
    public static final int VIDEO_MAX_DURATION = 60 * 1000;

    private final Context mContext;

    private final boolean mIsOnlyPhoto;

    /**
     * After refresh, position 0 holds the capture tile, so positions here are one ahead of the
     * list passed to refresh.
     */
    private final List<SelectAlbum> mAlbumList = new LinkedList<>();

    private OnClickCaptureListener mClickCaptureListener;

    /**
     * Selection mode: ALBUM_VIDEO or ALBUM_PICTURE once the first item of that kind is tapped,
     * back to 0 when the last one is deselected; while one mode is set, the other kind's select
     * and preview taps return early.
     */
    private int mCurrentAlbumType;

    /**
     * Running selection count that starts at an offset rather than 0; it also becomes the order
     * number shown on each newly selected picture.
     */
    private int mSelectIndex;

    private OnSelectAlbumListener mSelectAlbumListener;

    private final int mMaxSelectAlbumCount;

    public AlbumAdapter(Context context, boolean isOnlyPhoto, int maxSelectAlbumCount) {
        mContext = context;
        mIsOnlyPhoto = isOnlyPhoto;
        mMaxSelectAlbumCount = maxSelectAlbumCount;
        // Example: with maxSelectAlbumCount 4 the count starts at 5, so four more pictures reach
        // the cap of 9 and the first pick shows order 6; with 9 it starts at 0.
        mSelectIndex = IMAGE_MAX_COUNT - mMaxSelectAlbumCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the Album's own type code, which is also how bind decides which holder
        // cast to make.
        return mAlbumList.get(position).getAlbum().getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case ALBUM_VIDEO:
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.recycler_item_album_video, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case ALBUM_PICTURE:
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.recycler_item_album_picture, parent, false);
                holder = new PictureViewHolder(view);
                break;
            case ALBUM_CAPTURE:
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.recycler_item_album_capture, parent, false);
                holder = new CaptureViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectAlbum album = mAlbumList.get(position);
        if (album == null) {
            return;
        }
        // The click lambdas below capture this bound position and album, while the mode and count
        // checks inside them read the adapter fields at tap time.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ALBUM_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                GlideUtils.load(mContext, album.getAlbum().getPath(), 0, GlideUtils.SCALE_CENTER_CROP,
                        R.drawable.shape_holder_home_rect, videoViewHolder.videoPictureIV);
                if (album.isAlbumSelected()) {
                    videoViewHolder.picSelectCB.setChecked(true);
                } else {
                    videoViewHolder.picSelectCB.setChecked(false);
                }
                if (album.isShowShadow()) {
                    videoViewHolder.shadowIV.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.shadowIV.setVisibility(View.GONE);
                }
                // Milliseconds are rounded to whole seconds, then split into minutes and seconds,
                // each zero-padded below 10. Example: 125400 ms rounds to 125 s, giving second 5
                // and min 2.08, which the int casts turn into 02 and 05.
                double duration = (double) album.getAlbum().getVideoDuration();
                duration = Math.round(duration / 1000);

                double second = duration % 60;
                double min = duration / 60;
                StringBuilder durationSB = new StringBuilder();
                StringBuilder secondSB = new StringBuilder();
                if ((int) min < 10) {
                    durationSB.append("0");
                    durationSB.append((int) min);
                } else {
                    durationSB.append((int) min);
                }
                if ((int) second < 10) {
                    secondSB.append("0");
                    secondSB.append((int) second);
                } else {
                    secondSB.append((int) second);
                }
                String text = ResourceUtils.getString(mContext, R.string.video_duration,
                        durationSB.toString(), secondSB.toString());
                videoViewHolder.videoDurationTV.setText(text);

                // In photo-only mode a video row is disabled and the bind stops before any preview
                // or select listener is attached.
                if (mIsOnlyPhoto) {
                    videoViewHolder.view.setEnabled(false);
                    break;
                }

                // Tapping the thumbnail previews the video unless pictures are being selected or
                // the video is over the time limit.
                videoViewHolder.view.setOnClickListener(view -> {
                    if (mSelectAlbumListener == null) {
                        return;
                    }
                    if (mCurrentAlbumType == ALBUM_PICTURE) {
                        return;
                    }
                    if (album.getAlbum().getVideoDuration() > VIDEO_MAX_DURATION) {
                        mSelectAlbumListener.onVideoTimeOut(album.getAlbum());
                        return;
                    }
                    mSelectAlbumListener.onPreview(position, album);
                });

                // Tapping the select box toggles a video; selecting is refused once mSelectIndex
                // is 1 or more, so at most one video is chosen, and a nonzero starting offset
                // refuses every video.
                videoViewHolder.selectLayout.setOnClickListener(view -> {
                    if (mCurrentAlbumType == ALBUM_CAPTURE) {
                        return;
                    }
                    if (mCurrentAlbumType == ALBUM_PICTURE) {
                        return;
                    }
                    if (album.getAlbum().getVideoDuration() > VIDEO_MAX_DURATION) {
                        mSelectAlbumListener.onVideoTimeOut(album.getAlbum());
                        return;
                    }
                    // Set before the toggle so the shadow helpers called below see video mode; it
                    // goes back to 0 only after those helpers have run.
                    mCurrentAlbumType = ALBUM_VIDEO;
                    if (album.isAlbumSelected()) {
                        album.setAlbumSelected(false);
                        mSelectIndex--;
                        notifyItemChanged(position);
                        // Dropping to zero clears every shadow, because hideAllLeftShadow clears
                        // all items while the mode is still ALBUM_VIDEO; then the capture tile is
                        // freed and the mode reset.
                        if (mSelectIndex == 0) {
                            hideAllLeftShadow();
                            hideCaptureShadow();
                            mCurrentAlbumType = 0;
                        }
                        if (mSelectAlbumListener != null) {
                            List<SelectAlbum> currentList = mAlbumList;
                            Album selectAlbum = currentList.get(position).getAlbum();
                            mSelectAlbumListener.onVideoUnselected(selectAlbum);
                        }
                    } else {
                        if (mSelectIndex >= 1) {
                            return;
                        }
                        album.setAlbumSelected(true);
                        mSelectIndex++;
                        notifyItemChanged(position);
                        // With the video chosen, every other item and the capture tile are
                        // shadowed, since outside photo-only mode showLeftAllShadow greys all
                        // unselected items.
                        if (mSelectIndex == 1) {
                            showLeftAllShadow();
                            showCaptureShadow();
                        }
                        if (mSelectAlbumListener != null) {
                            Album selectedAlbum = mAlbumList.get(position).getAlbum();
                            mSelectAlbumListener.onVideoSelect(selectedAlbum);
                        }

                    }
                });
                break;
            case ALBUM_PICTURE:
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                GlideUtils.load(mContext, album.getAlbum().getPath(), 0, GlideUtils.SCALE_CENTER_CROP,
                        R.drawable.shape_holder_home_rect, pictureViewHolder.pictureIV);
                if (album.isAlbumSelected()) {
                    pictureViewHolder.picSelectCB.setChecked(true);
                    pictureViewHolder.picOrderNumTV.setVisibility(View.VISIBLE);
                    pictureViewHolder.picOrderNumTV.setText(String.valueOf(album.getSelectOrder()));
                } else {
                    pictureViewHolder.picSelectCB.setChecked(false);
                    pictureViewHolder.picOrderNumTV.setVisibility(View.GONE);
                }
                if (album.isShowShadow()) {
                    pictureViewHolder.shadowIV.setVisibility(View.VISIBLE);
                } else {
                    pictureViewHolder.shadowIV.setVisibility(View.GONE);
                }

                // Previewing a picture is blocked only while a video is selected.
                pictureViewHolder.view.setOnClickListener(view -> {
                    if (mSelectAlbumListener == null) {
                        return;
                    }
                    if (mCurrentAlbumType == ALBUM_VIDEO) {
                        return;
                    }
                    mSelectAlbumListener.onPreview(position, album);
                });

                // Tapping the select box toggles a picture, up to IMAGE_MAX_COUNT in total.
                pictureViewHolder.selectLayout.setOnClickListener(view -> {
                    if (mCurrentAlbumType == ALBUM_CAPTURE) {
                        return;
                    }
                    if (mCurrentAlbumType == ALBUM_VIDEO) {
                        return;
                    }

                    mCurrentAlbumType = ALBUM_PICTURE;
                    if (album.isAlbumSelected()) {
                        album.setAlbumSelected(false);
                        mSelectIndex--;
                        // The item is marked unselected first, so the renumbering loop skips it
                        // and only shifts the later picks down by one.
                        refreshOrderListAfterUnSelect(position);
                        // The deselected item's order is overwritten with the new count; it stays
                        // hidden because the number view only shows for selected items.
                        album.setSelectOrder(mSelectIndex);
                        // A full rebind is needed because renumbering can change the order label
                        // on any selected item, not just this one.
                        notifyDataSetChanged();

                        // Going from 9 to 8 lifts the shadow from unselected pictures so they can
                        // be picked again; videos stay shadowed in picture mode.
                        if (mSelectIndex == IMAGE_MAX_COUNT - 1) {
                            hideAllLeftShadow();
                        }
                        // At zero, photo-only mode keeps videos shadowed while other modes clear
                        // every shadow; the mode is reset only after the helpers, which read it.
                        if (mSelectIndex == 0) {
                            if (mIsOnlyPhoto) {
                                hideAllLeftShadow();
                            } else {
                                hideAllShadow();
                            }
                            hideCaptureShadow();
                            mCurrentAlbumType = 0;
                        }
                        if (mSelectAlbumListener != null) {
                            Album selectedAlbum = mAlbumList.get(position).getAlbum();
                            mSelectAlbumListener.onPhotoUnselected(selectedAlbum);
                        }
                    } else {
                        if (mSelectIndex >= IMAGE_MAX_COUNT) {
                            return;
                        }

                        album.setAlbumSelected(true);
                        mSelectIndex++;
                        // Example: with two pictures already picked from a zero offset, this one
                        // raises the count to 3 and shows order 3.
                        album.setSelectOrder(mSelectIndex);
                        notifyItemChanged(position);

                        // Any picture selection shadows every video and the capture tile; reaching
                        // 9 also shadows the remaining unselected items.
                        showAllVideoShadow();
                        showCaptureShadow();
                        if (mSelectIndex == IMAGE_MAX_COUNT) {
                            showLeftAllShadow();
                        }
                        if (mSelectAlbumListener != null) {
                            Album selectedAlbum = mAlbumList.get(position).getAlbum();
                            mSelectAlbumListener.onPhotoSelect(selectedAlbum);
                        }
                    }
                });

                break;
            case ALBUM_CAPTURE:
                CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
                // The capture tile ignores taps while shadowed; otherwise it hands mIsOnlyPhoto to
                // the listener.
                captureViewHolder.mView.setOnClickListener(view -> {
                    if (album.isShowShadow()) {
                        return;
                    }
                    if (mClickCaptureListener != null) {
                        mClickCaptureListener.onCapture(mIsOnlyPhoto);
                    }
                });
                if (album.isShowShadow()) {
                    captureViewHolder.mShadowIV.setVisibility(View.VISIBLE);
                } else {
                    captureViewHolder.mShadowIV.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumList.size();
    }


    /**
     * Closes the gap left by a deselected picture: each still-selected item whose order is above
     * the removed one moves down by one. Example: orders 1, 2 and 3 with 2 removed leave 1 and 2.
     * It changes only the model; the caller triggers the rebind.
     */
    private void refreshOrderListAfterUnSelect(int position) {
        int unSelectAlbumOrder = mAlbumList.get(position).getSelectOrder();
        for (int i = 0; i < mAlbumList.size(); i++) {
            SelectAlbum album = mAlbumList.get(i);
            int order = album.getSelectOrder();
            if (!album.isAlbumSelected()) {
                continue;
            }
            if (order > unSelectAlbumOrder) {
                int result = order - 1;
                album.setSelectOrder(result);
            }
        }
    }

    /**
     * Greys out what can no longer be picked. Outside photo-only mode every unselected item,
     * capture tile included, gets the shadow whatever the mode; in photo-only mode it acts only in
     * picture mode, shadowing videos and unselected pictures.
     */
    private void showLeftAllShadow() {
        if (!mIsOnlyPhoto) {
            for (SelectAlbum album : mAlbumList) {
                if (!album.isAlbumSelected()) {
                    album.setShowShadow(true);
                }
            }
        } else if (ALBUM_PICTURE == mCurrentAlbumType) {
            for (SelectAlbum album : mAlbumList) {
                if (ALBUM_VIDEO == album.getAlbum().getType()) {
                    album.setShowShadow(true);
                }
                if (ALBUM_PICTURE == album.getAlbum().getType()) {
                    if (!album.isAlbumSelected()) {
                        album.setShowShadow(true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reverses showLeftAllShadow according to the current mode, so the caller must still have
     * mCurrentAlbumType set. In picture mode only unselected pictures are cleared, leaving videos
     * and the capture tile shadowed; in video mode outside photo-only every item is cleared; with
     * mode 0 nothing changes before the rebind.
     */
    private void hideAllLeftShadow() {
        if (!mIsOnlyPhoto) {
            if (ALBUM_PICTURE == mCurrentAlbumType) {
                for (SelectAlbum album : mAlbumList) {
                    if (ALBUM_PICTURE == album.getAlbum().getType()) {
                        if (!album.isAlbumSelected()) {
                            album.setShowShadow(false);
                        }
                    }
                }
            } else if (ALBUM_VIDEO == mCurrentAlbumType) {
                for (SelectAlbum album : mAlbumList) {
                    album.setShowShadow(false);
                }
            }
        } else if (ALBUM_PICTURE == mCurrentAlbumType) {
            for (SelectAlbum album : mAlbumList) {
                if (ALBUM_VIDEO == album.getAlbum().getType()) {
                    album.setShowShadow(true);
                }
                if (ALBUM_PICTURE == album.getAlbum().getType()) {
                    if (!album.isAlbumSelected()) {
                        album.setShowShadow(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Picture mode marks every video unavailable.
     */
    private void showAllVideoShadow() {
        for (SelectAlbum album : mAlbumList) {
            if (ALBUM_VIDEO == album.getAlbum().getType()) {
                album.setShowShadow(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Relies on the capture tile sitting at index 0, as refresh places it; on an empty list the
     * LinkedList get throws IndexOutOfBoundsException.
     */
    private void showCaptureShadow() {
        mAlbumList.get(0).setShowShadow(true);
        notifyItemChanged(0);
    }

    private void hideCaptureShadow() {
        mAlbumList.get(0).setShowShadow(false);
        notifyItemChanged(0);
    }

    /**
     * Clears the shadow of every item, videos and capture tile included.
     */
    private void hideAllShadow() {
        for (SelectAlbum album : mAlbumList) {
            album.setShowShadow(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the host sync the count and mode after the selection changed elsewhere, then reapplies
     * shadows for the landmark counts: 9 shadows what is left, 8 lifts that, 1 sets the
     * first-selection shadows for the given mode and 0 resets everything. Any other count only
     * shadows the capture tile. Items' selected flags change here only through the reset at 0.
     */
    public void refreshSelectIndexAndAlbumType(int selectIndex, int albumType) {
        mSelectIndex = selectIndex;
        mCurrentAlbumType = albumType;
        if (mSelectIndex == IMAGE_MAX_COUNT) {
            showLeftAllShadow();
        } else if (mSelectIndex == IMAGE_MAX_COUNT - 1) {
            hideAllLeftShadow();
        } else if (mSelectIndex == 1) {
            if (mCurrentAlbumType == ALBUM_VIDEO) {
                showLeftAllShadow();
                showCaptureShadow();
            } else if (mCurrentAlbumType == ALBUM_PICTURE) {
                showAllVideoShadow();
                showCaptureShadow();
            }
        } else if (mSelectIndex == 0) {
            clearAllState();
        } else {
            showCaptureShadow();
        }
    }

    public void refreshCurrentAlbumType(int albumType) {
        mCurrentAlbumType = albumType;
        notifyDataSetChanged();
    }

    /**
     * Deselects and un-shadows items and puts the count back at its starting offset; in photo-only
     * mode only picture items are reset, so videos keep their shadow and selection.
     * mCurrentAlbumType is left unchanged.
     */
    public void clearAllState() {
        for (SelectAlbum album : mAlbumList) {
            if (!mIsOnlyPhoto) {
                album.setShowShadow(false);
                album.setAlbumSelected(false);
            } else {
                if (ALBUM_PICTURE == album.getAlbum().getType()) {
                    album.setShowShadow(false);
                    album.setAlbumSelected(false);
                }
            }
        }
        mSelectIndex = IMAGE_MAX_COUNT - mMaxSelectAlbumCount;
        notifyDataSetChanged();
        // The capture tile gets its own call because in photo-only mode the loop skips it, its
        // type not being ALBUM_PICTURE.
        hideCaptureShadow();
    }

    /**
     * Replaces the content, prepending a fresh capture tile with an empty path whose type makes it
     * bind as a CaptureViewHolder. The passed SelectAlbum objects are added by reference, so
     * selection and shadow changes land on the caller's objects.
     */
    public void refresh(List<SelectAlbum> albumList) {
        mAlbumList.clear();
        SelectAlbum capture = new SelectAlbum();
        Album album = new Album();
        album.setType(ALBUM_CAPTURE);
        album.setPath("");
        capture.setAlbum(album);
        mAlbumList.add(capture);
        mAlbumList.addAll(albumList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, capture tile included, not a copy.
     */
    public List<SelectAlbum> getAlbumList() {
        return mAlbumList;
    }

    public int getCurrentAlbumType() {
        return mCurrentAlbumType;
    }

    public void setOnSelectAlbumListener(OnSelectAlbumListener listener) {
        mSelectAlbumListener = listener;
    }

    public void setOnClickCaptureListener(OnClickCaptureListener listener) {
        mClickCaptureListener = listener;
    }

    /**
     * onVideoTimeOut fires instead of preview or selection for a video over VIDEO_MAX_DURATION,
     * and onPreview receives the adapter position, which counts the capture tile.
     */
    public interface OnSelectAlbumListener {
        void onVideoSelect(Album album);

        void onVideoUnselected(Album album);

        void onVideoTimeOut(Album album);

        void onPhotoSelect(Album album);

        void onPhotoUnselected(Album album);

        void onPreview(int position, SelectAlbum selectAlbum);
    }

    public interface OnClickCaptureListener {
        void onCapture(boolean isOnlyPhoto);
    }

    /**
     * The whole item view receives preview taps, while selectLayout receives select taps.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        private ImageView videoPictureIV;

        private View shadowIV;

        private CheckBox picSelectCB;

        private FrameLayout selectLayout;

        private TextView videoDurationTV;

        VideoViewHolder(View view) {
            super(view);
            this.view = view;
            videoPictureIV = this.view.findViewById(R.id.iv_video_picture);
            shadowIV = this.view.findViewById(R.id.iv_shadow);
            picSelectCB = this.view.findViewById(R.id.check_select);
            selectLayout = this.view.findViewById(R.id.layout_select);
            videoDurationTV = this.view.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Same layout roles as the video holder, plus a label showing the picture's select order.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        private ImageView pictureIV;

        private View shadowIV;

        private CheckBox picSelectCB;

        private FrameLayout selectLayout;

        private TextView picOrderNumTV;

        PictureViewHolder(View view) {
            super(view);
            this.view = view;
            pictureIV = this.view.findViewById(R.id.iv_picture);
            shadowIV = this.view.findViewById(R.id.iv_shadow);
            picSelectCB = this.view.findViewById(R.id.check_select);
            picOrderNumTV = this.view.findViewById(R.id.tv_pic_order_num);
            selectLayout = this.view.findViewById(R.id.layout_select);
        }
    }

    /**
     * Only the shadow overlay is looked up; the whole view is the tap target.
     */
    static class CaptureViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final View mShadowIV;

        CaptureViewHolder(View view) {
            super(view);
            mView = view;
            mShadowIV = this.mView.findViewById(R.id.iv_shadow);
        }
    }
}
