/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves and which asks Baidu's
 * servers: what every search result has, its error state. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Baidu's enum has more codes, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
