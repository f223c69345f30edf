/*
 * Event carrying a map location given at construction, possibly null.
 */
package com.altetia.parking.bean.event;

import com.baidu.mapapi.model.LatLng;

public class EventLocation {

    public LatLng  location;

    public EventLocation(LatLng location){
        this.location =   location;
    }

}
