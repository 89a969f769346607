/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves and which asks Baidu's
 * servers: the result of an address-to-position search (the app asks for none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
