/*
 * Model of one community video, filled from JSON by Gson and passed between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel must read and write the same fields in
 * the same order and with the same types. That order is ten strings, the int like flag, three more
 * strings, then the DataGoodsResp list, which uses that class's own CREATOR. A new field has to go
 * at the same position on both sides, or every later value shifts when the object is rebuilt.
 */
package com.taldevio.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityVideoInfoResp implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an array of the requested size.
     */
    public static final Parcelable.Creator<CommunityVideoInfoResp> CREATOR = new Parcelable.Creator<CommunityVideoInfoResp>() {
        public CommunityVideoInfoResp createFromParcel(Parcel parcel) {
            return new CommunityVideoInfoResp(parcel);
        }

        public CommunityVideoInfoResp[] newArray(int i) {
            return new CommunityVideoInfoResp[i];
        }
    };

    private String id;

    private String content;

    private String url;

    @SerializedName("litpic")
    private String cover;

    @SerializedName("video")
    private String videoUrl;

    @SerializedName("userid")
    private String userId;

    @SerializedName("nickname")
    private String username;

    @SerializedName("photo")
    private String avatar;

    @SerializedName("reply")
    private String commentCount;

    @SerializedName("zan")
    private String upCount;

    @SerializedName("zan_has")
    private int isUp;

    // 0 未关注，1 已关注，2 自己
    @SerializedName("isfollow")
    private String followType;

    @SerializedName("topictitle")
    private String topicTitle;

    @SerializedName("topicurl")
    private String topicUrl;

    @SerializedName("goods")
    private List<DataGoodsResp> commodity;

    /**
     * The no-argument constructor lets Gson create instances; fields stay null or 0 until parsed.
     */
    public CommunityVideoInfoResp() {}

    /**
     * Reads fields back in exactly the order writeToParcel wrote them, so each readString lines up
     * with a writeString.
     */
    protected CommunityVideoInfoResp(Parcel in) {
        id = in.readString();
        content = in.readString();
        url = in.readString();
        cover = in.readString();
        videoUrl = in.readString();
        userId = in.readString();
        username = in.readString();
        avatar = in.readString();
        commentCount = in.readString();
        upCount = in.readString();
        // The raw flag travels as an int, so a value other than 0 or 1 survives the round trip
        // even though isUp only treats 1 as true.
        isUp = in.readInt();
        followType = in.readString();
        topicTitle = in.readString();
        topicUrl = in.readString();
        // Rebuilds the goods list with DataGoodsResp.CREATOR. A list written as null comes back as
        // null, not as an empty list.
        commodity = in.createTypedArrayList(DataGoodsResp.CREATOR);
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    /**
     * Only 1 counts as liked; setUp writes 1 or 0 and leaves upCount unchanged.
     */
    public boolean isUp() {
        return isUp == 1;
    }

    public void setUp(boolean up) {
        this.isUp = up ? 1 : 0;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public List<DataGoodsResp> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<DataGoodsResp> commodity) {
        this.commodity = commodity;
    }

    /**
     * Writes the same fields in the same order the Parcel constructor reads them; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(videoUrl);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(commentCount);
        dest.writeString(upCount);
        dest.writeInt(isUp);
        dest.writeString(followType);
        dest.writeString(topicTitle);
        dest.writeString(topicUrl);
        // writeTypedList writes the size and then each item through its own writeToParcel, or a
        // null marker when the list is null.
        dest.writeTypedList(commodity);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
