// Stand-in for Baidu's search SDK (not served): the answer to a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        if (pois == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /**
     * The places found, or null when none was.
     */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
