/*
 * Holds an available-space count and a date, and shifts the count by ten only when it equals the
 * value passed in.
 */
package com.altetia.parking.bean;

public class ParkData {
   public int avlspace;
   public long date;
    public void handleMinSpace(int space){
        if(avlspace==space){
            // Example: avlspace 6 and space 6 give -4, which is clamped to 0.
            avlspace = avlspace - 10;
            if(avlspace<0){//如果小于0那么自动改为0
                avlspace = 0;
            }
        }
    }

    public void handleMaxSpace(int space){
        if(avlspace==space){
            avlspace = avlspace + 10;
        }
    }

}
