/*
 * Reply holding a ParkInfo list; getSize reports zero when null.
 */
package com.altetia.parking.bean.response;

import com.altetia.parking.bean.ParkInfo;

import java.util.ArrayList;

public class ResParkInfos extends ResBase{

    public ArrayList<ParkInfo> data;

    public int getSize(){
        return data == null ? 0 : data.size();
    }

}
