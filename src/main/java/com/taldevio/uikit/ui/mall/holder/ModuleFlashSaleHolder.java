/*
 * Shows a countdown to the next flash sale and a horizontal list of that sale's commodities inside
 * one list item. Construction fetches the sale time, turns it into remaining seconds and an hour
 * label, and starts a runnable that reposts itself every second on a main-looper handler. Each
 * tick splits the seconds into hour, minute and second and sends them as a message, and the
 * handler writes them into three text views. An attach-state listener pauses the ticks while the
 * item is off screen and makes up the lost seconds when it returns. At zero the time is fetched
 * again, which restarts the countdown and reloads the commodity list for the next sale.
 */
package com.taldevio.uikit.ui.mall.holder;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.callback.HNCallback;
import com.taldevio.nativeui.common.error.HNError;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.nativeui.server.client.MallHomeClientFactory;
import com.taldevio.nativeui.server.resp.FlashSaleTimeResp;
import com.taldevio.nativeui.server.resp.MallCommodityItemResp;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.common.eventListener.OnClickLinkListener;
import com.taldevio.uikit.ui.mall.adapter.FlashSalesCommodityAdapter;
import com.taldevio.uikit.ui.widget.FullyLinearLayoutManager;
import com.taldevio.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ModuleFlashSaleHolder extends RecyclerView.ViewHolder {
    private Context context;
    private MallHomeClientFactory mallClientFactory;

    /**
     * Carries both the reposted tick runnable and the display messages, so every view update runs
     * on the main thread.
     */
    private ModuleFlashSaleWeakHandler mHandler;
    /**
     * True while a countdown is running or paused by detachment; it stops a second tick chain from
     * starting and tells the attach listener whether to resume.
     */
    private boolean isUpdateCountDown = false;
    /**
     * Remaining seconds until the next sale, decremented once per tick.
     */
    private long left;
    /**
     * While true, ticks keep counting down but send nothing to the display, so the time is still
     * right when the page resumes.
     */
    private boolean isPagePause;
    /**
     * Elapsed-realtime timestamp taken on detachment, used to work out how many seconds were
     * missed.
     */
    private long detachedTime;

    private static final String KEY_HOUR = "MallHomeFragment.keyHour";

    private static final String KEY_MINUTE = "MallHomeFragment.keyMinute";

    private static final String KEY_SECOND = "MallHomeFragment.keySecond";

    private final Runnable mUpdateSalesTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            // A detached item stops rescheduling; the attach listener restarts the chain.
            if (!ViewCompat.isAttachedToWindow(itemView)) {
                // 未附着时暂停倒计时，重新附着后继续
                isUpdateCountDown = true;
                detachedTime = SystemClock.elapsedRealtime();
                return;
            }
            // 倒计时没有结束，时分秒-1s
            if (left >= 1) {
                isUpdateCountDown = true;

                // Example: left = 3725 gives hour 1, minute (62 % 60) = 2 and second 5; hours are
                // not wrapped at 24.
                int hour = (int) (left / 3600);
                int minute = (int) ((left / 60) % 60);
                int second = (int) (left % 60);

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_HOUR, hour);
                bundle.putInt(KEY_MINUTE, minute);
                bundle.putInt(KEY_SECOND, second);
                message.setData(bundle);
                // Counting down continues even while paused so that no seconds are lost.
                if (!isPagePause) {
                    mHandler.sendMessage(message);
                }
                // Decrementing after the send means the first tick shows the full remaining time.
                left--;
                mHandler.postDelayed(this, 1000L);
            } else {
                // Clearing the flag first lets the refetch start a new chain.
                isUpdateCountDown = false;
                // 倒计时结束，移除任务并重新获取下一场抢购时间
                mHandler.removeCallbacks(this);
                refreshFlashSaleHour();
            }
        }
    };


    private TextView mFlashSaleTextTV;

    private String mHourFieldModel;
    private TextView mFlashSaleHourTV;
    private TextView mHourTV;
    private TextView mMinuteTV;

    private RelativeLayout mTitleLayout;

    private TextView mNoDataTV;
    private TextView mSecondTV;

    private RecyclerView mCommodityRecycler;
    private FlashSalesCommodityAdapter mCommodityAdapter;

    private OnClickLinkListener listener;

    public ModuleFlashSaleHolder(Context context, MallHomeClientFactory mallClientFactory, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.mallClientFactory = mallClientFactory;
        this.mHandler = new ModuleFlashSaleWeakHandler(context.getMainLooper(), this);
        this.mHourFieldModel = context.getString(R.string.flash_sales_hour);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isUpdateCountDown) {
                    // Integer division drops partial seconds, so a detachment of 4.8 s subtracts
                    // 4. Removing callbacks before posting keeps a single tick chain.
                    left -= (SystemClock.elapsedRealtime() - detachedTime) / 1000;
                    mHandler.removeCallbacks(mUpdateSalesTimeTask);
                    mHandler.post(mUpdateSalesTimeTask);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachedTime = SystemClock.elapsedRealtime();
                mHandler.removeCallbacks(mUpdateSalesTimeTask);
            }
        });
        initView(itemView);
        // The fetch starts as soon as the holder is created, so the countdown does not wait for a
        // bind.
        refreshFlashSaleHour();
    }

    private void initView(@NonNull View itemView) {
        mFlashSaleTextTV = itemView.findViewById(R.id.tv_text_flash_sale);

        mFlashSaleHourTV = itemView.findViewById(R.id.tv_flash_sales_hour);
        mHourTV = itemView.findViewById(R.id.tv_hour);
        mMinuteTV = itemView.findViewById(R.id.tv_minute);
        mSecondTV = itemView.findViewById(R.id.tv_second);

        mTitleLayout = itemView.findViewById(R.id.layout_title);

        mCommodityRecycler = itemView.findViewById(R.id.recycler_flash_sale_commodity);
        mCommodityRecycler.setNestedScrollingEnabled(false);
        FullyLinearLayoutManager mRecycleLayoutManager = new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mCommodityRecycler.setLayoutManager(mRecycleLayoutManager);

        // Both paints are transparent, so the decoration only adds spacing: 10 dp between items
        // and 15 dp at the edges.
        Paint rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rowPaint.setStrokeWidth(DensityUtil.dip2px(context, 10));
        rowPaint.setColor(ResourceUtils.getColor(context, R.color.transparent));

        Paint edgePaint = new Paint();
        edgePaint.setStrokeWidth(DensityUtil.dip2px(context, 15));
        edgePaint.setColor(ResourceUtils.getColor(context, R.color.transparent));

        RecyclerView.ItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .paint(rowPaint)
                .edgePaint(edgePaint)
                .showLastDivider(true).build();
        mCommodityRecycler.addItemDecoration(verticalDividerItemDecoration);
        mCommodityAdapter = new FlashSalesCommodityAdapter(context);
        mCommodityRecycler.setAdapter(mCommodityAdapter);

        // Forwards the clicked commodity's URL; the listener is read at click time, so it may be
        // set later.
        mCommodityAdapter.setOnClickCommodityListener((position, subPosition, data) -> {
            if (listener != null) {
                listener.onClickLink(data.getUrl());
            }
        });

        mNoDataTV = itemView.findViewById(R.id.tv_no_data);
    }

    public void refreshText(TextSiteConfigResp resp) {
        mFlashSaleTextTV.setText(resp.getTextFlashSale());
        // The new template is used only when the hour label is next formatted.
        mHourFieldModel = resp.getTextFlashSalesHour();
    }

    public void refreshPagePause(boolean pause) {
        isPagePause = pause;
    }

    /**
     * An empty shop id leaves the title without a click handler.
     */
    public void refreshMore(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        mTitleLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickLink(shopId + "/qianggou.html");
            }
        });
    }


    private void refreshFlashSaleHour() {
        mallClientFactory.getFlashSaleTime(new HNCallback<FlashSaleTimeResp, HNError>() {
            @Override
            public void onSuccess(FlashSaleTimeResp resp) {
                // 距离下一场抢购的秒数，以及服务器当前时间的小时
                long nexFlashTime = resp.getNextFlashTime() - resp.getCurrentTime();
                // Server time is in seconds, so it is scaled to milliseconds; the hour comes from
                // the device's default time zone.
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.setTime(new Date(resp.getCurrentTime() * 1000L));
                int flashSaleHour = cal.get(Calendar.HOUR_OF_DAY);
                refreshFlashSaleHour(flashSaleHour, nexFlashTime);

                // The commodity list is requested for the same next-sale time that the countdown
                // targets.
                refreshFlashSaleCommodityList(resp.getNextFlashTime());
            }

            @Override
            public void onFail(HNError error) {
                // On failure the label shows hour 0, and a zero time starts no countdown.
                refreshFlashSaleHour(0, 0);
            }
        });
    }

    private void refreshFlashSaleHour(int hour, long nextFlashTime) {

        // A null template formats as an empty label.
        mFlashSaleHourTV.setText(String.format(Locale.getDefault(), mHourFieldModel == null ? "" : mHourFieldModel, hour));

        // A countdown already running, including one paused while detached, keeps its own value of
        // left and is not reset by this fetch.
        if (!isUpdateCountDown && nextFlashTime != 0) {
            left = nextFlashTime;
            mHandler.post(mUpdateSalesTimeTask);
        }
    }

    private void refreshHourCountDown(int hour, int minute, int second) {
        // Pads to two digits, so 7 becomes "07"; values of 100 or more show in full.
        mHourTV.setText(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        mMinuteTV.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        mSecondTV.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    private void refreshFlashSaleCommodityList(long nextFlashTime) {
        mallClientFactory.getFlashSaleCommodityList(nextFlashTime, new HNCallback<List<MallCommodityItemResp>, HNError>() {
            @Override
            public void onSuccess(List<MallCommodityItemResp> data) {
                // A null or empty list shows the no-data view in place of the list.
                if (data == null || data.isEmpty()) {
                    mNoDataTV.setVisibility(View.VISIBLE);
                    mCommodityRecycler.setVisibility(View.GONE);
                } else {
                    mNoDataTV.setVisibility(View.GONE);
                    mCommodityRecycler.setVisibility(View.VISIBLE);
                    mCommodityAdapter.refresh(data);
                }
            }

            @Override
            public void onFail(HNError error) {
                // A failed load is shown the same way as an empty list.
                mNoDataTV.setVisibility(View.VISIBLE);
                mCommodityRecycler.setVisibility(View.GONE);
            }
        });
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the holder weakly, so handleMessage can receive null once the holder is gone.
     */
    static class ModuleFlashSaleWeakHandler extends HNWeakHandler<ModuleFlashSaleHolder> {

        ModuleFlashSaleWeakHandler(Looper mainLooper, ModuleFlashSaleHolder activity) {
            super(mainLooper, activity);
        }

        @Override
        protected void handleMessage(ModuleFlashSaleHolder activity, Message msg) {
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            // Missing keys read as 0.
            int hour = data.getInt(KEY_HOUR, 0);
            int minute = data.getInt(KEY_MINUTE, 0);
            int second = data.getInt(KEY_SECOND, 0);
            activity.refreshHourCountDown(hour, minute, second);
        }
    }
}
