/* Stand-in for the AMap search SDK (com.amap.api.services), which asks AMap's servers: one place found
 * (title = name, snippet = address). */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint mPoint;
    private final String mTitle;
    private final String mSnippet;

    /**
     * Unlike AMap, the id isn't kept.
     */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
