/*
 * Event carrying an activity name, returned as empty when null.
 */
package com.altetia.parking.bean.event;

public class EventFinishActivity {

    private String activityName;

    public EventFinishActivity(String name){
        activityName=name;
    }

    public String getActivityName(){
        return      activityName == null ? "" : activityName;
    }
}
