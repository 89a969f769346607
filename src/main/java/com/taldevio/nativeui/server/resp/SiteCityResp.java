/*
 * This holds one site city entry that fastjson or Gson can fill from JSON and that can travel
 * inside an Android Parcel. writeToParcel and the Parcel constructor move the same ten fields in
 * the same order, so the two must change together. getCityId returns "0" in place of a missing
 * city id.
 */
package com.taldevio.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class SiteCityResp implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel, and the field name CREATOR is required
     * for Parcelable classes.
     */
    public static final Parcelable.Creator<SiteCityResp> CREATOR = new Parcelable.Creator<SiteCityResp>() {
        public SiteCityResp createFromParcel(Parcel parcel) {
            return new SiteCityResp(parcel);
        }

        public SiteCityResp[] newArray(int i) {
            return new SiteCityResp[i];
        }
    };

    /**
     * Each renamed field carries both a fastjson and a Gson annotation, so either library maps the
     * same JSON key. Renaming one annotation without the other makes the two libraries disagree.
     */
    @JSONField(name = "cityid")
    @SerializedName("cityid")
    private String cityId;

    private String domain;

    private String url;

    @JSONField(name = "name")
    @SerializedName("name")
    private String chineseName;

    private String pinyin;

    private int type;

    /**
     * "default" is a Java keyword, so the JSON key is mapped onto a differently named field.
     */
    @JSONField(name = "default")
    @SerializedName("default")
    private int defaultCity;

    private int hot;

    private int count;

    private int id;

    public SiteCityResp() {}

    /**
     * This reads fields in exactly the order writeToParcel writes them: id, the five strings, then
     * type, defaultCity, hot and count. Any mismatch shifts every later value.
     */
    protected SiteCityResp(Parcel in) {
        id = in.readInt();
        cityId = in.readString();
        domain = in.readString();
        url = in.readString();
        chineseName = in.readString();
        pinyin = in.readString();
        type = in.readInt();
        defaultCity = in.readInt();
        hot = in.readInt();
        count = in.readInt();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCityId(String id) {
        this.cityId = id;
    }

    /**
     * A null or empty id is reported as "0", so callers always get a non-null string. Setting ""
     * and then reading gives "0".
     */
    public String getCityId() {
        return TextUtils.isEmpty(cityId) ? "0" : cityId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setChineseName(String name) {
        this.chineseName = name;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDefaultCity(int d) {
        this.defaultCity = d;
    }

    public int getDefaultCity() {
        return defaultCity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    @NonNull
    @Override
    public String toString() {
        return "id=" + id + "  cityId=" + cityId + "  domain=" + domain + "  url=" + url + "  name=" + chineseName
                + "  pinyin=" + pinyin + "  type=" + type + "  default=" +defaultCity + "  hot=" + hot
                + "  count=" + count;
    }

    /**
     * The order here must mirror the Parcel constructor. Adding a field means appending it in both
     * places at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cityId);
        dest.writeString(domain);
        dest.writeString(url);
        dest.writeString(chineseName);
        dest.writeString(pinyin);
        dest.writeInt(type);
        dest.writeInt(defaultCity);
        dest.writeInt(hot);
        dest.writeInt(count);
    }

    /**
     * This returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
