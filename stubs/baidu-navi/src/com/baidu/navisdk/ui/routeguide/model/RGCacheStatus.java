// Stand-in for Baidu's navigation SDK (not served): the guidance's shared status: what kind of
// point is being picked on the map.
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
    public static final int PICK_VIA_POINT = 1;
    public static final int PICK_END_POINT = 2;

    public static int sPickPointType;
}
