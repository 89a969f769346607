/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: makes map images. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
