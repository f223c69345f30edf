/*
 * Stand-in for Umeng's update SDK (not served): told on the main thread how an update check
 * ended.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * @param updateStatus 0: a newer version exists (updateInfo tells it), 1: none, 2: no Wi-Fi
     * @param updateInfo the newer version for status 0, else null
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
