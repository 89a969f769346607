/*
 * Adds no behavior: a Jzvd given this engine plays through the inherited JZMediaSystem
 * implementation unchanged.
 */
package com.taldevio.uikit.ui.widget.videoPlayer.CustomMedia;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 播放器内核：ijkplayer 在此不可用，改用 JZMediaSystem（Android 系统 MediaPlayer）播放
 */
public class JZCustomMediaIjk extends JZMediaSystem {

    public JZCustomMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
