// Stand-in for Baidu's search SDK (not served): the answer to a geocoding (address to point),
// which the stand-in never makes; it exists for OnGetGeoCoderResultListener's signature.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
