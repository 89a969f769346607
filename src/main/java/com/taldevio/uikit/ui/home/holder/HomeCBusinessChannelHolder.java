/*
 * Shows the merchant section of the home screen: a horizontal row of channel tabs above a
 * horizontal row of merchants for the selected channel. The tab row always begins with a locally
 * built channel whose id "0" matches defaultChannelId, and server channels are appended after it.
 * resetLoad fetches the tabs and the merchants for channel "0" in parallel. Tapping a tab scrolls
 * the tab row so its neighbour stays in view and reloads merchants for that tab's id, using the
 * current location. Merchant taps and the "more" icon send links to the shared item listener.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.business.API;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.LocationUtils;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.BusinessChannelResp;
import com.taldevio.nativeui.server.resp.BusinessResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCChannelAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCChannelBusinessAdapter;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家栏目holder
 */

public class HomeCBusinessChannelHolder extends RecyclerView.ViewHolder {

  private Context context;

  private ImageView moreIV;
  private TextView noDataTV;
  private RecyclerView channelRecycler;
  private RecyclerView channelBusinessRecycler;

  private HomeCChannelAdapter channelAdapter;
  private HomeCChannelBusinessAdapter channelBusinessAdapter;
  private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;
  private HomeCClientFactory homeCClientFactory;

  /**
   * Id of the first, locally built channel; it must match the typeId set in
   * refreshBusinessChannels so that the initial merchant list belongs to the first tab.
   */
  private String defaultChannelId = "0";
  private String longitude;
  private String latitude;
  private String noDataModel;
  /**
   * Label of that first channel; it is read when refreshBusinessChannels builds the tab list, so
   * refreshText must run before resetLoad, as the constructor does.
   */
  private String selectionBusinessModel;

  public HomeCBusinessChannelHolder(Context context, HomeCClientFactory clientFactory,
                                    TextSiteConfigResp textSiteConfigResp,
                                    HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
                                    @NonNull View itemView) {
    super(itemView);
    this.context = context;
    this.listener = listener;
    this.homeCClientFactory = clientFactory;
    selectionBusinessModel = context.getString(R.string.selection_business);
    noDataModel = context.getString(R.string.no_data);
    initView(itemView);
    refreshText(textSiteConfigResp);
    resetLoad(clientFactory);
  }

  /**
   * Both requests start together; the merchant list does not wait for the tab list.
   */
  public void resetLoad(HomeCClientFactory clientFactory) {
    refreshBusinessChannels(clientFactory);
    refreshChannelBusinesses(clientFactory, defaultChannelId);
  }

  public void refreshText(TextSiteConfigResp textSiteConfigResp) {

    // A null config keeps the resource defaults for both texts.
    if (textSiteConfigResp == null) {
      return;
    }

    noDataModel = textSiteConfigResp.getTextNoData();
    noDataTV.setText(noDataModel);

    // Only stored here; a new value shows up in the first tab only after the next resetLoad
    // rebuilds the tab list.
    selectionBusinessModel = textSiteConfigResp.getTextSelectionBusiness();
  }

  private void initView(View modulerView) {
    moreIV = modulerView.findViewById(R.id.iv_more);
    moreIV.setOnClickListener(v -> {
      if (listener != null) {
        // The "more" link is built from the API base URL plus "/business", not taken from site
        // config.
        String link = API.getInstance().getBaseUrl() + "/business";
        listener.onClickLink(link);
      }
    });
    noDataTV = modulerView.findViewById(R.id.tv_no_data);

    channelRecycler = modulerView.findViewById(R.id.recycler_channel);
    LinearLayoutManager channelLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    channelRecycler.setLayoutManager(channelLayoutManager);
    // Item spacing for the tab row uses transparent paints: 25dp between items and a 13dp edge
    // paint, with the last divider drawn too.
    VerticalDividerItemDecoration dividerItemDecoration =
        new VerticalDividerItemDecoration.Builder(context)
            .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), DensityUtil.dip2px(context, 25)))
            .edgePaint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), DensityUtil.dip2px(context, 13)))
            .showLastDivider(true)
            .build();
    channelRecycler.addItemDecoration(dividerItemDecoration);
    channelAdapter = new HomeCChannelAdapter(context);
    channelRecycler.setAdapter(channelAdapter);
    // For tabs, the third value is the channel id; it selects which merchants are loaded.
    channelAdapter.setOnClickItemListener((position, type, id) -> {
      checkoutChannel(position);
      refreshChannelBusinesses(homeCClientFactory, id);
    });

    channelBusinessRecycler = modulerView.findViewById(R.id.recycler_channel_business);
    LinearLayoutManager businessLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    channelBusinessRecycler.setLayoutManager(businessLayoutManager);
    channelBusinessAdapter = new HomeCChannelBusinessAdapter(context);
    channelBusinessRecycler.setAdapter(channelBusinessAdapter);
    channelBusinessAdapter.setOnClickItemListener((position, type, link) -> {
      if (listener != null) {
        listener.onClickLink(link);
      }
    });
  }

  /**
   * Scrolls the tab row so the tapped tab's neighbour is visible. Example: if items 2 to 5 are
   * visible, tapping 5 (at or past the last visible) scrolls to 6. Tapping 2 (not past the first
   * visible) scrolls to 1. Tapping 3 or 4 asks for an already visible position, so the row does
   * not move.
   */
  private void checkoutChannel(int layoutPosition) {
    // The first and last tabs have no neighbour on their outer side, so the row scrolls to them
    // directly.
    if (layoutPosition == 0 || layoutPosition == channelAdapter.getItemCount() - 1) {
      channelRecycler.scrollToPosition(layoutPosition);
    } else {
      LinearLayoutManager layoutManager = (LinearLayoutManager) channelRecycler.getLayoutManager();
      int first = 0;
      int last = 0;
      if (layoutManager != null) {
        first = layoutManager.findFirstVisibleItemPosition();
      }

      if (layoutManager != null) {
        last = layoutManager.findLastVisibleItemPosition();
      }

      if (layoutPosition < last && layoutPosition > first) {
        channelRecycler.scrollToPosition(layoutPosition);
      } else {
        if (layoutPosition >= last) {
          channelRecycler.scrollToPosition(layoutPosition + 1);
        } else {
          channelRecycler.scrollToPosition(layoutPosition - 1);
        }
      }
    }
  }

  /**
   * The list is seeded with the local "0" channel before the request, so the first tab exists
   * whether the request succeeds, returns nothing, or fails.
   */
  private void refreshBusinessChannels(HomeCClientFactory clientFactory) {
    List<BusinessChannelResp> channelList = new ArrayList<>();
    BusinessChannelResp businessChannelResp = new BusinessChannelResp();
    businessChannelResp.setTypeId("0");
    businessChannelResp.setTypeName(selectionBusinessModel);
    channelList.add(businessChannelResp);
    clientFactory.getBusinessChannelList(new HNCallback<List<BusinessChannelResp>, HNError>() {
      @Override
      public void onSuccess(List<BusinessChannelResp> data) {
        if (data != null && !data.isEmpty()) {
          channelList.addAll(data);
        }
        channelAdapter.refresh(channelList);
      }

      @Override
      public void onFail(HNError hnError) {
        channelAdapter.refresh(channelList);
      }
    });
  }

  /**
   * Longitude and latitude are read fresh on each call and passed as strings with the channel id.
   */
  private void refreshChannelBusinesses(HomeCClientFactory clientFactory, String channelId) {
    longitude = LocationUtils.getCurrentLongitude(context);
    latitude = LocationUtils.getCurrentLatitude(context);
    clientFactory.getChannelBusinessList(channelId, longitude, latitude, new HNCallback<List<BusinessResp>, HNError>() {
      @Override
      public void onSuccess(List<BusinessResp> data) {
        // An empty or null result hides the merchant list and shows the no-data text, leaving the
        // adapter's previous items in place.
        if (data == null || data.isEmpty()) {
          noDataTV.setVisibility(View.VISIBLE);
          channelBusinessRecycler.setVisibility(View.GONE);
          return;
        }

        // The adapter is filled before the list is shown, so the list never appears with stale
        // items from another channel.
        channelBusinessAdapter.refresh(data);
        noDataTV.setVisibility(View.GONE);
        channelBusinessRecycler.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFail(HNError hnError) {
        // A failed request looks the same to the user as an empty channel.
        noDataTV.setVisibility(View.VISIBLE);
        channelBusinessRecycler.setVisibility(View.GONE);
      }
    });
  }
}
