/*
 * Gson model of one video comment, holding its author, the user it replies to, and a LowerComment
 * block with the reply count and reply list. The replies reuse this same type, so a reply can hold
 * its own LowerComment and nesting can go deeper.
 */
package com.taldevio.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityVideoCommentResp {

    /**
     * Ids are kept as strings here, unlike the int id of BusinessResp.
     */
    private String id;

    private String content;

    @SerializedName("pubdate")
    private String date;

    @SerializedName("zan")
    private String upCount;

    @SerializedName("zan_has")
    private int isUp;

    @SerializedName("user")
    private CommunityVideoCommentUser commentUser;

    @SerializedName("replyuser")
    private CommunityVideoCommentUser replyUser;

    @SerializedName("lower")
    private LowerComment lowerComment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * upCount is the text as sent. setUp does not change it, so a local like toggle must update
     * the shown count separately.
     */
    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    /**
     * The zan_has flag is stored as an int: isUp treats only 1 as true, and setUp writes back 1 or
     * 0, keeping the server's encoding.
     */
    public boolean isUp() {
        return isUp == 1;
    }

    public void setUp(boolean up) {
        this.isUp = up ? 1 : 0;
    }

    public CommunityVideoCommentUser getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(CommunityVideoCommentUser commentUser) {
        this.commentUser = commentUser;
    }

    public CommunityVideoCommentUser getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(CommunityVideoCommentUser replyUser) {
        this.replyUser = replyUser;
    }

    public LowerComment getLowerComment() {
        return lowerComment;
    }

    public void setLowerComment(LowerComment lowerComment) {
        this.lowerComment = lowerComment;
    }

    // 下级回复
    public static class LowerComment {

        /**
         * The reply count arrives as text and is converted on each read by getCount.
         */
        private String count;

        @SerializedName("list")
        private List<CommunityVideoCommentResp> commentReplyList;

        public int getCount() {
            // Null or empty gives 0, and "12" gives 12. Text that is not a whole number, such as
            // "1.2", makes Integer.parseInt throw NumberFormatException.
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Null when the server omits list, whatever count says.
         */
        public List<CommunityVideoCommentResp> getCommentReplyList() {
            return commentReplyList;
        }

        public void setCommentReplyList(List<CommunityVideoCommentResp> commentReplyList) {
            this.commentReplyList = commentReplyList;
        }
    }

}
