// Stand-in for Baidu's search SDK (not served): the answer to a POI detail search, which the
// stand-in never makes; it exists for OnGetPoiSearchResultListener's signature.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
