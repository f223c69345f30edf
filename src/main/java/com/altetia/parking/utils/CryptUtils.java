/*
 * Wraps Cryptographer.encrypt, passing only the body and key.
 */
package com.altetia.parking.utils;

import com.altetia.mbutils.Cryptographer;

public class CryptUtils {
    public String encrypt(String body, String appKey, String dt) {
        return Cryptographer.encrypt(body,appKey);
    }

}
