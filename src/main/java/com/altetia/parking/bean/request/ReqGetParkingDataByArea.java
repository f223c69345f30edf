/*
 * Paged request for parking data between two coordinate points, starting at page 1 with the
 * default page size and level.
 */
package com.altetia.parking.bean.request;

import com.baidu.mapapi.model.LatLng;
import com.altetia.parking.utils.HttpConstants;

public class ReqGetParkingDataByArea extends ReqBase {

    /**
     * lon1 : 126.123456
     * lat1 : 45.123456
     * lon2 : 123.123456
     * lat2 : 52.123456
     * pagenum : 1
     * pagesize : 40
     */
    public int pagesize =HttpConstants.DEFAULT_PAGE_SIZE;
    public int pagenum = 1;
    public int level = HttpConstants.LEVEL_ALL;
    public double lon1;
    public double lat1;
    public double lon2;
    public double lat2;

    public ReqGetParkingDataByArea(){}

    /**
     * A null point leaves its lat and lon at 0.0, and the caller's pagenum replaces the default 1.
     */
    public ReqGetParkingDataByArea(LatLng l1, LatLng l2, int pagenum) {
        if (l1 != null) {
            this.lat1 = l1.latitude;
            this.lon1 = l1.longitude;
        }
        if (l2 != null) {
            this.lat2 = l2.latitude;
            this.lon2 = l2.longitude;
        }
        this.pagenum = pagenum;
    }
}
