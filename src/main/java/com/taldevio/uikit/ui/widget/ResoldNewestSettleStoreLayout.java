/*
 * Builds the resold section for newly settled stores: a title, two banner ads, three cell ads, and
 * a list of stores or a no-data message in its place. Each refresh method updates only its own
 * views. The host may therefore call refreshText, refreshBannerList, refreshCellAds and
 * refreshNewestSettleStore separately and in any order. Every tap, whether on a store row, a dial
 * action in a row, or any ad, goes to the single OnClickStoreListener. That listener is read at
 * tap time; while it is null, taps do nothing.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.ResoldStoreResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.resold.adapter.ResoldStoreAdapter;

import java.util.List;

/**
 * 二手最新入驻店铺
 */
public class ResoldNewestSettleStoreLayout extends LinearLayout {
    private final Context context;
    private TextView titleTV;
    private TextView noDataTV;
    private RecyclerView newestStoreRecycler;
    private ResoldStoreAdapter newestStoreAdapter;
    private AdvTagLayout bannerIV1;
    private AdvTagLayout bannerIV2;
    private AdvTagLayout cellBannerIV1;
    private AdvTagLayout cellBannerIV2;
    private AdvTagLayout cellBannerIV3;
    private OnClickStoreListener listener;

    /**
     * Host callback. onClickLink gets the link of a tapped store or ad, or an empty string for a
     * null ad entry. onCallPhone gets the phone number a row asks to dial.
     */
    public interface OnClickStoreListener {
        void onClickLink(String link);

        void onCallPhone(String phone);
    }

    public ResoldNewestSettleStoreLayout(Context context) {
        this(context, null);
    }

    public ResoldNewestSettleStoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldNewestSettleStoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_resold_newest_settle_store, this);
        titleTV = view.findViewById(R.id.tv_title);
        noDataTV = view.findViewById(R.id.tv_no_data);
        newestStoreRecycler = view.findViewById(R.id.recycler_newest_shop);
        newestStoreRecycler.setNestedScrollingEnabled(false);
        // 高随入驻店铺的条数变（wrap_content），不是固定大小：固定时按上次布局的条数量高，列表一直是空的
        newestStoreRecycler.setHasFixedSize(false);
        newestStoreRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        newestStoreAdapter = new ResoldStoreAdapter(context, 1);
        newestStoreRecycler.setAdapter(newestStoreAdapter);
        // Set once at creation. It relays the adapter's item taps and dial requests to the outer
        // listener, which is checked for null on each event.
        newestStoreAdapter.setOnClickItemListener(new ResoldStoreAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(String link) {
                if (listener != null) {
                    listener.onClickLink(link);
                }
            }

            @Override
            public void onDial(String phone) {
                if (listener != null) {
                    listener.onCallPhone(phone);
                }
            }
        });
        bannerIV1 = view.findViewById(R.id.iv_banner1);
        bannerIV2 = view.findViewById(R.id.iv_banner2);
        cellBannerIV1 = view.findViewById(R.id.iv_cell_ad1);
        cellBannerIV2 = view.findViewById(R.id.iv_cell_ad2);
        cellBannerIV3 = view.findViewById(R.id.iv_cell_ad3);
    }

    /**
     * The title goes to the header. noData and noPhoneText go only to the adapter; noDataTV is not
     * changed here.
     */
    public void refreshText(String title, String noData, String noPhoneText) {
        titleTV.setText(title);
        newestStoreAdapter.refreshText(noData, noPhoneText);
    }

    /**
     * Fills bannerIV1 from entry 0 and bannerIV2 from entry 1, and ignores entries after the
     * second. A null or empty list returns without touching either banner. A one-entry list leaves
     * bannerIV2 as it was.
     */
    public void refreshBannerList(List<ImageAdResp> imageAdList) {
        if (imageAdList == null || imageAdList.isEmpty()) {
            return;
        }
        // A null entry still fills its slot: an empty image URL, no ad tag and mark position 3,
        // and a tap reports an empty link.
        ImageAdResp imageAd = imageAdList.get(0);
        bannerIV1.refreshAdv(imageAd == null ? "" : imageAd.getImgUrl(),
                imageAd != null && imageAd.isShowAdvTag(),
                imageAd == null ? 3 : imageAd.getAdvMarkPosition());
        // The lambda captures this entry, so a tap reports the link from the most recent call that
        // filled this slot.
        bannerIV1.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(imageAd == null ? "" : imageAd.getLink());
            }
        });
        if (imageAdList.size() > 1) {
            ImageAdResp imageAd1 = imageAdList.get(1);
            bannerIV2.refreshAdv(imageAd1 == null ? "" : imageAd1.getImgUrl(),
                    imageAd1 != null && imageAd1.isShowAdvTag(),
                    imageAd1 == null ? 3 : imageAd1.getAdvMarkPosition());
            bannerIV2.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAd1 == null ? "" : imageAd1.getLink());
                }
            });
        }
    }

    /**
     * Same scheme with three slots: entries 0, 1 and 2 go to cellBannerIV1, cellBannerIV2 and
     * cellBannerIV3. With a two-entry list, the first two slots are updated and the third keeps
     * its previous ad. Entries from the fourth onward are ignored.
     */
    public void refreshCellAds(List<ImageAdResp> imageAdList) {
        if (imageAdList == null || imageAdList.isEmpty()) {
            return;
        }
        ImageAdResp imageAd = imageAdList.get(0);
        cellBannerIV1.refreshAdv(imageAd == null ? "" : imageAd.getImgUrl(),
                imageAd != null && imageAd.isShowAdvTag(),
                imageAd == null ? 3 : imageAd.getAdvMarkPosition());
        cellBannerIV1.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(imageAd == null ? "" : imageAd.getLink());
            }
        });
        if (imageAdList.size() > 1) {
            ImageAdResp imageAd1 = imageAdList.get(1);
            cellBannerIV2.refreshAdv(imageAd1 == null ? "" : imageAd1.getImgUrl(),
                    imageAd1 != null && imageAd1.isShowAdvTag(),
                    imageAd1 == null ? 3 : imageAd1.getAdvMarkPosition());
            cellBannerIV2.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAd1 == null ? "" : imageAd1.getLink());
                }
            });
        }
        if (imageAdList.size() > 2) {
            ImageAdResp imageAd2 = imageAdList.get(2);
            cellBannerIV3.refreshAdv(imageAd2 == null ? "" : imageAd2.getImgUrl(),
                    imageAd2 != null && imageAd2.isShowAdvTag(),
                    imageAd2 == null ? 3 : imageAd2.getAdvMarkPosition());
            cellBannerIV3.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(imageAd2 == null ? "" : imageAd2.getLink());
                }
            });
        }
    }

    /**
     * A null or empty list shows noDataTV and hides the list without clearing the adapter.
     * Otherwise the list is shown and the adapter receives the new stores.
     */
    public void refreshNewestSettleStore(List<ResoldStoreResp> newestSettleStoreList) {
        if (newestSettleStoreList == null || newestSettleStoreList.isEmpty()) {
            noDataTV.setVisibility(VISIBLE);
            newestStoreRecycler.setVisibility(GONE);
        } else {
            noDataTV.setVisibility(GONE);
            newestStoreRecycler.setVisibility(VISIBLE);
            newestStoreAdapter.refresh(newestSettleStoreList);
        }
    }

    public void setOnClickStoreListener(OnClickStoreListener listener) {
        this.listener = listener;
    }
}
