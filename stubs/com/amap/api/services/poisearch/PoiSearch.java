/* Stand-in for the AMap search SDK (com.amap.api.services), which asks AMap's servers: searchPOIAsyn() answers,
 * on the main thread with code 1000 (success), with the page asked for of the places of
 * standin.location.StandInPlaces whose name or address holds the query's keyword (all of them for none). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.location.StandInPlaces;

/**
 * Pages through the keyword matches of StandInPlaces: page n of size s starts at index (n-1)*s, so
 * page 2 of 20 starts at index 20. Category, city and the search bound are stored but never
 * consulted, unlike the AMap service, which narrows results by city and bound; onPoiItemSearched
 * is never called.
 */
public class PoiSearch {

    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String mQueryString;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum = 1;

        public Query(String query, String category, String city) {
            mQueryString = query;
            mCategory = category;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint mCenter;
        private final int mRadius;
        private final boolean mIsDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            mCenter = center;
            mRadius = radiusInMeters;
            mIsDistanceSort = isDistanceSort;
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private OnPoiSearchListener mListener;
    private SearchBound mBound;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        List<StandInPlaces.Place> found = StandInPlaces.search(mQuery == null ? null : mQuery.mQueryString);
        int pageSize = mQuery == null ? 20 : Math.max(1, mQuery.mPageSize);
        int pageNum = mQuery == null ? 1 : Math.max(1, mQuery.mPageNum);
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && pois.size() < pageSize; i++) {
            StandInPlaces.Place place = found.get(i);
            pois.add(new PoiItem(String.valueOf(i), new LatLonPoint(place.latitude, place.longitude),
                    place.name, place.address));
        }
        final PoiResult result = new PoiResult(pois);
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }
}
