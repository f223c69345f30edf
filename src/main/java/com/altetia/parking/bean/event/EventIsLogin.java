/*
 * Event carrying a login flag set once at construction.
 */
package com.altetia.parking.bean.event;

public class EventIsLogin {

    public  boolean isLogin;

    public EventIsLogin(boolean isLogin){
        this.isLogin =   isLogin;
    }

}
