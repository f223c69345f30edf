/*
 * Stand-in for Umeng's update SDK (not served): the newer version that a check found.
 */
package com.umeng.update;

public class UpdateResponse {

    /** The new versionCode. */
    public final int versionCode;
    /** The new version name, shown in the update dialog. */
    public final String version;

    public UpdateResponse(int versionCode, String version) {
        this.versionCode = versionCode;
        this.version = version;
    }
}
