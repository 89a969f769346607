/*
 * Passes a location message to whoever subscribes to it: sendLocation packs its arguments into a
 * LocationMsgEvent and posts it on the default EventBus. The caller and the code that actually
 * sends the message stay decoupled. Whether anything receives the event, and on which thread,
 * depends on how the subscriber registered.
 */
package com.taldevio.nativeui.common.kumanIM;

import org.greenrobot.eventbus.EventBus;

/**
 * 把选择位置等页面产生的消息交给聊天页面发送：通过 EventBus 发出 {@link LocationMsgEvent}，
 * 由聊天页面订阅后发送
 */
public class KumanMsgKit {

    public static void sendLocation(String longitude, String latitude, String mapImage, String locationName,
                                    String address, int relativePosition, boolean isResend) {
        // The event is posted as a normal event, not a sticky one, so a subscriber that registers
        // after this call will not receive it.
        EventBus.getDefault().post(new LocationMsgEvent(longitude, latitude, mapImage, locationName, address,
                relativePosition, isResend));
    }

    /**
     * 要发送的位置消息
     */
    public static class LocationMsgEvent {

        /**
         * Coordinates stay as the strings given; nothing here parses or validates them.
         */
        private final String longitude;
        private final String latitude;
        /** 地图截图 */
        private final String mapImage;
        private final String locationName;
        private final String address;
        /**
         * relativePosition and isResend are passed through untouched for the subscriber to
         * interpret.
         */
        private final int relativePosition;
        private final boolean isResend;

        /**
         * The constructor is package-private, so code outside this package can create these events
         * only through sendLocation.
         */
        LocationMsgEvent(String longitude, String latitude, String mapImage, String locationName, String address,
                         int relativePosition, boolean isResend) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.mapImage = mapImage;
            this.locationName = locationName;
            this.address = address;
            this.relativePosition = relativePosition;
            this.isResend = isResend;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getMapImage() {
            return mapImage;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getAddress() {
            return address;
        }

        public int getRelativePosition() {
            return relativePosition;
        }

        public boolean isResend() {
            return isResend;
        }
    }
}
