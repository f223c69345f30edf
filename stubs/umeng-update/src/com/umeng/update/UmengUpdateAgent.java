/*
 * Stand-in for Umeng's update SDK (not served): checks the app's versionCode against the newest
 * version given by the system property "update.latest" ("<versionCode> <versionName>", e.g.
 * "14 1.3"; unset or unreadable means no update). Checks only on Wi-Fi. Nothing is downloaded:
 * there is no download server.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    /** Whether update() itself shows the update dialog when a newer version exists. */
    public static void setUpdateAutoPopup(boolean enabled) {
        autoPopup = enabled;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks now and answers on the main thread: see {@link UmengUpdateListener}. */
    public static void update(final Context context) {
        final UmengUpdateListener to = listener;
        final boolean popup = autoPopup;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        final UpdateResponse response;
        final int status;
        if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) {
            response = null;
            status = 2;
        } else {
            response = newerVersion(context);
            status = response != null ? 0 : 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (to != null) {
                    to.onUpdateReturned(status, response);
                }
                if (popup && status == 0) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // A null listener dismisses the dialog; 立即更新 has nothing to download.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.version)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** The version that "update.latest" gives when it is newer than the app's, else null. */
    private static UpdateResponse newerVersion(Context context) {
        String latest = System.getProperty("update.latest");
        if (latest == null) {
            return null;
        }
        String[] parts = latest.trim().split("\\s+", 2);
        try {
            int code = Integer.parseInt(parts[0]);
            long current = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            return parts.length == 2 && code > current ? new UpdateResponse(code, parts[1]) : null;
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
