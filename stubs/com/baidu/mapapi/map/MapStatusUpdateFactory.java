/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: makes map status changes. */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
