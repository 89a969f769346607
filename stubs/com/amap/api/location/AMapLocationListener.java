/* Stand-in for the AMap location SDK (com.amap.api.location), which asks the device and AMap's servers:
 * receives an AMapLocationClient's results. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
