// Stand-in for Baidu's location SDK (not served): takes the device's position from Android's
// LocationManager (last known GPS fix, else the network one) and hands it to its listeners on
// the main thread, once on requestLocation() and every scan span while started. Coordinates are
// passed on as they are.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable periodicFix = new Runnable() {
        @Override
        public void run() {
            deliverFix();
            schedulePeriodicFix();
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts the periodic fixes, the first one a scan span from now.
     */
    public void start() {
        if (!started) {
            started = true;
            schedulePeriodicFix();
        }
    }

    /**
     * Ends the periodic fixes and drops any fix not yet delivered.
     */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Hands the current fix to the listeners on a later turn of the main looper; nothing when no
     * fix is known.
     */
    public void requestLocation() {
        handler.post(this::deliverFix);
    }

    private void schedulePeriodicFix() {
        if (started && option.getScanSpan() > 0) {
            handler.postDelayed(periodicFix, option.getScanSpan());
        }
    }

    private void deliverFix() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // The app lacks the location permission: no fix is known.
            return null;
        }
    }
}
