/*
 * Realm model storing one address and its coordinates, all three as strings.
 */
package com.taldevio.nativeui.realm;

import io.realm.RealmObject;

/**
 * Description 点外卖的预定地址
 */

public class HNTakeOutLocal extends RealmObject {

    /**
     * The coordinates are text rather than numbers, so consumers must parse them; nothing here
     * checks their format or range.
     */
    private String longitude;
    private String latitude;
    private String address;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
