/*
 * Holds two public string constants, an application id and key.
 */
package com.altetia.parking;

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

}
