/*
 * Shows a video-live header and a count of live sessions in one row of the home list. The
 * constructor loads the default strings, binds the two text views and lets refreshText swap in
 * site-configured strings. Only then does it start the async count request. This order matters
 * because the count is drawn by formatting the current inLiveCountModel with the result, so the
 * template has to be set before the callback runs.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;

public class HomeCLiveHolder extends RecyclerView.ViewHolder {
	private Context context;
	private View view;

	private TextView videoLiveTV;
	private TextView inLiveCountTV;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;
	/**
	 * Header label and count template. Both start as resource strings and are replaced whenever a
	 * site config is supplied.
	 */
	private String videoLiveModel;
	private String inLiveCountModel;

	public HomeCLiveHolder(Context context, HomeCClientFactory clientFactory,
						   TextSiteConfigResp textSiteConfig,
						   HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
						   @NonNull View itemView) {
		super(itemView);
		this.context = context;
		view = itemView;
		this.listener = listener;

		videoLiveModel = context.getString(R.string.video_live);
		inLiveCountModel = context.getString(R.string.in_live_count);

		initView(itemView);
		refreshText(textSiteConfig);
		resetLoad(clientFactory);
	}

	public void resetLoad(HomeCClientFactory clientFactory) {
		refreshInLiveCount(clientFactory);
	}

	public void refreshText(TextSiteConfigResp textSiteConfig) {
		if (textSiteConfig == null) {
			return;
		}

		videoLiveModel = textSiteConfig.getTextVideoLive();
		videoLiveTV.setText(videoLiveModel);

		// The new template is only stored here. The count view picks it up when the next resetLoad
		// result arrives.
		inLiveCountModel = textSiteConfig.getTextCountOfInLive();
	}

	/**
	 * A null or empty link returns early, so any click listener already on the whole row stays in
	 * place.
	 */
	public void refreshMore(String link) {
		if (TextUtils.isEmpty(link)) {
			return;
		}

		view.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link);
			}
		});
	}

	private void initView(View view) {
		videoLiveTV = view.findViewById(R.id.tv_video_live);
		inLiveCountTV = view.findViewById(R.id.tv_in_live_count);
	}

	private void refreshInLiveCount(HomeCClientFactory clientFactory) {
		clientFactory.getInLiveInfo(new HNCallback<Integer, HNError>() {

			@Override
			public void onSuccess(Integer count) {
				inLiveCountTV.setText(String.format(inLiveCountModel, count));
			}

			@Override
			public void onFail(HNError error) {
				// On failure the template is filled with 0, so the row still shows a count instead
				// of being blank.
				inLiveCountTV.setText(String.format(inLiveCountModel, 0));
			}
		});
	}
}
