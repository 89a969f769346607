/*
 * Holds a two-page recording panel that shares one RecordMp3Util recorder. On the hold page,
 * recording runs while the finger is down and is discarded if the finger is dragged more than 50dp
 * above the button. On the tap page, one tap starts recording and the next tap stops it.
 * startRecord and finishRecord are both guarded by mIsRecording, so repeated calls do nothing. A
 * main-thread tick counts seconds into mDuration and ends recording by itself at 60. initPage must
 * run before any recording, because it sets mActivity, mRecorder and mTapHintTV.
 */
package com.taldevio.uikit.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.ResourceUtils;
import com.taldevio.nativeui.common.event.EventOnIsPageCanSlide;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.post.RecordPlayDialogFragment;
import com.taldevio.uikit.ui.post.record.RecordHintListener;
import com.taldevio.uikit.ui.post.record.RecordMp3Util;
import com.taldevio.uikit.ui.post.widget.AutoFitViewPager;
import com.taldevio.uikit.ui.post.widget.RecordViewPagerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 录音面板：两页，「长按录音」按住录、上滑取消，「点击录音」点一下开始、再点结束。
 * 录音中发出 EventOnIsPageCanSlide(false) 锁住翻页，结束后打开试听确认框
 */
public class RecordView extends LinearLayout {
    private static final int MAX_DURATION = 60; // 最长录音，秒
    private static final int MIN_DURATION = 1; // 最短录音，秒

    private final Context mContext;
    private Activity mActivity;
    private RecordMp3Util mRecorder;
    private RecordHintListener mHintListener;

    private AutoFitViewPager mRecordPager;
    private TextView mDurationTV;
    private TextView mHoldTabTV;
    private TextView mTapTabTV;
    private TextView mTapHintTV;

    private final int mCancelDistance; // 上滑超过此距离松开即取消
    private boolean mIsRecordDating = false; // 录音用于交友语音介绍
    private boolean mIsRecording = false;
    private boolean mIsCancel = false;
    private int mDuration; // 已录秒数

    /**
     * Bound to the main looper so the tick can update the duration text directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            // The first tick lands one second after startRecord, so mDuration counts whole
            // seconds: after 60 ticks finishRecord(false) runs and the task is not posted again.
            mDuration++;
            showDuration();
            if (mDuration >= MAX_DURATION) {
                finishRecord(false);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Converted from dp to pixels once, e.g. 150px on a screen of density 3.
        mCancelDistance = DensityUtil.dip2px(context, 50);
        setOrientation(VERTICAL);
        // 面板内的点击不传给外层（外层点击关闭对话框）
        setClickable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.view_record_view, this);
        mDurationTV = view.findViewById(R.id.tv_record_duration);
        mRecordPager = view.findViewById(R.id.pager_record);
        mHoldTabTV = view.findViewById(R.id.tv_record_hold);
        mTapTabTV = view.findViewById(R.id.tv_record_tap);
        // Shows a zero duration, formatted as "00", before anything has been recorded.
        showDuration();
    }

    /**
     * 初始化两个录音页
     *
     * @param activity 用于打开试听确认框
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initPage(Activity activity) {
        mActivity = activity;
        // The recorder comes from the application context rather than the activity.
        mRecorder = RecordMp3Util.getInstance(activity.getApplicationContext());

        // Inflated without attaching to the pager; RecordViewPagerAdapter places the page views
        // itself.
        View holdPage = LayoutInflater.from(mContext).inflate(R.layout.view_record_view_page, mRecordPager, false);
        ((TextView) holdPage.findViewById(R.id.tv_record_hint)).setText(R.string.record_hold_hint);
        // Returns onHoldTouch's result; returning true for ACTION_DOWN is what makes the button
        // receive the following MOVE and UP events.
        holdPage.findViewById(R.id.iv_record).setOnTouchListener((v, event) -> onHoldTouch(event));

        View tapPage = LayoutInflater.from(mContext).inflate(R.layout.view_record_view_page, mRecordPager, false);
        mTapHintTV = tapPage.findViewById(R.id.tv_record_hint);
        mTapHintTV.setText(R.string.record_tap_hint);
        tapPage.findViewById(R.id.iv_record).setOnClickListener(v -> {
            if (mIsRecording) {
                finishRecord(false);
            } else {
                startRecord();
            }
        });

        // 页卡标题即下方两个切换标签的文字
        List<String> tabNames = Arrays.asList(mHoldTabTV.getText().toString(), mTapTabTV.getText().toString());
        // Tab names and pages share the same order: index 0 is the hold page and index 1 is the
        // tap page, matching setCurrentItem in the tab clicks below.
        mRecordPager.setAdapter(new RecordViewPagerAdapter(tabNames, Arrays.asList(holdPage, tapPage)));
        mRecordPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        mHoldTabTV.setOnClickListener(v -> mRecordPager.setCurrentItem(0));
        mTapTabTV.setOnClickListener(v -> mRecordPager.setCurrentItem(1));
        // Highlights the hold tab at start, because the pager opens on page 0.
        selectTab(0);
    }

    public void setShowRecordHintListener(RecordHintListener listener) {
        mHintListener = listener;
    }

    public void setRecordDating(boolean isRecordDating) {
        mIsRecordDating = isRecordDating;
    }

    /**
     * 录音中不能切换录音方式
     */
    public void setPagerSlide(boolean canSlide) {
        // canSlide is passed to the pager as given, and both tab labels are disabled while it is
        // false.
        mRecordPager.setIsPageNoSlide(canSlide);
        mHoldTabTV.setEnabled(canSlide);
        mTapTabTV.setEnabled(canSlide);
    }

    /**
     * 面板关闭：停止并丢弃未完成的录音
     */
    public void release() {
        // Removes any pending tick even when nothing is recording.
        mHandler.removeCallbacks(mTickTask);
        if (mIsRecording) {
            mIsRecording = false;
            // Unlike finishRecord, this posts no EventOnIsPageCanSlide and makes no hint callback;
            // it only stops the recorder and deletes the file.
            mRecorder.stopRecord();
            mRecorder.deleteRecord();
        }
    }

    private boolean onHoldTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts as not cancelled, whatever the last gesture ended as.
                mIsCancel = false;
                startRecord();
                if (mHintListener != null) {
                    mHintListener.onShowSlideCancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button's top, so only movement above it counts: with
                // 150px, a y of -151 cancels and -150 does not.
                boolean cancel = event.getY() < -mCancelDistance;
                // The hint listener is called only when the cancel state flips, not on every move
                // event.
                if (cancel != mIsCancel && mHintListener != null) {
                    if (cancel) {
                        mHintListener.onShowLoosenCancel();
                    } else {
                        mHintListener.onShowSlideCancel();
                    }
                }
                mIsCancel = cancel;
                return true;
            case MotionEvent.ACTION_UP:
                // Whether the recording is discarded depends on the cancel state from the last
                // MOVE event.
                finishRecord(mIsCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent taking over the touch, always discards the
                // recording.
                finishRecord(true);
                return true;
            default:
                return false;
        }
    }

    private void startRecord() {
        // A second start while recording changes nothing, so the tick is never posted twice.
        if (mIsRecording) {
            return;
        }
        mIsRecording = true;
        mDuration = 0;
        showDuration();
        mRecorder.startRecord();
        mTapHintTV.setText(R.string.record_tap_stop_hint);
        // Locks page sliding for the length of the recording; finishRecord posts the matching
        // unlock.
        EventBus.getDefault().post(new EventOnIsPageCanSlide(false));
        mHandler.postDelayed(mTickTask, 1000);
    }

    /**
     * 结束录音：取消或太短则删除，否则打开试听确认框
     */
    private void finishRecord(boolean isCancel) {
        // Makes late calls do nothing, e.g. the finger lifting after the 60-second tick has
        // already ended the recording.
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        // The tick is removed first so mDuration cannot change while the result is being decided.
        mHandler.removeCallbacks(mTickTask);
        mRecorder.stopRecord();
        mTapHintTV.setText(R.string.record_tap_hint);
        EventBus.getDefault().post(new EventOnIsPageCanSlide(true));
        // Releasing before the first tick leaves mDuration at 0, which is below MIN_DURATION, so
        // the file is deleted.
        if (isCancel || mDuration < MIN_DURATION) {
            mRecorder.deleteRecord();
        } else {
            // Uses the platform FragmentManager of the activity from initPage and shows the dialog
            // with an empty tag.
            RecordPlayDialogFragment.newInstance(mIsRecordDating, mDuration)
                    .show(mActivity.getFragmentManager(), "");
        }
        if (mHintListener == null) {
            return;
        }
        // Only a recording that was not cancelled but ended too short gets the "too short" hint; a
        // cancelled recording, whatever its length, just hides the hint.
        if (!isCancel && mDuration < MIN_DURATION) {
            mHintListener.onShowRecordTooShort();
        } else {
            mHintListener.onHideHint();
        }
    }

    private void showDuration() {
        // Locale.US keeps ASCII digits, and %02d pads to two places: 5 shows as "05" and 60 as
        // "60".
        mDurationTV.setText(mContext.getString(R.string.record_time, String.format(Locale.US, "%02d", mDuration)));
    }

    private void selectTab(int position) {
        // Exactly one tab is highlighted, according to the selected page index.
        mHoldTabTV.setTextColor(ResourceUtils.getColor(mContext, position == 0 ? R.color.color_f73725 : R.color.color_a0a0a0));
        mTapTabTV.setTextColor(ResourceUtils.getColor(mContext, position == 1 ? R.color.color_f73725 : R.color.color_a0a0a0));
    }
}
