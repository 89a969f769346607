/*
 * Feeds a RecyclerView of live comments, binding the name, the comment text through setMixedText,
 * and a circle-cropped avatar loaded by Glide. Two collections are kept: the list that is
 * displayed and a SparseArray keyed by position. Both add methods write to the map. Every change
 * calls notifyDataSetChanged, so all visible rows are rebound.
 */
package com.taldevio.uikit.ui.live.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.live.model.LiveComment;
import com.taldevio.uikit.ui.widget.FaceTextView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentAdapter.LiveCommentViewHolder> {

	private final Context mContext;
	private final List<LiveComment> mLiveCommentList = new ArrayList<>();
	private final SparseArray<LiveComment> mCommentMap = new SparseArray<>();

	LiveCommentAdapter(Context context) {
		// The application context is kept, so Glide loads follow the application lifecycle rather
		// than any one screen.
		this.mContext = context.getApplicationContext();
	}

	@NonNull
	@Override
	public LiveCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_live_comment, parent, false);
		return new LiveCommentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull LiveCommentViewHolder holder, int position) {
		LiveComment liveComment = mLiveCommentList.get(position);
		// A null entry can come from the indexed rebuild. The row is then left showing whatever
		// the recycled holder last displayed.
		if (liveComment == null) {
			return;
		}
		holder.commentTV.setMixedText(liveComment.getComment());
		holder.usernameTV.setText(liveComment.getUsername());

		Glide.with(mContext).load(liveComment.getAvatarUrl())
				.apply(new RequestOptions().circleCrop())
				.into(holder.userAvatarIV);
	}

	@Override
	public int getItemCount() {
		return mLiveCommentList.size();
	}

	void addComment(LiveComment liveComment) {
		int size = mLiveCommentList.size();
		// The key is the list size before the add. For example, two existing comments give key 2,
		// so map keys stay equal to list positions.
		mCommentMap.put(size, liveComment);
		mLiveCommentList.add(liveComment);
		notifyDataSetChanged();
	}

	/**
	 * Putting an existing index replaces that comment. The list is then rebuilt from keys 0
	 * through size-1, so it matches the map only when keys are contiguous from 0. A missing key
	 * yields a null entry.
	 */
	void addComment(int index, LiveComment liveComment) {
		mCommentMap.put(index, liveComment);

		mLiveCommentList.clear();
		for (int i = 0; i < mCommentMap.size(); i++) {
			mLiveCommentList.add(mCommentMap.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the three row views, found once per inflated item.
	 */
	static class LiveCommentViewHolder extends RecyclerView.ViewHolder {

		private final TextView usernameTV;
		private final ImageView userAvatarIV;
		private final FaceTextView commentTV;

		LiveCommentViewHolder(View itemView) {
			super(itemView);
			usernameTV = itemView.findViewById(R.id.tv_username);
			commentTV = itemView.findViewById(R.id.tv_comment);
			userAvatarIV = itemView.findViewById(R.id.iv_avatar);
		}
	}
}
