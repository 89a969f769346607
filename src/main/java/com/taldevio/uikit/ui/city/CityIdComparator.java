/*
 * Sorts cities in ascending order of their city id parsed as an int; an id that is not numeric
 * makes Integer.parseInt throw NumberFormatException.
 */
package com.taldevio.uikit.ui.city;

import com.taldevio.nativeui.server.resp.SiteCityResp;

import java.util.Comparator;

class CityIdComparator implements Comparator<SiteCityResp> {
    @Override
    public int compare(SiteCityResp o1, SiteCityResp o2) {
        return Integer.parseInt(o1.getCityId()) - Integer.parseInt(o2.getCityId());
    }
}
