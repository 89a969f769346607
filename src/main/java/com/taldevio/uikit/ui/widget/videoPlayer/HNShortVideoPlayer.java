/*
 * Short-video player built on JzvdStd that loops its video and toggles pause and resume on tap,
 * using the base start button instead of a custom image. onClick picks an action from the current
 * state, while pause and resume act on the static CURRENT_JZVD and pass the pre-pause state to
 * each other through ON_PLAY_PAUSE_TMP_STATE. Completion restarts playback right away, and every
 * changeUiTo* override keeps the start button hidden, so only pause and resume show or hide it.
 */
package com.taldevio.uikit.ui.widget.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.taldevio.function.util.Logger;
import com.taldevio.uikit.R;

public class HNShortVideoPlayer extends JzvdStd {

    private final String TAG = HNShortVideoPlayer.class.getSimpleName();

    public HNShortVideoPlayer(Context context) {
        super(context);
    }

    public HNShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sv_player;
    }

    @Override
    public void onClick(View v) {
        Logger.i(TAG + ", state=" + state + "   view=" + v + "   viewId=" + v.getId());
        // The return is needed because resume sets the state to STATE_PLAYING, and without it the
        // pause check below would pause the video again at once.
        if (state == Jzvd.STATE_PAUSE) {
            resume();
            return;
        }

        if(state == Jzvd.STATE_PLAYING){
            pause();
        }

        // This is not an else: it also runs after the pause branch, and starts the video only if
        // the state is STATE_NORMAL by then.
        if (state == Jzvd.STATE_NORMAL) {
            startVideo();
        }
    }

    public void pause() {
        // Playing-like states are paused and remembered; complete, idle, preparing or errored
        // states instead release every video.
        if (CURRENT_JZVD != null) {
            if (CURRENT_JZVD.state != Jzvd.STATE_AUTO_COMPLETE
                    && CURRENT_JZVD.state != Jzvd.STATE_NORMAL
                    && CURRENT_JZVD.state != Jzvd.STATE_PREPARING
                    && CURRENT_JZVD.state != Jzvd.STATE_ERROR) {
                ON_PLAY_PAUSE_TMP_STATE = CURRENT_JZVD.state;
                state = STATE_PAUSE;
                CURRENT_JZVD.mediaInterface.pause();
                startButton.setVisibility(VISIBLE);
            } else {
                Jzvd.releaseAllVideos();
            }
        }
    }

    public void resume() {
        if (CURRENT_JZVD == null) {
            return;
        }
        // The paused check reads CURRENT_JZVD, while the assignment at the end sets this player's
        // own state to playing on every non-null path.
        if (CURRENT_JZVD.state == STATE_PAUSE) {
            if (ON_PLAY_PAUSE_TMP_STATE == STATE_PAUSE) {
                CURRENT_JZVD.mediaInterface.pause();
            } else {
                CURRENT_JZVD.mediaInterface.start();
                startButton.setVisibility(GONE);
            }
            ON_PLAY_PAUSE_TMP_STATE = 0;
        } else if (CURRENT_JZVD.state == STATE_NORMAL) {
            initAndStartVideo();
        }

        state = STATE_PLAYING;
    }

    public void initAndStartVideo() {
        preloading = false;
        if (state == STATE_NORMAL) {
            startVideo();
            // Looping is turned on so a short video repeats.
            Jzvd.CURRENT_JZVD.jzDataSource.looping = true;
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // The argument is ignored, so the buffered amount is never drawn.
        bottomProgressBar.setSecondaryProgress(0);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        startVideo();
    }

    @Override
    public void changeUiToPreparing() {
        bottomProgressBar.setProgress(0);
        // Only the thumbnail and bottom progress bar stay visible here; the start button is
        // hidden.
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
    }

    @Override
    public void changeUiToNormal() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, VISIBLE, GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, VISIBLE, GONE);
    }

    @Override
    public void changeUiToError() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, GONE, GONE, GONE);
    }

    @Override
    public void changeUiToComplete() {
        setAllControlsVisiblity(GONE, GONE, GONE,
                GONE, VISIBLE, VISIBLE, GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false without calling super, so the base touch handling is skipped.
        return false;
    }

}
