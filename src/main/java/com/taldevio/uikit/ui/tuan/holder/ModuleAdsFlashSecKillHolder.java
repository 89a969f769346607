/*
 * Shows the group-buy flash-sale section: a sale-hour label, a seconds-level countdown to the next
 * sale, a horizontal list of sale commodities, and one banner plus three image ads. Construction
 * fetches the server sale time and ads; a successful time response sets the label, starts the
 * countdown and loads the commodities for that sale time. A self-reposting runnable decrements the
 * remaining seconds once per second and sends the split hour, minute and second to a handler on
 * the main looper, which writes them to the views. When the count reaches zero, and again whenever
 * the item re-attaches, the server time is fetched again, so the countdown restarts from server
 * values rather than local ones.
 */
package com.taldevio.uikit.ui.tuan.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.PaintUtils;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.TuanHomeClientFactory;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.tuan.adapter.FlashSecKillCommodityAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 拼团限时秒杀专区
 */
public class ModuleAdsFlashSecKillHolder extends RecyclerView.ViewHolder {
    /**
     * Bundle keys that carry the split countdown values from the runnable to the handler message.
     */
    private static final String KEY_HOUR = "TuanAdsFlashSecKillHolder.keyHour";
    private static final String KEY_MINUTE = "TuanAdsFlashSecKillHolder.keyMinute";
    private static final String KEY_SECOND = "TuanAdsFlashSecKillHolder.keySecond";

    private Context context;
    /**
     * While true, the countdown keeps decrementing but stops sending display messages, so the
     * digits freeze and then jump to the correct value when the page resumes.
     */
    private boolean isPagePause;
    /**
     * Used by the commodity request and by the refetch at countdown end, so it must point at the
     * current factory before either runs.
     */
    private TuanHomeClientFactory tuanClientFactory;

    private TextView mFlashSecKillHourTV;
    private TextView mHourTV;
    private TextView mMinuteTV;
    private TextView mSecondTV;
    private RelativeLayout mTitleLayout;
    private TextView mFromTheEndOfFieldTV;

    private RecyclerView mCommodityRecycler;
    private FlashSecKillCommodityAdapter mCommodityAdapter;
    private TextView mNoDataTV;

    private FlashSecKillWeakHandler mHandler;
    private OnClickLinkListener listener;

    private AdvTagLayout mSingleBannerView;
    private AdvTagLayout mAd1View;
    private AdvTagLayout mAd2View;
    private AdvTagLayout mAd3View;

    public ModuleAdsFlashSecKillHolder(Context context, TuanHomeClientFactory clientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        tuanClientFactory = clientFactory;
        // Default format for the hour label; the site text config can replace it later, and it
        // must contain a placeholder for the int hour.
        mHourFieldModel = context.getString(R.string.flash_sales_hour);
        // The handler runs on the main looper, so the countdown views are only written from the UI
        // thread.
        mHandler = new FlashSecKillWeakHandler(context.getMainLooper(), this);

        initView(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // On re-attach, the countdown is not resumed from the stored value; a fresh server
                // time is fetched, which also resyncs time lost while detached.
                if (!isUpdateCountDown && left >= 1) {
                    refreshFlashSaleHour(tuanClientFactory);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching stops the once-per-second chain and clears the flag, so the next
                // attach or fetch is allowed to start a new chain.
                mHandler.removeCallbacks(mUpdateSalesTimeTask);
                isUpdateCountDown = false;
            }
        });
        refreshFlashSaleHour(clientFactory);
        refreshAds(clientFactory);
    }

    private void initView(View itemView) {
        mFlashSecKillHourTV = itemView.findViewById(R.id.tv_flash_sec_kill_hour);
        mHourTV = itemView.findViewById(R.id.tv_hour);
        mMinuteTV = itemView.findViewById(R.id.tv_minute);
        mSecondTV = itemView.findViewById(R.id.tv_second);
        mTitleLayout = itemView.findViewById(R.id.layout_title);
        mFromTheEndOfFieldTV = itemView.findViewById(R.id.tv_from_the_end_of_the_field);

        mCommodityRecycler = itemView.findViewById(R.id.recycler_flash_sec_kill_commodity);
        mCommodityRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .paint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.color_ffffff), DensityUtil.dip2px(context, 15)))
                .edgePaint(PaintUtils.paint(ResourceUtils.getColor(context, R.color.color_ffffff), DensityUtil.dip2px(context, 10)))
                .showLastDivider(true).build();
        mCommodityRecycler.addItemDecoration(verticalDividerItemDecoration);
        mCommodityAdapter = new FlashSecKillCommodityAdapter(context);
        mCommodityRecycler.setAdapter(mCommodityAdapter);

        mNoDataTV = itemView.findViewById(R.id.tv_no_data);

        mSingleBannerView = itemView.findViewById(R.id.view_single_banner);
        mAd1View = itemView.findViewById(R.id.view_ad1);
        mAd2View = itemView.findViewById(R.id.view_ad2);
        mAd3View = itemView.findViewById(R.id.view_ad3);
    }

    public void resetLoad(TuanHomeClientFactory factory) {
        // The field is replaced before the refreshes because the commodity request inside the time
        // callback reads the field, not this argument.
        tuanClientFactory = factory;
        refreshFlashSaleHour(factory);
        refreshAds(factory);
    }

    private String mHourFieldModel;

    public void refreshText(TextSiteConfigResp textSiteConfigResp) {
        if (textSiteConfigResp != null) {
            // Takes effect the next time the hour label is formatted; the label already on screen
            // is left unchanged.
            mHourFieldModel = textSiteConfigResp.getTextFlashSalesHour();
            mFromTheEndOfFieldTV.setText(textSiteConfigResp.getTextFromTheEndOfField());
            mNoDataTV.setText(textSiteConfigResp.getTextNoData());
        }
    }

    public void refreshPagePause(boolean isPause) {
        isPagePause = isPause;
    }

    /**
     * 更多
     */
    public void refreshMore(final String serverUrl) {
        // With an empty server URL no click handling is installed at all, including clicks on
        // individual commodities.
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }

        // type 2: "more" item, type 1: commodity item
        mCommodityAdapter.setOnClickCommodityListener((position, type, data) -> {
            // The listener is read at click time, so it may be set after this method runs.
            if (listener != null) {
                if (type == 2) {
                    listener.onClickLink(serverUrl + "/secKill.html");
                } else if (type == 1) {
                    listener.onClickLink(data.getUrl());
                }
            }
        });

        mTitleLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(serverUrl + "/secKill.html");
            }
        });
    }

    private void refreshFlashSaleHour(TuanHomeClientFactory factory) {
        factory.getFlashSecKillTime(new HNCallback<FlashSaleTimeResp, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                // On failure the label shows hour 0, and a left value of 0 means no countdown is
                // started and no commodity list is requested.
                refreshFlashSaleHour(0, 0);
            }

            @Override
            public void onSuccess(FlashSaleTimeResp flashSaleTimeResp) {
                // Server times are in seconds, as shown by the multiplication by 1000 for Date;
                // left is the number of seconds until the next sale.
                long left = flashSaleTimeResp.getNextFlashTime() - flashSaleTimeResp.getCurrentTime();
                // Calendar.getInstance(Locale) keeps the device's default time zone, so the hour
                // is the server instant read in local time.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(new Date(flashSaleTimeResp.getCurrentTime() * 1000));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                refreshFlashSaleHour(hour, left);

                refreshFlashSaleCommodityList(flashSaleTimeResp.getNextFlashTime());
            }
        });
    }

    private void refreshFlashSaleHour(int hour, long left) {
        // A null format gives an empty label; otherwise the format receives the hour, for example
        // a placeholder becomes 14 at 14:xx.
        mFlashSecKillHourTV.setText(String.format(Locale.getDefault(), (mHourFieldModel == null ? "" : mHourFieldModel), hour));
        // Skipped while a chain is already running, so a second fetch cannot start a parallel
        // chain that would count down twice as fast.
        if (!isUpdateCountDown && left != 0) {
            this.left = left;
            // When detached, only left is stored; the attach listener later fetches a fresh time
            // instead of using it.
            if (itemView.isAttachedToWindow()) {
                mHandler.removeCallbacks(mUpdateSalesTimeTask);
                mHandler.post(mUpdateSalesTimeTask);
            }
        }
    }

    private void refreshHourCountDown(int hour, int minute, int second) {
        // Pads each part to two digits, so 5 becomes "05" and 12 stays "12".
        mHourTV.setText(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        mMinuteTV.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        mSecondTV.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    private void refreshFlashSaleCommodityList(long time) {
        // The request key is the next sale time returned by the server, so the list shows the
        // commodities of the sale being counted down to.
        tuanClientFactory.getFlashSecKillCommodityList(time, new HNCallback<List<TuanCommodityItemResp>, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                mNoDataTV.setVisibility(View.VISIBLE);
                mCommodityRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TuanCommodityItemResp> flashSaleCommodityResps) {
                // A null or empty list is treated like a failure: the no-data text replaces the
                // list.
                if (flashSaleCommodityResps != null && !flashSaleCommodityResps.isEmpty()) {
                    mNoDataTV.setVisibility(View.GONE);
                    mCommodityRecycler.setVisibility(View.VISIBLE);

                    mCommodityAdapter.refresh(flashSaleCommodityResps);
                } else {
                    mNoDataTV.setVisibility(View.VISIBLE);
                    mCommodityRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True only while a runnable chain is scheduled; it is set inside the runnable and cleared at
     * zero or on detach.
     */
    private boolean isUpdateCountDown = false;

    private final Runnable mUpdateSalesTimeTask = new Runnable() {
        @Override
        public void run() {
            // Guards the run against an unset handler; without a handler no further tick can be
            // scheduled.
            if (mHandler == null) {
                return;
            }

            if (left >= 1) {
                isUpdateCountDown = true;

                // Example: left = 3725 gives hour 1, minute 62 % 60 = 2 and second 5, displayed as
                // 01:02:05.
                int hour = (int) (left / 3600);
                int minute = (int) (left / 60 % 60);
                int second = (int) (left % 60);

                // Values travel in a Bundle so the handler can rebuild them by key, and missing
                // keys fall back to 0.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_HOUR, hour);
                bundle.putInt(KEY_MINUTE, minute);
                bundle.putInt(KEY_SECOND, second);
                msg.setData(bundle);

                if (!isPagePause) {
                    mHandler.sendMessage(msg);
                }

                // Decremented even when paused, so the count keeps real time while nothing is
                // displayed.
                left--;

                // Reposts itself one second later; removing this callback is the only way the
                // chain stops apart from reaching zero.
                mHandler.postDelayed(this, 1000);
            } else {
                isUpdateCountDown = false;
                mHandler.removeCallbacks(this);
                // Reaching zero refetches the server time, which restarts the countdown for the
                // following sale and reloads its commodities.
                refreshFlashSaleHour(tuanClientFactory);
            }
        }
    };

    /**
     * Seconds remaining until the next sale; it is written by the time response and by each tick.
     */
    private long left;

    private void refreshAds(TuanHomeClientFactory factory) {
        factory.getTopSingleBanner(new HNCallback<ImageAdResp, HNError>() {
            @Override
            public void onSuccess(ImageAdResp resp) {
                // A null banner response, like a failed request, leaves the banner view as it was.
                if (resp == null) {
                    return;
                }

                mSingleBannerView.refreshAdv(resp.getImgUrl(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                mSingleBannerView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickLink(resp.getLink());
                    }
                });
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });

        factory.getTopMultiAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> topAdList) {
                refreshAds(topAdList);
            }

            @Override
            public void onFail(HNError hnError) {

            }
        });


    }

    private void refreshAds(List<ImageAdResp> topAds) {
        if (topAds == null || topAds.isEmpty()) {
            return;
        }

        // Slots are filled by list position; a null entry is skipped and its view keeps earlier
        // content.
        ImageAdResp ad1 = topAds.get(0);
        if (ad1 != null) {
            // The 10 is passed as the corner rounding value to the ad view.
            mAd1View.refreshRoundAdv(ad1.getImgUrl(), 10, ad1.isShowAdvTag(), ad1.getAdvMarkPosition());
            mAd1View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(ad1.getLink());
                }
            });
        }

        // With fewer than three ads, the higher slots are not touched and keep whatever they
        // showed before.
        int size = topAds.size();
        if (size <= 1) {
            return;
        }

        ImageAdResp ad2 = topAds.get(1);
        if (ad2 != null) {
            mAd2View.refreshRoundAdv(ad2.getImgUrl(), 10, ad2.isShowAdvTag(), ad2.getAdvMarkPosition());
            mAd2View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(ad2.getLink());
                }
            });
        }

        if (size <= 2) {
            return;
        }

        ImageAdResp ad3 = topAds.get(2);
        if (ad3 != null) {
            mAd3View.refreshRoundAdv(ad3.getImgUrl(), 10, ad3.isShowAdvTag(), ad3.getAdvMarkPosition());
            mAd3View.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickLink(ad3.getLink());
                }
            });
        }
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    private static class FlashSecKillWeakHandler extends HNWeakHandler<ModuleAdsFlashSecKillHolder> {

        FlashSecKillWeakHandler(Looper mainLooper, ModuleAdsFlashSecKillHolder holder) {
            super(mainLooper, holder);
        }

        @Override
        protected void handleMessage(ModuleAdsFlashSecKillHolder holder, Message msg) {
            if (holder == null) {
                return;
            }

            Bundle bundle = msg.getData();
            // Defaults of 0 only matter if a message lacks the keys; every message the runnable
            // sends carries all three.
            holder.refreshHourCountDown(bundle.getInt(KEY_HOUR, 0), bundle.getInt(KEY_MINUTE, 0),
                    bundle.getInt(KEY_SECOND, 0));
        }
    }

}
