/*
 * Status overlay for a chat message item, built from an ImageView and a TextView. The ImageView
 * shows a loading, image-upload loading or retry icon, or is hidden on success. The TextView shows
 * upload progress as a percentage string. The two parts are switched separately: showSuccess hides
 * only the icon and hideProgress only the text.
 */
package com.taldevio.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldevio.function.util.ResourceUtils;
import com.taldevio.uikit.R;

/**
 * 描述：聊天消息Item状态布局
 */
public class ChatMsgStatusView extends FrameLayout {

    /**
     * 文本--当前上传进度
     */
    private TextView uploadingProgressTV;
    /**
     * 状态图标--加载中；发送失败
     */
    private ImageView msgStatusIV;

    /**
     * Kept to look up the percentage format string.
     */
    private final Context context;

    public ChatMsgStatusView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMsgStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMsgStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_msg_status, this);
        msgStatusIV = view.findViewById(R.id.iv_msg_status);
        uploadingProgressTV = view.findViewById(R.id.tv_uploading_progress);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        msgStatusIV.setImageResource(R.drawable.img_chat_msg_loading);
        msgStatusIV.setVisibility(VISIBLE);
    }

    /**
     * 显示失败状态
     */
    public void showFailed() {
        msgStatusIV.setImageResource(R.drawable.img_chat_msg_send_retry);
        msgStatusIV.setVisibility(VISIBLE);
    }

    /**
     * 默认隐藏-显示成功状态
     */
    public void showSuccess() {
        // GONE, so a sent message's status takes no space.
        msgStatusIV.setVisibility(GONE);
    }

    /**
     * 显示加载状态--图片上传
     */
    public void showImageLoading() {
        // Same as showLoading but with the icon for image uploads.
        msgStatusIV.setImageResource(R.drawable.img_chat_img_msg_loading);
        msgStatusIV.setVisibility(VISIBLE);
    }

    /**
     * 显示加载进度
     *
     * @param progress 上传文件进度
     */
    public void showUploadingProgress(int progress) {
        uploadingProgressTV.setVisibility(VISIBLE);
        // The progress number is passed to the number_percent format unchanged; no range is
        // enforced here.
        uploadingProgressTV.setText(ResourceUtils.getString(context, R.string.number_percent, progress));
    }

    /**
     * 隐藏进度
     */
    public void hideProgress() {
        uploadingProgressTV.setVisibility(GONE);
    }
}
