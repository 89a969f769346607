/*
 * Shows a recorded voice clip as a tappable bubble, with its length in a label and a bubble width
 * that grows with that length. Tapping the bubble toggles playback. It loads the path into a
 * MediaPlayer, starts the GIF and schedules a task on a shared thread pool. After the duration,
 * that task posts a message to a main-looper handler, which stops both the sound and the GIF.
 * setRecordPath must be called before the first tap, and setRecordTime supplies both the label and
 * the auto-stop delay.
 */
package com.taldevio.uikit.ui.post.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldevio.function.util.DensityUtil;
import com.taldevio.nativeui.common.concurrency.ScheduleThreadPoolManager;
import com.taldevio.nativeui.common.handler.HNWeakHandler;
import com.taldevio.uikit.R;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PostRecordLayout extends RelativeLayout {

    /**
     * What stopRecordGifTask sends and PostRecordHandler matches to end playback once the clip's
     * duration has passed.
     */
    private static final int MSG_RECORD_STOP = 112;

    private final Context mContext;
    private TextView mRecordTimeTV;
    private ImageView mRecordTempBubbleIV;
    private ImageView mRecordBubbleIV;
    private GifDrawable mGifDrawable;

    private MediaPlayer mRecordPlayer;
    private String mRecordPath;
    private int     mRecordDuration;
    private DeleteRecordClickListener deleteRecordClickListener;
    /**
     * True between a successful start and any stop; the click toggle reads it, and deleteRecord
     * uses it to decide whether stop() is needed.
     */
    private boolean mIsPlaying  = false;
    /**
     * Set on the first tap even if loading fails; deleteRecord uses it to choose between its two
     * release paths.
     */
    private boolean mIsPlayEver = false;
    private PostRecordHandler mHandler;

    /**
     * Pending auto-stop; null until the first successful play, and cancelled on a manual stop, in
     * onDestroy and in deleteRecord.
     */
    private ScheduledFuture       playRecordScheduledFuture;
    /**
     * Runs on a pool thread, so it only posts a message; the UI and player work happens in
     * PostRecordHandler on the main looper.
     */
    private final Runnable stopRecordGifTask = () -> mHandler.sendEmptyMessage(MSG_RECORD_STOP);

    private String mPostUrl;

    public PostRecordLayout(Context context) {
        super(context);
        // The application context is kept for inflation and for resolving strings and dip sizes
        // later.
        mContext = context.getApplicationContext();
        mRecordPlayer = new MediaPlayer();
        initView(mContext);

        // Bound to the main looper so handleMessage runs on the UI thread, whichever thread sent
        // the message.
        mHandler = new PostRecordHandler(Looper.getMainLooper(), this);
    }

    public void setPostUrl(String url) {
        mPostUrl = url;
    }

    public String getPostUrl() {
        return mPostUrl;
    }

    /**
     * Clears queued stop messages and the pending auto-stop so neither reaches the layout
     * afterwards; the MediaPlayer itself is left for deleteRecord.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        ScheduleThreadPoolManager.getInstance().cancelTask(playRecordScheduledFuture);
    }


    private static class PostRecordHandler extends HNWeakHandler<PostRecordLayout> {
        PostRecordHandler(Looper looper, PostRecordLayout layout) {
            super(looper, layout);
        }

        @Override
        protected void handleMessage(PostRecordLayout layout, Message msg) {
            if (msg.what == MSG_RECORD_STOP) {
                layout.mIsPlaying = false;
                layout.stopPlayRecordGif();
                layout.stopRecord();
            }
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View           layout   = inflater.inflate(R.layout.view_post_record, this);

        ImageView deleteBtn = layout.findViewById(R.id.iv_delete_record);
        deleteBtn.setOnClickListener(v -> deleteRecordClickListener.onClick(v));

        RelativeLayout playRecordLayout = layout.findViewById(R.id.layout_play_record);
        playRecordLayout.setOnClickListener(v -> {

            mIsPlayEver = true;

            // mIsPlaying is set before playRecord so that playRecord can clear it on an
            // IOException; the recheck then returns without starting the GIF or scheduling a stop.
            if (!mIsPlaying) {
                mIsPlaying = true;
                playRecord();
                if (!mIsPlaying) {
                    return;
                }
                mGifDrawable.start();
                // The stored duration is used as seconds here: after setRecordTime(4), the
                // auto-stop fires about 4 seconds after the tap.
                playRecordScheduledFuture = ScheduleThreadPoolManager.getInstance().schedule(stopRecordGifTask, mRecordDuration, TimeUnit.SECONDS);
            } else {
                mIsPlaying = false;
                // A second tap while playing cancels the auto-stop first so it cannot fire against
                // the next playback.
                ScheduleThreadPoolManager.getInstance().cancelTask(playRecordScheduledFuture);
                stopPlayRecordGif();
                stopRecord();
            }
        });

        mRecordTimeTV = layout.findViewById(R.id.tv_record_duration);

        GifImageView bubbleGifImageView = layout.findViewById(R.id.gif_play_record);
        // The layout's GifImageView must hold a GifDrawable or this cast fails.
        mGifDrawable = (GifDrawable) bubbleGifImageView.getDrawable();

        // Halts the GIF at inflation so the bubble does not animate before the first tap.
        stopPlayRecordGif();

        mRecordTempBubbleIV = findViewById(R.id.iv_temp_bubble);
        mRecordBubbleIV = findViewById(R.id.iv_bubble);
    }

    private void stopPlayRecordGif() {
        // Seeks by frame count before stopping, so the drawable is moved to that position instead
        // of staying wherever it was mid-animation.
        mGifDrawable.seekToFrame(mGifDrawable.getNumberOfFrames());
        mGifDrawable.stop();
    }

    private void playRecord() {
        // setDataSource is only valid on an idle player, which holds on the first tap and after
        // the reset in stopRecord.
        try {
            mRecordPlayer.setDataSource(mRecordPath);
            mRecordPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Reset returns the player to idle so a later tap can set the source again.
            mRecordPlayer.reset();
            mIsPlaying = false;
            return;
        }
        mRecordPlayer.start();
    }

    private void stopRecord() {
        // Stop then reset leaves the player idle, ready for setDataSource on the next play.
        mRecordPlayer.stop();
        mRecordPlayer.reset();
    }

    /**
     * Releases the player and nulls it, so after this call the layout cannot play again; a layout
     * that was never tapped skips the playing check and the future cancel.
     */
    public void deleteRecord() {
        if (!mIsPlayEver) {
            mRecordPlayer.reset();
            mRecordPlayer.release();
            mRecordPlayer = null;
        } else {
            if (mRecordPlayer != null) {
                if (mIsPlaying) {
                    mRecordPlayer.stop();
                }
                mRecordPlayer.reset();
                mRecordPlayer.release();
                mRecordPlayer = null;
            }

            if (playRecordScheduledFuture != null) {
                ScheduleThreadPoolManager.getInstance().cancelTask(playRecordScheduledFuture);
            }
        }
    }

    /**
     * Null and empty paths are both rejected with a NullPointerException.
     */
    public void setRecordPath(String recordPath) {
        if (TextUtils.isEmpty(recordPath)) {
            throw new NullPointerException("recordPath cannot be null");
        } else {
            this.mRecordPath = recordPath;
        }
    }

    /**
     * Widths grow by 5dp per unit of length and the outer bubble stays 10dp wider: mins = 4 gives
     * 70dp for the temp bubble and 80dp for the bubble.
     */
    public void setRecordTime(int mins) {
        mRecordDuration = mins;
        mRecordTimeTV.setText(mContext.getString(R.string.post_record_time, String.valueOf(mRecordDuration)));

        ViewGroup.LayoutParams layoutParams = mRecordTempBubbleIV.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, 50 + mins * 5);
        mRecordTempBubbleIV.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = mRecordBubbleIV.getLayoutParams();
        layoutParams2.width = DensityUtil.dip2px(mContext, 60 + mins * 5);
        mRecordBubbleIV.setLayoutParams(layoutParams2);

    }

    public void setDeletePictureClickListener(DeleteRecordClickListener clickListener) {
        deleteRecordClickListener = clickListener;
    }


    /**
     * Package-private, so only callers in this package can supply the delete handler, which the
     * delete button calls directly.
     */
    interface DeleteRecordClickListener {
        void onClick(View v);
    }

}
