/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map), a map renderer that no registry serves:
 * the map keeps the overlays and map status it was given, nothing is drawn. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;

    BaiduMap() {
    }

    /**
     * Returns nothing here, while Baidu's addOverlay returns the Overlay it adds.
     */
    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mapStatus;
    }

    // 定位图层：开关、显示方式与当前位置数据
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }
}
