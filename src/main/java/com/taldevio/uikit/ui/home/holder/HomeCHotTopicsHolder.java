/*
 * Fills one home-screen list cell with a hot-topic section and an ad block. The constructor only
 * loads default labels and wires the views in initView. Nothing is fetched until resetLoad, which
 * requests topics when the cell is visible and requests ads on every call. The topic callback
 * splits the returned list over up to three horizontal rows and gives each row the same average
 * topic count. The ad callback fills up to three ad views. Topic, ad and "more" clicks are
 * forwarded as a link to the shared item listener, which may be null.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.Logger;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TopicResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.home.adapter.HotTopicAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HomeCHotTopicsHolder extends RecyclerView.ViewHolder {
    final String TAG = HomeCHotTopicsHolder.class.getSimpleName();
    private TextView hotTopicTV, moreTV, noDataTV;
    private LinearLayout topicLayout;
    private RecyclerView topic1Recyler, topic2Recyler, topic3Recyler;
    private AdvTagLayout ad1View, ad2View, ad3View;
    private HotTopicAdapter topic1Adapter, topic2Adapter, topic3Adapter;

    private Context context;
    /**
     * Label texts start from string resources and are replaced, together with their TextViews, in
     * refreshText.
     */
    private String hotTopicModel;
    private String moreModel;
    private String noDataModel;

    /**
     * Receives each link click from this cell. It may be null, so every forwarding lambda checks
     * it at click time.
     */
    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

    public HomeCHotTopicsHolder(Context context, HomeCClientFactory clientFactory, TextSiteConfigResp textResp,
                               HomeCModuleContentAdapter.OnClickHomeCItemListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        hotTopicModel = context.getString(R.string.hot_topic);
        moreModel = context.getString(R.string.more);
        noDataModel = context.getString(R.string.no_data);

        initView(itemView);
    }

    /**
     * Topics are fetched only when isVisible is true, but the ad request runs on every call.
     */
    public void resetLoad(HomeCClientFactory clientFactory, boolean isVisible) {
        if (isVisible) refreshTopics(clientFactory);
        refreshFlashSaleAds(clientFactory);
    }

    /**
     * A null response keeps the current labels. Otherwise each label field and its TextView are
     * updated together.
     */
    public void refreshText(TextSiteConfigResp textResp) {
        if (textResp == null) return;
        hotTopicModel = textResp.getTextHotTopic();
        hotTopicTV.setText(hotTopicModel);
        moreModel = textResp.getTextMore();
        moreTV.setText(moreModel);
        noDataModel = textResp.getTextNoData();
        noDataTV.setText(noDataModel);
    }

    /**
     * An empty or null link returns early and leaves any listener set by an earlier call in place.
     * The link is captured now, not read at click time.
     */
    public void refreshMore(String link) {
        if (TextUtils.isEmpty(link)) return;
        moreTV.setOnClickListener(v->{
            if (listener!=null) listener.onClickLink(link);
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden topic section takes no space in the cell.
     */
    public void showTopic(boolean isShow) {
        topicLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initView(View itemView) {
        topicLayout = itemView.findViewById(R.id.layout_topics);
        hotTopicTV = itemView.findViewById(R.id.tv_hot_topic);
        moreTV = itemView.findViewById(R.id.tv_more);

        // One decoration instance is shared by all three rows. It draws transparent zero-width
        // gaps between items and an 8 dp transparent edge paint, with the last divider shown.
        RecyclerView.ItemDecoration itemDivider = new VerticalDividerItemDecoration.Builder(context)
                .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent), 0))
                .edgePaint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.transparent),
                        DensityUtil.dip2px(context, 8)))
                .showLastDivider(true)
                .build();

        topic1Recyler = itemView.findViewById(R.id.recycler_topics1);
        topic1Recyler.setNestedScrollingEnabled(false);
        topic1Recyler.setLayoutManager(new FullyLinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        topic1Recyler.addItemDecoration(itemDivider);
        topic1Adapter = new HotTopicAdapter(context, 0f);
        topic1Recyler.setAdapter(topic1Adapter);
        // Only the topic's link is forwarded; the type and pos arguments are not used.
        topic1Adapter.setOnClickTopicListener((type, pos, link) -> {
            if (listener!=null) listener.onClickLink(link);
        });

        topic2Recyler = itemView.findViewById(R.id.recycler_topics2);
        topic2Recyler.setNestedScrollingEnabled(false);
        topic2Recyler.setLayoutManager(new FullyLinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        topic2Recyler.addItemDecoration(itemDivider);
        topic2Adapter = new HotTopicAdapter(context, 0f);
        topic2Recyler.setAdapter(topic2Adapter);
        topic2Adapter.setOnClickTopicListener((type, pos, link) -> {
            if (listener!=null) listener.onClickLink(link);
        });

        topic3Recyler = itemView.findViewById(R.id.recycler_topics3);
        topic3Recyler.setNestedScrollingEnabled(false);
        topic3Recyler.setLayoutManager(new FullyLinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        topic3Recyler.addItemDecoration(itemDivider);
        topic3Adapter = new HotTopicAdapter(context, 0f);
        topic3Recyler.setAdapter(topic3Adapter);
        topic3Adapter.setOnClickTopicListener((type, pos, link) -> {
            if (listener!=null) listener.onClickLink(link);
        });

        noDataTV = itemView.findViewById(R.id.tv_no_data);

        ad1View = itemView.findViewById(R.id.iv_ad1);
        ad2View = itemView.findViewById(R.id.iv_ad2);
        ad3View = itemView.findViewById(R.id.iv_ad3);
        // size the ad area relative to the screen width
        RelativeLayout adLayout = itemView.findViewById(R.id.layout_ads);
        // If the WindowManager lookup returns null, the ad sizes from the layout file stay
        // unchanged.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            // Both dimensions scale with screen width. On a 1080 px wide screen ad1 becomes 717 x
            // 411 px: 1080*0.664=717.12 and 1080*0.381=411.48, both truncated by the int cast.
            int ad1Width = (int)(displayMetrics.widthPixels*0.664);
            int ad1Height = (int)(displayMetrics.widthPixels*0.381);
            if (ad1Width != 0) {
                // The cast requires ad1View's parent to be a RelativeLayout. setLayoutParams is
                // called again so that the new size is applied.
                RelativeLayout.LayoutParams ad1Param = (RelativeLayout.LayoutParams) ad1View.getLayoutParams();
                ad1Param.width = ad1Width;
                ad1Param.height = ad1Height;
                ad1View.setLayoutParams(ad1Param);
            }
            // The ad container height is the ad1 height plus 29 dp converted to pixels, for
            // example 411 px plus that margin on a 1080 px screen. Its parent must be a
            // LinearLayout for the cast below.
            int adLayoutHeight = ad1Height + DensityUtil.dip2px(context, 29);
            if (adLayoutHeight != 0) {
                LinearLayout.LayoutParams adParam = (LinearLayout.LayoutParams)adLayout.getLayoutParams();
                adParam.height = adLayoutHeight;
                adLayout.setLayoutParams(adParam);
            }
        }
    }

    /**
     * Fetches the hot topics and chooses how many rows to show. Empty, null and failed results all
     * show the no-data text and hide every row.
     */
    private void refreshTopics(HomeCClientFactory clientFactory) {
        clientFactory.getHotTopics(new HNCallback<List<TopicResp>, HNError>() {
            @Override
            public void onSuccess(List<TopicResp> data) {
                if (data == null || data.isEmpty()) {
                    noDataTV.setVisibility(View.VISIBLE);
                    topic1Recyler.setVisibility(View.GONE);
                    topic2Recyler.setVisibility(View.GONE);
                    topic3Recyler.setVisibility(View.GONE);
                } else {
                    noDataTV.setVisibility(View.GONE);
                    int topicCount = data.size();
                    // avgNum is the mean of getTopicCount over all topics, not per row, and the
                    // same value goes to every adapter. data is non-empty in this branch, so
                    // topicCount is never zero in the division.
                    float totalNum = 0f;
                    float avgNum = 0f;
                    for (TopicResp topicResp: data) {
                        totalNum += (float) topicResp.getTopicCount();
                    }
                    avgNum = totalNum / topicCount;
                    Logger.i(TAG + ", topicCount=" + (float) topicCount);
                    // With 1 to 3 topics, all go into row 1. Rows 2 and 3 are hidden, but their
                    // adapters are not refreshed, so they keep any earlier items.
                    if (topicCount < 4) {
                        topic1Recyler.setVisibility(View.VISIBLE);
                        topic2Recyler.setVisibility(View.GONE);
                        topic3Recyler.setVisibility(View.GONE);
                        topic1Adapter.refresh(data, avgNum);
                    } else if (topicCount < 6) {
                        List<TopicResp> topicRespList1 = data.subList(0, 2);
                        List<TopicResp> topicRespList2 = data.subList(2, topicCount);
                        topic1Adapter.refresh(topicRespList1, avgNum);
                        topic2Adapter.refresh(topicRespList2, avgNum);

                        topic1Recyler.setVisibility(View.VISIBLE);
                        topic2Recyler.setVisibility(View.VISIBLE);
                        topic3Recyler.setVisibility(View.GONE);

                    } else {
                        topic1Recyler.setVisibility(View.VISIBLE);
                        topic2Recyler.setVisibility(View.VISIBLE);
                        topic3Recyler.setVisibility(View.VISIBLE);
                        // Six or more topics are split into three rows of near-equal size, with
                        // larger rows first. threadNum1 = ceil(n/3) is the end of row 1. When n%3
                        // is 1, only row 1 takes the extra item, so row 2 ends one earlier.
                        // Examples: n=7 gives ends 3 and 5 (rows 3/2/2), n=8 gives ends 3 and 6
                        // (3/3/2), n=9 gives 3/3/3.
                        double threadNum1 = Math.ceil((double)topicCount/3);
                        double threadNum2 = (topicCount%3)==1 ? (2*threadNum1 -1) : 2*threadNum1;
                        // subList returns views backed by data rather than new lists.
                        List<TopicResp> topicRespList1 = data.subList(0, (int)threadNum1);
                        List<TopicResp> topicRespList2 = data.subList((int)threadNum1, (int)threadNum2);
                        List<TopicResp> topicRespList3 = data.subList((int)threadNum2, topicCount);

                        topic1Adapter.refresh(topicRespList1, avgNum);
                        topic2Adapter.refresh(topicRespList2, avgNum);
                        topic3Adapter.refresh(topicRespList3, avgNum);
                    }
                }
            }

            @Override
            public void onFail(HNError error) {
                // A failed request looks the same as an empty result.
                noDataTV.setVisibility(View.VISIBLE);
                topic1Recyler.setVisibility(View.GONE);
                topic2Recyler.setVisibility(View.GONE);
                topic3Recyler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the ad slots in list order. Entries past the third are ignored.
     */
    private void refreshFlashSaleAds(HomeCClientFactory clientFactory) {
        clientFactory.getTopicAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> flashSaleAdRespList) {
                // A null or empty list, like a failure, leaves the ad views and their click
                // listeners as they were after any earlier load.
                if (flashSaleAdRespList != null && !flashSaleAdRespList.isEmpty()) {
                    int adCount = flashSaleAdRespList.size();
                    ImageAdResp adResp1 = flashSaleAdRespList.get(0);
                    ad1View.refreshRoundAdv(adResp1.getImgUrl(), 5, adResp1.isShowAdvTag(),
                            adResp1.getAdvMarkPosition());
                    // Each listener keeps its ImageAdResp and reads getLink when clicked.
                    ad1View.setOnClickListener(v->{
                        if (listener!=null) listener.onClickLink(adResp1.getLink());
                    });
                    // With fewer than two or three ads, the remaining slots are not cleared, so
                    // they keep any earlier content.
                    if (adCount > 1) {
                        ImageAdResp adResp2 = flashSaleAdRespList.get(1);
                        ad2View.refreshRoundAdv(adResp2.getImgUrl(), 5, adResp2.isShowAdvTag(),
                                adResp2.getAdvMarkPosition());
                        ad2View.setOnClickListener(v->{
                            if (listener!=null) listener.onClickLink(adResp2.getLink());
                        });
                    }
                    if (adCount > 2) {
                        ImageAdResp adResp3 = flashSaleAdRespList.get(2);
                        ad3View.refreshRoundAdv(adResp3.getImgUrl(), 5, adResp3.isShowAdvTag(),
                                adResp3.getAdvMarkPosition());
                        ad3View.setOnClickListener(v->{
                            if (listener!=null) listener.onClickLink(adResp3.getLink());
                        });
                    }
                }
            }

            @Override
            public void onFail(HNError error) {
            }
        });

    }
}
