/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves and which asks Baidu's
 * servers: receives a GeoCoder's results. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
