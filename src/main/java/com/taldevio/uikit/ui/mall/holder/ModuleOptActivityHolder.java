/*
 * Shows a heading text and up to three image ad cells. Construction requests the ads at once;
 * entries 0 to 2 fill cells one to three in order, and each filled cell gets a click handler that
 * forwards its ad link. A short list leaves the remaining cells as they were. An empty or failed
 * result changes nothing.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.widget.AdvTagLayout;

import java.util.List;

public class ModuleOptActivityHolder extends RecyclerView.ViewHolder {

    private MallHomeClientFactory mallClientFactory;

    private TextView optimizationActivityTextTV;
    private AdvTagLayout cellAd1IV;
    private AdvTagLayout cellAd2IV;
    private AdvTagLayout cellAd3IV;
    private OnClickLinkListener listener;

    /**
     * Same view object as itemView, exposed publicly.
     */
    public View view;

    public ModuleOptActivityHolder(MallHomeClientFactory mallClientFactory, @NonNull View itemView) {
        super(itemView);
        view = itemView;
        this.mallClientFactory = mallClientFactory;
        initView(itemView);
        // Ads are requested at construction, before any text is set.
        refreshCellAds();
    }

    private void initView(View view) {
        optimizationActivityTextTV = view.findViewById(R.id.tv_optimization_activity_text);
        cellAd1IV = view.findViewById(R.id.iv_cell_ad1);
        cellAd2IV = view.findViewById(R.id.iv_cell_ad2);
        cellAd3IV = view.findViewById(R.id.iv_cell_ad3);
    }


    public void refreshText(String adText) {
        optimizationActivityTextTV.setText(adText);
    }

    public void refreshCellAds() {
        mallClientFactory.getOptimizationActivityAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                // A null or empty result leaves all three cells untouched.
                if (data == null || data.isEmpty()) {
                    return;
                }
                ImageAdResp adResp1 = data.get(0);
                // A null entry still fills the cell, with an empty image URL, the tag hidden and
                // mark position 3.
                cellAd1IV.refreshRoundAdv(
                        adResp1 == null ? "" : adResp1.getImgUrl(),
                        12,
                        adResp1 != null && adResp1.isShowAdvTag(),
                        adResp1 == null ? 3 : adResp1.getAdvMarkPosition());
                // The listener is read at click time, so it can be set after the ads arrive; a
                // null entry forwards an empty link.
                cellAd1IV.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickLink(adResp1 == null ? "" : adResp1.getLink());
                    }
                });
                // Exactly one entry fills only the first cell.
                if (data.size() >= 2) {
                    ImageAdResp adResp2 = data.get(1);
                    cellAd2IV.refreshRoundAdv(
                            adResp2 == null ? "" : adResp2.getImgUrl(),
                            12,
                            adResp2 != null && adResp2.isShowAdvTag(),
                            adResp2 == null ? 3 : adResp2.getAdvMarkPosition());
                    cellAd2IV.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickLink(adResp2 == null ? "" : adResp2.getLink());
                        }
                    });
                }
                // Entries after the third are ignored.
                if (data.size() >= 3) {
                    ImageAdResp adResp3 = data.get(2);
                    cellAd3IV.refreshRoundAdv(
                            adResp3 == null ? "" : adResp3.getImgUrl(),
                            12,
                            adResp3 != null && adResp3.isShowAdvTag(),
                            adResp3 == null ? 3 : adResp3.getAdvMarkPosition());
                    cellAd3IV.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClickLink(adResp3 == null ? "" : adResp3.getLink());
                        }
                    });
                }
            }

            // A failure leaves the cells in their previous state.
            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * Shared by all three ad cells.
     */
    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }
}
