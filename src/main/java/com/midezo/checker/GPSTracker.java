/*
 * Wraps LocationManager for the GPS and network providers, gating every call on a fine or coarse
 * location permission and on the provider being enabled. getLocation polls the providers' last
 * known fixes. setListener registers one shared listener whose updates overwrite the same volatile
 * location field and are forwarded to the current callback. Registrations stay active until
 * stopUsingGPS removes that listener.
 */
package com.midezo.checker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.midezo.checker.intouch.R;

/**
 * Location from the GPS and network providers. May be created off the main thread; updates are
 * always delivered on the main looper.
 */
public class GPSTracker {
    /**
     * Passed to requestLocationUpdates as the minimum time and distance between updates.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Volatile because the listener writes it on the main looper while getLocation may run on
     * another thread.
     */
    private volatile Location location;
    private volatile LocationCallback callback;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // The new fix replaces the stored one unconditionally, even if it is older than a last
            // known fix already kept.
            location = newLocation;
            // Read once into a local, so a callback swapped in by setListener cannot change
            // between the null check and the call.
            LocationCallback current = callback;
            if (current != null) {
                current.onLocationChanged(newLocation);
            }
        }

        // Not default methods before API 30, so they are implemented here.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GPSTracker(Context context) {
        this.context = context;
        // getSystemService can return null, which is why isEnabled and stopUsingGPS check
        // locationManager.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when a location permission is granted and the GPS or network provider is on.
     */
    public boolean canGetLocation() {
        return hasPermission() && (isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The newest of the enabled providers' last known fixes and the last update received, or null
     * when there is none.
     */
    public Location getLocation() {
        if (hasPermission()) {
            for (String provider : PROVIDERS) {
                if (!isEnabled(provider)) {
                    continue;
                }
                try {
                    Location candidate = locationManager.getLastKnownLocation(provider);
                    // A candidate replaces the stored fix only when it is strictly newer. A GPS
                    // fix at time 5000 beats a stored 4000, while an equal time keeps the stored
                    // one.
                    if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
                        location = candidate;
                    }
                } catch (SecurityException e) {
                    // permission withdrawn meanwhile
                }
            }
        }
        // Without permission this still returns whatever was stored earlier, possibly null.
        return location;
    }

    /**
     * Asks the enabled providers for updates; each one is remembered and passed to the callback.
     */
    public void setListener(LocationCallback callback) {
        // The callback is stored even when permission is missing, so it takes effect once a later
        // call manages to register updates.
        this.callback = callback;
        if (!hasPermission()) {
            return;
        }
        for (String provider : PROVIDERS) {
            if (isEnabled(provider)) {
                try {
                    // Passing the main looper delivers onLocationChanged on the main thread,
                    // whatever thread calls setListener.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // permission withdrawn meanwhile
                }
            }
        }
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            // Removes the listener from every provider at once, since both registrations share it.
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Tells the user location is off; Settings opens the system location settings.
     */
    public void showSettingsAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gps_enable_text)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private boolean hasPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean isGranted(String permission) {
        // Checks against this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isEnabled(String provider) {
        // A missing manager or a disabled provider counts as not enabled, so the loops above skip
        // that provider.
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    public interface LocationCallback {
        void onLocationChanged(Location location);
    }
}
