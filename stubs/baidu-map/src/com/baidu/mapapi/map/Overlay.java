// Stand-in for Baidu's map SDK (not served): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    /**
     * Takes this overlay off its map.
     */
    public void remove() {
        map.removeOverlay(this);
    }
}
