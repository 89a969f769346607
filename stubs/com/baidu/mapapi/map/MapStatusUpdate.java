/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: a change to the map status. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
