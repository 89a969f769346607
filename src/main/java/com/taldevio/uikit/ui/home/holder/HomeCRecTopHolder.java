/*
 * Runs a rolling top-news strip in a home-list row. The constructor binds the layout and requests
 * the news. Each response is converted into a TopNewsInfo and handed to the layout together with
 * the activity. refreshPagePause lets the owner stop the roll while the page is paused and start
 * it again on resume.
 */
package com.taldevio.uikit.ui.home.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.TopNewsResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.model.TopNewsInfo;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.TopNewsLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeCRecTopHolder extends RecyclerView.ViewHolder {
	private final Activity activity;
	private TopNewsLayout recTopLayout;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

	public HomeCRecTopHolder(Activity activity, HomeCClientFactory clientFactory,
							 HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
							 @NonNull View itemView) {
		super(itemView);
		this.activity = activity;
		this.listener = listener;

		initView(itemView);
		resetLoad(clientFactory);
	}

	public void resetLoad(HomeCClientFactory clientFactory) {
		refreshRecTopNews(clientFactory);
	}

	public void refreshPagePause(boolean paused) {
		if (paused) {
			recTopLayout.stopRoll();
		} else {
			recTopLayout.startRoll();
		}
	}

	private void initView(View view) {
		recTopLayout = view.findViewById(R.id.layout_rec_top);
	}

	private void refreshRecTopNews(HomeCClientFactory clientFactory) {
		// Without an activity no request is sent, because refreshing the layout needs one.
		if (activity == null) {
			return;
		}

		clientFactory.getRecTopNewsList(new HNCallback<List<TopNewsResp>, HNError>() {
			@Override
			public void onFail(HNError error) {
				if (activity != null && recTopLayout != null) {
					// On failure the flipper receives null rather than an empty list.
					recTopLayout.refreshTopNewsFlipper(activity, null);
				}
			}

			@Override
			public void onSuccess(List<TopNewsResp> recTopNewsList) {
				if (activity != null && recTopLayout != null) {
					// For each response the title, type, top-show URL and URL are copied, in that
					// order, into a new TopNewsInfo.
					List<TopNewsInfo> topNewsList = new ArrayList<>();
					for (TopNewsResp resp : recTopNewsList) {
						topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));
					}
					recTopLayout.refreshTopNewsFlipper(activity, topNewsList);
					// The click listener is attached again after every successful load and
					// forwards the tapped link.
					recTopLayout.setOnClickCityTopListener(link -> {
						if (listener != null) {
							listener.onClickLink(link);
						}
					});
				}
			}
		});
	}
}
