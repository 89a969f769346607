/* Shared settings of the location and place-search stand-ins (com.baidu.location, com.baidu.mapapi.search,
 * com.amap.api.location, com.amap.api.services, com.google.android.libraries.places): the real SDKs ask the
 * device's GPS/network and their vendors' servers, neither of which is here. The device's position is the one
 * place kept below (a test may move it), and searches run over the small list of places kept below. */
package standin.location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StandInPlaces {

    /** 一个地点：名称、地址、经纬度与省市区 */
    public static final class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;

        public Place(String name, String address, double latitude, double longitude,
                     String province, String city, String district) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }

    private static final Place DEVICE_PLACE = new Place("天安门广场", "北京市东城区东长安街",
            39.903740, 116.397827, "北京市", "北京市", "东城区");

    private static final List<Place> PLACES = Arrays.asList(
            DEVICE_PLACE,
            new Place("故宫博物院", "北京市东城区景山前街4号", 39.916345, 116.397155, "北京市", "北京市", "东城区"),
            new Place("中国国家博物馆", "北京市东城区东长安街16号", 39.905055, 116.401353, "北京市", "北京市", "东城区"),
            new Place("人民大会堂", "北京市西城区西长安街", 39.903185, 116.392410, "北京市", "北京市", "西城区"),
            new Place("王府井大街", "北京市东城区王府井大街", 39.914092, 116.410794, "北京市", "北京市", "东城区"),
            new Place("前门大街", "北京市东城区前门大街", 39.896394, 116.398050, "北京市", "北京市", "东城区"));

    private static volatile Place sDevicePlace = DEVICE_PLACE;

    private StandInPlaces() {
    }

    /** 设备当前所在的位置 */
    public static Place getDevicePlace() {
        return sDevicePlace;
    }

    /** 把设备移到这个位置；null 时回到天安门广场 */
    public static void setDevicePlace(Place place) {
        sDevicePlace = place == null ? DEVICE_PLACE : place;
    }

    /** 名称或地址含关键字的地点；关键字为空时是全部地点 */
    public static List<Place> search(String keyword) {
        List<Place> result = new ArrayList<>();
        for (Place place : PLACES) {
            if (keyword == null || keyword.isEmpty() || contains(place.name, keyword) || contains(place.address, keyword)) {
                result.add(place);
            }
        }
        return result;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
