/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves and which asks Baidu's
 * servers: a suggestion search answers, on the main thread, with the places of standin.location.StandInPlaces
 * whose name or address holds the keyword (and, when the option limits it to its city, that lie in that city). */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import standin.location.StandInPlaces;

public class SuggestionSearch {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mDestroyed || option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        for (StandInPlaces.Place place : StandInPlaces.search(option.keyword)) {
            if (option.cityLimit && option.city != null && !option.city.isEmpty() && !option.city.equals(place.city)) {
                continue;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = new LatLng(place.latitude, place.longitude);
            suggestions.add(info);
        }
        final SuggestionResult result = new SuggestionResult(suggestions);
        if (suggestions.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mMainHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
