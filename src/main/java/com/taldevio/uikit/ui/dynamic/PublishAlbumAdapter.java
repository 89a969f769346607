/*
 * Backs a RecyclerView that shows either photos or one video picked for a post, using view type
 * 100 for a photo, 101 for the video and 102 for a trailing add item. The host fills it through
 * addPhoto or addVideo. These rebuild the list, call OnAlbumChangeListener and start one upload
 * per new item, and each successful upload stores the response's turl on that item as its online
 * URL. Delete buttons remove the item, call the listener and, once an item has an online URL, ask
 * the server to delete that file. mAlbumCount, the list size including the add item, sets the
 * limits the add item passes to the picker.
 */
package com.taldevio.uikit.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.CookieUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.function.util.Logger;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.helper.FileKit;
import com.taldevio.nativeui.helper.VideoCoverHelper;
import com.taldevio.nativeui.server.client.HNClientFactory;
import com.taldevio.nativeui.server.client.UploadFileClientFactory;
import com.taldevio.nativeui.server.resp.UploadResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.Album;
import com.taldevio.uikit.model.PublishAlbum;
import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.List;

class PublishAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final String TAG = PublishAlbumAdapter.class.getSimpleName();
	private final Context mContext;
	/**
	 * Both clients are built in the constructor from the same realm cookie: clientFactory only for
	 * server deletes, uploadFileClientFactory only for uploads.
	 */
	private HNClientFactory clientFactory;
	private UploadFileClientFactory uploadFileClientFactory;
	private List<PublishAlbum> mPublishAlbumList = new ArrayList<>();
	/**
	 * List size including the add item, as set by addPhoto and the two removal helpers; addVideo
	 * leaves it unchanged. 0 tells addPhoto this is the first batch, and 1 tells the add click
	 * that only the add item is left.
	 */
	private int mAlbumCount;
	private OnAlbumChangeListener mAlbumChangeListener;
	private OnPlayVideoListener mPlayVideoListener;
	private OnOpenAddAlbumPageListener mOpenAddAlbumPageListener;

	PublishAlbumAdapter(Activity context) {
		mContext = context;
		String cookie = CookieUtils.getRealmCookieStr(context);
		clientFactory = new HNClientFactory(cookie);
		uploadFileClientFactory = new UploadFileClientFactory(cookie);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View mView;
		// The view type comes from each item's getViewType through getItemViewType, so the list
		// contents alone decide which layout is inflated.
		switch (viewType) {
			case 100:
				mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_publish_photo, parent, false);
				holder = new PublishPhotoViewHolder(mView);
				break;
			case 101:
				mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_publish_video, parent, false);
				holder = new PublishVideoViewHolder(mView);
				break;
			case 102:
				mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_add_album, parent, false);
				holder = new AddAlbumViewHolder(mView);
				break;
			default:
				holder = null;
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		switch (getItemViewType(position)) {
			case 100:
				final PublishPhotoViewHolder photoHolder = (PublishPhotoViewHolder) holder;
				final PublishAlbum photoData = mPublishAlbumList.get(position);
				final String imgPath = photoData.getAlbum().getPath();
				GlideUtils.load(mContext, imgPath, 0, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, photoHolder.mAlbumIV);
				photoHolder.mDeleteIV.setOnClickListener(v -> {
					// The position is read at click time rather than captured at bind, because
					// earlier removals shift later items; NO_POSITION means the holder no longer
					// maps to an item.
					int removePosition = holder.getAdapterPosition();
					if (RecyclerView.NO_POSITION == removePosition) return;
					notifyPhotoRemoved(removePosition);
					if (null != mAlbumChangeListener) mAlbumChangeListener.onAlbumChange();
					// A photo whose upload has not finished still has an empty online URL, so it
					// is only removed locally.
					if (!TextUtils.isEmpty(photoData.getOnlineUrl())) {
						Logger.i(TAG + "  " + "url=" + photoData.getOnlineUrl());
						deleteImage(photoData.getOnlineUrl());
					}
				});
				break;
			case 101:
				final PublishVideoViewHolder videoHolder = (PublishVideoViewHolder) holder;
				final PublishAlbum videoData = mPublishAlbumList.get(position);
				final String videoPath = videoData.getAlbum().getPath();
				VideoCoverHelper.setVideoFirstFrame(mContext, videoHolder.mVideoThumbnailIV, videoPath);
				videoHolder.mView.setOnClickListener(v -> {
					if (null != mPlayVideoListener) mPlayVideoListener.onPlayVideo(videoPath);
				});
				videoHolder.mDeleteIV.setOnClickListener(v -> {
					// At most one video is ever shown, so deleting it needs no position and resets
					// the whole list.
					notifyVideoRemoved();
					if (null != mAlbumChangeListener) mAlbumChangeListener.onAlbumChange();
					if (!TextUtils.isEmpty(videoData.getOnlineUrl())) {
						Logger.i(TAG + "  " + "url=" + videoData.getOnlineUrl());
						deleteVideo(videoData.getOnlineUrl());
					}
				});
				break;
			case 102:
				AddAlbumViewHolder addViewHolder = (AddAlbumViewHolder) holder;
				addViewHolder.mAddAlbumIV.setOnClickListener(v -> {
					// Only the add item is present, so both photos and videos may be chosen, up to
					// 9.
					if (1 == mAlbumCount) {
						if (null != mOpenAddAlbumPageListener)
							mOpenAddAlbumPageListener.openAddAlbumPage(true, true, 9);//光标在视频、图片上都是允许选择的状态
					} else {
						// Otherwise the first item's Album type decides: type 2 allows only more
						// photos, and type 1 allows only a video, limited to 1.
						int firstPosAlbumType = mPublishAlbumList.get(0).getAlbum().getType();
						if (2 == firstPosAlbumType) {
							//目前照片最多只允许有9张,默认总个数是9张,当前adapter里个数（包含ADD_ALBUM_VIEW条目
							int leftCount;
							// Subtract the add item from the count. For example, 4 photos plus the
							// add item give mAlbumCount 5, so leftCount is 9 - 4 = 5.
							leftCount = 9 - (mAlbumCount - 1);
							if (null != mOpenAddAlbumPageListener)
								mOpenAddAlbumPageListener.openAddAlbumPage(true, false, leftCount);
						} else if (1 == firstPosAlbumType) {
							//目前视频最多只允许有1个
							if (null != mOpenAddAlbumPageListener)
								mOpenAddAlbumPageListener.openAddAlbumPage(false, true, 1);
						}
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return mPublishAlbumList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mPublishAlbumList.get(position).getViewType();
	}

	private void notifyPhotoRemoved(int removePosition) {
		this.mPublishAlbumList.remove(removePosition);
		//判断移除照片后，是否要加上添加照片（不足九张）
		if (this.mPublishAlbumList.get(this.mPublishAlbumList.size() - 1).getViewType() == 102) {
			//最后一个已是添加照片条目,直接移除
			mAlbumCount = this.mPublishAlbumList.size();
			notifyItemRemoved(removePosition);
		} else {
			//移除了一个照片，需要在最后插入一个添加照片。
			notifyItemRemoved(removePosition);
			this.mPublishAlbumList.add(new PublishAlbum(102, new Album()));
			mAlbumCount = this.mPublishAlbumList.size();
			notifyItemInserted(mAlbumCount - 1);
		}
	}

	private void notifyVideoRemoved() {
		// Only the add item remains, making mAlbumCount 1, which the add click treats as nothing
		// chosen.
		mPublishAlbumList.clear();
		mPublishAlbumList.add(new PublishAlbum(102, new Album()));
		mAlbumCount = mPublishAlbumList.size();
		notifyDataSetChanged();
	}

	private void uploadImage(final PublishAlbum album) {
		Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();
		// The photo is compressed with default Tiny options first; if compression fails, the
		// original file is uploaded instead.
		Tiny.getInstance().source(album.getAlbum().getPath()).asFile().withOptions(fileCompressOptions).compress((isSuccess, outfile, t) -> {
			String filePath = isSuccess ? outfile : album.getAlbum().getPath();
			byte[] fileByte = FileKit.fileToStream(filePath);
			// If the file cannot be read, nothing is uploaded and the item keeps no online URL.
			if (null == fileByte) return;
			uploadFileClientFactory.uploadDynamicImage(fileByte, new HNCallback<UploadResp, HNError>() {

				@Override
				public void onFail(HNError error) {
					Logger.i(TAG + ", uploadDynamicSingleImage failed, errCode:" + error.code() + "  errMsg:" + error.msg());
				}

				@Override
				public void onSuccess(UploadResp uploadResp) {
					// The URL is set asynchronously on the item object, even if that item has been
					// removed from the list in the meantime.
					album.setOnlineUrl(uploadResp.getTurl());
				}
			});
		});
	}

	private void uploadVideo(final PublishAlbum album) {
		String filePath = album.getAlbum().getPath();
		uploadFileClientFactory.uploadDynamicVideo(filePath, new HNCallback<UploadResp, HNError>() {
			@Override
			public void onFail(HNError error) {
				Logger.i(TAG + ", uploadDynamicSingleVideo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
			}

			@Override
			public void onSuccess(UploadResp uploadResp) {
				album.setOnlineUrl(uploadResp.getTurl());
			}
		});
	}

	private void deleteImage(String url) {
		if (TextUtils.isEmpty(url)) return;
		clientFactory.deleteDynamicSingleImage(url, new HNCallback<Void, HNError>() {
			@Override
			public void onFail(HNError error) {
				Logger.i(TAG + ", deleteDynamicSingleImage failed, errCode:" + error.code() + "  errMsg:" + error.msg());
			}

			@Override
			public void onSuccess(Void aVoid) {

			}
		});
	}

	private void deleteVideo(String url) {
		if (TextUtils.isEmpty(url)) return;
		clientFactory.deleteDynamicSingleVideo(url, new HNCallback<Void, HNError>() {
			@Override
			public void onFail(HNError error) {
				Logger.i(TAG + ", deleteDynamicSingleVideo failed, errCode:" + error.code() + "  errMsg:" + error.msg());
			}

			@Override
			public void onSuccess(Void aVoid) {

			}
		});
	}

	void addPhoto(List<PublishAlbum> newPublishAlbumList) {
		// First batch: the new photos followed by the add item.
		if (0 == mAlbumCount) {
			this.mPublishAlbumList.addAll(newPublishAlbumList);
			this.mPublishAlbumList.add(new PublishAlbum(102, new Album()));
			notifyDataSetChanged();
			mAlbumCount = this.mPublishAlbumList.size();
		} else {
			//在添加新的照片时，先把ADD_ALBUM_VIEW移除。然后加入新添加的照片。如果没满九张，在最后加入ADD_ALBUM_VIEW
			//移除最后一个
			this.mPublishAlbumList.remove(mAlbumCount - 1);
			this.mPublishAlbumList.addAll(newPublishAlbumList);
			if (this.mPublishAlbumList.size() < 9)
				this.mPublishAlbumList.add(new PublishAlbum(102, new Album()));
			notifyDataSetChanged();
			mAlbumCount = this.mPublishAlbumList.size();
		}
		if (null != mAlbumChangeListener) mAlbumChangeListener.onAlbumChange();
		// Uploads start only after the list is updated and the listener has run, one per new
		// photo.
		for (PublishAlbum album : newPublishAlbumList) {
			uploadImage(album);
		}
	}

	void addVideo(List<PublishAlbum> newPublishAlbumList) {
		// The video replaces everything, and no add item is appended.
		mPublishAlbumList.clear();
		mPublishAlbumList.addAll(newPublishAlbumList);
		notifyDataSetChanged();
		if (null != mAlbumChangeListener) mAlbumChangeListener.onAlbumChange();
		for (PublishAlbum album : newPublishAlbumList) {
			uploadVideo(album);
		}
	}

	void clearAlbum() {
		// An empty list is left as it is; otherwise the list reference is dropped, after which
		// getRealPublishAlbumList returns null and getRealAlbumCount returns 0.
		if (null == mPublishAlbumList || mPublishAlbumList.isEmpty()) return;
		mPublishAlbumList.clear();
		mPublishAlbumList = null;
	}

	List<PublishAlbum> getRealPublishAlbumList() {
		if (null == mPublishAlbumList || mPublishAlbumList.isEmpty()) return null;
		// The first item's view type decides the result. Photos are returned without a trailing
		// add item, a video list is returned as it is, and a leading add item means nothing was
		// chosen, so null is returned. Where mPublishAlbumList is returned itself, changes the
		// caller makes also change the adapter's data.
		switch (mPublishAlbumList.get(0).getViewType()) {
			case 100: {
				if (102 != mPublishAlbumList.get(mPublishAlbumList.size() - 1).getViewType()) {
					//当已经增加到9个图片时，最后一个肯定不是"AddAlbumView"
					return mPublishAlbumList;
				} else {
					//需要移除最后一个"AddAlbumView"
					List<PublishAlbum> realPublishAlbumList = new ArrayList<>();
					for (int i = 0; i < mPublishAlbumList.size() - 1; i++) {
						realPublishAlbumList.add(mPublishAlbumList.get(i));
					}
					return realPublishAlbumList;
				}
			}
			case 101:
				return mPublishAlbumList;
			case 102:
				return null;
			default:
				return mPublishAlbumList;
		}
	}

	/**
	 * Calls getRealPublishAlbumList up to three times, and each call may build a new list. The
	 * result is the photo count, the video count, or 0 when nothing was chosen.
	 */
	int getRealAlbumCount() {
		// 根据真正的相册List来获取个数（不含添加条目）
		if (null == getRealPublishAlbumList() || getRealPublishAlbumList().isEmpty()) return 0;
		else return getRealPublishAlbumList().size();
	}

	void setOnAlbumChangeListener(OnAlbumChangeListener listener) {
		mAlbumChangeListener = listener;
	}

	void setOnPlayVideoListener(OnPlayVideoListener listener) {
		mPlayVideoListener = listener;
	}

	void setOnOpenAddAlbumPageListener(OnOpenAddAlbumPageListener listener) {
		mOpenAddAlbumPageListener = listener;
	}

	static class PublishPhotoViewHolder extends RecyclerView.ViewHolder {
		private final ImageView mAlbumIV;
		private final ImageView mDeleteIV;

		PublishPhotoViewHolder(View itemView) {
			super(itemView);
			mAlbumIV = itemView.findViewById(R.id.iv_album);
			mDeleteIV = itemView.findViewById(R.id.iv_delete);
		}
	}

	static class PublishVideoViewHolder extends RecyclerView.ViewHolder {
		private final View mView;
		private final ImageView mVideoThumbnailIV;
		private final ImageView mDeleteIV;

		PublishVideoViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			mVideoThumbnailIV = mView.findViewById(R.id.iv_video_thumbnail);
			mDeleteIV = mView.findViewById(R.id.iv_delete);
		}
	}

	static class AddAlbumViewHolder extends RecyclerView.ViewHolder {
		private final ImageView mAddAlbumIV;

		AddAlbumViewHolder(View itemView) {
			super(itemView);
			mAddAlbumIV = itemView.findViewById(R.id.iv_add_album);
		}
	}

	interface OnAlbumChangeListener {
		void onAlbumChange();
	}

	interface OnPlayVideoListener {
		void onPlayVideo(String videoPath);
	}

	/**
	 * The add item calls this with (true, true, 9) when the list is empty, (true, false, 9 minus
	 * the photo count) for photos, and (false, true, 1) for a video.
	 */
	interface OnOpenAddAlbumPageListener {
		void openAddAlbumPage(boolean showPhoto, boolean showVideo, int chooseNum);
	}
}
