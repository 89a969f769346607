/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves and which asks Baidu's
 * servers: receives a SuggestionSearch's results. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
