/*
 * Binds the home-page flash-sale card: a countdown to the next sale, up to two sale items with
 * prices, and up to two image ads beside it. Once resetLoad is called with isFirst, the factory
 * fetches the sale time. The time gap feeds a once-per-second Runnable, and the next-sale time is
 * used to fetch the item list; ads load on their own. Each tick the Runnable packs hour, minute
 * and second into a Bundle for FlashSaleWeakHandler, which writes them to the views through
 * refreshHourCountDown. The fields left, isUpdateCountDown and detachedTime are shared by the
 * tick, the attach listener and the starter, and when left drops below zero the sale time is
 * fetched again.
 */
package com.taldevio.uikit.ui.home.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.AppInfoUtils;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.realm.ConfigCurrencyRealm;
import com.taldevio.nativeui.server.client.HomeCClientFactory;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.ImageAdResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.nativeui.server.resp.TuanCommodityItemResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import com.taldevio.uikit.ui.widget.AdvTagLayout;
import com.taldevio.uikit.ui.widget.ShadowLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * C端首页闪购 ViewHolder
 */
public class HomeCFlashSaleHolder extends RecyclerView.ViewHolder {

    /**
     * Bundle keys that carry one tick's split countdown from the Runnable to the handler, which
     * reads them back with a default of 0.
     */
    private static final String KEY_HOUR = "HomeCFlashSaleHolder.keyHour";
    private static final String KEY_MINUTE = "HomeCFlashSaleHolder.keyMinute";
    private static final String KEY_SECOND = "HomeCFlashSaleHolder.keySecond";

    // 金额格式
    private final String priceModel;
    // 币种
    private final String currency;
    private Context context;
    private HomeCClientFactory homeCClientFactory;
    private HomeCModuleContentAdapter.OnClickHomeCItemListener listener;

    // 闪购倒计时
    private long left;
    /**
     * True while a countdown is running or paused by detachment; it blocks
     * refreshFlashSaleHour(long) from starting a second count and tells the attach listener to
     * resume.
     */
    private boolean isUpdateCountDown = false;
    private TextView noDataTV;
    private TextView hourTV;
    private TextView minuteTV;
    private TextView secondTV;
    private ImageView commodity1IV;
    private TextView commodityPrice1TV;
    private LinearLayout commodity1Layout;
    private ImageView commodity2IV;
    private TextView commodityPrice2TV;
    private LinearLayout commodity2Layout;
    private AdvTagLayout ad1View;
    private AdvTagLayout ad2View;
    private FrameLayout flashSaleLayout;
    private RelativeLayout flashSaleAdsLayout;

    /**
     * Built on the constructing thread's Looper, so ticks and text updates run on that thread; it
     * reaches the holder through HNWeakHandler.
     */
    private FlashSaleWeakHandler mHandler;
    /**
     * When true, ticks keep counting down and rescheduling but skip the message, so the shown
     * digits stop changing while left keeps moving.
     */
    private boolean isPagePause;
    /**
     * elapsedRealtime in milliseconds at the last detach or paused tick, used to subtract time
     * spent off-window.
     */
    private long detachedTime;

    public HomeCFlashSaleHolder(
            Context context,
            HomeCClientFactory homeCClientFactory,
            TextSiteConfigResp textSiteConfigResp,
            HomeCModuleContentAdapter.OnClickHomeCItemListener listener,
            @NonNull View itemView
    ) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        priceModel = context.getString(R.string.resold_item_price);
        ConfigCurrencyRealm configCurrency = AppInfoUtils.getConfigCurrency(context);
        // Falls back to "¥" when no currency config is stored.
        currency = null == configCurrency ? "¥" : configCurrency.getSymbol();
        mHandler = new FlashSaleWeakHandler(Looper.myLooper(), this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isUpdateCountDown) {
                    // Subtracts whole seconds spent detached, truncated: 2500 ms away removes 2
                    // from left. Removing before posting keeps a single tick chain running.
                    left -= (SystemClock.elapsedRealtime() - detachedTime) / 1000;
                    mHandler.removeCallbacks(mUpdateSalesTimeTask);
                    mHandler.post(mUpdateSalesTimeTask);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the task pauses the count; the timestamp lets the next attach catch up.
                detachedTime = SystemClock.elapsedRealtime();
                mHandler.removeCallbacks(mUpdateSalesTimeTask);
            }
        });
        initView(itemView);
    }

    /**
     * 重置加载数据
     *
     * @param homeCClientFactory 请求C工厂
     */
    public void resetLoad(HomeCClientFactory homeCClientFactory, boolean isFirst) {
        // Kept even when isFirst is false because the Runnable uses it to refetch the sale time
        // when the countdown runs out; without isFirst nothing is requested, so a rebind does not
        // restart the fetches.
        this.homeCClientFactory = homeCClientFactory;
        if (isFirst) {
            // 更新倒计时
            refreshFlashSaleHour(homeCClientFactory);
            // 刷新活动图
            refreshFlashSaleAds(homeCClientFactory);
        }
    }

    public void showFlashSale(boolean isShow) {
        flashSaleAdsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void refreshMore(String shopLink) {
        // An empty link leaves any earlier click listener in place; otherwise tapping the card
        // opens the shop link with the sale page path appended.
        if (TextUtils.isEmpty(shopLink)) {
            return;
        }
        flashSaleLayout.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onClickLink(shopLink + "/qianggou.html");
            }
        });
    }

    private void initView(View itemView) {
        hourTV = itemView.findViewById(R.id.tv_hour);
        minuteTV = itemView.findViewById(R.id.tv_minute);
        secondTV = itemView.findViewById(R.id.tv_second);

        commodity1IV = itemView.findViewById(R.id.iv_commodity_cover1);
        commodityPrice1TV = itemView.findViewById(R.id.tv_commodity_price1);
        commodity2IV = itemView.findViewById(R.id.iv_commodity_cover2);
        commodityPrice2TV = itemView.findViewById(R.id.tv_commodity_price2);

        commodity1Layout = itemView.findViewById(R.id.layout_commodity1);
        commodity2Layout = itemView.findViewById(R.id.layout_commodity2);

        noDataTV = itemView.findViewById(R.id.tv_no_data);
        ad1View = itemView.findViewById(R.id.view_ad1);
        ad2View = itemView.findViewById(R.id.view_ad2);

        flashSaleLayout = itemView.findViewById(R.id.layout_flash_sales);
        flashSaleAdsLayout = itemView.findViewById(R.id.layout_flash_sale_ads);
        ShadowLayout shadow_ad2 = itemView.findViewById(R.id.shadow_ad2);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // 屏幕宽减去边距后的一半
            int width = (dm.widthPixels - DensityUtil.dip2px(context, 36)) / 2;
            // Worked example, if dip2px gives 108 px for 36 dp and 30 px for 10 dp on a 1080 px
            // screen: width = (1080 - 108) / 2 = 486, ad height = (int)(0.341 * 486) = 165, card
            // height = 30 + 2 * 165 = 360, so two stacked ads plus the gap match the card's
            // height.
            int ad2Height = (int) (0.341 * width);
            int viewHeight = DensityUtil.dip2px(context, 10) + ad2Height * 2;
            // Zero width skips all resizing, leaving the sizes from the layout XML.
            if (width != 0) {
                FrameLayout.LayoutParams flashSaleLayoutParams = (FrameLayout.LayoutParams) flashSaleLayout.getLayoutParams();
                flashSaleLayoutParams.width = width;
                flashSaleLayoutParams.height = viewHeight;
                flashSaleLayout.setLayoutParams(flashSaleLayoutParams);

                FrameLayout.LayoutParams advLayoutParams = (FrameLayout.LayoutParams) ad1View.getLayoutParams();
                advLayoutParams.width = width;
                advLayoutParams.height = ad2Height;
                ad1View.setLayoutParams(advLayoutParams);
                // Both ad views share one LayoutParams object, so a later change to it affects
                // both.
                ad2View.setLayoutParams(advLayoutParams);

                FrameLayout.LayoutParams shadow2LayoutParams = (FrameLayout.LayoutParams) shadow_ad2.getLayoutParams();
                // Places the second ad below the first by one ad height plus the same 10 dp gap:
                // 30 + 165 = 195 in the example.
                shadow2LayoutParams.topMargin = DensityUtil.dip2px(context, 10) + ad2Height;
                shadow_ad2.setLayoutParams(shadow2LayoutParams);

                LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) commodity1IV.getLayoutParams();
                // Square item covers at 35.3% of the column width, 171 px in the example; both
                // covers share these params.
                iconLayoutParams.width = iconLayoutParams.height = (int) (0.353 * width);
                commodity1IV.setLayoutParams(iconLayoutParams);
                commodity2IV.setLayoutParams(iconLayoutParams);
            }

        }
    }

    /**
     * 优惠活动图
     */
    private void refreshFlashSaleAds(HomeCClientFactory factory) {
        factory.getFlashSalesAds(new HNCallback<List<ImageAdResp>, HNError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // Null or empty results change nothing, so earlier images and listeners stay.
                if (null == result || result.isEmpty()) {
                    return;
                }
                int count = result.size();
                ImageAdResp resp1 = result.get(0);
                ad1View.refreshRoundAdv(resp1.getImgUrl(), 5, resp1.isShowAdvTag(), resp1.getAdvMarkPosition());
                ad1View.setOnClickListener((view) -> {
                    if (listener != null) {
                        listener.onClickLink(resp1.getLink());
                    }
                });
                // Only the first two ads are used; with a single ad the second view keeps whatever
                // it showed before.
                if (count > 1) {
                    ImageAdResp resp2 = result.get(1);
                    ad2View.refreshRoundAdv(resp2.getImgUrl(), 5, resp2.isShowAdvTag(), resp2.getAdvMarkPosition());
                    ad2View.setOnClickListener((view) -> {
                        if (listener != null) {
                            listener.onClickLink(resp2.getLink());
                        }
                    });
                }

            }

            // Failures leave both ad views unchanged.
            @Override
            public void onFail(HNError error) {

            }
        });
    }

    /**
     * 闪购时间
     */
    private void refreshFlashSaleHour(HomeCClientFactory homeCClientFactory) {
        homeCClientFactory.getFlashSalesTime(new HNCallback<FlashSaleTimeResp, HNError>() {
            @Override
            public void onFail(HNError error) {
                // Passing 0 starts nothing, since refreshFlashSaleHour(long) ignores zero, and no
                // item list is requested.
                refreshFlashSaleHour(0);
            }

            @Override
            public void onSuccess(FlashSaleTimeResp result) {
                long currentTime = result.getCurrentTime();
                long nextFlashTime = result.getNextFlashTime();
                // The countdown treats this difference as seconds: current 1000 and next 4600 give
                // 3600, shown as 01:00:00.
                long secondResult = nextFlashTime - currentTime;
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(new Date(currentTime * 1000));
                refreshFlashSaleHour(secondResult);
                // The next sale's time selects which item list the server returns.
                refreshFlashSaleCommodity(nextFlashTime, homeCClientFactory);
            }
        });
    }

    /**
     * 活动商品
     */
    private void refreshFlashSaleCommodity(long nextFlashTime, HomeCClientFactory factory) {
        factory.getFlashSalesCommodityList(nextFlashTime, new HNCallback<List<TuanCommodityItemResp>, HNError>() {
            @Override
            public void onFail(HNError error) {
                // On failure both item slots hide and the empty-state text shows.
                commodity1Layout.setVisibility(View.GONE);
                commodity2Layout.setVisibility(View.GONE);
                noDataTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<TuanCommodityItemResp> result) {
                if (null == result || result.isEmpty()) {
                    commodity1Layout.setVisibility(View.GONE);
                    commodity2Layout.setVisibility(View.GONE);
                    noDataTV.setVisibility(View.VISIBLE);
                } else {
                    noDataTV.setVisibility(View.GONE);
                    commodity1Layout.setVisibility(View.VISIBLE);
                    // With a non-empty list the first slot is shown; the second slot turns visible
                    // only with two or more items and is not hidden again here when a later list
                    // holds one.
                    int count = result.size();
                    TuanCommodityItemResp resp1 = result.get(0);
                    GlideUtils.loadFix(context, resp1.getCover(), 60, 60, 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, commodity1IV);
                    SpannableString sp1 = new SpannableString(String.format(priceModel, currency, resp1.getSpecialPrice()));
                    // Shrinks the first character of the formatted price to 0.769 of the text
                    // size; the format receives the currency symbol, then the special price.
                    sp1.setSpan(new RelativeSizeSpan(0.769f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    commodityPrice1TV.setText(sp1);
                    commodity1Layout.setOnClickListener((view) -> {
                        if (listener != null) {
                            listener.onClickLink(resp1.getUrl());
                        }
                    });

                    if (count > 1) {
                        commodity2Layout.setVisibility(View.VISIBLE);
                        TuanCommodityItemResp resp2 = result.get(1);
                        GlideUtils.loadFix(context, resp2.getCover(), 60, 60, 0, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_no_image, commodity2IV);
                        SpannableString sp2 = new SpannableString(String.format(priceModel, currency, resp2.getSpecialPrice()));
                        sp2.setSpan(new RelativeSizeSpan(0.769f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        commodityPrice2TV.setText(sp2);
                        commodity2Layout.setOnClickListener((view) -> {
                            if (listener != null) {
                                listener.onClickLink(resp2.getUrl());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 开始闪购倒计时，每秒刷新一次
     */
    private void refreshFlashSaleHour(long second) {
        // Ignores calls while a countdown is active or when second is 0; a negative value is
        // accepted, and the first tick then finds left below zero and refetches the time.
        if (!isUpdateCountDown && second != 0) {
            left = second;
            mHandler.post(mUpdateSalesTimeTask);
        }
    }


    private final Runnable mUpdateSalesTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            // While detached the tick stops without rescheduling; setting isUpdateCountDown lets
            // the attach listener resume it, and detachedTime marks when the pause began.
            if (!ViewCompat.isAttachedToWindow(itemView)) {
                // 未附着时暂停倒计时，重新附着后继续
                isUpdateCountDown = true;
                detachedTime = SystemClock.elapsedRealtime();
                return;
            }
            // left = 0 still shows 00:00:00 once; the next tick sees -1 and refetches.
            if (left >= 0) {
                isUpdateCountDown = true;
                // Example: left = 3725 gives 1 hour, 2 minutes, 5 seconds. Hours are not capped at
                // 24.
                int hour = (int) (left / 3600);
                int minute = (int) ((left / 60) % 60);
                int second = (int) (left % 60);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_HOUR, hour);
                bundle.putInt(KEY_MINUTE, minute);
                bundle.putInt(KEY_SECOND, second);
                message.setData(bundle);
                // 当前处于可见状态才通知
                if (!isPagePause) {
                    // Going through the handler runs the text update on its Looper's thread.
                    mHandler.sendMessage(message);
                }
                left--;
                // Reschedules itself each second; the attach listener removes it before reposting
                // so chains do not stack.
                mHandler.postDelayed(this, 1000);
            } else {
                // Clearing the flag lets the refetched time start a new countdown through
                // refreshFlashSaleHour(long).
                isUpdateCountDown = false;
                mHandler.removeCallbacks(this);
                refreshFlashSaleHour(homeCClientFactory);
            }
        }
    };


    /**
     * Unpacks a tick's Bundle and passes the three values to the holder while the weak reference
     * still resolves.
     */
    private static class FlashSaleWeakHandler extends HNWeakHandler<HomeCFlashSaleHolder> {

        FlashSaleWeakHandler(Looper looper, HomeCFlashSaleHolder object) {
            super(looper, object);
        }

        @Override
        protected void handleMessage(HomeCFlashSaleHolder object, Message msg) {
            // A null holder means it is gone, so the message is dropped.
            if (null == object) {
                return;
            }
            Bundle bundle = msg.getData();
            int hour = bundle.getInt(KEY_HOUR, 0);
            int minute = bundle.getInt(KEY_MINUTE, 0);
            int second = bundle.getInt(KEY_SECOND, 0);
            object.refreshHourCountDown(hour, minute, second);
        }
    }

    private void refreshHourCountDown(int countDownHour, int countDownMinute, int countDownSecond) {
        // Pads single digits with a leading zero: 5 becomes 05, while 123 hours stays 123.
        hourTV.setText(countDownHour < 10 ? "0" + countDownHour : String.valueOf(countDownHour));
        minuteTV.setText(countDownMinute < 10 ? "0" + countDownMinute : String.valueOf(countDownMinute));
        secondTV.setText(countDownSecond < 10 ? "0" + countDownSecond : String.valueOf(countDownSecond));
    }

}
