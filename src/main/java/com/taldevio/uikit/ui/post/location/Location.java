/*
 * Carries a chosen place's name, address and latitude/longitude, and flattens them into a Parcel
 * so an instance can pass between screens in an Intent. writeToParcel and the Parcel constructor
 * must stay in step: two strings, then two doubles, in the order name, address, latitude,
 * longitude. Reordering only one side would swap or corrupt fields on the receiving end. toString
 * only formats the four fields for logging.
 */
package com.taldevio.uikit.ui.post.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置信息：地点名、地址与经纬度，选择位置页通过 Intent 返回
 */
public class Location implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of the requested size, filled with nulls.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    private String locationName;
    private String address;
    private double latitude;
    private double longitude;

    public Location() {
    }

    protected Location(Parcel in) {
        locationName = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, so a new field must be
        // added at the same position on both sides.
        dest.writeString(locationName);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        return "Location{locationName='" + locationName + "', address='" + address
                + "', latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
