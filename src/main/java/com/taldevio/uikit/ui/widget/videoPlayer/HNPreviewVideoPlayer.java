/*
 * Preview player built on JzvdStd where a tap starts, pauses or resumes playback, and a custom
 * start image (iv_start) stands in for the base start button. pause and resume act on the static
 * CURRENT_JZVD and pass its pre-pause state to each other through ON_PLAY_PAUSE_TMP_STATE. When
 * playback completes, the player goes back into preparing, so the next tap in onClick starts it
 * again.
 */
package com.taldevio.uikit.ui.widget.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.taldevio.function.util.Logger;
import com.taldevio.uikit.R;

public class HNPreviewVideoPlayer extends JzvdStd {
    private ImageView startIV;

    private final String TAG = HNPreviewVideoPlayer.class.getSimpleName();

    public HNPreviewVideoPlayer(Context context) {
        super(context);
    }

    public HNPreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // super.init inflates the layout from getLayoutId, so this lookup must run after it, and
        // pause, resume and the UI callbacks all rely on the result.
        startIV = findViewById(R.id.iv_start);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sv_preview_player;
    }

    @Override
    public void onClick(View v) {
        Logger.i(TAG + ", state=" + state);
        // A tap in any other state, such as completion or error, does nothing.
        if (state == STATE_NORMAL || state == STATE_PREPARING) {
            startVideo();
        } else if (state == STATE_PLAYING) {
            pause();
        } else if (state == Jzvd.STATE_PAUSE) {
            resume();
        }
    }

    private void pause() {
        // Only a player in a playing-like state is paused and its state stored; a complete, idle,
        // preparing or errored one is instead stopped, along with every other video, through
        // releaseAllVideos.
        if (CURRENT_JZVD != null) {
            if (CURRENT_JZVD.state != Jzvd.STATE_AUTO_COMPLETE
                    && CURRENT_JZVD.state != Jzvd.STATE_NORMAL
                    && CURRENT_JZVD.state != Jzvd.STATE_PREPARING
                    && CURRENT_JZVD.state != Jzvd.STATE_ERROR) {
                ON_PLAY_PAUSE_TMP_STATE = CURRENT_JZVD.state;
                state = STATE_PAUSE;
                CURRENT_JZVD.mediaInterface.pause();
                startIV.setVisibility(VISIBLE);
            } else {
                Jzvd.releaseAllVideos();
            }
        }
    }

    private void resume() {
        if (CURRENT_JZVD == null) {
            return;
        }
        if (CURRENT_JZVD.state == STATE_PAUSE) {
            // A stored STATE_PAUSE keeps the media paused; any other stored state, such as
            // playing, restarts it and hides the start image.
            if (ON_PLAY_PAUSE_TMP_STATE == STATE_PAUSE) {
                CURRENT_JZVD.mediaInterface.pause();
            } else {
                CURRENT_JZVD.mediaInterface.start();
                startIV.setVisibility(GONE);
            }
            ON_PLAY_PAUSE_TMP_STATE = 0;
        } else if (CURRENT_JZVD.state == STATE_NORMAL) {
            initAndStartVideo();
        }

        // This runs on every path past the null check, even when CURRENT_JZVD was neither paused
        // nor normal.
        state = STATE_PLAYING;
    }

    private void initAndStartVideo() {
        preloading = false;
        if (state == STATE_NORMAL) {
            startVideo();
            // Looping is turned off so the preview plays through once.
            Jzvd.CURRENT_JZVD.jzDataSource.looping = false;
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // The argument is ignored and secondary progress is forced to 0, so the buffered amount is
        // never drawn.
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        onStatePreparing();
    }

    @Override
    public void changeUiToPreparing() {
        bottomProgressBar.setProgress(0);
        // Of the base controls, only the thumbnail and bottom progress bar stay visible; the start
        // image is shown so a tap can begin playback.
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
        startIV.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
        startIV.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, VISIBLE, GONE);
        startIV.setVisibility(GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, VISIBLE, GONE);
        startIV.setVisibility(GONE);
    }

    @Override
    public void changeUiToError() {
        // The error layout and both pause layouts hide every control, the start image included.
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
        startIV.setVisibility(GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
        startIV.setVisibility(GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
        startIV.setVisibility(GONE);
    }

    @Override
    public void changeUiToComplete() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
        startIV.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without calling super skips the base touch handling and leaves the event
        // unconsumed.
        return false;
    }

}
