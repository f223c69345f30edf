/*
 * Loads the native MBUtils library at class load and exposes one native string method.
 */
package com.altetia.mbutils;

public class Cryptographer {

    static {
        final String libName = "MBUtils";

        System.loadLibrary(libName);
    }

    public static native String encrypt(String source, String type);

}
