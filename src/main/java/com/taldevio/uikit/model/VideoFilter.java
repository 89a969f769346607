/*
 * Value holder for one video filter option: an alias, a display name, an int drawable resource
 * value and a selected flag. All four are set by the only constructor and can be changed through
 * setters. filterSelect is a plain field, so nothing here clears other filters when one is
 * selected; callers that allow a single choice must reset the others themselves.
 */
package com.taldevio.uikit.model;

public class VideoFilter {
    private String filterAlias;
    private String filterName;
    private int filterDrawableRes;
    private boolean filterSelect;

    public VideoFilter(String filterAlias, String filterName, int filterDrawableRes, boolean filterSelect) {
        this.filterAlias = filterAlias;
        this.filterName = filterName;
        this.filterDrawableRes = filterDrawableRes;
        this.filterSelect = filterSelect;
    }

    public String getFilterAlias() {
        return filterAlias;
    }

    public void setFilterAlias(String filterAlias) {
        this.filterAlias = filterAlias;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterDrawableRes() {
        return filterDrawableRes;
    }

    public void setFilterDrawableRes(int filterDrawableRes) {
        this.filterDrawableRes = filterDrawableRes;
    }

    public boolean isFilterSelect() {
        return filterSelect;
    }

    public void setFilterSelect(boolean filterSelect) {
        this.filterSelect = filterSelect;
    }
}
