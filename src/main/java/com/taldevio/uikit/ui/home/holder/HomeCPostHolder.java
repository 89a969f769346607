/*
 * Shows a horizontally swiping strip of community posts, with a section title, a "more" link and a
 * no-data message. Construction loads the default strings, binds the views and builds the adapter,
 * applies site-configured text when a config is present, and then requests the post list. Each
 * callback switches between the post list and the no-data text, so only one of them is visible
 * after a load. Item clicks and the "more" text both forward their links to the shared home item
 * listener.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.PostDetailResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCPostAdapter;

import java.util.List;

public class HomeCPostHolder extends RecyclerView.ViewHolder {
	private Context context;

	private TextView postCommunityTV;
	private TextView moreTV;
	private TextView noDataTV;
	private RecyclerView postRecycler;

	private PagerSnapHelper pagerSnapHelper;
	private HomeCPostAdapter postAdapter;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

	private String noDataModel;
	private String moreModel;
	private String postCommunityModel;

	public HomeCPostHolder(Context context, HomeCClientFactory clientFactory,
						   TextSiteConfigResp textSiteConfig,
						   HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
						   @NonNull View itemView) {
		super(itemView);
		this.context = context;
		this.listener = listener;

		noDataModel = context.getString(R.string.no_data);
		moreModel = context.getString(R.string.more);
		postCommunityModel = context.getString(R.string.post_community);

		initView(itemView);
		refreshText(textSiteConfig);
		resetLoad(clientFactory);
	}

	public void resetLoad(HomeCClientFactory clientFactory) {
		refreshPostList(clientFactory);
	}

	/**
	 * A null config keeps the resource defaults set in the constructor. Otherwise all three texts
	 * are replaced and shown at once.
	 */
	public void refreshText(TextSiteConfigResp textSiteConfig) {
		if (textSiteConfig == null) {
			return;
		}

		postCommunityModel = textSiteConfig.getTextTiebaCommunity();
		postCommunityTV.setText(postCommunityModel);

		moreModel = textSiteConfig.getTextMore();
		moreTV.setText(moreModel);

		noDataModel = textSiteConfig.getTextNoData();
		noDataTV.setText(noDataModel);
	}

	/**
	 * A null or empty link gives the "more" text no new listener, so whatever was attached earlier
	 * remains.
	 */
	public void refreshMore(String link) {
		if (TextUtils.isEmpty(link)) {
			return;
		}

		moreTV.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link);
			}
		});
	}

	private void initView(View view) {
		postCommunityTV = view.findViewById(R.id.tv_post_social);
		moreTV = view.findViewById(R.id.tv_more);
		noDataTV = view.findViewById(R.id.tv_no_data);
		postRecycler = view.findViewById(R.id.recycler_post);

		// The horizontal layout, together with the PagerSnapHelper attached below, makes each
		// swipe settle on a single post instead of stopping between items.
		postRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		postAdapter = new HomeCPostAdapter(context);
		postRecycler.setAdapter(postAdapter);
		// Only the link is forwarded; the position and post id are ignored here.
		postAdapter.setOnClickItemListener((position, postId, link) -> {
			if (listener != null) {
				listener.onClickLink(link);
			}
		});

		pagerSnapHelper = new PagerSnapHelper();
		pagerSnapHelper.attachToRecyclerView(postRecycler);
	}

	private void refreshPostList(HomeCClientFactory clientFactory) {
		clientFactory.getPostList(new HNCallback<List<PostDetailResp>, HNError>() {
			@Override
			public void onFail(HNError error) {
				// A failed request is displayed the same way as an empty list.
				postRecycler.setVisibility(View.GONE);
				noDataTV.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(List<PostDetailResp> postList) {
				if (postList == null || postList.isEmpty()) {
					postRecycler.setVisibility(View.GONE);
					noDataTV.setVisibility(View.VISIBLE);
					return;
				}

				postRecycler.setVisibility(View.VISIBLE);
				noDataTV.setVisibility(View.GONE);
				postAdapter.refresh(postList);
			}
		});
	}
}
