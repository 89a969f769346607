/*
 * Model of one goods item (title, image from litpic, price and link). Gson fills it from JSON, and
 * it travels as a Parcelable inside the goods list of a parcelled CommunityVideoInfoResp.
 */
package com.taldevio.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DataGoodsResp implements Parcelable {

    /**
     * CommunityVideoInfoResp passes this CREATOR to createTypedArrayList to rebuild each goods
     * entry.
     */
    public static final Parcelable.Creator<DataGoodsResp> CREATOR = new Parcelable.Creator<DataGoodsResp>() {
        public DataGoodsResp createFromParcel(Parcel parcel) {
            return new DataGoodsResp(parcel);
        }

        public DataGoodsResp[] newArray(int i) {
            return new DataGoodsResp[i];
        }
    };

    private String title;

    @SerializedName("litpic")
    private String image;

    /**
     * Kept as a String, unlike the float price of CityResoldItemResp, so it is shown exactly as
     * sent.
     */
    private String price;

    private String url;

    /**
     * Gson creates instances through this no-argument constructor.
     */
    public DataGoodsResp() {}

    /**
     * Reads the four strings in the order writeToParcel writes them. Changing the order on one
     * side alone would swap values between fields, for example putting the title into image.
     */
    protected DataGoodsResp(Parcel in) {
        title = in.readString();
        image = in.readString();
        price = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the same four strings in the order the Parcel constructor reads them; flags are not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

}
