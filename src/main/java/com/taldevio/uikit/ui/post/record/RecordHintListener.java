package com.taldevio.uikit.ui.post.record;

/**
 * 录音过程中的提示回调
 */
public interface RecordHintListener {

    /** 录音中：提示「上滑取消」 */
    void onShowSlideCancel();

    /** 手指已上滑：提示「松开取消」 */
    void onShowLoosenCancel();

    /** 录音时间太短 */
    void onShowRecordTooShort();

    /** 录音结束，隐藏提示 */
    void onHideHint();
}
