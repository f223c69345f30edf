/*
 * Event with no data, used as a bare signal.
 */
package com.altetia.parking.bean.event;

/**
 * 点相应的模式对价格 更新
 */

public class EventPriceModeUpdate {

    public EventPriceModeUpdate(){
    }
}
