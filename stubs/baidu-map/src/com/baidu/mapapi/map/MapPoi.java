// Stand-in for Baidu's map SDK (not served): a point of interest printed on the base map. The
// stand-in's plain map has none, so it never hands one to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}
