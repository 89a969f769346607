/*
 * Renders a chat conversation in a RecyclerView. Each HNChatMsg picks one of three row layouts
 * through getItemViewType: a centre hint or link, a received message on the left, or a sent
 * message on the right. onBindViewHolder then routes the message to showHintMsg, showReceiveMsg or
 * showSendMsg, which hide every content view and reveal and fill only the one matching the content
 * type. The adapter owns the message list: callers add to it with addChat or addHistoryMsgList,
 * then change sent-message state through the refresh methods, each of which mutates the stored
 * message and rebinds its row. Taps go to a single OnClickMsgListener. Voice play state is kept on
 * the AudioChatContent itself, so it survives view recycling until refreshVoiceComplete clears it.
 */
package com.taldevio.uikit.ui.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldevio.function.util.DensityUtil;
import com.taldevio.function.util.FrescoUtils;
import com.taldevio.function.util.GlideUtils;
import com.taldevio.nativeui.server.resp.TextSiteConfigResp;
import com.taldevio.uikit.R;
import com.taldevio.uikit.ui.chat.model.ApplyChatContent;
import com.taldevio.uikit.ui.chat.model.AudioChatContent;
import com.taldevio.uikit.ui.chat.model.ChatContent;
import com.taldevio.uikit.ui.chat.model.HNChatMsg;
import com.taldevio.uikit.ui.chat.model.HintChatContent;
import com.taldevio.uikit.ui.chat.model.ImageChatContent;
import com.taldevio.uikit.ui.chat.model.LinkChatContent;
import com.taldevio.uikit.ui.chat.model.LocationChatContent;
import com.taldevio.uikit.ui.chat.model.RecFriendChatContent;
import com.taldevio.uikit.ui.chat.model.TextChatContent;
import com.taldevio.uikit.ui.chat.model.VideoChatContent;
import com.taldevio.uikit.ui.widget.ChatMsgStatusView;
import com.taldevio.uikit.ui.widget.FaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gap in milliseconds, 1000 * 60 * 5 = 300000 (five minutes), by which a message must strictly
     * trail the one before it for its row to show a timestamp; a gap of exactly 300000 hides it.
     */
    private final static long LOOP_MSG_TIME = 1000 * 60 * 5;

    private final Context mContext;
    /**
     * Single receiver for taps and retries in all rows; every handler checks it for null at click
     * time, so it can be set or replaced after rows are bound.
     */
    private OnClickMsgListener mClickMsgListener;
    /**
     * Backing list in display order, with earlier messages at lower positions since history is
     * prepended and new messages appended; getItemCount, getItemViewType and every bind read it,
     * so it must only change together with the matching notify call.
     */
    private final List<HNChatMsg> mChatList = new ArrayList<>();
    /**
     * Prefix put before an apply message's content; starts as the resource string and is replaced
     * by refreshText.
     */
    private String mApplyMsgModel;
    /**
     * Format string filled with the friend id on a friend card; being final, it is never replaced
     * by refreshText and keeps its resource value.
     */
    private final String mIDModel;
    /**
     * Toast text shown after copying; resource value until refreshText replaces it.
     */
    private String mCopySuccessModel;

    /**
     * Reads the three strings once; the context is kept for inflating layouts, loading images,
     * reaching the clipboard and showing toasts.
     */
    public ChatAdapter(Context context) {
        this.mContext = context;

        mApplyMsgModel = mContext.getString(R.string.apply_msg);
        mIDModel = mContext.getString(R.string.user_id);
        mCopySuccessModel = mContext.getString(R.string.copy_success);
    }

    /**
     * Inflates the layout matching the view type returned by getItemViewType, passing the parent
     * only for layout params so RecyclerView does the attaching itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            //提示消息
            case HNChatMsg.TYPE_CENTER:
                vh = new CenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_center, parent, false));
                break;

            //接收消息
            case HNChatMsg.TYPE_LEFT:
                vh = new LeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_left, parent, false));
                break;

            //发送消息
            case HNChatMsg.TYPE_RIGHT:
                vh = new RightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_chat_right, parent, false));
                break;

            default:
                break;
        }

        return vh;
    }

    /**
     * Binds by the holder's current adapter position rather than the passed index i. Rows whose
     * message or content is null are left untouched. The previous message's time is fetched here
     * so each show method can decide whether to print a timestamp.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = getItemViewType(viewHolder.getAdapterPosition());
        final int position = viewHolder.getAdapterPosition();
        HNChatMsg chatMsg = mChatList.get(position);
        if (chatMsg == null || chatMsg.getChatContent() == null) {
            return;
        }

        ChatContent chatContent = chatMsg.getChatContent();
        ChatContent.ContentType contentType = chatContent.getContentType();

        // Pattern is month-day then hours:minutes:seconds, with a fixed locale so the output does
        // not vary with device settings; a new formatter is built on every bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        // Stays null when the message carries no time (0), so the time view then gets no text if
        // the gap test passes.
        String time = null;
        if (0 != chatMsg.getCurrentTime()) {
            time = simpleDateFormat.format(new Date(chatMsg.getCurrentTime()));
        }

        // The first row has no predecessor, so lastTime stays 0 and the gap equals the message's
        // own epoch time, which is far above LOOP_MSG_TIME; the first row therefore shows its
        // timestamp whenever it has a real time.
        long lastTime = 0;
        HNChatMsg lastChatMsg = null;
        if (position != 0) {
            lastChatMsg = mChatList.get(position - 1);
        }
        if (lastChatMsg != null) {
            lastTime = lastChatMsg.getCurrentTime();
        }
        long currentTime = chatMsg.getCurrentTime();

        // The cast in each branch relies on viewType being the same value onCreateViewHolder used
        // to build this holder.
        switch (viewType) {
            case HNChatMsg.TYPE_CENTER:
                showHintMsg((CenterViewHolder) viewHolder, chatMsg, chatContent, contentType, lastTime, currentTime, time);
                break;

            case HNChatMsg.TYPE_LEFT:
                showReceiveMsg(position, (LeftViewHolder) viewHolder, chatContent, contentType, lastTime, currentTime, time);
                break;

            case HNChatMsg.TYPE_RIGHT:
                showSendMsg(position, (RightViewHolder) viewHolder, chatMsg, chatContent, contentType, lastTime, currentTime, time);
                break;

            default:
                break;
        }
    }

    /**
     * Centre row: either a link card with image, title and price, or a plain hint text, with the
     * same timestamp rule as the other rows.
     */
    private void showHintMsg(CenterViewHolder holder, @NonNull HNChatMsg chatMsg, @NonNull ChatContent chatContent, ChatContent.ContentType contentType, long lastTime, long currentTime, String time) {
        // Worked gap: previous message at 10:00:00 and this one at 10:06:00 differ by 360000 ms,
        // above 300000, so the time shows; at 10:04:00 the 240000 ms gap hides it.
        if (currentTime - lastTime > LOOP_MSG_TIME) {
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
            holder.mChatTimeTV.setText(time);
        } else {
            holder.mChatTimeTV.setVisibility(View.GONE);
        }

        //若为链接消息
        holder.hideAll();
        // Both bodies were hidden just before because the holder may be recycled from another row;
        // this branch then reveals exactly one.
        if (ChatContent.ContentType.LINK.equals(contentType)) {
            holder.mLinkLayout.setVisibility(View.VISIBLE);
            final LinkChatContent linkChatContent = (LinkChatContent) chatContent;
            GlideUtils.load(mContext, linkChatContent.getImage(), 4, GlideUtils.SCALE_CENTER_CROP, R.drawable.img_holder_no_image, holder.mLinkImageIV);
            holder.mLinkTitleTV.setText(linkChatContent.getTitle());
            // Price is parsed as HTML so markup in it is rendered; a null price becomes an empty
            // string before parsing.
            holder.mLinkPriceTV.setText(Html.fromHtml(linkChatContent.getPrice() == null ? "" : linkChatContent.getPrice()));
            // The listener captures this row's content object; rebinding the recycled holder
            // replaces it with the new row's listener.
            holder.mLinkLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickLink(linkChatContent.getLink());
                }
            });
        } else{
            // Every centre message that is not a link is cast to HintChatContent here, so centre
            // rows must carry one of those two content types.
            holder.mHintTV.setVisibility(View.VISIBLE);
            HintChatContent hintChatContent = (HintChatContent) chatMsg.getChatContent();
            holder.mHintTV.setText(hintChatContent.getContent());
        }
    }

    /**
     * Left row for incoming messages: timestamp, an avatar whose tap reports onClickTargetUser,
     * then one content view chosen by content type. Unlike the sent row it has no delivery status.
     */
    private void showReceiveMsg(int position, LeftViewHolder holder, @NonNull ChatContent chatContent, ChatContent.ContentType contentType, long lastTime, long currentTime, String time) {
        if (currentTime - lastTime > LOOP_MSG_TIME) {
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
            holder.mChatTimeTV.setText(time);
        } else {
            holder.mChatTimeTV.setVisibility(View.GONE);
        }
        // Avatar is reloaded on every bind, so a recycled holder takes this sender's picture
        // rather than keeping the last one.
        GlideUtils.loadCircle(mContext, chatContent.getAvatar(), 40, 40, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mAvatarIV);
        holder.mAvatarIV.setOnClickListener(v -> {
            if (mClickMsgListener != null) {
                mClickMsgListener.onClickTargetUser();
            }
        });

        // Clears every content view left from a recycled row; a content type with no branch below
        // leaves the bubble area empty.
        holder.hideAll();
        //文本
        if (ChatContent.ContentType.TEXT.equals(contentType)) {
            holder.mTextTV.setVisibility(View.VISIBLE);
            final TextChatContent textChatContent = (TextChatContent) chatContent;
            holder.mTextTV.setMixedText(textChatContent.getContent());
            holder.mTextTV.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickTextMsg(textChatContent.getContent());
                }
            });
            // Long press copies the text and returns false, so the long press is reported as not
            // consumed.
            holder.mTextTV.setOnLongClickListener(v -> {
                copy(textChatContent.getContent());
                return false;
            });
            //图片
        } else if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            holder.mImageIV.setVisibility(View.VISIBLE);
            final ImageChatContent imageChatContent = (ImageChatContent) chatContent;
            GlideUtils.loadFix(mContext, imageChatContent.getImage(), 144, 144, 4, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mImageIV);
            holder.mImageIV.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onViewImageFile(imageChatContent.getImage());
                }
            });

            //音频
        } else if (ChatContent.ContentType.VOICE.equals(contentType)) {
            // Voice rows need width sizing and GIF state handling, which live in
            // handleLeftVoiceMsg.
            handleLeftVoiceMsg(holder, position, chatContent);

            //视频
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            // Received video loads only from the cover path; the click passes the video path,
            // cover path and cover bitmap so the listener can use whichever is set.
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            final VideoChatContent videoChatContent = (VideoChatContent) chatContent;
            GlideUtils.loadFix(mContext, videoChatContent.getCover(), 150, 150, 4, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mVideoCoverIV);
            //点击视频
            holder.mVideoLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onViewVideo(videoChatContent.getAudio(), videoChatContent.getCover(), videoChatContent.getCoverBitmap());
                }
            });

            //申请认证信息
        } else if (ChatContent.ContentType.APPLY.equals(contentType)) {
            holder.mApplyTV.setVisibility(View.VISIBLE);
            ApplyChatContent applyChatContent = (ApplyChatContent) chatContent;
            // Apply text is the configurable prefix directly followed by the content, with no
            // separator added.
            holder.mApplyTV.setText(mApplyMsgModel + applyChatContent.getContent());

            //定位消息
        } else if (ChatContent.ContentType.LOCATION.equals(contentType)) {
            holder.mLocationLayout.setVisibility(View.VISIBLE);
            final LocationChatContent locationChatContent = (LocationChatContent) chatContent;
            holder.mLocationNameTV.setText(locationChatContent.getLocationName());
            holder.mLocationAddressTV.setText(locationChatContent.getLocationAddress());
            // The map image is loaded through FrescoUtils into the SimpleDraweeView, unlike the
            // other images, which go through GlideUtils.
            FrescoUtils.loadRoundImage(mContext, locationChatContent.getMapImage(), 0, 0, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4), holder.mMapIV);
            holder.mLocationLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickLocation(locationChatContent);
                }
            });

            //好友名片
        } else if (ChatContent.ContentType.REC_FRIEND.equals(contentType)) {
            holder.mFriendCardLayout.setVisibility(View.VISIBLE);
            final RecFriendChatContent friendChatContent = (RecFriendChatContent) chatContent;
            holder.mFriendNameTV.setText(friendChatContent.getFriendName());
            // mIDModel is a format string; the friend id fills its placeholder.
            holder.mFriendIdTV.setText(String.format(mIDModel, friendChatContent.getFriendId()));
            GlideUtils.loadCircle(mContext, friendChatContent.getFriendAvatar(), 56, 56, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mFriendAvatarTV);
            holder.mFriendCardLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickFriendCard(friendChatContent);
                }
            });
        }
    }

    /**
     * Right row for the user's own messages, with the same content choices as the left row plus a
     * delivery state. Text, voice, location and friend card use the side badge through
     * showSendMsgStatus, while image and video use the media overlay and progress of
     * showSendImageVideoMsgStatus. Apply messages get no status call, so their badge stays hidden
     * by hideAll.
     */
    private void showSendMsg(int position, RightViewHolder holder, @NonNull HNChatMsg chatMsg, @NonNull ChatContent chatContent, ChatContent.ContentType contentType, long lastTime, long currentTime, String time) {
        if (currentTime - lastTime > LOOP_MSG_TIME) {
            holder.mChatTimeTV.setVisibility(View.VISIBLE);
            holder.mChatTimeTV.setText(time);
        } else {
            holder.mChatTimeTV.setVisibility(View.GONE);
        }

        GlideUtils.loadCircle(mContext, chatContent.getAvatar(), 40, 40, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mAvatarIV);
        // Tapping the user's own avatar reports onClickSendUser, the sent-side counterpart of
        // onClickTargetUser.
        holder.mAvatarIV.setOnClickListener(v -> {
            if (mClickMsgListener != null) {
                mClickMsgListener.onClickSendUser();
            }
        });

        // This hideAll also hides the side badge and image overlay, so each branch below only
        // reveals what its status needs.
        holder.hideAll();
        //文本
        if (ChatContent.ContentType.TEXT.equals(contentType)) {
            showSendMsgStatus(holder, position, chatMsg, contentType);

            holder.mTextTV.setVisibility(View.VISIBLE);
            final TextChatContent textChatContent = (TextChatContent) chatContent;
            holder.mTextTV.setMixedText(textChatContent.getContent());
            holder.mTextTV.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickTextMsg(textChatContent.getContent());
                }
            });
            holder.mTextTV.setOnLongClickListener(v -> {
                copy(textChatContent.getContent());
                return false;
            });
            //图片
        } else if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            holder.mImageIV.setVisibility(View.VISIBLE);
            final ImageChatContent imageChatContent = (ImageChatContent) chatContent;
            GlideUtils.loadFix(mContext, imageChatContent.getImage(), 144, 144, 4, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mImageIV);
            showSendImageVideoMsgStatus(holder, position, chatMsg, contentType);
            holder.mImageIV.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onViewImageFile(imageChatContent.getImage());
                }
            });

            //音频
        } else if (ChatContent.ContentType.VOICE.equals(contentType)) {
            showSendMsgStatus(holder, position, chatMsg, contentType);
            handleRightVoiceMsg(holder, position, chatContent);

            //视频
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            holder.mVideoLayout.setVisibility(View.VISIBLE);
            final VideoChatContent videoChatContent = (VideoChatContent) chatContent;
            // The cover path wins when both exist; when there is no path, the in-memory bitmap is
            // used instead, and with neither the cover view gets no load call on this bind.
            if (!TextUtils.isEmpty(videoChatContent.getCover())) {
                GlideUtils.loadFix(mContext, videoChatContent.getCover(), 150, 150, 4, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mVideoCoverIV);
            } else if (videoChatContent.getCoverBitmap() != null) {
                GlideUtils.loadFix(mContext, videoChatContent.getCoverBitmap(), 150, 150, 4, GlideUtils.SCALE_FIT_CENTER, GlideUtils.NULL_HOLDER_ID, holder.mVideoCoverIV);
            }
            showSendImageVideoMsgStatus(holder, position, chatMsg, contentType);
            //点击视频跳转视频播放页面
            holder.mVideoLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onViewVideo(videoChatContent.getAudio(), videoChatContent.getCover(), videoChatContent.getCoverBitmap());
                }
            });

            //申请认证信息
        } else if (ChatContent.ContentType.APPLY.equals(contentType)) {
            holder.mApplyTV.setVisibility(View.VISIBLE);
            ApplyChatContent applyChatContent = (ApplyChatContent) chatContent;
            holder.mApplyTV.setText(mApplyMsgModel + applyChatContent.getContent());

            //定位消息
        } else if (ChatContent.ContentType.LOCATION.equals(contentType)) {
            showSendMsgStatus(holder, position, chatMsg, contentType);

            holder.mLocationLayout.setVisibility(View.VISIBLE);
            final LocationChatContent locationChatContent = (LocationChatContent) chatContent;
            holder.mLocationNameTV.setText(locationChatContent.getLocationName());
            holder.mLocationAddressTV.setText(locationChatContent.getLocationAddress());
            FrescoUtils.loadRoundImage(mContext, locationChatContent.getMapImage(), 0, 0, DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4), holder.mMapIV);
            holder.mLocationLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickLocation(locationChatContent);
                }
            });

            //好友名片
        } else if (ChatContent.ContentType.REC_FRIEND.equals(contentType)) {
            showSendMsgStatus(holder, position, chatMsg, contentType);

            holder.mFriendCardLayout.setVisibility(View.VISIBLE);
            final RecFriendChatContent friendChatContent = (RecFriendChatContent) chatContent;
            holder.mFriendNameTV.setText(friendChatContent.getFriendName());
            holder.mFriendIdTV.setText(String.format(mIDModel, friendChatContent.getFriendId()));
            GlideUtils.loadCircle(mContext, friendChatContent.getFriendAvatar(), 56, 56, GlideUtils.SCALE_FIT_CENTER, R.drawable.img_holder_avatar, holder.mFriendAvatarTV);
            holder.mFriendCardLayout.setOnClickListener(v -> {
                if (mClickMsgListener != null) {
                    mClickMsgListener.onClickFriendCard(friendChatContent);
                }
            });
        }
    }

    /**
     * Maps the message status to the badge beside a sent bubble: a spinner while LOADING, a
     * failure mark with a retry tap while FAILED, and hidden after SUCCESS. Any other status
     * leaves the badge as hideAll left it, which is hidden.
     */
    private void showSendMsgStatus(RightViewHolder holder, int position, @NonNull HNChatMsg chatMsg, ChatContent.ContentType contentType) {
        if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.LOADING) {
            holder.msgStatusView.setVisibility(View.VISIBLE);
            holder.msgStatusView.showLoading();
        } else if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.FAILED) {
            holder.msgStatusView.setVisibility(View.VISIBLE);
            holder.msgStatusView.showFailed();
            // Retry reads the holder's position at tap time rather than the bound one, since rows
            // may have shifted; NO_POSITION means the holder is no longer tied to an item, so the
            // tap is dropped.
            holder.msgStatusView.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (mClickMsgListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mClickMsgListener.onClickSendMsgRetry(currentPosition, contentType, chatMsg);
                }
            });
        } else if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.SUCCESS) {
            holder.msgStatusView.showSuccess();
            holder.msgStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Image and video variant of the status display. While LOADING the side badge stays hidden,
     * and the media carries a status view fed with the upload progress that
     * refreshImageVideoMsgStatus stored on the content; for video the play icon is hidden
     * meanwhile. FAILED falls back to the side badge with retry, and SUCCESS hides the status
     * views.
     */
    private void showSendImageVideoMsgStatus(RightViewHolder holder, int position, @NonNull HNChatMsg chatMsg, ChatContent.ContentType contentType) {
        if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.LOADING) {
            holder.msgStatusView.setVisibility(View.GONE);
            if (ChatContent.ContentType.IMAGE.equals(contentType)) {
                holder.imageLoadingBgLayout.setVisibility(View.VISIBLE);
                holder.imageMsgStatusView.setVisibility(View.VISIBLE);
                holder.imageMsgStatusView.showImageLoading();
                ImageChatContent chatContent = (ImageChatContent) chatMsg.getChatContent();
                // Progress is read from the content object, so each rebind redraws the latest
                // value set by refreshImageVideoMsgStatus.
                holder.imageMsgStatusView.showUploadingProgress(chatContent.getUploadProgress());//设置loading进度
            } else if (ChatContent.ContentType.VIDEO == contentType) {
                holder.videoMsgStatusView.setVisibility(View.VISIBLE);
                holder.videoMsgStatusView.showImageLoading();
                holder.videoStartIV.setVisibility(View.GONE);//隐藏播放图标
                VideoChatContent chatContent = (VideoChatContent) chatMsg.getChatContent();
                holder.videoMsgStatusView.showUploadingProgress(chatContent.getUploadProgress());
            }
        } else if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.FAILED) {
            holder.msgStatusView.setVisibility(View.VISIBLE);
            holder.msgStatusView.showFailed();
            holder.msgStatusView.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (mClickMsgListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mClickMsgListener.onClickSendMsgRetry(currentPosition, contentType, chatMsg);
                }
            });
            holder.imageLoadingBgLayout.setVisibility(View.GONE);
            holder.imageMsgStatusView.setVisibility(View.GONE);
        } else if (chatMsg.getMsgStatus() == ChatContent.MsgStatus.SUCCESS) {
            holder.msgStatusView.setVisibility(View.GONE);
            holder.imageLoadingBgLayout.setVisibility(View.GONE);
            holder.imageMsgStatusView.setVisibility(View.GONE);

            // The video status view and play icon are not reset by hideAll, so SUCCESS sets them
            // here explicitly and brings the play icon back for video.
            holder.videoMsgStatusView.setVisibility(View.GONE);
            if (ChatContent.ContentType.VIDEO == contentType) {
                holder.videoStartIV.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sizes and animates a received voice bubble. Width grows with duration as 60 dp plus 3 dp per
     * unit, so a duration of 10 gives 90 dp before dip2px converts it to pixels. A tap sets the
     * playing flag on the content and rebinds the row, and the bind starts or stops the GIF from
     * that flag.
     */
    private void handleLeftVoiceMsg(LeftViewHolder holder, int position, @NonNull ChatContent chatContent) {
        final AudioChatContent audioChatContent = (AudioChatContent) chatContent;
        holder.mVoiceLayout.setVisibility(View.VISIBLE);
        int duration = audioChatContent.getAudioDuration();
        ViewGroup.LayoutParams layoutParams = holder.mVoiceContentTV.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, 60 + duration * 3);
        holder.mVoiceContentTV.setLayoutParams(layoutParams);
        // Duration label comes from a format resource filled with the duration as a string.
        holder.mVoiceDurationTV.setText(mContext.getResources().getString(R.string.voice_duration, String.valueOf(duration)));
        holder.mVoiceLayout.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            // Ignores taps while this clip is flagged as playing, so it is not restarted; it
            // accepts taps again only after refreshVoiceComplete clears the flag.
            if (audioChatContent.isPlay() || currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (mClickMsgListener != null) {
                mClickMsgListener.onClickAudio(currentPosition, audioChatContent, audioChatContent.getAudio());
            }
            // The flag is set after the listener call and before the rebind, so notifyItemChanged
            // rebinds only this row with isPlay true and restarts the GIF from frame 0.
            audioChatContent.setPlay(true);
            notifyItemChanged(currentPosition);
        });

        if (audioChatContent.isPlay()) {
            // The drawable is cast to GifDrawable, so the gif_voice view in the layout must hold
            // an animated GIF.
            GifDrawable gifDrawable = (GifDrawable) holder.mVoiceGifGV.getDrawable();
            gifDrawable.seekToFrame(0);
            gifDrawable.start();
        } else {
            // Not playing: the animation is stopped and sought using the frame count, so a
            // recycled or finished row does not keep animating.
            GifDrawable gifDrawable = (GifDrawable) holder.mVoiceGifGV.getDrawable();
            int numberOfFrames = gifDrawable.getNumberOfFrames();
            gifDrawable.stop();
            gifDrawable.seekToFrame(numberOfFrames);
        }
    }

    /**
     * Same sizing, tap handling and GIF control as handleLeftVoiceMsg, applied to the sent row's
     * views; a change to one usually has to be mirrored in the other.
     */
    private void handleRightVoiceMsg(RightViewHolder holder, int position, @NonNull ChatContent chatContent) {
        final AudioChatContent audioChatContent = (AudioChatContent) chatContent;
        holder.mVoiceLayout.setVisibility(View.VISIBLE);
        int duration = audioChatContent.getAudioDuration();
        ViewGroup.LayoutParams layoutParams = holder.mVoiceContentTV.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, 60 + duration * 3);
        holder.mVoiceContentTV.setLayoutParams(layoutParams);

        holder.mVoiceDurationTV.setText(mContext.getResources().getString(R.string.voice_duration, String.valueOf(duration)));
        holder.mVoiceLayout.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            if (audioChatContent.isPlay() || currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (mClickMsgListener != null) {
                mClickMsgListener.onClickAudio(currentPosition, audioChatContent, audioChatContent.getAudio());
            }
            audioChatContent.setPlay(true);
            notifyItemChanged(currentPosition);
        });

        if (audioChatContent.isPlay()) {
            GifDrawable gifDrawable = (GifDrawable) holder.mVoiceGifGV.getDrawable();
            gifDrawable.seekToFrame(0);
            gifDrawable.start();
        } else {
            GifDrawable gifDrawable = (GifDrawable) holder.mVoiceGifGV.getDrawable();
            int numberOfFrames = gifDrawable.getNumberOfFrames();
            gifDrawable.stop();
            gifDrawable.seekToFrame(numberOfFrames);
        }
    }

    /**
     * Puts the text on the system clipboard under the label textContent, and shows the copy toast
     * only if the clipboard then reports a primary clip.
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("textContent", content);
        cmb.setPrimaryClip(clipData);
        if (cmb.hasPrimaryClip()) {
            Toast.makeText(mContext, mCopySuccessModel, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    /**
     * Returns the view type stored on the message; a null entry maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        HNChatMsg chatMsg = mChatList.get(position);
        return chatMsg == null ? 0 : chatMsg.getViewType();
    }


    /**
     * Caches every view of the received-row layout once, so binds avoid repeated lookups; each
     * content type has its own view or layout, switched by hideAll and the show methods.
     */
    static class LeftViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView mChatTimeTV;
        private final ImageView mAvatarIV;
        private final FaceTextView mTextTV;
        private final ImageView mImageIV;
        private final FrameLayout mVoiceLayout;
        private final TextView mVoiceContentTV;
        private final GifImageView mVoiceGifGV;
        private final TextView mVoiceDurationTV;
        private final TextView mApplyTV;
        private final LinearLayout mLocationLayout;
        private final TextView mLocationNameTV;
        private final TextView mLocationAddressTV;
        private final SimpleDraweeView mMapIV;
        private final LinearLayout mFriendCardLayout;
        private final ImageView mFriendAvatarTV;
        private final TextView mFriendNameTV;
        private final TextView mFriendIdTV;
        private final RelativeLayout mVideoLayout;
        private final ImageView mVideoCoverIV;

        LeftViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            mChatTimeTV = this.view.findViewById(R.id.tv_chattime);
            mAvatarIV = this.view.findViewById(R.id.iv_avatar);
            mTextTV = this.view.findViewById(R.id.tv_text);
            mImageIV = this.view.findViewById(R.id.iv_img);
            mVoiceLayout = this.view.findViewById(R.id.layout_voice);
            mVoiceContentTV = this.view.findViewById(R.id.tv_voice);
            mVoiceGifGV = this.view.findViewById(R.id.gif_voice);
            mVoiceDurationTV = this.view.findViewById(R.id.tv_voice_duration);
            mApplyTV = this.view.findViewById(R.id.tv_apply);
            mLocationLayout = this.view.findViewById(R.id.layout_location);
            mLocationNameTV = this.view.findViewById(R.id.tv_name);
            mLocationAddressTV = this.view.findViewById(R.id.tv_address);
            mMapIV = this.view.findViewById(R.id.iv_map);
            mFriendCardLayout = this.view.findViewById(R.id.layout_friend_card);
            mFriendAvatarTV = this.view.findViewById(R.id.iv_friend_avatar);
            mFriendNameTV = this.view.findViewById(R.id.tv_friend_name);
            mFriendIdTV = this.view.findViewById(R.id.tv_friend_id);
            mVideoLayout = this.view.findViewById(R.id.layout_video);
            mVideoCoverIV = this.view.findViewById(R.id.iv_video_cover);
        }

        /**
         * Hides only the content views; the time and avatar are set on every bind, so they need no
         * reset.
         */
        void hideAll() {
            mTextTV.setVisibility(View.GONE);
            mImageIV.setVisibility(View.GONE);
            mVoiceLayout.setVisibility(View.GONE);
            mApplyTV.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            mFriendCardLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the centre layout's time, plain hint and link card views.
     */
    static class CenterViewHolder extends RecyclerView.ViewHolder {
        private final TextView mChatTimeTV;
        private final TextView mHintTV;
        private final ImageView mLinkImageIV;
        private final TextView mLinkTitleTV;
        private final TextView mLinkPriceTV;
        private final LinearLayout mLinkLayout;

        CenterViewHolder(@NonNull View view) {
            super(view);
            mChatTimeTV = view.findViewById(R.id.tv_chattime);
            mHintTV = view.findViewById(R.id.tv_hint);
            mLinkImageIV = view.findViewById(R.id.iv_link_avatar);
            mLinkTitleTV = view.findViewById(R.id.tv_link_title);
            mLinkPriceTV = view.findViewById(R.id.tv_link_price);
            mLinkLayout = view.findViewById(R.id.layout_link);
        }

        void hideAll() {
            mHintTV.setVisibility(View.GONE);
            mLinkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the same content views as the left row, plus status views: a side badge, an image
     * overlay with its background, and a video status view with a play icon.
     */
    static class RightViewHolder extends RecyclerView.ViewHolder {
        private final TextView mChatTimeTV;
        private final ImageView mAvatarIV;
        private final FaceTextView mTextTV;
        private final ImageView mImageIV;
        private final FrameLayout mVoiceLayout;
        private final TextView mVoiceContentTV;
        private final GifImageView mVoiceGifGV;
        private final TextView mVoiceDurationTV;
        private final TextView mApplyTV;
        private final LinearLayout mLocationLayout;
        private final TextView mLocationNameTV;
        private final TextView mLocationAddressTV;
        private final SimpleDraweeView mMapIV;
        private final LinearLayout mFriendCardLayout;
        private final ImageView mFriendAvatarTV;
        private final TextView mFriendNameTV;
        private final TextView mFriendIdTV;
        private final RelativeLayout mVideoLayout;
        private final ImageView mVideoCoverIV;
        private final ChatMsgStatusView msgStatusView;
        private final ChatMsgStatusView imageMsgStatusView;
        private final FrameLayout imageLoadingBgLayout;
        private final ImageView videoStartIV;
        private final ChatMsgStatusView videoMsgStatusView;//视频的显示状态

        RightViewHolder(@NonNull View view) {
            super(view);
            mChatTimeTV = view.findViewById(R.id.tv_chattime);
            mAvatarIV = view.findViewById(R.id.iv_avatar);
            mTextTV = view.findViewById(R.id.tv_text);
            mImageIV = view.findViewById(R.id.iv_img);
            mVoiceLayout = view.findViewById(R.id.layout_voice);
            mVoiceContentTV = view.findViewById(R.id.tv_voice);
            mVoiceGifGV = view.findViewById(R.id.gif_voice);
            mVoiceDurationTV = view.findViewById(R.id.tv_voice_duration);
            mApplyTV = view.findViewById(R.id.tv_apply);
            mLocationLayout = view.findViewById(R.id.layout_location);
            mLocationNameTV = view.findViewById(R.id.tv_name);
            mLocationAddressTV = view.findViewById(R.id.tv_address);
            mMapIV = view.findViewById(R.id.iv_map);
            mFriendCardLayout = view.findViewById(R.id.layout_friend_card);
            mFriendAvatarTV = view.findViewById(R.id.iv_friend_avatar);
            mFriendNameTV = view.findViewById(R.id.tv_friend_name);
            mFriendIdTV = view.findViewById(R.id.tv_friend_id);
            mVideoLayout = view.findViewById(R.id.layout_video);
            mVideoCoverIV = view.findViewById(R.id.iv_video_cover);

            msgStatusView = view.findViewById(R.id.view_msg_status);
            imageMsgStatusView = view.findViewById(R.id.view_image_msg_status);
            imageLoadingBgLayout = view.findViewById(R.id.layout_image_loading_bg);

            videoStartIV = view.findViewById(R.id.iv_video_start);
            videoMsgStatusView = view.findViewById(R.id.view_video_msg_status);
        }

        /**
         * Resets the content views, the side badge and the image overlay; the video status view
         * and play icon are left for showSendImageVideoMsgStatus to set.
         */
        void hideAll() {
            mTextTV.setVisibility(View.GONE);
            mImageIV.setVisibility(View.GONE);
            mVoiceLayout.setVisibility(View.GONE);
            mApplyTV.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.GONE);
            mFriendCardLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);

            msgStatusView.setVisibility(View.GONE);
            imageLoadingBgLayout.setVisibility(View.GONE);
            imageMsgStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a message and forces it to LOADING whatever status it carried, so a sent row starts
     * with a spinner until refreshMsgStatus or refreshImageVideoMsgStatus changes it; the insert
     * notice names the new last index.
     */
    public void addChat(HNChatMsg chatMsg) {
        chatMsg.setMsgStatus(ChatContent.MsgStatus.LOADING);
        mChatList.add(chatMsg);
        notifyItemInserted(mChatList.size() - 1);
    }

    /**
     * Prepends older messages by copying the current list, clearing it, and rebuilding it as
     * history followed by the old contents. With 3 shown rows and 20 history messages, positions 0
     * to 19 are announced as inserted and the old rows shift to 20 to 22.
     */
    public void addHistoryMsgList(List<HNChatMsg> historyList) {
        List<HNChatMsg> tempList = new ArrayList<>(mChatList);
        clearChat();
        mChatList.addAll(historyList);
        mChatList.addAll(tempList);
        notifyItemRangeInserted(0, historyList.size());
    }

    /**
     * Swaps the apply prefix and copy toast text for configured values and rebinds every row, so
     * apply rows pick up the new prefix at once.
     */
    public void refreshText(TextSiteConfigResp configResp) {
        mApplyMsgModel = configResp.getTextApplyMsg();
        mCopySuccessModel = configResp.getTextCopySuccess();

        notifyDataSetChanged();
    }

    /**
     * 重置语音播放状态
     */
    public void refreshVoiceComplete(int position, AudioChatContent audioChatContent) {
        // Called when playback ends: clearing the flag and rebinding stops the GIF and lets the
        // bubble accept taps again; a null content is ignored.
        if (audioChatContent == null) {
            return;
        }
        audioChatContent.setPlay(false);
        notifyItemChanged(position);
    }

    /**
     * Looks the content up by position and casts it to AudioChatContent, so the position must hold
     * a voice message.
     */
    public void refreshVoiceComplete(int position) {
        HNChatMsg chatMsg = mChatList.get(position);
        if (chatMsg == null) {
            return;
        }
        refreshVoiceComplete(position, (AudioChatContent) chatMsg.getChatContent());
    }

    /**
     * Sets the given status on the stored message and rebinds the row; set stores the same object
     * back, and the position must be inside the list.
     */
    public void refreshMsgStatus(int position, ChatContent.MsgStatus msgStatus) {
        HNChatMsg chatMsg = mChatList.get(position);
        chatMsg.setMsgStatus(msgStatus);
        mChatList.set(position, chatMsg);
        notifyItemChanged(position);
    }

    /**
     * Upload callback for image and video rows. uploadDone true marks SUCCESS and false marks
     * LOADING, and the progress and done flag are stored on the content so the rebind shows them.
     * Other content types only get the status change; FAILED is not set through here but through
     * refreshMsgStatus.
     */
    public void refreshImageVideoMsgStatus(int position, int progress, boolean uploadDone, ChatContent.ContentType contentType) {
        HNChatMsg chatMsg = mChatList.get(position);
        if (uploadDone) {
            chatMsg.setMsgStatus(ChatContent.MsgStatus.SUCCESS);
        } else {
            chatMsg.setMsgStatus(ChatContent.MsgStatus.LOADING);
        }

        if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            ImageChatContent chatContent = (ImageChatContent) chatMsg.getChatContent();
            chatContent.setUploadProgress(progress);
            chatContent.setUploadDone(uploadDone);
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            VideoChatContent chatContent = (VideoChatContent) chatMsg.getChatContent();
            chatContent.setUploadProgress(progress);
            chatContent.setUploadDone(uploadDone);
        }
        mChatList.set(position, chatMsg);
        notifyItemChanged(position);
    }

    /**
     * 清空聊天内容
     */
    private void clearChat() {
        // Empties the list without notifying; addHistoryMsgList refills it and sends its own
        // insert notice.
        if (!mChatList.isEmpty()) {
            mChatList.clear();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all tap callbacks, since each handler
     * checks for null.
     */
    public void setOnClickMsgListener(OnClickMsgListener listener) {
        this.mClickMsgListener = listener;
    }

    /**
     * Callbacks for user actions on rows. onClickAudio and onClickSendMsgRetry receive the
     * holder's adapter position at tap time, which the caller can pass back to
     * refreshVoiceComplete or refreshMsgStatus.
     */
    public interface OnClickMsgListener {
        void onClickTextMsg(String text);

        void onClickAudio(int position, AudioChatContent audioChatContent, String path);

        void onViewImageFile(String path);

        void onViewVideo(String videoPath, String coverPath, Bitmap coverBitmap);

        void onClickLocation(LocationChatContent locationChatContent);

        void onClickFriendCard(RecFriendChatContent friendChatContent);

        void onClickTargetUser();

        void onClickSendUser();

        void onClickLink(String link);

        void onClickSendMsgRetry(int position, ChatContent.ContentType contentType, HNChatMsg chatMsg);
    }
}
