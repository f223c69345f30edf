/*
 * Event carrying a nickname set once at construction.
 */
package com.altetia.parking.bean.event;

public class EventUpdateNickname {

    public  String nickName;

    public EventUpdateNickname(String nickName){
        this.nickName =   nickName;
    }

}
