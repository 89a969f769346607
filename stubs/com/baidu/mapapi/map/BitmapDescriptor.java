/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: an image for the map,
 * kept as the resource id it comes from. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
