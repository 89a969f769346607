/*
 * Chat payload of type LOCATION describing a place. It holds a name, an address, a map image
 * string and a latitude/longitude pair, together with the sender's avatar. Every field is set in
 * the constructor and can be replaced afterwards. getContentType always answers LOCATION.
 */
package com.taldevio.uikit.ui.chat.model;

public class LocationChatContent implements ChatContent {

    private String locationName;

    private String locationAddress;

    /** 地图截图 */
    private String mapImage;

    /**
     * Latitude and longitude are plain doubles with no range check. The constructor and setters
     * accept any value, including NaN.
     */
    private double latitude;

    private double longitude;

    private String avatar;

    /**
     * Latitude comes before longitude, and both are doubles, so swapping them compiles silently
     * and places the point elsewhere.
     */
    public LocationChatContent(String locationName, String locationAddress, String mapImage, double latitude, double longitude, String avatar) {
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.mapImage = mapImage;
        this.latitude = latitude;
        this.longitude = longitude;
        this.avatar = avatar;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getMapImage() {
        return mapImage;
    }

    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.LOCATION;
    }

    @Override
    public String getAvatar() {
        // Returns the stored avatar unchanged, which may be null when null was passed in.
        return avatar;
    }
}
