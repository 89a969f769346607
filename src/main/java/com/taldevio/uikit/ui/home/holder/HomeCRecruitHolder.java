/*
 * Shows a recruitment section: a title, a vertical list of job and hunting entries, a no-data
 * message and several entry points (more, view more, job fair, companies and résumés). The
 * constructor loads the default strings, binds the views and adapter, applies site-configured
 * text, and then requests the list. All navigation goes through the shared home item listener.
 * refreshMore builds three sub-page links from one base link.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.JobApplyHuntingResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCRecruitAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;

import java.util.List;

public class HomeCRecruitHolder extends RecyclerView.ViewHolder {
	private Context context;

	private TextView jobApplyRecruitTV;
	private TextView moreTV;
	private TextView viewMoreTV;
	private FrameLayout viewMoreLayout;
	private TextView noDataTV;
	private TextView recruitCampaignTV;
	private TextView findEnterpriseTV;
	private TextView findTalentsTV;
	private RecyclerView recruitRecycler;

	private HomeCRecruitAdapter recruitAdapter;

	private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

	private String noDataModel;
	private String moreModel;
	private String JobapplyRecruitModel;

	public HomeCRecruitHolder(Context context, HomeCClientFactory clientFactory,
							  TextSiteConfigResp textSiteConfig,
							  HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
							  @NonNull View itemView) {
		super(itemView);
		this.context = context;
		this.listener = listener;

		noDataModel = context.getString(R.string.no_data);
		moreModel = context.getString(R.string.more);
		JobapplyRecruitModel = context.getString(R.string.job_apply_hunting);

		initView(itemView);
		refreshText(textSiteConfig);
		resetLoad(clientFactory);
	}

	public void resetLoad(HomeCClientFactory clientFactory) {
		refreshRecruitList(clientFactory);
	}

	/**
	 * A null config keeps the resource defaults loaded in the constructor. Otherwise the title,
	 * "more" and no-data texts are all replaced.
	 */
	public void refreshText(TextSiteConfigResp textSiteConfig) {
		if (textSiteConfig == null) {
			return;
		}

		JobapplyRecruitModel = textSiteConfig.getTextJobApplyRecruit();
		jobApplyRecruitTV.setText(JobapplyRecruitModel);

		moreModel = textSiteConfig.getTextMore();
		moreTV.setText(moreModel);

		noDataModel = textSiteConfig.getTextNoData();
		noDataTV.setText(noDataModel);
	}

	/**
	 * None of the five entry points gets a listener until a non-empty base link arrives. A null or
	 * empty link leaves any earlier listeners in place.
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

		viewMoreLayout.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link);
			}
		});

		// Sub-pages are built by adding a suffix to the base link. For a base of "/job", this tap
		// opens "/job/zhaopinhui.html", and the next two open "/job/company.html" and
		// "/job/resume.html". A base that ends in a slash produces a double slash, because nothing
		// trims it.
		recruitCampaignTV.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link + "/zhaopinhui.html");
			}
		});

		findEnterpriseTV.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link + "/company.html");
			}
		});

		findTalentsTV.setOnClickListener(v->{
			if (listener != null) {
				listener.onClickLink(link + "/resume.html");
			}
		});
	}

	private void initView(View view) {
		jobApplyRecruitTV = view.findViewById(R.id.tv_job_apply_hunting);
		moreTV = view.findViewById(R.id.tv_more);
		viewMoreTV = view.findViewById(R.id.tv_view_more);
		viewMoreLayout = view.findViewById(R.id.layout_view_more);
		noDataTV = view.findViewById(R.id.tv_no_data);
		recruitCampaignTV = view.findViewById(R.id.tv_recruit_campaign);
		findEnterpriseTV = view.findViewById(R.id.tv_find_enterprise);
		findTalentsTV = view.findViewById(R.id.tv_find_talents);
		recruitRecycler = view.findViewById(R.id.recycler_recruit);

		// Nested scrolling is turned off so scroll gestures inside this list are handled by the
		// outer home list. FullyLinearLayoutManager lays out the inner vertical list.
		recruitRecycler.setNestedScrollingEnabled(false);
		recruitRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
		recruitAdapter = new HomeCRecruitAdapter(context);
		recruitRecycler.setAdapter(recruitAdapter);
		// Only the link is forwarded; the position and type are not used.
		recruitAdapter.setOnClickItemListener((position, type, link) -> {
			if (listener != null) {
				listener.onClickLink(link);
			}
		});
	}

	private void refreshRecruitList(HomeCClientFactory clientFactory) {
		clientFactory.getRecruitInfoList(new HNCallback<List<JobApplyHuntingResp>, HNError>() {
			@Override
			public void onSuccess(List<JobApplyHuntingResp> recruitList) {
				// Null, empty or failed results all hide the list and show the no-data text. A
				// non-empty result does the reverse, so only one of the two is ever visible after
				// a load.
				if (recruitList == null || recruitList.isEmpty()) {
					recruitRecycler.setVisibility(View.GONE);
					noDataTV.setVisibility(View.VISIBLE);
					return;
				}

				recruitRecycler.setVisibility(View.VISIBLE);
				noDataTV.setVisibility(View.GONE);
				recruitAdapter.refresh(recruitList);
			}

			@Override
			public void onFail(HNError error) {
				recruitRecycler.setVisibility(View.GONE);
				noDataTV.setVisibility(View.VISIBLE);
			}
		});
	}
}
