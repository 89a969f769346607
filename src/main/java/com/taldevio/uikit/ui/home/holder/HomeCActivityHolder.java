/*
 * Shows the local-activities block of the home screen: a title, a "more" label, a horizontal
 * activity list and a no-data message. The constructor reads default texts from resources, binds
 * the views, then applies site-config texts and starts the first load; that order is needed
 * because refreshText writes into views that initView looks up. Activity and "more" taps go to the
 * shared item listener as links, and each load's result decides whether the list or the no-data
 * text is visible.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.CityActivityResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCActivityAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;

import java.util.List;

/**
 * 同城活动holder
 */

public class HomeCActivityHolder extends RecyclerView.ViewHolder {

  private Context context;

  private TextView cityActivityTV;
  private TextView moreTV;
  private TextView noDataTV;
  private RecyclerView activityRecycler;

  private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;
  private HomeCActivityAdapter activityAdapter;

  /**
   * Current texts for the title, "more" and no-data labels; they start as resource defaults and
   * are replaced by site-config values.
   */
  private String cityActivityModel;
  private String moreModel;
  private String noDataModel;

  public HomeCActivityHolder(Context context, HomeCClientFactory clientFactory,
                             TextSiteConfigResp textSiteConfigResp,
                             HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
                             @NonNull View itemView) {
    super(itemView);
    this.context = context;
    this.listener = listener;
    cityActivityModel = context.getString(R.string.city_activity);
    moreModel = context.getString(R.string.more);
    noDataModel = context.getString(R.string.no_data);
    initView(itemView);
    refreshText(textSiteConfigResp);
    resetLoad(clientFactory);
  }

  /**
   * Public re-entry point for reloading the activity list, for example when the holder is
   * refreshed with a client factory.
   */
  public void resetLoad(HomeCClientFactory clientFactory) {
    refreshActivities(clientFactory);
  }

  public void refreshText(TextSiteConfigResp textSiteConfigResp) {

    // A null config keeps the resource defaults, which were never written into the TextViews here,
    // so the labels show whatever the layout defines.
    if (textSiteConfigResp == null) {
      return;
    }

    cityActivityModel = textSiteConfigResp.getTextCityAtivity();
    cityActivityTV.setText(cityActivityModel);

    moreModel = textSiteConfigResp.getTextMore();
    moreTV.setText(moreModel);

    noDataModel = textSiteConfigResp.getTextNoData();
    noDataTV.setText(noDataModel);
  }

  /**
   * Sets up a left-to-right horizontal list whose item taps only forward the link; position and
   * type are ignored.
   */
  private void initView(View modulerView) {
    cityActivityTV = modulerView.findViewById(R.id.tv_city_activity);
    moreTV = modulerView.findViewById(R.id.tv_more);
    noDataTV = modulerView.findViewById(R.id.tv_no_data);

    activityRecycler = modulerView.findViewById(R.id.recycler_activity);
    LinearLayoutManager activityLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    activityRecycler.setLayoutManager(activityLayoutManager);
    activityAdapter = new HomeCActivityAdapter(context);
    activityRecycler.setAdapter(activityAdapter);
    activityAdapter.setOnClickActivityListener((position, type, link) -> {
      if (listener != null) {
        listener.onClickLink(link);
      }
    });
  }

  /**
   * An empty or null link returns before any listener is set, so "more" stays without a click
   * handler (or keeps an earlier one).
   */
  public void refreshMore(String link) {
    if (TextUtils.isEmpty(link)) {
      return;
    }

    moreTV.setOnClickListener(v -> {
      if (listener != null) {
        listener.onClickLink(link);
      }
    });
  }

  /**
   * The request is asynchronous, and its callback alone toggles visibility between the list and
   * the no-data text.
   */
  private void refreshActivities(HomeCClientFactory clientFactory) {
    clientFactory.getCityActivityList(new HNCallback<List<CityActivityResp>, HNError>() {
      @Override
      public void onSuccess(List<CityActivityResp> data) {

        // Null and empty results are treated the same: show the no-data text, hide the list, and
        // leave the adapter's earlier items untouched.
        if (data == null || data.isEmpty()) {
          noDataTV.setVisibility(View.VISIBLE);
          activityRecycler.setVisibility(View.GONE);
          return;
        }

        noDataTV.setVisibility(View.GONE);
        activityRecycler.setVisibility(View.VISIBLE);
        activityAdapter.refresh(data);
      }

      @Override
      public void onFail(HNError hnError) {
        // A failed request looks the same to the user as an empty result.
        noDataTV.setVisibility(View.VISIBLE);
        activityRecycler.setVisibility(View.GONE);
      }
    });
  }
}
