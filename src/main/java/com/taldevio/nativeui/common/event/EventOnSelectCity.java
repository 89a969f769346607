/*
 * Immutable event message that pairs a chosen SiteCityResp with a flag telling subscribers which
 * flow made the choice.
 */
package com.taldevio.nativeui.common.event;

import com.taldevio.nativeui.server.resp.SiteCityResp;

/**
 * 选择城市，fromPost 为 true 表示是发布内容时选择的城市
 */
public class EventOnSelectCity {
    private final SiteCityResp siteCity;
    /**
     * Subscribers can branch on this flag to handle a pick made while posting differently from
     * other picks.
     */
    private final boolean fromPost;

    public EventOnSelectCity(SiteCityResp siteCity, boolean fromPost) {
        this.siteCity = siteCity;
        this.fromPost = fromPost;
    }

    public SiteCityResp getSiteCity() {
        return siteCity;
    }

    public boolean isFromPost() {
        return fromPost;
    }
}
